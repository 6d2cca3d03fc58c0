package app.table;

/**
 * Proof that a registry is created by its owner: only classes of this package can make one.
 */
final class BuilderToken {
  BuilderToken() {
  }
}
