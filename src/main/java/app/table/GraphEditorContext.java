package app.table;

import java.util.HashMap;
import java.util.Map;
import javax.swing.Action;
import javax.swing.Timer;

/**
 * The editing context of a view: it holds the view and makes the actions that scroll it one step
 * at a time in each direction.
 */
public class GraphEditorContext {
  public static final byte UP = 1;
  public static final byte DOWN = 2;
  public static final byte RIGHT = 4;
  public static final byte LEFT = 8;

  /** The view the actions work on. */
  final GraphView view;
  private final double scrollStep;
  private final boolean screenUnits;
  private final Map<Byte, Action> navigateActions = new HashMap<>();

  /**
   * Creates the context of the view. Each navigate action scrolls by <code>scrollStep</code>,
   * in screen pixels if <code>screenUnits</code> is set, else in world units.
   */
  public GraphEditorContext(GraphView view, double scrollStep, boolean screenUnits) {
    this.view = view;
    this.scrollStep = scrollStep;
    this.screenUnits = screenUnits;
    for (byte direction : new byte[] {UP, DOWN, RIGHT, LEFT}) {
      navigateActions.put(direction, new NavigateAction(this, direction, null));
    }
  }

  /** Returns the action that scrolls the view in the direction, one of the constants of this class. */
  public Action getNavigateAction(byte direction) {
    return navigateActions.get(direction);
  }

  /**
   * Returns the timer that repeats the navigate action in the direction: started while a control is
   * held, stopped on release.
   */
  public Timer getRepeatTimer(byte direction) {
    return ((NavigateAction) navigateActions.get(direction)).getTimer();
  }

  /** Returns the length of one scroll step. */
  public double getScrollStep() {
    return scrollStep;
  }

  /** Returns whether the scroll step is given in screen pixels. */
  static boolean usesScreenUnits(GraphEditorContext context) {
    return context.screenUnits;
  }
}
