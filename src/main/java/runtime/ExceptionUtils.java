package runtime;

import java.io.PrintWriter;
import java.io.StringWriter;

import internal.Checks;

class ExceptionUtils {

	/**
	 * Adds the specified exception to this exception's suppressed exceptions.
	 */
	public static void addSuppressedException(Throwable throwable, Throwable exception) {
		Checks.checkParameterNotNull(throwable, "<this>");
		Checks.checkParameterNotNull(exception, "exception");
		// A throwable cannot suppress itself; Throwable.addSuppressed throws
		// IllegalArgumentException when given itself, so that case is skipped.
		if (throwable != exception) {
			throwable.addSuppressed(exception);
		}
	}

	/**
	 * Returns a string presenting the specified throwable as a stack trace.
	 */
	public static String stackTraceToString(Throwable throwable) {
		Checks.checkParameterNotNull(throwable, "<this>");
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		throwable.printStackTrace(pw);
		// Pushes everything printed into the StringWriter before its content is read.
		pw.flush();
		return sw.toString();
	}
}
