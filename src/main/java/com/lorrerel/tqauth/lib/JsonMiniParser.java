/*
 * Turns the text of a flat JSON object into a JsonMiniObject by splitting it at top-level commas,
 * then splitting each pair at its first colon. Quoted values are unescaped and stored through the
 * String put, which escapes them again for storage; other values go through JSONValue.parse. The
 * splitter does not track braces or brackets, so the input is expected to be a single flat object.
 */
package com.lorrerel.tqauth.lib;

import java.util.ArrayList;

import org.json.simple.JSONValue;

public class JsonMiniParser {
	

	
	/**
	 * buf must not be empty after trimming, since charAt(0) runs before any length check.
	 */
	JsonMiniObject parse(String buf) {
		JsonMiniObject jobj = new JsonMiniObject();
		
		String buf2 = buf.replaceAll("\n", "");
		
		buf2 = buf2.trim();
		if (buf2.charAt(0) == '{') {
			buf2 = buf2.substring(1);
		}
		
		if (buf2.charAt(buf2.length() - 1) == '}') {
			buf2 = buf2.substring(0, buf2.length() - 1);
		}
		
		// Input such as {} returns an object whose map is still null.
		if (buf2.trim().isEmpty())
			return jobj;
		
		// split at the commas outside quoted strings
		ArrayList<String> list = new ArrayList<String>();
		boolean inquote = false;
		int start = 0;
		for (int i=0; i < buf2.length(); i++) {
			char c = buf2.charAt(i);
			// A backslash skips the next character so an escaped quote does not end a string;
			// "a":"x,y","n":5 splits only at the comma after the closing quote.
			if (c == '\\') {
				i++;
			} else if (c == '"') {
				inquote = !inquote;
			} else if (c == ',' && !inquote) {
				list.add(buf2.substring(start, i));
				start = i + 1;
			}
		}
		list.add(buf2.substring(start));
		String[] pairs = list.toArray(new String[0]);
		for (int i=0; i < pairs.length; i++) {
			String pair = pairs[i];
			
			int index_sepa = pair.indexOf(':');
			String key = pair.substring(0, index_sepa);
			String value = pair.substring(index_sepa + 1, pair.length());
			
			key = key.trim();
			key = key.replaceAll("\"", "");
			
			value = value.trim();
			
			// quoted values are strings, everything else is a number, true, false or null
			if (value.charAt(0) == '"') { 
				value = value.replaceFirst("\"", ""); 
				value = value.substring(0, value.length() -1);
				// Re-quoting and parsing decodes escapes such as \n, and the String put then
				// escapes the result again for storage.
				value = (String) JSONValue.parse("\"" + value + "\"");
				jobj.put(key, value);
			} else {
				// json-simple returns Long for integers, Double for decimals, Boolean for true and
				// false and null for null, and these are stored unchanged.
				jobj.put(key, JSONValue.parse(value));
			}
		}
		
		return jobj;
	}

}
