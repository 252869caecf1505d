package com.lorrerel.tqauth.lib;

public class JsonMiniParser {
	

	
	JsonMiniObject parse(String buf) {
		JsonMiniObject jobj = new JsonMiniObject();
		
		String buf2 = buf.replaceAll("\n", "");
		
		buf2 = buf2.trim();
		if (buf2.charAt(0) == '{') {
			buf2 = buf2.replace("{", "");
		}
		
		if (buf2.charAt(buf2.length() - 1) == '}') {
			buf2 = buf2.substring(0, buf2.length() - 1);
		}
		
		String[] pairs = buf2.split(",");
		for (int i=0; i < pairs.length; i++) {
			String pair = pairs[i];
			
			int index_sepa = pair.indexOf(':');
			String key = pair.substring(0, index_sepa);
			String value = pair.substring(index_sepa + 1, pair.length());
			
			key = key.trim();
			key = key.replaceAll("\"", "");
			
			value = value.trim();
			
			// quoted values are strings, everything else is parsed as a number
			if (value.charAt(0) == '"') { 
				value = value.replaceFirst("\"", ""); 
				value = value.substring(0, value.length() -1);
				value = value.replace("\\/", "/");
				jobj.put(key, value);
			} else {
				jobj.put(key, Long.parseLong(value));
			}
		}
		
		return jobj;
	}

}
