/*
 * Checks how a NodeLabel splits its text into lines, both at explicit line breaks and by word
 * wrapping, and how line count, insets and an explicit size affect its measured width and height.
 */
package app.table;

import java.awt.Insets;
import org.junit.Test;

import static org.junit.Assert.*;

public class LabelLayoutTest {
  @Test
  public void linesBreakAtLineBreaksAndAtTheWrapWidth() {
    NodeLabel label = new NodeLabel("one two three\nfour");
    NodeLabel line = new NodeLabel("one");
    assertEquals(2, label.getLineCount());
    assertEquals(2 * line.getHeight(), label.getHeight(), 1e-9);

    label.setWordWrap(true);
    // Wrapping at the width of "one two" yields the lines "one two", "three" and "four". The
    // minimum width equals that of "three", a word no wrap can split.
    label.setMaxWidth(new NodeLabel("one two").getWidth());
    assertEquals(3, label.getLineCount());
    assertEquals("one two", label.getTextModel().getLine(0));
    assertEquals("three", label.getTextModel().getLine(1));
    assertEquals(new NodeLabel("one two").getWidth(), label.getWidth(), 1e-9);
    assertEquals(new NodeLabel("three").getWidth(), label.getMinWidth(), 1e-9);

    label.setLineCount(1);
    assertEquals(1, label.getLineCount());
    double w = label.getWidth();
    // Insets (1, 2, 3, 4) add left 2 plus right 4 to the width and top 1 plus bottom 3 to the
    // height.
    label.setInsets(new Insets(1, 2, 3, 4));
    assertEquals(w + 6, label.getWidth(), 1e-9);
    assertEquals(line.getHeight() + 4, label.getHeight(), 1e-9);
    label.setSize(50, 20);
    assertEquals(50, label.getWidth(), 0);
    // updateSize() drops the explicit 50 by 20 size and measures again from the text and the
    // insets.
    label.updateSize();
    assertEquals(w + 6, label.getWidth(), 1e-9);
  }
}
