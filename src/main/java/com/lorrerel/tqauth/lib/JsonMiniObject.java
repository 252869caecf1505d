package com.lorrerel.tqauth.lib;

import java.util.HashMap;

import org.json.simple.JSONValue;

public class JsonMiniObject {

public HashMap<String, Object> obj = null;

public Object get(String name) {
	Object value = obj.get(name);
	if (value == null)
		return null;
	String tmp;
	if (value.getClass() == StringBuilder.class) {
		StringBuilder stb =(StringBuilder)value;
		tmp = stb.toString();
		tmp = (String) JSONValue.parse("\"" + tmp + "\"");
		return tmp;
	} else if (value.getClass() == Long.class) {
		Long tmpl=(Long)value;
		return tmpl.longValue();
	} else if (value.getClass() == Integer.class) {
		Integer tmpi=(Integer)value;
		return tmpi.intValue();
	} 
	
	return (Object)value;
}

public int getInt(String name) {
	Object value = obj.get(name);
	
	if (value == null) {
		return 0;
	}
		
	if (value.getClass() == Integer.class) {
		Integer stb =(Integer)value;
		return stb;
	} 
	
	return 0;
}

public long getLong(String name) {
	Object value = obj.get(name);
	if (value == null)
		return 0;
	
	if (value.getClass() == Long.class) {
		Long stb =(Long)value;
		return stb;
	} 
	
	return 0;
	
}


	
public void put(String name, String value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	// values are stored JSON-escaped, slashes included
	StringBuilder stb = new StringBuilder();
	value = JSONValue.escape(value);
	stb.append(value);

	obj.put(name, stb);
}

public void put(String name, int value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	Integer tmp = new Integer(value);
	obj.put(name, tmp);
}	

public void put(String name, long value) {
	if (obj == null)
		obj = new HashMap<String, Object>();
	
	Long tmp = new Long(value);
	obj.put(name, tmp);
}	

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
		} else if (v.getClass() == Integer.class) {
			Integer tmpi = (Integer)v;
			str.append(tmpi.toString());
		} else if (v.getClass() == Long.class) {
			Long tmpl = (Long)v;
			str.append(tmpl.toString());
		} else if (v.getClass() == StringBuilder.class) {
			StringBuilder stb = (StringBuilder)v;
			
			str.append("\"");
			str.append(stb.toString());
			str.append("\"");
		} else if (v instanceof Number || v instanceof Boolean) {
			str.append(JSONValue.toJSONString(v));
		} else {
			str.append(JSONValue.toJSONString(v.toString()));
		}
	}
	
	str.append("}");

	return str.toString();
}

	
}
