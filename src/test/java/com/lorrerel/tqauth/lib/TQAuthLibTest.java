/*
 * Drives TQAuthLib's calls against two TQAuthSvcStub servers started once for the class: HTTPS on
 * port 8443 and plain HTTP on a free port. Each test first resets the library's static debug flag
 * and server address, because several tests change them. The safecode never comes back in a
 * result. run swaps System.in and System.out so that the line the server prints for each new trid
 * can be matched, and so that the interactive programs can be fed input. Server verdicts are
 * checked as strings in TQAuthResult, apart from the transport outcome given by the return value.
 */
package com.lorrerel.tqauth.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** The jobs of TQAuthLib against the stubs/ stand-in: HTTPS on 8443, where test_* look, and plain HTTP. */
class TQAuthLibTest {
	static final String PKG = ConfigTmp.PKG_QAUTH;
	static final String MOBILE = "010-0000-0000";
	/**
	 * Six characters but no digits, so it never equals a safecode or TOTP, which the server
	 * formats as six digits.
	 */
	static final String WRONG = "abcdef";
	static HttpServer https, http;

	@BeforeAll
	static void startStandIn() throws Exception {
		System.setProperty("tqauth.ip", "127.0.0.1");
		// Port 8443 is fixed because the default Init and the test_* programs aim there. The
		// keystore is opened by the relative path stubs/tqauth-stub.p12, so the tests must run
		// from the project root.
		https = TQAuthSvcStub.start(8443, true);
		// Port 0 lets the system choose. The tests read it back through getAddress.
		http = TQAuthSvcStub.start(0, false);
	}

	@AfterAll
	static void stopStandIn() {
		https.stop(0);
		http.stop(0);
	}

	@BeforeEach
	void init() {
		// quickSign turns debug on, and other tests re-Init or null serverurl, so both are reset
		// before every test.
		TQAuthLib.setbDebug(false);
		TQAuthLib.TQAuth_Init("https", "127.0.0.1", "8443", "LorrerelOTP");
	}

	/** Runs job with input on System.in and returns what it and the stand-in printed. */
	static String run(String input, Runnable job) {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(input.getBytes()));
		// System.out is process-wide, so the server's handler thread prints into buf too. The call
		// is synchronous, so its line is in buf before job returns, which is how safecode finds
		// it.
		System.setOut(new PrintStream(buf, true));
		try {
			job.run();
		} finally {
			// Restored in finally so that a failing job leaves later tests with the real streams.
			System.setIn(in);
			System.setOut(out);
		}
		return buf.toString();
	}

	/** Runs a MakeRKey call and returns the safecode that the stand-in shows for its trid. */
	static String safecode(Runnable makeRKey, TQAuthResult result) {
		String out = run("", makeRKey);
		// The server prints "safecode for <mobile> trid <trid>: <code>". Matching on this trid
		// picks the right line, e.g. "...trid <trid>: 004211" yields 004211.
		Matcher m = Pattern.compile("trid " + result.getTrid() + ": (\\d{6})").matcher(out);
		assertTrue(m.find(), out);
		return m.group(1);
	}

	/** TQAuth_MakeRKey of a 1qauth request into mk; returns its safecode. */
	static String makeRKey(TQAuthResult mk) {
		return safecode(() -> TQAuthLib.TQAuth_MakeRKey("igriffin", "vendor", "www.vendor.example",
				ConfigTmp.TYPE_1QAUTH, PKG, MOBILE, mk), mk);
	}

	static String currentTotp() {
		// Uses the server's own secret and current 30-second step. The server also accepts the
		// steps on either side, so crossing a boundary before the check still passes.
		return TQAuthSvcStub.totp(TQAuthSvcStub.SECRET, System.currentTimeMillis() / 30000);
	}

	@Test
	void totpProgram() {
		String out = run(WRONG + "\n" + currentTotp() + "\n", () -> TQAuthLib.main(new String[0]));
		int wrong = out.indexOf("TQAuth_AuthTOTP result=-5");
		assertTrue(wrong >= 0, out);
		// Searching from the -5 position proves the order: the wrong code is answered first, then
		// the right one.
		assertTrue(out.indexOf("TQAuth_AuthTOTP result=1", wrong) > wrong, out);
		assertTrue(out.trim().endsWith("<program end.>"), out);
	}

	@Test
	void requestKeyProgram() {
		String out = run("\n", TQAuthLib::test_1qauth);
		assertTrue(out.contains("TQAuth_MakeRKey ret=1"), out);
		assertTrue(out.trim().endsWith("<program end.>"), out);
	}

	/**
	 * The tests expect "0" while pending, "1" after a right safecode and "-4" for an unknown trid.
	 */
	static String status(String trid) {
		TQAuthResult result = new TQAuthResult();
		TQAuthLib.TQAuth_AuthStatus(trid, PKG, result);
		return result.getResult();
	}

	@Test
	void safecodeAuthentication() {
		TQAuthResult mk = new TQAuthResult();
		String code = makeRKey(mk);
		assertEquals("1", mk.getResult());
		assertEquals("0", mk.getTrycnt());
		assertFalse(mk.getQrdata().isEmpty());
		String trid = mk.getTrid();
		assertEquals("0", status(trid));

		TQAuthResult result = new TQAuthResult();
		// The return value 1 only says a reply came back (compare 0 in assertTransportFails). The
		// server's verdict, -5, is in result, and each wrong code raises trycnt by one.
		assertEquals(1, TQAuthLib.TQAuth_AuthSCode(trid, WRONG, PKG, result));
		assertEquals("-5", result.getResult());
		assertEquals("1", result.getTrycnt());
		result = new TQAuthResult();
		TQAuthLib.TQAuth_AuthSCode(trid, code, PKG, result);
		assertEquals("1", result.getResult());
		assertEquals(trid, result.getTrid());
		assertEquals("1", status(trid));
	}

	@Test
	void safecodeErrors() {
		assertEquals("-4", status("nosuchtrid"));

		TQAuthResult mk = new TQAuthResult();
		String code = makeRKey(mk);
		TQAuthResult result = new TQAuthResult();
		// MAX_TRYCNT wrong codes use up the tries. The server checks the try count before the
		// safecode, so even the right code then gets -21.
		for (long i = 0; i < ConfigTmp.MAX_TRYCNT; i++)	{
			TQAuthLib.TQAuth_AuthSCode(mk.getTrid(), WRONG, PKG, result);
			assertEquals("-5", result.getResult());
		}
		TQAuthLib.TQAuth_AuthSCode(mk.getTrid(), code, PKG, result);
		assertEquals("-21", result.getResult());

		result = new TQAuthResult();
		// An empty mobile is refused with -1 before any transaction is made.
		TQAuthLib.TQAuth_MakeRKey("igriffin", "vendor", "www.vendor.example", ConfigTmp.TYPE_1QAUTH, PKG, "", result);
		assertEquals("-1", result.getResult());
	}

	@Test
	void totpCall() {
		TQAuthResult result = new TQAuthResult();
		TQAuthLib.TQAuth_AuthTOTP(MOBILE, currentTotp(), result);
		assertEquals("1", result.getResult());
		assertEquals(MOBILE, result.getMobile());
		assertFalse(result.getT().isEmpty());
		assertNotNull(result.getRemain());

		result = new TQAuthResult();
		// An empty code is refused with -1, like an empty mobile.
		TQAuthLib.TQAuth_AuthTOTP(MOBILE, "", result);
		assertEquals("-1", result.getResult());
	}

	@Test
	void quickSign() throws Exception {
		TQAuthResult mk = new TQAuthResult();
		String code = safecode(() -> TQAuthLib.TQAuth_QSMakeRKey("shop01", "vendor", "www.vendor.example/cb",
				"15000", "book", "order-1", MOBILE, mk), mk);
		assertEquals("1", mk.getResult());
		String trid = mk.getTrid();
		TQAuthResult status = new TQAuthResult();
		TQAuthLib.TQAuth_QSAuthStatus(trid, "shop01", "order-1", status);
		// Until the code is confirmed, the order's payresult is 501.
		assertEquals("501", status.getPayresult());

		TQAuthResult signed = new TQAuthResult();
		// With debug on, the library prints the request it sends on a line starting SEND=. The
		// account pin must appear there only masked as ****.
		TQAuthLib.setbDebug(true);
		// The qrdata from QSMakeRKey is passed back because the server checks it for QuickSign
		// transactions before the safecode.
		String out = run("", () -> TQAuthLib.TQAuth_QSAuthSCode(trid, code, mk.getQrdata(), "bank", "004",
				"123-456", "pin9876", "800101", signed));
		String send = out.lines().filter(l -> l.startsWith("SEND=")).findFirst().orElse("");
		assertTrue(send.contains("\"acc_pin\":\"****\""), out);
		assertFalse(send.contains("pin9876"), send);
		assertEquals("1", signed.getResult());
		// 520 because the server reaches no payment gateway. qsign_value decodes with
		// defaultEncKey to orderid|amount, here order-1|15000.
		assertEquals("520", signed.getPayresult());
		assertFalse(signed.getCI().isEmpty());
		assertEquals("order-1|15000", AES256Cipher.AES_Decode(signed.getQsign_value(), AES256Cipher.defaultEncKey));

		status = new TQAuthResult();
		TQAuthLib.TQAuth_QSAuthStatus(trid, "shop01", "order-1", status);
		assertEquals("1", status.getResult());
		assertEquals("520", status.getPayresult());
		assertEquals("order-1", status.getOrderid());
		assertEquals("www.vendor.example/cb", status.getSessioninfo());
		status = new TQAuthResult();
		TQAuthLib.TQAuth_QSAuthStatus(trid, "shop01", "order-2", status);
		// A trid with a different orderid is answered 503 in result, not in payresult.
		assertEquals("503", status.getResult());
	}

	@Test
	void plainHttpAndFullUrl() {
		String port = Integer.toString(http.getAddress().getPort());
		// The /TQAuthSvc path still works, because the server picks the endpoint from the last
		// path segment alone.
		TQAuthLib.TQAuth_Init("http://127.0.0.1:" + port + "/TQAuthSvc");
		TQAuthResult mk = new TQAuthResult();
		makeRKey(mk);
		assertEquals("1", mk.getResult());
		// the transaction is found through the other Init: both point at the plain HTTP stand-in
		TQAuthLib.TQAuth_Init("http", "127.0.0.1", port, "");
		assertEquals("0", status(mk.getTrid()));
	}

	static void assertTransportFails() {
		TQAuthResult result = new TQAuthResult();
		assertEquals(0, TQAuthLib.TQAuth_AuthStatus("anytrid", PKG, result));
		// Any failure to get a usable reply gives return 0 and result "100".
		assertEquals("100", result.getResult());
	}

	@Test
	void transportFailures() throws Exception {
		int closed;
		// Binding port 0 and closing at once yields a port with nothing listening, so the
		// connection is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		TQAuthLib.TQAuth_Init("http", "127.0.0.1", Integer.toString(closed), "");
		assertTransportFails();

		// A null serverurl set straight on the static field must also end as 100, not an
		// exception.
		TQAuthLib.serverurl = null;
		assertTransportFails();

		HttpServer markup = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		markup.createContext("/", ex -> {
			// A 200 reply whose mobile holds '<' must still be reported as 100.
			byte[] body = "{\"result\":1,\"mobile\":\"a<b\"}".getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		markup.start();
		try {
			TQAuthLib.TQAuth_Init("http://127.0.0.1:" + markup.getAddress().getPort());
			assertTransportFails();
		} finally {
			markup.stop(0);
		}
	}
}
