/*
 * Supplies the data objects for edge routing and bend editing: each create method stores the given
 * waypoint as both entries of a BoundsPair, and the matching to-waypoint method builds a new
 * Waypoint from the pair's primary entry.
 */
package app.table;

import app.geom.Anchor;
import app.geom.Waypoint;
import app.graph.ElementList;
import app.layout.BendDataFactory;
import app.layout.EdgeLayout;
import app.layout.PathSegment;
import app.layout.RouteSegment;
import app.layout.Router;
import app.layout.RoutingDataFactory;

/**
 * A factory class that provides the data objects that model the geometry
 * of an edge.
 */
final class GeometryFactory implements RoutingDataFactory, BendDataFactory {

	/**
	 * Creates a new factory.
	 */
	GeometryFactory() {}
	
	public Object createRoutingData(
			Waypoint at, 
			Router router,
			EdgeLayout sourceLayout,
			EdgeLayout targetLayout) {
		return new BoundsPair(at, at);
	}

	public Object createEmptyData() {
		// Empty data holds one all-zero waypoint in both entries of the pair.
		Waypoint init = new Waypoint(0d,0d,0d,0d);
		return new BoundsPair(init, init);
	}

	public Waypoint toRoutingWaypoint(Anchor at, Router router,
			EdgeLayout sourceLayout, EdgeLayout targetLayout,
			Object bounds) {
		// The bounds argument must be a BoundsPair, such as one made by this factory, or the cast
		// throws ClassCastException.
		return new Waypoint(((BoundsPair)bounds).primary);
	}
	
	public ElementList createRoutingSegments(RouteSegment segment, Router router,
			EdgeLayout sourceLayout, EdgeLayout targetLayout) {
		// No segments are produced; each call returns a new, empty list.
		return new ElementList();
	}	
	
	public Object createBendData(Waypoint at, EdgeLayout edgeLayout) {
		return new BoundsPair(at, at);
	}

	public Waypoint toBendWaypoint(Anchor atPoint, EdgeLayout edgeLayout, Object bounds) {
		return new Waypoint(((BoundsPair)bounds).primary);
	}
	
	public ElementList createBendSegments(PathSegment segment, EdgeLayout edgeLayout) {
		return new ElementList();
	}
}
