/*
 * Handles drag-and-drop of node data onto a graph view. dragEnter builds a preview copy of the
 * dragged node in the drag tracker's graph and, depending on the controller's flags, installs the
 * preview, edge-reroute and snapping feedback. dragOver moves that feedback with the cursor. drop
 * computes the final world position and hands the node to the controller. dragExit and drop both
 * end in cleanup, which removes the painters. Every position is the recorded originPoint plus the
 * cursor's movement since dragPoint was taken on entry.
 */
package app.table;

import app.geom.Point2;
import app.util.SetFactory;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

class DiagramDropTargetListener implements DropTargetListener {

    private final GraphDropController controller;
    private final GraphView canvas;
    private final EdgeRerouteHandler rerouter;
    /**
     * Session from rerouter.newSession(). It is registered with dragHandler, painted while
     * rerouting, and passed to updateEdgeEnd, which casts it to EndpointSession.
     */
    private ItemListener rerouteSession;
    /**
     * Owns the scratch graph that holds the preview copy, and is painted on the view when
     * showPreview is set.
     */
    private DragTracker dragTracker;
    private DragController dragHandler;

    /**
     * Realizer of the preview copy, set in dragEnter only when showPreview or snapNodes is set;
     * dragOver moves it only when it is non-null.
     */
    private NodeBox draggedNode;
    /**
     * World position of the preview node's center on entry, or of the cursor when there is no
     * preview node.
     */
    private Point2D.Double originPoint;
    /**
     * World cursor position on entry; later positions are measured relative to it.
     */
    private Point2D.Double dragPoint;
    /**
     * Reset on each dragEnter. On drop it chooses whether setDragOrigin receives the unsnapped
     * drop point or null.
     */
    private boolean snapEnabled;

    public DiagramDropTargetListener(GraphDropController controller,
            GraphView view) {
        this.controller = controller;
        this.canvas = view;
        this.dragPoint = new Point2D.Double();
        this.dragHandler = new DragController(canvas);
        this.dragTracker = new DragTracker(this);
        this.rerouter = controller.getRerouter();
        this.rerouteSession = rerouter.newSession();

        // The tracker, the reroute session and the snap drawable share dragHandler, so one
        // refresh() repaints all three.
        dragHandler.add(dragTracker);
        dragHandler.add(rerouteSession);
        dragHandler.add(GraphDropController.getSnapHelper(controller).getDrawable());

        this.originPoint = new Point2D.Double();
    }

    public void dragEnter(DropTargetDragEvent e) {
        // Cleared first so that a drag that is not allowed does not keep the value from an earlier
        // drag.
        snapEnabled = false;
        NodeBox dropData =
            (NodeBox) GraphDropController.getTransferSupport(controller).getDragData(e);
        // When the transfer support yields no node, nothing below runs, so the drag is neither
        // rejected nor set up.
        if (dropData != null) {
            acceptIfAllowed(e);

            Point awtPoint = e.getLocation();
            // AWT reports component pixels; all later geometry works in world coordinates.
            dragPoint.x = canvas.toWorldX(awtPoint.x);
            dragPoint.y = canvas.toWorldY(awtPoint.y);

            if (controller.showPreview || controller.snapNodes) {
                // put a copy of the dropped node into the preview graph
                RealizedGraph graph = dragTracker.graph;

                // Clearing keeps exactly one preview node in the tracker's graph, whatever earlier
                // drags left there.
                graph.clear();
                // setCenter moves the copy, so the transferred dropData keeps its own position.
                NodeBox nodeBox = dropData.createCopy();
                nodeBox.setCenter(dragPoint.x, dragPoint.y);
                draggedNode = graph.getNodeRealizer(graph.createNode(nodeBox));
                originPoint.x = draggedNode.getCenterX();
                originPoint.y = draggedNode.getCenterY();
            } else {
                originPoint.x = dragPoint.x;
                originPoint.y = dragPoint.y;
            }

            if (controller.showPreview) {
                canvas.addItemPainter(dragTracker);
            }
            // Snapping and reroute feedback are only set up for a drop the controller allows.
            if (controller.isDropAllowed()) {
                snapEnabled = GraphDropController.shouldSnap(canvas);
                if (canReroute()) {
                    rerouter.updateEdgeEnd(canvas, dragPoint.x, dragPoint.y,
                                           rerouteSession);
                    // Removing first means a dragEnter that repeats without cleanup does not
                    // register the same painter twice.
                    canvas.removeItemPainter(rerouteSession);
                    canvas.addItemPainter(rerouteSession);
                }
            }
            // draggedNode is assigned above whenever snapNodes is set, so it is not null here.
            if (controller.snapNodes) {
                // The preview node is the only moved node. The snap helper gets the cursor as
                // handle point and the node's bounds as the moved area.
                ArrayList movedNodes =
                    new ArrayList(1);
                movedNodes.add(draggedNode.getNode());
                GraphDropController.getSnapHelper(controller).attach(canvas);
                GraphDropController.getSnapHelper(controller).setHandles(
                    new Point2(dragPoint.x, dragPoint.y), movedNodes,
                    Collections.EMPTY_LIST, Collections.EMPTY_SET,
                    SetFactory.create(
                    new Rectangle2D.Double(draggedNode.getX(),
                                           draggedNode.getY(),
                                           draggedNode.getWidth(),
                                           draggedNode.getHeight())));
                dragHandler.refresh();
            }
        }
    }

    /**
     * Only rejects. Acceptance is left to the drag system's default, since acceptDrag is not
     * called.
     */
    private void acceptIfAllowed(DropTargetDragEvent e) {
        if (!GraphDropController.getTransferSupport(controller).isDragAcceptable(e)) {
            e.rejectDrag();
        }
    }

    public void drop(DropTargetDropEvent e) {
        Point awtPoint = e.getLocation();
        double dropX = canvas.toWorldX(awtPoint.x);
        double dropY = canvas.toWorldY(awtPoint.y);
        // The snap is computed before cleanup because cleanup detaches the snap helper when
        // snapNodes is set.
        Point2 point = controller.snapNodes
                ? GraphDropController.getSnapHelper(controller)
                .snap(new Point2(dropX, dropY))
                : new Point2(dropX, dropY);

        // Runs before the acceptance check so the feedback also disappears on rejected drops.
        cleanup();

        if (!GraphDropController.getTransferSupport(controller).isDropAcceptable(e)) {
            e.rejectDrop();
            return;
        }

        try {
            // The drop is accepted with the user's action before the data is read, as AWT
            // requires.
            e.acceptDrop(e.getDropAction());
            NodeBox dropData =
                (NodeBox) GraphDropController.getTransferSupport(controller).getDropData(e);
            if (dropData == null) {
                e.dropComplete(false);
                return;
            }

            double x, y;

            // For example, with dragPoint and originPoint both (100,50) and a snapped point
            // (130,70), the node is placed at (130,70).
            if (controller.showPreview || controller.snapNodes) {
                x = originPoint.x + point.x - dragPoint.x;
                y = originPoint.y + point.y - dragPoint.y;
            } else {
                x = dropX;
                y = dropY;
            }

            // The unsnapped drop point goes to the view only when snapping was enabled on entry;
            // otherwise null is passed.
            GraphDropController.setDragOrigin(canvas, snapEnabled ? new Point2(dropX, dropY)
                         : null);
            // finishDrop runs only after a successful dropComplete(true); a refused node reports
            // failure.
            if (controller.acceptNode(canvas, dropData, x, y)) {
                e.dropComplete(true);
                controller.finishDrop(canvas);
                return;
            }
            e.dropComplete(false);
        } catch (RuntimeException ex) {
            // Failure is reported before rethrowing so the drag source is not left waiting for
            // completion.
            e.dropComplete(false);
            throw ex;
        }
    }

    /**
     * Both painters are removed whether or not dragEnter added them. The snap helper is detached
     * under the same snapNodes test that attached it.
     */
    private void cleanup() {
        canvas.removeItemPainter(rerouteSession);
        canvas.removeItemPainter(dragTracker);
        canvas.getGraph().updateViews();
        if (controller.snapNodes) {
            GraphDropController.getSnapHelper(controller).detach();
            dragHandler.refresh();
        }
    }

    public void dragExit(DropTargetEvent e) {
        cleanup();
    }

    /**
     * Acceptability is checked again because it may depend on the new drop action.
     */
    public void dropActionChanged(DropTargetDragEvent e) {
        acceptIfAllowed(e);
    }

    public void dragOver(DropTargetDragEvent e) {
        NodeBox node = draggedNode;
        // The preview only moves when it is shown and a preview node exists. Rerouting only
        // depends on the rerouter being enabled.
        boolean snap = controller.showPreview && node != null;
        boolean reroute = canReroute();

        if (snap || reroute) {
            Point awtPoint = e.getLocation();
            double x = canvas.toWorldX(awtPoint.x);
            double y = canvas.toWorldY(awtPoint.y);
            if (snap) {
                Point2 point = controller.snapNodes
                        ? GraphDropController.getSnapHelper(controller)
                        .snap(new Point2(x, y))
                        : new Point2(x, y);
                // With snapping disabled on entry, reroute feedback follows the snapped point;
                // with it enabled, it follows the raw cursor.
                if (!snapEnabled) {
                    x = point.x;
                    y = point.y;
                }

                // The preview center is shifted by the same displacement from dragPoint that drop
                // uses later, so preview and result agree.
                node.setCenter(originPoint.x + point.x - dragPoint.x,
                               originPoint.y + point.y - dragPoint.y);
            }
            if (reroute) {
                rerouter.updateEdgeEnd(canvas, x, y, rerouteSession);
            }
            dragHandler.refresh();
        }

        // Checked on every move, even when no feedback was updated.
        acceptIfAllowed(e);
    }

    private boolean canReroute() {
        return rerouter.isEnabled();
    }
}
