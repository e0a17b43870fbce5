/*
 * A final class whose only constructor is private, so no instance can be made outside it.
 */
package internal;

public final class ConstructorMarker {

	private ConstructorMarker() {}
}
