/*
 * Abstract base for text elements; adds nothing beyond UIElement.
 */
package com.garralio.ninjapainter.newui;

public abstract class UIText extends UIElement {
}
