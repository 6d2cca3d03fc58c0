package app.util;

/**
 * Tags a class; it has no members.
 */
public interface Marker {
}
