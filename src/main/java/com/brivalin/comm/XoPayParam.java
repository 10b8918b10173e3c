/*
 * Holds the details of one purchase (order id, amount, goods id and name) as per-object fields,
 * and the session-wide values (server id, account id, role id, pay type, test flag) as static
 * fields shared by every instance. Payment code fills the per-object fields with set_param before
 * a payment starts and reads them back when reporting a successful charge, while login and account
 * code write the static values.
 */
package com.brivalin.comm;

public class XoPayParam {

	private String _goodname;
	private String _goodid;
	private String _amt;
	private String _orderid;
	/**
	 * Defaults to "1" until set_serverid is called, for example from a login or account call.
	 */
	private static String _serverid = "1";
	private static String _accountid;
	private static String _payType;
	/**
	 * Set to "0" in debug mode and "1" otherwise by the debug switch, and sent with each recharge
	 * report.
	 */
	private static String _testflag="1";
	
	private static String _roleid;
	
	public void set_param(String orderid,String amt,String goodid,String goodname){
		set_amt(amt);
		set_goodid(goodid);
		set_goodname(goodname);
		set_orderid(orderid);
	}
	
	public String get_orderid() {
		return _orderid;
	}

	public void set_orderid(String _orderid) {
		this._orderid = _orderid;
	}

	public String get_amt() {
		return _amt;
	}

	public void set_amt(String _amt) {
		this._amt = _amt;
	}

	
	public static String get_payType() {
		return _payType;
	}

	public static void set_payType(String _payType) {
		// Stores a code, not the raw name: "alipay" becomes "1" and any other non-null value
		// becomes "2"; a null argument throws.
		XoPayParam._payType = _payType.equals("alipay")?"1":"2";
		
	}

	public String get_serverid() {
		return _serverid;
	}

	public static void set_serverid(String serverid) {
		_serverid = serverid;
	}

	public static String get_accountid() {
		return _accountid;
	}

	/**
	 * Although this is an instance method, it writes the static field, so the account id is shared
	 * by all instances.
	 */
	public void set_accountid(String accountid) {
		_accountid = accountid;
	}

	public String get_goodid() {
		return _goodid;
	}

	public void set_goodid(String _goodid) {
		this._goodid = _goodid;
	}

	public String get_goodname() {
		return _goodname;
	}

	public void set_goodname(String _goodname) {
		this._goodname = _goodname;
	}

	public static String get_testflag() {
		return _testflag;
	}

	public static void set_testflag(String _testflag) {
		XoPayParam._testflag = _testflag;
	}
	
	public static String get_roleid() {
		// Falls back to the account id while no role id has been set, so order checks before role
		// setup still send an id.
		return _roleid==null?get_accountid():_roleid;
	}

	public static void set_roleid(String roleid) {
		_roleid = roleid;
	}

}
