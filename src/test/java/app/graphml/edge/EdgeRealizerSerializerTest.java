/*
 * Checks the edge realizer serializers against small namespaced XML documents. BezierEdgeRealizer
 * reads its own element into a BezierPath. FallbackEdgeRealizer handles unknown elements: it
 * copies the graph's default realizer when there is one, and otherwise parses the element. A path
 * written by the fallback must read back fully through BezierEdgeRealizer. Malformed numbers must
 * raise GraphMLParseException, and the ignore property has its accepted value forms pinned down.
 */
package app.graphml.edge;

import app.graph.GraphContext;
import app.graphml.input.GraphMLParseException;
import app.graphml.input.ParseContext;
import app.graphml.output.WriteContext;
import app.graphml.output.XmlWriter;
import app.table.Arrow;
import app.table.BendPath;
import app.table.BezierPath;
import app.table.DefaultBendPath;
import app.table.RealizedGraph;
import app.table.StrokeStyle;
import java.awt.Color;
import java.io.StringReader;
import java.io.StringWriter;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.*;

public class EdgeRealizerSerializerTest {
  /**
   * The namespace is taken from the serializer itself, so the test XML always uses whatever
   * namespace the reader expects.
   */
  private static final String NS = new BezierEdgeRealizer().namespaceUri();

  static Element parse(String xml) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Namespace awareness is what lets getNamespaceURI at the read-back check return the
    // realizer's namespace rather than null.
    f.setNamespaceAware(true);
    return f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
  }

  @Test
  public void bezierSerializerNamesItsRealizerAndReadsIntoItsClass() throws Exception {
    BezierEdgeRealizer s = new BezierEdgeRealizer();
    assertEquals("BezierEdge", s.realizerName());
    assertSame(BezierPath.class, s.getRealizerClass());
    // sy='2' must become the source point's y, and the single Point gives exactly one bend at y 6.
    BendPath p = s.readRealizer(parse("<BezierEdge xmlns='" + NS + "'><Path sx='1' sy='2' tx='0' ty='0'>"
        + "<Point x='5' y='6'/></Path></BezierEdge>"), new ParseContext(new GraphContext()));
    assertTrue(p instanceof BezierPath);
    assertEquals(1, p.bendCount());
    assertEquals(6, p.getBend(0).getY(), 0);
    assertEquals(2, p.getSourcePoint().y, 0);
  }

  @Test
  public void fallbackReadsUnknownRealizerAsCopyOfTheGraphDefault() throws Exception {
    RealizedGraph g = new RealizedGraph();
    BendPath def = new BezierPath();
    def.setTargetArrow(Arrow.DIAMOND);
    g.setDefaultEdgeRealizer(def);
    // The graph's default realizer wins over the element: its DIAMOND target arrow survives
    // although the element asks for delta.
    Element e = parse("<Mystery xmlns='" + NS + "'><Arrows target='delta'/></Mystery>");
    BendPath p = FallbackEdgeRealizer.getInstance().readRealizer(e, new ParseContext(g));
    // The result must be a copy, so changing one edge's realizer cannot alter the graph default.
    assertNotSame(def, p);
    assertTrue(p instanceof BezierPath);
    assertSame(Arrow.DIAMOND, p.getTargetArrow());

    // a graph without realizers gets the element parsed; unknown children are skipped
    e = parse("<Mystery xmlns='" + NS + "'><Odd/><Arrows target='delta'/></Mystery>");
    p = FallbackEdgeRealizer.getInstance().readRealizer(e, new ParseContext(new GraphContext()));
    assertTrue(p instanceof DefaultBendPath);
    assertSame(Arrow.DELTA, p.getTargetArrow());
  }

  @Test
  public void fallbackWritesRealizerWithCommentAndReadsItBack() throws Exception {
    BendPath path = new BezierPath();
    path.addBend(10, 20);
    path.addBend(30, 40.5);
    // The less-than sign checks that label text is escaped on write and restored on read.
    path.setLabelText("a<b");
    path.setSourceArrow(Arrow.WHITE_DELTA);
    // Alpha 4 makes the colour non-opaque, so the round trip must keep the alpha as well as the
    // RGB values.
    path.setFillColor(new Color(1, 2, 3, 4));
    path.setLineStyle(StrokeStyle.getStroke(3, StrokeStyle.DOTTED));
    StringWriter out = new StringWriter();
    XmlWriter w = new XmlWriter(out);
    w.writeStartElement("edge", "http://graphml.graphdrawing.org/xmlns");
    FallbackEdgeRealizer.getInstance().writeUnknownRealizer(path, w, new WriteContext());
    w.writeEndElement();
    w.flush();
    assertTrue(out.toString(), out.toString().contains(
        "</FallbackEdgeRealizer><!--FallbackEdgeRealizerSerializer for unknown EdgeRealizer class app.table.BezierPath-->"));

    // The realizer is expected as the edge element's very first child, with no text node written
    // before it.
    Element realizer = (Element) parse(out.toString()).getFirstChild();
    assertEquals(NS, realizer.getNamespaceURI());
    BendPath back = new BezierEdgeRealizer().readRealizer(realizer, new ParseContext(new GraphContext()));
    assertEquals(2, back.bendCount());
    assertEquals(40.5, back.getBend(1).getY(), 0);
    assertEquals("a<b", back.getLabelText());
    assertSame(Arrow.WHITE_DELTA, back.getSourceArrow());
    // No target arrow was set, so NONE must come back rather than some other default.
    assertSame(Arrow.NONE, back.getTargetArrow());
    assertEquals(new Color(1, 2, 3, 4), back.getFillColor());
    assertSame(path.getLineStyle(), back.getLineStyle());
  }

  @Test(expected = GraphMLParseException.class)
  public void badNumberInRealizerFails() throws Exception {
    // sx='x' is not a number, so reading must fail instead of falling back to a default
    // coordinate.
    new BezierEdgeRealizer().readRealizer(parse("<BezierEdge xmlns='" + NS + "'><Path sx='x'/></BezierEdge>"),
        new ParseContext(new GraphContext()));
  }

  @Test
  public void fallbackHonoursTheIgnoreProperty() {
    String key = "y.io.graphml.output.SerializationProperties.IGNORE_UNKNOWN_REALIZERS";
    WriteContext c = new WriteContext();
    FallbackEdgeRealizer s = FallbackEdgeRealizer.getInstance();
    assertFalse(s.isIgnoreUnknownRealizers(null, c));
    c.setProperty(key, Boolean.TRUE);
    assertTrue(s.isIgnoreUnknownRealizers(null, c));
    c.setProperty(key, "TRUE");
    assertTrue(s.isIgnoreUnknownRealizers(null, c));
    // Only Boolean.TRUE or the string "TRUE" turn the option on; the integer 1 leaves it off.
    c.setProperty(key, Integer.valueOf(1));
    assertFalse(s.isIgnoreUnknownRealizers(null, c));
    assertFalse(new BezierEdgeRealizer().isIgnoreUnknownRealizers(null, c));
  }
}
