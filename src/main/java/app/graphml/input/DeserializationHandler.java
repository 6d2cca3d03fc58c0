package app.graphml.input;

/**
 * Reads the XML nodes it knows into objects.
 */
public interface DeserializationHandler {
    /**
     * Reads the event's node if this handler knows it, and sets the event's result.
     */
    void read(DeserializationEvent event) throws GraphMLParseException;
}
