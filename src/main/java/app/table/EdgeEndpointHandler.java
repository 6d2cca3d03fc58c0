/*
 * Finds, shows and splits an edge that a node is dragged over. During a drag, updateEdgeEnd looks
 * for the edge under a point, skipping points on its end nodes or ports, and passes it to an
 * EndpointSession. paintOverlay and computeBounds draw and bound a detached copy of an edge with
 * its end nodes. reconnectEdge splits an edge at a point into two parts joined at a node, inside a
 * pre/post event bracket. It then shares bends and labels between the parts and trims bends lying
 * inside the node when the handler is visible and the edge kind qualifies.
 */
package app.table;

import app.geom.Point2;
import app.geom.SegmentMath;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeSelection;
import app.graph.GraphNode;
import app.table.hierarchy.HierarchyManager;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class EdgeEndpointHandler {
    /**
     * Checked by the drop listener before rerouting. visible starts false, so bend trimming after
     * a split is off until it is set.
     */
    private boolean enabled = true;
    private boolean visible = false;

    /**
     * Key under which inter-edge data may hold a fixed target port; attachEnd moves that entry to
     * the new part.
     */
    private static final String targetPortKey = "HierarchyManager.InterEdgeData.TARGET_PORT";

    EndpointSession newSession() {
        return new EndpointSession(this, null);
    }

    /**
     * findEdgeAt may return null, and that null is still passed to the session.
     */
    void updateEdgeEnd(GraphView view,
                       double x, double y,
                       ItemListener itemListener) {
        Point2 loc = new Point2(x, y);

        Edge edge = findEdgeAt(view, loc);

        // The listener must come from newSession(); any other ItemListener fails this cast with
        // ClassCastException.
        EndpointSession session = (EndpointSession) itemListener;
        session.update(view.getGraph(), edge, loc);
    }

    /**
     * Builds a throwaway RealizedGraph with copies of the end nodes and of the edge. The edge
     * copy's ports are replaced by DefaultFreeNodePort wrappers, so painting leaves the live graph
     * untouched.
     */
    protected void paintOverlay(Graphics2D graphics,
                                BendPath realizer, Point2 loc) {
        RealizedGraph g = new RealizedGraph();

        NodeBox node = realizer.sourceRealizer();
        NodeBox shape = node.createCopy();
        g.createNode(shape);

        // A self-loop gets one node copy, so firstNode and lastNode below are the same node.
        if (!realizer.getEdge().isSelfLoop()) {
            node = realizer.targetRealizer();
            shape = node.createCopy();
            g.createNode(shape);
        }

        BendPath clone = realizer.createCopy();
        DefaultFreeNodePort sourcePort =
            new DefaultFreeNodePort(clone.getSourcePort());
        clone.setSourcePort(sourcePort);
        DefaultFreeNodePort targetPort =
            new DefaultFreeNodePort(clone.getTargetPort());
        clone.setTargetPort(targetPort);

        g.createEdge(g.firstNode(), g.lastNode(), clone);
        // Selected so the overlay is drawn in the selected style.
        clone.setSelected(true);
        clone.paint(graphics);
    }

    protected Rectangle computeBounds(BendPath realizer,
                                      Point2 loc) {
        // Width and height of -1 mark the rectangle as empty before the edge and both end nodes
        // are united into it.
        Rectangle2D.Double rect = new Rectangle2D.Double(0, 0, -1, -1);
        realizer.calcUnionRect(rect);
        realizer.sourceRealizer().calcUnionRect(rect);
        realizer.targetRealizer().calcUnionRect(rect);

        // Floor and ceil make the integer rectangle cover fractional bounds. For example, x from
        // 10.4 to 25.2 gives minX 10, maxX 26 and width 16.
        int minX = (int) Math.floor(rect.getX());
        int minY = (int) Math.floor(rect.getY());
        int maxX = (int) Math.ceil(rect.getX() + rect.getWidth());
        int maxY = (int) Math.ceil(rect.getY() + rect.getHeight());

        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // returns the edge under the given point unless the point lies on one of its ends
    protected Edge findEdgeAt(GraphView view, Point2 p) {
        double px = p.getX();
        double py = p.getY();

        // Each end is tested against its port when the edge has one there, and against the whole
        // end node otherwise. Edges from another graph give null.
        Edge edge = findHitAt(view, px, py);

        RealizedGraph graph = view.getGraph();
        if (edge != null && edge.getGraph() == graph) {
            BendPath edgeRealizer = graph.getEdgeRealizer(edge);

            NodePort port = NodePort.sourcePortOf(edgeRealizer);
            if (port != null ? port.contains(px, py)
                : graph.getNodeRealizer(edge.source()).contains(px, py)) {
                return null; // point lies on the source end
            }
            port = NodePort.targetPortOf(edgeRealizer);
            if (port != null ? port.contains(px, py)
                : graph.getNodeRealizer(edge.target()).contains(px, py)) {
                return null; // point lies on the target end
            }
            return edge;
        }

        return null;
    }


    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Tried in order: a direct edge hit, then an edge label, a bend and a port. For the last
     * three, the owning edge must also be visible and contain the point itself.
     */
    private Edge findHitAt(GraphView canvas, double px, double py) {
        HitInfo result = hitTest(canvas, px, py);

        if (result.hasHitEdges()) {
            return result.getHitEdge();
        }

        BendPath realizer;
        Edge edge;


        // Labels of other kinds are not considered.
        if (result.hasHitLabels() && result.getHitLabel() instanceof EdgeLabel) {
            edge = ((EdgeLabel) result.getHitLabel()).getEdge();
            realizer = canvas.getGraph().getEdgeRealizer(edge);
            return (realizer.isVisible() && realizer.contains(px, py)) ? edge : null;
        }

        if (result.hasHitBends()) {
            edge = result.getHitBend().getEdge();
            realizer = canvas.getGraph().getEdgeRealizer(edge);
            return (realizer.isVisible() && realizer.contains(px, py)) ? edge : null;
        }

        if (result.hasHitPorts()) {
            realizer = result.getHitPort().getOwner();
            // A hit port may have no owning edge.
            return (realizer != null && realizer.isVisible() && realizer.contains(px, py)) ? realizer.getEdge() : null;
        }
        return null;
    }


    /**
     * The finally block fires the post event even when the split throws, so pre and post events
     * stay paired.
     */
    protected void reconnectEdge(RealizedGraph graph, Edge edge,
                                 Point2 p, GraphNode node) {
        graph.firePreEvent();
        try {
            doReconnect(graph, edge, p, node);
        } finally {
            graph.firePostEvent();
        }
    }

    // splits the edge at the given point and connects both parts to the node
    private void doReconnect(RealizedGraph graph, Edge edge,
                             Point2 p, GraphNode node) {
        // The split edge is deselected before its realizer is changed.
        graph.setEdgesSelected(new EdgeSelection(edge).edges(), false);

        // remember the label boxes of the original edge
        BendPath edgeRealizer = graph.getEdgeRealizer(edge);

        // Label positions are saved before any change, so each label can later go to whichever
        // part stays nearest to it.
        Waypoint[] waypoints
            = new Waypoint[edgeRealizer.labelCount()];
        for (int i = 0; i < waypoints.length; ++i) {
            waypoints[i] = edgeRealizer.getLabel(i).getPosition();
        }

        // Copied before any bend is removed, so both parts start with the full bend list.
        BendPath otherEdgeRealizer = edgeRealizer.createCopy();

        // Segment 0 runs from the source to the first bend, and segment bendCount from the last
        // bend to the target; -1 means none was chosen.
        int segment = findNearestSegment(edgeRealizer, p);

        Point2 bp = p;

        if (segment > -1) {
            bp = computeBendPoint(graph, edge, edgeRealizer, segment, p);

            attachEnd(graph, edge, node, otherEdgeRealizer);

            // After attachEnd, bPath is the part that ends at the node and aPath the part that
            // starts there, whichever side was split.
            boolean swap = (edge.target() == node);
            BendPath bPath = swap ? edgeRealizer : otherEdgeRealizer;
            BendPath aPath = swap ? otherEdgeRealizer : edgeRealizer;

            // distribute the bends between both parts
            if (segment < 1) {
                // Splitting on the first segment leaves no bends before the node; splitting on the
                // last leaves none after it.
                bPath.clearBends();
            } else if (segment > edgeRealizer.bendCount() - 1) {
                aPath.clearBends();
            } else {
                // Middle case: bPath keeps the bends below index segment, and aPath keeps the
                // rest. With three bends and segment 1, bPath keeps bend 0 and aPath keeps bends 1
                // and 2.
                for (int k = bPath.bendCount(); k > segment; --k) {
                    bPath.removeBend(bPath.getBend(k - 1));
                }
                for (int l = segment; l > 0; --l) {
                    aPath.removeBend(aPath.getBend(l - 1));
                }
            }
        } else {
            // With no segment, both parts keep every bend.
            attachEnd(graph, edge, node, otherEdgeRealizer);
        }

        boolean swap = (edge.target() == node);
        BendPath bPath = swap ? edgeRealizer : otherEdgeRealizer;
        BendPath aPath = swap ? otherEdgeRealizer : edgeRealizer;

        // place the new ends at the split point, or at the node center if it lies outside
        NodeBox nodeRealizer = graph.getNodeRealizer(node);

        // The split point is used only if it lies inside the node. For example, a point outside a
        // node centered at (50,50) becomes (50,50).
        bp = nodeRealizer.contains(bp.getX(), bp.getY())
             ? bp
             : new Point2(nodeRealizer.getCenterX(), nodeRealizer.getCenterY());
        // Both new ends meet at bp. Clearing those ports makes these points, not a port, decide
        // where the ends sit.
        graph.setSourcePoint(aPath.getEdge(), bp);
        graph.setTargetPoint(bPath.getEdge(), bp);
        NodePort.setSourcePort(null, aPath);
        NodePort.setTargetPort(null, bPath);

        // keep each label on the part that is closer to its former box
        for (int j = waypoints.length; j > 0; --j) {
            // Labels are visited from the last index down, so removeLabel(j - 1) never shifts an
            // index still to be visited.
            EdgeLabel label = edgeRealizer.getLabel(j - 1);
            EdgeLabel otherLabel = otherEdgeRealizer.getLabel(j - 1);

            double labelDist = distanceSquared(waypoints[j - 1], label.getPosition());
            double otherLabelDist = distanceSquared(waypoints[j - 1], otherLabel.getPosition());
            // Ties keep the label on the original edge. For example, a stored (0,0), original at
            // (3,4) (25) and copy at (0,1) (1) moves the label to the copy.
            if (labelDist > otherLabelDist) {
                otherLabel.setParameter(otherLabel.toParameter(waypoints[j - 1]));
                edgeRealizer.removeLabel(j - 1);
            } else {
                label.setParameter(label.toParameter(waypoints[j - 1]));
                otherEdgeRealizer.removeLabel(j - 1);
            }
        }

        // The original edge goes through refreshEdge and the new part through reroute; both reach
        // refreshIfNeeded.
        refreshEdge(graph, edge, node);

        reroute(graph, otherEdgeRealizer.getEdge(), node);
    }

    /**
     * A plain edge is redirected to end at the node, and the copy becomes a new edge from the node
     * to the old target. An inter-edge is redirected the same way on the split side, and its real
     * endpoints are updated too.
     */
    private static void attachEnd(RealizedGraph graph, final Edge edge,
                                  GraphNode node, BendPath copy) {
        final HierarchyManager hierarchyManager =
                graph.getHierarchyManager();
        // Three inter-edge cases. If the edge's target is its real target, the target side is
        // split. If its source is its real source, the source side is split. Otherwise the target
        // side is split and the new part is itself made an inter-edge.
        if (hierarchyManager != null && hierarchyManager.isInterEdge(edge)) {
            if (edge.target() == hierarchyManager.getRealTarget(edge)) {
                GraphNode otherNode = edge.target();

                hierarchyManager.setRealEndpoints(edge,
                        hierarchyManager.getRealSource(edge), node);
                graph.reconnectEdge(edge, edge.source(), node);
                // The new part ends at the real target, so it is created as an ordinary edge.
                graph.createEdge(node, otherNode, copy);
                return;
            }
            if (edge.source() == hierarchyManager.getRealSource(edge)) {
                GraphNode otherNode = edge.source();

                hierarchyManager.setRealEndpoints(edge,
                        node, hierarchyManager.getRealTarget(edge));
                graph.reconnectEdge(edge, node, edge.target());
                graph.createEdge(otherNode, node, copy);
                return;
            }
            // Read before the edge is changed, so any fixed target port can be moved to the new
            // part, which now owns the target side.
            Object fixedEnd = hierarchyManager.getInterEdgeData(edge).get(
                    targetPortKey);
            GraphNode realTarget = hierarchyManager.getRealTarget(edge);
            GraphNode oldTarget = edge.target();
            hierarchyManager.setRealEndpoints(edge,
                    hierarchyManager.getRealSource(edge), node);
            graph.reconnectEdge(edge, edge.source(), node);
            Edge newEdge =
                graph.createEdge(node, oldTarget, copy);
            hierarchyManager.convertToInterEdge(newEdge,
                    node, realTarget);
            // When no fixed port is stored, nothing needs moving.
            if (fixedEnd == null) {
                return;
            }
            hierarchyManager.getInterEdgeData(edge).remove(targetPortKey);
            hierarchyManager.getInterEdgeData(newEdge).put(
                    targetPortKey, fixedEnd);
        } else {
            GraphNode otherNode = edge.target();
            graph.reconnectEdge(edge, edge.source(), node);
            graph.createEdge(node, otherNode, copy);
        }
    }

    /**
     * The square root is skipped because only the order of the distances matters. For example,
     * (0,0) to (3,4) gives 25.
     */
    private static double distanceSquared(Waypoint stored, Waypoint current) {
        Point2 sp = stored.getLocation();
        Point2 cp = current.getLocation();
        double dx = cp.getX() - sp.getX();
        double dy = cp.getY() - sp.getY();
        return dx * dx + dy * dy;
    }

    /**
     * Walks from the source port center through each bend to the target port center. It keeps the
     * index of the segment nearest p, using squared distances. With no bends the only segment is
     * 0.
     */
    protected int findNearestSegment(BendPath realizer,
                                     Point2 p) {
        double px = p.getX();
        double py = p.getY();

        int segment = -1;
        double dsq = Double.POSITIVE_INFINITY;
        int counter = 0;

        NodePort port = realizer.getSourcePort();

        NodeBox node = realizer.sourceRealizer();
        double x1 = port.getCenterX(node);
        double y1 = port.getCenterY(node);

        BendCursor cursor = realizer.bends();
        while (cursor.ok()) {
            Bend bend = cursor.bend();

            double x2 = bend.getX();
            double y2 = bend.getY();

            double distSq = Line2D.ptSegDistSq(x1, y1, x2, y2, px, py);
            // The strict comparison keeps the earlier segment on ties.
            if (dsq > distSq) {
                dsq = distSq;
                segment = counter;
            }

            x1 = x2;
            y1 = y2;

            cursor.next();
            ++counter;
        }

        port = realizer.getTargetPort();
        node = realizer.targetRealizer();
        double dt = Line2D.ptSegDistSq
                    (x1, y1, port.getCenterX(node), port.getCenterY(node), px, py);
        // The last segment wins only when strictly nearer. dsq is not updated because nothing
        // reads it afterwards.
        if (dsq > dt) {
            segment = counter;
        }

        return segment;
    }

    private static Point2 computeBendPoint(RealizedGraph graph, Edge edge,
                    BendPath path, int segment, Point2 point) {
        //
        // Calculates a bend position that lies on the desired edge segment.
        //
        double px = point.getX();
        double py = point.getY();

        // Self-loops and paths that are not DefaultBendPath keep the given point unchanged.
        if (edge.isSelfLoop() || !(path instanceof DefaultBendPath)) {
          return point;
        }
        Point2 from = graph.getSourcePoint(edge);
        Point2 to = null;
        BendCursor c = path.bends();
        int counter = 0;
        while (c.ok()) {
          Bend bend = c.bend();
          to = new Point2(bend.getX(), bend.getY());
          // The walk starts at the source point, so segment 0 runs from it to the first bend.
          if (segment == counter)  {
            return SegmentMath.nearestPointOnSegment(px, py,
                                     from.getX(), from.getY(),
                                     to.getX(), to.getY());
          } else {
            from = to;
          }

          c.next();
          counter++;
        }

        // Reached only when segment equals the bend count, meaning the last bend to the target
        // point.
        to = graph.getTargetPoint(edge);
        return SegmentMath.nearestPointOnSegment(px, py, from.getX(), from.getY(), to.getX(), to.getY());
    }

    /**
     * Separate from reroute so the original edge and the new part can be refreshed differently;
     * both delegate to the same check.
     */
    protected void refreshEdge(RealizedGraph graph, Edge edge, GraphNode node) {
        refreshIfNeeded(graph, edge, node);
    }

    protected void reroute(RealizedGraph graph, Edge edge, GraphNode node) {
        refreshIfNeeded(graph, edge, node);
    }

    /**
     * Trimming needs both the visible flag and an edge kind accepted by shouldRefresh.
     */
    private void refreshIfNeeded(RealizedGraph graph, Edge edge, GraphNode node) {
        if (isVisible() && shouldRefresh(graph, edge, node)) {
            trimBendsInNode(graph, edge, node);
        }
    }

    /**
     * Accepts DefaultBendPath edges, and ClassRefs edges whose factory lookup yields a
     * TypeDeserializers or LazyClassRef.
     */
    protected boolean shouldRefresh(RealizedGraph graph, Edge edge, GraphNode node) {
        BendPath realizer = graph.getEdgeRealizer(edge);
        if (realizer instanceof DefaultBendPath) {
            return true;
        }
        if (realizer instanceof ClassRefs) {
            Object data = ClassRefs.getFactory().get(((ClassRefs) realizer).getConfiguration(), gs.class);
            return data instanceof TypeDeserializers || data instanceof LazyClassRef;
        }
        return false;
    }

    // removes the bends at the node's end of the edge that lie inside the node
    protected void trimBendsInNode(RealizedGraph g, Edge edge, GraphNode node) {
        // Bends are trimmed only at the node's own end and only when that end has no port.
        BendPath edgeRealizer = g.getEdgeRealizer(edge);

        NodeBox nodeRealizer = g.getNodeRealizer(node);

        // Any node other than the source is handled as the target end.
        if (edge.source() == node) {
            if (NodePort.sourcePortOf(edgeRealizer) != null) {
                return;
            }
            BendCursor c = edgeRealizer.bends();
            Bend bend = null;
            // Walks inward, moving the end point onto each inner bend and removing it, while bends
            // exceed the minimum. For example, with three bends, a minimum of 0 and the first two
            // inside, the source point lands on bend 1 and one bend remains.
            while (c.ok() && edgeRealizer.bendCount() > edgeRealizer.getMinBendCount()
                    && nodeRealizer.contains((bend = c.bend()).getX(),
                    bend.getY())) {
                g.setSourcePoint(edge, bend.getLocation());
                // Stops if the realizer refuses the removal.
                if (edgeRealizer.removeBend(bend) == null) {
                    break;
                }
                c.next();
            }
            return;
        }

        if (NodePort.targetPortOf(edgeRealizer) == null) {
            BendCursor c = edgeRealizer.bends();
            // The target end is trimmed from the last bend backwards.
            c.toLast();
            Bend bend = null;
            while (c.ok() && edgeRealizer.bendCount() > edgeRealizer.getMinBendCount()
                    && nodeRealizer.contains((bend = c.bend()).getX(),
                    bend.getY())) {
                g.setTargetPoint(edge, bend.getLocation());
                if (edgeRealizer.removeBend(bend) == null) {
                    break;
                }
                c.prev();
            }
        }
    }

    private static HitInfo hitTest(GraphView view, double px, double py) {
        return view.getHitInfo(px, py, -1, true);
    }
}
