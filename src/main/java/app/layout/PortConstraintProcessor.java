/*
 * Writes or removes source and target port constraints for edges, kept in two data maps registered
 * on the graph. doLayout first obtains the maps through initPortMaps, which reuses existing
 * DataMaps or registers new weakly keyed ones. It then either clears them, derives constraints
 * from the current drawing through PortConstraintConfigurator, or gives every edge it covers a
 * fixed side at each end. For the selected-nodes scope, the map fields are swapped for filtered
 * wrappers while constraints are written and put back afterwards. The graph and map fields are set
 * on each run, so they hold usable values only after initPortMaps.
 */
package app.layout;

import app.engine.LayoutGraph;
import app.engine.PortConstraint;
import app.engine.PortConstraintConfigurator;
import app.engine.PortConstraintKeys;
import app.graph.DataMap;
import app.graph.DataProvider;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.option.Condition;
import app.option.ConstraintManager;
import app.option.EnumOptionItem;
import app.option.OptionHandler;
import app.table.RealizedGraph;
import app.table.Selections;
import app.util.DataProviders;
import app.util.Maps;

import java.util.WeakHashMap;

public class PortConstraintProcessor extends AbstractLayoutAlgorithm {
    static final String PORT_CONSTRAINTS_KEY = "PORT_CONSTRAINTS";

    static final String CONFIGURATION_METHOD_KEY = "CONFIGURATION_METHOD";
    static final String FROM_SKETCH_VALUE = "FROM_SKETCH";
    static final String ENTER_MANUALLY_VALUE = "ENTER_MANUALLY";

    static final String NORTH_VALUE = "NORTH";
    static final String SOUTH_VALUE = "SOUTH";
    static final String WEST_VALUE = "WEST";
    static final String EAST_VALUE = "EAST";
    static final String ANYSIDE_VALUE = "ANYSIDE";

    static final String ALL_VALUE = "ALL";
    static final String SELECTED_EDGES_VALUE = "SELECTED_EDGES";
    static final String SELECTED_NODES_VALUE = "SELECTED_NODES";

    static final String SIDE_AT_SOURCE_KEY = "SIDE_AT_SOURCE";
    static final String SIDE_AT_TARGET_KEY = "SIDE_AT_TARGET";
    static final String SOURCE_PORT_FIXED_KEY = "SOURCE_PORT_FIXED";
    static final String TARGET_PORT_FIXED_KEY = "TARGET_PORT_FIXED";
    static final String SPHERE_OF_ACTION_KEY = "SPHERE_OF_ACTION";
    static final String REMOVE_ALL_KEY = "REMOVE_ALL";

    /**
     * Array order defines the choice indices; index 1 is used below as the manual method, and
     * NORTH is the default side at index 0.
     */
    static final String[] CONFIGURATION_METHODS = {FROM_SKETCH_VALUE, ENTER_MANUALLY_VALUE};
    static final String[] SIDE_CHOICES = {NORTH_VALUE, SOUTH_VALUE, EAST_VALUE, WEST_VALUE, ANYSIDE_VALUE};
    static final String[] SPHERE_CHOICES = {ALL_VALUE, SELECTED_EDGES_VALUE, SELECTED_NODES_VALUE};

    /**
     * Set by initPortMaps at the start of every doLayout, and cleared by clearPortMaps.
     */
    private RealizedGraph layoutGraph;
    private DataMap sourcePortMap;
    private DataMap targetPortMap;

    public PortConstraintProcessor() {
        super(PORT_CONSTRAINTS_KEY);
    }

    protected OptionHandler createOptions() {
        OptionHandler options = new OptionHandler(getModuleName());

        options.addEnum(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHODS, 0);

        EnumOptionItem sourceSide = options.addEnum(SIDE_AT_SOURCE_KEY, SIDE_CHOICES, 0);
        EnumOptionItem targetSide = options.addEnum(SIDE_AT_TARGET_KEY, SIDE_CHOICES, 0);

        options.addBool(SOURCE_PORT_FIXED_KEY, false);
        options.addBool(TARGET_PORT_FIXED_KEY, false);
        options.addEnum(SPHERE_OF_ACTION_KEY, SPHERE_CHOICES, 0);
        options.addBool(REMOVE_ALL_KEY, false);

        ConstraintManager logic = new ConstraintManager(options);
        // Every other option is enabled only while REMOVE_ALL is false, and the two side choices
        // also require the manual configuration method.
        logic.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, CONFIGURATION_METHOD_KEY);
        Condition removeDisabled = logic.createValueCondition(REMOVE_ALL_KEY, Boolean.FALSE);
        Condition manualConfig =
                (logic.createValueCondition(CONFIGURATION_METHOD_KEY, CONFIGURATION_METHODS[1])).and(removeDisabled);
        logic.enableOnCondition(manualConfig, sourceSide);
        logic.enableOnCondition(manualConfig, targetSide);
        logic.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, SPHERE_OF_ACTION_KEY);
        logic.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, SOURCE_PORT_FIXED_KEY);
        logic.enableOnValue(REMOVE_ALL_KEY, Boolean.FALSE, TARGET_PORT_FIXED_KEY);

        return options;
    }

    protected void doLayout() {
        initPortMaps();

        OptionHandler options = getOptionHandler();

        // Removing everything drops both providers, disposes the maps, and writes no new
        // constraints.
        if (options.getBool(REMOVE_ALL_KEY)) {
            clearPortMaps();
            return;
        }

        EdgeCursor edgeCursor = null;
        DataMap originalSourceMap = null;
        DataMap originalTargetMap = null;

        // ALL covers every edge, SELECTED_EDGES only selected ones, and any other value is treated
        // as SELECTED_NODES.
        String sphere = options.getString(SPHERE_OF_ACTION_KEY);
        if (sphere.equals(ALL_VALUE)) {
            edgeCursor = layoutGraph.edges();
        } else if (sphere.equals(SELECTED_EDGES_VALUE)) {
            edgeCursor = layoutGraph.selectedEdges();
        } else {
            // Only edges at selected nodes get constraints; the original maps are restored afterwards.
            originalSourceMap = sourcePortMap;
            originalTargetMap = targetPortMap;
            // Each map is wrapped with a view of the node selection at the edge's source or
            // target, while the cursor below still walks every edge, so the narrowing to edges at
            // selected nodes is left to the wrappers.
            sourcePortMap = new FilteredDataMap(sourcePortMap, DataProviders.edgeSourceView(Selections.nodeSelection(layoutGraph)));
            targetPortMap = new FilteredDataMap(targetPortMap, DataProviders.edgeTargetView(Selections.nodeSelection(layoutGraph)));
            edgeCursor = layoutGraph.edges();
        }

        String method = options.getString(CONFIGURATION_METHOD_KEY);
        boolean fixedSource = options.getBool(SOURCE_PORT_FIXED_KEY);
        boolean fixedTarget = options.getBool(TARGET_PORT_FIXED_KEY);

        if (method.equals(FROM_SKETCH_VALUE)) {
            applyPortsFromSketch(layoutGraph, edgeCursor, sourcePortMap, fixedSource, targetPortMap, fixedTarget);
        } else {
            // Index 0 is the source end and index 1 the target end; for example, EAST at source
            // and ANYSIDE at target give {EAST, ANY_SIDE}.
            byte[] sideValues = new byte[2];
            String[] keys = {SIDE_AT_SOURCE_KEY, SIDE_AT_TARGET_KEY};

            for (int i = 0; i < sideValues.length; i++) {
                String side = options.getString(keys[i]);
                if (side.equals(NORTH_VALUE)) {
                    sideValues[i] = PortConstraint.NORTH;
                } else if (side.equals(SOUTH_VALUE)) {
                    sideValues[i] = PortConstraint.SOUTH;
                } else if (side.equals(EAST_VALUE)) {
                    sideValues[i] = PortConstraint.EAST;
                } else if (side.equals(WEST_VALUE)) {
                    sideValues[i] = PortConstraint.WEST;
                } else {
                    // ANYSIDE, and any value not matched above, becomes ANY_SIDE.
                    sideValues[i] = PortConstraint.ANY_SIDE;
                }
            }

            applyPortSides(layoutGraph, edgeCursor, sourcePortMap, sideValues[0], fixedSource,
                           targetPortMap, sideValues[1], fixedTarget);
        }

        // originalSourceMap is non-null only in the selected-nodes branch, so the original map
        // fields are put back only when they were swapped.
        if (originalSourceMap != null) {
            sourcePortMap = originalSourceMap;
            originalSourceMap = null;
            targetPortMap = originalTargetMap;
            originalTargetMap = null;
        }
    }

    /**
     * An existing provider is reused only if it is a DataMap, so constraints from earlier runs
     * stay unless overwritten; any other provider under the key is replaced by a new map.
     */
    private void initPortMaps() {
        layoutGraph = getGraph();

        DataProvider sourceEntry = layoutGraph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        if (sourceEntry != null && sourceEntry instanceof DataMap) {
            sourcePortMap = (DataMap) sourceEntry;
        } else {
            // A WeakHashMap holds its keys weakly, so entries for edges that are no longer
            // referenced elsewhere can be reclaimed.
            sourcePortMap = Maps.createDataMap(new WeakHashMap());
            layoutGraph.addDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY, sourcePortMap);
        }

        DataProvider targetEntry = layoutGraph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        if (targetEntry != null && targetEntry instanceof DataMap) {
            targetPortMap = (DataMap) targetEntry;
        } else {
            targetPortMap = Maps.createDataMap(new WeakHashMap());
            layoutGraph.addDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY, targetPortMap);
        }
    }

    /**
     * Unregisters each provider only if one is present, then disposes the field maps and nulls
     * them; the next run's initPortMaps registers fresh maps.
     */
    private void clearPortMaps() {
        layoutGraph = getGraph();

        if (layoutGraph.getDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY) != null) {
            layoutGraph.removeDataProvider(PortConstraintKeys.SOURCE_PORT_CONSTRAINT_KEY);
        }
        if (layoutGraph.getDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY) != null) {
            layoutGraph.removeDataProvider(PortConstraintKeys.TARGET_PORT_CONSTRAINT_KEY);
        }

        if (sourcePortMap != null) {
            layoutGraph.disposeMap(sourcePortMap);
            sourcePortMap = null;
        }
        if (targetPortMap != null) {
            layoutGraph.disposeMap(targetPortMap);
            targetPortMap = null;
        }
    }

    private void applyPortsFromSketch(LayoutGraph graph, EdgeCursor edgeCursor,
                                      DataMap sourcePorts, boolean fixedSource,
                                      DataMap targetPorts, boolean fixedTarget) {
        PortConstraintConfigurator configurator = new PortConstraintConfigurator();
        // Derives each constraint from the current drawing for the edges the cursor yields; the
        // fixed flags are passed through for each end.
        configurator.createPortConstraintsFromSketch(graph, edgeCursor, sourcePorts, fixedSource, targetPorts, fixedTarget);
    }

    /**
     * Writes a new constraint for every edge the cursor yields, overwriting any earlier value, and
     * leaves the cursor at its end.
     */
    private void applyPortSides(LayoutGraph graph, EdgeCursor edgeCursor,
                                DataMap sourcePorts, byte sourceSide, boolean fixedSource,
                                DataMap targetPorts, byte targetSide, boolean fixedTarget) {
        while (edgeCursor.ok()) {
            Edge edge = edgeCursor.edge();
            sourcePorts.set(edge, PortConstraint.create(sourceSide, fixedSource));
            targetPorts.set(edge, PortConstraint.create(targetSide, fixedTarget));
            edgeCursor.next();
        }
    }
}
