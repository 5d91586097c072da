/*
 * Declares an empty public class with no fields or methods.
 */
package org.velbevik;

public class DataBindingInfo{}
