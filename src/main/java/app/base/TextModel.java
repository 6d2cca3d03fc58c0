package app.base;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a label's text in a font: the text broken at its line breaks and, given a wrap
 * width, at the spaces that keep each line within it, with the size the lines take.
 */
public class TextModel {
  private final String[] lines;
  private final double[] widths;
  private final double ascent;
  private final double lineHeight;
  private final double width;

  /**
   * Lays out the text.
   *
   * @param wrapWidth the width lines break at; 0 or less keeps each line whole
   * @param maxLines the most lines kept; 0 or less keeps all
   */
  public TextModel(String text, Font font, FontRenderContext frc, double wrapWidth, int maxLines) {
    List<String> out = new ArrayList<>();
    if (text.length() > 0) {
      for (String line : text.split("\r\n|\r|\n", -1)) {
        if (wrapWidth > 0) {
          wrap(line, font, frc, wrapWidth, out);
        } else {
          out.add(line);
        }
      }
    }
    int n = maxLines > 0 ? Math.min(maxLines, out.size()) : out.size();
    lines = out.subList(0, n).toArray(new String[0]);
    widths = new double[n];
    double w = 0;
    for (int i = 0; i < n; i++) {
      widths[i] = font.getStringBounds(lines[i], frc).getWidth();
      w = Math.max(w, widths[i]);
    }
    width = w;
    LineMetrics lm = font.getLineMetrics("", frc);
    ascent = lm.getAscent();
    lineHeight = lm.getAscent() + lm.getDescent();
  }

  /** Breaks the line at spaces so that each part fits the width; a longer word stands alone. */
  private static void wrap(String line, Font font, FontRenderContext frc, double wrapWidth,
      List<String> out) {
    StringBuilder current = new StringBuilder();
    for (String word : line.split(" ")) {
      String joined = current.length() == 0 ? word : current + " " + word;
      if (current.length() > 0 && font.getStringBounds(joined, frc).getWidth() > wrapWidth) {
        out.add(current.toString());
        current.setLength(0);
        current.append(word);
      } else {
        current.setLength(0);
        current.append(joined);
      }
    }
    out.add(current.toString());
  }

  public int getLineCount() {
    return lines.length;
  }

  public String getLine(int i) {
    return lines[i];
  }

  public double getLineWidth(int i) {
    return widths[i];
  }

  /** Returns the width of the longest line. */
  public double getWidth() {
    return width;
  }

  /** Returns the height of all lines. */
  public double getHeight() {
    return lines.length * lineHeight;
  }

  /** Returns the distance from the top of a line to its baseline. */
  public double getAscent() {
    return ascent;
  }

  public double getLineHeight() {
    return lineHeight;
  }
}
