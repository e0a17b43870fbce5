package runtime;

import internal.Checks;
import ranges.ClosedIntRange;

/**
 * A class to hold a version made of major, minor and patch components, comparable to another instance of this class.
 * The primary constructor of this class receives these three components and checks that they are in the range from 0 to 255:
 * if at least one of them is not, the constructor throws an [IllegalArgumentException].
 *
 * @param major the first component of a version, in the range 0..255.
 * @param minor the second component of a version, in the range 0..255.
 * @param patch the third component of a version, in the range 0..255.
 */
public final class Version implements Comparable<Version> {
	
	private final int major;
	
	private final int minor;
	
	private final int patch;
	
	private final int code;

	public Version(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		/** An encoded number with all of the major, minor, and patch components, in 8 bits each, in one Int to compare versions easily. */
		this.code = validateAndEncode(major, minor, patch);
	}

	private int validateAndEncode(int major, int minor, int patch) {
		// Each component must fit in 8 bits so that the packed code orders versions the same way
		// as comparing major, then minor, then patch.
		if (new ClosedIntRange(0, 255).contains(major) && new ClosedIntRange(0, 255).contains(minor) && new ClosedIntRange(0, 255).contains(patch)) {
			// Example: 1.8.21 gives (1 << 16) + (8 << 8) + 21 = 65536 + 2048 + 21 = 67605.
			return (major << 16) + (minor << 8) + patch;
		} else {
			String msg = "Version components are out of range: " + major + "." + minor + "." + patch;
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public int compareTo(Version other) {
		Checks.checkParameterNotNull(other, "other");
		// Codes lie between 0 and 16777215, so this subtraction cannot overflow and its sign gives
		// the order.
		return code - other.code;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Version otherVersion)) {
			return false;
		} else if (code != otherVersion.code) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		return code;
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + patch;
	}

	public static final Companion COMPANION = new Companion(null);

	public static final Version CURRENT = VersionConstants.createCurrent();

	public static final class Companion {
		public Companion(internal.ConstructorMarker marker) {
			this();
		}

		private Companion() {};
	}
}
