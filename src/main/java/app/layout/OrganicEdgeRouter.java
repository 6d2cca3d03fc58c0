/*
 * Routes edges with an organic router, optionally moving nodes first and optionally limited to
 * selected edges. createOptions takes its defaults from a fresh OrganicRoutingLayouter. doLayout
 * copies the options onto a new router, builds a LayouterSequence, and runs it wrapped in a
 * BufferedLayouter. With selection-only set, saveSelectionState registers the edge selection under
 * two data-provider keys before the run. restoreSelectionState then puts back the backed-up
 * providers in a finally block, so the graph gets its providers back even if the layout throws.
 */
package app.layout;

import app.engine.LayouterSequence;
import app.engine.NodeMovingStage;
import app.engine.SelectedEdgeStage;
import app.engine.adapter.BufferedLayouter;
import app.engine.basic.SpacingLayouter;
import app.engine.router.OrganicRoutingLayouter;
import app.graph.DataMap;
import app.option.OptionGroup;
import app.option.OptionHandler;
import app.table.RealizedGraph;
import app.table.Selections;

public class OrganicEdgeRouter extends AbstractLayoutAlgorithm {
    protected static final String ORGANIC_ROUTER_KEY = "ORGANIC_EDGE_ROUTER";

    protected static final String LAYOUT_OPTIONS_GROUP = "LAYOUT_OPTIONS";

    protected static final String SELECTION_ONLY_KEY = "SELECTION_ONLY";
    protected static final String MINIMAL_NODE_DISTANCE_KEY = "MINIMAL_NODE_DISTANCE";
    protected static final String USE_BENDS_KEY = "USE_BENDS";
    protected static final String ROUTE_ONLY_NECESSARY_KEY = "ROUTE_ONLY_NECESSARY";
    protected static final String ALLOW_MOVING_NODES_KEY = "ALLOW_MOVING_NODES";

    public OrganicEdgeRouter() {
        super(ORGANIC_ROUTER_KEY);
    }

    protected OptionHandler createOptions() {
        OptionHandler options = new OptionHandler(getModuleName());

        OrganicRoutingLayouter router = new OrganicRoutingLayouter();

        OptionGroup group = new OptionGroup();
        group.setAttribute("OptionGroup.title", LAYOUT_OPTIONS_GROUP);
        group.addItem(options.addBool(SELECTION_ONLY_KEY, false));
        // The router's distance is cast to int, which truncates, so a default of 12.7 would show
        // as 12.
        group.addItem(options.addInt(MINIMAL_NODE_DISTANCE_KEY, (int) router.getMinimalDistance(), 10, 300));
        group.addItem(options.addBool(USE_BENDS_KEY, router.isUsingBends()));
        // The checkbox is the inverse of isRoutingAll, and applyRouterOptions inverts it back.
        group.addItem(options.addBool(ROUTE_ONLY_NECESSARY_KEY, !router.isRoutingAll()));
        group.addItem(options.addBool(ALLOW_MOVING_NODES_KEY, false));

        return options;
    }

    protected void doLayout() {
        OrganicRoutingLayouter router = new OrganicRoutingLayouter();
        OptionHandler options = getOptionHandler();

        // Must run before the node-moving stage is built, because that stage copies the router's
        // spacing.
        applyRouterOptions(router, options);

        LayouterSequence sequence = new LayouterSequence();

        // The node-moving stage is appended first, so nodes are moved before any edge is routed.
        if (options.getBool(ALLOW_MOVING_NODES_KEY)) {
            NodeMovingStage moveStage = new NodeMovingStage();
            moveStage.setSpacing(router.getSpacing());
            moveStage.setCoreLayouter(new SpacingLayouter(0.0));
            sequence.append(moveStage);
        }

        // With bends, the router runs inside a SelectedEdgeStage keyed by ROUTE_EDGE_KEY; without
        // bends it is appended directly and only the provider registered under ROUTE_EDGE_KEY
        // narrows its work.
        if (router.isUsingBends()) {
            SelectedEdgeStage edgeStage = new SelectedEdgeStage();
            edgeStage.setSelectionKey(OrganicRoutingLayouter.ROUTE_EDGE_KEY);
            edgeStage.setSelectionOnly(options.getBool(SELECTION_ONLY_KEY));
            edgeStage.setCoreLayouter(router);
            sequence.append(edgeStage);
        } else {
            sequence.append(router);
        }

        RealizedGraph graph = getGraph();
        saveSelectionState(graph, options);

        try {
            launchLayouter(new BufferedLayouter(sequence));
        } finally {
            restoreSelectionState(graph, options);
        }
    }

    protected void saveSelectionState(RealizedGraph graph, OptionHandler options) {
        if (options.getBool(SELECTION_ONLY_KEY)) {
            DataMap selected = Selections.edgeSelection(graph);

            // Each key is backed up before the selection map replaces it, so restoreSelectionState
            // can reinstate the earlier provider; the same map serves both keys.
            backupDataProvider(graph, SelectedEdgeStage.SELECTED_KEY);
            graph.addDataProvider(SelectedEdgeStage.SELECTED_KEY, selected);

            backupDataProvider(graph, OrganicRoutingLayouter.ROUTE_EDGE_KEY);
            graph.addDataProvider(OrganicRoutingLayouter.ROUTE_EDGE_KEY, selected);
        }
    }

    protected void restoreSelectionState(RealizedGraph graph, OptionHandler options) {
        if (options.getBool(SELECTION_ONLY_KEY)) {
            // Restores in the reverse order of saving, and only when selection-only is set, which
            // matches saveSelectionState.
            restoreDataProvider(graph, OrganicRoutingLayouter.ROUTE_EDGE_KEY);
            restoreDataProvider(graph, SelectedEdgeStage.SELECTED_KEY);
        }
    }

    protected void applyRouterOptions(OrganicRoutingLayouter router, OptionHandler options) {
        router.setMinimalDistance(options.getInt(MINIMAL_NODE_DISTANCE_KEY));
        router.setUsingBends(options.getBool(USE_BENDS_KEY));
        router.setRoutingAll(!options.getBool(ROUTE_ONLY_NECESSARY_KEY));
    }
}
