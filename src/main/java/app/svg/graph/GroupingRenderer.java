package app.svg.graph;

import app.table.BendPath;
import app.table.NodeBox;
import app.table.RealizedGraph;
import app.table.NodeLabel;
import app.table.EdgeLabel;
import app.graph.Edge;
import app.graph.GraphNode;

import java.awt.Graphics2D;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class that provides grouping of graph elements into SVG groups, so that a
 * client can obtain information about what DOM element is located at a
 * specific graphical position in the graph view.
 */
public class GroupingRenderer extends ClipRenderer {

	/**
	 * MODE_OFF and any other unknown value take the default branch: plain painting, still inside
	 * the per-item group.
	 */
	public static final byte MODE_OFF = 0;
	public static final byte MODE_LABELS = 1;
	public static final byte MODE_SPLIT = 2;
	public static final byte MODE_GROUP = 3;
	private byte groupingMode;

	public GroupingRenderer() {
		groupingMode = GroupingRenderer.MODE_GROUP;
	}

	/**
	 * beginGroup is called before each node painting pass.
	 */
	public void paintShadow(Graphics2D gfx, RealizedGraph graph) {
		beginGroup();
		super.paintShadow(gfx, graph);
	}

	public void paintMain(Graphics2D gfx, RealizedGraph graph) {
		beginGroup();
		super.paintMain(gfx, graph);
	}

	public void paintTopLabel(Graphics2D gfx, NodeBox node) {
		paintNodeLabelsMode(gfx, node, false);
	}

	public void paintBottomLabel(Graphics2D gfx, NodeBox node) {
		paintNodeLabelsMode(gfx, node, true);
	}

	public void paintTopEdgeLabel(Graphics2D gfx, BendPath path) {
		paintEdgeLabelsMode(gfx, path, false);
	}

	public void paintBottomEdgeLabel(Graphics2D gfx, BendPath path) {
		paintEdgeLabelsMode(gfx, path, true);
	}

	/**
	 * direction true means bottom labels. Each call creates a g whose id comes from nodeId,
	 * appends it to the current top group and makes it the top group. The previous group is set
	 * back afterwards, and the new group is reported through addNodeElement.
	 */
	protected void paintNodeLabelsMode(Graphics2D gfx, NodeBox node,
			boolean direction) {
		final Element oldTopElement = getTopLevelGroup();
		final Element nodeLabelGroup = createElement("g");
		nodeLabelGroup.setAttribute("id", nodeId(node.getNode()));//$NON-NLS-1$
		oldTopElement.appendChild(nodeLabelGroup);
		setTopLevelGroup(nodeLabelGroup);

		switch (getGroupingMode()) {
		case MODE_LABELS:
			paintLabelsInGroups(gfx, node, direction, nodeLabelGroup);
			break;
		case MODE_SPLIT:
			paintLabelsIndividually(gfx, node, direction, nodeLabelGroup);
			break;
		case MODE_GROUP:
			paintLabelGroups(gfx, node, direction, nodeLabelGroup);
			break;
		default:
			if (direction) {
				super.paintBottomLabel(gfx, node);
			} else {
				super.paintTopLabel(gfx, node);
			}
			break;
		}
		setTopLevelGroup(oldTopElement);
		addNodeElement(node.getNode(), nodeLabelGroup);
	}

	/**
	 * Swaps the labels for NodeGraphics copies, paints, then puts the originals back in the
	 * finally block. Removal runs from the last index down so the remaining indices do not shift.
	 */
	private void paintLabelGroups(Graphics2D graphics, NodeBox node,
			boolean direction, Element nodeLabelGroup) {
		final int labelCount = node.labelCount();
		final NodeGraphics[] ngs = new NodeGraphics[labelCount];
		// generate the nodegraphics that will replace the labels
		for (int i = labelCount - 1; i > -1; --i) {
			final NodeLabel nl = node.getLabel(i);
			ngs[i] = new NodeGraphics(this, nodeLabelGroup, nl);
			node.removeLabel(i);
		}
		// add the nodegraphics to the node, so the elements will get sorted and
		// painted in the appropriate groups
		for (int i = 0; i < ngs.length; ++i) {
			// Copies are added in the original order, so ngs[i] and getLabel(i) refer to the same
			// label.
			node.addLabel(NodeGraphics.getCopy(ngs[i]));
		}
		try {
			if (direction) {
				super.paintBottomLabel(graphics, node);
			} else {
				super.paintTopLabel(graphics, node);
			}

		} finally {
			// put the original labels back
			for (int i = labelCount - 1; i > -1; --i) {
				node.removeLabel(i);
			}
			for (int i = 0; i < labelCount; ++i) {
				node.addLabel(NodeGraphics.getLabel(ngs[i]));
			}
		}
	}

	private void paintLabelsIndividually(Graphics2D gfx, NodeBox node,
			boolean direction, Element nodeLabelGroup) {
		// Bottom labels are painted without splitting. Top labels are painted once by the
		// superclass with word wrap off, then rendered again, each into its own g child of
		// nodeLabelGroup.
		if (direction) {
			super.paintBottomLabel(gfx, node);
		} else {
			// turn off word wrapping while painting, then restore it
			final int labelCount = node.labelCount();
			final boolean[] wordWrap = new boolean[labelCount];
			// The flags are saved per label so the finally block restores each label's own setting
			// even if painting throws.
			for (int i = 0; i < labelCount; ++i) {
				final NodeLabel nl = node.getLabel(i);
				wordWrap[i] = nl.isWordWrap();
				nl.setWordWrap(false);
			}
			try {
				super.paintTopLabel(gfx, node);
			} finally {
				for (int i = 0; i < labelCount; ++i) {
					node.getLabel(i).setWordWrap(wordWrap[i]);
				}
			}
			for (int i = 0; i < labelCount; ++i) {
				final NodeLabel nl = node.getLabel(i);
				final Element elem = createElement("g");
				nodeLabelGroup.appendChild(elem);
				setTopLevelGroup(elem);
				try {
					nl.render(gfx);
				} finally {
					// Restored after every label so the next g is appended to nodeLabelGroup and
					// not nested.
					this.setTopLevelGroup(nodeLabelGroup);
					this.addLabelElement(nl, elem);
				}
			}
		}
	}

	/**
	 * Matching is positional. Text elements are taken in document order, lineCount of them for
	 * each non-empty label that paints its text; only the lines of word-wrapped labels are
	 * grouped and reported.
	 */
	private void paintLabelsInGroups(Graphics2D gfx, NodeBox node,
			boolean direction, Element nodeLabelGroup) {
		if (direction) {
			super.paintBottomLabel(gfx, node);
		} else {
			super.paintTopLabel(gfx, node);
		}
		// group svg elements for lines
		final NodeList labels = nodeLabelGroup.getElementsByTagName("text");//$NON-NLS-1$
		final Node[] labelNodes = new Node[labels.getLength()];
		for (int i = 0; i < labelNodes.length; ++i) {
			labelNodes[i] = labels.item(i);
		}
		final int labelCount = node.labelCount();
		int si = 0;
		for (int i = 0; i < labelCount; ++i) {
			final NodeLabel nl = node.getLabel(i);
			// only a label that paints its text (visible, with a text colour) has text elements
			if (!"".equals(nl.getText()) && nl.isVisible() && nl.getTextColor() != null) {//$NON-NLS-1$
				// count the text lines of the label
				final StringTokenizer st = new StringTokenizer(nl.getText(), "\n\r");//$NON-NLS-1$
				final int lineCount = st.countTokens();
				// an unwrapped label's lines are passed over; a single line needs no group
				if (!nl.isWordWrap()) {
					si += lineCount;
				} else if (lineCount > 1) {
					final Element labelGroup = createElement("g");
					final Node parent = labelNodes[si].getParentNode();
					// Inserting before the first line keeps the group at that line's place in
					// document order.
					parent.insertBefore(labelGroup, labelNodes[si]);
					for (int l = 0; l < lineCount; ++l) {
						final Element line = (Element) labelNodes[si];
						parent.removeChild(line);
						labelGroup.appendChild(line);
						++si;
					}
					this.addLabelElement(nl, labelGroup);
				} else {
					this.addLabelElement(nl, (Element) labelNodes[si]);
					++si;
				}
			}
		}
	}

	/**
	 * Same structure as paintNodeLabelsMode, using the edge id and addEdgeElement.
	 */
	protected void paintEdgeLabelsMode(Graphics2D gfx, BendPath path,
			boolean direction) {
		final Element oldTopElement = this.getTopLevelGroup();
		final Element edgeLabelGroup = createElement("g");
		edgeLabelGroup.setAttribute("id", this.edgeId(path.getEdge()));//$NON-NLS-1$
		oldTopElement.appendChild(edgeLabelGroup);
		setTopLevelGroup(edgeLabelGroup);

		switch (getGroupingMode()) {
		case MODE_LABELS:
			paintEdgeLabelsInGroups(gfx, path, direction, edgeLabelGroup);
			break;
		case MODE_SPLIT:
			paintEdgeLabelsIndividually(gfx, path, direction, edgeLabelGroup);
			break;
		case MODE_GROUP:
			paintEdgeLabelGroups(gfx, path, direction, edgeLabelGroup);
			break;
		default:
			if (direction) {
				super.paintBottomEdgeLabel(gfx, path);
			} else {
				super.paintTopEdgeLabel(gfx, path);
			}
		}
		setTopLevelGroup(oldTopElement);
		addEdgeElement(path.getEdge(), edgeLabelGroup);
	}

	/**
	 * Same swap as paintLabelGroups, using LabelGroup copies. The mode check in the finally block
	 * holds on entry, since this private method is only called from the MODE_GROUP case.
	 */
	private void paintEdgeLabelGroups(Graphics2D graphics, BendPath path,
			boolean direction, Element edgeLabelGroup) {
		final int labelCount = path.labelCount();
		final LabelGroup[] lgs = new LabelGroup[labelCount];
		// generate the labelgroups that will replace the labels
		for (int i = labelCount - 1; i > -1; --i) {

			final EdgeLabel nl = path.getLabel(i);
			lgs[i] = new LabelGroup(this, edgeLabelGroup, nl);
			path.removeLabel(i);
		}
		// add the labelgroups to the edge, so the elements will get sorted and
		// painted in the appropriate groups
		for (int i = 0; i < lgs.length; ++i) {
			path.addLabel(LabelGroup.getCopy(lgs[i]));
		}
		try {
			if (direction) {
				super.paintBottomEdgeLabel(graphics, path);
			} else {
				super.paintTopEdgeLabel(graphics, path);
			}
		} finally {
			if (groupingMode == MODE_GROUP) {
				for (int i = labelCount - 1; i > -1; --i) {
					path.removeLabel(i);
				}
				for (int i = 0; i < lgs.length; ++i) {
					path.addLabel(LabelGroup.getLabel(lgs[i]));
				}
			}
		}
	}

	private void paintEdgeLabelsIndividually(Graphics2D gfx, BendPath path,
			boolean direction, Element edgeLabelGroup) {
		if (direction) {
			super.paintBottomEdgeLabel(gfx, path);
		} else {

			// turn off word wrapping while painting, then restore it
			final int labelCount = path.labelCount();
			final boolean[] wordWrap = new boolean[labelCount];
			for (int i = 0; i < labelCount; ++i) {
				final EdgeLabel nl = path.getLabel(i);
				wordWrap[i] = nl.isWordWrap();
				nl.setWordWrap(false);
			}
			try {
				super.paintTopEdgeLabel(gfx, path);
			} finally {
				for (int i = 0; i < labelCount; ++i) {
					path.getLabel(i).setWordWrap(wordWrap[i]);
				}
			}
			for (int i = 0; i < labelCount; ++i) {
				final EdgeLabel nl = path.getLabel(i);
				final Element elem = createElement("g");
				edgeLabelGroup.appendChild(elem);
				setTopLevelGroup(elem);
				try {
					nl.render(gfx);
				} finally {
					setTopLevelGroup(edgeLabelGroup);
					addEdgeLabelElement(nl, elem);
				}
			}
		}
	}

	private void paintEdgeLabelsInGroups(Graphics2D gfx, BendPath path,
			boolean direction, Element edgeLabelGroup) {

		if (direction) {
			super.paintBottomEdgeLabel(gfx, path);
		} else {
			super.paintTopEdgeLabel(gfx, path);
		}
		final int labelCount = path.labelCount();

		// group svg elements for lines
		final NodeList labels = edgeLabelGroup.getElementsByTagName("text");//$NON-NLS-1$
		final Node[] labelNodes = new Node[labels.getLength()];
		for (int i = 0; i < labelNodes.length; ++i) {
			labelNodes[i] = labels.item(i);
		}
		int si = 0;
		for (int i = 0; i < labelCount; ++i) {
			final EdgeLabel nl = path.getLabel(i);
			// only a label that paints its text (visible, with a text colour) has text elements
			if (!"".equals(nl.getText()) && nl.isVisible() && nl.getTextColor() != null) {//$NON-NLS-1$
				// count the text lines of the label
				final StringTokenizer st = new StringTokenizer(nl.getText(), "\n\r");//$NON-NLS-1$
				final int lineCount = st.countTokens();
				// an unwrapped label's lines are passed over; a single line needs no group
				if (!nl.isWordWrap()) {
					si += lineCount;
				} else if (lineCount > 1) {
					final Element labelGroup = createElement("g");
					// get the parent element and add the element before the
					// first contained one
					final Node parent = labelNodes[si].getParentNode();
					parent.insertBefore(labelGroup, labelNodes[si]);
					for (int l = 0; l < lineCount; ++l) {
						final Element line = (Element) labelNodes[si];
						parent.removeChild(line);
						labelGroup.appendChild(line);
						++si;
					}
					addEdgeLabelElement(nl, labelGroup);
				} else {
					addEdgeLabelElement(nl, (Element) labelNodes[si]);
					++si;
				}
			}
		}
	}

	/**
	 * Empty hooks. A subclass can override them to map graph items and labels to the elements
	 * built here.
	 */
	protected void addNodeElement(GraphNode node, Element element) {
		// overwrite
	}

	protected void addLabelElement(NodeLabel label, Element element) {
		// overwrite
	}

	protected void beginGroup() {
		// overwrite
	}

	protected void addEdgeElement(Edge edge, Element element) {
		// overwrite
	}

	protected void addEdgeLabelElement(EdgeLabel label, Element element) {
		// overwrite
	}

	/**
	 * Node index 5 gives "y.node.5".
	 */
	protected String nodeId(GraphNode node) {
		return "y.node." + node.index();//$NON-NLS-1$
	}

	protected String edgeId(Edge edge) {
		return "y.edge." + edge.index();//$NON-NLS-1$
	}

	/**
	 * Returns the grouping mode of this instance which denotes if grouping
	 * should take place or not and what aspect should be grouped.
	 */
	public byte getGroupingMode() {
		return groupingMode;
	}

	/**
	 * Sets the grouping mode of this instance which which denotes if grouping
	 * should take place or not and what aspect should be grouped.
	 */
	public void setGroupingMode(byte groupingMode) {
		this.groupingMode = groupingMode;
	}
};
