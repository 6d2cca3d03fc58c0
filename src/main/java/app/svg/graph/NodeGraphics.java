package app.svg.graph;

import app.table.NodeLabel;

import org.w3c.dom.Element;

/**
 * Helper class for {@link app.svg.graph.GroupingRenderer}.
 * <p>
 * This class holds a node label and a copy of it in combination with an element of the DOM tree
 * it is to be drawn to.
 * </p>
 */
class NodeGraphics {
	private final Element element;
	private final NodeLabel label;
	private final NodeLabel copyLabel;
	private final GroupingRenderer renderer;

	/**
	 * Creates the copy that stands in for the label on its node. The copy is placed as the label
	 * is, so it takes the label's box on the node.
	 */
	NodeGraphics(GroupingRenderer renderer, Element parentElement, NodeLabel label) {
		this.renderer = renderer;
		this.element = parentElement;
		this.label = label;
		this.copyLabel = new LabelDelegate(this, label.getText(), label.getAlignment(), null);
		copyLabel.setLabelModel(label.getLabelModel(), label.getParameter());
	}

	/**
	 * Returns the copy of the wrapped label.
	 */
	static NodeLabel getCopy(NodeGraphics ng) {
		return ng.copyLabel;
	}

	/**
	 * Returns the wrapped label.
	 */
	static NodeLabel getLabel(NodeGraphics ng) {
		return ng.label;
	}

	/**
	 * Returns the renderer that paints this label.
	 */
	static GroupingRenderer getOwner(NodeGraphics ng) {
		return ng.renderer;
	}

	/**
	 * Returns the element the label is to be drawn to.
	 */
	static Element getElement(NodeGraphics ng) {
		return ng.element;
	}
}
