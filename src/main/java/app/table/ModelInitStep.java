package app.table;

/**
 * An initialization step that adds the update and cleanup steps
 * to the steps of its host.
 */
final class ModelInitStep implements InitStep {

	private final GraphModelHost host;
	
	/**
	 * Creates and initializes a new step.
	 * @param context the host whose steps are extended
	 */
	ModelInitStep(GraphModelHost context) {
		host = context;
	}
	
	public boolean advance() {
		// The update step is added before the cleanup step, so it comes first in the host's list.
		// This step always reports success.
		host.steps.add(new ModelUpdateStep(host, GraphModelHost.getModel(host)));
		host.steps.add(new ModelCleanupStep(host));
		return true;
	}
	
}
