package app.table;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * Holds the width, ascent and descent of a string.
 */

class TextMetrics {
  double width;

  float ascent;

  float descent;

  String text;

  /*
   * Compute the metrics of the given string.
   */
  TextMetrics(String string, Font font, FontRenderContext ctx) {
    text = string;
    // Width comes from the font's string bounds, ascent and descent from the layout. An empty
    // string makes TextLayout throw IllegalArgumentException.
    TextLayout tl = new TextLayout(text, font, ctx);
    Rectangle2D bounds = font.getStringBounds(text, ctx);
    width = bounds.getWidth();
    ascent = tl.getAscent();
    descent = tl.getDescent();
  }
}
