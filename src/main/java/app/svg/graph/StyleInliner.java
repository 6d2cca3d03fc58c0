/*
 * Rewrites SVG presentation attributes into a single style attribute, walking a DOM subtree depth
 * first. For each element, every attribute whose name is in Batik's SVGStylingAttributes set is
 * appended as name:value; and then removed. Nodes other than elements have no attribute map, so
 * they are only descended into.
 */
package app.svg.graph;

import java.util.ArrayList;

import org.apache.batik.svggen.SVGStylingAttributes;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class to inline style properties.
 */
final class StyleInliner implements SVGSyntax {

	private static final String NAME_VALUE_SEPARATOR = ":";//$NON-NLS-1$

	private static final String DECLARATION_SEPARATOR = ";";//$NON-NLS-1$

	private static final String SPACE = " ";//$NON-NLS-1$

	/**
	 * Transforms the styling attributes of a node and its descendants to a
	 * style attribute.
	 * 
	 * @param node
	 *            the SVG node that will be processed.
	 */
	public static void inlineStyles(Node node, boolean useEmForFont) {

		NamedNodeMap attrs = node.getAttributes();
		// The DOM returns a non-null attribute map only for elements, which is what makes the cast
		// to Element on the next line hold.
		if (attrs != null) {
			Element element = (Element) node;

			StringBuffer inlineStyleBuffer = new StringBuffer();
			int attributeLength = attrs.getLength();
			// Names are collected and removed after the loop, because removing them during the
			// loop would shift the indices of the live NamedNodeMap being iterated.
			ArrayList attributeReplace = new ArrayList(attributeLength);
			for (int i = 0; i < attributeLength; i++) {
				Attr attr = (Attr) attrs.item(i);
				String name = attr.getName();
				if (SVGStylingAttributes.set.contains(name)) {
					inlineStyleBuffer.append(name);
					inlineStyleBuffer.append(NAME_VALUE_SEPARATOR);
					String value = attr.getValue();
					inlineStyleBuffer.append(value);
					// With useEmForFont, a font-size ending in a digit gets a px unit, so 12
					// becomes font-size:12px; while 12px or 1.2em are copied as they are.
					if (useEmForFont && "font-size".equals(name) //$NON-NLS-1$
							&& Character.isDigit(value.charAt(value.length() - 1))) {
						inlineStyleBuffer.append("px");//$NON-NLS-1$
					}
					inlineStyleBuffer.append(DECLARATION_SEPARATOR);
					inlineStyleBuffer.append(SPACE);
					attributeReplace.add(attr.getName());
				}
			}
			// An element without any styling attribute keeps all its attributes and gets no style
			// attribute.
			if (inlineStyleBuffer.length() > 0) {
				// trim drops the space after the last separator, giving for example fill:red;
				// stroke:none; with no trailing blank.
				element.setAttributeNS(null, SVG_STYLE_ATTRIBUTE, inlineStyleBuffer //$NON-NLS-1$
						.toString().trim());
				int attributeReplaceLength = attributeReplace.size();
				for (int i = 0; i < attributeReplaceLength; i++) {
					element.removeAttribute((String) attributeReplace.get(i));
				}
			}
		}
		NodeList children = node.getChildNodes();
		// Only attributes change during the walk, never child nodes, so the length read here stays
		// valid for the live child list.
		int childLength = children.getLength();
		for (int i = 0; i < childLength; i++) {
			inlineStyles(children.item(i), useEmForFont);
		}

	}

	private StyleInliner() {
	}

}
