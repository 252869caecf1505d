/*
 * Holds a flat JSON object as a map from key to value and renders it back as JSON text. String
 * values are stored already escaped inside a StringBuilder, and that class marks them: get
 * unescapes them, and toString writes them between quotes without escaping them again. The first
 * put creates the map, so get and the typed getters need a put or an assigned obj first, and
 * toString returns null until then.
 */
package com.lorrerel.tqauth.lib;

import java.util.HashMap;

import org.json.simple.JSONValue;

public class JsonMiniObject {

public HashMap<String, Object> obj = null;

public Object get(String name) {
	Object value = obj.get(name);
	if (value == null)
		return null;
	// Wrapping the stored escaped text in quotes and parsing it undoes the escaping, so a stored
	// a\/b comes back as a/b.
	if (value.getClass() == StringBuilder.class) {
		return JSONValue.parse("\"" + value + "\"");
	}
	
	return value;
}

public int getInt(String name) {
	Object value = obj.get(name);
	
	if (value == null) {
		return 0;
	}
		
	// The class must match exactly, so a Long, such as any integer JsonMiniParser stores, gives 0
	// here; use getLong for parsed numbers.
	if (value.getClass() == Integer.class) {
		return (Integer)value;
	} 
	
	return 0;
}

public long getLong(String name) {
	Object value = obj.get(name);
	if (value == null)
		return 0;
	
	if (value.getClass() == Long.class) {
		return (Long)value;
	} 
	
	return 0;
	
}


	
public void put(String name, String value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	// values are stored JSON-escaped, slashes included
	obj.put(name, new StringBuilder(JSONValue.escape(value)));
}

public void put(String name, int value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	obj.put(name, value);
}	

public void put(String name, long value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	obj.put(name, value);
}	

/**
 * A String passed with Object type is stored raw instead of as a StringBuilder, so toString
 * escapes it and get returns it unchanged.
 */
public void put(String name, Object value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	obj.put(name, value);
}	


public String toString() {
	StringBuilder str = new StringBuilder();

	if (obj == null)
		return null;
	
	str.append("{");
	
	boolean isfirst = true;	
	// HashMap iteration order is unspecified, so keys come out in no fixed order.
	for (String key : obj.keySet()) {
		Object v = obj.get(key);
		if (isfirst) {
			isfirst = false;
		} else {
			str.append(",\n");
		}
		
		str.append("\"");
		str.append(key);
		str.append("\":");
		if (v == null) {
			str.append("null");
		} else if (v.getClass() == StringBuilder.class) {
			str.append("\"");
			str.append(v);
			str.append("\"");
		} else if (v instanceof Number || v instanceof Boolean) {
			str.append(JSONValue.toJSONString(v));
		} else {
			// Any other object is written as the JSON string of its toString result.
			str.append(JSONValue.toJSONString(v.toString()));
		}
	}
	
	str.append("}");

	return str.toString();
}

	
}
