package com.lorrerel.tqauth.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class JsonMiniParserTest {
	@Test
	void parseFlatObject() {
		JsonMiniObject jobj = new JsonMiniParser().parse("{\"qrurl\":\"tqauth:\\/\\/auth\", \"t\":180}");
		assertEquals("tqauth://auth", jobj.get("qrurl"));
		assertEquals(180L, jobj.getLong("t"));
		String text = jobj.toString();
		assertTrue(text.contains("\"qrurl\":\"tqauth:\\/\\/auth\""), text);
		assertTrue(text.contains("\"t\":180"), text);
	}
}
