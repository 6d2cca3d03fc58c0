package app.layout;

/**
 * A segment of a routed edge path.
 */
public interface RouteSegment {
}
