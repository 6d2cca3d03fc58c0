package app.errors;

/**
 * An unchecked failure raised inside the library.
 */
public class RuntimeFailure extends RuntimeException {
}
