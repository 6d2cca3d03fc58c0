package app.table;

import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.graph.PortCursor;

import java.util.Iterator;

/**
 * What lies at a point of a graph. Seven kinds of element are looked for: bends, node ports, node
 * labels, edge labels, nodes, edges and the ports that edge ends are bound to. For each kind the
 * element painted last wins.
 */
public class HitInfo {
  public static final int BEND = 0;
  public static final int NODE_PORT = 1;
  public static final int NODE_LABEL = 2;
  public static final int EDGE_LABEL = 3;
  public static final int NODE = 4;
  public static final int EDGE = 5;
  public static final int EDGE_PORT = 6;

  private final RealizedGraph graph;
  private final double x;
  private final double y;
  private GraphNode hitNode;
  private Edge hitEdge;
  private Bend hitBend;
  private ObjectStreamContext hitLabel;
  private NodePort hitPort;

  /**
   * Looks at the point for each kind, in the order given: <code>rankOfBend</code> to
   * <code>rankOfEdgePort</code> give each kind's place in that order. With <code>firstOnly</code>
   * the search ends at the first kind that is hit.
   */
  public HitInfo(RealizedGraph graph, double x, double y, boolean firstOnly, int rankOfBend,
      int rankOfNodePort, int rankOfNodeLabel, int rankOfEdgeLabel, int rankOfNode, int rankOfEdge,
      int rankOfEdgePort) {
    this.graph = graph;
    this.x = x;
    this.y = y;
    int[] ranks = {rankOfBend, rankOfNodePort, rankOfNodeLabel, rankOfEdgeLabel, rankOfNode, rankOfEdge,
        rankOfEdgePort};
    for (int rank = 0; rank < ranks.length; rank++) {
      for (int kind = 0; kind < ranks.length; kind++) {
        if (ranks[kind] == rank && find(kind) && firstOnly) {
          return;
        }
      }
    }
  }

  /** A label is hit only where render paints it: visible, with a box that is not empty. */
  private boolean labelHit(ObjectStreamContext label) {
    Waypoint b = label.getPosition();
    return label.isVisible() && (b.getWidth() > 0 || b.getHeight() > 0) && label.contains(x, y);
  }

  private boolean find(int kind) {
    for (PortCursor nc = graph.nodes(); kind <= NODE && nc.ok(); nc.next()) {
      NodeBox r = graph.getNodeRealizer(nc.node());
      if (kind == NODE && r.contains(x, y)) {
        hitNode = nc.node();
      } else if (kind == NODE_LABEL) {
        for (int i = 0; i < r.labelCount(); i++) {
          if (labelHit(r.getLabel(i))) {
            hitLabel = r.getLabel(i);
          }
        }
      } else if (kind == NODE_PORT) {
        for (Iterator it = r.ports(); it.hasNext(); ) {
          NodePort p = (NodePort) it.next();
          if (p.contains(x, y)) {
            hitPort = p;
          }
        }
      }
    }
    for (EdgeCursor ec = graph.edges(); kind != NODE && kind != NODE_PORT && kind != NODE_LABEL && ec.ok(); ec.next()) {
      BendPath r = graph.getEdgeRealizer(ec.edge());
      if (kind == EDGE && r.contains(x, y)) {
        hitEdge = ec.edge();
      } else if (kind == BEND && r.bendAt(x, y) != null) {
        hitBend = r.bendAt(x, y);
      } else if (kind == EDGE_LABEL) {
        for (int i = 0; i < r.labelCount(); i++) {
          if (labelHit(r.getLabel(i))) {
            hitLabel = r.getLabel(i);
          }
        }
      } else if (kind == EDGE_PORT) {
        NodePort[] ends = {r.sourcePort, r.targetPort};
        for (NodePort p : ends) {
          if (p != null && p.contains(x, y)) {
            hitPort = p;
          }
        }
      }
    }
    switch (kind) {
      case BEND:
        return hitBend != null;
      case NODE:
        return hitNode != null;
      case EDGE:
        return hitEdge != null;
      case NODE_LABEL:
      case EDGE_LABEL:
        return hitLabel != null;
      default:
        return hitPort != null;
    }
  }

  public boolean hasHitNodes() {
    return hitNode != null;
  }

  public GraphNode getHitNode() {
    return hitNode;
  }

  public boolean hasHitEdges() {
    return hitEdge != null;
  }

  public Edge getHitEdge() {
    return hitEdge;
  }

  public boolean hasHitBends() {
    return hitBend != null;
  }

  public Bend getHitBend() {
    return hitBend;
  }

  public boolean hasHitLabels() {
    return hitLabel != null;
  }

  /** Returns the hit node or edge label. */
  public ObjectStreamContext getHitLabel() {
    return hitLabel;
  }

  public boolean hasHitPorts() {
    return hitPort != null;
  }

  public NodePort getHitPort() {
    return hitPort;
  }
}
