/*
 * Stand-in for the TQAuth server, which is not part of this project and can't be had here.
 * It answers the endpoints that TQAuthLib posts to (MakeRKey, AuthSCode, AuthStatus,
 * AuthStatusQuickSign, AuthTOTP) from transactions it keeps in memory, on 127.0.0.1 only.
 * It reaches no phone app and no payment gateway: a new safecode is printed on its console,
 * and a QuickSign order always answers unpaid (payresult 520).
 * Arguments: [port, default 8443, 0 picks a free one] [http, for plain HTTP instead of HTTPS].
 */
package com.lorrerel.tqauth.lib;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.codec.binary.Base32;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Answers JSON POSTs on loopback from transactions held in memory. start binds one handler to
 * every path, and handle picks the operation by the last path segment; it gives 404 with no body
 * for other methods or names, and 400 when parsing or handling throws. MakeRKey must come first,
 * because it creates the transaction and its trid key in the concurrent map that the other lookups
 * read. AuthSCode checks expiry, try count, QuickSign qrdata and then safecode, and sets the auth
 * flag that AuthStatus and AuthStatusQuickSign report. AuthTOTP keeps no state and accepts a code
 * for the current 30-second step or either neighbour.
 */
public class TQAuthSvcStub implements HttpHandler {
	public static final String SECRET = System.getProperty("tqauth.totp.secret", "JBFHX9CSUMMI2IFV");
	private static final char[] STOREPWD = "changeit".toCharArray();

	private final Map<String, Tx> trans = new ConcurrentHashMap<String, Tx>();
	private final SecureRandom rnd = new SecureRandom();

	/** One transaction: the MakeRKey request as it came, and what the server made for it. */
	static class Tx {
		JSONObject req;
		String trid, safecode, qrdata, qrurl;
		long created = System.currentTimeMillis();
		long trycnt = 0;
		boolean auth = false;

		long left() {
			return ConfigTmp.timeout_qr - (System.currentTimeMillis() - created) / 1000;
		}
		boolean qsign() {
			return ConfigTmp.TYPE_QSIGN.equals(req.get("type"));
		}
	}

	public static HttpServer start(int port, boolean https) throws Exception {
		InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
		HttpServer server;
		if (https) {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream("stubs/tqauth-stub.p12")) {
				ks.load(in, STOREPWD);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, STOREPWD);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			HttpsServer hs = HttpsServer.create(addr, 0);
			hs.setHttpsConfigurator(new HttpsConfigurator(ctx));
			server = hs;
		} else {
			server = HttpServer.create(addr, 0);
		}
		server.createContext("/", new TQAuthSvcStub());
		server.start();
		return server;
	}

	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		JSONObject jres = null;
		int code = 404;
		if ("POST".equals(ex.getRequestMethod())) {
			try {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				JSONObject jreq = (JSONObject) new JSONParser().parse(body);
				switch (name) {
				case "MakeRKey":			jres = makeRKey(jreq); break;
				case "AuthSCode":			jres = authSCode(jreq); break;
				case "AuthStatus":			jres = authStatus(jreq); break;
				case "AuthStatusQuickSign":	jres = qsAuthStatus(jreq); break;
				case "AuthTOTP":			jres = authTOTP(jreq); break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = 400;
			}
		}
		if (jres == null) {
			ex.sendResponseHeaders(code, -1);
			ex.close();
			return;
		}
		byte[] out = jres.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	static String str(JSONObject jobj, String key) {
		Object obj = jobj.get(key);
		return obj == null ? "" : obj.toString();
	}

	static JSONObject result(long result) {
		JSONObject jres = new JSONObject();
		jres.put("result", result);
		return jres;
	}

	static JSONObject echo(Tx tx, long result) {
		JSONObject jres = result(result);
		jres.put("trid", tx.trid);
		jres.put("mobile", tx.req.get("mobile"));
		jres.put("qrurl", tx.qrurl);
		jres.put("qrdata", tx.qrdata);
		jres.put("t", tx.left());
		jres.put("trycnt", tx.trycnt);
		return jres;
	}

	/** What a confirmed QuickSign order carries: the stand-in reaches no gateway, so unpaid. */
	static void signed(Tx tx, JSONObject jres) throws Exception {
		jres.put("CI", DigestUtils.sha256Hex(str(tx.req, "mobile")));
		jres.put("qsign_value", AES256Cipher.AES_Encode(str(tx.req, "orderid") + "|" + str(tx.req, "amount"),
				AES256Cipher.defaultEncKey));
		jres.put("payresult", Integer.toString(Err.E_QS_PGSENDFAIL));
	}

	JSONObject makeRKey(JSONObject jreq) {
		String mobile = str(jreq, "mobile");
		if (mobile.isEmpty() || str(jreq, "pkgname").isEmpty())	return result(Err.E_INVALID_ARGUMENT);
		Tx tx = new Tx();
		tx.req = jreq;
		tx.trid = UUID.randomUUID().toString().replace("-", "");
		tx.safecode = String.format("%06d", rnd.nextInt(1000000));
		tx.qrdata = DigestUtils.sha256Hex(tx.trid);
		tx.qrurl = "tqauth://auth?trid=" + tx.trid;
		trans.put(tx.trid, tx);
		System.out.println("safecode for " + mobile + " trid " + tx.trid + ": " + tx.safecode);
		return echo(tx, Err.E_SUCCESS);
	}

	JSONObject authSCode(JSONObject jreq) throws Exception {
		Tx tx = trans.get(str(jreq, "trid"));
		if (tx == null)	return result(Err.E_NOTFOUND_TRID);
		long ret = Err.E_SUCCESS;
		if (tx.left() < 0)	{
			ret = Err.E_TIMEOUT;
		} else if (tx.trycnt >= ConfigTmp.MAX_TRYCNT)	{
			ret = Err.E_MAX_TRYCOUNT;
		} else if (tx.qsign() && !tx.qrdata.equals(jreq.get("qrdata")))	{
			ret = Err.E_QSIGN_INTEGRITY;
		} else if (!tx.safecode.equals(jreq.get("safecode")))	{
			tx.trycnt++;
			ret = Err.E_DIFF_SCODE;
		} else {
			tx.auth = true;
		}
		JSONObject jres = echo(tx, ret);
		if (tx.qsign() && ret == Err.E_SUCCESS)	signed(tx, jres);
		return jres;
	}

	JSONObject authStatus(JSONObject jreq) {
		Tx tx = trans.get(str(jreq, "trid"));
		if (tx == null)	return result(Err.E_NOTFOUND_TRID);
		return echo(tx, tx.auth ? Err.E_SUCCESS : tx.left() < 0 ? Err.E_TIMEOUT : Err.E_FAIL);
	}

	JSONObject qsAuthStatus(JSONObject jreq) throws Exception {
		Tx tx = trans.get(str(jreq, "trid"));
		if (tx == null)	return result(Err.E_NOTFOUND_TRID);
		if (!Objects.equals(tx.req.get("siteregcode"), jreq.get("siteregcode"))
				|| !Objects.equals(tx.req.get("orderid"), jreq.get("orderid")))	{
			return result(Err.E_QS_STATUS_PAYNOTFOUND);
		}
		JSONObject jres = result(Err.E_SUCCESS);
		jres.put("trid", tx.trid);
		jres.put("orderid", tx.req.get("orderid"));
		jres.put("mobile", tx.req.get("mobile"));
		jres.put("t", tx.left());
		jres.put("sessioninfo", tx.req.get("siteurl"));
		if (tx.auth)	{
			signed(tx, jres);
		} else {
			jres.put("payresult", Integer.toString(Err.E_QS_STATUS_PAYING));
		}
		return jres;
	}

	JSONObject authTOTP(JSONObject jreq) {
		String mobile = str(jreq, "mobile");
		String otp = str(jreq, "totp");
		if (mobile.isEmpty() || otp.isEmpty())	return result(Err.E_INVALID_ARGUMENT);
		long now = System.currentTimeMillis() / 1000;
		long step = now / 30;
		long ret = Err.E_DIFF_SCODE;
		for (long s = step - 1; s <= step + 1; s++) {
			if (totp(SECRET, s).equals(otp))	ret = Err.E_SUCCESS;
		}
		JSONObject jres = result(ret);
		jres.put("mobile", mobile);
		jres.put("t", step);
		jres.put("remain", 30 - now % 30);
		return jres;
	}

	/** RFC 6238 code of a Base32 secret for one 30-second step: HMAC-SHA1, 6 digits. */
	public static String totp(String secret, long step) {
		byte[] h = new HmacUtils(HmacAlgorithms.HMAC_SHA_1, new Base32().decode(secret))
				.hmac(ByteBuffer.allocate(8).putLong(step).array());
		int o = h[h.length - 1] & 0xf;
		int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
		return String.format("%06d", bin % 1000000);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
		boolean https = !(args.length > 1 && "http".equalsIgnoreCase(args[1]));
		HttpServer server = start(port, https);
		System.out.println("TQAuth stand-in on " + (https ? "https" : "http") + "://127.0.0.1:"
				+ server.getAddress().getPort() + ", TOTP secret " + SECRET);
	}
}
