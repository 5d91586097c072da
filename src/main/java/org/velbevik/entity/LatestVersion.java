/*
 * Holds a version string, code, update time and a url.
 */
package org.velbevik.entity;

public class LatestVersion {
	public String version;
	public String code;
	public String updateTime;
	public String url;
}
