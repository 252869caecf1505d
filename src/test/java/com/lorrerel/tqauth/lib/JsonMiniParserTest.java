/*
 * Checks that JsonMiniParser reads a flat object holding an escaped slash, a whole number, a
 * string with a comma, a boolean, a decimal and a null. It also checks that toString, after a put
 * of a string with quotes and backslashes, gives JSON that json-simple parses back to the same
 * values.
 */
package com.lorrerel.tqauth.lib;

import static org.junit.jupiter.api.Assertions.*;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

class JsonMiniParserTest {
	@Test
	void parseFlatObject() throws Exception {
		JsonMiniObject jobj = new JsonMiniParser().parse(
				"{\"qrurl\":\"tqauth:\\/\\/auth\", \"t\":180, \"msg\":\"a, b\", \"ok\":true, \"rate\":1.5, \"memo\":null}");
		assertEquals("tqauth://auth", jobj.get("qrurl"));
		assertEquals(180L, jobj.getLong("t"));
		assertEquals("a, b", jobj.get("msg"));
		String text = jobj.toString();
		assertTrue(text.contains("\"qrurl\":\"tqauth:\\/\\/auth\""), text);

		// toString gives the same values back as JSON, quotes and backslashes escaped
		jobj.put("say", "\"hi\" \\o/");
		assertEquals("\"hi\" \\o/", jobj.get("say"));
		// json-simple gives whole numbers as Long and decimals as Double, which is why the checks
		// compare with 180L and 1.5.
		JSONObject back = (JSONObject) new JSONParser().parse(jobj.toString());
		assertEquals(180L, back.get("t"));
		assertEquals("a, b", back.get("msg"));
		assertEquals(true, back.get("ok"));
		assertEquals(1.5, back.get("rate"));
		assertTrue(back.containsKey("memo"));
		assertNull(back.get("memo"));
		assertEquals("\"hi\" \\o/", back.get("say"));
	}
}
