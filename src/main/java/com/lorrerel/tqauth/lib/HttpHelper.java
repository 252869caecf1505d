/*
 * Posts a JSON string over HTTP or HTTPS and collects the reply text, returning one of the ERR_
 * codes instead of throwing. SendHttpJSON parses the URL, opens and configures a POST connection
 * for the scheme, writes the body, closes the output, then reads the response in 4096-byte chunks
 * into the caller's StringBuilder. trustAllHosts and the HTTPS branch both replace the JVM-wide
 * default SSL socket factory, which affects every later HttpsURLConnection in the process, and
 * both use the protocol named by Alg.
 */
package com.lorrerel.tqauth.lib;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class HttpHelper {
	public static int ERR_URL_FORMAT = 100;
	public static int ERR_CONNECT = 101;
	public static int ERR_COMM = 102;
	public static int ERR_SSL = 103;
	public static int ERR_OK = 1;
	public static String Alg="TLSv1.2";
	// debug flag
	public static boolean bDebug = false;
	
	
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
	
	/**
	 * Passes every check to the platform's default verifier captured at class load, so it accepts
	 * exactly the hosts that verifier accepts.
	 */
	public static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
	    public boolean verify(String hostname, SSLSession session)
	    {
	    	return PLATFORM_VERIFIER.verify(hostname, session);
	    }
	};
	
	/**
	 * Builds a TLS context from the platform's default trust store, because a null KeyStore
	 * selects it, and installs it as the default factory. Failures are only printed, and
	 * https.protocols is set to Alg either way.
	 */
	public static void trustAllHosts() {
		// Install the platform's default trust managers
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			TrustManager[] trustManagers = tmf.getTrustManagers();
			
			SSLContext sc = SSLContext.getInstance(Alg);
			
			sc.init(null, trustManagers, new java.security.SecureRandom());
			
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.setProperty("https.protocols", Alg);
	}
	
	/**
	 * Returns ERR_OK (1) on success, otherwise ERR_URL_FORMAT, ERR_CONNECT, ERR_COMM or ERR_SSL.
	 * outdata may already hold part of the reply when an error is returned.
	 */
	public static int SendHttpJSON(String url, String indata,
			StringBuilder outdata) {
		URL parsedUrl = null;
		
		boolean ishttps = false;
		
		try {
			parsedUrl = new URL(url);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return ERR_URL_FORMAT;
		}

		HttpURLConnection conhttp = null;
		HttpsURLConnection conhttps = null;
		OutputStream output = null;
		InputStream input = null;

		if (bDebug) {
			System.out.println("URL=" + url);
			System.out.println("indata=" + indata);
		}
		
		
		// protocol check
		if ("https".compareToIgnoreCase(parsedUrl.getProtocol()) == 0) {
			ishttps = true;
			
			try {
				conhttps = (HttpsURLConnection) parsedUrl.openConnection();  
				
			} catch (IOException e) {
				e.printStackTrace();
				return ERR_CONNECT;
			}

			try {
				conhttps.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
				return ERR_CONNECT;
			}

			
			// Only the HTTPS branch sets timeouts, 10 seconds each for connecting and for reading.
			conhttps.setConnectTimeout(10 * 1000);
			conhttps.setReadTimeout(10 * 1000);

			conhttps.setDoInput(true);
			conhttps.setDoOutput(true);
			conhttps.setUseCaches(false);
			conhttps.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
			conhttps.setRequestProperty("Accept", "*/*");
			conhttps.setRequestProperty("Content-Type", "application/json");

			SSLContext ctx = null;
			
			try {
				ctx = SSLContext.getInstance(Alg);
			} catch (NoSuchAlgorithmException e1) {
				e1.printStackTrace();
				return ERR_SSL;
			}
			
			try {
				// Null arguments make the context use the default key managers, trust managers and
				// random source.
				ctx.init(null, null, null);
			} catch (KeyManagementException e1) {
				e1.printStackTrace();
				return ERR_SSL;
			}

			// Replaces the process-wide default, including any factory that trustAllHosts
			// installed.
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());

			try {
				// Getting the output stream opens the connection, so a handshake or connect
				// failure shows up here and is reported as ERR_SSL.
				output = conhttps.getOutputStream();
			} catch (IOException e) {
				e.printStackTrace();
				return ERR_SSL;
			}	
		} else {
			try {
				conhttp = (HttpURLConnection) parsedUrl.openConnection();
			} catch (IOException e) {
				e.printStackTrace();
				return ERR_CONNECT;
			}
			
			try {
				conhttp.setRequestMethod("POST");
			} catch (ProtocolException e) {
				e.printStackTrace();
				return ERR_CONNECT;
			}
			
			conhttp.setDoInput(true);
			conhttp.setDoOutput(true);
			conhttp.setUseCaches(false);
			conhttp.setRequestProperty("Content-Type", "application/json");

			try {
				output = conhttp.getOutputStream();
			} catch (IOException e) {
				if (bDebug) {
					System.out.println("getoutputstream failed");
				}
				e.printStackTrace();
				return ERR_COMM;
			}	
		}

		try {
			// The body is encoded with the platform default charset, which is not always UTF-8.
			output.write(indata.getBytes());
		} catch (IOException e) {
			System.out.println("write failed");
			e.printStackTrace();
			return ERR_COMM;
		}

		try {
			// Closing the output ends the request body before the response is read.
			output.close();
		} catch (IOException e) {
			System.out.println("output.close failed");
			e.printStackTrace();
			return ERR_COMM;
		}

		
		if (ishttps) {
			try {
				input = conhttps.getInputStream();
				
			} catch (IOException e) {
				e.printStackTrace();
				System.out.println("getInputStream failed");
				return ERR_COMM;
			}
		} else {
			try {
				input = conhttp.getInputStream();
			} catch (IOException e) {
				System.out.println("getInputStream failed");
				e.printStackTrace();
				return ERR_COMM;
			}
		}

		byte[] buffer = new byte[4096];
		int readbytes = 0;
		
		while (true) {
			try {
				readbytes = input.read(buffer);
				if (bDebug) {
					System.out.println("readbyte=" + readbytes);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
				if (bDebug) {
					System.out.println("read failed");
				}
				return ERR_COMM;
			}
			// read returns -1 at end of stream, and 0 is treated as the end as well.
			if (readbytes == 0 || readbytes == -1) {
				break;
			}
			
			String tmpstr = new String(buffer, 0, readbytes);
			// The chunk is appended before the markup check, so a rejected reply still leaves its
			// text in outdata.
			outdata.append(tmpstr);
			
			// reject responses containing markup characters
			if (tmpstr.contains("<")) {
				return ERR_COMM;
			}
			
			if (tmpstr.contains(">")) {
				return ERR_COMM;
			}	
		}
	
		if (ishttps) {
			conhttps.disconnect();
		} else {
			conhttp.disconnect();
		}

		return ERR_OK;
	}
}
