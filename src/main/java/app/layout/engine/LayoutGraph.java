/*
 * Mirrors a LayoutModel as LayoutNode objects, one per graph node, stored under the node's index,
 * with padded sizes and a fixed flag read from the LayoutKeys.FIXED data map. Callers add
 * LayoutEdge links with addEdge, total them with stepEdges, and clear them with resetEdges so the
 * next pass can reuse the same edge objects. writePositions copies the centres of the movable
 * nodes back to the model.
 */
package app.layout.engine;

import app.geom.Point2;
import app.graph.DataProvider;
import app.graph.GraphNode;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.LayoutModel;

import java.util.ArrayList;

class LayoutGraph {
  private final LayoutModel graph;
  private final LayoutNode[] layoutNodes;
  private final NodeList nodeList;
  /**
   * Pool of edge objects. Only the first edgeCount entries are live; later entries stay for
   * addEdge to reuse.
   */
  private ArrayList edges;
  private ArrayList movableNodes;
  private int edgeCount;

  LayoutGraph(LayoutModel graph, double padding) {
    boolean flag = Flags.enabled;
    this.graph = graph;
    edgeCount = 0;
    edges = new ArrayList(graph.countNodes() << 2);
    layoutNodes = new LayoutNode[graph.countNodes()];
    movableNodes = new ArrayList(graph.countNodes());
    nodeList = new NodeList();
    // When the model has no such map, fixedMap is null and every node counts as movable.
    DataProvider fixedMap = graph.nodeMap(LayoutKeys.FIXED);
    PortCursor cursor = graph.nodeCursor();

    while (cursor.hasNext()) {
      GraphNode node = cursor.current();
      boolean fixed = fixedMap != null && fixedMap.getBool(node);
      LayoutNode layoutNode = new LayoutNode(node, fixed, graph.nodePosition(node), graph.nodeWidth(node) + padding, graph.nodeHeight(node) + padding);
      if (!fixed) {
        movableNodes.add(layoutNode);
      }

      // Nodes are stored by node.index(), so indices must lie below countNodes().
      layoutNodes[node.index()] = layoutNode;
      nodeList.add(layoutNode);
      cursor.next();
      if (flag) {
        break;
      }
    }
  }

  public LayoutModel getGraph() {
    return graph;
  }

  public Point2 getNodePoint(GraphNode node) {
    return getLayoutNode(node).getCenter();
  }

  public LayoutNode getLayoutNode(GraphNode node) {
    return getLayoutNodeAt(node.index());
  }

  public LayoutNode getLayoutNodeAt(int index) {
    return layoutNodes[index];
  }

  public LayoutNode[] getLayoutNodes() {
    // Only the array is new; the LayoutNode objects are shared with this graph.
    LayoutNode[] copy = new LayoutNode[layoutNodes.length];
    System.arraycopy(layoutNodes, 0, copy, 0, layoutNodes.length);
    return copy;
  }

  // sums the edge lengths, also as displacement of each edge's end nodes, skipping edges between fixed nodes
  public double stepEdges() {
    boolean flag = Flags.enabled;
    double total = 0.0D;
    int index = 0;

    while (true) {
      if (index < layoutNodes.length) {
        // resetDisplacement moves the last total into previousDisplacement and clears the moved
        // flag, so successive passes can be compared.
        layoutNodes[index].resetDisplacement();
        ++index;
        if (flag) {
          break;
        }
        if (!flag) {
          continue;
        }
      }
      index = 0;
      break;
    }

    while (index < edgeCount) {
      LayoutEdge edge = (LayoutEdge) edges.get(index);
      LayoutNode source = edge.source();
      LayoutNode target = edge.target();
      // An edge of length 5 from a movable node to a fixed one adds 5 to both ends and to the
      // total; an edge between two fixed nodes adds nothing.
      if (!source.isFixed() || !target.isFixed()) {
        double length = edge.length();
        source.addDisplacement(length);
        target.addDisplacement(length);
        total += length;
      }

      ++index;
      if (flag) {
        break;
      }
    }

    return total;
  }

  public LayoutEdge getEdge(int index) {
    return (LayoutEdge) edges.get(index);
  }

  public NodeList getNodeList() {
    return nodeList;
  }

  public int getNodeCount() {
    return layoutNodes.length;
  }

  public int getEdgeCount() {
    return edgeCount;
  }

  public ArrayList getMovableNodes() {
    return movableNodes;
  }

  // reuses a previously created edge object when one is available
  public LayoutEdge addEdge(LayoutNode source, LayoutNode target) {
    LayoutEdge edge;
    // While edgeCount is below the pool size, the stored edge is reassigned instead of allocating;
    // otherwise a new edge is appended.
    if (edgeCount < edges.size()) {
      edge = (LayoutEdge) edges.get(edgeCount);
      edge.setSource(source);
      edge.setTarget(target);
      if (!Flags.enabled) {
        ++edgeCount;
        source.addEdge(edge);
        target.addEdge(edge);
        return edge;
      }
    }

    edge = new LayoutEdge(source, target);
    edges.add(edge);
    ++edgeCount;
    source.addEdge(edge);
    target.addEdge(edge);
    return edge;
  }

  public void writePositions() {
    boolean flag = Flags.enabled;
    int index = 0;

    // Fixed nodes are not written, so they keep their model positions.
    while (index < movableNodes.size()) {
      LayoutNode layoutNode = (LayoutNode) movableNodes.get(index);
      graph.setPosition(layoutNode.getNode(), layoutNode.getX(), layoutNode.getY());
      ++index;
      if (flag) {
        break;
      }
    }

  }

  public void resetEdges() {
    boolean flag = Flags.enabled;
    // Edge objects stay in the pool. Each node's own edge list is cleared so that later addEdge
    // calls rebuild it.
    edgeCount = 0;
    int index = 0;

    while (index < layoutNodes.length) {
      layoutNodes[index].clearEdges();
      ++index;
      if (flag) {
        break;
      }
    }

  }
}
