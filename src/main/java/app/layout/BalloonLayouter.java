/*
 * Configures and runs a balloon tree layout from user options. createOptions builds a general
 * section and a labeling section, taking most numeric and boolean defaults from a fresh
 * BalloonTreeLayouter. doLayout reads the same options back and copies them onto a new layouter
 * through applyLayoutOptions. It then swaps label models on the graph through configureLabeling
 * and launches the layouter. Edges outside the tree go to a NonTreeEdgeHandler, whose router is
 * picked by the routing option. The key constants below are shared by option creation and option
 * reading, so a renamed key must match in both places.
 */
package app.layout;

import app.engine.ConfigurableStage;
import app.engine.EdgeBundleDescriptor;
import app.engine.EdgeBundling;
import app.engine.EdgeLabelModel;
import app.engine.FreeEdgeLabelModel;
import app.engine.FreeNodeLabelModel;
import app.engine.NodeLabelModel;
import app.engine.router.OrganicRoutingLayouter;
import app.engine.router.orthogonal.OrthogonalRouter;
import app.engine.tree.BalloonTreeLayouter;
import app.engine.tree.NonTreeEdgeHandler;
import app.graph.EdgeCursor;
import app.graph.PortCursor;
import app.option.ConstraintManager;
import app.option.DoubleOptionItem;
import app.option.EnumOptionItem;
import app.option.OptionHandler;
import app.table.BendPath;
import app.table.EdgeLabel;
import app.table.FlexibleEdgeLabelModel;
import app.table.FlexibleNodeLabelModel;
import app.table.NodeBox;
import app.table.NodeLabel;
import app.table.RealizedGraph;

public class BalloonLayouter extends app.layout.AbstractLayoutAlgorithm {
    /**
     * Passed to the superclass constructor as this module's identifier.
     */
    protected static final String BALLOON_ID = "BALLOON";

    protected static final String GENERAL_GROUP = "GENERAL";
    /**
     * Enum whose stored string is matched against the three policy options in applyLayoutOptions;
     * default index 0 is DIRECTED_ROOT.
     */
    protected static final String ROOT_NODE_POLICY_KEY = "ROOT_NODE_POLICY";
    protected static final String DIRECTED_ROOT_OPTION = "DIRECTED_ROOT";
    protected static final String CENTER_ROOT_OPTION = "CENTER_ROOT";
    protected static final String WEIGHTED_CENTER_ROOT_OPTION = "WEIGHTED_CENTER_ROOT";

    /**
     * Enum choosing how edges outside the tree are routed; choosing ROUTE_BUNDLED also enables the
     * bundling-strength option.
     */
    protected static final String NON_TREE_ROUTING_KEY = "ROUTING_STYLE_FOR_NON_TREE_EDGES";
    protected static final String ROUTE_ORGANIC_OPTION = "ROUTE_ORGANIC";
    protected static final String ROUTE_ORTHOGONAL_OPTION = "ROUTE_ORTHOGONAL";
    protected static final String ROUTE_STRAIGHTLINE_OPTION = "ROUTE_STRAIGHTLINE";
    protected static final String ROUTE_BUNDLED_OPTION = "ROUTE_BUNDLED";

    protected static final String ACT_ON_SELECTION_KEY = "ACT_ON_SELECTION_ONLY";
    protected static final String PREFERRED_CHILD_WEDGE_KEY = "PREFERRED_CHILD_WEDGE";
    protected static final String PREFERRED_ROOT_WEDGE_KEY = "PREFERRED_ROOT_WEDGE";
    protected static final String MINIMAL_EDGE_LENGTH_KEY = "MINIMAL_EDGE_LENGTH";
    protected static final String COMPACTNESS_KEY = "COMPACTNESS_FACTOR";
    protected static final String ALLOW_OVERLAPS_KEY = "ALLOW_OVERLAPS";
    protected static final String FROM_SKETCH_KEY = "FROM_SKETCH";

    protected static final String INTERLEAVED_KEY = "PLACE_CHILDREN_INTERLEAVED";
    protected static final String STRAIGHTEN_CHAINS_KEY = "STRAIGHTEN_CHAINS";
    protected static final String EDGE_BUNDLING_KEY = "EDGE_BUNDLING_STRENGTH";

    protected static final String LABELING_GROUP = "LABELING";
    /**
     * Enum whose value drives both the layouter's node-labeling flags and, for the ray-like choice
     * only, the replacement of node label models.
     */
    protected static final String NODE_LABELING_KEY = "NODE_LABELING_STYLE";
    protected static final String NODE_LABELING_NONE = "NODE_LABELING_STYLE_NONE";
    protected static final String NODE_LABELING_HORIZONTAL = "NODE_LABELING_STYLE_HORIZONTAL";
    protected static final String NODE_LABELING_RAYLIKE = "NODE_LABELING_STYLE_RAYLIKE_LEAVES";
    protected static final String NODE_LABELING_CURRENT_POSITION = "NODE_LABELING_STYLE_CONSIDER_CURRENT_POSITION";
    protected static final String INTEGRATED_LABELING_KEY = "INTEGRATED_EDGE_LABELING";

    public BalloonLayouter() {
        super(BALLOON_ID);
        // Called once at construction, before any options are read or layouts run.
        setBuffered(true);
    }

    protected OptionHandler createOptions() {
        OptionHandler options = new OptionHandler(getModuleName());
        // This layouter is never run; it is only read so that the option defaults match the
        // engine's own defaults.
        BalloonTreeLayouter defaults = new BalloonTreeLayouter();

        options.useSection(GENERAL_GROUP);
        options.addEnum(ROOT_NODE_POLICY_KEY, new String[]{DIRECTED_ROOT_OPTION, CENTER_ROOT_OPTION, WEIGHTED_CENTER_ROOT_OPTION}, 0);

        EnumOptionItem nonTreeRouting = options.addEnum(NON_TREE_ROUTING_KEY,
                new String[]{ROUTE_ORGANIC_OPTION, ROUTE_ORTHOGONAL_OPTION, ROUTE_STRAIGHTLINE_OPTION, ROUTE_BUNDLED_OPTION}, 0);
        // Bundling strength is limited to 0.0..1.0 with default 0.99, and is only read when
        // routing is ROUTE_BUNDLED.
        DoubleOptionItem bundling = options.addDouble(EDGE_BUNDLING_KEY, 0.99, 0.0, 1.0);
        ConstraintManager nonTreeRoutingDep = new ConstraintManager(options);
        // The bundling item is enabled only while the routing enum equals ROUTE_BUNDLED, so the
        // strength can't be edited for other routing styles.
        nonTreeRoutingDep.enableOnCondition(nonTreeRoutingDep.createItemCondition(nonTreeRouting, ROUTE_BUNDLED_OPTION), bundling);

        options.addBool(ACT_ON_SELECTION_KEY, false);
        // The child wedge is capped at 359 while the root wedge may reach 360.
        options.addInt(PREFERRED_CHILD_WEDGE_KEY, defaults.getPreferredChildWedge(), 1, 359);
        options.addInt(PREFERRED_ROOT_WEDGE_KEY, defaults.getPreferredRootWedge(), 1, 360);
        options.addInt(MINIMAL_EDGE_LENGTH_KEY, defaults.getMinimalEdgeLength(), 10, 400);
        options.addDouble(COMPACTNESS_KEY, defaults.getCompactnessFactor(), 0.1, 0.9);
        options.addBool(ALLOW_OVERLAPS_KEY, defaults.isAllowOverlaps());
        options.addBool(FROM_SKETCH_KEY, defaults.isFromSketchMode());
        // The layouter stores interleaving as a byte, and the checkbox is checked exactly when
        // that byte is 1, which matches the 1/0 written back in applyLayoutOptions.
        options.addBool(INTERLEAVED_KEY, defaults.getInterleavedMode() == 1);
        options.addBool(STRAIGHTEN_CHAINS_KEY, defaults.isChainStraighteningMode());

        options.useSection(LABELING_GROUP);
        options.addBool(INTEGRATED_LABELING_KEY, true);
        // Default index 3 selects NODE_LABELING_CURRENT_POSITION.
        options.addEnum(NODE_LABELING_KEY,
                new String[]{NODE_LABELING_NONE, NODE_LABELING_HORIZONTAL,
                             NODE_LABELING_RAYLIKE, NODE_LABELING_CURRENT_POSITION}, 3);

        return options;
    }

    /**
     * Options are copied onto the layouter before the graph's label models are swapped, and both
     * happen before launch, so the run sees the final settings and label models.
     */
    protected void doLayout() {
        BalloonTreeLayouter layouter = new BalloonTreeLayouter();
        OptionHandler options = getOptionHandler();
        applyLayoutOptions(layouter, options);
        configureLabeling(getGraph(), options);
        launchLayouter(layouter);
    }

    private void configureLabeling(RealizedGraph graph, OptionHandler options) {
        // With integrated labeling on, edge labels get flexible models here while
        // applyLayoutOptions turns on integrated edge labeling on the layouter.
        if (options.getBool(INTEGRATED_LABELING_KEY)) {
            replaceEdgeLabels(graph);
        }
        // Only the ray-like style replaces node label models, even though the horizontal style
        // also turns on integrated node labeling in applyLayoutOptions.
        if (NODE_LABELING_RAYLIKE.equals(options.getString(NODE_LABELING_KEY))) {
            replaceNodeLabels(graph);
        }
    }

    /**
     * Requires layouter.getStage() to be a ConfigurableStage, otherwise the cast below throws
     * ClassCastException.
     */
    protected void applyLayoutOptions(BalloonTreeLayouter layouter, OptionHandler options) {
        ((ConfigurableStage) layouter.getStage()).setMode(ConfigurableStage.ROUTE_SELF_LOOPS);

        // Any value other than DIRECTED_ROOT or CENTER_ROOT, including WEIGHTED_CENTER_ROOT, falls
        // through to the weighted center policy.
        if (options.get(ROOT_NODE_POLICY_KEY).equals(DIRECTED_ROOT_OPTION)) {
            layouter.setRootNodePolicy(BalloonTreeLayouter.DIRECTED_ROOT);
        } else if (options.get(ROOT_NODE_POLICY_KEY).equals(CENTER_ROOT_OPTION)) {
            layouter.setRootNodePolicy(BalloonTreeLayouter.CENTER_ROOT);
        } else {
            layouter.setRootNodePolicy(BalloonTreeLayouter.WEIGHTED_CENTER_ROOT);
        }

        // These values are copied unchanged; their ranges are the ones set on the option items in
        // createOptions.
        layouter.setPreferredChildWedge(options.getInt(PREFERRED_CHILD_WEDGE_KEY));
        layouter.setPreferredRootWedge(options.getInt(PREFERRED_ROOT_WEDGE_KEY));
        layouter.setMinimalEdgeLength(options.getInt(MINIMAL_EDGE_LENGTH_KEY));
        layouter.setCompactnessFactor(options.getDouble(COMPACTNESS_KEY));
        layouter.setAllowOverlaps(options.getBool(ALLOW_OVERLAPS_KEY));
        layouter.setFromSketchMode(options.getBool(FROM_SKETCH_KEY));

        if (options.getBool(INTEGRATED_LABELING_KEY)) {
            layouter.setIntegratedEdgeLabeling(true);
        } else {
            layouter.setIntegratedEdgeLabeling(false);
        }

        layouter.setChainStraighteningMode(options.getBool(STRAIGHTEN_CHAINS_KEY));
        layouter.setInterleavedMode(options.getBool(INTERLEAVED_KEY) ? (byte) 1 : (byte) 0);

        // Both node-label flags are reset first, so only the matching branch below turns one on;
        // NODE_LABELING_NONE leaves both off and sets no labeling policy.
        layouter.setIntegratedNodeLabeling(false);
        layouter.setConsiderNodeLabels(false);

        String labeling = options.getString(NODE_LABELING_KEY);
        if (NODE_LABELING_RAYLIKE.equals(labeling)) {
            layouter.setIntegratedNodeLabeling(true);
            layouter.setNodeLabelingPolicy(BalloonTreeLayouter.RAYLIKE_LEAVES);
        } else if (NODE_LABELING_CURRENT_POSITION.equals(labeling)) {
            layouter.setConsiderNodeLabels(true);
        } else if (NODE_LABELING_HORIZONTAL.equals(labeling)) {
            layouter.setIntegratedNodeLabeling(true);
            layouter.setNodeLabelingPolicy(BalloonTreeLayouter.HORIZONTAL);
        }

        layouter.setActOnSelectionOnly(options.getBool(ACT_ON_SELECTION_KEY));

        // A new handler is made per call, and each routing branch returns after setting its
        // router, so a later check can't overwrite an earlier match.
        NonTreeEdgeHandler nonTreeRouter = new NonTreeEdgeHandler();
        layouter.setNonTreeEdgeHandler(nonTreeRouter);

        // Organic routing routes the edges that the handler marks under the router's
        // ROUTE_EDGE_KEY.
        if (ROUTE_ORGANIC_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
            nonTreeRouter.setRouter(new OrganicRoutingLayouter());
            nonTreeRouter.setEdgeSelectionKey(OrganicRoutingLayouter.ROUTE_EDGE_KEY);
            return;
        }

        if (ROUTE_ORTHOGONAL_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
            OrthogonalRouter orthogonal = new OrthogonalRouter();
            // Orthogonal routing runs with rerouting on and routes the selected edges only.
            orthogonal.setRerouting(true);
            orthogonal.setSphereOfAction(OrthogonalRouter.ROUTE_SELECTED_EDGES);
            // The selection key comes from this router instance, so the handler marks edges under
            // the same key the router reads.
            nonTreeRouter.setEdgeSelectionKey(orthogonal.getSelectedEdgesKey());
            nonTreeRouter.setRouter(orthogonal);
            return;
        }

        if (ROUTE_STRAIGHTLINE_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
            // Straight-line routing uses the router the handler builds itself.
            nonTreeRouter.setRouter(nonTreeRouter.createStraightLineRouter());
            return;
        }

        // Bundling is set on the handler's own EdgeBundling, with a descriptor marked bundled as
        // its default, and the edges are still given the straight-line router.
        if (ROUTE_BUNDLED_OPTION.equals(options.get(NON_TREE_ROUTING_KEY))) {
            EdgeBundling bundledRouter = nonTreeRouter.getEdgeBundling();
            EdgeBundleDescriptor bundlingDesc = new EdgeBundleDescriptor();
            bundlingDesc.setBundled(true);
            bundledRouter.setDefaultDescriptor(bundlingDesc);
            bundledRouter.setBundlingStrength(options.getDouble(EDGE_BUNDLING_KEY));
            nonTreeRouter.setRouter(nonTreeRouter.createStraightLineRouter());
        }
    }

    /**
     * Walks every edge and each of its labels; a label whose model is neither free nor flexible
     * gets its own new FlexibleEdgeLabelModel at that model's default parameter, so its previous
     * placement is dropped. An edge with zero labels is skipped by the inner loop.
     */
    private void replaceEdgeLabels(RealizedGraph graph) {
        EdgeCursor edgeCursor = graph.edges();
        while (edgeCursor.ok()) {
            BendPath path = graph.getEdgeRealizer(edgeCursor.edge());
            for (int index = 0; index < path.labelCount(); ++index) {
                EdgeLabel label = path.getLabel(index);
                if (!isPreservedEdgeLabel(label.getLabelModel())) {
                    FlexibleEdgeLabelModel placeholder = new FlexibleEdgeLabelModel();
                    label.setLabelModel(placeholder, placeholder.getDefaultParameter());
                }
            }
            edgeCursor.next();
        }
    }

    /**
     * Labels already on a free or flexible model keep their model and parameter.
     */
    private static boolean isPreservedEdgeLabel(EdgeLabelModel label) {
        return label instanceof FreeEdgeLabelModel || label instanceof FlexibleEdgeLabelModel;
    }

    /**
     * Same pass as replaceEdgeLabels, applied to node labels with FlexibleNodeLabelModel; the node
     * cursor is used as the graph returns it.
     */
    private void replaceNodeLabels(RealizedGraph graph) {
        PortCursor nodeCursor = graph.nodes();
        while (nodeCursor.ok()) {
            NodeBox box = graph.getNodeRealizer(nodeCursor.node());
            for (int index = 0; index < box.labelCount(); ++index) {
                NodeLabel label = box.getLabel(index);
                if (!isPreservedNodeLabel(label.getLabelModel())) {
                    FlexibleNodeLabelModel placeholder = new FlexibleNodeLabelModel();
                    label.setLabelModel(placeholder, placeholder.getDefaultParameter());
                }
            }
            nodeCursor.next();
        }
    }

    /**
     * Free and flexible node label models are left untouched.
     */
    private static boolean isPreservedNodeLabel(NodeLabelModel label) {
        return label instanceof FreeNodeLabelModel || label instanceof FlexibleNodeLabelModel;
    }
}
