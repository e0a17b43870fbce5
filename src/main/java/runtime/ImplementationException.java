/*
 * Unchecked exception type, with an optional message and no added behavior.
 */
package runtime;

public final class ImplementationException extends RuntimeException {

	public ImplementationException(String message) {
		super(message);
	}

	public ImplementationException() {}
}
