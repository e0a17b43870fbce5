/*
 * Holds a lazy value that is already computed; each read returns the stored value without locking.
 */
package runtime;

import java.io.Serializable;

public final class InitializedLazyImpl<T> implements LazyValue<T>, Serializable {
	
	private final T value;

	public InitializedLazyImpl(T value) {
		this.value = value;
	}

	@Override
	public T getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(getValue());
	}

}
