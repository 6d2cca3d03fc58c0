package app.graphml.input;

import org.w3c.dom.Node;

/**
 * Asks the deserialization handlers to read one XML node; a handler that reads it sets the result.
 */
public class DeserializationEvent {
    private final Node xmlNode;
    private Object result;

    public DeserializationEvent(Node xmlNode) {
        this.xmlNode = xmlNode;
    }

    public Node getXmlNode() {
        return xmlNode;
    }

    /**
     * Returns the object read from the node, or <code>null</code> if no handler read it.
     */
    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
