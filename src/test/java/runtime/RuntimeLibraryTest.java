/*
 * Exercises the runtime package's helpers from outside, through their public calls. The helpers
 * covered are Pair's equality, hash and text, and Result values kept as plain Objects that hold
 * either a value or a wrapped failure. The tests also cover Version's 0–255 range check and its
 * ordering, LazyValue's single computation and its serialized form, and ExceptionUtils'
 * suppression and stack-trace text. Each test builds its own objects and shares nothing with the
 * others.
 */
package runtime;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RuntimeLibraryTest {

	@Test
	public void pairsWithEqualComponentsAreEqual() {
		assertEquals(new Pair<>("a", null), new Pair<Object, Object>("a", null));
		assertNotEquals(new Pair<>("a", 1), new Pair<>("a", 2));
	}

	@Test
	public void pairHashCodeAndToString() {
		// The first component's hash times 31 plus the second's; Integer hashes are their values,
		// so 1 * 31 + 2 = 33.
		assertEquals(1 * 31 + 2, new Pair<>(1, 2).hashCode());
		// A null component adds 0, giving 1 * 31 + 0 = 31.
		assertEquals(31, new Pair<>(1, null).hashCode());
		assertEquals("(a, null)", new Pair<>("a", null).toString());
	}

	@Test
	public void resultSuccessHasNoException() {
		// The result is an Object, queried only through static helpers on Result and ResultUtils.
		Object r = Result.success("ok");
		assertTrue(Result.isSuccess(r));
		assertNull(Result.exceptionOrNull(r));
		// On success this returns without throwing, so reaching the end of the test is the check.
		ResultUtils.throwOnFailure(r);
	}

	@Test
	public void resultFailureKeepsItsException() {
		IOException e = new IOException("x");
		Object r = ResultUtils.createFailure(e);
		assertTrue(Result.isFailure(r));
		assertSame(e, Result.exceptionOrNull(r));
		// Two failures wrapping the same exception compare equal.
		assertEquals(r, ResultUtils.createFailure(e));
		assertTrue(assertThrows(NullPointerException.class, () -> ResultUtils.createFailure(null)).getMessage().contains("exception"));
	}

	@Test
	public void throwOnFailureRethrowsTheOriginalCheckedException() {
		IOException e = new IOException("x");
		// The checked IOException comes back as the very same instance, not wrapped in an
		// unchecked exception.
		assertSame(e, assertThrows(IOException.class, () -> ResultUtils.throwOnFailure(ResultUtils.createFailure(e))));
	}

	@Test
	public void versionRejectsComponentsOutside0To255() {
		assertThrows(IllegalArgumentException.class, () -> new Version(256, 0, 0));
		assertThrows(IllegalArgumentException.class, () -> new Version(0, -1, 0));
		// Both ends are inclusive: 0 and 255 are accepted.
		assertEquals("255.0.255", new Version(255, 0, 255).toString());
	}

	@Test
	public void versionEncodesAndOrdersByMajorMinorPatch() {
		// Matches packing major, minor and patch into bytes: 1 * 65536 + 8 * 256 + 21 = 67605.
		assertEquals(67605, Version.CURRENT.hashCode());
		assertEquals(new Version(1, 8, 21), Version.CURRENT);
		assertTrue(new Version(1, 9, 0).compareTo(new Version(1, 8, 255)) > 0);
		// Under that packing, 0.255.255 is 65535, just below 65536 for 1.0.0.
		assertTrue(new Version(0, 255, 255).compareTo(new Version(1, 0, 0)) < 0);
		assertEquals(0, new Version(1, 8, 21).compareTo(Version.CURRENT));
	}

	@Test
	public void lazyComputesOnceAndRetriesAfterAThrow() {
		AtomicInteger calls = new AtomicInteger();
		LazyValue<String> lazy = LazyFactory.lazy(() -> {
			// The first call throws and leaves the value uncomputed. The second call computes
			// null, and null still counts as initialized, so the third call does not run the
			// supplier and calls ends at 2.
			if (calls.incrementAndGet() == 1) throw new IllegalStateException();
			return null;
		});
		// The fixed text appears only before a value exists; afterwards toString shows the value,
		// here "null".
		assertEquals("Lazy value not initialized yet.", lazy.toString());
		assertThrows(IllegalStateException.class, lazy::getValue);
		assertNull(lazy.getValue());
		assertNull(lazy.getValue());
		assertEquals(2, calls.get());
		assertEquals("null", lazy.toString());
		assertThrows(NullPointerException.class, () -> LazyFactory.lazy(null));
	}

	@Test
	public void lazySerializesAsItsValue() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(LazyFactory.lazy(() -> "v"));
		}
		Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Writing forces the value: the object read back is an InitializedLazyImpl holding "v",
		// not a lazy with its supplier.
		assertEquals(InitializedLazyImpl.class, back.getClass());
		assertEquals("v", ((LazyValue<?>) back).getValue());
	}

	@Test
	public void initializedLazyShowsItsValue() {
		assertEquals("null", new InitializedLazyImpl<>(null).toString());
	}

	@Test
	public void addSuppressedSkipsTheThrowableItself() {
		Exception e = new Exception(), other = new Exception();
		// Throwable.addSuppressed rejects self-suppression with IllegalArgumentException; this
		// helper skips that case without error, so only other is recorded.
		ExceptionUtils.addSuppressedException(e, e);
		ExceptionUtils.addSuppressedException(e, other);
		assertArrayEquals(new Throwable[] { other }, e.getSuppressed());
		assertTrue(assertThrows(NullPointerException.class, () -> ExceptionUtils.addSuppressedException(e, null)).getMessage().contains("exception"));
	}

	@Test
	public void stackTraceToStringPrintsTheTrace() {
		String s = ExceptionUtils.stackTraceToString(new IllegalStateException("boom"));
		assertTrue(s.startsWith("java.lang.IllegalStateException: boom"));
		// The text holds the frames as well as the header line, including this test method's own
		// frame.
		assertTrue(s.contains("at runtime.RuntimeLibraryTest.stackTraceToStringPrintsTheTrace"));
	}
}
