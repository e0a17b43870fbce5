/*
 * Supplies the fixed version 1.8.21, building a new Version on each createCurrent call.
 */
package runtime;

final class VersionConstants {
	
	public static Version createCurrent() {
		return new Version(1, 8, 21);
	}
	
	public static final VersionConstants INSTANCE = new VersionConstants();
	
	private VersionConstants() {};
	
}
