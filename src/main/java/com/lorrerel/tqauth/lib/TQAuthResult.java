/*
 * Holds the string fields of one result record as a mutable bean, with a getter and a setter for
 * each of its fourteen fields and a print method for debugging. No method checks or converts a
 * value, so fields can be set and read in any order.
 */
package com.lorrerel.tqauth.lib;

public class TQAuthResult {
	public String getRemain() {
		return remain;
	}
	/**
	 * Stores the argument as given, including null; nothing here parses it as a number.
	 */
	public void setRemain(String remainsec) {
		this.remain = remainsec;
	}
	public String getPayresult() {
		return payresult;
	}
	public void setPayresult(String payresult) {
		this.payresult = payresult;
	}
	public String getSessioninfo() {
		return sessioninfo;
	}
	public void setSessioninfo(String sessioninfo) {
		this.sessioninfo = sessioninfo;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getQsign_value() {
		return qsign_value;
	}
	public void setQsign_value(String qsign_value) {
		this.qsign_value = qsign_value;
	}
	public String getCI() {
		return CI;
	}
	public void setCI(String cI) {
		CI = cI;
	}
	
	/**
	 * Writes the fields to standard output on one line but leaves out sessioninfo and orderid. An
	 * unset remain prints as "null", because string concatenation renders a null reference that
	 * way.
	 */
	public void print() {
		System.out.println("TQAuthResult trid="+trid + " qrurl="+qrurl + " qrdata="+qrdata + " result="+result + " t="+t + " mobile="+mobile
				+ " trycnt="+trycnt + " type="+type + " CI="+CI + " qsign_value="+qsign_value + " payresult="+payresult + " remain="+remain);
	}
	
	public String getTrid() {
		return trid;
	}
	public void setTrid(String trid) {
		this.trid = trid;
	}
	public String getQrurl() {
		return qrurl;
	}
	public void setQrurl(String qrurl) {
		this.qrurl = qrurl;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getT() {
		return t;
	}
	public void setT(String t) {
		this.t = t;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTrycnt() {
		return trycnt;
	}
	public void setTrycnt(String trycnt) {
		this.trycnt = trycnt;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getQrdata() {
		return qrdata;
	}
	public void setQrdata(String qrdata) {
		this.qrdata = qrdata;
	}

	/**
	 * Each field but remain starts as the empty string, so its getter returns "" rather than null
	 * until it is set.
	 */
	private String trid="";
	private String qrurl="";
	private String result="";
	private String t="";
	private String mobile="";
	private String trycnt="";
	private String type="";
	private String qrdata="";
	private String CI="";
	private String qsign_value="";
	private String sessioninfo="";
	private String orderid="";
	private String payresult="";
	/**
	 * Has no initializer, so it stays null until setRemain is called.
	 */
	private String remain;
}
