package graphml.writer;

/**
 * Turns values of one kind into text.
 */
public interface ValueConverter {
    /**
     * Returns the text form of the value, read as the given type.
     */
    String convert(Object value, Class type);
}
