package app.svg.graph;

import app.table.BendPath;
import app.table.LayerPainter;
import app.table.NodeBox;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Label painter that drops the current clip while painting labels whose
 * bounds lie completely inside it, and gives access to the SVG DOM.
 */
public class ClipRenderer extends LayerPainter {
	/**
	 * Must be set through setContext before any DOM helper below is used; they all dereference it.
	 */
	private SvgContext context;

	public ClipRenderer() {
		super();
	}

	public void setContext(SvgContext context) {
		this.context = context;
	}

	protected SvgContext getContext() {
		return context;
	}

	protected Document getDocument() {
		return getContext().getDocument();
	}

	protected Element getTopLevelGroup() {
		return getContext().getSvgGraphics().getTopLevelGroup(false);
	}

	protected void setTopLevelGroup(Element group) {
		getContext().getSvgGraphics().setTopLevelGroup(group);
	}

	protected Element createElement(String name) {
		return getDocument().createElement(name);
	}

	protected CDATASection createCDATASection(String data) {
		return getDocument().createCDATASection(data);
	}

	/**
	 * wraps the <code>otherNode</code> inside <code>node</code>. The effect is
	 * the same as could be achieved using <br>
	 * 
	 * <pre>
	 * <code>
	 * Node parent = otherNode.getParentNode();
	 * parent.removeChild( otherNode );
	 * node.appendChild( otherNode );
	 * parent.appendChild( node );
	 * </code>
	 * </pre>
	 * 
	 * @param node
	 *            guaranteed to not have a parent
	 * @param otherNode
	 */
	protected void wrapNode(Node node, Node otherNode) {
		// otherNode must have a parent. node ends up as that parent's last child, not at
		// otherNode's former position.
		Node parent = otherNode.getParentNode();
		parent.removeChild(otherNode);
		node.appendChild(otherNode);
		parent.appendChild(node);
	}

	/**
	 * moves all children of <code>originalNode</code> inside
	 * <code>newParentNode</code>, and appends <code>newParentNode</code> inside
	 * <code>originalNode</code>, which has the same effect as:
	 * 
	 * <pre>
	 * <code>
	 *  for ( Node n = originalNode.getFirstChild(); n != null; n = originalNode.getFirstChild() ) {
	 *    originalNode.removeChild(n);
	 *    newParentNode.appendChild(n);
	 *  }
	 *  originalNode.appendChild(newParentNode);
	 * </code>
	 * </pre>
	 * 
	 * @param newParentNode
	 * @param originalNode
	 */
	protected void moveChildrenInto(Node newParentNode, Node originalNode) {
		// Always takes the current first child because each removal shifts the rest forward. An
		// empty originalNode just receives newParentNode.
		Node child;
		while ((child = originalNode.getFirstChild()) != null) {
			originalNode.removeChild(child);
			newParentNode.appendChild(child);
		}
		originalNode.appendChild(newParentNode);
	}

	protected void addOtherDef(Element def) {
		getContext().getSvgGraphics().getDOMTreeManager().addOtherDef(def);
	}

	protected void writeNode(Node node, Writer out) throws IOException {
		getContext().write(node, out);
	}

	/**
	 * Paints the labels for the given node. If the current clip fully contains
	 * the labels' bounds, the clip is removed while painting.
	 */
	public void paintBottomLabel(Graphics2D gfx, NodeBox node) {
		// The clip is dropped only when it would cut nothing off the labels, so the output looks
		// the same. A null clip is left unchanged, and the old clip is set again in both branches.
		Shape oldClip = gfx.getClip();
		if ((oldClip != null)
				&& oldClip.contains(ClipRenderer.nodeClipBounds(node))) {
			gfx.setClip(null);
		}
		node.paintLabels(gfx);
		gfx.setClip(oldClip);
	}

	/**
	 * Paints the labels for the given node. If the current clip fully contains
	 * the labels' bounds, the clip is removed while painting.
	 */
	public void paintTopLabel(Graphics2D gfx, NodeBox node) {
		Shape oldClip = gfx.getClip();
		if ((oldClip != null)
				&& oldClip.contains(ClipRenderer.nodeClipBounds(node))) {
			gfx.setClip(null);
		}
		node.paintLabels(gfx);
		gfx.setClip(oldClip);
	}

	/**
	 * Paints the labels for the given edge. If the current clip fully contains
	 * the labels' bounds, the clip is removed while painting.
	 */
	public void paintTopEdgeLabel(Graphics2D gfx, BendPath path) {
		Shape oldClip = gfx.getClip();
		if ((oldClip != null)
				&& oldClip.contains(ClipRenderer.edgeClipBounds(path))) {
			gfx.setClip(null);
		}
		path.paintLabels(gfx);
		gfx.setClip(oldClip);
	}

	/**
	 * Paints the labels for the given edge. If the current clip fully contains
	 * the labels' bounds, the clip is removed while painting.
	 */
	public void paintBottomEdgeLabel(Graphics2D gfx, BendPath path) {
		Shape oldClip = gfx.getClip();
		if ((oldClip != null)
				&& oldClip.contains(ClipRenderer.edgeClipBounds(path))) {
			gfx.setClip(null);
		}
		path.paintLabels(gfx);
		gfx.setClip(oldClip);
	}

	/**
	 * Determines the space occupied by the labels of the given node.
	 */
	private static Rectangle2D nodeClipBounds(NodeBox node) {
		// With an extended shape the box grows by 10 on each side, for example (0,0,30,20) becomes
		// (-10,-10,50,40). Label bounds are added after that.
		Rectangle2D box = node.getLayout();
		if (node.hasExtendedShape()) {
			// add a fixed margin of 10 around the box
			box.setFrame(box.getX() - 10, box.getY() - 10, box.getWidth() + 20,
					box.getHeight() + 20);
		}
		node.addLabelBounds(box);
		return box;
	}

	/**
	 * Determines the space occupied by the labels of the given edge.
	 */
	private static Rectangle2D edgeClipBounds(BendPath path) {
		// Starts with negative width and height, so the rectangle covers no area until label
		// bounds are added to it.
		Rectangle2D.Double bounds = new Rectangle2D.Double(0, 0, -1, -1);
		path.addLabelBounds(bounds);
		return bounds;
	}

}
