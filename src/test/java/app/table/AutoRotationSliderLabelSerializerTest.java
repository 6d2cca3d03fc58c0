/*
 * Round-trips AutoRotationSliderParams and EdgeLabelParameter through
 * AutoRotationSliderLabelSerializer: write emits an element for each supported item through an
 * XmlWriter, a namespace-aware DOM parser reads the text back, and read rebuilds the object from
 * that element's attributes. Further tests check that unparsable or missing attribute values fall
 * back to defaults, and that nodes with another namespace or name, or text nodes, give no result.
 */
package app.table;

import app.graphml.input.DeserializationEvent;
import app.graphml.output.SerializationEvent;
import app.graphml.output.XmlWriter;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import static org.junit.Assert.*;

public class AutoRotationSliderLabelSerializerTest {
  private final AutoRotationSliderLabelSerializer serializer = new AutoRotationSliderLabelSerializer();

  /**
   * Namespace awareness is turned on so that getNamespaceURI and the xmlns checks below see real
   * namespaces.
   */
  private static Element parse(String xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
  }

  /**
   * Wraps the node in a DeserializationEvent and returns whatever result the serializer set on it,
   * null when the serializer left the node alone.
   */
  private Object read(Node node) throws Exception {
    DeserializationEvent event = new DeserializationEvent(node);
    serializer.read(event);
    return event.getResult();
  }

  /** Returns the element the serializer writes for the item. */
  private Element written(Object item) throws Exception {
    StringWriter out = new StringWriter();
    XmlWriter w = new XmlWriter(out);
    serializer.write(new SerializationEvent(item, w));
    w.flush();
    return parse(out.toString());
  }

  @Test
  public void writesModelAndParameterSoThatReadingGivesTheSameValues() throws Exception {
    AutoRotationSliderParams params = new AutoRotationSliderParams();
    params.setAnchorRatioX(0.25);
    params.setAnchorRatioY(1.0 / 3);
    params.setAngle(-1.5);
    params.setDensity(2);
    params.setDistance(7.75);
    StringWriter out = new StringWriter();
    XmlWriter w = new XmlWriter(out);
    // The enclosing data element gives both written items one root, so they can be found again as
    // its first and last child.
    w.writeStartElement("data", null);
    SerializationEvent e1 = new SerializationEvent(params, w);
    serializer.write(e1);
    SerializationEvent e2 = new SerializationEvent(new EdgeLabelParameter(0.125, 3), w);
    serializer.write(e2);
    // A plain string is not a type this serializer writes, so its event must stay unhandled.
    SerializationEvent e3 = new SerializationEvent("other", w);
    serializer.write(e3);
    w.writeEndElement();
    w.flush();
    assertTrue(e1.isHandled() && e2.isHandled() && !e3.isHandled());

    Element root = parse(out.toString());
    AutoRotationSliderParams back = (AutoRotationSliderParams) read(root.getFirstChild());
    assertEquals(0.25, back.getAnchorRatioX(), 0);
    // 1.0 / 3 is compared with zero tolerance, so the written text has to carry enough digits to
    // give back the exact double.
    assertEquals(1.0 / 3, back.getAnchorRatioY(), 0);
    assertEquals(-1.5, back.getAngle(), 0);
    assertEquals(2, back.getDensity(), 0);
    assertEquals(7.75, back.getDistance(), 0);
    EdgeLabelParameter p = (EdgeLabelParameter) read(root.getLastChild());
    assertEquals(0.125, p.getRatio(), 0);
    assertEquals(3, p.getSegment());
  }

  @Test
  public void badOrMissingNumbersFallBackToDefaults() throws Exception {
    Element model = written(new AutoRotationSliderParams());
    model.setAttribute("anchorRatioX", "abc");
    model.removeAttribute("anchorRatioY");
    model.setAttribute("angle", "2");
    model.setAttribute("density", "");
    // Each bad value falls back on its own: anchorRatioX "abc" and a missing anchorRatioY both
    // give 0.5, an empty density gives 1, the valid angle 2 is still read, and distance keeps the
    // 0 that was written.
    AutoRotationSliderParams m = (AutoRotationSliderParams) read(model);
    assertEquals(0.5, m.getAnchorRatioX(), 0);
    assertEquals(0.5, m.getAnchorRatioY(), 0);
    assertEquals(2, m.getAngle(), 0);
    assertEquals(1, m.getDensity(), 0);
    assertEquals(0, m.getDistance(), 0);
    Element param = written(new EdgeLabelParameter(0.1, 2));
    param.setAttribute("ratio", "x");
    // 1.0 is not an integer string, so segment falls back to -1, just as the ratio "x" falls back
    // to 0.5.
    param.setAttribute("segment", "1.0");
    EdgeLabelParameter p = (EdgeLabelParameter) read(param);
    assertEquals(0.5, p.getRatio(), 0);
    assertEquals(-1, p.getSegment());
  }

  @Test
  public void leavesOtherNodesUnread() throws Exception {
    // The namespace is taken from a written element, so the checks follow whatever namespace the
    // serializer uses.
    String ns = written(new EdgeLabelParameter(0.1, 2)).getNamespaceURI();
    // Right local name in a foreign namespace, then the right namespace with an unknown name, then
    // a text node: none of them yields a result.
    assertNull(read(parse("<AutoRotationSliderEdgeLabelModel xmlns='urn:other'/>")));
    assertNull(read(parse("<Other xmlns='" + ns + "'/>")));
    assertNull(read(parse("<a xmlns='" + ns + "'>text</a>").getFirstChild()));
  }
}
