package app.layout.engine;

/**
 * An edge between two layout nodes; its ends can be changed so that the object can be reused.
 */
class LayoutEdge {
  private LayoutNode source;
  private LayoutNode target;

  LayoutEdge(LayoutNode source, LayoutNode target) {
    this.source = source;
    this.target = target;
  }

  LayoutNode source() {
    return source;
  }

  LayoutNode target() {
    return target;
  }

  void setSource(LayoutNode source) {
    this.source = source;
  }

  void setTarget(LayoutNode target) {
    this.target = target;
  }

  /** Returns the distance between the centres of the two ends. */
  double length() {
    return Math.hypot(target.getX() - source.getX(), target.getY() - source.getY());
  }
}
