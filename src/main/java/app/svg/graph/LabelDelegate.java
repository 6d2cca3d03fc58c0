/*
 * Stands in for a node label by forwarding nearly every call to the label held by the owning
 * NodeGraphics, fetched each time through NodeGraphics.getLabel, so reads and writes reach the
 * wrapped label's state rather than this object's own. Rendering is the exception: render opens a
 * fresh g element under the NodeGraphics element and makes it the renderer's top-level group, so
 * the wrapped label's SVG output lands inside it. It then restores the group and reports the pair
 * through addLabelElement. Stream serialization and the paintRect, paintBorder and paintBackground
 * hooks throw UnsupportedOperationException instead of forwarding.
 */
package app.svg.graph;

import app.geom.Point2;
import app.base.TextModel;
import app.table.NodeLabel;
import app.table.ObjectStreamContext;
import app.engine.NodeLabelModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.Icon;

import org.w3c.dom.Element;

final class LabelDelegate extends NodeLabel {
	/**
	 * Set once in the constructor and passed to the static NodeGraphics accessors by render and by
	 * every forwarding method, so it has to be usable before any of them runs.
	 */
	private final NodeGraphics owner;

	private LabelDelegate(NodeGraphics owner, final String text,
			final byte alignment) {
		// The text and alignment handed to the superclass are this object's own values; getText
		// and getAlignment below read the wrapped label instead, so later changes made on the
		// wrapped label show through the delegate.
		super(text, alignment);
		this.owner = owner;
	}

	/**
	 * Three steps run in order: append a new group, redirect output into it while the wrapped
	 * label renders, then restore the top-level group and register the group for the wrapped
	 * label.
	 */
	public void render(final Graphics2D graphics) {
		final Element g = NodeGraphics.getOwner(owner).createElement("g");
		NodeGraphics.getElement(owner).appendChild(g);
		NodeGraphics.getOwner(owner).setTopLevelGroup(g);
		// Whatever SVG the wrapped label emits goes into g, because g is the renderer's top-level
		// group at this point.
		NodeGraphics.getLabel(owner).render(graphics);
		// The group is reset to the NodeGraphics element, not to whatever group was current before
		// render was called.
		NodeGraphics.getOwner(owner).setTopLevelGroup(NodeGraphics.getElement(owner));
		// The wrapped label, not this delegate, is reported together with the group that holds its
		// output.
		NodeGraphics.getOwner(owner).addLabelElement(NodeGraphics.getLabel(owner), g);
	}

	public Object clone() {
		return super.clone();
	}

	/**
	 * Same effect as setHorizontalAlignment: both set the wrapped label's alignment.
	 */
	public void setAlignment(final byte horizontalAlignment) {
		NodeGraphics.getLabel(owner).setAlignment(horizontalAlignment);
	}

	public void setText(final String text) {
		NodeGraphics.getLabel(owner).setText(text);
	}

	public void setLabelModel(final ObjectStreamContext model) {
		NodeGraphics.getLabel(owner).setLabelModel(model);
	}

	/**
	 * Same effect as setPreferredPosition, which also calls setLocation on the wrapped label.
	 */
	public void setLocation(final double x, final double y) {
		NodeGraphics.getLabel(owner).setLocation(x, y);
	}

	public void updateSize() {
		NodeGraphics.getLabel(owner).updateSize();
	}

	public void setToolTip(final String s) {
		NodeGraphics.getLabel(owner).setToolTip(s);
	}

	public void setWidth(final double width) {
		NodeGraphics.getLabel(owner).setWidth(width);
	}

	public double getAngle() {
		return NodeGraphics.getLabel(owner).getAngle();
	}

	public NodeLabelModel getModel() {
		return NodeGraphics.getLabel(owner).getLabelModel();
	}

	/**
	 * The wrapped label's current parameter is passed back in, so only the model is replaced and
	 * the parameter is kept.
	 */
	public void setModel(final NodeLabelModel model) {
		NodeGraphics.getLabel(owner).setLabelModel(model,
				NodeGraphics.getLabel(owner).getParameter());
	}

	public Object getUserData() {
		return NodeGraphics.getLabel(owner).getUserData();
	}

	/**
	 * Tag and user data share one slot on the wrapped label: getUserData returns what setTag
	 * stores.
	 */
	public void setTag(final Object tag) {
		NodeGraphics.getLabel(owner).setUserData(tag);
	}

	public void setVerticalAlignment(final byte alignment) {
		NodeGraphics.getLabel(owner).setVerticalAlignment(alignment);
	}

	public boolean isVisible() {
		return NodeGraphics.getLabel(owner).isVisible();
	}

	public void setPosition(final byte position) {
		NodeGraphics.getLabel(owner).setPosition(position);
	}

	public byte getPositionValue() {
		return NodeGraphics.getLabel(owner).getPositionValue();
	}

	public void setSize(final double w, final double h) {
		NodeGraphics.getLabel(owner).setSize(w, h);
	}

	public Point2 getBox() {
		return NodeGraphics.getLabel(owner).getBox();
	}

	/**
	 * Reports the word-wrap flag, the same value isWordWrap returns.
	 */
	public boolean isWrapped() {
		return NodeGraphics.getLabel(owner).isWordWrap();
	}

	/**
	 * layout, invalidate and refresh all end in a refresh of the wrapped label.
	 */
	public void layout() {
		NodeGraphics.getLabel(owner).refresh();
	}

	public TextModel getTextModel() {
		return NodeGraphics.getLabel(owner).getTextModel();
	}

	public void updateText() {
		NodeGraphics.getLabel(owner).updateText();
	}

	public boolean intersects(final double x, final double y, final double w,
			final double h) {
		return NodeGraphics.getLabel(owner).intersects(x, y, w, h);
	}

	public void setBounds(final Rectangle2D r2d) {
		NodeGraphics.getLabel(owner).setBounds(r2d);
	}

	/**
	 * Throws instead of writing, so a delegate cannot be serialized to a stream, and readObject
	 * below likewise refuses to restore one.
	 */
	public void writeObject(final ObjectOutputStream out) {
		throw new UnsupportedOperationException();
	}

	public void readObject(final ObjectInputStream in) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the wrapped label's position object under the name getLayout.
	 */
	public Object getLayout() {
		return NodeGraphics.getLabel(owner).getPosition();
	}

	public void setValue(final Object value) {
		NodeGraphics.getLabel(owner).setValue(value);
	}

	public double getWidthValue() {
		return NodeGraphics.getLabel(owner).getWidth();
	}

	public void setMargin(final double margin) {
		NodeGraphics.getLabel(owner).setMargin(margin);
	}

	public double getMinWidth() {
		return NodeGraphics.getLabel(owner).getMinWidth();
	}

	public void setMinHeight(final double minHeight) {
		NodeGraphics.getLabel(owner).setMinHeight(minHeight);
	}

	/**
	 * Forwards to setLocation, so the preferred position is applied as the wrapped label's actual
	 * location.
	 */
	public void setPreferredPosition(final double x, final double y) {
		NodeGraphics.getLabel(owner).setLocation(x, y);
	}

	/**
	 * A superclass painting path that reaches this hook, or paintBorder or paintBackground, on the
	 * delegate fails with UnsupportedOperationException.
	 */
	protected void paintRect(final Graphics2D gfx, final double x,
			final double y, final double w, final double h) {
		throw new UnsupportedOperationException();
	}

	public boolean containsPoint(final double x, final double y) {
		return NodeGraphics.getLabel(owner).contains(x, y);
	}

	protected void paintBorder(final Graphics2D gfx, final double x,
			final double y, final double w, final double h) {
		throw new UnsupportedOperationException();
	}

	protected void paintBackground(final Graphics2D gfx, final double x,
			final double y, final double w, final double h) {
		throw new UnsupportedOperationException();
	}

	public boolean isSelected() {
		return NodeGraphics.getLabel(owner).isSelected();
	}

	public void invalidate() {
		NodeGraphics.getLabel(owner).refresh();
	}

	public void refresh() {
		NodeGraphics.getLabel(owner).refresh();
	}

	public void setFontRenderContext(final FontRenderContext fontRenderContext) {
		NodeGraphics.getLabel(owner).setFontRenderContext(fontRenderContext);
	}

	public void setHorizontalAlignment(final byte horizontalAlignment) {
		NodeGraphics.getLabel(owner).setAlignment(horizontalAlignment);
	}

	public byte getHorizontalAlignment() {
		return NodeGraphics.getLabel(owner).getAlignment();
	}

	public void setTextPlacement(byte textPlacement) {
		NodeGraphics.getLabel(owner).setTextPlacement(textPlacement);
	}

	public byte getTextPlacement() {
		return NodeGraphics.getLabel(owner).getTextPlacement();
	}

	public void setIconAlignment(byte iconAlignment) {
		NodeGraphics.getLabel(owner).setIconAlignment(iconAlignment);
	}

	public byte getIconAlignment() {
		return NodeGraphics.getLabel(owner).getIconAlignment();
	}

	public void setVisible(final boolean b) {
		NodeGraphics.getLabel(owner).setVisible(b);
	}

	/**
	 * Derived by negating the wrapped label's visibility, so isHidden and isVisible always
	 * disagree.
	 */
	public boolean isHidden() {
		return !NodeGraphics.getLabel(owner).isVisible();
	}

	public void setX(final double x) {
		NodeGraphics.getLabel(owner).setX(x);
	}

	public double getMaxWidth() {
		return NodeGraphics.getLabel(owner).getMaxWidth();
	}

	public void setInsets(final Insets insets) {
		NodeGraphics.getLabel(owner).setInsets(insets);
	}

	public Insets getInsets() {
		return NodeGraphics.getLabel(owner).getInsets();
	}

	public void setIcon(final Icon iconInstance) {
		NodeGraphics.getLabel(owner).setIcon(iconInstance);
	}

	public Icon getIcon() {
		return NodeGraphics.getLabel(owner).getIcon();
	}

	public void setTextColor(final Color textColor) {
		NodeGraphics.getLabel(owner).setTextColor(textColor);
	}

	public Color getBackgroundColor() {
		return NodeGraphics.getLabel(owner).getBackgroundColor();
	}

	public boolean isWordWrap() {
		return NodeGraphics.getLabel(owner).isWordWrap();
	}

	public void setWordWrap(final boolean wordwrap) {
		NodeGraphics.getLabel(owner).setWordWrap(wordwrap);
	}

	public byte getAlignment() {
		return NodeGraphics.getLabel(owner).getAlignment();
	}

	public void setBackgroundColor(final Color backgroundColor) {
		NodeGraphics.getLabel(owner).setBackgroundColor(backgroundColor);
	}

	public Color getBorderColor() {
		return NodeGraphics.getLabel(owner).getBorderColor();
	}

	public void setBorderColor(final Color borderColor) {
		NodeGraphics.getLabel(owner).setBorderColor(borderColor);
	}

	public Color getTextColor() {
		return NodeGraphics.getLabel(owner).getTextColor();
	}

	public String getText() {
		return NodeGraphics.getLabel(owner).getText();
	}

	public void setHeight(final double h) {
		NodeGraphics.getLabel(owner).setHeight(h);
	}

	public void setMaxWidth(final double maxWidth) {
		NodeGraphics.getLabel(owner).setMaxWidth(maxWidth);
	}

	public double getCenterX() {
		return NodeGraphics.getLabel(owner).getCenterX();
	}

	public double getCenterY() {
		return NodeGraphics.getLabel(owner).getCenterY();
	}

	public void setLineAlignment(final byte lineAlignment) {
		NodeGraphics.getLabel(owner).setLineAlignment(lineAlignment);
	}

	public byte getLineAlignment() {
		return NodeGraphics.getLabel(owner).getLineAlignment();
	}

	public Point2 getTextBox() {
		return NodeGraphics.getLabel(owner).getTextBox();
	}

	public Point2 getFrame() {
		return NodeGraphics.getLabel(owner).getFrame();
	}

	public double getX() {
		return NodeGraphics.getLabel(owner).getX();
	}

	public double getY() {
		return NodeGraphics.getLabel(owner).getY();
	}

	public String toString() {
		return NodeGraphics.getLabel(owner).toString();
	}

	public Font getFont() {
		return NodeGraphics.getLabel(owner).getFont();
	}

	public void setFont(final Font f) {
		NodeGraphics.getLabel(owner).setFont(f);
	}

	public void setFontFamily(final String font) {
		NodeGraphics.getLabel(owner).setFontFamily(font);
	}

	public String getFamily() {
		return NodeGraphics.getLabel(owner).getFamily();
	}

	public int getLineCount() {
		return NodeGraphics.getLabel(owner).getLineCount();
	}

	public void setLineCount(final int lineCount) {
		NodeGraphics.getLabel(owner).setLineCount(lineCount);
	}

	public int getIndex() {
		return NodeGraphics.getLabel(owner).getIndex();
	}

	public void setOrder(final int order) {
		NodeGraphics.getLabel(owner).setOrder(order);
	}

	public String getStyleName() {
		return NodeGraphics.getLabel(owner).getStyleName();
	}

	public byte getIconPlacement() {
		return NodeGraphics.getLabel(owner).getTextPlacement();
	}

	/**
	 * The PrivateAccess argument is never read; it only selects this package-visible overload,
	 * which forwards to the private constructor.
	 */
	LabelDelegate(NodeGraphics owner, String text, byte alignment,
			PrivateAccess access) {
		this(owner, text, alignment);
	}
}
