package app.table;

/**
 * The last step of a host: it drops the steps still listed, so that nothing more runs.
 */
final class ModelCleanupStep implements InitStep {
  private final GraphModelHost host;

  ModelCleanupStep(GraphModelHost host) {
    this.host = host;
  }

  public boolean advance() {
    host.steps.clear();
    return true;
  }
}
