package app.graph;

import app.layout.DefaultCopyFactory;
import app.util.GraphCopyFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed graph. Nodes and edges keep the order of their creation; a hidden element leaves the
 * graph's sequences until it is shown again.
 */
public class GraphContext {
  /** Places an edge end before its reference edge. */
  public static final int BEFORE = 0;
  /** Places an edge end after its reference edge. */
  public static final int AFTER = 1;

  private final ArrayList<GraphNode> nodes = new ArrayList<>();
  private final ArrayList<Edge> edges = new ArrayList<>();
  private final ArrayList<GraphEventListener> listeners = new ArrayList<>();
  private final Map<Object, DataProvider> dataProviders = new LinkedHashMap<>();

  /** Creates an empty graph. */
  public GraphContext() {
  }

  /**
   * Creates a graph that holds copies of the nodes of <code>selection</code> (read from its
   * current position) and of the pattern's edges between them, made by {@link #createCopyFactory()}.
   */
  public GraphContext(GraphContext pattern, ElementCursor selection) {
    GraphCopyFactory factory = createCopyFactory();
    factory.preCopy(this, pattern);
    Map<Object, GraphNode> nodeMap = new HashMap<>();
    Map<Object, Edge> edgeMap = new HashMap<>();
    for (; selection.ok(); selection.next()) {
      Object o = selection.current();
      if (o instanceof GraphNode && ((GraphNode) o).getGraph() == pattern) {
        nodeMap.put(o, factory.copyNode(this, (GraphNode) o));
      }
    }
    for (EdgeCursor ec = pattern.edges(); ec.ok(); ec.next()) {
      Edge e = ec.edge();
      GraphNode s = nodeMap.get(e.source());
      GraphNode t = nodeMap.get(e.target());
      if (s != null && t != null) {
        edgeMap.put(e, factory.copyEdge(this, s, t, e));
      }
    }
    factory.postCopy(this, pattern, nodeMap, edgeMap);
  }

  /** Returns the factory the copying constructor uses. */
  protected GraphCopyFactory createCopyFactory() {
    return new DefaultCopyFactory();
  }

  /** Returns a copy of this graph. */
  public GraphContext createCopy() {
    return new GraphContext(this, nodes());
  }

  /** Returns a new empty graph of this type. */
  public GraphContext createGraph() {
    return new GraphContext();
  }

  /** Inserts a new node. */
  public GraphNode createNode() {
    GraphNode v = new GraphNode(this);
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.NODE_CREATION, v));
    }
    return v;
  }

  /** Inserts a new edge from <code>v</code> to <code>w</code>. */
  public Edge createEdge(GraphNode v, GraphNode w) {
    Edge e = new Edge(this, v, null, w, null, AFTER, AFTER);
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.EDGE_CREATION, e));
    }
    return e;
  }

  void addNode(GraphNode v) {
    v.index = nodes.size();
    nodes.add(v);
  }

  void addEdge(Edge e, Edge sourceRef, int sourceDir, Edge targetRef, int targetDir) {
    e.index = edges.size();
    edges.add(e);
    insert(e.source.outEdges, e, sourceRef, sourceDir);
    insert(e.target.inEdges, e, targetRef, targetDir);
  }

  private static void insert(List<Edge> list, Edge e, Edge ref, int dir) {
    int i = ref == null ? -1 : list.indexOf(ref);
    if (i < 0) {
      list.add(e);
    } else {
      list.add(dir == BEFORE ? i : i + 1, e);
    }
  }

  private static <T> void removeIfPresent(List<T> list, T o) {
    int i = list.indexOf(o);
    if (i >= 0) {
      list.remove(i);
    }
  }

  private void reindexNodes() {
    for (int i = 0; i < nodes.size(); i++) {
      nodes.get(i).index = i;
    }
  }

  private void reindexEdges() {
    for (int i = 0; i < edges.size(); i++) {
      edges.get(i).index = i;
    }
  }

  /** Returns whether the element is part of this graph and not hidden. */
  public boolean contains(Object element) {
    if (element instanceof GraphNode) {
      GraphNode v = (GraphNode) element;
      return v.graph == this && v.index >= 0;
    }
    if (element instanceof Edge) {
      Edge e = (Edge) element;
      return e.graph == this && e.index >= 0;
    }
    return false;
  }

  /** Takes the edge out of the graph until {@link #showEdge(Edge)} puts it back. */
  public void hideEdge(Edge e) {
    if (!contains(e)) {
      return;
    }
    edges.remove(e.index);
    e.index = -1;
    reindexEdges();
    removeIfPresent(e.source.outEdges, e);
    removeIfPresent(e.target.inEdges, e);
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.EDGE_REMOVAL, e));
    }
  }

  /** Puts a hidden edge back; both its nodes must be in the graph. */
  public void showEdge(Edge e) {
    if (e.graph != this || contains(e)) {
      return;
    }
    addEdge(e, null, AFTER, null, AFTER);
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.EDGE_CREATION, e));
    }
  }

  /** Takes the node and its edges out of the graph. {@link #showNode(GraphNode)} puts the node back, the edges stay hidden. */
  public void hideNode(GraphNode v) {
    if (!contains(v)) {
      return;
    }
    for (Edge e : adjacentEdges(v)) {
      hideEdge(e);
    }
    nodes.remove(v.index);
    v.index = -1;
    reindexNodes();
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.NODE_REMOVAL, v));
    }
  }

  /** Puts a hidden node back. */
  public void showNode(GraphNode v) {
    if (v.graph != this || contains(v)) {
      return;
    }
    addNode(v);
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.NODE_CREATION, v));
    }
  }

  private List<Edge> adjacentEdges(GraphNode v) {
    List<Edge> all = new ArrayList<>(v.outEdges);
    for (Edge e : v.inEdges) {
      if (!all.contains(e)) {
        all.add(e);
      }
    }
    return all;
  }

  /** Removes the edge from the graph. */
  public void removeEdge(Edge e) {
    if (contains(e)) {
      hideEdge(e);
      e.onRemove();
    }
  }

  /** Removes the node and all its edges from the graph. */
  public void removeNode(GraphNode v) {
    if (contains(v)) {
      for (Edge e : adjacentEdges(v)) {
        removeEdge(e);
      }
      hideNode(v);
    }
  }

  /** Removes all nodes and edges. */
  public void clear() {
    for (PortCursor nc = nodes(); nc.ok(); nc.next()) {
      removeNode(nc.node());
    }
  }

  /** Reverses the edge: source and target change places, so a second call restores it. */
  public void reverseEdge(Edge e) {
    changeEdge(e, e.target, null, AFTER, e.source, null, AFTER);
  }

  /**
   * Connects the edge to new end nodes, placing each end {@link #BEFORE} or {@link #AFTER} its
   * reference edge.
   */
  public void changeEdge(Edge e, GraphNode source, Edge sourceRef, int sourceDir, GraphNode target,
      Edge targetRef, int targetDir) {
    removeIfPresent(e.source.outEdges, e);
    removeIfPresent(e.target.inEdges, e);
    e.source = source;
    e.target = target;
    if (contains(e)) {
      insert(source.outEdges, e, sourceRef, sourceDir);
      insert(target.inEdges, e, targetRef, targetDir);
    }
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.EDGE_CHANGE, e));
    }
  }

  /** Connects the edge to the new source <code>v</code> and target <code>w</code>. */
  public void reconnectEdge(Edge e, GraphNode v, GraphNode w) {
    changeEdge(e, v, null, AFTER, w, null, AFTER);
  }

  /** Returns a cursor over the nodes. */
  public PortCursor nodes() {
    return new PortCursor(nodes.toArray());
  }

  /** Returns a cursor over the edges. */
  public EdgeCursor edges() {
    return new EdgeCursor(edges.toArray());
  }

  public int getNodeCount() {
    return nodes.size();
  }

  public int getEdgeCount() {
    return edges.size();
  }

  /** Registers a listener for structural changes. */
  public void addGraphEventListener(GraphEventListener l) {
    listeners.add(l);
  }

  public void removeGraphEventListener(GraphEventListener l) {
    listeners.remove(l);
  }

  /** Returns whether a listener for structural changes is registered. */
  public boolean hasGraphListeners() {
    return !listeners.isEmpty();
  }

  /** Sends the event to every registered {@link GraphEventListener}. */
  public void fireGraphEvent(GraphEvent e) {
    for (GraphEventListener l : listeners.toArray(new GraphEventListener[0])) {
      l.onGraphEvent(e);
    }
  }

  /** Opens a group of changes that listeners may treat as one; closed by {@link #firePostEvent()}. */
  public void firePreEvent() {
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.PRE_EVENT, null));
    }
  }

  /** Closes the group of changes opened by {@link #firePreEvent()}. */
  public void firePostEvent() {
    if (hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.POST_EVENT, null));
    }
  }

  /** Registers the provider under the key, in place of any provider registered there before. */
  public void addDataProvider(Object key, DataProvider provider) {
    dataProviders.put(key, provider);
  }

  /** Returns the provider registered under the key, or <code>null</code>. */
  public DataProvider getDataProvider(Object key) {
    return dataProviders.get(key);
  }

  /** Removes the provider registered under the key. */
  public void removeDataProvider(Object key) {
    dataProviders.remove(key);
  }

  /** Returns the keys that providers are registered under, in the order of registration. */
  public Object[] getDataProviderKeys() {
    return dataProviders.keySet().toArray();
  }

  /** Releases the map: it is no longer registered under any key. */
  public void disposeMap(DataMap map) {
    dataProviders.values().removeIf(p -> p == map);
  }
}
