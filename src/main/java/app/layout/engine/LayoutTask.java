/*
 * Runs one force pass for one PhysicsGraph. The motion's dx, dy and spin are zeroed, the
 * ForceLayout force routines act on it, and the resulting energy is stored and committed back to
 * the layout. The seed is drawn once, at construction, from the layout's random source, and every
 * run builds its SeededRandom from that seed.
 */
package app.layout.engine;

import app.util.SeededRandom;

class LayoutTask implements Runnable {
  private PhysicsGraph graph;
  private double energy;
  private int seed;
  private final ForceLayout layout;

  public LayoutTask(ForceLayout layout, PhysicsGraph graph) {
    this.layout = layout;
    this.graph = graph;
    seed = ForceLayout.getRandom(layout).nextInt();
  }

  public void setGraph(PhysicsGraph graph) {
    this.graph = graph;
  }

  public PhysicsGraph getGraph() {
    return graph;
  }

  public double getEnergy() {
    return energy;
  }

  @Override
  public void run() {
    // Each run gets a fresh visited array sized to the whole layout graph's node count.
    applyForces(new boolean[ForceLayout.getGraph(layout).countNodes()], new SeededRandom(seed));
  }

  public void applyForces(boolean[] visited, SeededRandom random) {
    graph.motion.dx = 0.0D;
    graph.motion.dy = 0.0D;
    graph.motion.spin = 0.0D;
    Motion motion = graph.motion;
    // In mode 1, jitter, gravity and drag apply only while the graph is marked dirty.
    if (ForceLayout.getMode(layout) != 1 || graph.dirty) {
      ForceLayout.applyJitter(layout, graph, motion, random);
      ForceLayout.applyGravity(layout, graph, motion);
      ForceLayout.applyDrag(layout, graph, motion);
    }

    if (ForceLayout.usesBoundary(layout)) {
      ForceLayout.applyRepulsion(layout, graph, motion, visited);
      ForceLayout.applyAttraction(layout, graph, motion, visited);
      if (Flags.enabled) {
        ForceLayout.applyEdgeForces(layout, ForceLayout.getLinkedNodes(layout), graph, motion, visited);
        ForceLayout.applyNodeForces(layout, ForceLayout.getAllNodes(layout), graph, motion, visited);
      }
    } else {
      ForceLayout.applyEdgeForces(layout, ForceLayout.getLinkedNodes(layout), graph, motion, visited);
      ForceLayout.applyNodeForces(layout, ForceLayout.getAllNodes(layout), graph, motion, visited);
    }

    energy = motion.energy();
    layout.commit(graph, motion, energy);
  }
}
