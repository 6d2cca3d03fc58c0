package app.graphml.output;

/**
 * Asks the serialization handlers to write one object; a handler that writes it marks the event
 * handled.
 */
public class SerializationEvent {
    private final Object item;
    private final XmlWriter writer;
    private boolean handled;

    public SerializationEvent(Object item, XmlWriter writer) {
        this.item = item;
        this.writer = writer;
    }

    public Object getItem() {
        return item;
    }

    public XmlWriter getWriter() {
        return writer;
    }

    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
