package app.layout.engine;

import app.algo.Selections;
import app.geom.Point2;
import app.geom.Size2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.EdgeList;
import app.graph.GraphNode;
import app.graph.NodeBounds;
import app.graph.NodeList;
import app.graph.PortCursor;
import app.layout.LayoutModel;
import app.layout.support.Stepper;
import app.util.ForceField;

import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Lays out one node selection at a time on the model. finish() then puts every selection back at
 * its stored place.
 */
class IterativeLayout {
  LayoutModel graph;
  NodeBounds nodePositions;
  EdgeList[] edgeSelections;
  NodeList[] nodeSelections;
  ForceField forces;
  // the centre of each collapsed node once its selection is laid out
  HashMap centres = new HashMap();
  boolean done = false;

  IterativeLayout(LayoutModel graph) {
    this.graph = graph;
  }

  void runLayout() {
    boolean flag = Flags.enabled;
    nodePositions = graph.nodeBounds();
    forces = new ForceField(graph);
    // The loop reads nodeSelections[i] for each edgeSelections[i], so nodeSelections needs at
    // least as many entries as edgeSelections.
    nodeSelections = Selections.nodeSelections(graph);
    edgeSelections = Selections.edgeSelections(graph, nodeSelections);
    Stepper stepper = new Stepper();
    if (nodeSelections.length == 1 && nodeSelections[0].size() == graph.countNodes()) {
      stepper.setSteps(360);
      if (flag) {
        stepper.setSteps(360);
      }
    } else {
      stepper.setSteps(360);
    }

    forces.prepare();

    int index = 0;
    while (true) {
      if (index < edgeSelections.length) {
        addEdges(edgeSelections[index].edges());
        stepper.track(graph);
        GraphNode node = nodeSelections[index].firstNode();
        Size2 size = graph.nodeSize(node);
        // During layout the first node takes tempRect's size, keeping its centre. rect keeps the
        // node's own size for finish() to read back.
        Rectangle rect = graph.tempRect();
        graph.setNodeSize(node, rect.width, rect.height);
        rect.setSize((int) size.width(), (int) size.height());
        if (flag) {
          break;
        }

        nodePositions.put(node, rect);
        while (true) {
          if (stepper.hasMoreSteps()) {
            stepper.applyStep(stepper.nextStep());
            if (flag) {
              break;
            }
            if (!flag) {
              continue;
            }
          }
          centres.put(node, graph.nodePosition(node));
          // The selection goes out, so that the next one's tempRect holds only its own nodes.
          forces.prepare();
          index++;
          break;
        }
        if (!flag) {
          continue;
        }
      }
      break;
    }

    forces.flush();

    int selectionIndex = 0;
    while (selectionIndex < nodeSelections.length) {
      PortCursor cursor = nodeSelections[selectionIndex].nodes();
      scan:
      {
        if (cursor.hasNext()) {
          // the first node of each selection is skipped
          cursor.current();
          cursor.next();
          do {
            if (!cursor.hasNext()) {
              break;
            }
            forces.apply(cursor.current());
            cursor.next();
            if (flag) {
              break scan;
            }
          } while (!flag);
        }
        selectionIndex++;
      }
      if (flag) {
        break;
      }
    }
  }

  /**
   * Does nothing before runLayout or after finish, because forces is null then.
   */
  void release() {
    if (forces != null) {
      forces.flush();
    }

  }

  // moves every component back to its original place, turned towards its outside neighbours
  void finish() {
    boolean flag = Flags.enabled;
    release();
    // Ids are the selection index + 1, so 0 marks a node that is in no selection.
    int[] componentIds = new int[graph.countNodes()];
    int index = 0;
    NodeList selection = null;
    int pending;
    while (true) {
      if (index < nodeSelections.length) {
        selection = nodeSelections[index];
        if (flag) {
          pending = 1;
          break;
        }
        PortCursor cursor = selection.nodes();
        while (true) {
          if (cursor.hasNext()) {
            componentIds[cursor.current().index()] = index + 1;
            cursor.next();
            if (flag) {
              break;
            }
            if (!flag) {
              continue;
            }
          }
          index++;
          break;
        }
        if (!flag) {
          continue;
        }
      }
      index = 0;
      pending = 0;
      break;
    }

    while (true) {
      int neighborId;
      int ownId;
      check:
      {
        if (pending != 0) {
          GraphNode node = selection.firstNode();
          Point2 center = graph.nodePosition(node);
          Rectangle rect = (Rectangle) nodePositions.get(node);
          Point2 start = (Point2) centres.get(node);
          // How far the collapsed node has moved since its selection was laid out. For example,
          // a centre at (50,40) that was at (40,35) gives dx 10, dy 5.
          double dx = center.x() - start.x();
          double dy = center.y() - start.y();
          graph.setNodeSize(node, rect.width, rect.height);
          // The first node goes back to its laid-out place; the whole selection is then rotated
          // and shifted by dx, dy, which take the first node to its new centre.
          graph.setPosition(node, start.x(), start.y());
          int componentId = componentIds[node.index()];
          double dirX = 0.0D;
          double dirY = 0.0D;
          if (!flag) {
            EdgeCursor edges = node.edges();
            while (edges.hasNext()) {
              GraphNode neighbor = edges.current().opposite(node);
              neighborId = componentIds[neighbor.index()];
              ownId = componentId;
              if (flag) {
                break check;
              }

              // Only edges leading to another selection, or to no selection, count.
              if (neighborId != ownId) {
                // Unit vector from the neighbour towards this node, so near and far neighbours
                // weigh the same.
                double vx = center.x() - graph.getX(neighbor);
                double vy = center.y() - graph.getY(neighbor);
                double length = Math.sqrt(vx * vx + vy * vy);
                double unitX = vx / length;
                double unitY = vy / length;
                dirX += unitX;
                dirY += unitY;
              }

              edges.next();
              if (flag) {
                break;
              }
            }

            if (dirX != 0.0D || dirY != 0.0D) {
              // Normalising the sum gives cos and sin for rotateNodes. For example, (1,1) becomes
              // (0.707, 0.707), a 45° turn.
              double length = Math.sqrt(dirX * dirX + dirY * dirY);
              rotateNodes(selection.nodes(), dirX / length, dirY / length);
              // The turn is about the origin, so the shift is taken from where the first node went.
              dx = center.x() - graph.getX(node);
              dy = center.y() - graph.getY(node);
            }

            PortCursor cursor = selection.nodes();
            while (true) {
              if (cursor.hasNext()) {
                GraphNode member = cursor.current();
                // Every member, the first node included, moves by the same dx, dy.
                graph.translate(member, dx, dy);
                cursor.next();
                if (flag) {
                  break;
                }
                if (!flag) {
                  continue;
                }
              }
              index++;
              break;
            }
            if (flag) {
              break;
            }
            pending = 0;
            continue;
          }
          return;
        }
        neighborId = index;
        ownId = nodeSelections.length;
      }
      if (neighborId >= ownId) {
        break;
      }
      selection = nodeSelections[index];
      pending = 1;
    }

    // The stored rects go back to the model, and the per-run arrays are dropped.
    graph.writeBounds(nodePositions);
    edgeSelections = null;
    nodeSelections = null;
    forces = null;
  }

  /**
   * Rotates each position about the origin. For example, cos 0 and sin 1 turn (2,0) into (0,2).
   * Distances are kept only when cos² + sin² = 1.
   */
  void rotateNodes(PortCursor cursor, double cos, double sin) {
    boolean flag = Flags.enabled;
    // Rewinding lets a cursor that was already used visit every node again.
    cursor.toFirst();

    while (cursor.hasNext()) {
      GraphNode node = cursor.current();
      double x = graph.getX(node);
      double y = graph.getY(node);
      graph.setPosition(cursor.current(), x * cos - sin * y, x * sin + cos * y);
      cursor.next();
      if (flag) {
        break;
      }
    }

  }

  /**
   * Adds each edge to the model when absent, adding its end nodes first. The contains checks skip
   * anything already present.
   */
  void addEdges(EdgeCursor cursor) {
    boolean flag = Flags.enabled;
    cursor.toFirst();

    while (cursor.hasNext()) {
      Edge edge = cursor.current();
      if (!graph.containsNode(edge.source())) {
        graph.addNode(edge.source());
      }

      if (!graph.containsNode(edge.target())) {
        graph.addNode(edge.target());
      }

      if (!graph.containsEdge(edge)) {
        graph.addEdge(edge);
      }

      cursor.next();
      if (flag) {
        break;
      }
    }

  }
}
