package runtime;

import java.io.Serializable;

import internal.Checks;

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair exhibits value semantics, i.e. two pairs are equal if both components are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 * @property first First value.
 * @property second Second value.
 * @constructor Creates a new instance of Pair.
 */
public final class Pair<A,B> implements Serializable {
	
	private final A first;
	
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public final A getFirst() {
		return first;
	}

	public final B getSecond() {
		return second;
	}

	/**
	 * Returns the same value as getFirst.
	 */
	public final A component1() {
		return first;
	}

	/**
	 * Returns the same value as getSecond.
	 */
	public final B component2() {
		return second;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof Pair)) {
			return false;
		}
		Pair<?, ?> pair = (Pair<?, ?>) other;
		// Only the components are compared, not the type arguments, so pairs declared with
		// different generic types can be equal.
		if (!Checks.areEqual(first, pair.first)) {
			return false;
		}
		if (!Checks.areEqual(second, pair.second)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// A null component contributes 0. Example: component hashes 1 and 2 give 1 * 31 + 2 = 33.
		int result = (first == null ? 0 : first.hashCode()) * 31;
		return result + (second != null ? second.hashCode() : 0);
	}

	/**
	 * Returns string representation of the [Pair] including its [first] and [second] values.
	 */
	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}

}
