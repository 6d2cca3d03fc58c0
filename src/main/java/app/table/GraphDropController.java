package app.table;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.GraphNode;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

/**
 * Lets node boxes be dropped onto a view: it installs a {@link DiagramDropTargetListener} as the
 * view's drop target and adds a node for each dropped {@link NodeBox}. With its rerouter enabled,
 * a node dropped onto an edge splits the edge into two edges through the new node.
 */
public class GraphDropController {
  private static final String DRAG_ORIGIN = "GraphDropController.dragOrigin";

  /** Whether a preview of the dragged node follows the pointer. */
  public boolean showPreview = true;
  /**
   * Whether the dragged node snaps through the snap helper, which puts its centre on the grid
   * while the view's grid is on.
   */
  public boolean snapNodes = true;

  private final GraphView view;
  private final EdgeRerouteHandler rerouter = new EdgeRerouteHandler();
  private final PathHandler snapHelper;
  private final NodeBoxTransfer transferSupport = new NodeBoxTransfer();
  private GraphNode droppedNode;

  /** Creates the controller and installs its drop listener on the view. */
  public GraphDropController(GraphView view) {
    this.view = view;
    snapHelper = new PathHandler(view);
    snapHelper.setSnapping(true);
    snapHelper.setVisible(true);
    new DropTarget(view, DnDConstants.ACTION_COPY_OR_MOVE, new DiagramDropTargetListener(this, view), true);
  }

  /** Returns the handler that splits the edge a node is dropped on. */
  public EdgeRerouteHandler getRerouter() {
    return rerouter;
  }

  /** Returns whether the view takes drops now: it is enabled. */
  public boolean isDropAllowed() {
    return view.isEnabled();
  }

  /**
   * Adds a copy of the box, centred at (x, y), to the view's graph. With the rerouter enabled,
   * the edge under the drag origin set for the view, or else under (x, y), is split through the
   * new node. Returns false, adding nothing, if drops are not allowed.
   */
  public boolean acceptNode(GraphView view, NodeBox box, double x, double y) {
    Point2 origin = (Point2) view.getClientProperty(DRAG_ORIGIN);
    view.putClientProperty(DRAG_ORIGIN, null);
    if (!isDropAllowed()) {
      return false;
    }
    Point2 at = origin != null ? origin : new Point2(x, y);
    Edge edge = rerouter.isEnabled() ? rerouter.findEdgeAt(view, at) : null;
    NodeBox copy = box.createCopy();
    copy.setCenter(x, y);
    RealizedGraph graph = view.getGraph();
    droppedNode = graph.createNode(copy);
    if (edge != null) {
      rerouter.reconnectEdge(graph, edge, at, droppedNode);
    }
    return true;
  }

  /** Leaves the node dropped last as the only selected element and updates the view. */
  public void finishDrop(GraphView view) {
    RealizedGraph graph = view.getGraph();
    graph.unselectAll();
    if (droppedNode != null && graph.contains(droppedNode)) {
      graph.setNodeSelected(droppedNode, true);
    }
    view.updateView();
  }

  /** Returns whether drops onto the view snap to its grid. */
  static boolean shouldSnap(GraphView view) {
    return view.isSnapEnabled();
  }

  /**
   * Sets the raw pointer position of the next drop onto the view, where the edge to split is
   * looked for; <code>null</code> looks at the node's place.
   */
  static void setDragOrigin(GraphView view, Point2 origin) {
    view.putClientProperty(DRAG_ORIGIN, origin);
  }

  /** Returns the snap helper of the controller. */
  static PathHandler getSnapHelper(GraphDropController c) {
    return c.snapHelper;
  }

  /** Returns the helper that reads dropped boxes from drag and drop events. */
  static NodeBoxTransfer getTransferSupport(GraphDropController c) {
    return c.transferSupport;
  }
}
