package runtime;

/**
 * The type with only one value: the Unit object.
 */
public final class UnitValue {
	
	@Override
	public String toString() {
		return "kotlin.Unit";
	}
	
	/**
	 * The only instance; the private constructor prevents others, so identity comparison is
	 * enough.
	 */
	public static final UnitValue INSTANCE = new UnitValue();
	
	private UnitValue() {};
	
}
