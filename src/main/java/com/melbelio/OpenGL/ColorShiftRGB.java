package com.melbelio.OpenGL;

/**
 * Main only creates it; it holds nothing yet.
 */
public class ColorShiftRGB {
}
