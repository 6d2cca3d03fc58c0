package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.GraphNode;
import app.table.model.ModelManager;

/**
 * This class takes care of painting nodes and edges of a Graph.
 */
public class LayerPainter implements Layer {
  /**
   * The shortcut getters isVisible, isShadowVisible and isMainVisible read only this layer, while
   * the matching setters write both layers.
   */
  private final LayerState shadowLayer;

  private final LayerState mainLayer;

  private int margin = 10;

  private ClipRegion clipRegion;
  
  private Object userData;

  /**
   * Creates a new LayerPainter instance.
   */
  public LayerPainter() {
    this.shadowLayer = new LayerState(this);
    this.mainLayer = new LayerState(this);
  }

  /**
   * Returns the shadow layer.
   */
  public LayerItems getShadowLayer() {
    return shadowLayer;
  }

  /**
   * Returns the main layer.
   */
  public LayerItems getMainLayer() {
    return mainLayer;
  }

  /**
   * Shortcut method to getShadowLayer().isVisible().
   * 
   * @return true if this instance is visible
   * 
   * @see #setVisible(boolean)
   */
  public boolean isVisible() {
    // Only the shadow layer is read; a change made directly through getMainLayer() is not
    // reflected here.
    return shadowLayer.isVisible();
  }

  /**
   * Shortcut method to getShadowLayer().setVisible(visible) and
   * getMainLayer().setVisible(visible)
   * 
   * @param visible
   *          Specifies the visibility of this instance
   * 
   * @see #isVisible()
   */
  public void setVisible(boolean visible) {
    shadowLayer.setVisible(visible);
    mainLayer.setVisible(visible);
  }

  /**
   * Shortcut method to getShadowLayer().setFlag(flag)
   */
  public void setShadowFlag(boolean flag) {
    shadowLayer.setFlag(flag);
  }

  /**
   * Shortcut method to getShadowLayer().isFlag()
   */
  public boolean isShadowFlag() {
    return shadowLayer.isFlag();
  }

  /**
   * Returns the currentClipRegion for this instance.
   */
  public ClipRegion getClipRegion() {
    return clipRegion;
  }

  /**
   * Sets the clip region for this instance.
   */
  public void setClipRegion(ClipRegion clipRegion) {
    this.clipRegion = clipRegion;
  }

  /**
   * Shortcut method to getShadowLayer().setExtendedVisible(visible) and
   * getMainLayer().setExtendedVisible(visible)
   */
  public void setShadowVisible(boolean visible) {
    shadowLayer.setExtendedVisible(visible);
    mainLayer.setExtendedVisible(visible);
  }

  /**
   * Shortcut method to getShadowLayer().isExtendedVisible()
   */
  public boolean isShadowVisible() {
    return shadowLayer.isExtendedVisible();
  }

  /**
   * Shortcut method to getShadowLayer().setBaseVisible(visible) and
   * getMainLayer().setBaseVisible(visible)
   */
  public void setMainVisible(boolean visible) {
    shadowLayer.setBaseVisible(visible);
    mainLayer.setBaseVisible(visible);
  }

  /**
   * Shortcut method to getShadowLayer().isBaseVisible()
   */
  public boolean isMainVisible() {
    return shadowLayer.isBaseVisible();
  }

  /**
   * Sets the clip margin, that is the amount of pixels the clip area will be
   * extended out of view.
   */
  public void setMargin(int margin) {
    this.margin = margin;
  }

  /**
   * Returns the clip margin, that is the amount of pixels the clip area will be
   * extended out of view.
   */
  public int getMargin() {
    return margin;
  }

  /**
   * Shortcut method to getMainLayer().setAlternateFlag(flag)
   */
  public void setMainFlag(boolean flag) {
    mainLayer.setAlternateFlag(flag);
  }

  /**
   * Shortcut method to getMainLayer().isAlternateFlag()
   */
  public boolean isMainFlag() {
    return mainLayer.isAlternateFlag();
  }

  /**
   * Paints the shadow layer.
   */
  public void paintShadow(Graphics2D g, RealizedGraph graph) {
    Object h = null;
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      clip = graph.getBoundingBox();
    }
    // The clip is enlarged in place by margin on every side: 0,0,100x50 with margin 10 becomes
    // -10,-10,120x70.
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;
    
    // Read once, so clipEdges, the hint and the restore check all use the same region even if
    // setClipRegion is called meanwhile.
    ClipRegion currentClipRegion = clipRegion;
    if (currentClipRegion != null) {
      clipEdges(currentClipRegion, graph, clip);
      // The previous hint is kept, even if null, and put back after painting, so the region hint
      // only applies to this layer.
      h = g.getRenderingHint(RenderHintKeys.KEY);
      Object v = RenderHintKeys.valueFor(graph,currentClipRegion);
      g.setRenderingHint(RenderHintKeys.KEY,v);
    }
    paintLayer(graph, g, clip, false);
    if (currentClipRegion != null) {
      g.setRenderingHint(RenderHintKeys.KEY, h);
    }
  }

  /**
   * Paints a layer.
   * 
   * @param graph
   *          The graph which contains the objects to paint
   * @param g
   *          The Graphics2D instance to paint into
   * @param clip
   *          The clip area (only objects that intersect it are painted)
   * @param isMainLayer
   *          Whether the main layer or the shadow layer is painted
   */
  private void paintLayer(RealizedGraph graph, Graphics2D g,
      Rectangle clip, boolean isMainLayer) {
    LayerItems layer = isMainLayer ? getMainLayer() : getShadowLayer();
    LayerRenderer r;
    
    // When visible, the grouping renderers are used with begin/end callbacks. Otherwise the fast
    // renderers are used, with level -1 and no group callbacks.
    if (isVisible()) {
      r = (isMainLayer) ? (LayerRenderer)
      new MainRenderer(this) : (LayerRenderer)
          new ShadowRenderer(this);
          
      // type is the level of the group currently open, -1 meaning none. Each run of consecutive
      // objects with equal depth is bracketed by one beginGroup/endGroup pair; depths 0,0,1,0 give
      // begin 0, end 0, begin 1, end 1, begin 0, with the last end issued after the loop.
      int type = -1;
      if (hasUserData()) {
        // each object is painted while holding the user data lock
        for (Iterator it = layer.getObjects(graph, LayerItems.EDGES | LayerItems.NODES); it.hasNext();) {
          Object o = it.next();
          if (o instanceof Edge) {
            final Edge edgeObject = (Edge) o;
            final BendPath bp = graph.getEdgeRealizer(edgeObject);
            // hasUserData is true in this branch, so the lock is always the user data object and
            // all edges and nodes share it. It is taken per object, not for the whole loop, and
            // covers the clip test, the depth lookup and the rendering.
            synchronized (lockForEdge(edgeObject)) {
              if ((edgeIntersects(bp, clip))) {
                int depth = getEdgeDepth(graph, edgeObject);
                if (depth != type) {
                  if (type > -1) {
                    endGroup(g, type, isMainLayer);
                  }
                  beginGroup(g, depth, isMainLayer);
                }
                r.renderEdge(g, depth, bp);
                type = depth;
              }
            }
          } else if (o instanceof GraphNode) {
            final GraphNode nodeObject = (GraphNode) o;
            final NodeBox nb = graph.getNodeRealizer(nodeObject);
            synchronized (lockForNode(nodeObject)) {
              if (nodeIntersects(nb, clip)) {
                int depth = getNodeDepth(graph, nodeObject);
                if (depth != type) {
                  if (type > -1) {
                    endGroup(g, type, isMainLayer);
                  }
                  beginGroup(g, depth, isMainLayer);
                }
                r.renderNode(g, depth, nb);
                type = depth;
              }
            }
          }
        }
      } else {
        // Same run grouping as above, without any lock.
        for (Iterator it = layer.getObjects(graph, LayerItems.EDGES | LayerItems.NODES); it.hasNext();) {
          Object o = it.next();
          if (o instanceof Edge) {
            final BendPath bp = graph.getEdgeRealizer((Edge) o);
            if (edgeIntersects(bp, clip)) {
              int depth = getEdgeDepth(graph, (Edge) o);
              if (depth != type) {
                if (type > -1) {
                  endGroup(g, type, isMainLayer);
                }
                beginGroup(g, depth, isMainLayer);
              }
              r.renderEdge(g, depth, bp);
              type = depth;
            }
          } else if (o instanceof GraphNode) {
            final NodeBox nb = graph.getNodeRealizer((GraphNode) o);
            if (nodeIntersects(nb, clip)) {
              int depth = getNodeDepth(graph, (GraphNode) o);
              if (depth != type) {
                if (type > -1) {
                  endGroup(g, type, isMainLayer);
                }
                beginGroup(g, depth, isMainLayer);
              }
              r.renderNode(g, depth, nb);
              type = depth;
            }
          }
        }
      }
      // Closes the last open group so every beginGroup has a matching endGroup.
      if (type > -1) {
        endGroup(g, type, isMainLayer);
      }
    } else {
      r = ((isMainLayer) ? (LayerRenderer)
          new MainFastRenderer(this) : (LayerRenderer)
          new ShadowFastRenderer(this));

      if (hasUserData()) {
        // each object is painted while holding the user data lock
        for(Iterator it = layer.getObjects(graph, LayerItems.EDGES | LayerItems.NODES); it.hasNext(); ) {
          Object o = it.next();
          if(o instanceof Edge) {
            final Edge edgeObject = (Edge) o;
            final BendPath bp = graph.getEdgeRealizer(edgeObject);
            synchronized(lockForEdge(edgeObject)) {
              if (edgeIntersects(bp,clip)) {
                // Fast renderers always get level -1, since no depth is computed on this path.
                r.renderEdge(g, -1, bp);
              }
            }
          } else if ( o instanceof GraphNode) {
            final GraphNode nodeObject = (GraphNode) o;
            final NodeBox nb = graph.getNodeRealizer(nodeObject);
            synchronized(lockForNode(nodeObject)) {
              if (nodeIntersects(nb,clip)) {
                r.renderNode(g, -1, nb);
              }
            }
          }
        }
      } else {    
        for(Iterator it = layer.getObjects(graph, LayerItems.EDGES | LayerItems.NODES); it.hasNext(); ) {
          Object o = it.next();
          if(o instanceof Edge) {
            final BendPath bp = graph.getEdgeRealizer((Edge) o);
            if (edgeIntersects(bp,clip)) {
              r.renderEdge(g, -1, bp);
            }
          } else if (o instanceof GraphNode) {
            final NodeBox nb = graph.getNodeRealizer((GraphNode) o);
            if (nodeIntersects(nb,clip)) {
              r.renderNode(g, -1, nb);
            }
          }
        }
      }
    }
  }

  /**
   * Template callback to start nested draw operations. Called when some grouping
   * level occurs in rendering.
   * 
   * @param g The g for rendering
   * @param level The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   */
  protected void beginGroup(Graphics2D g, int level, boolean isMainLayer) {
    
  }

  /**
   * Template callback to stop nested draw operations. Counterpart to
   * {@link #beginGroup(java.awt.Graphics2D,int,boolean)}
   * 
   * @param g
   *          The g for rendering
   * @param level
   *          The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   */
  protected void endGroup(Graphics2D g, int level, boolean isMainLayer) {
    
  }

  /**
   * Template callback to perform actual drawing for the node fill of a node.
   * Typically renders using the
   * {@link app.table.NodeBox#paintFill(java.awt.Graphics2D)}
   * method.
   * 
   * @param g
   *          The g for rendering
   * @param level
   *          The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   * @param nb
   *          The node geometry to render
   */
  protected void paintNodeFill(Graphics2D g, int level, NodeBox nb) {
    fillNode(g, nb);
  }

  /**
   * Template callback to perform actual drawing for the edge fill of an edge.
   * Typically renders using the
   * {@link app.table.BendPath#paintFill(java.awt.Graphics2D)}
   * method.
   * 
   * @param g
   *          The g for rendering
   * @param level
   *          The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   * @param ep
   *          The edge geometry to render
   */
  protected void paintEdgeFill(Graphics2D g, int level, BendPath ep) {
    drawEdge(g, ep);
  }

  /**
   * Template callback to perform actual drawing for a node. Typically renders
   * using the {@link app.table.NodeBox#paint(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param level
   *          The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   * @param nb
   *          The node geometry to render
   */
  protected void paintNode(Graphics2D g, int level, NodeBox nb) {
    drawNode(g, nb);
  }

  /**
   * Template callback to perform actual drawing for an edge. Typically renders
   * using the {@link app.table.BendPath#paint(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param level
   *          The grouping level. 0 = root, 1 = child of root, 2 = following
   *          level in depth
   * @param ep
   *          The edge geometry to render
   */
  protected void paintEdge(Graphics2D g, int level, BendPath ep) {
    strokeEdge(g, ep);
  }

  /**
   * Returns the grouping level to use for an edge.
   * 
   * @param graph
   *          The graph to be rendered
   * @param go
   *          The edge to query nesting level for
   * @return The maximum of the grouping level for the edge's adjacent nodes.
   * @see #getNodeDepth(RealizedGraph,app.graph.GraphNode)
   */
  protected int getEdgeDepth(RealizedGraph graph, Edge go) {
    // Edge depth is the deeper of its two end nodes: source 1 and target 2 give 2.
    return Math.max(getNodeDepth(graph, go.source()), getNodeDepth(graph, go
        .target()));
  }

  /**
   * Returns the grouping depth of a node. Counts the parents of the node
   * obtained from the grouping information while they belong to the same
   * graph as their child.
   * 
   * @param graph
   *          The graph to be rendered
   * @param n
   *          The node to query nesting level for
   */
  protected int getNodeDepth(RealizedGraph graph, GraphNode n) {
    // Counts one step per parent lookup, including the final null parent, and stops early when the
    // parent belongs to another graph. Without grouping info the depth is 0; a node with no parent
    // gets 1; a node whose parent has no parent, in the same graph, gets 2.
    int depth = 0;
    ModelManager groupingInfo = graph.getModelManager();
    if (groupingInfo != null) {
      while (n != null) {
        GraphNode p = groupingInfo.mirror(n); 
        if (p != null && p.getGraph() != n.getGraph()) {
          break;
        } else {
          n = p;
          ++depth;
        }
      }
    }
    return depth;
  }

  /**
   * Hook-up point to limit painting area during painting.
   * 
   * @param clipRegion
   *          The clipping object
   * @param graph
   *          The graph to be rendered
   * @param defaultClip
   *          The top-level default clip area
   */
  protected void clipEdges(ClipRegion clipRegion, RealizedGraph graph,
      Rectangle2D defaultClip) {

    // Reset first so edges added on an earlier paint don't remain in the region.
    clipRegion.reset();
    // The arguments are corner coordinates, not width and height. The clip passed in has already
    // been widened by margin, so the margin is applied twice: a view of 0,0,100x50 with margin 10
    // reaches here as -10,-10,120x70 and gives corners -20,-20 and 120,70.
    clipRegion.setBounds(defaultClip.getMinX() - margin, defaultClip.getMinY()
        - margin, defaultClip.getMaxX() + margin, defaultClip.getMaxY()
        + margin);
    // MODE_BOUNDS leaves the region with bounds only. Any other mode adds every edge of the graph
    // that crosses the clip, not just the edges of one layer.
    if (clipRegion.getMode() != ClipRegion.MODE_BOUNDS) {
      for (EdgeCursor eic = graph.edges(); eic.ok(); eic.next()) {
        BendPath ep = graph.getEdgeRealizer(eic.edge());
        if (edgeIntersects(ep, defaultClip)) {
          ep.addToClipRegion(clipRegion);
        }
      }
    }
  }

  /**
   * Returns the ClipRegion stored in the rendering hint of the given graphics
   * if it belongs to the graph of the given edge, otherwise null.
   */
  public static ClipRegion regionOf(BendPath ep, Graphics2D g) {
    // Returns null when there is no edge, no hint, or the hint belongs to another graph. Whatever
    // is stored under the key is cast to ClipHint.
    if (ep != null && ep.getEdge() != null) {
      ClipHint h = (ClipHint) g.getRenderingHint(RenderHintKeys.KEY);
      if (h != null && h.getGraph() == ep.getEdge().getGraph()) {
        return h.getClipRegion();
      }
      return null;
    }
    return null;
  }

  /**
   * Shortcut method to getMainLayer().setFlag(flag)
   * 
   * @see #isMainEnabled()
   */
  public void setMainEnabled(boolean isMainEnabled) {
    mainLayer.setFlag(isMainEnabled);
  }

  /**
   * @return true if enabled
   * @see #setMainEnabled(boolean)
   */
  public boolean isMainEnabled() {
    return mainLayer.isFlag();
  }

  /**
   * Returns true if the bounds of the given node intersect with the clip area.
   * 
   * @param nb
   *          The node to perform the check for
   * @param clip
   *          The rectangle to clip with
   * @see NodeBox#calcUnionRect(java.awt.geom.Rectangle2D)
   */
  protected boolean nodeIntersects(NodeBox nb, Rectangle2D clip) {
    // The calling thread's scratch rectangle, reused on every call. Width and height are set to
    // -1 before calcUnionRect so no size from an earlier call is reused; x and y keep their old
    // values.
    Rectangle2D.Double box = Scratch.get().rect;
    box.height = -1;
    box.width = -1;
    nb.calcUnionRect(box);
    return box.intersects(clip.getX(), clip.getY(), clip.getWidth(), clip
        .getHeight());
  }

  /**
   * Returns true if the given edge intersects with the clip area. Calls the
   * corresponding intersects method of BendPath.
   * 
   * @param ep
   *          The edge to perform the check for
   * @param clip
   *          The rectangle to clip with
   * @see BendPath#intersects(java.awt.geom.Rectangle2D)
   */
  protected boolean edgeIntersects(BendPath ep, Rectangle2D clip) {
    return ep.intersects(clip);
  }
  
  /**
   * Paints the main layer.
   */
  public void paintMain(Graphics2D g, RealizedGraph graph) {
    // Same margin widening as paintShadow, but no clip region is computed and no rendering hint is
    // set.
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      clip = graph.getBoundingBox();
    }
    clip.x -= margin;
    clip.y -= margin;
    clip.width += 2 * margin;
    clip.height += 2 * margin;
    // The realizers leave their labels out; the renderers paint them through the label hooks.
    Object labels = g.getRenderingHint(RenderHints.LABEL_KEY);
    g.setRenderingHint(RenderHints.LABEL_KEY, RenderHints.HINT_OFF);
    try {
      paintLayer(graph, g, clip, true);
    } finally {
      g.setRenderingHint(RenderHints.LABEL_KEY, labels);
    }
    return;
  }

  /**
   * Template callback that paints the labels of a node in the main pass, after the node.
   *
   * @param g
   *          The g for rendering
   * @param node
   *          The node geometry whose labels to render
   */
  protected void paintTopLabel(Graphics2D g, NodeBox node) {
    node.paintLabels(g);
  }

  /**
   * Template callback that paints the labels of an edge in the main pass, after the edge.
   *
   * @param g
   *          The g for rendering
   * @param ep
   *          The edge geometry whose labels to render
   */
  protected void paintTopEdgeLabel(Graphics2D g, BendPath ep) {
    ep.paintLabels(g);
  }
  
  /**
   * Template callback to perform actual drawing for the node fill of a node.
   * Typically renders using the
   * {@link app.table.NodeBox#paintFill(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param node
   *          The node geometry to render
   */
  protected void fillNode(Graphics2D g, NodeBox node) {
    node.paintFill(g);
  }

  /**
   * Template callback to perform actual drawing for the edge fill of an edge.
   * Typically renders using the
   * {@link app.table.BendPath#paintFill(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param ep
   *          The edge geometry to render
   */
  protected void drawEdge(Graphics2D g, BendPath ep) {
    ep.paintFill(g);
  }

  /**
   * Template callback to perform actual drawing for a node. Typically renders
   * using the {@link app.table.NodeBox#paint(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param node
   *          The node geometry to render
   */
  protected void drawNode(Graphics2D g, NodeBox node) {
    node.paint(g);
  }

  /**
   * Template callback to perform actual drawing for an edge. Typically renders
   * using the {@link app.table.BendPath#paint(java.awt.Graphics2D)} method.
   * 
   * @param g
   *          The g for rendering
   * @param ep
   *          The edge geometry to render
   */
  protected void strokeEdge(Graphics2D g, BendPath ep) {
    ep.paint(g);
  }

  /**
   * Get some user info associated with this painter
   * */
  public Object getUserData() {
    return this.userData;
  }

  /**
   * Set an optional user data
   * */
  public void setUserData(Object userData) {
    this.userData = userData;
  }

  protected boolean hasUserData() {
    return getUserData() != null;
  }

  /**
   * Returns the user data as a shared lock when set, otherwise the edge itself.
   */
  protected Object lockForEdge(Edge e) {
    Object o = getUserData();
    return o != null ? o : e;
  }

  /**
   * Returns the user data as a shared lock when set, otherwise the node itself.
   */
  protected Object lockForNode(GraphNode n) {
    Object o = getUserData();
    return o != null ? o : n;
  }

}
