package app.layout;

/**
 * A box given by its upper left corner and its size.
 */
public interface RectBounds {
  double getX();

  double getY();

  double getWidth();

  double getHeight();
}
