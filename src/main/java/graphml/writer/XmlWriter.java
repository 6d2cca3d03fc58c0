package graphml.writer;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

/**
 * Writes a document of nested sections to a {@link Writer}. An attribute is a line
 * <code>key value</code>; a section is a line <code>name [</code>, its content indented, and a
 * closing <code>]</code>. Strings are quoted with <code>"</code> and <code>&amp;</code> written as
 * entities; booleans are written as 1 or 0. A {@link TraceWriter}, if given, receives every event
 * as well.
 */
public class XmlWriter {
    private final Writer out;
    private final TraceWriter trace;
    private final ArrayList open = new ArrayList();

    public XmlWriter(Writer out) {
        this(out, null);
    }

    public XmlWriter(Writer out, TraceWriter trace) {
        this.out = out;
        this.trace = trace;
    }

    /**
     * Opens a section; the attributes and sections written until {@link #endSection()} belong to it.
     */
    public void beginSection(String name) throws IOException {
        line(name + " [");
        open.add(name);
        if (trace != null) {
            trace.beginScope(name);
        }
    }

    /**
     * Closes the innermost open section.
     *
     * @throws IllegalStateException if no section is open
     */
    public void endSection() throws IOException {
        if (open.isEmpty()) {
            throw new IllegalStateException("No open section");
        }
        String name = (String) open.remove(open.size() - 1);
        line("]");
        if (trace != null) {
            trace.endScope(name);
        }
    }

    /**
     * Writes a string attribute; <code>null</code> is written as the empty string.
     */
    public void writeAttribute(String key, String value) throws IOException {
        String text = value == null ? "" : value;
        line(key + " \"" + text.replace("&", "&amp;").replace("\"", "&quot;") + "\"");
        if (trace != null) {
            trace.writeStringAttribute(key, text);
        }
    }

    public void writeAttribute(String key, int value) throws IOException {
        number(key, Integer.valueOf(value));
    }

    public void writeAttribute(String key, double value) throws IOException {
        number(key, Double.valueOf(value));
    }

    /**
     * Writes a boolean attribute as 1 or 0.
     */
    public void writeAttribute(String key, boolean value) throws IOException {
        number(key, Integer.valueOf(value ? 1 : 0));
    }

    /**
     * Flushes the underlying writer.
     */
    public void flush() throws IOException {
        out.flush();
    }

    private void number(String key, Number value) throws IOException {
        line(key + " " + value);
        if (trace != null) {
            trace.writeNumberAttribute(key, value);
        }
    }

    private void line(String text) throws IOException {
        for (int i = 0; i < open.size(); i++) {
            out.write("  ");
        }
        out.write(text);
        out.write('\n');
    }
}
