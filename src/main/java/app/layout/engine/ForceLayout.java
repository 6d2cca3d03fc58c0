package app.layout.engine;

import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.LayoutModel;
import app.util.SeededRandom;

import java.awt.geom.Rectangle2D;

/**
 * Moves rigid bodies of nodes by the forces on them. Edges pull their ends together, harder the
 * longer they are than the preferred length; nodes push each other apart, harder the closer they
 * are; gravity pulls each body towards the centre of all nodes; a jitter that cools down with the
 * rounds shakes bodies loose, and drag damps those two. Each round runs one LayoutTask per body,
 * and the task commits the body's motion to the model, its shift limited by the round's
 * temperature. Nodes in no body stay in place but still pull and push.
 * <p>
 * In mode 1 jitter, gravity and drag act only on bodies that moved in their last step. With
 * boundary forces the bodies act on each other as whole boxes instead of node by node.
 */
class ForceLayout {
  private static final double GRAVITY = 0.05;
  private static final double DRAG = 0.5;
  // a round whose motions add up to less than this ends the run
  private static final double REST = 1.0E-4;

  int mode;
  boolean boundary;
  private final LayoutModel graph;
  private final PhysicsGraph[] bodies;
  private final double length;
  private final SeededRandom random = new SeededRandom(0);
  // nodes with edges, whose edges pull, and all nodes, which push
  private final NodeList linkedNodes = new NodeList();
  private final NodeList allNodes = new NodeList();
  private double temperature;
  private double energy;
  private double centerX;
  private double centerY;

  ForceLayout(LayoutModel graph, PhysicsGraph[] bodies, double length) {
    this.graph = graph;
    this.bodies = bodies;
    this.length = length;
    for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
      if (nc.current().edges().size() > 0) {
        linkedNodes.append(nc.current());
      }
      allNodes.append(nc.current());
    }
  }

  /**
   * Runs up to the given number of rounds, while the temperature falls from the preferred edge
   * length to zero; stops early once the bodies are at rest. Returns the number of rounds run.
   */
  int run(int rounds) {
    Runnable[] tasks = new Runnable[bodies.length];
    for (int i = 0; i < bodies.length; i++) {
      tasks[i] = new LayoutTask(this, bodies[i]);
    }
    Scheduler scheduler = new Scheduler(tasks);
    for (int round = 0; round < rounds; round++) {
      temperature = length * (1.0 - round / (double) rounds);
      double x = 0.0;
      double y = 0.0;
      for (PortCursor nc = graph.nodeCursor(); nc.hasNext(); nc.next()) {
        x += graph.getX(nc.current());
        y += graph.getY(nc.current());
      }
      centerX = x / graph.countNodes();
      centerY = y / graph.countNodes();
      energy = 0.0;
      scheduler.runAll();
      if (energy < REST) {
        return round + 1;
      }
    }
    return rounds;
  }

  /**
   * Moves the body by its motion: turned about its centre, then shifted. The shift is cut to the
   * temperature and the turn so that no node travels further than that along its arc.
   */
  void commit(PhysicsGraph body, Motion motion, double energy) {
    this.energy += energy;
    body.measure(graph);
    double shift = Math.hypot(motion.dx, motion.dy);
    double scale = shift > temperature ? temperature / shift : 1.0;
    double radius = Math.sqrt(body.spread / body.nodes.size());
    double limit = radius > 0.0 ? temperature / radius : 0.0;
    double turn = Math.max(-limit, Math.min(limit, motion.spin));
    double cos = Math.cos(turn);
    double sin = Math.sin(turn);
    for (PortCursor nc = body.nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode v = nc.current();
      double rx = graph.getX(v) - body.centerX;
      double ry = graph.getY(v) - body.centerY;
      graph.setPosition(v, body.centerX + rx * cos - ry * sin + motion.dx * scale,
          body.centerY + rx * sin + ry * cos + motion.dy * scale);
    }
    body.dirty = shift * scale + Math.abs(turn) * radius > Math.sqrt(REST);
  }

  static SeededRandom getRandom(ForceLayout layout) {
    return layout.random;
  }

  static LayoutModel getGraph(ForceLayout layout) {
    return layout.graph;
  }

  static int getMode(ForceLayout layout) {
    return layout.mode;
  }

  static boolean usesBoundary(ForceLayout layout) {
    return layout.boundary;
  }

  static NodeList getLinkedNodes(ForceLayout layout) {
    return layout.linkedNodes;
  }

  static NodeList getAllNodes(ForceLayout layout) {
    return layout.allNodes;
  }

  /** Shakes the body by up to a tenth of the temperature either way. */
  static void applyJitter(ForceLayout layout, PhysicsGraph body, Motion motion,
      SeededRandom random) {
    motion.dx += (random.nextDouble() - 0.5) * 0.2 * layout.temperature;
    motion.dy += (random.nextDouble() - 0.5) * 0.2 * layout.temperature;
  }

  /** Pulls the body's centre towards the centre of all nodes. */
  static void applyGravity(ForceLayout layout, PhysicsGraph body, Motion motion) {
    body.measure(layout.graph);
    motion.dx += (layout.centerX - body.centerX) * GRAVITY;
    motion.dy += (layout.centerY - body.centerY) * GRAVITY;
  }

  /** Damps the motion gathered so far. */
  static void applyDrag(ForceLayout layout, PhysicsGraph body, Motion motion) {
    motion.dx *= 1.0 - DRAG;
    motion.dy *= 1.0 - DRAG;
    motion.spin *= 1.0 - DRAG;
  }

  /** Pushes the body's box away from each other body's box nearer than the preferred length. */
  static void applyRepulsion(ForceLayout layout, PhysicsGraph body, Motion motion,
      boolean[] visited) {
    mark(body, visited);
    Rectangle2D own = layout.box(body);
    for (PhysicsGraph other : layout.bodies) {
      if (other == body) {
        continue;
      }
      Rectangle2D box = layout.box(other);
      double gapX = Math.max(box.getMinX() - own.getMaxX(), own.getMinX() - box.getMaxX());
      double gapY = Math.max(box.getMinY() - own.getMaxY(), own.getMinY() - box.getMaxY());
      double gap = Math.max(Math.max(gapX, gapY), 1.0);
      if (gap < layout.length) {
        double vx = own.getCenterX() - box.getCenterX();
        double vy = own.getCenterY() - box.getCenterY();
        double d = Math.max(Math.hypot(vx, vy), 1.0);
        double f = layout.length * layout.length / gap;
        motion.dx += vx / d * f;
        motion.dy += vy / d * f;
      }
    }
  }

  /**
   * Pulls the whole body along each edge that leaves it, as hard as the edge's length squared
   * over the preferred length.
   */
  static void applyAttraction(ForceLayout layout, PhysicsGraph body, Motion motion,
      boolean[] visited) {
    mark(body, visited);
    for (PortCursor nc = body.nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode v = nc.current();
      for (EdgeCursor ec = v.edges(); ec.hasNext(); ec.next()) {
        GraphNode w = ec.current().opposite(v);
        if (!visited[w.index()]) {
          double vx = layout.graph.getX(w) - layout.graph.getX(v);
          double vy = layout.graph.getY(w) - layout.graph.getY(v);
          double d = Math.hypot(vx, vy);
          motion.dx += vx * d / layout.length;
          motion.dy += vy * d / layout.length;
        }
      }
    }
  }

  /** Lets each edge between a listed node outside the body and a body node pull that node. */
  static void applyEdgeForces(ForceLayout layout, NodeList nodes, PhysicsGraph body,
      Motion motion, boolean[] visited) {
    mark(body, visited);
    body.measure(layout.graph);
    for (PortCursor nc = nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode u = nc.current();
      if (visited[u.index()]) {
        continue;
      }
      for (EdgeCursor ec = u.edges(); ec.hasNext(); ec.next()) {
        GraphNode v = ec.current().opposite(u);
        if (visited[v.index()]) {
          double vx = layout.graph.getX(u) - layout.graph.getX(v);
          double vy = layout.graph.getY(u) - layout.graph.getY(v);
          double d = Math.hypot(vx, vy);
          layout.push(body, motion, v, vx * d / layout.length, vy * d / layout.length);
        }
      }
    }
  }

  /** Lets each listed node outside the body push every body node away. */
  static void applyNodeForces(ForceLayout layout, NodeList nodes, PhysicsGraph body,
      Motion motion, boolean[] visited) {
    mark(body, visited);
    body.measure(layout.graph);
    for (PortCursor nc = nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode u = nc.current();
      if (visited[u.index()]) {
        continue;
      }
      for (PortCursor bc = body.nodes.nodes(); bc.hasNext(); bc.next()) {
        GraphNode v = bc.current();
        double vx = layout.graph.getX(v) - layout.graph.getX(u);
        double vy = layout.graph.getY(v) - layout.graph.getY(u);
        double d = Math.max(Math.hypot(vx, vy), 1.0);
        double f = layout.length * layout.length / d;
        layout.push(body, motion, v, vx / d * f, vy / d * f);
      }
    }
  }

  // A force on one node shifts the body by its share and turns it by its torque over the spread.
  private void push(PhysicsGraph body, Motion motion, GraphNode v, double fx, double fy) {
    motion.dx += fx / body.nodes.size();
    motion.dy += fy / body.nodes.size();
    if (body.spread > 0.0) {
      double rx = graph.getX(v) - body.centerX;
      double ry = graph.getY(v) - body.centerY;
      motion.spin += (rx * fy - ry * fx) / body.spread;
    }
  }

  private Rectangle2D box(PhysicsGraph body) {
    Rectangle2D box = null;
    for (PortCursor nc = body.nodes.nodes(); nc.hasNext(); nc.next()) {
      GraphNode v = nc.current();
      double w = graph.nodeWidth(v);
      double h = graph.nodeHeight(v);
      Rectangle2D r = new Rectangle2D.Double(graph.getX(v) - w / 2, graph.getY(v) - h / 2, w, h);
      if (box == null) {
        box = r;
      } else {
        box.add(r);
      }
    }
    return box;
  }

  private static void mark(PhysicsGraph body, boolean[] visited) {
    for (PortCursor nc = body.nodes.nodes(); nc.hasNext(); nc.next()) {
      visited[nc.current().index()] = true;
    }
  }
}
