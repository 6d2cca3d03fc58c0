package app.graph;

/**
 * A cursor over a fixed sequence of graph elements. The sequence is taken when the cursor is
 * created, so elements may be added to or removed from the graph while it is in use.
 * <p>
 * The forms <code>ok</code>, <code>valid</code> and <code>hasNext</code> all tell whether the
 * cursor points at an element.
 */
public class ElementCursor {
  private final Object[] elements;
  private int pos;

  public ElementCursor(Object[] elements) {
    this.elements = elements;
  }

  /** Returns whether the cursor points at an element. */
  public boolean ok() {
    return pos >= 0 && pos < elements.length;
  }

  /** Same as {@link #ok()}. */
  public boolean valid() {
    return ok();
  }

  /** Same as {@link #ok()}. */
  public boolean hasNext() {
    return ok();
  }

  /** Returns the element the cursor points at. */
  public Object current() {
    return elements[pos];
  }

  /** Moves the cursor to the next element. */
  public void next() {
    pos++;
  }

  /** Moves the cursor to the previous element. */
  public void prev() {
    pos--;
  }

  /** Moves the cursor to the first element. */
  public void toFirst() {
    pos = 0;
  }

  /** Moves the cursor to the last element. */
  public void toLast() {
    pos = elements.length - 1;
  }

  /** Returns the number of elements in the sequence. */
  public int size() {
    return elements.length;
  }
}
