package app.table;

/**
 * A {@link PathStyle} of straight segments through the bends, for paths whose bends are placed by
 * a router later.
 */
public class LazyClassRef implements PathStyle {
}
