/*
 * Callback contract for passing a Throwable to a single handler method.
 */
package app.table;

public interface ErrorHandler {
	public void onError(Throwable e);
}
