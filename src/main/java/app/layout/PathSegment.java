package app.layout;

/**
 * A segment of an edge path between two of its points.
 */
public interface PathSegment {
}
