package app.table;

/**
 * One step of a step-wise initialisation, advanced until it finishes.
 */
interface InitStep {
  /** Does the work that can be done now; returns whether the step is finished. */
  boolean advance();
}
