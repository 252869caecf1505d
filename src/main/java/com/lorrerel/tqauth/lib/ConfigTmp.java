/*
 * Holds process-wide settings as public static fields: database connection details, image paths,
 * SMS and secondary database switches, push credentials, callback URLs, the type and package
 * strings that tag requests, and retry and timeout limits. Every public field except the two
 * QSTYPE objects is non-final, so any code can overwrite it at run time, and the null defaults
 * stay null until something assigns them. AES256Cipher reads debug to decide whether to print
 * diagnostics.
 */
package com.lorrerel.tqauth.lib;

public class ConfigTmp {
	private static final long serialVersionUID = 1L;
    
	// common
	public static boolean debug = false;
	public static String servletRootPath = null;
	public static String dburl = null;
	public static String dbuser = null;
	public static String dbpwd = null;	
	public static String dbdriver = null;
	public static String qrimagepath = null;
	
	public static String TYPE_LPAY = "lpaycard";
	public static String TYPE_QAUTH = "qauth";
	public static String TYPE_TAUTH_PUSH = "tauthpush";
	public static String TYPE_TAUTH_SMS = "tauthsms";
	public static String TYPE_TAUTH = "tauth";
	public static String TYPE_TAUTH_IGRIFFIN ="tauthpush_igriffin";
	public static String TYPE_1QAUTH = "1qauth";
	public static String TYPE_NOTICE = "notice";
	public static String TYPE_QSIGN_DEMO = "qsigndemo";
	public static String TYPE_QSIGN = "qsign";
	public static String TYPE_SMS = "sms";	
	
	public static String PKG_QAUTH = "com.lorrerel.qauth";
	public static String PKG_TAUTH = "com.lorrerel.tauth";
	public static String PKG_QPAY = "com.lorrerel.qpay";
	public static String PKG_LPAY = "com.lorrerel.lpay";
	public static String PKG_IGOTP = "com.lorrerel.igriffin.tauth";
	public static String PKG_QSIGN = "com.lorrerel.qsign";
	public static String PKG_SMS = "sms";
	public static String PKG_TOTP = "com.lorrerel.totp";
	
	public static String TYPE_QPAY_LOGIN = "login";
	public static String TYPE_QPAY_TRANS = "trans";
	public static String TYPE_QPAY_CARD = "card";	
	
	public static String LOGINTYPE_USER = "user";
	public static String LOGINTYPE_SITE = "site";
	public static String LOGINTYPE_IPIN = "ipin";
	
	public static long MAX_TRYCNT = 5;
	
	public static long timeout_sms = 180;
	public static long timeout_qr = 180;
	public static int qrimagesize = 200;
	
	/**
	 * The switches and counts in this block are ints, with 0 as the default for each.
	 */
	public static int enable_puresms = 0;
	public static String sms_sender = "00000000000";
	public static int enable_externalsms = 0;
	public static String sms_dburl = null;
	public static String sms_dbuser = null;
	public static String sms_dbpwd = null;	
	public static String sms_dbdriver = null;
	public static String sms_xmlpath = null;
	public static int enable_insa = 0;
	public static String insa_dburl = null;
	public static String insa_dbuser = null;
	public static String insa_dbpwd = null;	
	public static String insa_dbdriver = null;
	public static String insa_xmlpath = null;	
	
	public static int POST_AUTH = 1;
	public static int POST_REGDEV = 0;
	public static int pushfailsms = 0;
	
	public static String APNS_IGOTP_DEST = null;
	public static String APNS_IGOTP_CERTPATH = null;
	public static String APNS_IGOTP_CERTPWD = null;
	public static String APNS_TAUTH_DEST = null;
	public static String APNS_TAUTH_CERTPATH = null;
	public static String APNS_TAUTH_CERTPWD = null;
	public static String APNS_QAUTH_DEST = null;
	public static String APNS_QAUTH_CERTPATH = null;
	public static String APNS_QAUTH_CERTPWD = null;
	public static String APNS_QSIGN_DEST = null;
	public static String APNS_QSIGN_CERTPATH = null;
	public static String APNS_QSIGN_CERTPWD = null;	

	public static String GCM_APIKEY_DEFAULT = "YOUR_GCM_API_KEY_DEFAULT";
	public static String GCM_APIKEY_IGOTP = "YOUR_GCM_API_KEY_IGOTP";
	public static String GCM_APIKEY_TAUTH = "YOUR_GCM_API_KEY_TAUTH";
	public static String GCM_APIKEY_QAUTH = "YOUR_GCM_API_KEY_QAUTH";
	public static String GCM_APIKEY_QSIGN = "";
	
	public static String POST_DEVICE_URL = "http://localhost:8080/TQAuthHome/device/status";
	public static String POST_AUTHSUCCESS_URL = "http://localhost:8080/TQAuthHome/auction/auth/status";
	
	/**
	 * Package-private, so only classes in this package can refer to these states.
	 */
	enum STATUS {
		REQUEST,
		RESPONSE,
		PENDING,
		SUCCESS,
		FAIL
	}
	
	/**
	 * Declared as Object though they hold strings, so callers must cast before using String
	 * methods, while equals still compares the text.
	 */
	public final static Object QSTYPE_BANKACCTRANS = "bank_acc_trans";
	public final static Object QSTYPE_CREDITCARDPAY = "credit_card_pay";
	
}
