/*
 * Static client that posts JSON requests over HTTP to an authentication service and copies the
 * reply fields into a TQAuthResult supplied by the caller. TQAuth_Init must run first, because
 * every request method appends its endpoint path to the shared static serverurl. Each request
 * method builds a JSONObject and sends it with HttpHelper.SendHttpJSON. It parses the reply with
 * json-simple and copies each key that is present. A transport or parse failure stores
 * Err.E_SERVER as the result string and returns Err.E_FAIL. The test methods and main drive this
 * flow from the console: create a request key, query its status, then submit codes the user types.
 */
package com.lorrerel.tqauth.lib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class TQAuthLib {
	
	/**
	 * Base URL that every request method reads when it builds its endpoint. It is static, so one
	 * setting applies to all callers in the JVM until either TQAuth_Init overload replaces it.
	 */
	static public String serverurl=null;
	/**
	 * Turns on printing of each request, reply and result. It is static, so one setbDebug call
	 * affects every request method.
	 */
	private static boolean bDebug = false;

	static public int TQAuth_Init(String scheme, String ip,String port,String svcname)	{
		if ((svcname==null)||(svcname.isEmpty()))	{
			serverurl=scheme+"://"+ip+":"+port+"/TQAuthSvc";
		}	else	{
			serverurl=scheme+"://"+ip+":"+port+"/"+svcname;
		}
		return Err.E_SUCCESS;
	}
	/**
	 * Stores the URL exactly as given. Endpoint paths such as "/MakeRKey" are appended with their
	 * own leading slash, so the URL should not end in one.
	 */
	static public int TQAuth_Init(String svrfullurl)	{
		serverurl=svrfullurl;
		return Err.E_SUCCESS;
	}
	
	
	/**
	 * Requests a new transaction and copies result, mobile, qrurl, t, trid, trycnt and qrdata from
	 * the reply. mode, comm, username and birth are fixed values sent whatever the caller passes.
	 * E_SUCCESS only means a reply was received and parsed; the server's own outcome is in
	 * result.getResult(). Keys missing from the reply leave the matching fields of result as they
	 * were.
	 */
	static public int TQAuth_MakeRKey(String siteregcode, String sitename, 
				String siteurl, String type, String pkgname, String mobile, TQAuthResult result) {
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("siteregcode", siteregcode);
		jobj.put("sitename", sitename);
		jobj.put("siteurl", siteurl);
		jobj.put("type", type);
		jobj.put("mode", "demand");
		
		jobj.put("mobile", mobile);
		jobj.put("comm", "LORREREL");
		jobj.put("pkgname", pkgname);
		jobj.put("username", "HONG");
		jobj.put("birth", "1900-01-01");
		if (isbDebug()) 		System.out.println("TQAuth_MakeRKey ");
		// SendHttpJSON writes the reply body into this builder. It is read only after ERR_OK.
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		
		if (isbDebug()) 		System.out.println("SEND=" + jobj.toString());
		// Any return other than ERR_OK is treated as a transport failure; outdata is read only
		// after ERR_OK.
		ret =HttpHelper.SendHttpJSON(serverurl+"/MakeRKey",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			{result.print();}
			return Err.E_FAIL;
		}	
		if (isbDebug()) 		System.out.println("RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			// Only ParseException is handled here; the cast also requires the reply's top level to
			// be a JSON object.
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug())			{result.print();}
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		// json-simple parses whole numbers as Long, so numeric fields are cast to Long and stored
		// as decimal strings. For example, a reply of "result":1 stores "1", which is what the
		// test loops compare against. Text fields are cast to String.
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("qrurl");
		if (obj != null) {result.setQrurl( (String)obj  );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}	
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );}	
		obj=jres.get("trycnt");
		if (obj != null) {result.setTrycnt( Long.toString( (Long)obj) );}	
		obj=jres.get("qrdata");
		if (obj != null) {result.setQrdata( (String)obj  );}
			if(isbDebug())	{result.print();} 
		return Err.E_SUCCESS;

	}
	
	
	
	/**
	 * Checks a time-based one-time code for a mobile number by posting to /AuthTOTP. The package
	 * name is fixed rather than taken from the caller. The reply fields copied are result, mobile,
	 * t and remain, so the QR and transaction fields of result stay untouched.
	 */
	static public int TQAuth_AuthTOTP(String mobile, String otp,
				TQAuthResult result) { 
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("pkgname", "com.lorrerel.totp");
		jobj.put("mobile", mobile);
		jobj.put("totp", otp);
		
		if (isbDebug()) 	System.out.println("TQAuthLib: TQAuth_AuthTOTP ");
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		if (isbDebug()) 	System.out.println("TQAuthLib: SEND=" + jobj.toString());
		// Same transport handling as the other request methods: any status other than ERR_OK
		// stores E_SERVER and returns E_FAIL without reading outdata.
		ret =HttpHelper.SendHttpJSON(serverurl+"/AuthTOTP",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 
				result.print();
			return Err.E_FAIL;
		}	
		if (isbDebug()) 	System.out.println("TQAuthLib: RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			System.out.println("TQAuthLib: parse error");
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			result.print();
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}
		obj=jres.get("remain");
		// remain is numeric in the reply and is kept as its decimal string.
		if (obj != null) {result.setRemain( Long.toString( (Long)obj) );}
		if(isbDebug())	{
			System.out.println("TQAuthLib: TQAuth_AuthSCode ok");
			result.print();	
		} 
		return Err.E_SUCCESS;
	}
	
	
	
	
	
	
	
	/**
	 * Submits the safe code for a transaction whose trid came from a MakeRKey reply, posting to
	 * /AuthSCode. It copies the same reply fields as TQAuth_MakeRKey. The return value only tells
	 * whether a reply was parsed; whether the code was accepted is in result.getResult().
	 */
	static public int TQAuth_AuthSCode(String trid, String safecode, String pkgname,
		TQAuthResult result) { 
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("pkgname", pkgname);
		
		jobj.put("trid", trid);
		jobj.put("safecode", safecode);
		if (isbDebug()) 
			System.out.println("TQAuthLib:TQAuth_AuthSCode ");
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		if (isbDebug()) 
			System.out.println("TQAuthLib: SEND=" + jobj.toString());
		// The request body carries only pkgname, trid and safecode; the service must match the
		// trid against a transaction created earlier.
		ret =HttpHelper.SendHttpJSON(serverurl+"/AuthSCode",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 
				result.print();
			return Err.E_FAIL;
		}	
		if (isbDebug()) 
			System.out.println("TQAuthLib: RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			System.out.println("TQAuthLib: parse error");
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			result.print();
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("qrurl");
		if (obj != null) {result.setQrurl( (String)obj  );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}	
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );}	
		obj=jres.get("trycnt");
		if (obj != null) {result.setTrycnt( Long.toString( (Long)obj) );}	
		obj=jres.get("qrdata");
		if (obj != null) {result.setQrdata( (String)obj  );}	
		if(isbDebug())	{
			System.out.println("TQAuthLib: TQAuth_AuthSCode ok");
			result.print();	
		} 
		return Err.E_SUCCESS;

	}
	
	/**
	 * Asks for the current state of transaction trid at /AuthStatus. It fills result from the same
	 * reply keys as MakeRKey and AuthSCode, so one TQAuthResult layout serves all three.
	 */
	static public int TQAuth_AuthStatus(String trid, String pkgname,
				TQAuthResult result) { 
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("pkgname", pkgname);
		jobj.put("trid", trid);
		
		if (isbDebug()) 		System.out.println("TQAuth_AuthStatus ");
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		if (isbDebug()) 		System.out.println("SEND=" + jobj.toString());
		// The request is built once and sent once; there is no retry on transport failure.
		ret =HttpHelper.SendHttpJSON(serverurl+"/AuthStatus",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			{result.print();}
			return Err.E_FAIL;
		}	
		if (isbDebug()) 		System.out.println("RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if(isbDebug())	{result.print();} 
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("qrurl");
		if (obj != null) {result.setQrurl( (String)obj  );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}	
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );}	
		obj=jres.get("trycnt");
		if (obj != null) {result.setTrycnt( Long.toString( (Long)obj) );}	
		obj=jres.get("qrdata");
		if (obj != null) {result.setQrdata( (String)obj  );}	
		if(isbDebug())	{result.print();} 	
		return Err.E_SUCCESS;

	}

	/**
	 * Read by every request method before each debug print.
	 */
	public static boolean isbDebug() {
		return bDebug;
	}

	/**
	 * Assigns through the class name because the parameter shadows the static field.
	 */
	public static void setbDebug(boolean bDebug) {
		TQAuthLib.bDebug = bDebug;
	}
	
	
	/**
	 * Also posts to /MakeRKey, but type and pkgname come from the ConfigTmp constants and mode is
	 * "auto" instead of "demand". callbackurl is sent under the key siteurl. The order fields
	 * qs_type, amount, proname and orderid are added. amount travels as a string, exactly as
	 * passed. The reply handling matches TQAuth_MakeRKey.
	 */
	static public int TQAuth_QSMakeRKey(String siteregcode, String sitename, 
			String callbackurl, 
			String amount, 
			String proname, 
			String orderid, 
			String mobile, 
			TQAuthResult result) {
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("siteregcode", siteregcode);
		jobj.put("sitename", sitename);
		jobj.put("siteurl", callbackurl);
		jobj.put("type", ConfigTmp.TYPE_QSIGN);
		jobj.put("pkgname", ConfigTmp.PKG_QSIGN);
		
		jobj.put("mobile", mobile);
		jobj.put("comm", "LORREREL");
		jobj.put("mode", "auto");
		jobj.put("username", "HONG");
		jobj.put("birth", "1900-01-01");
		
		// qs_type is fixed to "shop" for every order request made here.
		jobj.put("qs_type", "shop");
		jobj.put("amount", amount);
		jobj.put("proname", proname);
		jobj.put("orderid", orderid);
		
		if (isbDebug()) 	System.out.println("TQAuth_QSMakeRKey ");
		
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		
		if (isbDebug()) 	System.out.println("SEND=" + jobj.toString());
		ret =HttpHelper.SendHttpJSON(serverurl+"/MakeRKey",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			{result.print();}
			return Err.E_FAIL;
		}	
		if (isbDebug()) 	System.out.println("RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug())			{result.print();}
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("qrurl");
		if (obj != null) {result.setQrurl( (String)obj  );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}	
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );}	
		obj=jres.get("trycnt");
		if (obj != null) {result.setTrycnt( Long.toString( (Long)obj) );}	
		obj=jres.get("qrdata");
		if (obj != null) {result.setQrdata( (String)obj  );}	
			if (isbDebug()) {result.print();}
		return Err.E_SUCCESS;

	}
	
	/**
	 * Submits the safe code together with QR data and payment account details to /AuthSCode, using
	 * the ConfigTmp type and package. Besides the fields TQAuth_AuthSCode copies, it also takes
	 * CI, qsign_value and payresult from the reply.
	 */
	static public int TQAuth_QSAuthSCode(String trid, 
			String safecode, 
			String qrdata, 
			String paymethod, 
			String acc_bankcode, 
			String acc_num, 
			String acc_pin,
			String acc_useridn, 
			TQAuthResult result) { 
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		
		jobj.put("type", ConfigTmp.TYPE_QSIGN);
		jobj.put("pkgname", ConfigTmp.PKG_QSIGN);
		
		jobj.put("trid", trid);
		jobj.put("safecode", safecode);
		jobj.put("qrdata", qrdata);
		jobj.put("paymethod", paymethod);
		jobj.put("acc_bankcode", acc_bankcode);
		jobj.put("acc_num", acc_num);
		jobj.put("acc_pin", acc_pin);
		jobj.put("acc_useridn", acc_useridn);
		
		if (isbDebug()) 
			System.out.println("TQAuth_QSAuthSCode ");
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		if (isbDebug()) {
			// the account PIN is masked in the debug output
			JSONObject jlog = new JSONObject(jobj);
			jlog.put("acc_pin", "****");
			System.out.println("SEND=" + jlog.toString());
		}
		// The real request body, including acc_pin, is what goes to the server.
		ret =HttpHelper.SendHttpJSON(serverurl+"/AuthSCode",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 
				result.print();
			return Err.E_FAIL;
		}	
		if (isbDebug()) 
			System.out.println("RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if (isbDebug()) 			result.print();
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );}	
		obj=jres.get("qrurl");
		if (obj != null) {result.setQrurl( (String)obj  );}	
		obj=jres.get("t");
		if (obj != null) {result.setT( Long.toString( (Long)obj) );}	
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );}	
		obj=jres.get("trycnt");
		if (obj != null) {result.setTrycnt( Long.toString( (Long)obj) );}	
		obj=jres.get("qrdata");
		if (obj != null) {result.setQrdata( (String)obj  );}	
		obj=jres.get("CI");
		if (obj != null) {result.setCI( (String)obj  );}	
		obj=jres.get("qsign_value");
		if (obj != null) {result.setQsign_value( (String)obj  );}	
		obj=jres.get("payresult");
		if (obj != null) {result.setPayresult( (String)obj  );}
		if(isbDebug())	{
			result.print();
		} 
		return Err.E_SUCCESS;

	}
	
	/**
	 * Queries the order-signing state at /AuthStatusQuickSign using trid, siteregcode and orderid.
	 * This reply has its own field set, including orderid and sessioninfo, and qrurl, trycnt and
	 * qrdata are not copied.
	 */
	static public int TQAuth_QSAuthStatus(String trid, String siteregcode, String orderid,
			TQAuthResult result) { 
		JSONObject jobj = new JSONObject();
		JSONObject jres = null;
		jobj.put("pkgname", ConfigTmp.PKG_QSIGN);
		
		jobj.put("trid", trid);
		jobj.put("siteregcode", siteregcode);
		jobj.put("orderid", orderid);
		
		if (isbDebug()) 	System.out.println("TQAuth_QSAuthStatus ");
		StringBuilder     outdata = new StringBuilder();
		int ret = 0;
		if (isbDebug()) 	System.out.println("SEND=" + jobj.toString());
		ret =HttpHelper.SendHttpJSON(serverurl+"/AuthStatusQuickSign",jobj.toString(), outdata);
		if(ret != HttpHelper.ERR_OK)	{
			result.setResult(Long.toString(Err.E_SERVER));
			if(isbDebug())	{result.print();}
			return Err.E_FAIL;
		}	
		if (isbDebug()) 	System.out.println("RECV=" + outdata.toString());
		JSONParser jparse = new JSONParser();
		try {
			jres = (JSONObject) jparse.parse(outdata.toString());
		} 
		catch (ParseException e) {
			e.printStackTrace();	
			result.setResult(Long.toString(Err.E_SERVER));
			if(isbDebug())	{result.print();}
			return Err.E_FAIL;
		}
		Object 		obj=null;
		obj=jres.get("result");
		if (obj != null) {result.setResult(Long.toString( (Long)obj));	}
		obj=jres.get("trid");
		if (obj != null) {result.setTrid( (String)obj  );	}
		obj=jres.get("orderid");
		if (obj != null) {result.setOrderid( (String)obj  );	}
		obj=jres.get("qsign_value");
		if (obj != null) {result.setQsign_value( (String)obj );	}
		obj=jres.get("CI");
		if (obj != null) {result.setCI( (String)obj  );		}
		obj=jres.get("sessioninfo");
		if (obj != null) {result.setSessioninfo( (String)obj  );	}
		obj=jres.get("mobile");
		if (obj != null) {result.setMobile( (String)obj );	}	
		obj=jres.get("payresult");
		if (obj != null) {result.setPayresult( (String)obj );	}	
		obj=jres.get("t");
		// t is the only numeric field read here besides result.
		if (obj != null) {result.setT( Long.toString( (Long)obj) ); }
		if(isbDebug())	{result.print();} 
		return Err.E_SUCCESS;

	}

	/**
	 * Console run of the push flow with debug on. It initialises with https, port 8443 and the
	 * host from the system property tqauth.ip, or a built-in default. It then calls MakeRKey and
	 * AuthStatus, and submits typed codes until one is accepted.
	 */
	public static void test_igriffinotp()
	{	
		TQAuthResult result = new TQAuthResult();
		String siteregcode ="igriffin";
		String sitename ="vendor";
		String siteurl ="www.vendor.example";
		String type = "tauthpush_igriffin";
		String pkgname ="com.lorrerel.igriffin.tauth";
		String mobile = "010-0000-0000";
		TQAuthLib.setbDebug(true);
		// The tqauth.ip property lets the host change without editing the code.
		TQAuthLib.TQAuth_Init("https",System.getProperty("tqauth.ip", "172.16.0.114"), "8443", "LorrerelOTP");
		TQAuthLib.TQAuth_MakeRKey(siteregcode, sitename,siteurl, type,pkgname,mobile,result);
		System.out.println("TQAuth_MakeRKey ret="+result.getResult());
		// AuthStatus and every later AuthSCode reuse this trid. Replacing result with a fresh
		// object keeps MakeRKey fields from showing up in later output.
		String trid= result.getTrid();
		result = new TQAuthResult();
		TQAuthLib.TQAuth_AuthStatus(trid,pkgname,result);
		System.out.println("TQAuth_AuthStatus ret="+result.getResult());


		String safecode ="123456";
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		// The loop repeats until a blank line, the end of input, a read error, or a server result of "1".
		for ( ; ; )	{
			System.out.println("Input Safecode=");
			try {
				safecode = br.readLine();
				if (safecode == null) break;
				safecode = safecode.trim();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			if (safecode.isEmpty()) break;
			result = new TQAuthResult();
			// The return value is ignored; a transport or parse failure is visible only as the
			// E_SERVER string in result.
			TQAuthLib.TQAuth_AuthSCode(trid,safecode,pkgname,result);
			System.out.println("TQAuth_AuthSCode result="+result.getResult());
			// The string comparison works because the numeric reply result was stored through
			// Long.toString. Any other result, including E_SERVER after a failure, asks for
			// another code.
			if (result.getResult().equals("1"))	break;
		}
		System.out.println("<program end.>");
		
	}
	
	/**
	 * Same flow as test_igriffinotp, with type "1qauth" and a different package name. The output
	 * differs only by what the service returns for that type.
	 */
	public static void test_1qauth()
	{	
		TQAuthResult result = new TQAuthResult();
		String siteregcode ="igriffin";
		String sitename ="vendor";
		String siteurl ="www.vendor.example";
		String type = "1qauth";
		String pkgname ="com.lorrerel.qauth";
		String mobile = "010-0000-0000";
		TQAuthLib.setbDebug(true);
		TQAuthLib.TQAuth_Init("https",System.getProperty("tqauth.ip", "172.16.0.114"), "8443", "LorrerelOTP");
		TQAuthLib.TQAuth_MakeRKey(siteregcode, sitename,siteurl, type,pkgname,mobile,result);
		System.out.println("TQAuth_MakeRKey ret="+result.getResult());
		String trid= result.getTrid();
		result = new TQAuthResult();
		TQAuthLib.TQAuth_AuthStatus(trid,pkgname,result);
		System.out.println("TQAuth_AuthStatus ret="+result.getResult());


		String safecode ="123456";
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		// Ends on a blank line, end of input, a read error, or a server result of "1", as in the
		// push test.
		for ( ; ; )	{
			System.out.println("Input Safecode=");
			try {
				safecode = br.readLine();
				if (safecode == null) break;
				safecode = safecode.trim();
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
			if (safecode.isEmpty()) break;
			result = new TQAuthResult();
			TQAuthLib.TQAuth_AuthSCode(trid,safecode,pkgname, result);
			System.out.println("TQAuth_AuthSCode result="+result.getResult());
			if (result.getResult().equals("1"))	break;
		}
		System.out.println("<program end.>");
		
	}

	
	/**
	 * Tests TOTP without creating a transaction first: each typed line is sent as the OTP for the
	 * fixed mobile number until the server returns "1".
	 */
	public static void test_totp()
	{
		TQAuthResult result = new TQAuthResult();
		String siteregcode ="igriffin";
		String sitename ="vendor";
		String siteurl ="www.vendor.example";
		String type = "totp";
		String pkgname ="com.lorrerel.totp";
		String mobile = "010-0000-0000";
		TQAuthLib.setbDebug(true);
		// Init is still required here because TQAuth_AuthTOTP builds its URL from serverurl.
		TQAuthLib.TQAuth_Init("https",System.getProperty("tqauth.ip", "172.16.0.114"), "8443", "LorrerelOTP");


		String otp ="123456";
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		for ( ; ; )	{
			System.out.println("Input Safecode=");
			try {
				otp = br.readLine();
				if (otp == null) break;
				otp = otp.trim();
			} catch (IOException e) {
				e.printStackTrace();
				break;

			}
			if (otp.isEmpty()) break;
			result = new TQAuthResult();
			// AuthTOTP supplies its own package name, so pkgname is not passed.
			TQAuthLib.TQAuth_AuthTOTP(mobile,otp,result);
			System.out.println("TQAuth_AuthTOTP result="+result.getResult());
			if (result.getResult().equals("1"))	break;
		}
		System.out.println("<program end.>");
		
		
	}

	
	/**
	 * Runs only the TOTP test; the other test methods must be called explicitly.
	 */
	public static void main(String[] args) {
		TQAuthLib.test_totp();
		
	}

}
