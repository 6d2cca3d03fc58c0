/*
 * Tests that drive the graph writers on a small in-memory graph and compare the exact text they
 * emit. Writers are composed by wrapping: EdgeLabelWriter receives an EdgeEndpointWriter, which
 * receives an EdgeGraphicsWriter and a label writer. A lambda walks the edges and opens one "edge"
 * section per edge before delegating. Output goes to an XmlWriter, which can be given a
 * ConsoleTraceWriter that echoes each section and attribute event to System.out.
 */
package graphml.writer;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.table.Arrow;
import app.table.ArcPath;
import app.table.BendPath;
import app.table.ClassRefs;
import app.table.DefaultBendPath;
import app.table.EdgeLabel;
import app.table.Labeling;
import app.table.QuadCurvePath;
import app.table.RealizedGraph;
import app.table.StrokeStyle;
import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringWriter;
import org.junit.Test;

import static org.junit.Assert.*;

public class DocumentWriterTest {

  @Test
  public void writesGraphWithEdgeSectionsAndRegistersLabeledEdges() throws IOException {
    RealizedGraph g = new RealizedGraph();
    // Only this node gets an explicit 40-wide size. The expected xSource 0.5 matches the source
    // offset of 10 set below, divided by half of that width.
    GraphNode a = g.createNode(0, 0, 40, 20, "a");
    GraphNode b = g.createNode(100, 0);
    GraphNode c = g.createNode(100, 100);
    g.createEdge(a, b);
    Edge e2 = g.createEdge(a, c);
    BendPath p = g.getEdgeRealizer(e2);
    p.addBend(0, 100);
    p.setTargetArrow(Arrow.DELTA);
    p.setFillColor(Color.red);
    p.setLineStyle(StrokeStyle.getStroke(2, StrokeStyle.DASHED));
    p.setSourcePoint(new Point2(10, 0));
    p.setLabelText("go \"on\"");
    // Only e2 gets end labels, so it is the only edge the registry should record.
    Labeling.create(g).add(e2, "from", "to");

    LabelRegistry registry = new LabelRegistry();
    GraphWriter labelWriter = (o, w) -> w.writeAttribute("text", ((EdgeLabel) o).getText());
    GraphWriter edgeWriter = new EdgeLabelWriter(
        new EdgeEndpointWriter(new EdgeGraphicsWriter(), labelWriter), registry);
    GraphWriter edges = (o, w) -> {
      for (EdgeCursor ec = ((RealizedGraph) o).edges(); ec.ok(); ec.next()) {
        w.beginSection("edge");
        edgeWriter.write(ec.edge(), w);
        w.endSection();
      }
    };
    StringWriter out = new StringWriter();
    new DocumentWriter(edges).write(g, new XmlWriter(out));

    // The first edge has no realizer settings, so it gets just source, target and the default
    // black fill, with no id line. For e2, the quotes in the label are escaped as &quot;, and the
    // Line lists source, bend and target in that order.
    String expected = String.join("\n",
        "Version \"1.0\"", "graph [",
        "  edge [", "    source 0", "    target 1", "    graphics [", "      fill \"#000000\"", "    ]", "  ]",
        "  edge [", "    id 1", "    source 0", "    target 2", "    label \"go &quot;on&quot;\"",
        "    graphics [", "      width 2", "      style \"dashed\"", "      fill \"#FF0000\"",
        "      targetArrow \"delta\"", "      Line [",
        "        point [", "          x 0.0", "          y 0.0", "        ]",
        "        point [", "          x 0.0", "          y 100.0", "        ]",
        "        point [", "          x 100.0", "          y 100.0", "        ]",
        "      ]", "    ]",
        "    edgeAnchor [", "      xSource 0.5", "    ]",
        "    LabelGraphics [", "      text \"go &quot;on&quot;\"", "    ]",
        "  ]", "]", "");
    String text = out.toString();
    // The header line starts with Creator but its content is not fixed, so only its prefix is
    // checked and the comparison starts after the first newline.
    assertTrue(text, text.startsWith("Creator \""));
    assertEquals(expected, text.substring(text.indexOf('\n') + 1));
    // e2's "from" and "to" get ids "0" and "1" in registration order. Its edge index is 1 because
    // it was the second edge created.
    assertEquals(1, registry.getEntries().size());
    EdgeLabelEntry entry = (EdgeLabelEntry) registry.getEntries().iterator().next();
    assertEquals("0", entry.getSourceLabel());
    assertEquals("1", entry.getTargetLabel());
    assertEquals(1, entry.getEdgeIndex());
    assertEquals("0", registry.getId(g, "from", null));
  }

  @Test
  public void consoleTraceWriterPrintsEachEvent() throws IOException {
    PrintStream old = System.out;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // System.out is replaced so the trace can be captured. The finally block restores it, so a
    // failing assertion cannot leave later tests writing into this buffer.
    System.setOut(new PrintStream(captured, true));
    try {
      XmlWriter w = new XmlWriter(new StringWriter(), new ConsoleTraceWriter());
      w.beginSection("graph");
      w.writeAttribute("label", "x");
      w.writeAttribute("width", 2.5);
      w.writeAttribute("smooth", true);
      w.endSection();
    } finally {
      System.setOut(old);
    }
    // Strings are reported as "string attribute", while doubles and booleans both go through the
    // Number path, with true printed as 1.
    assertEquals(String.join(System.lineSeparator(), "begin scope graph", "string attribute label => x",
        "Number attribute width => 2.5", "Number attribute smooth => 1", "end scope graph", ""),
        captured.toString());
  }

  @Test(expected = IllegalStateException.class)
  public void endSectionWithoutOpenSectionFails() throws IOException {
    new XmlWriter(new StringWriter()).endSection();
  }

  /**
   * Attaches the path to a new edge between two fresh nodes, then writes only its graphics
   * attributes, without an enclosing section.
   */
  private static String graphics(BendPath path) throws IOException {
    RealizedGraph g = new RealizedGraph();
    g.createEdge(g.createNode(), g.createNode(), path);
    StringWriter out = new StringWriter();
    new EdgeGraphicsWriter().write(path, new XmlWriter(out));
    return out.toString();
  }

  @Test
  public void pathKindsWriteTheirOwnAttributes() throws IOException {
    QuadCurvePath quad = new QuadCurvePath();
    quad.setStraightness(0.5f);
    quad.setLineStyle(StrokeStyle.getStroke(1, StrokeStyle.DASHED_DOTTED));
    assertEquals("type \"quadCurve\"\nquadCurveStraightness 0.5\nstyle \"dashed_dotted\"\nfill \"#000000\"\n",
        graphics(quad));

    ArcPath arc = new ArcPath();
    arc.setArcType(ArcPath.FIXED_RATIO);
    arc.setArcHeight(2.5f);
    arc.setSourceArrow(Arrow.CROWS_FOOT_ONE);
    assertEquals("type \"arc\"\nfill \"#000000\"\nsourceArrow \"crows_foot_one\"\n"
        + "arcType \"fixedRatio\"\narcHeight 2.5\narcRatio 1.0\n", graphics(arc));

    DefaultBendPath poly = new DefaultBendPath();
    poly.setSmoothed(true);
    poly.setReversedPathRendering(true);
    poly.setFillColor(new Color(0, 0, 255, 128));
    // A colour with alpha 128 gets the alpha appended after RGB as 80. Both boolean flags are
    // written as 1.
    assertEquals("smoothBends 1\nfill \"#0000FF80\"\nreversedPathRendering 1\n", graphics(poly));
    assertEquals("line", EdgeGraphicsWriter.lineStyleName((byte) 9));
    assertEquals("fixedHeight", EdgeGraphicsWriter.arcTypeName(ArcPath.FIXED_HEIGHT));
  }

  @Test
  public void configuredPathWritesUserDataAndConvertibleStyleProperties() throws IOException {
    ClassRefs refs = new ClassRefs();
    refs.setUserData(Integer.valueOf(7));
    refs.setProperty("color", Color.blue);
    refs.setProperty("flavor", DataFlavor.stringFlavor);
    refs.setProperty("none", null);
    refs.setProperty("other", new Object());
    String text = graphics(refs);
    // The colour property is written with valueClass and a hex value. The DataFlavor one is
    // written as a binaryValue, checked only by its prefix.
    assertTrue(text, text.startsWith("customconfiguration \"DEFAULT\"\nuserdataclass \"java.lang.Integer\"\n"
        + "userdata \"7\"\nstyleproperties [\n  property [\n    name \"color\"\n"
        + "    valueClass \"java.awt.Color\"\n    value \"#0000FF\"\n  ]\n"
        + "  property [\n    name \"flavor\"\n    binaryValue \"rO0AB"));
    // The null value and the plain Object each produce a property block with only a name.
    assertTrue(text, text.endsWith("\n  ]\n  property [\n    name \"none\"\n  ]\n"
        + "  property [\n    name \"other\"\n  ]\n]\nfill \"#000000\"\n"));

    ClassRefs bad = new ClassRefs();
    bad.setUserData(new StringBuilder("x"));
    // A StringBuilder user datum produces no userdataclass or userdata lines at all, unlike the
    // Integer above.
    assertEquals("customconfiguration \"DEFAULT\"\nfill \"#000000\"\n", graphics(bad));
  }
}
