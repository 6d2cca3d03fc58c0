package app.table;

/**
 * The default path calculator of edge model bundles: it fills the slot that every bundle must have
 * and adds no behaviour of its own.
 */
public class TypeDeserializers implements gs {
}
