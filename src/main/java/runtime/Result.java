package runtime;

import java.io.Serializable;

import internal.Checks;

/**
 * A discriminated union that encapsulates a successful outcome with a value of type [T]
 * or a failure with an arbitrary [Throwable] exception.
 */
public final class Result<T> implements Serializable {

	/**
	 * A success is not wrapped; any value that is not a Failure counts as success, so a value that
	 * is itself a Failure reads as failed.
	 */
	public static <T> Object success(Object value) {
		return value;
	}

	/**
	 * Returns the encapsulated exception if this instance represents failure or null
	 * if this instance represents success.
	 */
	public static final Throwable exceptionOrNull(Object value) {
		// Returns null both for a success and for nothing else, so a null result always means
		// success.
		return value instanceof Failure ? ((Failure) value).exception : null;
	}

	/**
	 * Returns `true` if this instance represents successful outcome.
	 * In this case [isFailure] returns `false`.
	 */
	public static final boolean isSuccess(Object value) {
		return !(value instanceof Failure);
	}

	/**
	 * Returns `true` if this instance represents failed outcome.
	 * In this case [isSuccess] returns `false`.
	 */
	public static final boolean isFailure(Object value) {
		return value instanceof Failure;
	}

	/**
	 * Holds a [Throwable] caught while running a computation.
	 */
	public static final class Failure implements Serializable {

		/**
		 * Never null; the constructor rejects null.
		 */
		public final Throwable exception;

		public Failure(Throwable exception) {
			Checks.checkParameterNotNull(exception, "exception");
			this.exception = exception;
		}

		@Override
		public boolean equals(Object other) {
			// Two failures are equal only when their exceptions are equal.
			return other instanceof Failure && Checks.areEqual(exception, ((Failure) other).exception);
		}

		@Override
		public int hashCode() {
			return exception.hashCode();
		}

		@Override
		public String toString() {
			return "Failure(" + exception + ')';
		}
	}

	public static final Companion COMPANION = new Companion(null);

	public static final class Companion {
		public Companion(internal.ConstructorMarker marker) {
			this();
		}

		private Companion() {};
	}
}
