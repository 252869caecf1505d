/*
 * Integer result codes: 1 means success and 0 a general failure, negative values reject the data
 * in a request, 90 to 234 cover lookup, timeout, server and registration failures, and 500 to 521
 * report payment state. All values here are distinct, so a code can be compared with == or
 * switched on. HttpHelper's ERR_ codes form a separate set: its 100 means a malformed URL while
 * E_SERVER is also 100, so the two sets must not be mixed.
 */
package com.lorrerel.tqauth.lib;

public class Err {
	// general 	
	public static final int E_FAIL = 0;
	public static final int E_SUCCESS = 1;		
	
	
	// common
	public static final int E_QSIGN_DIFF_NFCTAG = -101;
	public static final int E_QSIGN_INTEGRITY = -100;
	
	public static final int E_DIFF_PUSHKEY = -50;
	public static final int E_ALREADY_AUTH = -23;	
	public static final int E_PUSH_FAIL = -22;	
	public static final int E_MAX_TRYCOUNT = -21;
	public static final int E_LPAY_REPORT = -20;
	public static final int E_LPAY_NOTFOUND_ADDRESS = -19;
	public static final int E_QPAY_DENY_USER_ACCESS = -18;
	public static final int E_QPAY_WRONG_ENCDATA = -17;
	public static final int E_NOTFOUND_DEVICE = -16;
	public static final int E_NOTFOUND_AFFILIATE = -15;
	public static final int E_NOTFOUND_USERBYTC = -14;
	public static final int E_AlREADY_REGUSER = -13;
	public static final int E_DIFF_AUTHKEY = -12;
	public static final int E_NOTFOUND_PUSHKEY = -11;
	public static final int E_ALREADY_PUSHKEY = -9;
	public static final int E_ALREADY_DEVICEID = -10;
	public static final int E_INVALID_SESSION = -7;
	public static final int E_DIFF_PASSNUM = -6;
	public static final int E_DIFF_SCODE = -5;
	public static final int E_NOTFOUND_TRID = -4;
	public static final int E_DIFF_OSTYPE = -3;
	public static final int E_DIFF_DEVICEID = -2;
	public static final int E_INVALID_ARGUMENT = -1;	
	public static final int E_NOTFOUND_SMS = 90;
	public static final int E_NOTFOUND_REGDEVICE = 91;
	public static final int E_SYNTAX = 92;
	public static final int E_NOTFOUND_USER = 93;
	public static final int E_TIMEOUT = 99;
	public static final int E_SERVER = 100;	
	public static final int E_REJECT_USER = 110;
	public static final int E_JOINMEMBER_FAIL = 200;
	public static final int E_JOINDEVICE_FAIL = 201;
	public static final int E_JOINPUSHKEY_FAIL = 203;
	
	// payment
	public static final int E_QS_STATUS_PAYED = 500;
	public static final int E_QS_STATUS_PAYING = 501;
	public static final int E_QS_STATUS_PAYFAIL = 502;
	public static final int E_QS_STATUS_PAYNOTFOUND = 503;
	public static final int E_QS_STATUS_CANCEL = 504;	
	public static final int E_QS_PGSENDFAIL = 520;
	public static final int E_QS_UNKNOWN_BANKCODE = 521;
}
