/*
 * Integer range with both ends included; when first exceeds last, contains is false for every
 * value.
 */
package ranges;

public final class ClosedIntRange {

	private final int first;

	private final int last;

	public ClosedIntRange(int first, int last) {
		this.first = first;
		this.last = last;
	}

	public boolean contains(int value) {
		return first <= value && value <= last;
	}
}
