package graphml.writer;

import java.io.IOException;

/**
 * Writes one object, a graph element or a part of one, as attributes and sections.
 */
public interface GraphWriter {
    /**
     * Writes the object to the writer.
     */
    void write(Object object, XmlWriter xmlWriter) throws IOException;
}
