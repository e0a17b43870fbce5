/*
 * Source of a single value of type T, read through getValue.
 */
package runtime;

public interface LazyValue<T> {

	T getValue();
}
