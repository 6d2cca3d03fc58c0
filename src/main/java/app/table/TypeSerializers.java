package app.table;

/**
 * The default bend handler of edge model bundles: bends are kept as the edge realizer keeps them.
 */
public class TypeSerializers implements bg {
}
