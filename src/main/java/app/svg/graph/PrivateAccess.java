package app.svg.graph;

/**
 * A type no code outside this class can create: a constructor that takes it can only be called
 * with <code>null</code>, which marks the call as package-internal.
 */
final class PrivateAccess {
	private PrivateAccess() {
	}
}
