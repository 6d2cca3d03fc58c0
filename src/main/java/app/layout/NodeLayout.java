package app.layout;

/**
 * The box a node takes in a layout.
 */
public interface NodeLayout extends RectBounds {
  double getX();

  double getY();

  double getWidth();

  double getHeight();

  void setLocation(double x, double y);

  void setSize(double width, double height);
}
