package app.table;

/**
 * A renderer that can be switched off.
 */
public interface OverlayRenderer {
  boolean isEnabled();

  void setEnabled(boolean enabled);
}
