/*
 * Carries a width and a height in pixels, fixed at construction.
 */
package at.solvonex.mobile.csslib.helper;

/**
 * A width and a height in pixels.
 */
public class ImageDimensions {
  private final int width;
  private final int height;

  public ImageDimensions(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
