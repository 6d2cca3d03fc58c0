package app.table;

/**
 * The default bend handler of edge model bundles: it fills the slot that every bundle must have
 * and adds no behaviour of its own.
 */
public class TypeSerializers implements bg {
}
