/*
 * Checks the smaller pieces the driver is built from one class at a time, without any connection,
 * feeding each fixed inputs and comparing the exact output. Each test builds its object directly,
 * and where state carries over between calls, such as a converter reused after reset, the test
 * drives that sequence itself.
 */
package EllaBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class LibraryPiecesTest
{
	/**
	 * Plain targets for SchemaReader: Source answers both calls and Failing throws from both, so
	 * the test can see how each kind of failure is reported.
	 */
	public static class Source
	{
		public List<String> listSchemas() { return Arrays.asList("a", "b"); }
		public String getSchema(String name) { return "schema " + name; }
	}

	public static class Failing
	{
		public List<String> listSchemas() { throw new IllegalStateException("no list"); }
		public String getSchema(String name) { throw new IllegalStateException("no schema"); }
	}

	@Test
	void schemaScriptsLookUpByNameIgnoringCase() throws Exception
	{
		SchemaScripts scripts = SchemaScripts.getSasDataSets();
		assertTrue(scripts.getScript("sys_tables.rsd").contains("xmlproviderSysTables"));
		assertNull(scripts.getScript("nothing.rsd"));
		// Every bundled script must be well-formed XML; parse throws on the first one that is not.
		for (String name : scripts.getScriptNames())
			DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(scripts.getScript(name))));
		// An unknown schema name gives an empty script list rather than null.
		assertEquals(0, SchemaScripts.forSchema("NoSuchSchema").getScriptNames().length);
	}

	@Test
	void schemaReaderCallsTargetByReflection() throws Exception
	{
		SchemaReader reader = new SchemaReader(new Source());
		assertEquals(Arrays.asList("a", "b"), reader.listSchemas());
		assertEquals("schema x", reader.getSchema("x"));
		SchemaReader failing = new SchemaReader(new Failing());
		// A failure in listSchemas is turned into an empty list, while a failure in getSchema
		// reaches the caller.
		assertTrue(failing.listSchemas().isEmpty());
		assertThrows(Exception.class, () -> failing.getSchema("x"));
	}

	@Test
	void pathEscapesRoundTrip()
	{
		// The Java literal is C:\dir\"it's"\ ; the expected text shows a backslash put before each
		// backslash, double quote and single quote, and unescape must give the input back.
		String s = "C:\\dir\\\"it's\"\\";
		String escaped = PathEscapes.escape(s);
		assertEquals("C:\\\\dir\\\\\\\"it\\'s\\\"\\\\", escaped);
		assertEquals(s, PathEscapes.unescape(escaped));
	}

	@Test
	void xteaDecipherRestoresBothVariants()
	{
		int[] k = new int[4];
		XteaCipher.loadKey("0123456789abcdef".getBytes(), k);
		byte[] block = { 1, 2, 3, 4, (byte)0x80, (byte)0xff, 7, 8 };
		// Each variant is enciphered with 32 rounds and must change the block, then deciphering
		// with the same key, rounds and variant must restore it exactly; the block includes bytes
		// with the high bit set.
		for(int variant = 0; variant < 2; variant++)
		{
			byte[] b = block.clone();
			XteaCipher.encipher(b, k, 32, variant);
			assertFalse(Arrays.equals(block, b));
			XteaCipher.decipher(b, k, 32, variant);
			assertArrayEquals(block, b);
		}
	}

	@Test
	void branchConverterEncodesAndDecodes()
	{
		byte[] b = new byte[0x20];
		b[0x10] = (byte)0xe8;
		b[0x12] = 0x01;
		byte[] original = b.clone();
		BranchConverter used = new BranchConverter();
		// The converter first runs over 0x40 other bytes and is then reset, so the expected output
		// and the round trip through a fresh converter only hold if reset clears the state left by
		// that earlier call.
		used.filter(new byte[0x40], 0x40, true);
		used.reset();
		used.filter(b, b.length, true);
		// Encoding rewrites the four bytes after the marked byte, and decoding with a new
		// converter must turn them back.
		assertArrayEquals(new byte[] { 0x15, 0x01, 0, 0 }, Arrays.copyOfRange(b, 0x11, 0x15));
		new BranchConverter().filter(b, b.length, false);
		assertArrayEquals(original, b);
	}

	@Test
	void paddingCountsAndWritesZeroRun()
	{
		PaddingElement padding = new PaddingElement();
		ByteCursor reader = new ByteCursor(new byte[] { 0, 0, 0, 5, 0 });
		// Reading counts the zero bytes up to the first non-zero one, three here, and leaves the
		// cursor on the 5.
		padding.read(reader);
		assertEquals(3, padding.length);
		assertEquals(3, reader.position());
		byte[] out = { 7, 7, 7, 7 };
		ByteCursor writer = new ByteCursor(out);
		// Writing emits exactly length zero bytes and leaves the fourth byte of the buffer as it
		// was.
		padding.write(writer);
		assertArrayEquals(new byte[] { 0, 0, 0, 7 }, out);
		assertEquals(3, writer.position());
	}

	private static void forwardAll(EventForwarder f)
	{
		f.forwardInt(1);
		f.forwardString(2, "s");
		f.forwardStringPair(3, "k", "v");
		f.forwardLongs(4, 5L, 6L, 1);
		f.forwardBytes(new byte[1], "m", "i", "o", new boolean[1]);
		f.forwardName("n");
		f.forwardCount(7);
		f.forwardBlob(8, 9L, 1, new byte[1]);
	}

	@Test
	void eventForwarderReachesSinkUnlessMuted()
	{
		List<String> calls = new ArrayList<String>();
		// The proxy records the name of each EventSink method called and does nothing else.
		EventSink sink = (EventSink)Proxy.newProxyInstance(EventSink.class.getClassLoader(),
			new Class<?>[] { EventSink.class }, (p, m, a) -> { calls.add(m.getName()); return null; });
		forwardAll(new EventForwarder(sink) { });
		assertEquals(Arrays.asList("writeInt", "writeString", "writeStringPair", "writeLongs", "writeBytes",
			"writeName", "writeCount", "writeBlob"), calls);
		calls.clear();
		// When isSuppressed returns true, the int, count and blob calls are dropped while the
		// other five still reach the sink in the same order.
		forwardAll(new EventForwarder(sink) { @Override protected boolean isSuppressed() { return true; } });
		assertEquals(Arrays.asList("writeString", "writeStringPair", "writeLongs", "writeBytes", "writeName"), calls);
	}

	@Test
	void handlerFactoryGivesSpecialHandlerOnlyForValue12() throws Exception
	{
		// For ops -4 to -2 with value 12, each call makes a new SpecialHandler; the other pairs
		// tried get the shared defaultHandler instance.
		for(int op = -4; op <= -2; op++)
		{
			ValueHandler h = HandlerFactory.createHandler(op, 12);
			assertTrue(h instanceof SpecialHandler);
			assertNotSame(h, HandlerFactory.createHandler(op, 12));
		}
		assertSame(HandlerFactory.defaultHandler, HandlerFactory.createHandler(-2, 11));
		assertSame(HandlerFactory.defaultHandler, HandlerFactory.createHandler(-1, 12));
	}
}
