package app.table;

/**
 * A path calculator of edge model bundles whose path, like the default one, is the polyline
 * through the bends; the bends are placed later, for instance by a router.
 */
public class LazyClassRef implements gs {
}
