package app.layout.engine;

/**
 * A guard that the engine's loops test; nothing sets it, so it stays false.
 */
class Flags {
  static boolean enabled;
}
