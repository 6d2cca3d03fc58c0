package app.graphml.output;

import java.io.Writer;
import java.util.ArrayList;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes XML elements, attributes and comments to a {@link Writer}. An element's namespace is
 * declared as the default namespace where it differs from its parent's.
 */
public class XmlWriter {
    private final XMLStreamWriter out;
    private final ArrayList namespaces = new ArrayList();

    public XmlWriter(Writer writer) {
        try {
            out = XMLOutputFactory.newInstance().createXMLStreamWriter(writer);
        } catch (XMLStreamException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens an element in the namespace; <code>null</code> means no namespace.
     */
    public void writeStartElement(String localName, String namespaceUri) throws GraphMLWriteException {
        String ns = namespaceUri == null ? "" : namespaceUri;
        String parent = namespaces.isEmpty() ? "" : (String) namespaces.get(namespaces.size() - 1);
        try {
            out.writeStartElement("", localName, ns);
            if (!ns.equals(parent)) {
                out.writeDefaultNamespace(ns);
            }
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException("Cannot write element " + localName, e);
        }
        namespaces.add(ns);
    }

    /**
     * Closes the innermost open element.
     */
    public void writeEndElement() throws GraphMLWriteException {
        try {
            out.writeEndElement();
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException("Cannot close element", e);
        }
        namespaces.remove(namespaces.size() - 1);
    }

    /**
     * Writes an attribute of the element just opened.
     */
    public void writeAttribute(String name, String value) throws GraphMLWriteException {
        try {
            out.writeAttribute(name, value);
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException("Cannot write attribute " + name, e);
        }
    }

    public void writeAttribute(String name, double value) throws GraphMLWriteException {
        writeAttribute(name, Double.toString(value));
    }

    public void writeAttribute(String name, int value) throws GraphMLWriteException {
        writeAttribute(name, Integer.toString(value));
    }

    /**
     * Writes a comment. XML allows no <code>--</code> in a comment and no <code>-</code> at its
     * end, so a space goes between such hyphens and after a last one.
     */
    public void writeComment(String text) throws GraphMLWriteException {
        String safe = text.replace("--", "- -").replace("--", "- -");
        try {
            out.writeComment(safe.endsWith("-") ? safe + " " : safe);
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException("Cannot write comment", e);
        }
    }

    /**
     * Writes out everything buffered so far.
     */
    public void flush() throws GraphMLWriteException {
        try {
            out.flush();
        } catch (XMLStreamException e) {
            throw new GraphMLWriteException("Cannot flush", e);
        }
    }
}
