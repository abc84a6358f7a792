/*
 * Holds the service settings shared by the network code: endpoint addresses, XML namespaces and
 * the names of remote operations. The three URL fields at the end are built from ADDROFSUB_URL
 * when the class is first loaded, so assigning ADDROFSUB_URL later leaves them unchanged unless
 * they are reassigned too.
 */
package com.solrirel.myyaya.util;

public class C {
		public static String ADDROFSUB_URL = "my.vehicle-service.example:8080";
	/**
	 * Final and written out in full, so it does not follow changes to ADDROFSUB_URL.
	 */
	public static final String INTERFACE_PRE = "http://my.vehicle-service.example:8080/wsdl/IMyYaya/";

	public static final String LOGIN = "Login";
	public static final String LOADSIMPLETRACKS = "LoadSimpleTracks";
	public static final String LOADFULLTRACKS = "LoadFullTracks";
	public static final String GETPASSWORDSAFETYQUESTION = "GetPasswordSafetyQuestion";
	public static final String SETPASSWORDSAFETYQA = "SetPasswordSafetyQA";
	public static final String RESTOREPASSWORD = "RestorePassword";
	public static final String MODIFYPASSWORD = "ModifyPassword";
	public static final String GETTELNOOFHELP = "GetTelNoOfHelp";
	public static final String GETTELNOOFOWNERS = "GetTelNoOfOwners";
	public static final String SETSECURITYON = "SetSecurityOn";
	public static final String SETSECURITYOFF = "SetSecurityOff";
	public static final String SETENGINESTART = "SetEngineStart";
	public static final String SETENGINESTALL = "SetEngineStall";
	public static final String SETNICKNAME = "SetNickname";
	public static final String SETTELNOOFOWNERS = "SetTelNoOfOwners";
	public static final String SETTELNOOFHELP = "SetTelNoOfHelp";
	public static final String SAVETELOFDEVICE = "SaveTelOfDevice";
	public static final String SETSTARTTIMEOUT = "SetStartTimeout";
	public static final String SETVIBVALUE = "SetVibValue";
	public static final String HEARTBEAT = "Heartbeat";
	public static final String SEEKVEHICLE = "SeekVehicle";
	// 车感命令
	public static final String NAMESPACE = "urn:MyYayaIntf-IMyYaya";
	
	// 推送命令
	public static final String MyYayaPush_NAMESPACE = "urn:MyYayaPushIntf-IMyYayaPush";
	// 推送token更新
	public static final String  Token_NAMESPACE = "urn:OtherTokenIntf-IOtherToken";
	/**
	 * Only WEB_SERVER_URL ends with a slash, so text appended to it and to the other two must
	 * account for that.
	 */
	public static String WEB_SERVER_URL = "http://" + ADDROFSUB_URL + "/soap/IMyYaya/";
	public static String OtherToken_URL = "http://" + ADDROFSUB_URL + "/soap/IOtherToken";
	public static String MyYayaPush_URL = "http://" + ADDROFSUB_URL + "/soap/IMyYayaPush";
}
