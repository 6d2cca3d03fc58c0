package app.table;

/**
 * The default {@link PathStyle}: straight segments through the bends.
 */
public class TypeDeserializers implements PathStyle {
}
