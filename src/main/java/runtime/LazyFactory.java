package runtime;

import functions.Producer;
import internal.Checks;

class LazyFactory {
	
	/** Creates a lazy value computed once, synchronized on the lazy instance itself. */
	public static <T> LazyValue<T> lazy(Producer<? extends T> initializer) {
		Checks.checkParameterNotNull(initializer, "initializer");
		// Bit 2 in defaults discards the lock argument, so the lazy instance locks on itself.
		return new SynchronizedLazyImpl<>(initializer, null, 2, null);
	}
	
}
