/*
 * Base for Schedulable actions with a fixed delay: forward and backward go to the
 * TransactionListener when one is set, and otherwise to the onForward and onBackward hooks, which
 * do nothing unless overridden.
 */
package app.table;

import app.anim.Schedulable;

abstract class TimedAction implements Schedulable {

    TransactionListener listener;
    long delay;

    TimedAction(TransactionListener listener, long delay) {
        this.listener = listener;
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void forward() {
        if (listener != null) {
            listener.forward();
        } else {
            onForward();
        }
    }

    public void backward() {
        if (listener != null) {
            listener.backward();
        } else {
            onBackward();
        }
    }

    void onForward() {
    }

    void onBackward() {
    }
}
