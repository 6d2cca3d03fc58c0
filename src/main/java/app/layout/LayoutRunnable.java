package app.layout;

import app.table.RealizedGraph;

import javax.swing.SwingUtilities;

/**
 * Runs the controller's module on the calling thread. When withUpdates is set, the run is
 * bracketed by graph update calls before and after.
 */
class LayoutRunnable implements Runnable {
    private final boolean withUpdates;
    private final boolean updatesOnEventThread;
    private final RealizedGraph layoutGraph;
    private final LayoutController controller;

    public LayoutRunnable(LayoutController controller, boolean withUpdates, boolean updatesOnEventThread) {
        this.controller = controller;
        this.withUpdates = withUpdates;
        this.updatesOnEventThread = updatesOnEventThread;
        this.layoutGraph = controller.getGraph();
    }

    public void run() {
        if (withUpdates) {
            if (updatesOnEventThread) {
                try {
                    // With updatesOnEventThread, pre- and post-layout work run on the Swing event
                    // thread and this thread blocks until each finishes. Exceptions from them are
                    // swallowed, so the module still runs.
                    SwingUtilities.invokeAndWait(new PreLayoutTask(this));
                } catch (Exception e) {
                    // failures on the event thread are ignored
                }
            } else {
                // Without updatesOnEventThread, startUpdate and saveState run directly on the
                // current thread.
                layoutGraph.startUpdate();
                layoutGraph.saveState();
            }
        }
        try {
            this.controller.runModule();
        } finally {
            if (withUpdates) {
                if (updatesOnEventThread) {
                    try {
                        SwingUtilities.invokeAndWait(new PostLayoutTask(this));
                    } catch (Exception e) {
                        // failures on the event thread are ignored
                    }
                } else {
                    layoutGraph.finishUpdate();
                }
            }
        }
    }

    // Gives the event-thread tasks access to the graph.
    static RealizedGraph graphOf(LayoutRunnable runnable) {
        // Returns the graph captured at construction, not the controller's current graph.
        return runnable.layoutGraph;
    }
}
