package app.anim;

/**
 * Something whose state an animation changes, such as the zoom and centre of a view.
 */
public interface AnimationTarget {
}
