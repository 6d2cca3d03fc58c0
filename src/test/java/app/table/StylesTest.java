/*
 * Checks node and port styling: an AbstractStylePainter subclass, named realizer configurations in
 * RealizerConfigs, PortStyleAdapter built from a map of realizer parts, ModelRegistry bundles, and
 * DelegatingRenderer. Paint results are verified by reading pixels from images made by the image,
 * rgb and count helpers and the colour constants statically imported from LayerPainterTest. The
 * shared log field records the order in which painter, node and handler callbacks run. JUnit
 * creates a fresh test instance for each method, so log starts empty in every test.
 */
package app.table;

import app.graph.GraphNode;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

import static app.table.LayerPainterTest.*;
import static org.junit.Assert.*;

public class StylesTest {
  /**
   * Call-order record written by Styled, LoggedBox and the event handler; tests compare it against
   * expected lists and clear it between phases.
   */
  final List<String> log = new ArrayList<>();

  /** Fills in the fill paint and outlines in the stroke paint, logging its detail flag. */
  class Styled extends AbstractStylePainter {
    /**
     * The detail flag is logged so tests can tell the full paint path from the plain one, and the
     * label "throw" raises an exception after drawing so a test can check the graphics state is
     * restored on failure.
     */
    protected void paintStyled(NodeBox r, Graphics2D g, boolean detailed) {
      log.add("styled " + detailed);
      if (setupFillPaint(r, g)) {
        g.fill(r.getLayout());
      }
      if (setupStrokePaint(r, g)) {
        // Switching to cyan changes the caller's colour, which lets the test prove the painter
        // puts the original colour back afterwards.
        g.setColor(Color.cyan);
        g.draw(r.getLayout());
      }
      if (r.getLabelText().equals("throw")) {
        throw new IllegalStateException();
      }
    }
  }

  /** A node that logs what the style painter asks it to paint. */
  class LoggedBox extends GenericNodeRealizer {
    public void paintShape(Graphics2D g) {
      log.add("shape");
    }

    public void paintLabels(Graphics2D g) {
      log.add("labels");
    }

    public void paintDecorations(Graphics2D g) {
      log.add("decorations");
    }
  }

  @Test
  public void stylePainterRestoresTheGraphicsAndPaintsDetailOnRequest() {
    LoggedBox node = new LoggedBox();
    node.setLayoutFrom(new java.awt.Rectangle(10, 10, 40, 30));
    node.setFillColor(Color.red);
    node.setOutlineColor(Color.blue);
    node.setLabelText("n");
    BufferedImage img = image();
    Graphics2D g = img.createGraphics();
    g.setColor(Color.magenta);
    BasicStroke stroke = new BasicStroke(3);
    g.setStroke(stroke);
    Styled painter = new Styled();

    // The full paint passes detailed true, then paints decorations and then labels, never the
    // shape; the caller's magenta colour and its 3-wide stroke survive, and the pixel at 30,25
    // inside the 10,10,40,30 box is filled red.
    painter.paint(node, g);
    assertEquals(List.of("styled true", "decorations", "labels"), log);
    assertEquals(Color.magenta, g.getColor());
    assertSame(stroke, g.getStroke());
    assertEquals(RED, rgb(img, 30, 25));

    log.clear();
    // The plain path passes detailed false and skips decorations and labels, while a highlighted
    // node also gets its shape painted first.
    painter.paintPlain(node, g);
    assertEquals(List.of("styled false"), log);
    log.clear();
    node.setHighlighted(true);
    painter.paintPlain(node, g);
    assertEquals(List.of("shape", "styled false"), log);
    assertEquals(0xb20000, rgb(img, 30, 25));                // the hovered fill is darker

    log.clear();
    node.setHighlighted(false);
    // The rendering hint is switched off before this paint; the exception still escapes, yet the
    // colour has been restored.
    g.setRenderingHint(RenderHints.HINT_KEY, RenderHints.HINT_OFF);
    node.setLabelText("throw");
    try {
      painter.paint(node, g);
      fail();
    } catch (IllegalStateException expected) {
      assertEquals(Color.magenta, g.getColor());
    }
    // Only the entry from the throwing call is in the log afterwards, which shows that a zero-size
    // box reaches no paint callback at all.
    LoggedBox empty = new LoggedBox();
    empty.setSize(0, 0);
    painter.paint(empty, g);                                  // an empty box is not drawn
    assertEquals(List.of("styled true"), log);
  }

  @Test
  public void realizerConfigsRegisterLookUpAndSetByName() {
    // The factory is obtained from a static accessor, so registrations here go into one shared
    // registry of configuration names.
    RealizerConfigs configs = GenericNodeRealizer.getFactory();
    Styled painter = new Styled();
    NodeEventHandler handler = n -> log.add("changed " + n.getLabelText());
    Map map = configs.newMap();
    map.put(NodeShapeRealizer.class, painter);
    map.put(NodeEventHandler.class, handler);
    // A key that is not a realizer part does not stop registration; no test looks it up.
    map.put(String.class, "ignored");
    configs.register("styled", map);
    assertSame(painter, configs.lookup("styled", NodeShapeRealizer.class));
    assertSame(handler, configs.lookup("styled", NodeEventHandler.class));
    // Lookup yields null both for a part missing from a known configuration and for an unknown
    // configuration name.
    assertNull(configs.lookup("styled", NodeFillRealizer.class));
    assertNull(configs.lookup("other", NodeShapeRealizer.class));
    assertTrue(configs.getConfigNames().contains("styled"));

    RealizedGraph graph = new RealizedGraph();
    int[] updates = {0};
    new GraphView(graph) {
      public void updateView() {
        updates[0]++;
      }
    };
    GenericNodeRealizer node = new GenericNodeRealizer();
    node.setLabelText("v");
    graph.createNode(node);
    // Later steps use the realizer the graph returns for its first node, which is the one that
    // updates reach the registered view through.
    node = (GenericNodeRealizer) graph.getNodeRealizer(graph.nodes().node());
    configs.setConfigByName(node, "styled");
    // Applying the same name twice fires the change handler once and updates the view once, as the
    // log and counter show.
    configs.setConfigByName(node, "styled");                   // the same configuration again
    assertEquals(List.of("changed v"), log);
    assertEquals(1, updates[0]);
    // Painting now goes through the registered Styled painter with detail on.
    node.paint(image().createGraphics());
    assertEquals(List.of("changed v", "styled true"), log);

    // Refreshing causes one more view update without firing the change handler.
    RealizerConfigs.refreshRealizer(node);
    assertEquals(2, updates[0]);
    try {
      configs.setConfigByName(node, "missing");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("Given configuration for GenericNodeRealizer does not exist: \"missing\"", e.getMessage());
    }
    // Unregistering removes the name from the list and makes its lookups return null.
    configs.unregister("styled");
    assertFalse(configs.getConfigNames().contains("styled"));
    assertNull(configs.lookup("styled", NodeShapeRealizer.class));
  }

  /**
   * Builds a port configuration in which the painter, contains test and border test can each be
   * left out, so one test can drop exactly one part. The border test always reports a hit and
   * places the point at the box's right edge on the segment's first y.
   */
  Map portMap(boolean painter, boolean contains, boolean border) {
    Map map = new HashMap();
    if (painter) {
      map.put(NodeShapeRealizer.class, new Styled());
    }
    if (contains) {
      map.put(NodeSelectionRealizer.class, (NodeSelectionRealizer) (n, x, y) -> n.getLayout().contains(x, y));
    }
    if (border) {
      map.put(NodeBorderRealizer.class, (NodeBorderRealizer) (n, x1, y1, x2, y2, r) -> {
        r.setLocation(n.getX() + n.getWidth(), y1);
        return true;
      });
    }
    return map;
  }

  @Test
  public void portStyleAdapterPaintsAndHitTestsPorts() {
    RealizedGraph graph = new RealizedGraph();
    GraphNode v = graph.createNode(50, 50);
    NodePort port = new NodePort(20, 0);                      // its box is 67,47 to 73,53
    graph.getNodeRealizer(v).addPort(port);
    Map map = portMap(true, true, true);
    PortStyleAdapter style = new PortStyleAdapter(map);
    // The adapter puts a NoOpRenderer into the given map for the colour part, so the caller's map
    // is changed.
    assertTrue(map.get(NodeColorRealizer.class) instanceof NoOpRenderer);
    style.setFillColor(Color.orange);

    BufferedImage img = image();
    style.paint(port, img.createGraphics());
    // The alpha byte is masked off to compare with rgb; 70,50 is the port centre and 75,50 lies
    // outside its 67 to 73 box.
    assertEquals(Color.orange.getRGB() & 0xffffff, rgb(img, 70, 50));
    assertEquals(WHITE, rgb(img, 75, 50));
    style.setSelected(true);
    style.paint(port, img.createGraphics());
    assertEquals(0xb28c00, rgb(img, 70, 50));                // highlighted

    // 72,52 lies inside the 67,47 to 73,53 box; 75,50 is two pixels right of it.
    assertTrue(style.contains(port, 72, 52));
    assertFalse(style.contains(port, 75, 50));
    Point2D p = new Point2D.Double();
    assertTrue(style.intersects(port, 70, 50, 90, 50, p));
    // The border test writes x as 67 plus width 6, that is 73, and y as the segment's 50.
    assertEquals(new Point2D.Double(73, 50), p);

    String[] messages = {"No Painter implementation.", "No ContainsTest implementation",
        "No IntersectionTest implementation."};
    // In round i the map lacks exactly the i-th part (painter, contains test, border test), and
    // the operation needing it throws IllegalStateException with messages[i].
    for (int i = 0; i < 3; i++) {
      PortStyleAdapter lacking = new PortStyleAdapter(portMap(i != 0, i != 1, i != 2));
      try {
        if (i == 0) {
          lacking.paint(port, img.createGraphics());
        } else if (i == 1) {
          lacking.contains(port, 70, 50);
        } else {
          lacking.intersects(port, 70, 50, 90, 50, p);
        }
        fail();
      } catch (IllegalStateException e) {
        assertEquals(messages[i], e.getMessage());
      }
    }
  }

  @Test
  public void modelRegistryRegistersAndAttachesBundles() {
    ModelRegistry registry = new ModelRegistry(new BuilderToken());
    // A new type map already holds a TypeSerializers and a TypeDeserializers entry.
    Map map = registry.createTypeMap();
    assertTrue(map.get(bg.class) instanceof TypeSerializers);
    assertTrue(map.get(gs.class) instanceof TypeDeserializers);
    lo part = new lo() {
    };
    List<ClassRefs> installed = new ArrayList<>();
    // The method reference records every ClassRefs it receives, so the test can count how often
    // attach installs the bundle.
    eq installer = installed::add;
    map.put(lo.class, part);
    map.put(eq.class, installer);
    registry.register("custom", map);
    assertSame(part, registry.get("custom", lo.class));
    assertSame(installer, registry.get("custom", eq.class));
    // The prefilled entry comes back as registered; keys absent from the map and unknown names
    // yield null.
    assertSame(map.get(gs.class), registry.get("custom", gs.class));
    assertNull(registry.get("custom", dF.class));
    assertNull(registry.get("custom", Object.class));
    assertNull(registry.get("none", lo.class));
    assertEquals(Set.of("custom"), registry.getNames());

    // Removing either prefilled entry makes register throw with the paired message, and the
    // refused name is not added to the names.
    Object[][] refused = {{gs.class, "Need PathCalculator instance!"}, {bg.class, "Need BendHandler instance!"}};
    for (Object[] r : refused) {
      Map lacking = registry.createTypeMap();
      lacking.remove(r[0]);
      try {
        registry.register("lacking", lacking);
        fail();
      } catch (IllegalArgumentException e) {
        assertEquals(r[1], e.getMessage());
      }
    }
    assertEquals(Set.of("custom"), registry.getNames());

    ClassRefs edge = new ClassRefs();
    assertEquals("DEFAULT", edge.getConfiguration());
    // Attaching the same name twice sets the configuration name but calls the installer only once,
    // so installed holds a single edge.
    registry.attach(edge, "custom");
    registry.attach(edge, "custom");
    assertEquals("custom", edge.getConfiguration());
    assertEquals(List.of(edge), installed);
    try {
      // An unregistered name is refused with IllegalArgumentException.
      registry.attach(edge, "none");
      fail();
    } catch (IllegalArgumentException expected) {
    }
    registry.unregister("custom");
    assertTrue(registry.getNames().isEmpty());
    assertNull(registry.get("custom", lo.class));
  }

  @Test
  public void delegatingRendererForwardsToItsDelegate() {
    RealizedGraph graph = new RealizedGraph();
    NodeLabel label = graph.getNodeRealizer(graph.createNode(50, 50, "Hi")).getLabel(0);
    DelegatingRenderer r = new DelegatingRenderer();
    app.geom.Waypoint box = label.getPosition();
    // Plain bounds equal the label's position, while outer bounds grow by one on every side.
    assertEquals(box, r.getBounds(label));
    assertEquals(new app.geom.Waypoint(box.getX() - 1, box.getY() - 1, box.getWidth() + 2, box.getHeight() + 2),
        r.getOuterBounds(label));
    // A rectangle with negative size counts as empty, so after calcBounds its width is the outer
    // width, the box width plus 2.
    java.awt.geom.Rectangle2D union = new java.awt.geom.Rectangle2D.Double(0, 0, -1, -1);
    r.calcBounds(label, union);
    assertEquals(box.getWidth() + 2, union.getWidth(), 1e-9);
    assertTrue(r.contains(label, 50, 50));
    assertFalse(r.contains(label, 50, 70));

    BufferedImage img = image();
    r.paint(label, img.createGraphics());
    int x = (int) box.getX();
    int y = (int) box.getY();
    // While enabled, more than ten pixels of the slightly enlarged label box are not white, which
    // shows something was drawn there.
    assertTrue(count(img, x, y, (int) box.getWidth() + 1, (int) box.getHeight() + 1, WHITE)
        < (box.getWidth() + 1) * (box.getHeight() + 1) - 10);
    r.setEnabled(false);
    assertFalse(r.isEnabled());
    img = image();
    r.paint(label, img.createGraphics());
    // When disabled, every pixel of the 300 by 200 image stays white.
    assertEquals(300 * 200, count(img, 0, 0, 300, 200, WHITE));
  }
}
