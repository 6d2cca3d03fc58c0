package app.table;

/**
 * Decides the course of the line of a configurable edge path between its ends and bends; a
 * configuration of {@link ClassRefs} names one.
 */
public interface PathStyle {
}
