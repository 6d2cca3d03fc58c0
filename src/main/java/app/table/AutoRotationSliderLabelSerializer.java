/*
 * Converts auto-rotation slider edge-label data between GraphML elements and objects, in both
 * directions. read turns an element in the graphml namespace into an AutoRotationSliderParams
 * (from the model element) or an EdgeLabelParameter (from the parameter element) and stores it as
 * the event result. write does the reverse for those two item types and marks the event handled.
 * Both directions use the element names in the two constants and the same attribute names, so the
 * attributes written are the ones read back. Other nodes and items are left alone for other
 * handlers.
 */
package app.table;

import app.graphml.input.DeserializationEvent;
import app.graphml.input.DeserializationHandler;
import app.graphml.input.GraphMLParseException;
import app.graphml.output.GraphMLWriteException;
import app.graphml.output.SerializationEvent;
import app.graphml.output.SerializationHandler;
import app.graphml.output.XmlWriter;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds no instance state, only static constants, so one instance can be registered both as
 * serialization handler and as deserialization handler.
 */
public final class AutoRotationSliderLabelSerializer implements SerializationHandler, DeserializationHandler {
    /**
     * Local name of the element that carries the five model values; read matches it exactly and
     * case-sensitively.
     */
    private static final String AUTO_ROTATION_SLIDER_MODEL = "AutoRotationSliderEdgeLabelModel";
    /**
     * Local name of the element that carries one label parameter, made of a ratio and a segment.
     */
    private static final String AUTO_ROTATION_SLIDER_PARAMETER = "AutoRotationSliderEdgeLabelModelParameter";
    private static final long seedKey = SeedDecoder.create(-6263819036360346637L, 7856315169322976508L, null).derive(96390034503482L);

    @Override
    public void read(DeserializationEvent event) throws GraphMLParseException {
        long key = seedKey ^ 0x22e9a7974cf5L;
        Node node = event.getXmlNode();
        try {
            // Only element nodes in the graphml namespace are handled. Any other node gets no
            // result, which leaves it for other handlers.
            if (node.getNodeType() == Node.ELEMENT_NODE && "http://www.yworks.com/xml/graphml".equals(node.getNamespaceURI())) {
                // The local name is compared rather than the prefixed name, so any prefix bound to
                // the namespace matches.
                String localName = node.getLocalName();
                if (AUTO_ROTATION_SLIDER_MODEL.equals(localName)) {
                    NamedNodeMap attributes = node.getAttributes();
                    // Each value starts at its default and keeps it when the attribute is absent
                    // or cannot be parsed. For example, anchorRatioX="abc" and a missing
                    // anchorRatioX both give 0.5. The anchor ratios default to 0.5, angle and
                    // distance to 0, and density to 1.
                    double anchorRatioX = 0.5d;
                    Node anchorRatioXAttr = attributes.getNamedItem("anchorRatioX");
                    if (anchorRatioXAttr != null) {
                        try {
                            // Double.parseDouble accepts forms such as "1e-3", "NaN" and
                            // "Infinity", so those pass through unchanged; only text it rejects
                            // falls back to the default.
                            anchorRatioX = Double.parseDouble(anchorRatioXAttr.getNodeValue());
                        } catch (NumberFormatException ignored) {
                            anchorRatioX = 0.5d;
                        }
                    }
                    double anchorRatioY = 0.5d;
                    Node anchorRatioYAttr = attributes.getNamedItem("anchorRatioY");
                    if (anchorRatioYAttr != null) {
                        try {
                            anchorRatioY = Double.parseDouble(anchorRatioYAttr.getNodeValue());
                        } catch (NumberFormatException ignored) {
                            anchorRatioY = 0.5d;
                        }
                    }
                    double angle = 0.0d;
                    Node angleAttr = attributes.getNamedItem("angle");
                    if (angleAttr != null) {
                        try {
                            angle = Double.parseDouble(angleAttr.getNodeValue());
                        } catch (NumberFormatException ignored) {
                            angle = 0.0d;
                        }
                    }
                    double density = 1.0d;
                    Node densityAttr = attributes.getNamedItem("density");
                    if (densityAttr != null) {
                        try {
                            density = Double.parseDouble(densityAttr.getNodeValue());
                        } catch (NumberFormatException ignored) {
                            density = 1.0d;
                        }
                    }
                    double distance = 0.0d;
                    Node distanceAttr = attributes.getNamedItem("distance");
                    if (distanceAttr != null) {
                        try {
                            distance = Double.parseDouble(distanceAttr.getNodeValue());
                        } catch (NumberFormatException ignored) {
                            distance = 0.0d;
                        }
                    }
                    // The setters receive values that are already parsed, so a malformed attribute
                    // never stops the element from producing a result.
                    AutoRotationSliderParams autoRotationSliderParams = new AutoRotationSliderParams();
                    try {
                        autoRotationSliderParams.setAnchorRatioX(anchorRatioX);
                        autoRotationSliderParams.setAnchorRatioY(anchorRatioY);
                        autoRotationSliderParams.setAngle(angle);
                        autoRotationSliderParams.setDensity(density);
                        autoRotationSliderParams.setDistance(distance);
                        event.setResult(autoRotationSliderParams);
                        // Unless the debug flag is set, this returns. With the flag set, control
                        // reaches the parameter-name check below, which returns because the name
                        // differs, so the outcome is the same.
                        if (!DebugFlags.enabled) {
                            return;
                        }
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                }
                // Any other local name in the namespace produces no result.
                if (!AUTO_ROTATION_SLIDER_PARAMETER.equals(localName)) {
                    return;
                }
                NamedNodeMap attributes = node.getAttributes();
                double ratio = 0.5d;
                Node ratioAttr = attributes.getNamedItem("ratio");
                if (ratioAttr != null) {
                    try {
                        ratio = Double.parseDouble(ratioAttr.getNodeValue());
                    } catch (NumberFormatException ignored) {
                        ratio = 0.5d;
                    }
                }
                // segment defaults to -1 when the attribute is absent or is not a decimal int. A
                // value beyond int range, such as "3000000000", also fails in parseInt and so
                // yields -1.
                int segment = -1;
                Node segmentAttr = attributes.getNamedItem("segment");
                if (segmentAttr != null) {
                    try {
                        segment = Integer.parseInt(segmentAttr.getNodeValue());
                    } catch (NumberFormatException ignored) {
                        segment = -1;
                    }
                }
                // ratio is not range-checked here; for example, ratio="1.5" segment="2" gives
                // EdgeLabelParameter(1.5, 2).
                event.setResult(new EdgeLabelParameter(ratio, segment));
                return;
            }
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    @Override
    public void write(SerializationEvent event) throws GraphMLWriteException {
        long key = seedKey ^ 0x3bae2135c566L;
        // Dispatch is by the runtime type of the item; an item of neither type leaves the event
        // unhandled.
        Object item = event.getItem();
        if (item instanceof AutoRotationSliderParams) {
            AutoRotationSliderParams autoRotationSliderParams = (AutoRotationSliderParams) item;
            XmlWriter writer = event.getWriter();
            // The start and end element calls bracket the attributes, so every attribute call must
            // sit between them. The attribute order matches the read side, but read looks
            // attributes up by name and does not depend on that order.
            writer.writeStartElement(AUTO_ROTATION_SLIDER_MODEL, "http://www.yworks.com/xml/graphml");
            writer.writeAttribute("anchorRatioX", autoRotationSliderParams.getAnchorRatioX());
            writer.writeAttribute("anchorRatioY", autoRotationSliderParams.getAnchorRatioY());
            writer.writeAttribute("angle", autoRotationSliderParams.getAngle());
            writer.writeAttribute("density", autoRotationSliderParams.getDensity());
            writer.writeAttribute("distance", autoRotationSliderParams.getDistance());
            writer.writeEndElement();
            // Marks the event so the caller can see this item was written.
            event.setHandled(true);
            // With the debug flag set, control falls to the EdgeLabelParameter check, which writes
            // nothing more unless the item is also of that type.
            if (!DebugFlags.enabled) {
                return;
            }
        }
        if (!(item instanceof EdgeLabelParameter)) {
            return;
        }
        EdgeLabelParameter edgeLabelParameter = (EdgeLabelParameter) item;
        XmlWriter writer = event.getWriter();
        writer.writeStartElement(AUTO_ROTATION_SLIDER_PARAMETER, "http://www.yworks.com/xml/graphml");
        writer.writeAttribute("ratio", edgeLabelParameter.getRatio());
        // A segment of -1 is written as -1 and reads back as -1, the same value read uses when the
        // attribute is missing.
        writer.writeAttribute("segment", edgeLabelParameter.getSegment());
        writer.writeEndElement();
        event.setHandled(true);
    }
}
