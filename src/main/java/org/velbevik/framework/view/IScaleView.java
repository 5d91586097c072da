/*
 * Views whose float scale factor can be set and read back.
 */
package org.velbevik.framework.view;

public interface IScaleView {

	public void setScale(float scale);

	public float getScale();
}
