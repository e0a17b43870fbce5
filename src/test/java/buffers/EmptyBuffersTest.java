/*
 * Checks that EmptyBuffers.emptyBuffer() returns a zero-capacity buffer and a new instance on each
 * call.
 */
package buffers;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

public class EmptyBuffersTest
{
	@Test
	public void eachCallGivesANewEmptyBuffer()
	{
		ByteBuffer buffer = EmptyBuffers.emptyBuffer();
		assertEquals(0, buffer.capacity());
		assertNotSame(buffer, EmptyBuffers.emptyBuffer());
	}
}
