/*
 * Checks that StyleInliner.inlineStyles moves presentation attributes such as fill, font-size and
 * stroke of an element and of its child elements into one style attribute per element, while
 * attributes such as id, x and width stay where they are and an element with none of them gets no
 * style.
 */
package app.svg.graph;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import static org.junit.Assert.*;

public class StyleInlinerTest {
  @Test
  public void movesPresentationAttributesIntoOneStyle() {
    Document doc = new SvgContext().getDocument();
    Element g = doc.createElement("g");
    g.setAttribute("id", "n");
    g.setAttribute("fill", "red");
    g.setAttribute("font-size", "12");
    Element text = doc.createElement("text");
    text.setAttribute("x", "3");
    text.setAttribute("font-size", "1.2em");
    text.setAttribute("stroke", "blue");
    g.appendChild(text);
    Element plain = doc.createElement("rect");
    plain.setAttribute("width", "4");
    g.appendChild(plain);
    // The clone is taken before inlining, so the second call sees the attributes exactly as they
    // were set above.
    Element copy = (Element) g.cloneNode(true);

    StyleInliner.inlineStyles(g, true);
    assertEquals("fill:red; font-size:12px;", g.getAttribute("style"));
    assertEquals("n", g.getAttribute("id"));
    assertFalse(g.hasAttribute("fill") || g.hasAttribute("font-size"));
    assertEquals("font-size:1.2em; stroke:blue;", text.getAttribute("style"));
    assertEquals("3", text.getAttribute("x"));
    assertFalse(text.hasAttribute("stroke"));
    assertFalse(plain.hasAttribute("style"));

    // Passing false leaves the bare 12 without the px unit that the call with true added.
    StyleInliner.inlineStyles(copy, false);
    assertEquals("fill:red; font-size:12;", copy.getAttribute("style"));
  }
}
