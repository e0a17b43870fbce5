/*
 * Static helpers over java.util.Objects. The two null checks throw NullPointerException, and the
 * first one names the parameter; areEqual treats two nulls as equal.
 */
package internal;

import java.util.Objects;

public final class Checks {

	public static void checkParameterNotNull(Object value, String paramName) {
		Objects.requireNonNull(value, "Parameter specified as non-null is null: " + paramName);
	}

	public static void checkNotNull(Object value) {
		Objects.requireNonNull(value);
	}

	public static boolean areEqual(Object first, Object second) {
		return Objects.equals(first, second);
	}

	private Checks() {}
}
