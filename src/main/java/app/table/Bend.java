package app.table;

/**
 * A control point of an edge path, in world coordinates.
 */
public class Bend {
  BendPath owner;
  private double x;
  private double y;
  private boolean selected;

  public Bend(BendPath owner, double x, double y) {
    this.owner = owner;
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  /** Returns the bend's place as a new point. */
  public app.geom.Point2 getLocation() {
    return new app.geom.Point2(x, y);
  }

  /** Returns the edge of the path that holds this bend, or <code>null</code>. */
  public app.graph.Edge getEdge() {
    return owner == null ? null : owner.getEdge();
  }

  public void setLocation(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public void moveBy(double dx, double dy) {
    setLocation(x + dx, y + dy);
  }

  /** Returns whether the bend lies in the given box. */
  public boolean isInBox(double bx, double by, double w, double h) {
    return x >= bx && y >= by && x <= bx + w && y <= by + h;
  }

  public boolean isSelected() {
    return selected;
  }

  /** Changes the selected state and tells the owner graph's selection listeners. */
  public void setSelected(boolean selected) {
    if (this.selected != selected) {
      this.selected = selected;
      RealizedGraph graph = owner == null ? null : owner.getOwnerGraph();
      if (graph != null) {
        graph.fireGraphSelectionEvent(this);
      }
    }
  }
}
