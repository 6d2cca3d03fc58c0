package app.table;

/**
 * The look of ports: painted by a {@link Painter} and hit-tested by a {@link HitTester}, see
 * {@link PortStyleAdapter}.
 */
public interface PortStyle {
}
