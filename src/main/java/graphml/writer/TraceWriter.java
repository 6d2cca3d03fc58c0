package graphml.writer;

/**
 * Receives the events of an {@link XmlWriter}: sections opened and closed and attributes written.
 */
public interface TraceWriter {
    void beginScope(String name);

    void endScope(String name);

    void writeStringAttribute(String key, String value);

    void writeNumberAttribute(String key, Number value);
}
