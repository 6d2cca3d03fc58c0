/*
 * Swing action that moves a graph view's centre one step in a fixed direction each time it fires,
 * and owns a timer that fires it repeatedly. The constructor sets the icon and tooltip text from
 * the direction. actionPerformed reads the view centre and the owner's scroll step, shifts the
 * centre, and calls updateView on the view.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.Timer;

class NavigateAction extends AbstractAction {
    /**
     * Package-visible so owner code can start and stop it; this action is its listener.
     */
    final Timer repeatTimer;
    /**
     * One of the GraphEditorContext direction codes; any other value behaves as down.
     */
    private final byte direction;
    private final GraphEditorContext owner;
    private static final long seedKey = SeedDecoder.create(7679502639666285262L, -3450541696782048110L, null).derive(88242930579808L);

    public NavigateAction(GraphEditorContext owner, byte direction, Icon icon) {
        super();
        long key = seedKey ^ 0x169e5f759daeL;
        boolean debug = DebugFlags.enabled;
        this.owner = owner;
        this.direction = direction;
        if (icon != null) {
            // SmallIcon and ShortDescription are the Swing Action keys for the icon and the
            // tooltip text.
            putValue("SmallIcon", icon);
        }
        // Any direction other than up, right and left counts as down;
        // the cases only fall through while the debug flag is set
        String description = null;
        switch (direction) {
            case GraphEditorContext.UP:
                description = "Navigate Up";
                if (!debug) {
                    break;
                }
            case GraphEditorContext.RIGHT:
                description = "Navigate Right";
                if (!debug) {
                    break;
                }
            default:
                description = "Navigate Down";
                if (!debug) {
                    break;
                }
            case GraphEditorContext.LEFT:
                description = "Navigate Left";
                break;
        }
        putValue("ShortDescription", description);
        // While running, the timer fires this action every 30 ms after a first delay of 300 ms.
        // Callers start and stop it through GraphEditorContext.getRepeatTimer.
        this.repeatTimer = new Timer(30, this);
        this.repeatTimer.setRepeats(true);
        this.repeatTimer.setInitialDelay(300);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        double dx;
        double dy;
        boolean debug = DebugFlags.enabled;
        // Uses the same mapping as the constructor: UP subtracts step from y, RIGHT adds it to x,
        // LEFT subtracts it from x, and any other code adds it to y.
        Point2D center = this.owner.view.getCenter();
        double step = this.owner.getScrollStep();
        switch (this.direction) {
            case GraphEditorContext.UP:
                dx = 0.0d;
                dy = -step;
                if (!debug) {
                    break;
                }
            case GraphEditorContext.RIGHT:
                dx = step;
                dy = 0.0d;
                if (!debug) {
                    break;
                }
            default:
                dx = 0.0d;
                dy = step;
                if (!debug) {
                    break;
                }
            case GraphEditorContext.LEFT:
                dx = -step;
                dy = 0.0d;
                break;
        }
        // In screen units the step is divided by the zoom; for example, a step of 20 at zoom 2
        // moves the centre by 10.
        if (GraphEditorContext.usesScreenUnits(this.owner)) {
            dx /= this.owner.view.getZoom();
            dy /= this.owner.view.getZoom();
        }
        this.owner.view.setCenter(center.getX() + dx, center.getY() + dy);
        this.owner.view.updateView();
    }

    public byte getDirection() {
        return this.direction;
    }

    public Timer getTimer() {
        return this.repeatTimer;
    }
}
