package app.layout;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.graph.ElementList;

/**
 * Makes the data that place a box on a routed edge, and turns them back into the box.
 */
public interface RoutingDataFactory {
  Object createRoutingData(Waypoint at, Router router, EdgeLayout sourceLayout, EdgeLayout targetLayout);

  Object createEmptyData();

  Waypoint toRoutingWaypoint(Anchor at, Router router, EdgeLayout sourceLayout, EdgeLayout targetLayout,
      Object data);

  ElementList createRoutingSegments(RouteSegment segment, Router router, EdgeLayout sourceLayout,
      EdgeLayout targetLayout);
}
