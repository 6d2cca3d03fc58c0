package app.svg.graph;

import app.table.EdgeLabel;

import org.w3c.dom.Element;

/**
 * Helper class for {@link app.svg.graph.GroupingRenderer}.
 * <p>
 * This class holds a label and a copy of it in combination with an element of
 * the DOM tree it is to be drawn to.
 * </p>
 */
class LabelGroup {
	private final Element element;
	private final EdgeLabel label;
	private final EdgeLabel copyLabel;
	private final GroupingRenderer renderer;

	/**
	 * Creates a new instance of LabelGroup.
	 * 
	 * @param renderer
	 * @param parentElement
	 * @param label
	 */
	LabelGroup(GroupingRenderer renderer, Element parentElement, EdgeLabel label) {
		this.renderer = renderer;
		// The parent element under which this label's output is placed.
		this.element = parentElement;
		this.label = label;
		// The copy receives this group, so through the static accessors it can reach the renderer,
		// the element and the original label.
		this.copyLabel = new LabelCopy(this, label.getText(), label.getAlignment(),
				null);
	}

	/**
	 * Returns the copy of the wrapped label.
	 * 
	 * @param lg
	 * @return the copy of the wrapped label.
	 */
	static EdgeLabel getCopy(LabelGroup lg) {
		// Static accessors give package code access without instance getters.
		return lg.copyLabel;
	}

	/**
	 * Returns the wrapped label.
	 * 
	 * @param lg
	 * @return the wrapped label.
	 */
	static EdgeLabel getLabel(LabelGroup lg) {
		return lg.label;
	}

	/**
	 * Returns the renderer that paints this label.
	 * 
	 * @param lg
	 * @return the renderer that paints this label.
	 */
	static GroupingRenderer getOwner(LabelGroup lg) {
		return lg.renderer;
	}

	/**
	 * Returns the element the label is to be drawn to.
	 * 
	 * @param lg
	 * @return the element the label is to be drawn to.
	 */
	static Element getElement(LabelGroup lg) {
		return lg.element;
	}
}
