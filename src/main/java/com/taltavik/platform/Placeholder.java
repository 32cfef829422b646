/*
 * Declares an empty public class with no fields or methods.
 */
package com.taltavik.platform;

public class Placeholder {

}
