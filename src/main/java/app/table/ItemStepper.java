/*
 * One step of a StepSequence. It walks the graph's nodes from the sequence start and turns them
 * into further steps. For each node it marks the node visited, adds it to a pending batch, closes
 * the batch into a BatchProcessor at breakpoint nodes, and appends a NodeStep and an EdgeStep to
 * the shared step list. Steps that finish on their first advance are removed again. The walk
 * pauses whenever the sequence's own pending collection is non-empty, and advance reports
 * completion only once the nodes are exhausted and this call left no new steps in the list.
 */
package app.table;

import app.graph.GraphNode;
import java.util.ArrayList;
import java.util.Iterator;

final class ItemStepper implements InitStep {
    private final StepSequence sequence;
    private final Iterator nodeIterator;
    /**
     * Nodes collected since the last breakpoint, waiting to become a BatchProcessor.
     */
    private ArrayList pending;

    ItemStepper(StepSequence sequence) {
        this.sequence = sequence;
        // The iterator is built once, so later advance calls resume where the previous call
        // stopped.
        this.nodeIterator = sequence.graph.iteratorOf(sequence.graph.startOf(sequence.start));
        this.pending = new ArrayList();
    }

    public boolean advance() {
        boolean debug = NodeBox.DEBUG;
        // Net number of steps this call added and left in the list; a NodeStep and an EdgeStep
        // that both finish at once count 2 − 2 = 0.
        int stepCount = 0;

        do {
            // Stops once all nodes are consumed or the sequence has pending work, which must be
            // handled before more nodes are expanded.
            if (!this.nodeIterator.hasNext() || !this.sequence.pending.isEmpty()) {
                break;
            }

            GraphNode node = (GraphNode)this.nodeIterator.next();
            // Marks the node by its index in the shared visited set.
            this.sequence.visited.set(node.index());
            this.pending.add(node);
            // The node is added before the check, so a breakpoint node closes the batch it belongs
            // to.
            if (this.sequence.graph.isBreakpoint(node) && !this.pending.isEmpty()) {
                BatchProcessor batch = new BatchProcessor(this.sequence, this.pending);
                this.sequence.steps.add(batch);
                ++stepCount;
                this.pending = new ArrayList();
            }

            NodeStep nodeStep = new NodeStep(this.sequence, node);
            int stepIndex = this.sequence.steps.size();
            this.sequence.steps.add(nodeStep);
            ++stepCount;
            EdgeStep edgeStep = new EdgeStep(this.sequence, node);
            int edgeIndex = this.sequence.steps.size();
            this.sequence.steps.add(edgeStep);
            ++stepCount;
            // steps that finish at once are dropped again
            if (edgeStep.advance()) {
                this.sequence.steps.remove(edgeIndex);
                --stepCount;
                // The NodeStep is tried only after its EdgeStep finished and only while the
                // sequence has no pending work.
                if (this.sequence.pending.isEmpty() && nodeStep.advance()) {
                    this.sequence.steps.remove(stepIndex);
                    --stepCount;
                    // When both finished, the most recent remaining step, such as a just-closed
                    // batch, also gets one chance to finish.
                    if (stepCount > 0 && this.sequence.pending.isEmpty()) {
                        int lastIndex = this.sequence.steps.size() - 1;
                        InitStep lastStep = (InitStep)this.sequence.steps.get(lastIndex);
                        if (lastStep.advance()) {
                            this.sequence.steps.remove(lastIndex);
                            --stepCount;
                        }
                    }
                }
            }
        } while(!debug);

        // The last partial batch is flushed only after every node has been visited.
        if (!this.nodeIterator.hasNext() && !this.pending.isEmpty()) {
            BatchProcessor flushBatch = new BatchProcessor(this.sequence, this.pending);
            int flushIndex = this.sequence.steps.size();
            this.sequence.steps.add(flushBatch);
            ++stepCount;
            if (flushBatch.advance()) {
                this.sequence.steps.remove(flushIndex);
                --stepCount;
            }

            this.pending = new ArrayList();
        }

        return !this.nodeIterator.hasNext() && stepCount == 0;
    }
}
