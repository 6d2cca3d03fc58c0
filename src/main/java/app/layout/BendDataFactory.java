package app.layout;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.graph.ElementList;

/**
 * Makes the data that place a box on an edge path, and turns them back into the box.
 */
public interface BendDataFactory {
  Object createBendData(Waypoint at, EdgeLayout edgeLayout);

  Waypoint toBendWaypoint(Anchor at, EdgeLayout edgeLayout, Object data);

  ElementList createBendSegments(PathSegment segment, EdgeLayout edgeLayout);
}
