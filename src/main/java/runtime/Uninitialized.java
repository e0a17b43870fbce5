/*
 * Single marker instance, INSTANCE; the private constructor stops others being made.
 */
package runtime;

final class Uninitialized {

	static final Uninitialized INSTANCE = new Uninitialized();

	private Uninitialized() {}
}
