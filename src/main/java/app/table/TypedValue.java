package app.table;

/**
 * A value paired with a byte code for its kind.
 */
final class TypedValue {
	
	final Object value;
	final byte kind;

	TypedValue(Object value, byte kind) {
		this.value = value;
		this.kind = kind;
	}
}
