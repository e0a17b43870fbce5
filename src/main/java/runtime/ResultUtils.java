package runtime;

import internal.Checks;

public final class ResultUtils { 
	
	/**
	 * Creates an instance of internal marker [Result.Failure] class.
	 */
	public static final Object createFailure(Throwable exception) {
		Checks.checkParameterNotNull(exception, "exception");
		return new Result.Failure(exception);
	}

	public static final void throwOnFailure(Object value) {
		// Rethrows the stored exception as is, checked ones included, without wrapping it.
		if (value instanceof Result.Failure) throw sneakyThrow(((Result.Failure) value).exception);
	}

	/** Rethrows the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...), and the
		// method never returns.
		throw (T) thrown;
	}
	
}
