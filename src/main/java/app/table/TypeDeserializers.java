package app.table;

/**
 * The default path calculator of edge model bundles: the path is the polyline through the bends.
 */
public class TypeDeserializers implements gs {
}
