package runtime;

import java.io.Serializable;

import functions.Producer;
import internal.Checks;
import internal.ConstructorMarker;

final class SynchronizedLazyImpl<T> implements LazyValue<T>, Serializable {
	
	private Producer<? extends T> initializer;
	
	/**
	 * volatile so that a value written under the lock is seen by the unlocked fast-path read
	 * in getValue.
	 */
	private volatile Object value;
	
	private final Object lock;

	public SynchronizedLazyImpl(Producer<? extends T> initializer, Object lock) {
		Checks.checkParameterNotNull(initializer, "initializer");
		this.initializer = initializer;
		// This marker, not null, means "not computed", so null can be a computed value.
		this.value = Uninitialized.INSTANCE;
		this.lock = lock == null ? this : lock;
	}

	/**
	 * Serializes as an already initialized value.
	 */
	private Object writeReplace() {
		// Serializing forces computation and writes only the value, never the initializer.
		return new InitializedLazyImpl<T>(getValue());
	}

	public boolean isInitialized() {
		return value != Uninitialized.INSTANCE;
	}

	@Override
	public T getValue() {
		Object firstRead = value;
		if (firstRead != Uninitialized.INSTANCE) {
			@SuppressWarnings("unchecked") T result = (T) firstRead;
			return result;
		}

		// Checks again under the lock, because another thread may have stored the value between
		// the first read and taking the lock.
		synchronized(lock) {
			Object lockedRead = value;
			if (lockedRead != Uninitialized.INSTANCE) {
				@SuppressWarnings("unchecked") T result = (T) lockedRead;
				return result;
			}
			Checks.checkNotNull(initializer);
			// If produce throws, value stays uninitialized and the initializer is kept, so the
			// next call retries.
			T typedValue = initializer.produce();
			value = typedValue;
			// Cleared only after value is set, so the initializer is released once it is no longer
			// needed.
			initializer = null;
			return typedValue;
		}
	}

	@Override
	public String toString() {
		return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}

	/** Uses no explicit lock when bit 2 of {@code defaults} is set. */
	public SynchronizedLazyImpl(Producer initializer, Object lock, int defaults, ConstructorMarker marker) {
		this(initializer, (defaults & 2) != 0 ? null : lock);
	}
}
