/*
 * Writes the document header attributes, a fixed creator name and the application version, and
 * then, only if a delegate is set, wraps the delegate's output for the same object in a graph
 * section; without a delegate only the two attributes are written.
 */
package graphml.writer;

import app.util.VersionInfo;

import java.io.IOException;

public class DocumentWriter implements GraphWriter {
    private GraphWriter delegate;

    public DocumentWriter() {
        this(null);
    }

    public DocumentWriter(GraphWriter delegate) {
        this.delegate = delegate;
    }

    public void write(Object object, XmlWriter xmlWriter) throws IOException {
        xmlWriter.writeAttribute("Creator", "yFiles");
        xmlWriter.writeAttribute("Version", VersionInfo.getVersion());
        if (this.delegate != null) {
            xmlWriter.beginSection("graph");
            this.delegate.write(object, xmlWriter);
            xmlWriter.endSection();
        }
    }

    public GraphWriter getDelegate() {
        return delegate;
    }

    public void setDelegate(GraphWriter delegate) {
        this.delegate = delegate;
    }
}
