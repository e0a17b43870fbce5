/*
 * Supplies one value of type T each time produce is called, taking no input.
 */
package functions;

public interface Producer<T> {

	T produce();
}
