/*
 * Tests GroupingRenderer's grouping modes, which wrap each node, edge and label in SVG g elements.
 * The four hook methods are overridden to record each item followed by the element it was given.
 * render() paints the shadow and then the main layer, and maps every g element with an id,
 * requiring ids to be unique. Tests then compare hook order, text contents and element nesting. A
 * separate test checks ClipRenderer dropping a clip that holds the label it paints.
 */
package app.svg.graph;

import app.graph.Edge;
import app.graph.GraphNode;
import app.table.EdgeLabel;
import app.table.NodeBox;
import app.table.NodeLabel;
import app.table.RealizedGraph;
import java.awt.Rectangle;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.batik.svggen.SVGGraphics2D;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static org.junit.Assert.*;

public class GroupingRendererTest {
  /**
   * Shared fixtures: node b has a two-line label that is word wrapped in the initializer, and the
   * edge carries label "ab".
   */
  RealizedGraph graph = new RealizedGraph();
  GraphNode a = graph.createNode(50, 50, 40, 30, "A");
  GraphNode b = graph.createNode(250, 50, 40, 30, "B1\nB2");
  Edge e = graph.createEdge(a, b);
  NodeLabel labelA = graph.getNodeRealizer(a).getLabel(0);
  NodeLabel labelB = graph.getNodeRealizer(b).getLabel(0);
  EdgeLabel labelE = new EdgeLabel("ab");
  /**
   * One SvgContext is shared by every render call in a test and written out at the end.
   */
  SvgContext ctx = new SvgContext();
  /** What the hooks reported: item, then element. */
  List<Object> reported = new ArrayList<>();
  Element root;

  {
    graph.getEdgeRealizer(e).addLabel(labelE);
    labelB.setWordWrap(true);
  }

  GroupingRenderer renderer(byte mode) {
    // Each hook records the item and then its element, so reported keeps the order in which the
    // renderer calls the hooks.
    GroupingRenderer r = new GroupingRenderer() {
      protected void addNodeElement(GraphNode node, Element element) {
        reported.add(node);
        reported.add(element);
      }

      protected void addLabelElement(NodeLabel label, Element element) {
        reported.add(label);
        reported.add(element);
      }

      protected void addEdgeElement(Edge edge, Element element) {
        reported.add(edge);
        reported.add(element);
      }

      protected void addEdgeLabelElement(EdgeLabel label, Element element) {
        reported.add(label);
        reported.add(element);
      }
    };
    r.setGroupingMode(mode);
    r.setContext(ctx);
    return r;
  }

  /** Renders the graph and returns the g elements by id. */
  Map<String, Element> render(byte mode) {
    GroupingRenderer r = renderer(mode);
    // Paints the shadow first and then the main layer into the context's SVG graphics.
    r.paintShadow(ctx.getSvgGraphics(), graph);
    r.paintMain(ctx.getSvgGraphics(), graph);
    Map<String, Element> ids = new HashMap<>();
    root = ctx.getSvgGraphics().getRoot();
    NodeList gs = root.getElementsByTagName("g");
    for (int i = 0; i < gs.getLength(); i++) {
      Element g = (Element) gs.item(i);
      if (g.hasAttribute("id")) {
        // put returns the previous entry, so a second g element with the same id fails.
        assertNull(ids.put(g.getAttribute("id"), g));
      }
    }
    return ids;
  }

  /**
   * Joins the text of all text descendants in document order, each followed by '|'.
   */
  static String texts(Element e) {
    NodeList t = e.getElementsByTagName("text");
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < t.getLength(); i++) {
      s.append(t.item(i).getTextContent()).append('|');
    }
    return s.toString();
  }

  /** Returns the one child element of <code>e</code>. */
  static Element only(Element e) {
    // Fails unless e has exactly one child node of any kind.
    assertEquals(1, e.getChildNodes().getLength());
    return (Element) e.getFirstChild();
  }

  @Test
  public void groupsEachNodeEdgeAndLabelInEachMode() throws Exception {
    Map<String, Element> off = render(GroupingRenderer.MODE_OFF);
    assertEquals("A|", texts(off.get("y.node.0")));
    assertEquals("B1|B2|", texts(off.get("y.node.1")));
    assertEquals("ab|", texts(off.get("y.edge.0")));
    // With grouping off no label hooks are called; the edge is reported before the nodes.
    assertEquals(List.of(e, off.get("y.edge.0"), a, off.get("y.node.0"), b, off.get("y.node.1")),
        reported);
    // Keeps the x attribute of A's text to show that grouping does not move the label.
    String x = ((Element) off.get("y.node.0").getElementsByTagName("text").item(0)).getAttribute("x");

    reported.clear();
    Map<String, Element> group = render(GroupingRenderer.MODE_GROUP);
    // In group mode each item's g holds exactly one child group for its label, and the label hook
    // is called before its owner's hook.
    Element gA = only(group.get("y.node.0"));
    Element gB = only(group.get("y.node.1"));
    Element gE = only(group.get("y.edge.0"));
    assertEquals(List.of(labelE, gE, e, group.get("y.edge.0"), labelA, gA, a, group.get("y.node.0"),
        labelB, gB, b, group.get("y.node.1")), reported);
    assertEquals("A|", texts(gA));
    assertEquals("B1|B2|", texts(gB));
    assertEquals("ab|", texts(gE));
    // the label is painted where it stands, and is back on its node afterwards
    assertEquals(x, ((Element) gA.getElementsByTagName("text").item(0)).getAttribute("x"));
    assertSame(labelA, graph.getNodeRealizer(a).getLabel(0));
    assertSame(labelE, graph.getEdgeRealizer(e).getLabel(0));

    reported.clear();
    Map<String, Element> lines = render(GroupingRenderer.MODE_LABELS);
    // In labels mode the wrapped label's element sits two levels below node b's group and holds
    // one child per line.
    Element wrapped = (Element) reported.get(reported.indexOf(labelB) + 1);
    assertSame(lines.get("y.node.1"), wrapped.getParentNode().getParentNode());
    assertEquals(2, wrapped.getChildNodes().getLength());
    assertEquals("B1|B2|", texts(wrapped));

    reported.clear();
    Map<String, Element> split = render(GroupingRenderer.MODE_SPLIT);
    // In split mode label A's element is a direct child of node a's group.
    Element own = (Element) reported.get(reported.indexOf(labelA) + 1);
    assertSame(split.get("y.node.0"), own.getParentNode());
    assertEquals("A|", texts(own));
    // Rendering must leave the label's word wrap setting switched on.
    assertTrue(labelB.isWordWrap());

    StringWriter out = new StringWriter();
    ctx.write(root, out);
    // The written document must keep the id attribute on node b's group.
    assertTrue(out.toString(), out.toString().contains("<g id=\"y.node.1\""));
  }

  @Test
  public void labelsModeGroupsAWrappedLabelAfterAnUnwrappedAndAHiddenOne() {
    NodeLabel wrapN = new NodeLabel("L1\nL2");
    EdgeLabel wrapE = new EdgeLabel("M1\nM2");
    wrapN.setWordWrap(true);
    wrapE.setWordWrap(true);
    // a hidden label paints no text, so it uses up no text elements
    NodeLabel hiddenN = new NodeLabel("H");
    EdgeLabel hiddenE = new EdgeLabel("H");
    hiddenN.setVisible(false);
    hiddenE.setVisible(false);
    // The hidden labels are added before the wrapped ones, so the wrapped labels come after the
    // text of the visible labels.
    graph.getNodeRealizer(a).addLabel(hiddenN);
    graph.getEdgeRealizer(e).addLabel(hiddenE);
    graph.getNodeRealizer(a).addLabel(wrapN);
    graph.getEdgeRealizer(e).addLabel(wrapE);
    Map<String, Element> ids = render(GroupingRenderer.MODE_LABELS);
    Element n = (Element) reported.get(reported.indexOf(wrapN) + 1);
    Element m = (Element) reported.get(reported.indexOf(wrapE) + 1);
    assertEquals("L1|L2|", texts(n));
    assertEquals("M1|M2|", texts(m));
    assertSame(ids.get("y.node.0"), n.getParentNode().getParentNode());
    assertSame(ids.get("y.edge.0"), m.getParentNode().getParentNode());
    // The hidden label "H" paints no text, so only A, L1 and L2 appear under node a.
    assertEquals("A|L1|L2|", texts(ids.get("y.node.0")));
    assertEquals("ab|M1|M2|", texts(ids.get("y.edge.0")));
  }

  /** Returns whether the element or a group around it is clipped. */
  static boolean clipped(Node n) {
    // Climbs through parent elements and stops at the first non-Element, such as the document.
    for (; n instanceof Element; n = n.getParentNode()) {
      if (((Element) n).hasAttribute("clip-path")) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void clipRendererDropsAClipThatHoldsTheLabels() {
    ClipRenderer r = new ClipRenderer();
    r.setContext(ctx);
    SVGGraphics2D g = ctx.getSvgGraphics();
    NodeBox box = graph.getNodeRealizer(a);
    // holds node a and its label; cuts the label; holds the edge label
    Rectangle[] clips = {new Rectangle(25, 30, 50, 40), new Rectangle(25, 30, 50, 40),
        new Rectangle(25, 30, 20, 40), new Rectangle(100, 30, 100, 40)};
    List<Boolean> result = new ArrayList<>();
    for (int i = 0; i < clips.length; i++) {
      // Clips 0 and 1 are the same rectangle; only round 1 has a selected node.
      box.setSelected(i == 1); // selection handles stick out of the box: the clip may cut them
      g.setClip(clips[i]);
      if (i < 3) {
        r.paintTopLabel(g, box);
      } else {
        r.paintBottomEdgeLabel(g, graph.getEdgeRealizer(e));
      }
      // Painting must leave the graphics clip as it was set.
      assertEquals(clips[i], g.getClip().getBounds());
      NodeList t = g.getTopLevelGroup().getElementsByTagName("text");
      // Inspects the last text element, which belongs to the label just painted.
      result.add(clipped(t.item(t.getLength() - 1)));
    }
    // Expected: the clip is dropped when it holds the label, kept for the selected node and the
    // cut label, and dropped for the edge label it holds.
    assertEquals(List.of(false, true, true, false), result);
  }
}
