package app.graphml.output;

/**
 * Writes the objects it knows as XML.
 */
public interface SerializationHandler {
    /**
     * Writes the event's item if this handler knows it, and marks the event handled.
     */
    void write(SerializationEvent event) throws GraphMLWriteException;
}
