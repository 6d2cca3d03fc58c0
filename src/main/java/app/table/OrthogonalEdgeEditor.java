package app.table;

import app.geom.Point2;
import app.geom.Vector2;
import app.graph.Edge;
import app.graph.EdgeHighlight;
import app.graph.EdgeSelection;
import app.graph.PortCursor;
import app.util.SetFactory;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Interactive editor for orthogonal edge paths.
 */
public class OrthogonalEdgeEditor extends EdgeEditor {
    /** The path being edited; set by mousePressedLeft. */
    private BendPath pendingPath;

    /** Minimum segment length. */
    private static final double MIN_DISTANCE = 3.0d;

    /** Whether bends touched by routing get selected. */
    private boolean selectRoutedBends = true;

    /** Flag to allow path extension beyond endpoints. */
    private boolean allowExtension = true;

    /** List of segment pairs. */
    private List segmentPairs = new ArrayList(3);

    /** The handler for interactive bend path manipulation. */
    private PathHandler pathHandler;

    /** Whether selected bends are unselected on press. */
    private boolean selectBends = true;

    /** Whether selected nodes are unselected on press. */
    private boolean selectPorts = true;

    /** Flag for using the PathHandler. */
    private boolean usePathHandler = true;

    /** Point of last press. */
    private Point2 pressPoint;

    /** Bounds to restrict movement. */
    private BoundsBox bounds = new BoundsBox();

    /** Whether bends inside the end nodes are removed on release. */
    private boolean cleanupOnRelease;

    /** Last x coordinate seen. */
    private double lastX;

    /** Last y coordinate seen. */
    private double lastY;

    /** Highlight on move; set by mousePressedLeft, unset by dispose. */
    private EdgeHighlight highlight;

    /** The graph listener to care about changes. */
    private PropertyChangeListener graphListener;
    {
        graphListener = new GraphChangeListener(this);
    }

    /** Modifier mask bits that disable snapping while dragging (default: CTRL). */
    private int modifiers = MouseEvent.CTRL_MASK;

    /**
     * Returns whether bends inside the end nodes are removed on release.
     */
    public boolean isCleanupOnRelease() {
        return cleanupOnRelease;
    }

    /**
     * Specifies whether bends inside the end nodes are removed on release.
     */
    public void setCleanupOnRelease(boolean b) {
        cleanupOnRelease = b;
    }

    /**
     * Returns whether selected bends are unselected on press.
     */
    public boolean isSelectBends() {
        return selectBends;
    }

    /**
     * Specifies whether selected bends are unselected on press.
     */
    public void setSelectBends(boolean b) {
        selectBends = b;
    }

    /**
     * Returns whether selected nodes are unselected on press.
     */
    public boolean isSelectPorts() {
        return selectPorts;
    }

    /**
     * Specifies whether selected nodes are unselected on press.
     */
    public void setSelectPorts(boolean b) {
        selectPorts = b;
    }

    /**
     * Returns the modifier mask (default: CTRL)
     */
    public int getModifierMask() {
        return modifiers;
    }

    /**
     * Specifies the modifier mask (default: CTRL)
     */
    public void setModifierMask(int mask) {
        modifiers = mask;
    }

    /**
     * Checks the modifier mask.
     */
    protected boolean isModifierDown(MouseEvent e) {
        // A null event counts as no modifier, so snapping stays on.
        return e != null && (e.getModifiers() & getModifierMask()) != 0;
    }

    /**
     * Returns the active PathHandler, creating it on first use.
     */
    public PathHandler getPathHandler() {
        if (pathHandler == null) {
            pathHandler = createPathHandler();
        }
        return pathHandler;
    }

    /**
     * Specifies the interactive PathHandler to use.
     */
    public void setPathHandler(PathHandler ph) {
        // The previous handler is detached before it is replaced.
        if (pathHandler != null) {
            pathHandler.detach();
        }
        pathHandler = ph;
    }

    /**
     * Returns whether to use a PathHandler.
     */
    public boolean isUsePathHandler() {
        return usePathHandler;
    }

    /**
     * Specifies whether a PathHandler should be used (default: true).
     */
    public void setUsePathHandler(boolean b) {
        usePathHandler = b;
    }

    /**
     * Creates a preconfigured PathHandler.
     */
    protected PathHandler createPathHandler() {
        PathHandler theHandler = new PathHandler(view);
        theHandler.setSnapping(false);
        theHandler.setVisible(true);
        theHandler.setCreateOnClick(false);
        theHandler.setRemovable(true);
        theHandler.setAllowMove(false);
        theHandler.setSelectable(false);
        return theHandler;
    }

    /**
     * Returns whether to allow to extend the bend path from path ends.
     */
    public boolean isAllowExtension() {
        return allowExtension;
    }

    /**
     * Specifies whether to allow to extend the bend path from path ends.
     */
    public void setAllowExtension(boolean b) {
        allowExtension = b;
    }

    /**
     * Returns whether routed bends get selected.
     */
    public boolean isSelectRoutedBends() {
        return selectRoutedBends;
    }

    /**
     * Specifies whether routed bends get selected.
     */
    public void setSelectRoutedBends(boolean b) {
        selectRoutedBends = b;
    }

    /**
     * Handles left click.
     */
    public void mousePressedLeft(double worldX, double worldY) {
        lastX = worldX;
        lastY = worldY;

        pressPoint = new Point2(worldX, worldY);
        HitInfo hit = hitTest(worldX, worldY);
        pendingPath = null;

        Bend bend = hit.getHitBend();

        if (isUsePathHandler() && getPathHandler() != null) {
            getPathHandler().attach(view);
        }

        // Routing appends to segmentPairs, and the empty check below depends on it being cleared
        // first.
        segmentPairs.clear();
        // first: clear previous selection
        {
            if (selectBends) {
                for (BendCursor dbc = graph().selectedBends(); dbc.valid(); dbc.next()) {
                    dbc.current().setSelected(false);
                }
            }
            if (selectPorts) {
                for (PortCursor nc = graph().selectedNodes(); nc.valid(); nc.next()) {
                    graph().setNodeSelected(nc.current(), false);
                }
            }
            // clampBounds only narrows, so each press starts again from a fresh box.
            bounds = new BoundsBox();
        }

        BendPath bp = null;
        if (bend != null) {
            graph().setActiveInputMode(new EdgeSelection(bend.getEdge()).toInputMode());
            bp = graph().getEdgeRealizer(bend.getEdge());
            routeOnBend(bounds, bp, bend, segmentPairs);
        } else {
            Edge edge = hit.getHitEdge();
            if (edge != null) {
                graph().setActiveInputMode(new EdgeSelection(edge).toInputMode());
                bp = graph().getEdgeRealizer(edge);
                routeFromPoint(bounds, bp, worldX, worldY, segmentPairs);
            }
        }

        // Nothing was hit or routed, so no drag begins and listeners are released.
        if (segmentPairs.isEmpty()) {
            pendingPath = null;
            dispose();
            return;
        }

        pendingPath = bp;

        if (getPathHandler() != null && isUsePathHandler()) {
            getPathHandler().attach(view);
            Set ports = new HashSet();
            Set portHandles = new HashSet();

            // collect the ends of all segment pairs
            for (Iterator sgi = segmentPairs.iterator(); sgi.hasNext(); ) {
                SegmentPair pair = (SegmentPair) sgi.next();
                if (pair.getFirst() instanceof PortHandle) {
                    portHandles.add(pair.getFirst());
                } else if (pair.getFirst() instanceof BendEnd) {
                    ports.add(pair.getFirst());
                }
                if (pair.getSecond() instanceof PortHandle) {
                    portHandles.add(pair.getSecond());
                } else if (pair.getSecond() instanceof BendEnd) {
                    ports.add(pair.getSecond());
                }
            }

            getPathHandler().setHandles(pressPoint, Collections.EMPTY_SET, portHandles, ports, SetFactory.create((Object) null));
            boolean addResetAction = true;
            // Pairs whose ends are attached node ends get move handlers. The reset action is added
            // only when no such handler exists.
            for (Iterator sgi = segmentPairs.iterator(); sgi.hasNext(); ) {
                SegmentPair pair = (SegmentPair) sgi.next();
                getPathHandler().remove(pair);
                byte dragdir = dragDirection(pair);
                if (pair.getSecond() instanceof BendEnd) {
                    BendEnd be = (BendEnd) pair.getSecond();
                    if (be.isAttached()) {
                        getPathHandler().add(createMoveHandler(be, dragdir));
                        addResetAction = false;
                    }
                }
                if (pair.getFirst() instanceof BendEnd) {
                    BendEnd be = (BendEnd) pair.getFirst();
                    if (be.isAttached()) {
                        getPathHandler().add(createMoveHandler(be, dragdir));
                        addResetAction = false;
                    }
                }
            }
            if (addResetAction) {
                getPathHandler().add(new ResetAction(this, Double.MAX_VALUE));
            }
        }

        // Registered once per press and removed again in dispose.
        if (highlight == null) {
            highlight = new HighlightAction(this);
            graph().addGraphListener(highlight);
        }

        // Removed in dispose, which every release and reset path calls.
        view.addPropertyChangeListener("Graph2D", graphListener);
        setDragging(true);
    }

    public void finishDrag() {
        if (isDragging()) {
            mouseReleasedLeft(lastX, lastY); // This assumes lastX/Y is valid, which holds if the last event was a drag.
        }
    }

    /**
     * Discards all temporary data.
     */
    private void resetSelection() {
        if (getPathHandler() != null && isUsePathHandler()) {
            getPathHandler().detach();
        }
        setDragging(false);
        pendingPath = null;
        segmentPairs.clear();
        dispose();
    }

    public void dispose() {
        if (highlight != null) {
            graph().removeGraphListener(highlight);
            highlight = null;
        }

        view.removePropertyChangeListener("Graph2D", graphListener);

        super.dispose();
    }

    // factory method for move handles
    private SegmentHandler createMoveHandler(BendEnd end, byte dragdir) {
        return new BendMoveCommand(this, Double.MAX_VALUE, end, dragdir);
    }

    /**
     * Returns the pending path during interactive modification.
     */
    protected BendPath getPendingPath() {
        return pendingPath;
    }

    /**
     * Creates new segment(s) on given bend point.
     */
    protected Bend routeOnBend(BoundsBox bounds, BendPath bp, Bend bend, Collection segmentList) {
        double worldX = view.toWorldX(pointer.getX());
        double worldY = view.toWorldY(pointer.getY());

        boolean dragdir = startsHorizontally(bp);

        // Searches for the bend nearest the pointer. On a tie the earlier bend is kept, because
        // only a strictly smaller distance replaces it.
        Bend replacement = bp.getFirstBend();
        double minDistance = Double.MAX_VALUE;
        // search for the nearest bend
        for (int i = 0; i < bp.bendCount(); i++) {
            Bend thebend = bp.getBend(i);
            double dist = Point2.distance(worldX, worldY, thebend.getX(), thebend.getY());
            int compResult = dist < minDistance ? -1 : dist == minDistance ? 0 : 1;
            if (compResult < 0) {
                minDistance = dist;
                replacement = thebend;
            }
        }

        // The bend is taken only if it is less than 10 world units away. Otherwise two coincident
        // bends are inserted on the hit segment, and dragging pulls them apart into a new segment.
        // If segmentIndex is 0 or below, the hit bend stays as it is.
        int comp = minDistance < 10d ? -1 : minDistance == 10d ? 0 : 1;
        if (comp < 0) {
            // the nearest bend is close enough
            bend = replacement;
        } else {
            // otherwise insert new bends on the hit segment
            int compIdx = bp.segmentIndex(worldX, worldY);
            if (compIdx > 0) {
                if (compIdx > bp.bendCount()) {
                    Point2 end = pointAt(bp, bp.bendCount());
                    bend = bp.addBend(end.x(), end.y());
                    bp.addBend(bp.getLastBend().getX(), bp.getLastBend().getY());
                } else {
                    Bend b2 = bp.getBend(compIdx - 1);
                    bend = bp.insertBend(b2.getX(), b2.getY(), b2, BendPath.BEFORE);
                    bp.insertBend(b2.getX(), b2.getY(), b2, BendPath.BEFORE);
                }
            }
        }

        if (bend != null && selectRoutedBends) {
            bend.setSelected(true);
        }

        // pair the bend with its neighbors or with the path ends
        if (bend != null) {
            int idx = indexOfBend(bp, bend);
            boolean hasp1 = idx > 0;
            boolean hasp3 = idx < bp.bendCount() - 1;

            // Segment orientation alternates with bend index along an orthogonal path. For
            // example, on a path that starts horizontally, bend 1 gives grad1 true.
            boolean grad1 = dragdir == (idx % 2 == 1);
            boolean grad2 = !grad1;

            PortHandle portMiddle = new PortHandle(bend, new Point2(bend.getX(), bend.getY()), (byte) 3);
            if (hasp1) {
                Bend p1 = bp.getBend(idx - 1);
                PortHandle portLeft = new PortHandle(p1, new Point2(p1.getX(), p1.getY()),
                        grad1 ? (byte) 1 : (byte) 2);
                segmentList.add(new SegmentPair(portMiddle, portLeft));
            } else {
                // At the path start, the segment end is the start node itself. Bounds are narrowed
                // so that node stays within reach of the pointer.
                BendEnd portLeft = new BendEnd(BoxFactory.first(bp), bp.getSourcePort(),
                        pointAt(bp, 0), grad1 ? (byte) 1 : (byte) 2);
                // restrict movement to current bounds
                clampBounds(bounds, worldX, worldY, bp.sourceRealizer(), bp.getSourcePort(), !grad1, grad1);
                segmentList.add(new SegmentPair(portMiddle, portLeft));
            }
            if (hasp3) {
                Bend p3 = bp.getBend(idx + 1);
                PortHandle portRight = new PortHandle(p3, new Point2(p3.getX(), p3.getY()),
                        grad2 ? (byte) 1 : (byte) 2);
                segmentList.add(new SegmentPair(portMiddle, portRight));
            } else {
                BendEnd portRight = new BendEnd(BoxFactory.last(bp), bp.getTargetPort(),
                        pointAt(bp, bp.bendCount() + 1), grad2 ? (byte) 1 : (byte) 2);
                // restrict movement to current bounds
                clampBounds(bounds, worldX, worldY, bp.targetRealizer(), bp.getTargetPort(), !grad2, grad2);
                segmentList.add(new SegmentPair(portMiddle, portRight));
            }
        }

        graph().updateViews();
        return bend;
    }

    /**
     * Handles interactive segment selection or creation.
     * @param bounds bounds to restrict movement.
     * @param bp the path that was hit.
     * @param worldX x coordinate in world coordinates where the segment selection happened.
     * @param worldY y coordinate in world coordinates where the segment selection happened.
     * @param collect list to be filled with SegmentPairs.
     */
    protected void routeFromPoint(BoundsBox bounds, BendPath bp, double worldX, double worldY, Collection collect) {
        boolean dragdir = startsHorizontally(bp);

        // paths without bends are handled separately
        if (bp.bendCount() == 0) {
            routeEmpty(bounds, bp, worldX, worldY, collect, dragdir);
            return;
        }

        Point2 tmpPoint = null;

        // segment index 1 is the segment between start point and first bend
        int segmentIndex = Math.max(1, bp.segmentIndex(worldX, worldY));

        double wx = worldX;
        double wy = worldY;

        // Even segment indices share the starting orientation, so this gives the segment's
        // direction. Handle type 3 is used for newly created middle bends.
        boolean grad1 = dragdir == (segmentIndex % 2 == 0);
        byte type = grad1 ? (byte) 1 : (byte) 2;
        Bend bend = null;
        Bend lastBend = null;
        Bend nextBend = null;
        // With extension turned off and the pointer not near, the last segment is dragged together
        // with the end node instead of new bends being created.
        if (segmentIndex > bp.bendCount() && !allowExtension && !isNearPointer(pointer)) {
            // drag the last segment
            PortHandle portLeft = new PortHandle(bp.getLastBend(), pointAt(bp, bp.bendCount()), grad1 ? (byte) 1 : (byte) 2);
            BendEnd portRight = new BendEnd(BoxFactory.last(bp), bp.getTargetPort(),
                    pointAt(bp, bp.bendCount() + 1), grad1 ? (byte) 1 : (byte) 2);
            // restrict movement to current bounds
            clampBounds(bounds, wx, wy, bp.targetRealizer(), bp.getTargetPort(), !grad1, grad1);
            collect.add(new SegmentPair(portLeft, portRight));
        } else if (segmentIndex > bp.bendCount()) {
            // extend the path at its end
            tmpPoint = pointAt(bp, bp.bendCount() + 2);

            if (!grad1) {
                bend = bp.addBend(wx, tmpPoint.y);
                type = 3;
                nextBend = bp.addBend(wx, tmpPoint.y);
                lastBend = bp.getBend(indexOfBend(bp, bend) - 1);
            } else {
                bend = bp.addBend(tmpPoint.x, wy);
                type = 3;
                nextBend = bp.addBend(tmpPoint.x, wy);
                lastBend = bp.getBend(indexOfBend(bp, bend) - 1);
            }
        } else {
            Bend tmpBend = bp.getBend(segmentIndex - 1);

            // Inserts two coincident bends on the hit segment. On the first segment this also
            // happens whenever extension is allowed.
            if (isNearPointer(pointer) || (segmentIndex == 1 && allowExtension)) {
                tmpPoint = pointAt(bp, segmentIndex);
                if (segmentIndex == 1) {
                    // the point is on the first segment
                    if (!grad1) {
                        nextBend = bp.insertBend(wx, tmpPoint.y, tmpBend, BendPath.BEFORE);
                        type = 3;
                        bend = bp.insertBend(wx, tmpPoint.y, tmpBend, BendPath.BEFORE);
                        lastBend = tmpBend;
                    } else {
                        nextBend = bp.insertBend(tmpPoint.x, wy, tmpBend, BendPath.BEFORE);
                        type = 3;
                        bend = bp.insertBend(tmpPoint.x, wy, tmpBend, BendPath.BEFORE);
                        lastBend = tmpBend;
                    }
                } else {
                    if (!grad1) {
                        bend = bp.insertBend(wx, tmpPoint.y, tmpBend, BendPath.BEFORE);
                        type = 3;
                        nextBend = bp.insertBend(wx, tmpPoint.y, tmpBend, BendPath.BEFORE);
                        lastBend = bp.getBend(indexOfBend(bp, bend) - 1);
                    } else {
                        bend = bp.insertBend(tmpPoint.x, wy, tmpBend, BendPath.BEFORE);
                        type = 3;
                        nextBend = bp.insertBend(tmpPoint.x, wy, tmpBend, BendPath.BEFORE);
                        lastBend = bp.getBend(indexOfBend(bp, bend) - 1);
                    }
                }
            } else if (segmentIndex > 1) {
                // we have a real segment on the path
                bend = tmpBend;
                lastBend = bp.getBend(segmentIndex - 2);
            } else {
                // drag the first segment
                PortHandle portLeft = new PortHandle(bp.getFirstBend(), pointAt(bp, 1),
                        grad1 ? (byte) 1 : (byte) 2);

                // restrict movement to current bounds
                clampBounds(bounds, wx, wy, bp.sourceRealizer(), bp.getSourcePort(), !grad1, grad1);

                BendEnd portRight = new BendEnd(BoxFactory.first(bp), bp.getSourcePort(),
                        pointAt(bp, 0), grad1 ? (byte) 1 : (byte) 2);

                collect.add(new SegmentPair(portLeft, portRight));
            }
        }

        if (bend != null) {
            PortHandle portMiddle = new PortHandle(bend, new Point2(bend.getX(), bend.getY()), type);
            if (lastBend != null) {
                PortHandle portLeft = new PortHandle(lastBend, new Point2(lastBend.getX(),
                        lastBend.getY()), grad1 ? (byte) 1 : (byte) 2);

                collect.add(new SegmentPair(portMiddle, portLeft));
            }
            if (nextBend != null) {
                PortHandle portRight = new PortHandle(nextBend, new Point2(nextBend.getX(),
                        nextBend.getY()), grad1 ? (byte) 2 : (byte) 1);

                collect.add(new SegmentPair(portMiddle, portRight));
            }
        }

        if (selectRoutedBends && !collect.isEmpty()) {
            for (Iterator itb = bendsOf(collect).iterator(); itb.hasNext(); ) {
                Bend b = (Bend) itb.next();
                b.setSelected(true);
            }
        }

        graph().updateViews();
    }

    private void routeEmpty(BoundsBox bounds, BendPath bp, double worldX, double worldY, Collection collect, boolean dragdir) {
        // create a Z-shaped routing when possible
        Point2 start = pointAt(bp, 0);
        Point2 end = pointAt(bp, 1);
        double dx = start.x - end.x;
        double dy = start.y - end.y;

        if (allowExtension || isNearPointer(pointer)) {
            Bend last, first;

            if (Math.abs(dx) > Math.abs(dy)) {
                // vertical drag of horizontal segment
                double oldx = (start.x + worldX) * .5d;
                double newx = (end.x + worldX) * .5d;
                bp.addBend(oldx, start.y);
                first = bp.addBend(oldx, worldY);
                last = bp.addBend(newx, worldY);
                bp.addBend(newx, end.y);
            } else {
                // horizontal drag of vertical segment
                double oldy = (start.y + worldY) * .5d;
                double newy = (end.y + worldY) * .5d;
                bp.addBend(start.x, oldy);
                first = bp.addBend(worldX, oldy);
                last = bp.addBend(worldX, newy);
                bp.addBend(end.x, newy);
            }

            PortHandle portLeft = new PortHandle(first, new Point2(first.getX(), first.getY()),
                    dragdir ? (byte) 2 : (byte) 1);
            PortHandle portRight = new PortHandle(last, new Point2(last.getX(), last.getY()),
                    dragdir ? (byte) 2 : (byte) 1);
            collect.add(new SegmentPair(portLeft, portRight));

            // select the new middle bends
            if (selectRoutedBends) {
                first.setSelected(true);
                last.setSelected(true);
            }

            graph().updateViews();
            return;
        } else if (dx != 0d) {
            clampBounds(bounds, worldX, worldY, bp.sourceRealizer(), bp.getSourcePort(), true, false);
            clampBounds(bounds, worldX, worldY, bp.targetRealizer(), bp.getTargetPort(), true, false);
            BendEnd portLeft, portRight;
            portLeft = new BendEnd(BoxFactory.first(bp), bp.getSourcePort(), pointAt(bp, 0), (byte) 2);
            portRight = new BendEnd(BoxFactory.last(bp), bp.getTargetPort(), pointAt(bp, 1), (byte) 2);
            collect.add(new SegmentPair(portLeft, portRight));
            return;
        } else if (dy != 0d) {
            clampBounds(bounds, worldX, worldY, bp.sourceRealizer(), bp.getSourcePort(), false, true);
            clampBounds(bounds, worldX, worldY, bp.targetRealizer(), bp.getTargetPort(), false, true);
            BendEnd portLeft, portRight;
            portLeft = new BendEnd(BoxFactory.first(bp), bp.getSourcePort(), pointAt(bp, 0), (byte) 1);
            portRight = new BendEnd(BoxFactory.last(bp), bp.getTargetPort(), pointAt(bp, 1), (byte) 1);
            collect.add(new SegmentPair(portLeft, portRight));
            return;
        }
    }

    /**
     * Clamps the bounds to the range an end node can be moved in.
     * @param bounds bounds to clamp.
     * @param worldX x coordinate of the pointer.
     * @param worldY y coordinate of the pointer.
     * @param box the node box at the path end.
     * @param port the position of the path end relative to the box.
     * @param clampY restricts the y-range.
     * @param clampX restricts the x-range.
     */
    private void clampBounds(BoundsBox bounds, double worldX, double worldY, NodeBox box, NodePort port, boolean clampY, boolean clampX) {
        // The node box is shifted by the pointer's offset from the path end, and the existing
        // bounds are intersected with it, so the bounds only ever narrow. For example, a box at y
        // 100 with height 40, an end at y 120 and a pointer at 130 give a y-range of [110, 150].
        if (clampY) {
            double dy = worldY - port.getCenterY(box);
            bounds.setMinY(Math.max(bounds.getMinY(), box.getY() + dy));
            bounds.setMaxY(Math.min(bounds.getMaxY(), box.getY() + box.getHeight() + dy));
        }
        if (clampX) {
            double dx = worldX - port.getCenterX(box);
            bounds.setMinX(Math.max(bounds.getMinX(), box.getX() + dx));
            bounds.setMaxX(Math.min(bounds.getMaxX(), box.getX() + box.getWidth() + dx));
        }
    }

    private Collection bendsOf(Collection segments) {
        // Only handles on bends are collected. Node ends are skipped, and shared bends appear
        // once.
        Set bends = new HashSet();
        for (Iterator sgi = segments.iterator(); sgi.hasNext(); ) {
            SegmentPair pair = (SegmentPair) sgi.next();
            if (pair.getFirst() instanceof PortHandle) {
                bends.add(((PortHandle) pair.getFirst()).getPort());
            }
            if (pair.getSecond() instanceof PortHandle) {
                bends.add(((PortHandle) pair.getSecond()).getPort());
            }
        }
        return bends;
    }

    private int indexOfBend(BendPath bp, Bend b) {
        // Compares by identity and returns -1 when the bend is not on the path.
        for (int idx = 0; idx < bp.bendCount(); idx++) {
            if (bp.getBend(idx) == b) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Handles mouse move.
     */
    public void mouseDraggedLeft(double worldX, double worldY) {
        lastX = worldX;
        lastY = worldY;
        updateDrag(worldX, worldY, !isModifierDown(pointer));
    }

    private void updateDrag(double worldX, double worldY, boolean snap) {
        if (segmentPairs.isEmpty()) {
            if (getPathHandler() != null && isUsePathHandler()) {
                getPathHandler().drag();
            }
            return;
        }

        double clampX = worldX;
        double clampY = worldY;

        // clamp to initial edge path bounds
        Point2D.Double p = new Point2D.Double(clampX, clampY);
        // Snapping may land outside the bounds, so the point is clamped both before and after
        // snapping.
        bounds.clamp(p);
        clampX = p.x;
        clampY = p.y;

        boolean ok = true;

        if (getPathHandler() != null && isUsePathHandler()) {
            if (snap) {
                Point2 snapped = getPathHandler().snap(new Point2(clampX, clampY));
                clampX = snapped.x;
                clampY = snapped.y;

                // clamp to initial edge path bounds
                p = new Point2D.Double(clampX, clampY);
                bounds.clamp(p);
                clampX = p.x;
                clampY = p.y;
            } else {
                getPathHandler().drag();
            }
        } else {
            // Offsets are measured from the press point and not from the previous event, so every
            // drag step reapplies the whole move.
            double dragx = clampX - pressPoint.x;
            double dragy = clampY - pressPoint.y;

            SegmentDragTracker tracker = new SegmentDragTracker(pressPoint, clampX, clampY);

            segments:
            for (Iterator sgi = segmentPairs.iterator(); sgi.hasNext(); ) {
                SegmentPair pair = (SegmentPair) sgi.next();
                byte dir = dragDirection(pair);

                Point2 secondMoved = null;
                Point2 firstMoved = null;

                // If a moved end node would leave the bounds, the whole step is rolled back and
                // nothing is applied.
                if (pair.getSecond() instanceof BendEnd && ((BendEnd) pair.getSecond()).isAttached()) {
                    secondMoved = ((BendEnd) pair.getSecond()).moved(dragx, dragy);
                    Point2 shifted = shiftPoint(secondMoved, pair.getSecond().point(), dir);
                    if (!bounds.contains(shifted.x(), shifted.y())) {
                        tracker.rollback();
                        break;
                    }
                }
                if (pair.getFirst() instanceof BendEnd && ((BendEnd) pair.getFirst()).isAttached()) {
                    firstMoved = ((BendEnd) pair.getFirst()).moved(dragx, dragy);
                    Point2 shifted = shiftPoint(firstMoved, pair.getFirst().point(), dir);
                    if (!bounds.contains(shifted.x(), shifted.y())) {
                        tracker.rollback();
                        break;
                    }
                }

                if (secondMoved != null) {
                    if (firstMoved != null) {
                        // When both ends of a segment are nodes, their moves must agree on the
                        // shared axis. The tracker gets their mean delta. A plain break leaves
                        // only the switch, while break segments leaves the loop.
                        switch (dir) {
                            case 0:
                                // both ends have to stay aligned in y direction
                                if (!isAligned(secondMoved.y(), firstMoved.y())) {
                                    tracker.rollback();
                                    break segments;
                                }
                                double secondDy = secondMoved.y() - pair.getSecond().point().y();
                                double firstDy = firstMoved.y() - pair.getFirst().point().y();
                                tracker.horizontal.adjust((secondDy + firstDy) * .5d);
                                if (!tracker.ok()) {
                                    break segments;
                                }
                                break;
                            case 1:
                                // both ends have to stay aligned in x direction
                                if (!isAligned(secondMoved.x(), firstMoved.x())) {
                                    tracker.rollback();
                                    break segments;
                                }
                                double secondDx = secondMoved.x() - pair.getSecond().point().x();
                                double firstDx = firstMoved.x() - pair.getFirst().point().x();
                                tracker.vertical.adjust((secondDx + firstDx) * .5d);
                                if (!tracker.ok()) {
                                    break segments;
                                }
                                break;
                            default:
                                break;
                        }
                        // Segments whose two ends were both handled skip the single-end update
                        // below.
                        continue;
                    }
                    Point2 oldSecond = pair.getSecond().point();
                    tracker.set(secondMoved.x() - oldSecond.x(), secondMoved.y() - oldSecond.y(), dir);
                    if (!tracker.ok()) {
                        break;
                    }
                } else if (firstMoved != null) {
                    Point2 oldFirst = pair.getFirst().point();
                    tracker.set(firstMoved.x() - oldFirst.x(), firstMoved.y() - oldFirst.y(), dir);
                    if (!tracker.ok()) {
                        break;
                    }
                }
            }

            ok = tracker.ok();
            // With dir 1 the vertical tracker is fed x deltas, so x is read from vertical and y
            // from horizontal.
            clampX = tracker.vertical.value();
            clampY = tracker.horizontal.value();
        }

        if (ok) {
            // apply the model changes
            moveSegments(clampX - pressPoint.x, clampY - pressPoint.y, segmentPairs);
            graph().updateViews();
        }
    }

    private Point2 shiftPoint(Point2 p, Point2 oldPos, byte dir) {
        Point2 res;
        switch (dir) {
            case 0: // keep x drag value and shift y by the offset of oldPos
                res = new Point2(p.x(), p.y() + pressPoint.y - oldPos.y());
                break;
            case 1: // keep y drag value and shift x by the offset of oldPos
                res = new Point2(p.x() + pressPoint.x - oldPos.x(), p.y());
                break;
            default:
                res = p;
        }
        return res;
    }

    private boolean isAligned(double d1, double d2) {
        // The tolerance is 0.1 scaled by zoom, with a minimum factor of 1. At zoom 4, ends must
        // agree within 0.025 world units.
        return Math.abs(d1 - d2) * Math.max(1.0d, view.getZoom()) <= 0.1;
    }

    /**
     * Determines the dragging direction based on an edge segment end points.
     */
    private static byte dragDirection(SegmentPair pair) {
        Terminal p2 = pair.getSecond();
        Terminal p1 = pair.getFirst();
        double dx = p2.point().x - p1.point().x;
        double dy = p2.point().y - p1.point().y;

        // Returns 1 when both ends share x, 0 when they share y, and -1 otherwise. Coincident ends
        // count as 1 only if their orientations differ, or as 0 only if their sides differ.
        if (dx == 0d && (dy != 0d || p2.orientation() != p1.orientation())) {
            return 1;
        }
        if (dy == 0d && (dx != 0d || p2.side() != p1.side())) {
            return 0;
        }
        return -1;
    }

    /**
     * Moves bend(s).
     */
    private void moveSegments(double dragx, double dragy, List segmentList) {
        for (int i = 0; i < segmentList.size(); i++) {
            SegmentPair pair = (SegmentPair) segmentList.get(i);
            pair.move(dragx, dragy);
        }
    }

    /**
     * Handles mouse release.
     */
    public void mouseReleasedLeft(double worldX, double worldY) {
        // The final position is applied with the release event's modifiers before the handler is
        // detached.
        super.mouseReleasedLeft(worldX, worldY);
        updateDrag(worldX, worldY, !isModifierDown(releaseEvent));
        if (getPathHandler() != null && isUsePathHandler()) {
            getPathHandler().detach();
        }

        // onBendMoved sees each moved bend once, because bendsOf collects them into a set.
        for (Iterator bends = bendsOf(segmentPairs).iterator(); bends.hasNext(); ) {
            Bend bend = (Bend) bends.next();
            onBendMoved(bend, bend.getX(), bend.getY());
        }

        // hook for additional path transform
        if (pendingPath != null) {
            simplifyPath(pendingPath);
            if (cleanupOnRelease) {
                cleanupPath(pendingPath);
            }
            pendingPath = null;
        }

        segmentPairs.clear();
        setDragging(false);
        dispose();
    }

    /**
     * Handles right release, same as left release.
     */
    public void mouseReleasedRight(double worldX, double worldY) {
        mouseReleasedLeft(worldX, worldY);
    }

    // point i of the path: 0 is the start point, size + 1 the end point
    private static Point2 pointAt(BendPath bp, int i) {
        RealizedGraph g = (RealizedGraph) bp.getEdge().getGraph();
        if (i < 1) {
            return g.getSourcePoint(bp.getEdge());
        }
        if (i > bp.bendCount()) {
            return g.getTargetPoint(bp.getEdge());
        }
        Bend b = bp.getBend(i - 1);
        return new Point2(b.getX(), b.getY());
    }

    /**
     * Normalizes the path to orthogonal segments and returns whether it starts horizontally.
     */
    public static boolean startsHorizontally(BendPath bp) {
        // Paths with required bends, or with no edge or graph, are left untouched and reported as
        // vertical-first.
        if (bp.getMinBendCount() > 0 || bp.getEdge() == null || bp.getEdge().getGraph() == null) {
            return false;
        }

        // remove NaN positions
        repairNaN(bp);

        // remove duplicate points
        int last = trimPath(bp, bp.bendCount() + 2);

        // A self-loop with at most one bend is made orthogonal by adding or moving bends, and the
        // short-segment pruning below does not run for it.
        if (bp.getEdge().isSelfLoop()) {
            // With just start and end: coincident or horizontal returns true, vertical returns
            // false. A diagonal gets a corner at (p0.x, p1.y), so the path goes vertical first and
            // the method returns false.
            if (last == 2) {
                Point2 p0 = pointAt(bp, 0);
                Point2 p1 = pointAt(bp, 1);
                if (samePoint(p0, p1)) {
                    return true;
                } else if (p0.x == p1.x) {
                    return false;
                } else if (p0.y == p1.y) {
                    return true;
                }
                bp.addBend(p0.x, p1.y);
                return false;
            } else if (last == 3) {
                // With one bend, the path becomes three axis-parallel segments, with the longer
                // axis of start-to-bend first. For example, p0 (0,0), p1 (10,3), p2 (20,8) gives
                // bends (10,0) and (10,8) and returns true.
                Point2 p0 = pointAt(bp, 0);
                Point2 p1 = pointAt(bp, 1);
                Point2 p2 = pointAt(bp, 2);
                double dx = p1.x - p0.x;
                double dy = p1.y - p0.y;
                if (Math.abs(dx) < Math.abs(dy)) {
                    // first in y direction, then in x, followed by y
                    bp.getBend(0).setLocation(p0.x, p1.y);
                    bp.addBend(p2.x, p1.y);
                    return false;
                }
                bp.getBend(0).setLocation(p1.x, p0.y);
                bp.addBend(p1.x, p2.y);
                return true;
            }
        }

        // remove short tail segments
        if (last > 2) {
            Point2 endPoint = pointAt(bp, last - 1);
            double dist = pointAt(bp, last - 2).distance(endPoint);
            while (dist < MIN_DISTANCE && last > 2) {
                bp.removeBend(bp.getLastBend());
                last--;
                dist = pointAt(bp, last - 2).distance(endPoint);
            }
        }

        // remove short head segments
        if (last > 2) {
            Point2 startPoint = pointAt(bp, 0);
            double dist = pointAt(bp, 1).distance(startPoint);
            while (dist < MIN_DISTANCE && last > 2) {
                bp.removeBend(bp.getFirstBend());
                last--;
                dist = pointAt(bp, 1).distance(startPoint);
            }
        }

        Point2 refPoint = pointAt(bp, 0);
        Point2 nextPoint = pointAt(bp, 1);

        Vector2 tempV = new Vector2(nextPoint, refPoint);
        // descending means the segment now expected runs vertically. It flips after every bend
        // that is aligned.
        boolean descending = Math.abs(tempV.dy()) > Math.abs(tempV.dx());

        boolean beginHorizontally = !descending;

        if (last > 2) {
            // align the first bend with the start point
            Bend activeBend = bp.getFirstBend();
            if (descending) {
                activeBend.setLocation(refPoint.x, activeBend.getY());
            } else {
                activeBend.setLocation(activeBend.getX(), refPoint.y);
            }

            refPoint = new Point2(activeBend.getX(), activeBend.getY());
            descending = !descending;
        }

        int idx = 1;
        // The first bend was aligned above, so the walk starts at index 1. last tracks the point
        // count through every removal and insertion.
        while (idx < bp.bendCount()) {
            Bend bend = bp.getBend(idx);
            nextPoint = new Point2(bend.getX(), bend.getY());
            tempV = new Vector2(nextPoint, refPoint);
            double dy = tempV.dy();
            int cResult = dy > 0 ? 1 : dy == 0 ? 0 : -1;
            // If the segment to this bend has zero extent along the expected axis, the previous
            // bend is redundant. It is removed and idx steps back so the shifted bend is visited
            // again.
            if ((cResult == 0 && descending) || (tempV.dx() == 0d && !descending)) {
                // the segment runs against the expected direction: drop the previous bend
                bp.removeBend(bp.getBend(idx - 1));
                refPoint = nextPoint;
                last--;
                idx--;
            } else {
                // The segment's dominant axis disagrees with the expected one, so a corner bend
                // goes in to turn the path. Its position (0,0) is replaced straight away from
                // refPoint and bend.
                boolean needsNormalize = (Math.abs(tempV.dy()) > Math.abs(tempV.dx())) != descending;
                if (needsNormalize) {
                    // insert a corner bend to keep the segments orthogonal
                    Bend center = bp.insertBend(0d, 0d, bend, BendPath.BEFORE);
                    // Both idx and last grow because a bend was added.
                    idx++;
                    last++;

                    if (descending) {
                        center.setLocation(refPoint.x, bend.getY());
                    } else {
                        center.setLocation(bend.getX(), refPoint.y);
                    }
                    refPoint = new Point2(bend.getX(), bend.getY());
                    descending = !descending;
                }
                if (descending) {
                    bend.setLocation(refPoint.x, bend.getY());
                } else {
                    bend.setLocation(bend.getX(), refPoint.y);
                }
                refPoint = new Point2(bend.getX(), bend.getY());
                descending = !descending;
            }
            idx++;
        }
        refPoint = pointAt(bp, last - 2);
        nextPoint = pointAt(bp, last - 1);
        tempV = new Vector2(nextPoint, refPoint);
        double zdy = tempV.dy();
        int iResult = zdy > 0 ? 1 : zdy == 0 ? 0 : -1;
        // The final segment to the end point runs against the expected direction.
        if ((iResult == 0 && descending) || (tempV.dx() == 0d && !descending && last > 2)) {
            if (last == 3) {
                Point2 prevPoint = pointAt(bp, last - 3);
                Vector2 vp = new Vector2(prevPoint, refPoint);
                // Dot product of the two final segment vectors. A positive value means they point
                // the same way, so a bend copied from refPoint is added instead of one being
                // removed.
                double dmdn = vp.dx() * tempV.dx() + vp.dy() * tempV.dy();

                // when the segments point the same way, build a hump
                if (dmdn > 0d) {
                    bp.addBend(refPoint.x(), refPoint.y());
                    last++;
                    return beginHorizontally;
                }
            }
            bp.removeBend(bp.getLastBend());
            last--;
            refPoint = pointAt(bp, last - 2);
            tempV = new Vector2(nextPoint, refPoint);
        }

        boolean removeEnd;
        double lastDist = tempV.length();
        removeEnd = lastDist < MIN_DISTANCE;
        // Trailing bends are dropped until the final segment is at least MIN_DISTANCE long or no
        // bends remain. Each removal flips the expected direction.
        while (removeEnd && bp.bendCount() > 0) {
            bp.removeBend(bp.getLastBend());
            last--;
            refPoint = pointAt(bp, last - 2);
            nextPoint = pointAt(bp, last - 1);
            tempV = new Vector2(nextPoint, refPoint);
            lastDist = tempV.length();
            removeEnd = lastDist < MIN_DISTANCE;
            descending = !descending;
        }

        // Done removing degenerated segments from the end

        if (bp.bendCount() == 0) {
            if (refPoint.x != nextPoint.x && refPoint.y != nextPoint.y) {
                if (Math.abs(tempV.dx()) < Math.abs(tempV.dy())) {
                    double ymid = (refPoint.y + nextPoint.y) * .5d;
                    bp.addBend(refPoint.x, ymid);
                    bp.addBend(nextPoint.x, ymid);
                    last++;
                    return false;
                }
                double xmid = (refPoint.x + nextPoint.x) * .5d;
                bp.addBend(xmid, refPoint.y);
                bp.addBend(xmid, nextPoint.y);
                last++;
                return true;
            }
            return beginHorizontally;
        }
        // The last bend is moved so the segment into the end point becomes axis-parallel.
        if (tempV.dy() != 0d && tempV.dx() != 0d) {
            if (!descending) {
                bp.getLastBend().setLocation(refPoint.x, nextPoint.y());
                return beginHorizontally;
            }
            bp.getLastBend().setLocation(nextPoint.x(), refPoint.y);
        }
        return beginHorizontally;
    }

    /** Replaces NaN end points and removes bends with NaN positions. */
    private static void repairNaN(BendPath bp) {
        Point2 sourcePoint = bp.getSourcePoint();

        // NaN end points are reset to the node centre, and bends with NaN positions are removed.
        if (Double.isNaN(sourcePoint.x()) || Double.isNaN(sourcePoint.y())) {
            bp.setSourcePoint(new Point2(0, 0));
        }

        if (bp.bendCount() > 0) {
            for (BendCursor bc = bp.bends(); bc.valid(); bc.next()) {
                Bend b = bc.current();
                if (Double.isNaN(b.getX()) || Double.isNaN(b.getY())) {
                    bp.removeBend(b);
                }
            }
        }

        Point2 targetPoint = bp.getTargetPoint();
        if (Double.isNaN(targetPoint.x()) || Double.isNaN(targetPoint.y())) {
            bp.setTargetPoint(new Point2(0, 0));
        }
    }

    /**
     * Removes bends that coincide with their predecessor.
     * @param bp the path to trim.
     * @param endIdx number of points of the path, including start and end point.
     * @return the remaining number of points.
     */
    public static int trimPath(BendPath bp, int endIdx) {
        if (bp.getMinBendCount() > 0 || bp.getEdge() == null || bp.getEdge().getGraph() == null) {
            return endIdx;
        }

        // Points are numbered as in pointAt, so point i is bend i - 1. When point i equals point i
        // - 1, that bend is removed. i is then stepped back so the bend that moved into its place
        // is checked too. For example, start (0,0), bend (0,0), bend (5,0), end (5,5) gives endIdx
        // 4, and removing the first bend makes it 3.
        for (int i = 1; i < endIdx - 1; i++) {
            if (samePoint(pointAt(bp, i), pointAt(bp, i - 1))) {
                bp.removeBend(bp.getBend(i - 1));
                endIdx--;
                i--; // one back
            }
        }

        // The loop above stops before the end point, so this checks the last bend against the end
        // point. bendAt(endIdx - 3) is point endIdx - 2.
        if (endIdx > 2 && samePoint(pointAt(bp, endIdx - 1), pointAt(bp, endIdx - 2))) {
            bp.removeBend(bp.getBend(endIdx - 3));
            endIdx--;
        }

        return endIdx;
    }

    /** Subclasses may override to check constraints on moved bends.
     * @param bend a moved bend.
     * @param x x coordinate of the bend.
     * @param y y coordinate of the bend.
     */
    protected void onBendMoved(Bend bend, double x, double y) {
    }

    /**
     * Removes bends that coincide with a neighboring point.
     */
    protected void simplifyPath(BendPath pp) {
        if (pp.getMinBendCount() > 0 || pp.getEdge() == null || pp.getEdge().getGraph() == null) {
            return;
        }

        // bends on the start point
        while (pp.bendCount() > 0 && samePoint(pointAt(pp, 0), pointAt(pp, 1))) {
            pp.removeBend(pp.getFirstBend());
        }

        // bends on the end point
        while (pp.bendCount() > 0 && samePoint(pointAt(pp, pp.bendCount()), pointAt(pp, pp.bendCount() + 1))) {
            pp.removeBend(pp.getLastBend());
        }

        // duplicate inner bends
        int i = 1;
        // Two coincident inner bends are removed together, which keeps the horizontal and vertical
        // segments alternating. bendAt(i) is removed first so that index i - 1 still points at the
        // right bend. i is stepped back so the same place is checked again.
        while (i < pp.bendCount()) {
            if (samePoint(pointAt(pp, i), pointAt(pp, i + 1))) {
                pp.removeBend(pp.getBend(i));
                pp.removeBend(pp.getBend(i - 1));
                i--; // one back
            }
            i++;
        }
    }

    /**
     * Removes bends inside the end nodes of the given edges.
     * @param g the graph containing the edges to clean up.
     * @param cutEdges the edges recently updated.
     */
    static void cleanupEdges(RealizedGraph g, Collection cutEdges) {
        for (Iterator ei = cutEdges.iterator(); ei.hasNext(); ) {
            Edge e = (Edge) ei.next();
            cleanupPath(g.getEdgeRealizer(e));
        }
    }

    /**
     * Removes bends inside the end nodes of the path.
     * @param path the path to cleanup.
     */
    static void cleanupPath(BendPath path) {
        RealizedGraph g = path.getOwnerGraph();

        if (path.bendCount() <= 0 || path.getEdge() == null || path.getEdge().getGraph() == null) {
            return;
        }

        Edge e = path.getEdge();
        NodeBox box = path.sourceRealizer();
        Bend b = path.getFirstBend();
        // Bends are stripped from the front while they lie inside the start node's box, but never
        // below minBends(). A null result from removeBend ends the loop, because otherwise b would
        // stay the same bend and the loop would never finish.
        for (; path.bendCount() > path.getMinBendCount() && box.contains(b.getX(), b.getY()); ) {
            // remove all bends inside the start node
            g.setSourcePoint(e, b.getLocation());
            if (null != path.removeBend(b)) {
                b = path.getFirstBend();
            } else {
                break;
            }
        }

        box = path.targetRealizer();
        b = path.getLastBend();
        // This mirrors the start loop from the path's end. It stops at minBends() or when
        // removeBend returns null.
        for (; path.bendCount() > path.getMinBendCount() && box.contains(b.getX(), b.getY()); ) {
            // remove all bends inside the end node
            g.setTargetPoint(e, b.getLocation());
            if (null != path.removeBend(b)) {
                b = path.getLastBend();
            } else {
                break;
            }
        }
    }

    private static boolean samePoint(Point2 p1, Point2 p2) {
        // Double.compare treats NaN as equal to NaN but 0.0 and -0.0 as different.
        return p1 == p2 || Double.compare(p1.x(), p2.x()) == 0 && Double.compare(p1.y(), p2.y()) == 0;
    }

    /**
     * These accessors give package-level access to private editor state.
     */
    static EdgeHighlight highlightOf(OrthogonalEdgeEditor editor) {
        return editor.highlight;
    }

    static EdgeHighlight setHighlight(OrthogonalEdgeEditor editor, EdgeHighlight h) {
        editor.highlight = h;
        return h;
    }

    static BoundsBox boundsOf(OrthogonalEdgeEditor editor) {
        return editor.bounds;
    }

    static BendPath pendingPathOf(OrthogonalEdgeEditor editor) {
        return editor.pendingPath;
    }

    static void reset(OrthogonalEdgeEditor editor) {
        editor.resetSelection();
    }

    static Point2 pressPointOf(OrthogonalEdgeEditor editor) {
        return editor.pressPoint;
    }
}
