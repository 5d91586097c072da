package org.velbevik.framework.controller;

/**
 * A controller of a view of the older framework.
 */
public interface IViewController {
}
