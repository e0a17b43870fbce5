package platform;

public final class Platform {

	public static final Platform implementations = new Platform();

	public void addSuppressed(Throwable cause, Throwable exception) {
		cause.addSuppressed(exception);
	}

	private Platform() {}
}
