/*
 * Declares an empty public class Ad with no fields or methods.
 */
package com.garralio.ninjapainter.ui;

public class Ad
{
}
