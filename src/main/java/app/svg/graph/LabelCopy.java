package app.svg.graph;

import app.table.EdgeLabel;

import java.awt.Font;
import java.awt.Graphics2D;

import org.w3c.dom.Element;

/**
 * An EdgeLabel that forwards its text, font and wrapping to the label held by its owning
 * LabelGroup and renders that label into a g element of its own. The edge's label list holds this
 * object while the wrapped label keeps all state.
 */
final class LabelCopy extends EdgeLabel {
	/**
	 * Source of the wrapped label, the target element and the renderer.
	 */
	private final LabelGroup owner;

	/**
	 * The extra parameter is never read; only package code can pass its <code>null</code>. The copy
	 * is placed as the wrapped label is, so it takes the label's box on the edge.
	 */
	LabelCopy(LabelGroup owner, String text, byte alignment, PrivateAccess access) {
		super(text, alignment);
		this.owner = owner;
		EdgeLabel label = LabelGroup.getLabel(owner);
		setLabelModel(label.getLabelModel(), label.getParameter());
	}

	/**
	 * Wraps the label's output in a new g element appended under the owner's element, then sets
	 * the owner's element back as the top-level group and reports the g through
	 * addEdgeLabelElement.
	 */
	public void render(final Graphics2D graphics) {
		final Element g = LabelGroup.getOwner(owner).createElement("g");
		LabelGroup.getElement(owner).appendChild(g);
		LabelGroup.getOwner(owner).setTopLevelGroup(g);
		LabelGroup.getLabel(owner).render(graphics);
		LabelGroup.getOwner(owner).setTopLevelGroup(LabelGroup.getElement(owner));
		LabelGroup.getOwner(owner).addEdgeLabelElement(LabelGroup.getLabel(owner), g);
	}

	public String getText() {
		return LabelGroup.getLabel(owner).getText();
	}

	public void setText(final String text) {
		LabelGroup.getLabel(owner).setText(text);
	}

	public Font getFont() {
		return LabelGroup.getLabel(owner).getFont();
	}

	public void setFont(final Font font) {
		LabelGroup.getLabel(owner).setFont(font);
	}

	public byte getAlignment() {
		return LabelGroup.getLabel(owner).getAlignment();
	}

	public boolean isWordWrap() {
		return LabelGroup.getLabel(owner).isWordWrap();
	}

	public void setWordWrap(final boolean wordWrap) {
		LabelGroup.getLabel(owner).setWordWrap(wordWrap);
	}
}
