package app.table;

import app.geom.Point2;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.ElementCursor;
import app.graph.ElementList;
import app.graph.GraphContext;
import app.graph.GraphEvent;
import app.graph.GraphNode;
import app.graph.NodeIntMap;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.AbstractLayoutGraph;
import app.layout.EdgeLabelLayout;
import app.layout.EdgeLayout;
import app.layout.LayoutSupport;
import app.layout.NodeLabelLayout;
import app.layout.NodeLayout;
import app.table.hierarchy.HierarchyManager;
import app.table.model.ModelManager;
import app.util.GraphCopyFactory;

import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealizedGraph extends AbstractLayoutGraph
{

  /**
   * A flag that can be passed to
   * {@link #resetEdgeRealizer(Edge, int)} to indicate that all
   * {@link Bend}s and the end points should be preserved.
   */
  public static final int FLAG_BENDS = 2;

  /**
   * A flag that can be passed to
   * {@link #resetEdgeRealizer(Edge, int)} to indicate that the
   * {@link Waypoint} positions of the labels should be preserved.
   */
  public static final int FLAG_LABELS = 4;

  /**
   * A flag that can be passed to
   * {@link #resetEdgeRealizer(Edge, int)} to indicate that the
   * {@link NodePort}s should be preserved.
   */
  public static final int FLAG_PORTS = 16;

  /**
   * A flag that can be passed to
   * {@link #resetEdgeRealizer(Edge, int)} to indicate that the
   * {@link Arrow}s should be preserved.
   */
  public static final int FLAG_ARROWS = 32;

  /**
   * A flag that can be passed to
   * {@link #resetEdgeRealizer(Edge, int)} to indicate that all
   * information should be preserved.
   */
  public static final int ALL_FLAGS = -1;


  /**
   * Creates a new empty <code>RealizedGraph</code>.
   */
  public RealizedGraph()
  {
    // Both the empty graph and the copying constructors go through initRealizers, so every
    // instance starts with fresh client, input mode and listener lists.
    initRealizers(new DefaultNodeBox(), new DefaultBendPath());
  }

  /**
   * Creates a new RealizedGraph from the specified <code>RealizedGraph</code>.
   * @param pattern the specified RealizedGraph instance
   */
  public RealizedGraph(RealizedGraph pattern)
  {
    this(pattern, pattern.nodes());
  }

  /**
   * Creates a new RealizedGraph from the specified pattern.
   * The default realizers are copies of the pattern's default realizers.
   * @param pattern the specified graph to construct this one from
   * @param selection the element subset that should be transferred to the new graph instance
   */
  public RealizedGraph(RealizedGraph pattern, ElementCursor selection)
  {
    // The superclass copies the selected elements; the default realizers are then taken from
    // createCopy on the pattern's defaults, so changing this graph's defaults leaves the pattern's
    // alone.
    super(pattern, selection);
    initRealizers(pattern.defaultNodeRealizer.createCopy(), pattern.defaultEdgeRealizer.createCopy());
  }

  private void initRealizers(NodeBox nodeRealizer, BendPath edgeRealizer)
  {
    defaultNodeRealizer = nodeRealizer;
    defaultEdgeRealizer = edgeRealizer;
    inputModeList = new ElementList();
    clientList = new ElementList();
    selectionListeners = new ArrayList<>();
    graphListeners = new ArrayList<>();
  }

  /**
   * Returns a new copy factory for this graph type.
   */
  protected GraphCopyFactory createCopyFactory()
  {
    return new GenericRealizerFactory();
  }

  /**
   * Returns a copy of this graph.
   */
  public GraphContext createCopy()
  {
    return new RealizedGraph(this);
  }

  /**
   * Returns a new empty instance of this graph type.
   */
  public GraphContext createGraph()
  {
    return new RealizedGraph();
  }


  /**
   * Changes the edge and refreshes its {@link BendPath}.
   */
  public void changeEdge(Edge e, GraphNode source, Edge sourceRef, int sourceDir, GraphNode target, Edge targetRef, int targetDir)
  {
    // The realizer is refreshed after the structural change so it reflects the new end nodes;
    // edges without a realizer are skipped.
    super.changeEdge(e, source, sourceRef, sourceDir, target, targetRef, targetDir);
    BendPath pRealizer = getEdgeRealizer(e);
    if(pRealizer != null) {
      pRealizer.refresh();
    }
  }

  /**
   * Reconnects the edge and refreshes its {@link BendPath}.
   */
  public void reconnectEdge(Edge edge, GraphNode source, GraphNode target)
  {
    // Same as changeEdge: refresh only after the superclass has reconnected the edge.
    super.reconnectEdge(edge, source, target);
    BendPath pRealizer = getEdgeRealizer(edge);
    if(pRealizer != null) {
      pRealizer.refresh();
    }
  }

  /**
   * Resets the edge and restores the pieces of information
   * selected by the specified flags.
   * @param edge the edge representation under consideration.
   * @param flags specifies pieces of information
   * that should be preserved. See {@link #FLAG_LABELS}, {@link #FLAG_PORTS},
   * {@link #FLAG_BENDS}, {@link #FLAG_ARROWS}.
   * This parameter may be zero ( {@link #NO_FLAGS}) or a bit mask composed
   * of the above named flags ( <code>ALL_FLAGS</code> preserves all of them).
   * @see #FLAG_BENDS
   */
  public void resetEdgeRealizer(Edge edge, int flags)
  {
    boolean dummy = NodeBox.guard;
    // Each flag is a single bit, so masks combine with |; ALL_FLAGS (-1) has every bit set and
    // passes every test, NO_FLAGS (0) passes none.
    boolean bendsKept = (flags & FLAG_BENDS) == FLAG_BENDS;
    boolean portsKept = (flags & FLAG_PORTS) == FLAG_PORTS;
    boolean arrowsKept = (flags & FLAG_ARROWS) == FLAG_ARROWS;
    boolean labelsKept = (flags & FLAG_LABELS) == FLAG_LABELS;
    BendPath realizer = getEdgeRealizer(edge);

    // Everything to be kept is captured before resetEdge runs, because the reset rebuilds the
    // edge's realizer state and would discard it. Labels are stored as world positions, not model
    // parameters.
    Waypoint[] labelsPositions = null;
    if(labelsKept) {
      labelsPositions = new Waypoint[realizer.labelCount()];
      for(int i = 0, length = labelsPositions.length; i < length; i++) {
        labelsPositions[i] = realizer.getLabel(i).getPosition();
        if(dummy) {
          break;
        }
      }
    }

    // Ports and end points are read whether or not they are kept; end points are restored only
    // under FLAG_BENDS, and ports only under FLAG_PORTS.
    NodePort startPort = NodePort.sourcePortOf(realizer);
    NodePort endPort = NodePort.targetPortOf(realizer);
    Point2 source = realizer.getSourcePoint();
    Point2 target = realizer.getTargetPoint();
    Bend bends[] = null;
    if(bendsKept) {
      bends = new Bend[realizer.bendCount()];
      for(int i = 0; i < bends.length; i++) {
        bends[i] = realizer.getBend(i);
        if(dummy) {
          break;
        }
      }
    }

    Arrow startArrow = realizer.getSourceArrow();
    Arrow endArrow = realizer.getTargetArrow();

    // From here on the captured values are written back to the same realizer object obtained
    // before the reset.
    resetEdge(edge);

    if(arrowsKept) {
      realizer.setSourceArrow(startArrow);
      realizer.setTargetArrow(endArrow);
    }

    //restore bends and end points
    if(bendsKept) {
      if(bends.length > 0) {
        realizer.clearBends();
        realizer.insertBend(bends[0], null, BendPath.AFTER);
        for(int i = 1, length = bends.length; i < length; ++i) {
          realizer.insertBend(bends[i], bends[i - 1], BendPath.AFTER);
          if(dummy) {
            break;
          }
        }
      }
      // End points are restored after the bends so the final source and target points are the
      // saved ones.
      realizer.setSourcePoint(source);
      realizer.setTargetPoint(target);
    }

    // Without FLAG_PORTS both ports are explicitly cleared, so the edge always leaves this method
    // without ports it was not asked to keep.
    if(portsKept) {
      NodePort.setSourcePort(startPort, realizer);
      NodePort.setTargetPort(endPort, realizer);
      if(dummy) {
        NodePort.setTargetPort(null, realizer);
        NodePort.setSourcePort(null, realizer);
      }
    } else {
      NodePort.setTargetPort(null, realizer);
      NodePort.setSourcePort(null, realizer);
    }

    //restore old label placements
    if(labelsKept) {
      // Labels are matched by index, so the i-th saved position goes to the i-th label after the
      // reset. toParameter converts each world position back into the label's own model parameter.
      for(int i = 0, length = labelsPositions.length; i < length; i++) {
        EdgeLabel label = realizer.getLabel(i);
        label.setParameter(label.toParameter(labelsPositions[i]));
        if(dummy) {
          return;
        }
      }
    }
  }

  /**
   * Resets the edge's realizer in place to the default edge realizer. The labels stay and move
   * back to their default place.
   */
  protected void resetEdge(Edge edge)
  {
    getEdgeRealizer(edge).resetFrom(defaultEdgeRealizer);
  }

  /**
   * Sets the model manager.
   * @param mm the model manager to set. May be <code>null</code>.
   * @see #getModelManager()
   */
  public void setModelManager(ModelManager mm)
  {
    modelManager = mm;
  }

  /**
   * Returns the model manager.
   * @return the model manager or <code>null</code>.
   * @see #setModelManager(ModelManager)
   */
  public ModelManager getModelManager()
  {
    return modelManager;
  }

  /**
   * Returns the model manager if it also keeps the inter-edges of the hierarchy, else
   * <code>null</code>.
   */
  public HierarchyManager getHierarchyManager()
  {
    return modelManager instanceof HierarchyManager ? (HierarchyManager) modelManager : null;
  }

  public Edge createEdge(GraphNode source, GraphNode target)
  {
    // Each new edge gets its own createCopy of the default realizer rather than the default
    // instance itself.
    return createEdge(source, target, defaultEdgeRealizer.createCopy());
  }

  public Edge createEdge(GraphNode source, GraphNode target, BendPath lineType)
  {
    return createEdge(source, null, target, null, 0, 0, lineType);
  }

  public Edge createEdge(GraphNode source, Edge sourceRef, GraphNode target, Edge targetRef, int sourceDir, int targetDir)
  {
    return createEdge(source, sourceRef, target, targetRef, sourceDir, targetDir, defaultEdgeRealizer.createCopy());
  }

  /**
   * Inserts a new edge into this <code>Graph</code>
   * and associates the specified <code>lineType</code> with it.
   * @param lineType the {@link BendPath} to
   * be used for displaying the edge.
   * @return the newly created edge representation.
   */
  public Edge createEdge(GraphNode source, Edge sourceRef, GraphNode target, Edge targetRef, int sourceDir, int targetDir, BendPath lineType)
  {
    // The graph event is built only when listeners exist, so edge creation without listeners
    // allocates no event.
    BoundEdge newEdge = new BoundEdge(this, source, sourceRef, target, targetRef, sourceDir, targetDir, lineType);
    if(hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.EDGE_CREATION, newEdge));
    }
    return newEdge;
  }

  /**
   * Inserts a new default node into this <code>Graph</code>.
   * @return the newly created node representation.
   */
  public GraphNode createNode()
  {
    // As with edges, every node gets its own createCopy of the default node realizer.
    return createNode(defaultNodeRealizer.createCopy());
  }

  /**
   * Inserts a new node into this <code>Graph</code>
   * at the specified location.
   * @param x  the x-coordinate in the world coordinate system
   * @param y  the y-coordinate in the world coordinate system
   * @return the newly created node representation.
   */
  public GraphNode createNode(double x, double y)
  {
    NodeBox realizer = defaultNodeRealizer.createCopy();
    realizer.setCenter(x, y);
    return createNode(realizer);
  }

  /**
   * Inserts a new node into this <code>Graph</code>
   * at the specified location and with the specified label.
   * @param x  the x-coordinate in the world coordinate system
   * @param y  the y-coordinate in the world coordinate system
   * @param label  the initial label text, or <code>null</code> for none
   * @return the newly created node representation.
   */
  public GraphNode createNode(double x, double y, String label)
  {
    NodeBox realizer = defaultNodeRealizer.createCopy();
    realizer.setCenter(x, y);
    if(label != null) {
      realizer.setLabelText(label);
    }
    return createNode(realizer);
  }

  /**
   * Inserts a new node into this <code>Graph</code>
   * at the specified location and with the specified size and label.
   * @param x  the x-coordinate in the world coordinate system
   * @param y  the y-coordinate in the world coordinate system
   * @param w  the width of the node
   * @param h  the height of the node
   * @param label the initial label, or <code>null</code> for none
   * @return the newly created node representation.
   */
  public GraphNode createNode(double x, double y, double w, double h, String label)
  {
    NodeBox realizer = defaultNodeRealizer.createCopy();
    // The size is set before the center so the center ends up at (x, y) whatever point setSize
    // keeps fixed while resizing.
    realizer.setSize(w, h);
    realizer.setCenter(x, y);
    if(label != null) {
      realizer.setLabelText(label);
    }
    return createNode(realizer);
  }

  /**
   * Inserts a new node into this <code>Graph</code>.
   * @param nodeType the {@link NodeBox} to
   *  be used for displaying the node.
   * @return the newly created node representation.
   */
  public GraphNode createNode(NodeBox nodeType)
  {
    // Like createEdge, the creation event is only fired when graph listeners are registered.
    BoundNode newNode = new BoundNode(this, nodeType);
    if(hasGraphListeners()) {
      fireGraphEvent(new GraphEvent(this, GraphEvent.NODE_CREATION, newNode));
    }
    return newNode;
  }

  /**
   * Returns the union of all node and edge realizer bounds. The start rectangle has width and
   * height -1; if the graph has no nodes or edges that rectangle is returned unchanged.
   */
  public Rectangle getBoundingBox()
  {
    boolean dummy = NodeBox.guard;
    Rectangle ret = new Rectangle(0, 0, -1, -1);
    PortCursor cursor = nodes();
    // Parse Nodes
    while(cursor.ok()) {
      if(dummy) {
        break;
      }
      NodeBox realizer = getNodeRealizer(cursor.node());
      realizer.calcUnionRect(ret);
      cursor.next();
      if(dummy) {
        break;
      }
    }

    //Parse Edges
    for(EdgeCursor cursor1 = edges(); cursor1.ok(); ) {
      BendPath realizer = getEdgeRealizer(cursor1.edge());
      realizer.calcUnionRect(ret);
      cursor1.next();
      if(dummy) {
        break;
      }
    }

    return ret;
  }


  /**
   * Only elements on the given layer contribute. Nodes apply the layer filter inside
   * calcUnionRect; edges are filtered here by their own layer.
   */
  public Rectangle getBoundingBox(byte layerID)
  {
    boolean dummy = NodeBox.guard;
    Rectangle ret = new Rectangle(0, 0, -1, -1);
    PortCursor cursor = nodes();
    // Parse Nodes
    while(cursor.ok()) {
      if(dummy) {
        break;
      }
      NodeBox realizer = getNodeRealizer(cursor.node());
      realizer.calcUnionRect(ret, layerID);
      cursor.next();
      if(dummy) {
        break;
      }
    }

    //Parse Edges
    for(EdgeCursor cursor1 = edges(); cursor1.ok(); ) {
      BendPath realizer = getEdgeRealizer(cursor1.edge());
      if(realizer.getLayer() == layerID) {
        realizer.calcUnionRect(ret);
      }
      cursor1.next();
      if(dummy) {
        break;
      }
    }

    return ret;
  }


  /**
   * Assigns the layer to every node realizer and every edge realizer.
   */
  public void setLayer(byte layerID)
  {
    boolean dummy = NodeBox.guard;
    PortCursor cursor = nodes();
    // Parse Nodes
    while(cursor.ok()) {
      if(dummy) {
        break;
      }
      NodeBox realizer = getNodeRealizer(cursor.node());
      realizer.setLayer(layerID);
      cursor.next();
      if(dummy) {
        break;
      }
    }

    //Parse Edges
    for(EdgeCursor cursor1 = edges(); cursor1.ok(); ) {
      BendPath realizer = getEdgeRealizer(cursor1.edge());
      realizer.setLayer(layerID);
      cursor1.next();
      if(dummy) {
        break;
      }
    }
  }

  /**
   * Moves all nodes and bends so that the bounding box starts at the
   * specified location and returns the moved bounding box.
   */
  public Rectangle moveTo(double x, double y)
  {
    // The offset is the distance from the current box corner to the target. Box at (10, 20),
    // moveTo(0, 0): everything moves by (-10, -20).
    Rectangle b = getBoundingBox();
    double offsetX = x - b.getX();
    double offsetY = y - b.getY();
    // Only nodes and bends are moved explicitly; edge geometry follows from its nodes and bends.
    moveNodes(nodes(), offsetX, offsetY);
    moveBends(bends(), offsetX, offsetY);
    // The returned box keeps its width and height; its location is truncated to int, so
    // moveTo(2.7, 3.9) reports (2, 3).
    b.setLocation((int) x, (int) y);
    return b;
  }

  /**
   * Returns the first node of this graph, or <code>null</code> if it has none.
   */
  public GraphNode firstNode()
  {
    PortCursor nc = nodes();
    return nc.ok() ? nc.node() : null;
  }

  /**
   * Returns the last node of this graph, or <code>null</code> if it has none.
   */
  public GraphNode lastNode()
  {
    PortCursor nc = nodes();
    nc.toLast();
    return nc.ok() ? nc.node() : null;
  }

  /**
   * Returns a new map that counts per node; every count starts at 0.
   */
  public NodeIntMap nodeCounters()
  {
    return new NodeIntMap();
  }

  /**
   * Returns all {@link Bend} representations
   * that are contained in this graph.
   */
  public BendCursor bends()
  {
    return new AllBendsCursor(this);
  }


  /**
   * Changes the default type for {@link NodeBox}s.
   * @see #getDefaultNodeRealizer()
   */
  public void setDefaultNodeRealizer(NodeBox defaultRealizer)
  {
    this.defaultNodeRealizer = defaultRealizer;
  }

  /**
   * Changes the default type for {@link BendPath}s.
   * @see #getDefaultEdgeRealizer()
   */
  public void setDefaultEdgeRealizer(BendPath defaultRealizer)
  {
    this.defaultEdgeRealizer = defaultRealizer;
  }

  public NodeBox getDefaultNodeRealizer()
  {
    return this.defaultNodeRealizer;
  }

  public BendPath getDefaultEdgeRealizer()
  {
    return this.defaultEdgeRealizer;
  }

  /**
   * Returns the {@link NodeBox}
   * instance that represents the specified node.
   * @param v  the node to obtain the {@link NodeBox} from.
   * @return The {@link NodeBox} used to represent the specified node
   * @see #setNodeRealizer(GraphNode, NodeBox)
   */
  public NodeBox getNodeRealizer(GraphNode v)
  {
    // The cast requires a node created by this graph type; any other node class fails with
    // ClassCastException. The same holds for edges in getEdgeRealizer.
    return ((BoundNode) v).realizer;
  }

  /**
   * Returns the {@link BendPath}
   * associated with the specified edge.
   * @param e the edge to obtain the {@link BendPath} from.
   * @return the {@link BendPath} used to represent the specified edge
   * @see #setEdgeRealizer(Edge, BendPath)
   */
  public BendPath getEdgeRealizer(Edge e)
  {
    return ((BoundEdge) e).realizer;
  }


  /**
   * Associates a realizer with the specified node.
   * @param v the node to attach the specified realizer to.
   * @param r the realizer to associate with the node.
   * @see #getNodeRealizer(GraphNode)
   * @see #setDefaultNodeRealizer(NodeBox)
   */
  public void setNodeRealizer(GraphNode v, NodeBox r)
  {
    long cdata = KEY ^ 0x3bed27271da1L;

    // The old realizer is read before it is replaced so the change event can carry both values.
    NodeBox oldRealizer = ((BoundNode) v).realizer;
    r.setNode(v);
    ((BoundNode) v).realizer = r;

    firePropertyChange(v, "realizer", oldRealizer, r);
  }

  /**
   * Associates a realizer with the specified edge.
   * @param e the edge to attach the specified realizer to.
   * @param r the {@link BendPath} to associate with the edge.
   * @see #getEdgeRealizer(Edge)
   * @see #setDefaultEdgeRealizer(BendPath)
   */
  public void setEdgeRealizer(Edge e, BendPath r)
  {
    long cdata = KEY ^ 0x29bfdfa33a94L;

    // As for nodes: bind the realizer to the edge, store it, then notify listeners with old and
    // new values.
    BendPath oldRealizer = ((BoundEdge) e).realizer;
    r.setEdge(e);
    ((BoundEdge) e).realizer = r;

    firePropertyChange(e, "realizer", oldRealizer, r);
  }

  public NodeLayout getNodeLayout(GraphNode v)
  {
    return getNodeRealizer(v);
  }

  public EdgeLayout getEdgeLayout(Edge e)
  {
    return getEdgeRealizer(e);
  }


  /**
   * Replaces the bends of the edge's realizer by bends at the given points.
   */
  public void setPoints(Edge e, List<Point2> points)
  {
    BendPath path = getEdgeRealizer(e);
    path.clearBends();
    for(Point2 p : points) {
      path.addBend(p.x, p.y);
    }
  }

  public NodeLabelLayout[] getNodeLabelLayouts(GraphNode v)
  {
    boolean dummy = NodeBox.guard;
    NodeBox realizer = getNodeRealizer(v);
    // Returns a new array of the realizer's labels at call time; later label changes are not
    // reflected in it.
    NodeLabelLayout[] ret = new NodeLabelLayout[realizer.labelCount()];
    for(int i = 0; i < ret.length; i++) {
      ret[i] = realizer.getLabel(i);
      if(dummy) {
        break;
      }
    }
    return ret;
  }

  public EdgeLabelLayout[] getEdgeLabelLayouts(Edge e)
  {
    boolean dummy = NodeBox.guard;
    BendPath realizer = getEdgeRealizer(e);
    EdgeLabelLayout[] ret = new EdgeLabelLayout[realizer.labelCount()];
    for(int i = 0; i < ret.length; i++) {
      ret[i] = realizer.getLabel(i);
      if(dummy) {
        break;
      }
    }
    return ret;
  }

  public GraphNode getLabelNode(NodeLabelLayout label)
  {
    return ((NodeLabel) label).getNode();
  }

  public Edge getLabelEdge(EdgeLabelLayout label)
  {
    return ((EdgeLabel) label).getEdge();
  }

  /**
   * Returns whether no elements are selected.
   * @see #hasSingleSelection()
   */
  public boolean isSelectionEmpty()
  {
    // Checks every selectable kind: nodes, node labels, ports, edges, bends and edge labels.
    // Returns false at the first selected element and true only after all have been visited.
    boolean dummy = NodeBox.guard;
    for(PortCursor cursor = nodes(); cursor.ok(); ) {
      GraphNode v = cursor.node();
      if(dummy) {
        break;
      }
      if(isNodeSelected(v)) {
        return false;
      }
      NodeBox r = getNodeRealizer(v);
      if(r.labelCount() > 0) {
        for(int i = 0; i < r.labelCount(); i++) {
          if(isLabelSelected((ObjectStreamContext) r.getLabel(i))) {
            return false;
          }
          if(dummy) {
            break;
          }
        }
      }
      if(r.portCount() > 0) {
        for(Iterator it = r.ports(); it.hasNext(); ) {
          if(isPortSelected((NodePort) it.next())) {
            return false;
          }
        }
      }
      cursor.next();
      if(dummy) {
        break;
      }
    }
    EdgeCursor ecur = edges();
    while(ecur.ok()) {
      Edge e = ecur.edge();
      boolean b = isEdgeSelected(e);
      if(dummy) {
        return b;
      }
      if(b) {
        return false;
      }
      BendPath r = getEdgeRealizer(e);
      if(r.bendCount() > 0) {
        for(BendCursor bcur = r.bends(); bcur.ok(); ) {
          if(isBendSelected(bcur.bend())) {
            return false;
          }
          bcur.next();
          if(dummy) {
            break;
          }
        }
      }
      if(r.labelCount() > 0) {
        for(int i = 0; i < r.labelCount(); i++) {
          b = isLabelSelected((ObjectStreamContext) r.getLabel(i));
          if(dummy) {
            break;
          }
          if(b) {
            return false;
          }
        }
      }
      ecur.next();
      if(dummy) {
        break;
      }
    }
    return true;
  }

  /**
   * Returns true if and only if exactly one node or bend is
   * selected.
   * @see #isSelectionEmpty()
   */
  public boolean hasSingleSelection()
  {
    // Only nodes and bends are counted; a selected edge, label or port alone never yields true
    // here. One node plus one bend gives 2, so false.
    if((selectedNodes().size() + selectedBends().size()) == 1) {
      return true;
    }

    return false;
  }

  /**
   * Returns a {@link PortCursor}
   * containing all {@link GraphNode}s selected in this view.
   * @return a new cursor containing all
   * selected nodes.
   * @see #selectedEdges()
   */
  public PortCursor selectedNodes()
  {
    boolean dummy = NodeBox.guard;
    // The result is a new list, so the returned cursor is not affected by later selection changes.
    // The same applies to selectedEdges and selectedBends.
    NodeList ret = new NodeList();
    PortCursor cur = nodes();
    while(cur.ok()) {
      if(dummy) {
        return cur;
      }
      GraphNode v = cur.node();
      if(isNodeSelected(v)) {
        ret.append(v);
      }
      cur.next();
      if(dummy) {
        break;
      }
    }
    return ret.nodes();
  }

  /**
   * Returns an {@link EdgeCursor}
   * containing all {@link Edge}s selected in this view.
   * @return a new instance of EdgeCursor containing all
   * selected edges.
   * @see #selectedNodes()
   */
  public EdgeCursor selectedEdges()
  {
    boolean dummy = NodeBox.guard;
    EdgeList ret = new EdgeList();
    for(EdgeCursor cur = edges(); cur.ok(); ) {
      if(dummy) {
        return cur;
      }
      Edge e = cur.edge();
      if(isEdgeSelected(e)) {
        ret.append(e);
      }
      cur.next();
      if(dummy) {
        break;
      }
    }
    return ret.edges();
  }

  /**
   * Returns an {@link ElementCursor}
   * containing all edge labels and node labels selected in this view.
   * @return a new cursor containing all
   * selected node/edge labels.
   */
  public ElementCursor selectedLabels()
  {
    boolean dummy = NodeBox.guard;
    // Edge labels are collected before node labels, so the returned cursor lists them in that
    // order.
    ElementList selected = new ElementList();

    // Edge labels
    for(EdgeCursor e = edges(); e.ok(); ) {
      BendPath r = getEdgeRealizer(e.edge());
      for(int i = 0; i < r.labelCount(); i++) {
        EdgeLabel l = r.getLabel(i);
        boolean b = isLabelSelected((ObjectStreamContext) l);
        if(b) {
          selected.add(l);
        }
        if(dummy) {
          break;
        }
      }
      e.next();
      if(dummy) {
        break;
      }
    }
    // Node labels
    for(PortCursor nodeCur = nodes(); nodeCur.ok(); ) {
      NodeBox r = getNodeRealizer(nodeCur.node());
      for(int i = 0; i < r.labelCount(); i++) {
        boolean b;
        NodeLabel l = r.getLabel(i);
        b = isLabelSelected((ObjectStreamContext) l);
        if(b) {
          selected.add(l);
        }
        if(dummy) {
          break;
        }
      }
      nodeCur.next();
      if(dummy) {
        break;
      }
    }
    return selected.cursor();
  }

  /**
   * Returns a {@link BendCursor BendCursor}
   * containing all {@link Bend}s selected in this view.
   * @return a new instance of BendCursor containing all
   * selected bends.
   */
  public BendCursor selectedBends()
  {
    boolean dummy = NodeBox.guard;
    BendList ret = new BendList();
    for(BendCursor cur = bends(); cur.ok(); ) {
      if(dummy) {
        return cur;
      }
      Bend b = cur.bend();
      if(isBendSelected(b)) {
        ret.append(b);
      }
      cur.next();
      if(dummy) {
        break;
      }
    }
    return ret.bends();
  }

  /**
   * Sets the selected state of all graphical objects in this
   * graph to <code>false</code>.
   * @see #selectedLabels()
   * @see #selectedNodes()
   * @see #selectedEdges()
   * @see #selectedBends()
   * @see #selectAll(boolean)
   */
  public void unselectAll()
  {
    boolean dummy = NodeBox.guard;
    // The pre and post events bracket the whole deselection so listeners can treat it as one batch
    // instead of one change per element.
    firePreEvent();
    PortCursor nodes = nodes();
    while(nodes.ok()) {
      GraphNode v = nodes.node();
      setNodeSelected(v, false);
      if(dummy) {
        break;
      }
      NodeBox r = getNodeRealizer(v);
      // The labeled block lets the label and port loops leave the whole node step at once;
      // nodes.next() sits inside the block and is the only place the node cursor advances.
      labelBlock: {
        if(r.labelCount() > 0) {
          for(int i = 0; i < r.labelCount(); i++) {
            setLabelSelected(r.getLabel(i), false);
            if(dummy) {
              break labelBlock;
            }
          }
        }
        if(r.portCount() > 0) {
          for(Iterator it = r.ports(); it.hasNext(); ) {
            setPortSelected((NodePort) it.next(), false);
            if(dummy) {
              break labelBlock;
            }
          }
        }
        nodes.next();
      }
      if(dummy) {
        break;
      }
    }
    // Edges, their labels and their bends are deselected after all nodes.
    EdgeCursor edges = edges();
    while(edges.ok()) {
      Edge e = edges.edge();
      setEdgeSelected(e, false);
      BendPath realizer = getEdgeRealizer(e);
      if(dummy) {
        return;
      }
      if(realizer.labelCount() > 0) {
        for(int i = 0; i < realizer.labelCount(); i++) {
          setLabelSelected(realizer.getLabel(i), false);
          if(dummy) {
            break;
          }
        }
      }
      for(BendCursor bc = realizer.bends(); bc.ok(); ) {
        setBendSelected(bc.bend(), false);
        bc.next();
        if(dummy) {
          break;
        }
      }
      edges.next();
      if(dummy) {
        break;
      }
    }
    firePostEvent();
  }

  /**
   * Deselects all nodes of this graph.
   */
  public void unselectNodes()
  {
    boolean dummy = NodeBox.guard;
    firePreEvent();
    // Like the other unselect methods, this is bracketed by pre and post events.
    for(PortCursor cur = nodes(); cur.ok(); ) {
      setNodeSelected(cur.node(), false);
      cur.next();
      if(dummy) {
        return;
      }
    }
    firePostEvent();
  }

  /**
   * Deselects all edges of this graph.
   */
  public void unselectEdges()
  {
    boolean dummy = NodeBox.guard;
    firePreEvent();
    for(EdgeCursor cur = edges(); cur.ok(); ) {
      setEdgeSelected(cur.edge(), false);
      cur.next();
      if(dummy) {
        return;
      }
    }
    firePostEvent();
  }

  /**
   * Deselects all bends of this graph.
   */
  public void unselectBends()
  {
    boolean dummy = NodeBox.guard;
    firePreEvent();
    for(BendCursor cur = bends(); cur.ok(); ) {
      setBendSelected(cur.bend(), false);
      cur.next();
      if(dummy) {
        return;
      }
    }
    firePostEvent();
  }

  /**
   * Deselects all labels of this graph.
   */
  public void unselectLabels()
  {
    boolean dummy = NodeBox.guard;
    firePreEvent();
    for(PortCursor cur = nodes(); cur.ok(); ) {
      if(dummy) {
        break;
      }
      NodeBox r = getNodeRealizer(cur.node());
      if(r.labelCount() > 0) {
        for(int i = 0; i < r.labelCount(); i++) {
          setLabelSelected(r.getLabel(i), false);
          if(dummy) {
            break;
          }
        }
      }
      cur.next();
      if(dummy) {
        break;
      }
    }
    EdgeCursor edges = edges();
    while(edges.ok()) {
      BendPath realizer = getEdgeRealizer(edges.edge());
      if(dummy) {
        return;
      }
      if(realizer.labelCount() > 0) {
        for(int i = 0; i < realizer.labelCount(); i++) {
          setLabelSelected(realizer.getLabel(i), false);
          if(dummy) {
            break;
          }
        }
      }
      edges.next();
      if(dummy) {
        break;
      }
    }
    firePostEvent();
  }

  /**
   * Deselects all ports of this graph.
   */
  public void unselectPorts()
  {
    boolean dummy = NodeBox.guard;
    firePreEvent();
    for(PortCursor cur = nodes(); cur.ok(); ) {
      NodeBox r = getNodeRealizer(cur.node());
      if(dummy) {
        return;
      }
      if(r.portCount() > 0) {
        for(Iterator it = r.ports(); it.hasNext(); ) {
          setPortSelected((NodePort) it.next(), false);
          if(dummy) {
            break;
          }
        }
      }
      cur.next();
      if(dummy) {
        break;
      }
    }
    firePostEvent();
  }

  /**
   * Moves the nodes contained in the specified collection
   * by the specified offset vector.
   */
  public void moveNodes(PortCursor nodes, double dx, double dy)
  {
    boolean dummy = NodeBox.guard;
    // toFirst rewinds the cursor, so a cursor that was already partly consumed still moves every
    // element; afterwards it is positioned past the end.
    for(nodes.toFirst(); nodes.ok(); ) {
      getNodeRealizer(nodes.node()).moveBy(dx, dy);
      nodes.next();
      if(dummy) {
        break;
      }
    }
  }

  /**
   * Moves the bends contained in the specified collection
   * by the specified offset vector.
   */
  public void moveBends(BendCursor bends, double dx, double dy)
  {
    boolean dummy = NodeBox.guard;
    // Same rewind rule as moveNodes.
    for(bends.toFirst(); bends.ok(); ) {
      bends.bend().moveBy(dx, dy);
      bends.next();
      if(dummy) {
        break;
      }
    }
  }


  /**
   * Deletes all selected graphical objects.
   * <ul>
   *   <li>selected {@link Bend}s and edge labels are removed from their
   *   {@link BendPath}; an edge is removed from the graph if and only if
   *   the edge itself is selected</li>
   *   <li>selected {@link NodePort}s and node labels are removed from
   *   their {@link NodeBox}; a node is removed from the graph if and
   *   only if the node itself is selected</li>
   *</ul>
   */
  public void deleteSelection()
  {
    boolean dummy = NodeBox.guard;
    // A pre/post pair is only opened when graph listeners exist; the finally block closes it even
    // if a removal throws.
    boolean transactionBegunHere = hasGraphListeners();
    if(transactionBegunHere) {
      firePreEvent();
    }

    try {
      // Parse Edges first
      for(EdgeCursor cur = edges(); cur.ok(); ) {
        Edge e = cur.edge();
        if(dummy) {
          break;
        }
        BendPath realizer = getEdgeRealizer(e);
        boolean bendWasSelected = false;
        for(BendCursor bc = realizer.bends(); bc.ok(); ) {
          if(isBendSelected(bc.bend())) {
            bendWasSelected = true;
            break;
          }
          bc.next();
        }
        boolean labelWasSelected = false;
        if(realizer.labelCount() > 0) {
          for(int i = 0; i < realizer.labelCount(); i++) {
            if(isLabelSelected((ObjectStreamContext) realizer.getLabel(i))) {
              labelWasSelected = true;
              break;
            }
          }
        }
        if(bendWasSelected || labelWasSelected) {
          // The event handler sees the edge before its selected bends and labels are removed.
          handleEdges(new EdgeList(e).edges());
          BendPath realizer2 = getEdgeRealizer(e);
          for(BendCursor bc = realizer2.bends(); bc.ok(); ) {
            Bend b = bc.bend();
            if(isBendSelected(b)) {
              realizer2.removeBend(b);
            }
            bc.next();
          }
          // Labels are removed from the highest index downwards so a removal never shifts the
          // index of a label not yet visited.
          for(int i = realizer2.labelCount(); i-- > 0; ) {
            if(isLabelSelected((ObjectStreamContext) realizer2.getLabel(i))) {
              realizer2.removeLabel(i);
            }
          }
        }
        // An edge is removed only if it is selected itself; a selected bend or label alone only
        // trims the edge.
        if(isEdgeSelected(e)) {
          removeEdge(e);
        }
        cur.next();
        if(dummy) {
          break;
        }
      }

      // Parse Nodes
      for(PortCursor cur = nodes(); cur.ok(); ) {
        GraphNode v = cur.node();
        NodeBox r = getNodeRealizer(v);
        boolean portWasSelected = false;
        if(dummy) {
          break;
        }
        if(r.portCount() > 0) {
          for(Iterator it = r.ports(); it.hasNext(); ) {
            if(isPortSelected((NodePort) it.next())) {
              portWasSelected = true;
              break;
            }
          }
        }
        boolean labelWasSelected = false;
        if(r.labelCount() > 0) {
          for(int i = 0; i < r.labelCount(); i++) {
            if(isLabelSelected((ObjectStreamContext) r.getLabel(i))) {
              labelWasSelected = true;
              break;
            }
          }
        }
        if(portWasSelected || labelWasSelected) {
          // As for edges, the handler is called before any ports or labels are removed from the
          // node.
          handleNodes(new NodeList(v).nodes());
          NodeBox r2 = getNodeRealizer(v);
          // Ports and labels are removed from the highest index down for the same reason as edge
          // labels.
          for(int i = r2.portCount(); i-- > 0; ) {
            if(isPortSelected(r2.getPort(i))) {
              r2.removePort(i);
            }
          }
          for(int i = r2.labelCount(); i-- > 0; ) {
            if(isLabelSelected((ObjectStreamContext) r2.getLabel(i))) {
              r2.removeLabel(i);
            }
          }
        }
        if(isNodeSelected(v)) {
          removeNode(v);
        }
        cur.next();
        if(dummy) {
          break;
        }
      }
    } finally {
      if(transactionBegunHere) {
        firePostEvent();
      }
    }
  }

  /**
   * Selects the nodes and bends that lie in the specified box.
   * @param bounds the box to select from.
   */
  public void selectBoxContent(Rectangle bounds)
  {
    selectBoxContent(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  /**
   * Selects the nodes and bends that lie in the specified box.
   * @param x
   * @param y
   * @param w
   * @param h
   */
  public void selectBoxContent(double x, double y, double w, double h)
  {
    boolean dummy = NodeBox.guard;
    // Only nodes and bends can be box-selected; edges, labels and ports are left as they are.
    // Nodes go through SelectionHelper while bends are set directly.
    for(PortCursor cur = nodes(); cur.ok(); ) {
      GraphNode v = cur.node();
      if(dummy) {
        break;
      }
      NodeBox r = getNodeRealizer(v);
      if(r.isInBox(x, y, w, h)) {
        SelectionHelper.selectNode(this, v);
      }
      cur.next();
      if(dummy) {
        break;
      }
    }

    for(BendCursor bc = bends(); bc.ok(); ) {
      Bend b = bc.bend();
      if(b.isInBox(x, y, w, h)) {
        setBendSelected(b, true);
      }
      bc.next();
      if(dummy) {
        break;
      }
    }
  }

  /**
   * Returns what lies at the specified coordinates: the first kind of element hit, in the graph's
   * order. With <code>clearOldSelection</code> the old selection is cleared first.
   */
  public HitInfo getHitInfo(double x, double y, boolean clearOldSelection)
  {
    if(clearOldSelection) {
      unselectAll();
    }
    return new HitInfo(this, x, y, true, 0, 1, 2, 3, 4, 6, 5);
  }


  /**
   * Returns the {@link HitInfo} for
   * the specified coordinates.
   */
  public HitInfo getHitInfo(double x, double y)
  {
    // The two-argument form always clears the old selection.
    return getHitInfo(x, y, true);
  }


  /**
   * A convenient method for setting the label text for a node.
   * @param v the node to set the label text for
   * @param text the label text
   */
  public void setNodeLabelText(GraphNode v, String text)
  {
    getNodeRealizer(v).setLabelText(text);
  }

  public String getNodeLabelText(GraphNode v)
  {
    return getNodeRealizer(v).getLabelText();
  }

  public void setEdgeLabelText(Edge e, String text)
  {
    getEdgeRealizer(e).setLabelText(text);
  }

  public String getEdgeLabelText(Edge e)
  {
    return getEdgeRealizer(e).getLabelText();
  }

  /**
   * Selects/deselects the specified edge.
   */
  public void setEdgeSelected(Edge e, boolean select)
  {
    getEdgeRealizer(e).setSelected(select);
  }


  /* selection */

  /**
   * Changes the selected state of the specified label.
   */
  public void setLabelSelected(ObjectStreamContext label, boolean selected)
  {
    label.setSelected(selected);
  }

  /**
   * Changes the selected state of the specified
   * {@link Bend}.
   */
  public void setBendSelected(Bend b, boolean selected)
  {
    b.setSelected(selected);
  }

  /**
   * Changes the selected state of the specified
   * {@link NodePort}.
   */
  public void setPortSelected(NodePort p, boolean selected)
  {
    p.setSelected(selected);
  }

  /**
   * Selects/deselects all edges of the specified edge collection.
   */
  public void setEdgesSelected(EdgeCursor ecur, boolean select)
  {
    boolean dummy = NodeBox.guard;
    // An empty collection fires no pre or post event at all. The same rule holds for nodes, bends
    // and edge bends.
    if(ecur.ok()) {
      firePreEvent();
      while(ecur.ok()) {
        setEdgeSelected(ecur.edge(), select);
        ecur.next();
        if(dummy) {
          return;
        }
      }
      firePostEvent();

    }
  }

  /**
   * Selects/deselects the specified Node.
   */
  public void setNodeSelected(GraphNode v, boolean select)
  {
    getNodeRealizer(v).setSelected(select);
  }

  /**
   * Selects/deselects all Nodes in the specified collection.
   */
  public void setNodesSelected(PortCursor ncur, boolean select)
  {
    boolean dummy = NodeBox.guard;
    if(ncur.ok()) {
      firePreEvent();
      while(ncur.ok()) {
        setNodeSelected(ncur.node(), select);
        ncur.next();
        if(dummy) {
          return;
        }
      }
      firePostEvent();

    }
  }

  /**
   * Selects/deselects all bends in the specified collection.
   */
  public void setBendsSelected(BendCursor bends, boolean select)
  {
    boolean dummy = NodeBox.guard;
    if(bends.ok()) {
      firePreEvent();
      while(bends.ok()) {
        setBendSelected(bends.bend(), select);
        bends.next();
        if(dummy) {
          return;
        }
      }
      firePostEvent();
    }
  }

  /**
   * Selects/deselects all bends of the specified edge.
   */
  public void setEdgeBendsSelected(Edge e, boolean select)
  {
    setBendsSelected(getEdgeRealizer(e).bends(), select);
  }

  /**
   * Selects/deselects all bends of the edges in the specified
   * collection.
   */
  public void setEdgesBendsSelected(EdgeCursor ecur, boolean select)
  {
    boolean dummy = NodeBox.guard;
    if(ecur.ok()) {
      firePreEvent();
      while(ecur.ok()) {
        setEdgeBendsSelected(ecur.edge(), select);
        ecur.next();
        if(dummy) {
          return;
        }
      }
      firePostEvent();
    }
  }

  /**
   * Selects or deselects all nodes and all bends of this
   * graph.
   */
  public void selectAll(boolean select)
  {
    // The outer pre/post pair wraps the nested pairs of the two helpers. Nodes and bends change
    // state; the edges' own selected state is not touched.
    firePreEvent();
    setNodesSelected(nodes(), select);
    setEdgesBendsSelected(edges(), select);
    firePostEvent();
  }

  /**
   * Check whether an {@link Edge} is selected in this view.
   */
  public boolean isEdgeSelected(Edge e)
  {
    return getEdgeRealizer(e).isSelected();
  }

  /**
   * Check whether the specified label is selected in this view.
   */
  public boolean isLabelSelected(ObjectStreamContext label)
  {
    return label.isSelected();
  }

  /**
   * Check whether the specified bend is selected in this view.
   */
  public boolean isBendSelected(Bend b)
  {
    return b.isSelected();
  }

  /**
   * Check whether the specified port is selected in this view.
   */
  public boolean isPortSelected(NodePort p)
  {
    return p.isSelected();
  }

  /**
   * Check whether the specified node is selected in this view.
   */
  public boolean isNodeSelected(GraphNode v)
  {
    return getNodeRealizer(v).isSelected();
  }


  public double getX(GraphNode v)
  {
    return getNodeRealizer(v).getX();
  }

  public double getY(GraphNode v)
  {
    return getNodeRealizer(v).getY();
  }

  public double getWidth(GraphNode v)
  {
    return getNodeRealizer(v).getWidth();
  }

  public double getHeight(GraphNode v)
  {
    return getNodeRealizer(v).getHeight();
  }

  public double getCenterX(GraphNode v)
  {
    return getNodeRealizer(v).getCenterX();
  }

  public double getCenterY(GraphNode v)
  {
    return getNodeRealizer(v).getCenterY();
  }


  /**
   * Returns the absolute source end point of the edge.
   */
  public Point2 getSourcePoint(Edge e)
  {
    return getEdgeRealizer(e).sourcePoint();
  }

  /**
   * Returns the absolute target end point of the edge.
   */
  public Point2 getTargetPoint(Edge e)
  {
    return getEdgeRealizer(e).targetPoint();
  }

  /**
   * Moves the source end of the edge to the absolute point.
   */
  public void setSourcePoint(Edge e, Point2 p)
  {
    NodeBox box = getNodeRealizer(e.source());
    getEdgeRealizer(e).setSourcePoint(new Point2(p.x - box.getCenterX(), p.y - box.getCenterY()));
  }

  /**
   * Moves the target end of the edge to the absolute point.
   */
  public void setTargetPoint(Edge e, Point2 p)
  {
    NodeBox box = getNodeRealizer(e.target());
    getEdgeRealizer(e).setTargetPoint(new Point2(p.x - box.getCenterX(), p.y - box.getCenterY()));
  }

  /**
   * Sets the center of the specified Node.
   */
  public void setCenter(GraphNode v, double x, double y)
  {
    getNodeRealizer(v).setCenter(x, y);
  }

  /**
   * Sets the size of the specified Node.
   */
  public void setSize(GraphNode v, double w, double h)
  {
    getNodeRealizer(v).setSize(w, h);
  }

  /**
   * Sets the location of the specified Node.
   */
  public void setLocation(GraphNode v, double x, double y)
  {
    getNodeRealizer(v).setLocation(x, y);
  }


  public void setURL(URL url)
  {
    long cdata = KEY ^ 0x75d6351ab51L;

    // The previous URL is kept so the change event reports both values.
    URL oldUrl = getURL();
    documentUrl = url;

    firePropertyChange(this, "URL", oldUrl, url);
  }

  public URL getURL()
  {
    return documentUrl;
  }


  /**
   * Registers a <code>GraphClient</code>
   * to this <code>Graph</code>.
   * @see #unregisterClient(GraphClient)
   * @see #getClients()
   */
  public void registerClient(GraphClient client)
  {
    // Clients are held in clientList, separate from input modes, which are held in inputModeList.
    clientList.append(client);
  }

  /**
   * Lets every registered client show the current state of this graph.
   */
  public void updateViews()
  {
    for(ElementCursor c = clientList.cursor(); c.ok(); c.next()) {
      ((GraphClient) c.current()).updateView();
    }
  }

  /**
   * Returns a cursor over the clients that are
   * registered to this graph.
   * @see GraphClient
   */
  public ElementCursor getClients()
  {
    return clientList.cursor();
  }

  /**
   * Removes the specified client from this graph.
   *
   * @param client  the client to remove
   */
  public void unregisterClient(GraphClient client)
  {
    clientList.remove(client);
  }

  /**
   * Returns a cursor over the InputModes that are
   * registered to this graph.
   * @see InputMode
   */
  public ElementCursor getInputModes()
  {
    return inputModeList.cursor();
  }

  /**
   * Returns the currently active input mode, or else the first
   * registered one, or <code>null</code> if none is registered.
   * @see #setActiveInputMode(InputMode)
   * @see #registerInputMode(InputMode)
   */
  public InputMode getActiveInputMode()
  {
    // With no explicit active mode, the first registered mode acts as the active one; with no
    // registered modes the result is null.
    if(activeInputMode != null) {
      return activeInputMode;
    } else if(inputModeList.size() > 0) {
      return (InputMode) inputModeList.first();
    } else {
      return null;
    }
  }

  /**
   * Sets the currently active input mode.
   * @see #getActiveInputMode()
   * @see #registerInputMode(InputMode)
   */
  public void setActiveInputMode(InputMode selectedMode)
  {
    activeInputMode = selectedMode;
  }

  /**
   * Registers an <code>InputMode</code> to this <code>Graph</code>.
   * The mode is appended to the list of already registered modes.
   *
   * @param inputmode  the InputMode instance to register
   * @see #getInputModes()
   * @see #unregisterInputMode(InputMode)
   */
  public void registerInputMode(InputMode inputmode)
  {
    inputModeList.append(inputmode);
  }

  /**
   * De-Registers an <code>InputMode</code>.
   *
   * @param inputmode  the InputMode instance to de-register
   * @see #getInputModes()
   * @see #registerInputMode(InputMode)
   */
  public void unregisterInputMode(InputMode inputmode)
  {
    // The comparison uses the fallback as well. With modes A and B registered and none set active,
    // unregistering A removes it, and B then becomes the one returned.
    if(getActiveInputMode() == inputmode) {
      setActiveInputMode(null);
    }
    inputModeList.remove(inputmode);
  }

  public void resetInputModes()
  {
    boolean dummy = NodeBox.guard;
    ElementCursor inputModes = inputModeList.cursor();
    while(inputModes.ok()) {
      ((InputMode) inputModes.current()).reset();
      inputModes.next();
      if(dummy) {
        break;
      }
    }
  }


  public void updateInputModes(double x, double y, double w, double h)
  {
    boolean dummy = NodeBox.guard;
    ElementCursor inputModes = inputModeList.cursor();
    while(inputModes.ok()) {
      ((InputMode) inputModes.current()).updateBounds(x, y, w, h);
      inputModes.next();
      if(dummy) {
        break;
      }
    }
  }


  /**
   * Lets the active input mode finish editing if it is an {@link EditMode}.
   */
  public void finishActiveMode()
  {
    // Works on the same fallback, so the first registered mode is finished if no mode was set
    // active.
    if(getActiveInputMode() instanceof EditMode) {
      ((EditMode) getActiveInputMode()).finishEditing();
    }
  }

  private GraphEventHandler graphEventHandler;

  /**
   * Sets the application specific handler for special graph events.
   * @param graphEventHandler the handler to set.
   * @see #getGraphEventHandler()
   */
  public void setGraphEventHandler(GraphEventHandler graphEventHandler)
  {
    this.graphEventHandler = graphEventHandler;
  }

  /**
   * Returns the application specific handler for special graph events.
   * @see #setGraphEventHandler(GraphEventHandler)
   */
  public GraphEventHandler getGraphEventHandler()
  {
    return graphEventHandler;
  }


  public void handleAll()
  {
    // Nodes are passed to the handler before edges, inside one pre/post pair.
    firePreEvent();
    handleNodes(nodes());
    handleEdges(edges());
    firePostEvent();
  }


  /**
   * Passes the specified edges to the graph event handler, if any.
   */
  public void handleEdges(EdgeCursor edges)
  {
    // Without a handler these calls do nothing.
    if(graphEventHandler != null) {
      graphEventHandler.handleEdges(this, edges);
    }
  }

  /**
   * Passes the specified nodes to the graph event handler, if any.
   */
  public void handleNodes(PortCursor nodes)
  {
    if(graphEventHandler != null) {
      graphEventHandler.handleNodes(this, nodes);
    }
  }


  /** Holds value of property selectionListeners. */
  private ArrayList selectionListeners;

  /** Add a GraphSelectionListener to the list of selection listeners.
   * @param listener the GraphSelectionListener
   */
  public void addGraphSelectionListener(GraphSelectionListener listener)
  {
    selectionListeners.add(listener);
  }

  /** Remove a GraphSelectionListener from the list of selection listeners.
   * @param listener The GraphSelectionListener
   */
  public void removeGraphSelectionListener(GraphSelectionListener listener)
  {
    selectionListeners.remove(listener);
  }

  /**
   * Return an Iterator of all registered selection listeners
   * @return the selection listeners.
   */
  public Iterator getGraphSelectionListeners()
  {
    return selectionListeners.iterator();
  }

  /**
   * Notify all selection listeners.
   */
  public void fireGraphSelectionEvent(Object owner)
  {
    boolean dummy = NodeBox.guard;
    if(!selectionListeners.isEmpty()) {
      GraphSelectionEvent event = new GraphSelectionEvent(this, owner);
      // Listeners are copied into an array before dispatch, so a listener may add or remove
      // listeners during the event without disturbing the loop.
      GraphSelectionListener[] listeners = new GraphSelectionListener[selectionListeners.size()];
      selectionListeners.toArray(listeners);
      //fire elements selected/deselected
      for(int i = 0, i_length = listeners.length; i < i_length; i++) {
        listeners[i].onGraph2DSelectionEvent(event);
        if(dummy) {
          break;
        }
      }
    }
  }


  /** Holds value of property graphListeners. */
  private ArrayList graphListeners;

  /** Add a GraphListener to the list that's notified of property changes.
   * @param listener the GraphListener
   */
  public void addGraphListener(GraphListener listener)
  {
    graphListeners.add(listener);
  }

  /** Remove a GraphListener from the list that's notified of property changes.
   * @param listener The GraphListener
   */
  public void removeGraphListener(GraphListener listener)
  {
    graphListeners.remove(listener);
  }

  /**
   * Return an Iterator of all registered graph listeners
   * @return the graph listeners.
   */
  public Iterator getGraphListeners()
  {
    return graphListeners.iterator();
  }

  /**
   * Notify all graph listeners that a property changed.
   */
  public void firePropertyChange(Object owner, String property, Object oldValue, Object newValue)
  {
    // No event object is created when there are no listeners. As with selection events, dispatch
    // runs over an array copy of the listener list.
    if(!graphListeners.isEmpty()) {
      //create an event including the owner and the property that changed.
      GraphChangeEvent event = new GraphChangeEvent(this, owner, property, oldValue, newValue);

      //fire change event
      GraphListener[] listeners = new GraphListener[graphListeners.size()];
      graphListeners.toArray(listeners);
      for(int i = 0; i < listeners.length; i++) {
        listeners[i].onGraph2DEvent(event);
      }
    }
  }


  /**
   * Opens an update of the graph, such as a layout run; {@link #finishUpdate()} closes it.
   */
  public void startUpdate()
  {
    firePreEvent();
  }

  /**
   * Gives the graph listeners, as the new value of the property "state", an undo item whose undo
   * step puts back copies of the node and edge realizers as they are now.
   */
  public void saveState()
  {
    if(!graphListeners.isEmpty()) {
      firePropertyChange(this, "state", null, new StateSnapshotCommand(this, nodes(), edges(), false));
    }
  }

  /**
   * Closes the update opened by {@link #startUpdate()} and brings the registered views up to date.
   */
  public void finishUpdate()
  {
    firePostEvent();
    for(ElementCursor clients = getClients(); clients.ok(); clients.next()) {
      if(clients.current() instanceof GraphView) {
        ((GraphView) clients.current()).updateView();
      }
    }
  }


  /**
   * Passing this to resetEdgeRealizer keeps nothing and clears both ports.
   */
  public static final int NO_FLAGS = 0;


  // Variables
  private NodeBox defaultNodeRealizer;
  private BendPath defaultEdgeRealizer;
  /** Holds an ordered list of InputMode instances
   */
  private ElementList inputModeList;
  /**
   * Holds the registered GraphClient instances.
   */
  private ElementList clientList;

  private InputMode activeInputMode;
  private URL documentUrl;
  private ModelManager modelManager;

  private static final long KEY = KeySeed.of(-5247339763132031829L, 910068396203556409L, null).derive(212244105197428L);


  protected LayoutSupport createLayoutSupport()
  {
    return new RealizedLayoutSupport(this, null);
  }
}
