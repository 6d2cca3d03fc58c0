package app.table;

import app.anim.Schedulable;
import app.geom.Anchor;
import app.geom.Point2;
import app.geom.SegmentMath;
import app.geom.Waypoint;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphContext;
import app.graph.GraphNode;
import app.graph.PortCursor;
import app.layout.BendBinding;
import app.layout.BoundsBuilder;
import app.layout.EdgeLayout;
import app.layout.LayoutModel;
import app.layout.PortBinding;
import app.layout.RectBounds;
import app.layout.Relayout;
import app.util.Geometry;
import app.util.Log;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Animates a graph view from its current state to a new layout.
 * Optionally the viewport follows a focused node or is animated to show
 * the whole graph.
 */
final class GraphAnimator implements Schedulable
{
    /**
     * The graph to animate.
     */
    final RealizedGraph model;
    /**
     * The target layout of the graph.
     */
    final LayoutModel targetLayout;
    /**
     * The view to animate.
     */
    GraphView view;
    /**
     * The view width value 'before' the animation is started.
     */
    int viewWidth;
    /**
     * The view height value 'before' the animation is started.
     */
    int viewHeight;
    /**
     * The view centre when the animation starts.
     */
    Point2D origin;
    /**
     * The starting x-positions of all graph nodes.
     */
    double[] originX;
    /**
     * The starting y-positions of all graph nodes.
     */
    double[] originY;
    /**
     * The starting widths of all graph nodes.
     */
    double[] originWidth;
    /**
     * The starting heights of all graph nodes.
     */
    double[] originHeight;
    /**
     * Remember which nodes change their size.
     */
    boolean[] resized;
    /**
     * Remember the bend x-offsets towards the destination points.
     */
    double[][] offsetX;
    /**
     * Remember the bend y-offsets towards the destination points.
     */
    double[][] offsetY;
    /**
     * The starting source points of all edges.
     */
    Point2[] sourcePoints;
    /**
     * The starting target points of all edges.
     */
    Point2[] targetPoints;
    /**
     * The viewport center at the end of the animation.
     */
    Point2D center;
    /**
     * Edge end handlers that are interpolated during the animation.
     */
    Map edgeAnimators;
    /**
     * The total duration.
     */
    long duration;
    /**
     * Whether the edge slots are interpolated instead of being set at once.
     */
    boolean fitEdgeLabels;
    /**
     * Whether the node slots are interpolated instead of being set at once.
     */
    boolean fitNodeLabels;
    /**
     * The current progress of the animation.
     */
    double progress;
    /**
     * The node which is in the viewport focus when the animation starts and ends,
     * or <code>null</code> if no node is focused.
     */
    GraphNode selection;
    private boolean active;
    /**
     * Whether the viewport is animated to show the whole graph.
     */
    boolean animated;
    /**
     * Whether the viewport is left unchanged when no node is focused.
     */
    boolean paused;
    private static final long KEY = KeyDecoder.create(-900707761127141013L, -6513368046519855739L, null)
            .decode(205625316790705L);
    /**
     * Track the current matching new bends to old bend index
     */
    int[][] indexMap;
    /**
     * Computes the bounds of the graph.
     */
    private final BoundsCalculator boundsCalculator;
    /**
     * The viewport animation.
     */
    private Schedulable animation;

    /**
     * Creates a new animation instance from the state of the specified view.
     * @param aView the view for which an animation is required.
     * @param layout a new state for the nodes in the view.
     * @param boundsCalculator the bounds calculator used for animation.
     */
    public GraphAnimator(GraphView aView, LayoutModel layout,
                         BoundsCalculator boundsCalculator)
    {
        this.boundsCalculator = boundsCalculator;
        model = aView.getGraph();
        view = aView;
        // The target layout is wrapped together with the graph. The default duration is 300 ms.
        targetLayout = new GraphLayout(model, layout);
        duration = 300L;
        active = true;
        fitEdgeLabels = true;
        fitNodeLabels = true;
    } // +constructor(GraphView, LayoutModel, BoundsCalculator)

    /**
     * Determines whether the animator was &quot;activated&quot;.
     * @return the activation flag.
     * @see #setActive
     */
    public boolean getActive()
    {
        return active;
    } // +getActive()

    /**
     * Sets the activation flag.
     * @param flag the new activation flag.
     * @see #getActive
     */
    public void setActive(boolean flag)
    {
        active = flag;
    } // +setActive(boolean)

    /**
     * Returns the duration of the animation.
     * @return the total time span of the animation.
     * @see #setDuration
     */
    public long getDuration()
    {
        return duration;
    } // +getDuration()

    /**
     * Sets the duration of the animation.
     * @param msec = the total time span of the animation.
     * @see #getDuration
     */
    public void setDuration(long msec)
    {
        duration = msec;
    } // +setDuration(long)

    /**
     * Sets the view focus to the specified node.
     * Overrides any previous focus setting.
     * @param node the node which is in focus
     */
    public void setSelection(GraphNode node)
    {
        selection = node;
    } // +setSelection(GraphNode)

    /**
     * Returns whether the viewport is animated to show the whole graph.
     * @return true if the viewport is animated.
     * @see #setAnimated
     */
    public boolean getAnimated()
    {
        return animated;
    } // +getAnimated()

    /**
     * Enables or disables the viewport animation to the whole graph.
     * @param flag if <code>true</code> the viewport is animated.
     * @see #getAnimated
     */
    public void setAnimated(boolean flag)
    {
        animated = flag;
    } // +setAnimated(boolean)

    boolean getFitEdgeLabels()
    {
        return fitEdgeLabels;
    }

    void setFitEdgeLabels(boolean value)
    {
        this.fitEdgeLabels = value;
    }

    boolean getFitNodeLabels()
    {
        return fitNodeLabels;
    }

    void setFitNodeLabels(boolean value)
    {
        this.fitNodeLabels = value;
    }

    /**
     * Computes affected graph elements (nodes, edges)
     * and generates animation data.
     */
    @Override
    public void layout()
    {
        long key = KEY ^ 0xd22dbaf5144L;

        // The view centre is captured before anything else in layout() resizes or moves the
        // view.
        origin = view.getCenter();
        progress = 0.;

        final GraphView view = this.view;
        viewWidth = view.getViewWidth();
        viewHeight = view.getViewHeight();
        // some frequently required data
        final RealizedGraph model = this.model;
        final LayoutModel cache = targetLayout;
        // remember original node properties
        final int nodeCount = model.getNodeCount();
        originX = new double[nodeCount];
        originY = new double[nodeCount];
        originWidth = new double[nodeCount];
        originHeight = new double[nodeCount];
        resized = new boolean[nodeCount];
        // workhorse: object holding box property
        final BoundsBuilder helper = new BoundsBuilder();
        // One transition model is shared by all slot transitions of this animation.
        final TransitionModel transitionModel = new TransitionModel(null);
        // if true, slot data is set at once instead of being interpolated
        final boolean instantNodeLabels = !getFitNodeLabels();
        int index = 0;
        // index runs parallel to the cursor. The origin arrays assume the cursor yields exactly
        // getNodeCount() nodes.
        for (final PortCursor nodes = model.nodes(); nodes.valid(); nodes
                .next(), index++) {
            final GraphNode node = nodes.current();
            final RectBounds targetBounds = cache.boundsOf(nodes.current());
            originX[index] = model.getX(node);
            originY[index] = model.getY(node);
            originWidth[index] = model.getWidth(node);
            originHeight[index] = model.getHeight(node);
            // resize needed ?
            resized[index] = (targetBounds.getWidth() != originWidth[index])
                    || (targetBounds.getHeight() != originHeight[index]);

            final PortBinding[] bindings = cache.portBindings(node);
            if (bindings != null) {
                final NodeBox realizer = model.getNodeRealizer(node);
                // copy the current box
                helper.setSize(realizer.getWidth(), realizer.getHeight());
                helper.setLocation(realizer.getX(), realizer.getY());

                // Only slots that have a binding are considered. Extra slots or bindings are
                // ignored.
                for (int i = 0, n = Math.min(realizer.labelCount(),
                                                    bindings.length); i < n; i++) {
                    final NodeLabel label = realizer.getLabel(i);
                    boolean sameAdjustable = equalsNullSafe(label.getParameter(),
                                                            bindings[i].data());
                    if (!sameAdjustable) {
                        if (instantNodeLabels) {
                            // fix label
                            label.setParameter(bindings[i].data());
                        }
                        else {
                            Waypoint current = label.getPosition();
                            Anchor anchor = new Anchor(current.getX(), current.getY());
                            // A transition is attached only when the current data resolves back to
                            // the slot's own waypoint on the copied box. Otherwise the target data
                            // is set at once.
                            if (label.getLabelModel().resolve(anchor, helper, label.getParameter()).equals(current)) {
                                // initialize delta
                                Waypoint target = bindings[i].resolver().resolve(anchor, targetBounds, bindings[i].data());
                                label.setLabelModel(transitionModel, new BoundsPair(current, target));
                            }
                            else {
                                label.setParameter(bindings[i].data());
                            }
                        }
                    }
                }
            }
        }

        final double half = 0.5;
        // number of edges
        final int edgeCount = model.getEdgeCount();
        // bends may not be aligned, so we store additional data as temporary vars
        offsetX = new double[edgeCount][];
        offsetY = new double[edgeCount][];
        indexMap = new int[edgeCount][];

        sourcePoints = new Point2[edgeCount];
        targetPoints = new Point2[edgeCount];

        final Clipper crop = new Clipper(null);
        // end point animator map
        edgeAnimators = new LinkedHashMap();
        // placeholder entry, removed after all edges are processed
        edgeAnimators.put(null, null);
        // if true, slot data is set at once instead of being interpolated
        final boolean instantEdgeLabels = !getFitEdgeLabels();
        final Rectangle2D.Double bounds = new Rectangle2D.Double();
        Edge edge;
        index = 0;
        for (final EdgeCursor edges = model.edges(); edges.valid(); edges.next(), index++) {
            edge = edges.current();
            // ** retrieve realizer inner bends and slots
            BendPath realizer = model.getEdgeRealizer(edge);
            realizer.calcUnionRect(bounds);
            // ** retrieve layout outer bends
            final EdgeLayout layout = cache.layoutOf(edge);
            // Edges without a layout are skipped, so their entries in the per-edge arrays stay
            // null.
            if (layout == null) {
                Log.warn(new StringBuffer().append("EdgeLayout is null! ").append(edge).toString());
                continue;
            }

            final int currentBends = realizer.bendCount();
            final int finalBends = layout.pointCount();

            // remember start and end points
            sourcePoints[index] = realizer.sourcePoint();
            targetPoints[index] = realizer.targetPoint();

            // add edge source clipping animator
            EdgeEnd sourceEnd = EdgeEnd.ofSource(realizer);
            // An edge end that is already in the map keeps its handler and clip value. Only the
            // first edge that reaches an equal EdgeEnd sets the value.
            if (!edgeAnimators.containsKey(sourceEnd)) {
                edgeAnimators.put(sourceEnd, sourceEnd.handler());
                sourceEnd.setValue(crop.clip(sourcePoints[index], layout.sourcePoint()));
            }
            // add edge target clipping animator
            EdgeEnd targetEnd = EdgeEnd.ofTarget(realizer);
            if (!edgeAnimators.containsKey(targetEnd)) {
                edgeAnimators.put(targetEnd, targetEnd.handler());
                targetEnd.setValue(crop.clip(targetPoints[index], layout.targetPoint()));
            }
            if (finalBends > currentBends) {
                // more new bends than present ones
                offsetX[index] = new double[finalBends];
                offsetY[index] = new double[finalBends];
                // bend offset node map
                this.indexMap[index] = new int[finalBends];
                Arrays.fill(this.indexMap[index], -1);

                final int pointCount = realizer.pointCount();
                // j is bumped past the previous match before each search, and remain reserves one
                // later layout point for each current point still to match. This keeps the matches
                // strictly increasing and distinct. For example, with 2 current and 5 layout
                // points, the first search covers layout indices 0 to 3 and the second covers from
                // just after the first match up to 4.
                for (int i = 0, j = 0; i < pointCount; i++, j++) {
                    j = findNearestIndex(realizer.point(i), layout, j, pointCount - i - 1);
                    indexMap[index][j] = i;
                }

                // Each gap between consecutive matched layout indices is handed to placeBends,
                // starting from the source side (-1).
                int last = -1;
                for (int i = 0; i < indexMap[index].length; i++) {
                    if (indexMap[index][i] > -1) {
                        placeBends(realizer, layout, index, last, i);
                        last = i;
                    }
                }
                // This closes the last gap, from the final match to the target. A max equal to
                // finalBends tells placeBends to end at the target point.
                placeBends(realizer, layout, index, last, finalBends);

                // The i-th current bend is paired with the i-th layout point, and its offset is
                // the full distance it must travel.
                int pi = 0;
                for (final BendCursor bends = realizer.bends();
                        bends.valid(); pi++, bends.next()) {
                    final Point2 p = layout.point(pi);
                    offsetX[index][pi] = p.x - bends.current().getX();
                    offsetY[index][pi] = p.y - bends.current().getY();
                }

                // The index map is only needed while matching. interpolate() never reads it.
                indexMap[index] = null;
            }
            else if (finalBends < currentBends)
            { // more current bends than final ones
                offsetX[index] = new double[currentBends];
                offsetY[index] = new double[currentBends];
                // bend offset node map
                this.indexMap[index] = new int[currentBends];
                Arrays.fill(this.indexMap[index], -1);

                // Each layout point claims its nearest current bend, and that bend's offset points
                // at the layout point. Current bends left unmatched get their offsets from
                // placeBendsReversed.
                for (int i = 0, j = 0; i < finalBends; i++, j++) {
                    final Point2 o = layout.point(i);

                    j = findNearestIndex(o, realizer, j, finalBends - i - 1);
                    indexMap[index][j] = i;

                    final Bend bend = realizer.getBend(j);
                    offsetX[index][j] = o.getX() - bend.getX();
                    offsetY[index][j] = o.getY() - bend.getY();
                }

                int last = -1;
                for (int i = 0; i < indexMap[index].length; i++) {
                    if (indexMap[index][i] > -1) {
                        placeBendsReversed(layout, realizer, index, last, i);
                        last = i;
                    }
                }
                // realizer.pointCount() as max marks the final gap, which placeBendsReversed ends
                // at the target point.
                placeBendsReversed(layout, realizer, index, last, realizer.pointCount());
            }
            else
            { // same number of new and current bends
                // With equal counts, bends are paired by position and no matching is needed.
                offsetX[index] = new double[currentBends];
                offsetY[index] = new double[currentBends];
                int i = 0;
                for (final BendCursor bends = realizer.bends();
                        bends.valid(); i++, bends.next()) {
                    final Point2 o = layout.point(i);
                    offsetX[index][i] = o.getX() - bends.current().getX();
                    offsetY[index][i] = o.getY() - bends.current().getY();
                }
            }

            // Edge slot data is handled the same way as node slot data: set at once when
            // instantEdgeLabels is true, otherwise attached as a transition from the current to the
            // resolved waypoint.
            BendBinding[] bindings = cache.bendBindings(edge);
            if (bindings != null) {
                for (int i = 0, n = Math.min(realizer.labelCount(), bindings.length); i < n; i++) {
                    final EdgeLabel label = realizer.getLabel(i);
                    boolean sameAdjustable = equalsNullSafe(label.getParameter(), bindings[i].data());
                    if (!sameAdjustable) {
                        if (instantEdgeLabels) {
                            // fix label
                            label.setParameter(bindings[i].data());
                        }
                        else {
                            Waypoint current = label.getPosition();
                            Waypoint target = bindings[i].resolver().resolve(
                                    new Anchor(current.getX(), current.getY()), layout,
                                    cache.boundsOf(edge.source()), cache.boundsOf(edge.target()),
                                    bindings[i].data());
                            label.setLabelModel(transitionModel, new BoundsPair(current, target));
                        }
                    }
                }
            }
        }
        // The null key must be gone before interpolate() runs, because interpolate() casts every
        // key to EdgeEnd and calls handler() on it.
        edgeAnimators.remove(null);
        if (selection != null) {
            // retrieve actual node bounds
            RectBounds b = cache.boundsOf(selection);
            // Half the extent is added, giving the box center. For example, x 10 and width 40
            // give a center x of 30.
            center = new Point2D.Double(b.getX() + b.getWidth() * half,
                                           b.getY() + b.getHeight() * half);
        }
        else
        {
            if (animated && cache.getBounds() != null) {
                GraphView view1 = this.view;
                view1.setViewSize(21, 31);
                view1.updateView();
                final Rectangle bbox = cache.getBounds();
                computeBounds(model, cache, bbox);
                // evaluate viewport properties
                center = new Point2D.Double(bbox.getX() + bbox.getWidth() * half,
                                               bbox.getY() + bbox.getHeight() * half);
                // measure original scale, modify state, and evaluate new scale
                final Rectangle2D r = view1.getViewport();
                // The scale that fits bbox is read by setting the viewport to it. The old viewport
                // and scale are then restored so the viewport animation starts from the current
                // state.
                final double os = view1.getZoom();
                view1.setViewport(bbox);
                final double ns = view1.getZoom();
                // restore view bounds
                view1.setViewport(r);
                view1.setZoom(os);

                // The viewport animator runs towards the fitted scale ns and the graph center,
                // over the same duration.
                animation = new ViewportAnimator(view1).schedule(
                        ns, Geometry.copy(center), duration);
                animation.layout();
            }
            else if (paused) {
                view.setViewSize(21, 31);
                view.updateView();
            }
            else
            {
                // Without animation the viewport jumps to the bounds at once. When there are no
                // bounds, with or without animation, the viewport is not changed.
                final Rectangle bbox = cache.getBounds();
                if (bbox != null) {
                    computeBounds(model, cache, bbox);
                    view.setViewSize(21, 31);
                    view.updateView();
                    view.setViewport(bbox);
                }
            }
        }
    } // +layout()

    /**
     * Returns true if both x and y are null or if x equals y.
     */
    private static boolean equalsNullSafe(Object x, Object y)
    {
        // When x is null the result is true only if y is null as well.
        if (x != null) {
            return x.equals(y);
        }
        else {
            return x == y;
        }
    }

    /**
     * Attempts to fit the new bends between two matched bends
     * to existing bends of the realizer.
     *
     * @param realizer the current realizer
     * @param layout the current layout
     * @param index the edge index
     * @param min the minimum point bend index.
     * @param max the maximum point bend index.
     */
    private void placeBends(
            final BendPath realizer, final EdgeLayout layout,
            final int index, final int min, final int max) {
        // Nothing lies strictly between min and max. For example, min 2 and max 3 leave no layout
        // points to place.
        if (min >= max - 1) {
            return;
        }

        Point2 A;
        // A min of -1 means the gap starts at the source end of the edge.
        if (min == -1) {
            // start at the source point, relative to the source node center
            NodeBox source = realizer.sourceRealizer();
            Point2 p = realizer.getSourcePoint();
            A = new Point2(p.getX() + source.getCenterX(),
                    p.getY() + source.getCenterY());
        }
        else {
            A = realizer.point(indexMap[index][min]);
        }

        Point2 E;
        if (layout.pointCount() == max) {
            // end at the target point, relative to the target node center
            NodeBox target = realizer.targetRealizer();
            Point2 p = realizer.getTargetPoint();
            E = new Point2(p.getX() + target.getCenterX(),
                    p.getY() + target.getCenterY());
        }
        else {
            E = realizer.point(indexMap[index][max]);
        }
        // Edges without bends, and gaps that run to the target, get the new points appended after
        // the last bend, so no entry of indexMap moves.
        if (realizer.bendCount() == 0 || layout.pointCount() == max) {
            for (int i = min + 1; i < max; i++) {
                Point2 C = intersectPoints(layout.point(i), A, E);
                realizer.insertBend(C.getX(), C.getY(), null, BendPath.AFTER);
            }
            return;
        }

        // u is the current bend matched to the end of the gap. Each new layout point is projected
        // onto the line A–E and probed near u.
        Bend u = realizer.getBend(indexMap[index][max]);
        int indexSkip = 0;
        // place the new points on the current edge path
        for (int i = min + 1; i < max; i++) {
            Point2 C = intersectPoints(layout.point(i), A, E);
            Bend bend = realizer.insertBend(C.getX(), C.getY(), u, BendPath.BEFORE);
            if (bend != null) {
                indexSkip++;
            }
            else {
                break;
            }
        }

        // shift the indices behind the inserted bends
        if (indexSkip > 0) {
            // Every entry at or after the gap's end match moves by indexSkip, including the end
            // match itself, so later placeBends calls read shifted positions. For example, first 3
            // with indexSkip 2 turns 3 into 5.
            final int first = indexMap[index][max];
            for (int i = 0; i < indexMap[index].length; i++) {
                if (indexMap[index][i] >= first) {
                    indexMap[index][i] += indexSkip;
                }
            }
        }
    }

    /**
     * Computes the offsets of the unmatched current bends between two
     * matched bends towards the new path.
     *
     * @param layout the current layout.
     * @param realizer the current realizer.
     * @param index current edge index.
     * @param min lower node map bound.
     * @param max upper node map bound.
     */
    private void placeBendsReversed(
            final EdgeLayout layout, final BendPath realizer,
            final int index, final int min, final int max) {
        if (min >= max - 1) {
            return;
        }

        Point2 A, E;

        // Unlike placeBends, this method works in target coordinates. The gap ends come from the
        // layout alone: its source or target point, or the layout point matched to a bend.
        if (-1 == min) {
            // start at the source point of the layout
            A = layout.sourcePoint();
        }
        else {
            A = layout.point(indexMap[index][min]);
        }
        if (realizer.pointCount() == max) {
            // end at the target point of the layout
            E = layout.targetPoint();
        }
        else {
            E = layout.point(indexMap[index][max]);
        }

        // Each unmatched current bend is projected onto the line A–E. Its offset moves it onto
        // that line, so it merges into the new segment.
        for (int i = min + 1; i < max; i++) {
            Bend bend = realizer.getBend(i);
            Point2 projected = intersectPointsAt(bend.getX(), bend.getY(), A, E);
            offsetX[index][i] = projected.getX() - bend.getX();
            offsetY[index][i] = projected.getY() - bend.getY();
        }
    }

    /**
     * Determines the nearest layout point to the given one.
     *
     * @param point the layout point to look for.
     * @param layout the considered layout.
     * @param min the lower index bound.
     * @param remain the number of indices that must be leaved unconsidered within
     *               the bound.
     * @return the nearest point index or <code>min</code> if no point was
     *         considered.
     */
    private int findNearestIndex(final Point2 point, final EdgeLayout layout,
                                 final int min, final int remain) {
        // Squared distances are compared, which avoids a square root without changing the order.
        // The strict comparison keeps the earliest index on ties.
        double nearestDistance = Double.MAX_VALUE;
        int nearest = min, n = layout.pointCount();
        // i0 + remain < n leaves remain points after the chosen one. If min + remain >= n, no
        // point is considered and min is returned. For example, n 5, remain 1 and min 2 consider
        // indices 2 and 3.
        for (int i0 = min; i0 + remain < n; i0++) {
            if (i0 >= n) {
                break;
            }
            final Point2 p = layout.point(i0);
            final double dx = point.getX() - p.getX();
            final double dy = point.getY() - p.getY();
            final double distance = dx * dx + dy * dy;
            if (nearestDistance > distance) {
                nearestDistance = distance;
                nearest = i0;
            }
        }
        return nearest;
    }

    /**
     * Evaluate graph bounds with the assigned bound computer.
     */
    Rectangle2D computeBounds(
            GraphContext context, LayoutModel style,
            Rectangle2D bbox) {
        return boundsCalculator.computeBounds(context, style, bbox);
    }

    /**
     * Interpolates the active node and edge bounds between initial and final
     * states.
     * @param t the fraction of elapsed time.
     * @see #dispose
     */
    @Override
    public void interpolate(double t) {
        // dt is the step since the previous frame. Bends are moved by dt times their offset, so
        // the moves add up to t times the offset. For example, frames at 0.25 and 0.75 move a bend
        // by 0.25 and then 0.5 of its offset, 0.75 in total. This only holds because layout()
        // resets progress to 0 and the bend count does not change between frames.
        final double dt = t - progress, _t = 1. - t;
        progress = t;

        // Frames before the end are interpolated. The final frame instead binds the target slot
        // data and applies the layout directly, so nodes and bends land exactly on the target
        // values.
        if (t < 1.) {
            int nodeIndex = 0;
            RectBounds target;

            // if true, the node slots are not interpolated
            final boolean instantNodeLabels = !getFitNodeLabels();
            for (final PortCursor nodes = model.nodes(); nodes.valid(); nodes.next()) {
                GraphNode node = nodes.current();
                target = targetLayout.boundsOf(node);

                NodeBox realizer = model.getNodeRealizer(node);
                // nodeIndex must advance in the same node order as in layout(), because the origin
                // and resized arrays are indexed by cursor position.
                boolean resized = this.resized[nodeIndex];
                {
                    // morph node size
                    if (resized) {
                        // Only nodes whose size differs are resized, and every node's location is
                        // interpolated linearly. For example, x 100 to 200 at t 0.25 gives 125.
                        realizer.setSize(
                                originWidth[nodeIndex] * _t + target.getWidth() * t,
                                originHeight[nodeIndex] * _t + target.getHeight() * t);
                    }
                    // move to target position
                    realizer.setLocation(
                            originX[nodeIndex] * _t + target.getX() * t,
                            originY[nodeIndex] * _t + target.getY() * t);
                }
                if (!instantNodeLabels) {
                    for (int i = 0, n = realizer.labelCount(); i < n; i++) {
                        NodeLabel label = realizer.getLabel(i);
                        Object data = label.getParameter();
                        if (data instanceof BoundsPair) {
                            ((BoundsPair) data).interpolate(_t, t);
                        }
                    }
                }
                nodeIndex++;
            }
            // if true, the edge slots are not interpolated
            final boolean instantEdgeLabels = !getFitEdgeLabels();
            int edgeIndex = 0;
            Edge edge;
            // edgeIndex must follow the same edge order as layout(), since sourcePoints,
            // targetPoints and the offset arrays are filled by cursor position.
            for (final EdgeCursor edges = model.edges(); edges.valid(); edges.next(), edgeIndex++) {
                edge = edges.current();
                EdgeLayout layout = targetLayout.layoutOf(edge);
                if (layout == null) {
                    continue;
                }
                BendPath edgePath = model.getEdgeRealizer(edge);
                Point2 to = layout.sourcePoint();
                Point2 from = sourcePoints[edgeIndex];
                // Terminals are interpolated from their saved start points, not by increments.
                // They therefore do not depend on earlier frames.
                EdgeEnd.ofSource(edgePath).setLocation(_t * from.getX() + t * to.getX(),
                        _t * from.getY() + t * to.getY());
                to = layout.targetPoint();
                from = targetPoints[edgeIndex];
                EdgeEnd.ofTarget(edgePath).setLocation(_t * from.getX() + t * to.getX(),
                        _t * from.getY() + t * to.getY());
                // - move bend points individually
                int i = 0;
                for (final BendCursor bends = edgePath.bends();
                        bends.valid(); i++, bends.next()) {
                    bends.current().moveBy(dt * offsetX[edgeIndex][i],
                                                    dt * offsetY[edgeIndex][i]);
                }

                if (!instantEdgeLabels) {
                    for (int j = 0, n = edgePath.labelCount(); j < n; j++) {
                        EdgeLabel label = edgePath.getLabel(j);
                        Object data = label.getParameter();
                        if (data instanceof BoundsPair) {
                            ((BoundsPair) data).interpolate(_t, t);
                        }
                    }
                }
            }
            // The clipping handlers of the edge ends are advanced with the same weights as the
            // nodes.
            if (!edgeAnimators.isEmpty()) {
                for (final Iterator e =
                             edgeAnimators.keySet().iterator(); e.hasNext(); ) {
                    EdgeEnd key = (EdgeEnd) e.next();
                    key.handler().interpolate(_t, t);
                }
            }
        }
        else {
            // The final bind replaces the BoundsPair data attached during layout() with the target
            // resolver and data.
            if (getFitNodeLabels()) {
                // set final node slot bindings
                for (final PortCursor nodes =
                             model.nodes(); nodes.valid(); nodes.next()) {
                    final GraphNode node = nodes.current();
                    final PortBinding[] bindings = targetLayout.portBindings(node);
                    if (bindings != null) {
                        final NodeBox realizer = model.getNodeRealizer(node);
                        for (int i = 0, n = Math.min(
                                realizer.labelCount(), bindings.length); i < n; i++) {
                            realizer.getLabel(i).setLabelModel(
                                    bindings[i].resolver(), bindings[i].data());
                        }
                    }
                }
            }
            if (getFitEdgeLabels()) {
                // set final edge slot bindings
                for (final EdgeCursor edges =
                             model.edges(); edges.valid(); edges.next()) {
                    final Edge edge = edges.current();
                    final BendBinding[] bindings = targetLayout.bendBindings(edge);
                    if (bindings != null) {
                        final BendPath path = model.getEdgeRealizer(edge);
                        for (int i = 0, n = Math.min(
                                path.labelCount(), bindings.length); i < n; i++) {
                            path.getLabel(i).setLabelModel(
                                    bindings[i].resolver(), bindings[i].data());
                        }
                    }
                }
            }
            // apply the final layout to the graph
            Relayout.apply(model, targetLayout);

            if (!edgeAnimators.isEmpty()) {
                for (final Iterator en =
                             edgeAnimators.entrySet().iterator(); en.hasNext(); ) {
                    final Map.Entry e = (Map.Entry) en.next();
                    final EdgeEnd key = (EdgeEnd) e.getKey();
                    key.handler().interpolate(0., 1.);
                    // After the layout is applied, each end gets its value solved from its final
                    // position.
                    key.setValue(((PathFunction) e.getValue()).solver().solve(key.getX(), key.getY()));
                }
            }
        }
        if (selection != null) {
            // in focus animation, focus moves as well, from origin to center
            view.setCenter(
                    _t * origin.getX() + t * center.getX(),
                    _t * origin.getY() + t * center.getY());
        }
        else if (animated && animation != null) {
            animation.interpolate(t);
        }
    } // +interpolate(double)

    /**
     * Releases the animation data, stops the viewport animation,
     * then restores and refreshes the view.
     */
    @Override
    public void dispose() {
        // interpolate() must not run after dispose(), since both of its branches read
        // edgeAnimators.
        edgeAnimators = null;
        // stop viewport animation
        if (animation != null) {
            animation.dispose();
        }
        view.beginUpdate();
        view.endUpdate();
        // This restores the size captured in layout(), undoing the setViewSize calls made there.
        view.setViewSize(viewWidth, viewHeight);
        final GraphView view = this.view;
        view.commit();
        view.updateView();
    } // +dispose()

    /**
     * Applies {@link SegmentMath#intersect} to the given point and line.
     *
     * @param P the point.
     * @param A the start point of the line.
     * @param B the end point of the line.
     * @return the resulting point.
     */
    private static Point2 intersectPoints(Point2 P, Point2 A, Point2 B) {
        return SegmentMath.intersect(P.getX(), P.getY(), A.getX(), A.getY(),
                           B.getX(), B.getY());
    }

    /**
     * Applies {@link SegmentMath#intersect} to the point described by the
     * given coordinates and the specified line.
     *
     * @param pointX the x-coordinate of the point
     * @param pointY the y-coordinate of the point.
     * @param A the line's start point.
     * @param B the line's end point.
     * @return the resulting point.
     */
    private static Point2 intersectPointsAt(double pointX, double pointY, Point2 A, Point2 B) {
        return SegmentMath.intersect(pointX, pointY, A.getX(), A.getY(),
                           B.getX(), B.getY());
    }

    /**
     * Returns the pause feature state.
     * @return <code>true</code> if the viewport is left unchanged when no node
     *         is focused.
     */
    public boolean isPaused() {
        return paused;
    } // +isPaused()

    /**
     * Changes the pause feature state.
     * @param flag if <code>true</code> the viewport is left unchanged when no
     *         node is focused.
     */
    public void setPaused(final boolean flag) {
        paused = flag;
    } // +setPaused(boolean)
}
