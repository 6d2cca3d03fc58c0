/*
 * Adapts a map of configuration objects into port painting, hit testing and intersection testing.
 * The constructor builds one template NodeBox from the map, starting from a static default state
 * with no colors and no labels, and records which optional implementations the map holds. Each
 * call makes a fresh per-port copy of the template, laid out on the port's box, and delegates to
 * it. When the matching implementation was absent, the call throws IllegalStateException instead.
 * Color and stroke setters write to the template, so they affect every later call.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

public class PortStyleAdapter implements Painter, HitTester, PortStyle {
    /**
     * Together with the port's own state, decides whether per-port copies are highlighted.
     */
    private boolean selected;
    private final NodeBox baseState;
    private final boolean hasContainsTest;
    private final boolean hasIntersectionTest;
    private final boolean hasPainter;
    /**
     * Built once in the static initializer and copied for every template.
     */
    private static final NodeBox defaultState;
    private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
    private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
    static Class cachedIntersectionTestClass;
    static Class cachedPainterClass;
    static Class cachedContainsTestClass;
    static Class cachedRendererClass;
    private static final long keySeed;

    /**
     * The map may be modified: when it has no renderer entry, createStateFromMap puts a
     * NoOpRenderer into it.
     */
    public PortStyleAdapter(Map configs) {
        long keyRegister = keySeed ^ 0x34f4e23862e2L;
        this.baseState = createStateFromMap(configs);
        // record which optional implementations the configuration map provides
        Class testType = cachedContainsTestClass == null ? (cachedContainsTestClass = ClassRefs.classForName("b.e.hD")) : cachedContainsTestClass;
        this.hasContainsTest = containsInstance(testType, configs);
        testType = cachedIntersectionTestClass == null ? (cachedIntersectionTestClass = ClassRefs.classForName("b.e.M")) : cachedIntersectionTestClass;
        this.hasIntersectionTest = containsInstance(testType, configs);
        testType = cachedPainterClass == null ? (cachedPainterClass = ClassRefs.classForName("b.e.ha")) : cachedPainterClass;
        this.hasPainter = containsInstance(testType, configs);
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean contains(NodePort item, double x, double y) {
        long keyRegister = keySeed ^ 0x43e2f874f019L;
        if (this.hasContainsTest) {
            // A new state is created for every call; nothing is cached between ports or calls.
            return this.stateFor(item).contains(x, y);
        } else {
            throw new IllegalStateException("No ContainsTest implementation");
        }
    }

    public void paint(NodePort item, Graphics2D context) {
        long keyRegister = keySeed ^ 0x32b4b2e70b31L;
        if (this.hasPainter) {
            NodeBox state = this.stateFor(item);
            // The highlight is set again just before painting: the port must be rendered on this
            // context and the adapter selected.
            state.setHighlighted(this.isSelected() && NodePort.isRendered(item, context));
            state.paint(context);
            if (!NodeBox.DEBUG) {
                return;
            }
        }

        throw new IllegalStateException("No Painter implementation.");
    }

    public boolean intersects(NodePort item, double insideX, double insideY, double outsideX, double outsideY, Point2D result) {
        long keyRegister = keySeed ^ 0x1dd965c7cccL;
        if (this.hasIntersectionTest) {
            return this.stateFor(item).intersects(insideX, insideY, outsideX, outsideY, result);
        } else {
            throw new IllegalStateException("No IntersectionTest implementation.");
        }
    }

    /**
     * Getters and setters act on the shared template, not on per-port copies that already exist.
     */
    public Color getFillColor() {
        return this.baseState.getFillColor();
    }

    public void setFillColor(Color fillColor) {
        this.baseState.setFillColor(fillColor);
    }

    public Color getLineColor() {
        return this.baseState.getLineColor();
    }

    public void setLineColor(Color lineColor) {
        this.baseState.setLineColor(lineColor);
    }

    public Color getOutlineColor() {
        return this.baseState.getOutlineColor();
    }

    public void setOutlineColor(Color outlineColor) {
        this.baseState.setOutlineColor(outlineColor);
    }

    public StrokeStyle getStroke() {
        return this.baseState.getStroke();
    }

    public void setStroke(StrokeStyle stroke) {
        this.baseState.setStroke(stroke);
    }

    // per-port copy of the template state, tagged with the port it stands for
    protected NodeBox createState(NodeBox templateState, NodePort port) {
        long keyRegister = keySeed ^ 0x1473420162efL;
        GenericNodeRealizer state = new GenericNodeRealizer(templateState);
        state.setAttribute(PORT_KEY, port);
        state.setLayoutFrom(NodePort.boxOf(port));
        // Highlighted only when the adapter is selected and the port reports itself as a port
        // item.
        state.setHighlighted(this.isSelected() && port.isPortItem());
        return state;
    }

    private NodeBox stateFor(NodePort port) {
        return this.createState(this.baseState, port);
    }

    private static NodeBox createDefaultState() {
        GenericNodeRealizer result = new GenericNodeRealizer();
        result.setLocation(0.0D, 0.0D);
        result.setFillColor(null);
        result.setLineColor(null);
        result.setOutlineColor(null);

        // Labels are removed from index 0 until none remain, so the default state carries no
        // labels.
        while(result.labelCount() > 0) {
            result.removeLabel(0);
        }

        return result;
    }

    private static NodeBox createStateFromMap(Map configs) {
        long keyRegister = keySeed ^ 0x5a4cd62f1bcbL;
        Class rendererType = cachedRendererClass == null ? (cachedRendererClass = ClassRefs.classForName("b.e.bv")) : cachedRendererClass;
        // Ensures a renderer entry exists, so the stored configuration always includes one.
        if (!containsInstance(rendererType, configs)) {
            rendererType = cachedRendererClass == null ? (cachedRendererClass = ClassRefs.classForName("b.e.bv")) : cachedRendererClass;
            configs.put(rendererType, new NoOpRenderer());
        }

        // Each template starts as a copy of the default state, so the shared default is never
        // changed.
        GenericNodeRealizer result = new GenericNodeRealizer(defaultState);
        // The map's objects are registered on the copy under TEMPORARY_KEY.
        RealizerConfigs.setConfigFromMap(result, TEMPORARY_KEY, configs);
        return result;
    }

    private static boolean containsInstance(Class type, Map configs) {
        // False for a missing key and for a value of another type, because isInstance(null) is
        // false.
        Object value = configs.get(type);
        return type.isInstance(value);
    }

    /**
     * The checked ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError,
     * keeping the message.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static {
        // Runs before any constructor, so createStateFromMap always has a default state to copy.
        defaultState = createDefaultState();
        keySeed = SeedDecoder.decode(-4749687646497347502L, 4190816541724399199L, (Class)null).advance(134803921500824L);
    }
}
