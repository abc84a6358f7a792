/*
 * Calls SOAP web services on background threads and turns their JSON replies into Handler
 * messages, cached CarSet values and lists of maps. Each call method builds a request whose single
 * AData property carries a JSON argument as text, starts a new Thread for the blocking call, reads
 * the reply's "return" string and maps the method name to a message what value. DetailData and the
 * jsonToList parsers translate the reply's numeric Code into the localized text held in the static
 * datacode field. They also pull out extra fields such as question, idcode and passwordcode, which
 * the calling thread reads right after the parse returns. These results live in static fields that
 * every worker thread started here writes, so each caller reads them straight after the parse that
 * set them. The login and heartbeat parsers also write many values to CarSet, and the login parser
 * can start a TCP client.
 */
package com.solrirel.myyaya.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solrirel.myyaya.R;
import com.solrirel.myyaya.activity.MainActivity;
import com.solrirel.myyaya.entity.AirStatus;
import com.solrirel.myyaya.entity.VhlBaseState;
import com.solrirel.myyaya.entity.WinState;
import com.lidroid.xutils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static members, so every field below is shared by all callers and all worker threads
 * in the process.
 */
public class WebServiceUtils {
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(100);
	private static String method;
	/**
	 * Last raw reply string of callWebService2 or callWebService4; each of them sets it to null
	 * before starting its thread, and the worker stores the reply once it arrives.
	 */
	private static String soapResult;
	/**
	 * JSON text of the last Tracks array parsed by callWebService or callWebService3; it is also
	 * what those methods cache under the Tracks key.
	 */
	private static String tracks;
	/**
	 * JSON text of the last AlarmRcds array parsed by callWebService5; it is also what that method
	 * caches under the AlarmRcds key.
	 */
	private static String alarms;
	private static String brands;
	/**
	 * what value that jsonToList4 sends: 1 when the update reply carries MyUrl, 0 when it does
	 * not.
	 */
	private static int msg = 0;

	/**
	 * Message what codes used only by callComfortService: SET for a parsed set reply, GET for raw
	 * comfort data, FAIL for a failed SetComfortParam, and EXECUTING, sent just before a
	 * SetComfortParam request goes out.
	 */
	public final static int MSG_SET_COMFORT = 1801;
	public final static int MSG_GET_COMFORT = 1802;
	public final static int MSG_COMFORT_FAIL = 1803;
	public final static int MSG_COMFORT_EXECUTING = 1804;

	/**
	 * Sends methodName to the push service namespace with object as AData and returns at once; the
	 * network call runs on a new thread. When a reply arrives, the thread runs DetailData and
	 * sends one message whose what is 0 and whose obj is the resulting datacode text. Transport
	 * and XML failures are only printed, and no message is sent then.
	 */
	public static void callWebService10(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final Context context) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		// The same namespace also prefixes the SOAP action below; for example, methodName Login
		// gives the action urn:MyYayaPushIntf-IMyYayaPush#Login.
		SoapObject soapObject = new SoapObject("urn:MyYayaPushIntf-IMyYayaPush", methodName);
		// The whole JSON argument travels as the text of one AData property, so the service
		// receives it as a string, not as structured SOAP fields.
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		// dotNet switches ksoap2 to its .NET-compatible encoding of the request body; debug keeps
		// ksoap2's request and response dumps on the transport object.
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				// Gives this new worker thread its own Looper, which is quit again at the end of
				// run(); prepare would throw on a thread that already had one, but each call gets
				// a fresh thread.
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaPushIntf-IMyYayaPush#"+methodName, envelope);
						// getResponse throws SoapFault, an IOException, when the service answers
						// with a fault, so that case lands in the IOException catch; a null
						// response leaves resultSoapObject null and nothing is sent.
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							String requestString = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService10()|methodName-"+methodName+"|return"+requestString);
							int type = 1;
							if (methodName.equals("Login")) {
								type = 0;
							} else if (methodName.equals("SetEngineStart")) {
								type = 2;
							}
							if (requestString != null) {
								// DetailData has to run first, because it fills the static
								// datacode that the message carries one line later.
								DetailData(requestString,type,handler, context);
								// A fresh Message keeps the default what of 0; only obj is set.
								Message msg = new Message();
								msg.obj = datacode;
								handler.sendMessage(msg);
								}
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				Looper.myLooper().quit();
			}
		}.start();
	}
	/**
	 * Same flow as callWebService10 against the token service namespace, with one extra step for
	 * GetCx580Token: the Token field of the reply is cached in CarSet under token and also
	 * attached to the message in a Bundle. Transport and XML failures send nothing.
	 */
	public static void callWebService0(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final Context context) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:OtherTokenIntf-IOtherToken", methodName);
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						// Example: methodName GetCx580Token gives the SOAP action
						// urn:OtherTokenIntf-IOtherToken#GetCx580Token.
						httpTransportSE.call("urn:OtherTokenIntf-IOtherToken#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							String requestString = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService0()|methodName-"+methodName+"|return"+requestString);
							int type = 1;
							if (methodName.equals("Login")) {
								type = 0;
							} else if (methodName.equals("SetEngineStart")) {
								type = 2;
							}
							if (requestString != null) {
								DetailData(requestString,type,handler, context);
								Message msg = new Message();
								msg.obj = datacode;
								// A reply without Token makes optString fall back to its given
								// default, which is then both cached and sent. A reply that is not
								// JSON leaves the message without a Bundle, but it is still sent
								// with datacode as obj.
								if (methodName.equals("GetCx580Token")) {
									try {
										Bundle data = new Bundle();
										// This local is the parsed reply and hides the outer
										// method's request parameter of the same name inside this
										// block.
										JSONObject object = new JSONObject(requestString);
										String Token = object.optString("Token", "");
										data.putString("token", Token);
										CarSet.set(context, "token", Token);
										msg.setData(data);
									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								handler.sendMessage(msg);
								
								}
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				Looper.myLooper().quit();
			}
		}.start();
	}
	/**
	 * Main command path for the MyYaya service. It runs the call on a new thread, passes the reply
	 * through DetailData, picks the message's what and obj from methodName, and then posts
	 * handleMessage onto the handler's thread. When no SOAP result comes back, including every
	 * caught transport failure, it sends what 40 through the queue. A reply whose return property
	 * is null posts what 16.
	 */
	public static void callWebService(final String WEB_SERVER_URL, final String methodName,
			final JSONObject Key, final Handler handler, final Context context) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", Key.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						handler.sendEmptyMessage(40);
						throw e;
					}
						// Parsing runs outside the try, so errors from here on are not handled by
						// the catch blocks above.
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							String requestString = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService()|methodName="+methodName+"|param="+Key+"|return"+requestString);
							int type = 1;
							if (methodName.equals("Login")) {
								type = 0;
							} else if (methodName.equals("SetEngineStart")) {
								type = 2;
							}
							if (requestString != null) {
								DetailData(requestString,type,handler, context);
								// obtainMessage ties the message to handler, but the message is
								// delivered by calling handleMessage directly from a posted
								// Runnable. It never enters the queue itself, and a
								// Handler.Callback passed to the handler's constructor is not
								// consulted.
								Message msg = handler.obtainMessage();
								// obj defaults to the datacode text set by DetailData; the
								// branches below replace it with data specific to the method where
								// needed.
								msg.obj = datacode;
								// LoadSimpleTracks uses what 18 and caches the Tracks array text.
								// An empty array, whose text is exactly [], swaps obj for a fixed
								// notice. If the reply lacks Tracks, the JSONException is printed
								// and the static tracks keeps its earlier value, which is then
								// cached again.
								if (methodName.equals("LoadSimpleTracks")) {
									msg.what = 18;
									// 具体解析requestString

									try {
										JSONObject reply = new JSONObject(
												requestString);

										JSONArray tracksArray = reply
												.getJSONArray("Tracks");
										tracks = tracksArray.toString();
										if (tracks.equals("[]")) {
											msg.obj = "3小时内没有轨迹";
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									CarSet.set(context, "Tracks", tracks);
								} else if (methodName
										.equals("SetEngineStart")) {
									// SetEngineStart gets its own what 10, with datacode as obj.
									msg.what = 10;
								} else if (methodName
										.equals("SetSecurityOff")||methodName.equals("SeekVehicle")||methodName.equals("SetSecurityOn")) {
									msg.what = 17;
								} else if(methodName.equals("GetPasswordSafetyQuestion")) {
									if(question!=null&&!(question.equals(""))){
										msg.obj = question;
										msg.what = 17;
									}
									else{
										msg.obj =datacode;
										msg.what = 19;
									}
								}else if(methodName.equals("AskForHelp")){						
									msg.what = 122;	
									msg.obj =requestString;
								}else if(methodName.equals("GetBalanceOfSIM")){						
									msg.what = 43;	
									msg.obj =requestString;
								}else if(methodName.equals("SetBrandOfVhl")){						
									msg.what = 41;	
									
								}else if(methodName.equals("SetHeadPortrait")){						
									msg.what = 42;	
									
								}else if(methodName.equals("GetVerificationCodeSms")){
									if(idcode!=0)
									{
										msg.obj = Integer.toString(idcode);
										msg.what = 17;	
									}
									else{
										msg.obj =datacode;
										msg.what = 19;
									}
								}
								else if(methodName.equals("RestorePasswordSms")){
									if(passwordcode!=null&&!(passwordcode.equals(""))){
										msg.obj = passwordcode;
										msg.what = 20;
									}
									   else
									   	{
										   msg.obj =datacode;
										   msg.what = 21;
									   }
								}else if(methodName.equals("LoadBrands")){
									// LoadBrands passes the raw reply with what 30; the receiver
									// extracts the brand list itself.
									msg.what = 30;									
									 msg.obj =requestString;
								}else if (methodName.equals("LoadComRemoteCtrls")) {
									msg.what = 144;
									msg.obj =requestString;
								}else if (methodName.equals("AddComRemoteCtrl")) {
									msg.what = 142;
									msg.obj =requestString;
                                }else if (methodName.equals("ComRemoteCtrl")) {
            						msg.what = 145;
            						msg.obj =requestString;
                                }else if (methodName.equals("DeleteComRemoteCtrl")) {
            						msg.what = 146;
            						msg.obj =requestString;
                                }else if (methodName.equals("GetTelNoOfOwners")) {
            				
            				    	try {
                						Bundle data = new Bundle();
                						JSONObject object = new JSONObject(requestString);
                						String telNo = object.optString("TelNo", "");
                						data.putString("TelNo", telNo);
                						CarSet.set(context, "TelNoOfOwners", telNo);
                						msg.setData(data);
                						msg.what = 18;
                                     } catch (JSONException e) {
                						e.printStackTrace();
                					}
									
								}else if (methodName.equals("GetNotice")) {
									// what is 1001 whatever the outcome. Only a reply with Code 1
									// gets a Bundle, and only if Notice holds all three of title,
									// note and link; a missing one throws before setData.
									msg.what = 1001;
									try {
										JSONObject noticeReply = new JSONObject(requestString);
										int code = noticeReply.getInt("Code");
										if(code==1){
											JSONObject notice_param = noticeReply.getJSONObject("Notice");
											String title = notice_param.getString("title");
											String note = notice_param.getString("note");
											String link = notice_param.getString("link");
											Bundle data = new Bundle();
											data.putString("title", title);
											data.putString("note", note);
											data.putString("link", link);
											msg.setData(data);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
				
									
								}else if (methodName.equals("ResetBlePinCode")) {
            						msg.what = 147;
            						msg.obj =requestString;
                                }else if (methodName.equals("ForceRestart")) {
            						msg.what = 148;
                                }else {
									// Any method not named above gets what 18 with the datacode
									// text.
									msg.what = 18;
								}
								if (handler != null) {
									handler.post(() -> handler.handleMessage(msg)); // 在界面线程上处理，工作线程随即结束
								}
							} else {
								Message msg = new Message();
								msg.what = 16;
								if (handler != null) {
									handler.post(() -> handler.handleMessage(msg));
								}
							}
						} else {
							// No SOAP result at all, which includes every caught transport or XML
							// failure above, since those leave resultSoapObject null.
							handler.sendEmptyMessage(40);
						}
				Looper.myLooper().quit();
			}
		}.start();
	}

	/**
	 * Variant of callWebService for track loading that also fills list3 through jsonToList3. The
	 * caller's list is cleared and refilled on this worker thread before the message is posted, so
	 * it holds the new points only once that message is handled. Unlike callWebService, transport
	 * failures here send nothing.
	 */
	public static void callWebService3(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final Context context, final List<Map<String, Object>> list3) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							String requestString = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService3()|methodName-"+methodName+"|return"+requestString);
							int type = 1;
							if (methodName.equals("Login")) {
								type = 0;
							} else if (methodName.equals("SetEngineStart")) {
								type = 2;
							}
							if (requestString != null) {
								DetailData(requestString,type,handler, context);
								Message msg = new Message();
								msg.obj = datacode;
								if (methodName.equals("LoadSimpleTracks")) {
									msg.what = 18;
									// 具体解析requestString

									try {
										JSONObject reply = new JSONObject(
												requestString);

										JSONArray tracksArray = reply
												.getJSONArray("Tracks");
										tracks = tracksArray.toString();
										if (tracks.equals("[]")) {
											// Here the empty-track notice comes from the
											// no_track_data string resource.
											msg.obj = context
													.getString(R.string.no_track_data);
										}
										// jsonToList3 clears list3 before filling it, so an empty
										// Tracks array leaves the list empty; it runs after tracks
										// is set and before the message is posted.
										jsonToList3(list3,tracksArray);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									CarSet.set(context, "Tracks", tracks);
								} else if (methodName
										.equals("SetEngineStart")) {
									msg.what = 10;
								} else if (methodName
										.equals("SetSecurityOff")||methodName.equals("SeekVehicle")||methodName.equals("SetSecurityOn")) {
									msg.what = 17;
								} else {
									msg.what = 18;
								}
								handler.post(() -> handler.handleMessage(msg)); // 在界面线程上处理，工作线程随即结束
							} else {
								Message msg = new Message();
								msg.what = 16;
								handler.post(() -> handler.handleMessage(msg));
							}
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				Looper.myLooper().quit();
			}
		}.start();
	}
	/**
	 * Loads alarm records. For LoadLastAlarmRcds it fills list5 through jsonToList5, caches the
	 * AlarmRcds text and uses what 18. Every other method sends what 0 with the raw reply.
	 * Transport failures send nothing.
	 */
	public static void callWebService5(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final Context context, final List<Map<String, Object>> list5) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							String requestString = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService3()|methodName-"+methodName+"|return"+requestString);
							int type = 1;
							// Login2 is grouped with Login here; the other variants check only
							// Login.
							if (methodName.equals("Login")||methodName.equals("Login2")) {
								type = 0;
							} else if (methodName.equals("SetEngineStart")) {
								type = 2;
							}
							if (requestString != null) {
								DetailData(requestString,type,handler, context);
								Message msg = new Message();
								// Unlike the other variants, obj starts as the raw reply text, not
								// datacode.
								msg.obj = requestString;
								if (methodName.equals("LoadLastAlarmRcds")) {
									msg.what = 18;
									try {
										JSONObject reply = new JSONObject(
												requestString);

										JSONArray alarmsArray = reply
												.getJSONArray("AlarmRcds");
										alarms = alarmsArray.toString();
										// An empty AlarmRcds array, whose text is [], replaces obj
										// with the no_track_data text.
										if (alarms.equals("[]")) {
											msg.obj = context
													.getString(R.string.no_track_data);
										}
										jsonToList5(list5,alarmsArray);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									CarSet.set(context, "AlarmRcds", alarms);
								}
								// Goes through the normal queue, so the handler sees this message
								// after any messages already queued before it.
								handler.sendMessage(msg);
							}
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				Looper.myLooper().quit();
			}
		}.start();
	}
	/**
	 * Path for Login, Login2, Heartbeat and the update check. The reply text is stored in
	 * soapResult, then parsed by jsonToList, jsonToList4 or jsonToList2 into list and datacode,
	 * after which up to three messages go out. On success, 7 and 8 are sent first, then one
	 * message whose what is 24 for Login and Login2, 15 for Heartbeat and 0 otherwise, with
	 * datacode as obj. A missing SOAP result sends what 40.
	 */
	public static void callWebService2(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final List<Map<String, Object>> list, final Context context) {
		// Cleared on the caller's thread before the worker starts, so a reader sees null until
		// this call's reply is stored.
		soapResult = null;
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (Throwable e) {
						handler.sendEmptyMessage(40);
						throw e;
					}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							soapResult = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService2()|methodName-"+methodName+"|return"+soapResult);
							if (soapResult != null) {
								// 回复没有可识别的Code时按失败处理，不沿用上一次的结果
								datacode = context.getString(R.string.fail_state_1);
								// Login and Login2 share jsonToList, which caches the full account
								// and vehicle state. Every method except the update check falls
								// through to jsonToList2, which fills list only for Heartbeat.
								if (methodName.equals("Login")) {
									jsonToList(handler, soapResult, list, context,
											methodName);
								} else if (methodName.equals("Login2")) {
									jsonToList(handler, soapResult, list, context,
											methodName);
								} else if (methodName.equals("CheckVerCodeForAndroid")) {
									jsonToList4(handler, soapResult, list, context,
											methodName);
									// On Code 1, jsonToList4 sends its own message, so nothing
									// else goes out. For any other Code, no message is sent at all
									// because of this return.
									return;
								}else {
									jsonToList2(handler, soapResult, list, context,
											methodName);
								}
								// Success is recognised by comparing with the resource text, which
								// a parser stores only when it saw Code 1. Example: Login with
								// Code 1 sends 7, 8, then 24 carrying the success text; Code -1003
								// sends only 24 with the authentication_failed text.
								if (datacode.equals(context.getString(R.string.success_state))) {
									handler.sendEmptyMessage(7);
									handler.sendEmptyMessage(8);
								}
								// Methods other than Login, Login2 and Heartbeat leave what at its
								// default of 0.
								Message msg = new Message();
								if (methodName.equals("Login")) {
									msg.what = 24;
								} else if (methodName.equals("Login2")) {
									msg.what = 24;
								} else if (methodName.equals("Heartbeat")) {
									msg.what = 15;
								}
								msg.obj = datacode;
								handler.sendMessage(msg);
							}
						} else {
							handler.sendEmptyMessage(40);
						}
				Looper.myLooper().quit();
			}
		}.start();
	}
	
	/**
	 * Variant in which only Login and Login2 are parsed. For any other method datacode is not set
	 * here, so the success check and obj use whatever value the last parse on any thread left in
	 * that static field. Heartbeat gets what 26 instead of callWebService2's 15, and transport
	 * failures send nothing.
	 */
	public static void callWebService4(final String WEB_SERVER_URL, final String methodName,
			final JSONObject object, final Handler handler, final List<Map<String, Object>> list, final Context context) {
		soapResult = null;
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", object.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				Looper.prepare();
				SoapObject resultSoapObject = null;
					try {
						httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
						if (envelope.getResponse() != null) {
							// 获取服务器响应返回的SoapObject
							resultSoapObject = (SoapObject) envelope.bodyIn;
						}
						if (resultSoapObject != null) {
							// 解析服务器响应的SOAP消息
							soapResult = (String) resultSoapObject.getProperty("return");
							LogUtils.d("WebServiceUtils.callWebService4()|methodName-"+methodName+"|return"+soapResult);
							if (soapResult != null) {
								if (methodName.equals("Login"))
								{
								jsonToList(handler, soapResult, list, context,
										methodName);
								}
								else if (methodName.equals("Login2"))
								{
								jsonToList(handler, soapResult, list, context,
											methodName);
								}
								if (datacode.equals(context.getString(R.string.success_state))) {
									handler.sendEmptyMessage(7);
									handler.sendEmptyMessage(8);
								}
								Message msg = new Message();
								if (methodName.equals("Login")) {
									msg.what = 24;
								} else if (methodName.equals("Login2")) {
									msg.what = 24;
								} else if (methodName.equals("Heartbeat")) {
									msg.what = 26;
								}
								msg.obj = datacode;
								handler.sendMessage(msg);
							}
						}
					} catch (HttpResponseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					}
				Looper.myLooper().quit();
			}
		}.start();
	}

	
	/**
	 * Parses a Login or Login2 reply. It clears list and maps Code to datacode. On Code 1 it
	 * writes the account's class flags, parameters, BLE data, host address and last location into
	 * CarSet, and builds one map of the same values that it adds to list. It returns methodName
	 * unchanged; the parsed data comes back only through list, datacode and CarSet. Codes with no
	 * branch leave datacode as it was, which callWebService2 presets to the generic failure text.
	 */
	public static String jsonToList(Handler handler, String soapResult,
			List<Map<String, Object>> list, Context context, String methodName) {
		// Cleared before parsing, so a failure below leaves the list empty instead of holding the
		// previous login's map.
		list.clear();

		try {
			JSONObject jsonObject = new JSONObject(soapResult);
			// Code must be present; a reply without it throws JSONException, which is printed and
			// leaves datacode unchanged.
			int code = (Integer) jsonObject.get("Code");
			if (code == 1) {
				datacode = context.getString(R.string.success_state);
				if (methodName.equals("Login") || methodName.equals("Login2")) {
					JSONArray ClassArray = jsonObject
							.getJSONArray("Class");
                    // Collects the Class ids so that each known id below can be turned into a
                    // boolean flag.
                    List<Integer> list2 = new ArrayList<Integer>();
					for (int i = 0; i < ClassArray.length(); i++) {
						list2.add(ClassArray.getInt(i));
					}
					// Every listed id is written, true if present and false if not, so flags from
					// an earlier login are overwritten. Example: Class [1011,1200] stores true
					// under 1011 and 1200 and false under each other listed id; ids outside this
					// list are not stored.
					if((list2.contains(1011))){
						CarSet.set(context, "1011", true);
					}
					else {
						CarSet.set(context, "1011", false);
					}
					if((list2.contains(1012))){
						CarSet.set(context, "1012", true);
					}
					else {
						CarSet.set(context, "1012", false);
					}	
					if((list2.contains(1100))){
						CarSet.set(context, "1100", true);
					}
					else {
						CarSet.set(context, "1100", false);
					}	
					if((list2.contains(1101))){
						CarSet.set(context, "1101", true);
					}
					else {
						CarSet.set(context, "1101", false);
					}	
					if((list2.contains(1102))){
						CarSet.set(context, "1102", true);
					}
					else {
						CarSet.set(context, "1102", false);
					}	
					if((list2.contains(1103))){
						CarSet.set(context, "1103", true);
					}
					else {
						CarSet.set(context, "1103", false);
					}	
					if((list2.contains(1104))){
						CarSet.set(context, "1104", true);
					}
					else {
						CarSet.set(context, "1104", false);
					}	
					if((list2.contains(1105))){
						CarSet.set(context, "1105", true);
					}
					else {
						CarSet.set(context, "1105", false);
					}	
					if((list2.contains(1106))){
						CarSet.set(context, "1106", true);
					}
					else {
						CarSet.set(context, "1106", false);
					}	
					if((list2.contains(1107))){
						CarSet.set(context, "1107", true);
					}
					else {
						CarSet.set(context, "1107", false);
					}	
					if((list2.contains(1108))){
						CarSet.set(context, "1108", true);
					}
					else {
						CarSet.set(context, "1108", false);
					}	
					if((list2.contains(1111))){
						CarSet.set(context, "1111", true);
					}
					else {
						CarSet.set(context, "1111", false);
					}	
					if((list2.contains(1112))){
						CarSet.set(context, "1112", true);
					}
					else {
						CarSet.set(context, "1112", false);
					}	
					if((list2.contains(1113))){
						CarSet.set(context, "1113", true);
					}
					else {
						CarSet.set(context, "1113", false);
					}	
					if((list2.contains(1114))){
						CarSet.set(context, "1114", true);
					}
					else {
						CarSet.set(context, "1114", false);
					}	
					if((list2.contains(1115))){
						CarSet.set(context, "1115", true);
					}
					else {
						CarSet.set(context, "1115", false);
					}	
					if((list2.contains(1116))){
						CarSet.set(context, "1116", true);
					}
					else {
						CarSet.set(context, "1116", false);
					}	
					if((list2.contains(1117))){
						CarSet.set(context, "1117", true);
					}
					else {
						CarSet.set(context, "1117", false);
					}
					if((list2.contains(1118))){
						CarSet.set(context, "1118", true);
					}
					else {
						CarSet.set(context, "1118", false);
					}	
					if((list2.contains(1311))){
						CarSet.set(context, "1311", true);
					}
					else {
						CarSet.set(context, "1311", false);
					}	
					if((list2.contains(1312))){
						CarSet.set(context, "1312", true);
					}
					else {
						CarSet.set(context, "1312", false);
					}	
					if((list2.contains(1200))){
						CarSet.set(context, "1200", true);
					}
					else {
						CarSet.set(context, "1200", false);
					}	
					if((list2.contains(1300))){
						CarSet.set(context, "1300", true);
					}
					else {
						CarSet.set(context, "1300", false);
					}	
					if((list2.contains(1310))){
						CarSet.set(context, "1310", true);
					}
					else {
						CarSet.set(context, "1310", false);
					}	
					if((list2.contains(1201))){
						CarSet.set(context, "1201", true);
					}
					else {
						CarSet.set(context, "1201", false);
					}	
					if((list2.contains(1202))){
						CarSet.set(context, "1202", true);
					}
					else {
						CarSet.set(context, "1202", false);
					}	
					if((list2.contains(1302))){
						CarSet.set(context, "1302", true);
					}
					else {
						CarSet.set(context, "1302", false);
					}	
					System.out.println(ClassArray);
					Map<String, Object> map = new HashMap<String, Object>();
					// ClassId is cached as decimal text and AirProCode as an int. If either is
					// missing, the parse stops before list.add, while datacode already holds the
					// success text.
					CarSet.set(context, "ClassId", String.valueOf((Integer) jsonObject.get("ClassId")));
					CarSet.set(context, "AirProCode",(Integer) jsonObject.get("AirProCode"));
					// Params, UserInfo, BLE, Location and HostParams are required: getJSONObject
					// throws when one is absent, which ends the parse with an empty list. The keys
					// inside each of them are optional and checked with has().
					JSONObject ParamsObject = jsonObject.getJSONObject("Params");
					if (ParamsObject.has("telofd")) {
						// telofd is cached under the different key zd_sim but kept in the map
						// under its own name.
						CarSet.set(context, "zd_sim",
								ParamsObject.getString("telofd"));
						map.put("telofd", ParamsObject.getString("telofd"));
					}
					if (ParamsObject.has("telofo")) {
						CarSet.set(context, "telofo",
								ParamsObject.getString("telofo"));
						map.put("telofo", ParamsObject.getString("telofo"));
					}
					if (ParamsObject.has("telofh")) {
						CarSet.set(context, "telofh",
								ParamsObject.getString("telofh"));
						map.put("telofh", ParamsObject.getString("telofh"));
					}
					if (ParamsObject.has("nickname")) {
						CarSet.set(context, "nickname",
								ParamsObject.getString("nickname"));
						map.put("nickname", ParamsObject.getString("nickname"));
					}
					if (ParamsObject.has("tracked")) {
						map.put("tracked", ParamsObject.getInt("tracked"));
						CarSet.set(context, "tracked",
								ParamsObject.getInt("tracked"));
					}
					// vibvalue goes only into the map and is not cached.
					if (ParamsObject.has("vibvalue")) {
						map.put("vibvalue", ParamsObject.getInt("vibvalue"));
					}
					// The two timeouts are cached under SetStartTimeout and SetTryStartTimeout
					// rather than under their JSON names.
					if (ParamsObject.has("starttimeout")) {
						map.put("starttimeout", ParamsObject.getInt("starttimeout"));
						CarSet.set(context, "SetStartTimeout",
								ParamsObject.getInt("starttimeout"));
					}
					if (ParamsObject.has("trystarttimeout")) {
						map.put("trystarttimeout", ParamsObject.getInt("trystarttimeout"));
						CarSet.set(context, "SetTryStartTimeout",
								ParamsObject.getInt("trystarttimeout"));
					}
					
					
					
					JSONObject UserInfoObject = jsonObject.getJSONObject("UserInfo");
					if (UserInfoObject.has("headpic")) {
						CarSet.set(context, "headpic",
								UserInfoObject.getString("headpic"));
					}
					
					JSONObject BLEObject = jsonObject.getJSONObject("BLE");					
					if (BLEObject.has("blemode")) {
						map.put("blemode", BLEObject.getString("blemode"));
						CarSet.set(context, "blemode",
								BLEObject.getString("blemode"));
					}
					if (BLEObject.has("blename")) {
						map.put("blename", BLEObject.getString("blename"));
                        CarSet.set(context, "blename",
								BLEObject.getString("blename"));
					}
					if (BLEObject.has("blemac")) {
						map.put("blemac", BLEObject.getString("blemac"));
                        CarSet.set(context, "blemac",
								BLEObject.getString("blemac"));
					}
					if (BLEObject.has("blepw")) {
						map.put("blepw", BLEObject.getString("blepw"));
                        CarSet.set(context, "blepw",
								BLEObject.getString("blepw"));
					}
					
					// blepin is cached under BlePin; the log line records only that it arrived,
					// not its value.
					if (BLEObject.has("blepin")) {
						map.put("blepin", BLEObject.getString("blepin"));
						Log.d("Webser", "blePin received");
			        	CarSet.set(context, "BlePin",BLEObject.getString("blepin"));
					}
					
					if (BLEObject.has("blepke")) {
						map.put("blepke", BLEObject.getString("blepke"));
						CarSet.set(context, "blepke",BLEObject.getString("blepke"));
					}
					
					
					JSONObject locationObject = jsonObject.getJSONObject("Location");
					String locationString = locationObject.toString();
					// The whole Location object is cached as text under location before its
					// individual fields are read.
					CarSet.set(context, "location", locationString);
					System.out.println(locationString);
					if (locationObject.has("id")) {		
						CarSet.set(context, "id",
								locationObject.getInt("id"));
						map.put("id",locationObject.getInt("id"));
					}
					JSONObject HostParamsObject = jsonObject.getJSONObject("HostParams");
					if (HostParamsObject.has("addrofsub")) {
						CarSet.set(context, "addrofsub",
								HostParamsObject.getString("addrofsub"));
						// The value must contain a colon, because the host is cut at indexOf(":").
						// The port is fixed at 20226 whatever follows the colon; for example,
						// h:9000 connects to h on port 20226. The address is also written to the
						// static ADDROFSUB_URL, and the client is started only when that field is
						// non-empty.
						C.ADDROFSUB_URL = HostParamsObject.getString("addrofsub");
						if(!TextUtils.isEmpty(C.ADDROFSUB_URL)){
							SocketTcpClient.startClient(context, C.ADDROFSUB_URL.substring(0, C.ADDROFSUB_URL.indexOf(":")), 20226, handler);
						}
					}
					// lasthbdt arrives as yyyy-MM-dd HH:mm:ss text. It is parsed to a long and
					// passed through getCurrentTimeZoneUnixTimeFormBJTime; that number is cached,
					// and the same number, formatted in the same pattern, goes into the map.
					if (locationObject.has("lasthbdt")) {
						String lastHeartBeatData = locationObject
								.getString("lasthbdt");
			         	long long_time = TimeHelp.FormatToLong(lastHeartBeatData, "yyyy-MM-dd HH:mm:ss");
					    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
			         	String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm:ss");
						CarSet.set(context, "lasthbdt", timeUnixClient);		
						map.put("lasthbdt",time_formart);
					}
					// gpsdt is parsed to minute precision here. The raw server text goes to
					// gpsdtUnix, the converted number to gpsdtlong, and the converted text without
					// seconds to gpsdt and the map.
					if (locationObject.has("gpsdt")) {
						String gpsTime = locationObject.getString("gpsdt");
						CarSet.set(context, "gpsdtUnix", gpsTime);
						long long_time = TimeHelp.FormatToLong(gpsTime, "yyyy-MM-dd HH:mm");
					    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
				    	String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm");
						CarSet.set(context, "gpsdt", time_formart);
						CarSet.set(context, "gpsdtlong",timeUnixClient);
						map.put("gpsdt", time_formart);
					}
					if (locationObject.has("valid")) {
						CarSet.set(context, "valid",
								locationObject.getString("valid"));
						map.put("valid", locationObject.getString("valid"));
					}
					if (locationObject.has("address")) {
						CarSet.set(context, "address",
								locationObject.getString("address"));
						map.put("address", locationObject.getString("address"));
					}
					if (locationObject.has("astate")) {
						CarSet.set(context, "astate",
								locationObject.getInt("astate"));
						map.put("astate", locationObject.getInt("astate"));
					}
					if (locationObject.has("bv")) {
						CarSet.set(context, "bv",
								locationObject.getDouble("bv"));
						map.put("bv", locationObject.getDouble("bv"));
					}
					if (locationObject.has("ist")) {
						CarSet.set(context, "ist",
								locationObject.getDouble("ist"));
						map.put("ist", locationObject.getDouble("ist"));
					}
					if (locationObject.has("spd")) {
						CarSet.set(context, "spd",
								locationObject.getInt("spd"));
						map.put("spd", locationObject.getInt("spd"));
					}
					if (locationObject.has("dire")) {
						CarSet.set(context, "dire",
								locationObject.getInt("dire"));
						map.put("dire", locationObject.getInt("dire"));
					}
					if (locationObject.has("lng")) {
						CarSet.set(context, "lng",
								locationObject.getDouble("lng"));
						map.put("lng", locationObject.getDouble("lng"));
					}
					if (locationObject.has("lat")) {
						CarSet.set(context, "lat",
								locationObject.getDouble("lat"));
						map.put("lat", locationObject.getDouble("lat"));
					}
					if (locationObject.has("acc")) {
						CarSet.set(context, "acc",
								locationObject.getBoolean("acc"));
						map.put("acc", locationObject.getBoolean("acc"));
					}
					if (locationObject.has("hr")) {
						CarSet.set(context, "hr",
								locationObject.getBoolean("hr"));
						map.put("hr", locationObject.getBoolean("hr"));
					}
					if (locationObject.has("copsa")) {
						CarSet.set(context, "copsa",
								locationObject.getBoolean("copsa"));
						map.put("copsa", locationObject.getBoolean("copsa"));
					}
					if (locationObject.has("ata")) {
						CarSet.set(context, "ata",
								locationObject.getBoolean("ata"));
						map.put("ata", locationObject.getBoolean("ata"));
					}
					if (locationObject.has("osa")) {
						CarSet.set(context, "osa",
								locationObject.getBoolean("osa"));
						map.put("osa", locationObject.getBoolean("osa"));
					}
					if (locationObject.has("cla")) {
						CarSet.set(context, "cla",
								locationObject.getBoolean("cla"));
						map.put("cla", locationObject.getBoolean("cla"));
					}	
					if (locationObject.has("toosa")) {
						CarSet.set(context, "toosa",
								locationObject.getBoolean("toosa"));
						map.put("toosa", locationObject.getBoolean("toosa"));
					}
					if (locationObject.has("vba")) {
						CarSet.set(context, "vba",
								locationObject.getBoolean("vba"));
						map.put("vba", locationObject.getBoolean("vba"));
					}
					if (locationObject.has("dpa")) {
						CarSet.set(context, "dpa",
								locationObject.getBoolean("dpa"));
						map.put("dpa", locationObject.getBoolean("dpa"));
					}
					// vhlBaseState
					try {
						if (jsonObject.has("VhlBaseState")) {
							 
							 // optString returns the nested object's JSON text;
							 // VhlBaseState.cache_map turns it into map entries, and the same text
							 // is cached under vhlBaseState.
							 String vhlBaseStateString = jsonObject.optString("VhlBaseState", "{}");
							 map.putAll(VhlBaseState.cache_map(context, vhlBaseStateString));
							 CarSet.set(context, "vhlBaseState",vhlBaseStateString);
							 System.out.println(vhlBaseStateString);
							 }
					} catch (Exception e) {
					}
					//WinState
					try {
						if (jsonObject.has("WinState")) {
							 String winStateString = jsonObject.optString("WinState","{}");
							 map.putAll(WinState.cache_map(context, winStateString));
							 CarSet.set(context, "WinState",winStateString);
							 System.out.println(winStateString);
							 }
					} catch (Exception e) {
					}
					//MenuSets
					try {
						if (jsonObject.has("MenuSet")) {
							 // Strips the brackets and every space from the array text. Example:
							 // [3, 5, 8] becomes 3,5,8, and [3,5,8] gives the same result.
							 String MenuSetString = jsonObject.optString("MenuSet","[]").replace("[", "").replace("]", "").trim().replace(" ", "");
							 CarSet.set(context, "MenuSet",MenuSetString);
							 System.out.println(MenuSetString);
							 }
					} catch (Exception e) {
					}
					//AirStatus
					try {
						if (jsonObject.has("AirStatus")) {
							// The AirStatus value is passed as text to AirStatus.applyIfNewer, and
							// only a non-null result has its map merged in.
							AirStatus vo = AirStatus.applyIfNewer(context,String.valueOf(jsonObject.get("AirStatus")));
							if(vo!=null){
							map.putAll(vo.getMap());
							 }
						}
					} catch (Exception e) {
					}
					// A full parse leaves exactly one map in the list.
					list.add(map);
				}
			} else if (code == -1003) {
				datacode = context.getString(R.string.authentication_failed);
			} else if (code == -1005) {
				datacode = context.getString(R.string.password_protect_failed);
			} else if (code == 0) {
				datacode = context.getString(R.string.timeout);
			} else if (code == -10) {
				datacode = context.getString(R.string.device_sleep);
			} else if (code == -2) {
				datacode = context.getString(R.string.frequent_operation);
			} else if (code == -1001) {
				datacode = context.getString(R.string.fail_state_1001);
			} else if (code == -1010) {
				datacode = context.getString(R.string.no_tel_protect);
			} else if (code == -10) {
				datacode = "失败(-10)，设备已休眠。请用拨号控制。";
			} else if (code == -1002) {
				datacode = context
						.getString(R.string.password_verification);
			} else if (code == -1004) {
				datacode = context.getString(R.string.id_not_exist);
			} else if (code == -1) {
				datacode = context.getString(R.string.fail_state_1);
			} else if (code == -11) {
				datacode = context.getString(R.string.fail_state_11);
			}
			else if (code == -3) {
				datacode = context.getString(R.string.fail_state_3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return methodName;
	}
	/**
	 * Parses a Heartbeat reply into list and CarSet: the Location fields as in jsonToList, plus
	 * VhlBaseState, WinState and MenuSet. For other methods only Code is mapped to datacode. It
	 * also posts MainActivity.runnableUi or runnableUi2 on handler depending on acc. Location is
	 * the only required object, and the location text is cached only when gpsdt is present.
	 */
	public static String jsonToList2(Handler handler, String soapResult,
			List<Map<String, Object>> list, Context context, String methodName) {
		// Cleared first, so every path except a successful Heartbeat parse leaves the list empty.
		list.clear();
		try {
			JSONObject jsonObject = new JSONObject(soapResult);
			int code = (Integer) jsonObject.get("Code");
			if (code == 1) {
				datacode = context.getString(R.string.success_state);
				if (methodName.equals("Heartbeat")) {
					Map<String, Object> map = new HashMap<String, Object>();
					JSONObject locationObject = jsonObject
							.getJSONObject("Location");
					if (locationObject.has("id")) {
						CarSet.set(context, "id",
								locationObject.getInt("id"));
						map.put("id", locationObject.getInt("id"));
					}
					if (locationObject.has("lasthbdt")) {
						String lastHeartBeatData = locationObject
								.getString("lasthbdt");
						long long_time = TimeHelp.FormatToLong(lastHeartBeatData, "yyyy-MM-dd HH:mm:ss");
					    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
			         	String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm:ss");
						CarSet.set(context, "lasthbdt", timeUnixClient);		
						map.put("lasthbdt",time_formart);
					}
					if (locationObject.has("gpsdt")) {
						// Unlike jsonToList, the whole Location text is cached only inside this
						// gpsdt branch.
						CarSet.set(context, "location", locationObject.toString());
						String gpsTime = locationObject.getString("gpsdt");
						CarSet.set(context, "gpsdtUnix", gpsTime);
						long long_time = TimeHelp.FormatToLong(gpsTime, "yyyy-MM-dd HH:mm");
					    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
				    	String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm");
						CarSet.set(context, "gpsdt", time_formart);
						CarSet.set(context, "gpsdtlong",timeUnixClient);
						map.put("gpsdt", time_formart);
					}
					if (locationObject.has("valid")) {
						CarSet.set(context, "valid",
								locationObject.getString("valid"));
						map.put("valid", locationObject.getString("valid"));
					}
					if (locationObject.has("address")) {
						CarSet.set(context, "address",
								locationObject.getString("address"));
						map.put("address", locationObject.getString("address"));
					}
					if (locationObject.has("astate")) {
						CarSet.set(context, "astate",
								locationObject.getInt("astate"));
						map.put("astate", locationObject.getInt("astate"));
					}
					if (locationObject.has("bv")) {
						CarSet.set(context, "bv",
								locationObject.getDouble("bv"));
						map.put("bv", locationObject.getDouble("bv"));
					}
					if (locationObject.has("ist")) {
						CarSet.set(context, "ist",
								locationObject.getDouble("ist"));
						map.put("ist", locationObject.getDouble("ist"));
					}
					if (locationObject.has("spd")) {
						CarSet.set(context, "spd",
								locationObject.getInt("spd"));
						map.put("spd", locationObject.getInt("spd"));
					}
					if (locationObject.has("dire")) {
						CarSet.set(context, "dire",
								locationObject.getInt("dire"));
						map.put("dire", locationObject.getInt("dire"));
					}
					if (locationObject.has("lng")) {
						CarSet.set(context, "lng",
								locationObject.getDouble("lng"));
						map.put("lng", locationObject.getDouble("lng"));
					}
					if (locationObject.has("lat")) {
						CarSet.set(context, "lat",
								locationObject.getDouble("lat"));
						map.put("lat", locationObject.getDouble("lat"));
					}
					if (locationObject.has("acc")) {
						CarSet.set(context, "acc",
								locationObject.getBoolean("acc"));
						map.put("acc", locationObject.getBoolean("acc"));
						// acc true posts runnableUi and false posts runnableUi2; both run later on
						// the handler's thread, and neither is posted when acc is absent.
						if (locationObject.getBoolean("acc")) {
							handler.post(MainActivity.runnableUi);
						} else {
							handler.post(MainActivity.runnableUi2);
						}
					}
					if (locationObject.has("hr")) {
						CarSet.set(context, "hr",
								locationObject.getBoolean("hr"));
						map.put("hr", locationObject.getBoolean("hr"));
					}
					if (locationObject.has("copsa")) {
						CarSet.set(context, "copsa",
								locationObject.getBoolean("copsa"));
						map.put("copsa", locationObject.getBoolean("copsa"));
					}
					if (locationObject.has("ata")) {
						CarSet.set(context, "ata",
								locationObject.getBoolean("ata"));
						map.put("ata", locationObject.getBoolean("ata"));
					}
					if (locationObject.has("osa")) {
						CarSet.set(context, "osa",
								locationObject.getBoolean("osa"));
						map.put("osa", locationObject.getBoolean("osa"));
					}
					if (locationObject.has("cla")) {
						CarSet.set(context, "cla",
								locationObject.getBoolean("cla"));
						map.put("cla", locationObject.getBoolean("cla"));
					}
					if (locationObject.has("toosa")) {
						CarSet.set(context, "toosa",
								locationObject.getBoolean("toosa"));
						map.put("toosa", locationObject.getBoolean("toosa"));
					}
					if (locationObject.has("vba")) {
						CarSet.set(context, "vba",
								locationObject.getBoolean("vba"));
						map.put("vba", locationObject.getBoolean("vba"));
					}
					if (locationObject.has("dpa")) {
						CarSet.set(context, "dpa",
								locationObject.getBoolean("dpa"));
						map.put("dpa", locationObject.getBoolean("dpa"));
					}
					// vhlBaseState
					try {
						if (jsonObject.has("VhlBaseState")) {
							 
							 String vhlBaseStateString = jsonObject.optString("VhlBaseState", "{}");
							 map.putAll(VhlBaseState.cache_map(context, vhlBaseStateString));
							 CarSet.set(context, "vhlBaseState",vhlBaseStateString);
							 System.out.println(vhlBaseStateString);
							 }
					} catch (Exception e) {
					}
					//WinState
					try {
						if (jsonObject.has("WinState")) {
							 String winStateString = jsonObject.optString("WinState","{}");
							 map.putAll(WinState.cache_map(context, winStateString));
							 CarSet.set(context, "WinState",winStateString);
							 System.out.println(winStateString);
							 }
					} catch (Exception e) {
					}
					//MenuSets
					try {
						if (jsonObject.has("MenuSet")) {
							 String MenuSetString = jsonObject.optString("MenuSet","[]").replace("[", "").replace("]", "").trim().replace(" ", "");
							 CarSet.set(context, "MenuSet",MenuSetString);
							 System.out.println(MenuSetString);
							 }
					} catch (Exception e) {
					}
					// One map per heartbeat; it is added even when some optional sections failed
					// above.
					list.add(map);
					
				}
			} else if (code == -1003) {
				datacode = context.getString(R.string.authentication_failed);
			} else if (code == 0) {
				datacode = context.getString(R.string.timeout);
			} else if (code == -10) {
				datacode = context.getString(R.string.device_sleep);
			} else if (code == -2) {
				datacode = context.getString(R.string.frequent_operation);
			} else if (code == -1001) {
				datacode = context.getString(R.string.fail_state_1001);
			} else if (code == -1002) {
				datacode = context
						.getString(R.string.password_verification);
			} else if (code == -1004) {
				datacode = context.getString(R.string.id_not_exist);
			} else if (code == -1005) {
				datacode = context.getString(R.string.password_protect_failed);
			}else if (code == -1) {
				datacode = context.getString(R.string.fail_state_1);
			}else if (code == -11) {
				datacode = context.getString(R.string.fail_state_11);
			}else if (code == -3) {
				datacode = context.getString(R.string.fail_state_3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return methodName;
	}
	
	/**
	 * Handles the update-check reply. On Code 1 it caches VerCode, VerName, Content (as
	 * updateContent) and MyUrl when present, sets the update flag, and sends an empty message
	 * whose what is the static msg. Other codes only set datacode and send nothing.
	 */
	public static String jsonToList4(Handler handler, String soapResult,
			List<Map<String, Object>> list, Context context, String methodName) {
		list.clear();
		try {
			JSONObject jsonObject = new JSONObject(soapResult);
			int code = (Integer) jsonObject.get("Code");
			if (code == 1) {
				// msg is set to 1 up front and lowered to 0 below when MyUrl is absent.
				msg = 1;
				datacode = context.getString(R.string.success_state);
				if (jsonObject.has("VerCode")) {
					CarSet.set(context, "VerCode", (Integer)jsonObject.get("VerCode"));
				}
                if (jsonObject.has("VerName")) {
					CarSet.set(context, "VerName", (String)jsonObject.get("VerName"));
				}
                if (jsonObject.has("Content")) {
					CarSet.set(context, "updateContent", (String)jsonObject.get("Content"));
				}	
                // MyUrl decides the outcome. If it is present, update becomes true and what 1 is
                // sent; if it is absent, update becomes false and what 0 is sent. Example: a Code
                // 1 reply with VerCode but no MyUrl caches VerCode and sends 0.
                if (jsonObject.has("MyUrl")) {
					CarSet.set(context, "MyUrl", (String)jsonObject.get("MyUrl"));
					CarSet.set(context, "update", true);
				}
                else {
                	CarSet.set(context, "update", false);
                	msg =0;
                }
                handler.sendEmptyMessage(msg);
			} else if (code == -1003) {
				datacode = context.getString(R.string.authentication_failed);
			} else if (code == 0) {
				datacode = context.getString(R.string.timeout);
			} else if (code == -10) {
				datacode = context.getString(R.string.device_sleep);
			} else if (code == -2) {
				datacode = context.getString(R.string.frequent_operation);
			} else if (code == -1001) {
				datacode = context.getString(R.string.fail_state_1001);
			} else if (code == -1002) {
				datacode = context.getString(R.string.password_verification);
			} else if (code == -1004) {
				datacode = context.getString(R.string.id_not_exist);
			} else if (code == -1005) {
				datacode = context.getString(R.string.password_protect_failed);
			}else if (code == -1) {
				datacode = context.getString(R.string.fail_state_1);
			}else if (code == -11) {
				datacode = context.getString(R.string.fail_state_11);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return methodName;
	}
	
	/**
	 * Turns a Tracks array into one map per point, with lng, lat, gpsdt, bv, ist, spd and dire
	 * where present. The list is cleared first. A point that fails to parse is printed and left
	 * out while the rest are kept, so the list can end up shorter than the array.
	 */
	public static void jsonToList3(List<Map<String, Object>> list,
			JSONArray jsonArray) {
		list.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Map<String, Object> map3 = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("lng")) {
					map3.put("lng", jsonObject.getDouble("lng"));
				}
				if (jsonObject.has("lat")) {
					map3.put("lat", jsonObject.getDouble("lat"));
				}
				if (jsonObject.has("gpsdt")) {
					//转时间戳
					String time = jsonObject.getString("gpsdt");
					// Track times carry seconds, unlike the minute-precision gpsdt of the
					// heartbeat parsers.
					long long_time = TimeHelp.FormatToLong(time, "yyyy-MM-dd HH:mm:ss");
				    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
				    String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm:ss");
					map3.put("gpsdt", time_formart);
					
				}
				if (jsonObject.has("bv")) {
					map3.put("bv", jsonObject.getDouble("bv"));
				}
				if (jsonObject.has("ist")) {
					map3.put("ist", jsonObject.getDouble("ist"));
				}
				if (jsonObject.has("spd")) {
					map3.put("spd", jsonObject.getInt("spd"));
				}
				if (jsonObject.has("dire")) {
					map3.put("dire", jsonObject.getInt("dire"));
				}
				list.add(map3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Alarm-record version of jsonToList3 with the same clearing and skip-on-error rules. lat and
	 * lng are stored as strings here, not doubles, and aset is stored as the JSONArray itself, so
	 * readers of the map must cast to those types.
	 */
	public static void jsonToList5(List<Map<String, Object>> list,
			JSONArray jsonArray) {
		list.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Map<String, Object> map3 = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("acc")) {
					map3.put("acc", jsonObject.getBoolean("acc"));
				}
				if (jsonObject.has("address")) {
					map3.put("address", jsonObject.getString("address"));
				}
				if (jsonObject.has("aset")) {
					map3.put("aset", jsonObject.getJSONArray("aset"));
				}
				if (jsonObject.has("dire")) {
					map3.put("dire", jsonObject.getInt("dire"));
				}
				if (jsonObject.has("gpsdt")) {
					String time = jsonObject.getString("gpsdt");
					long long_time = TimeHelp.FormatToLong(time, "yyyy-MM-dd HH:mm:ss");
				    long timeUnixClient=DateUtil.getCurrentTimeZoneUnixTimeFormBJTime(long_time);
				    String time_formart = DateUtil.formatUnixTime(timeUnixClient, "yyyy-MM-dd HH:mm:ss");
					map3.put("gpsdt", time_formart);
				}
				if (jsonObject.has("id")) {
					map3.put("id", jsonObject.getInt("id"));
				}
				if (jsonObject.has("lat")) {
					map3.put("lat", jsonObject.getString("lat"));
				}
				if (jsonObject.has("lng")) {
					map3.put("lng", jsonObject.getString("lng"));
				}
				if (jsonObject.has("spd")) {
					map3.put("spd", jsonObject.getInt("spd"));
				}
				list.add(map3);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Builds one map per brand, with brandid, name, ename and logo where present, following the
	 * same clearing and skip-on-error rules as jsonToList3.
	 */
	public static void jsonToList6(List<Map<String, Object>> list,
			JSONArray jsonArray) {
		list.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			try {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				if (jsonObject.has("brandid")) {
					map.put("brandid", jsonObject.getInt("brandid"));
				}
				if (jsonObject.has("name")) {
					map.put("name", jsonObject.getString("name"));
				}
				if (jsonObject.has("ename")) {
					map.put("ename", jsonObject.getString("ename"));
				}
				if (jsonObject.has("logo")) {
					map.put("logo", jsonObject.getString("logo"));
				}
				list.add(map);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Localized text for the last parsed Code. DetailData and the jsonToList parsers write it, the
	 * call methods read it right after, and every worker thread in this class shares it.
	 */
	static String datacode = null;
	static int code = 0;
	/**
	 * Extra results of the last DetailData run; only that method fills them, and only from a Code
	 * 1 reply.
	 */
	static String question = null;
	static String passwordcode = null;
	static int idcode = 0;

	/**
	 * Reads Code from a JSON reply into datacode and, on Code 1, at most one of Question, Id or
	 * Password, checked in that order. A reply that is not JSON or that lacks Code is printed and
	 * leaves datacode unchanged. Codes without a branch, such as -3, also leave datacode
	 * unchanged; callComfortService clears the field beforehand so it can detect that case.
	 */
	public static void DetailData(String data,int type,Handler handler, Context context) {
		if (data != null) {
			// 只取本次回复中的密保问题、id、密码，不沿用上一次的
			question = null;
			idcode = 0;
			passwordcode = null;
			try {
                JSONObject jsonObject = new JSONObject(data);
                int code = (Integer) jsonObject.get("Code");
                if (code == 1) {
                datacode = context.getString(R.string.success_state);
                	// Because this is an else-if chain, a reply carrying both Question and Id
                	// yields only question, and idcode stays 0.
                	if(jsonObject.has("Question")){
                	question = (String)jsonObject.get("Question");
            	  }
            	  else if (jsonObject.has("Id")){
            		idcode = (Integer)jsonObject.get("Id");
            	  }
            	  else if (jsonObject.has("Password")){
            		passwordcode = (String)jsonObject.get("Password");
            	  }
                } 
                else if (code == -1003) {
                	datacode = context.getString(R.string.authentication_failed);
                } else if (code == 0) {
                	datacode = context.getString(R.string.timeout);
                } else if (code == -10) {
                	datacode = context.getString(R.string.device_sleep);
                } else if (code == -2) {
                	datacode = context.getString(R.string.frequent_operation);
                } else if (code == -1001) {
                	datacode = context.getString(R.string.fail_state_1001);
                } else if (code == -1002) {
                	datacode = context
                			.getString(R.string.password_verification);
                } else if (code == -1004) {
                	datacode = context.getString(R.string.id_not_exist);
                } else if (code == -1005) {
                	datacode = context.getString(R.string.password_protect_failed);
                }else if (code == -1) {
                	datacode = context.getString(R.string.fail_state_1);
                }else if (code == -11) {
                	datacode = context.getString(R.string.fail_state_11);
                }else if (code ==-1010) {
                	datacode = context.getString(R.string.no_tel_protect);
                }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Callback contract that receives the raw SoapObject result of a call.
	 */
	public interface WebServiceCallBack {
		public void callBack(SoapObject result);
	}

	/**
	 * Comfort parameter calls, with a 20000 ms transport timeout. SetComfortParam sends
	 * MSG_COMFORT_EXECUTING before the request, and MSG_COMFORT_FAIL when no result or no return
	 * text arrives. GetLastComfortData gets MSG_GET_COMFORT with the raw reply, and any other
	 * method gets MSG_SET_COMFORT with the DetailData text. Failures of methods other than
	 * SetComfortParam send nothing, and with a null handler the call still runs but nothing is
	 * reported.
	 */
	public static void callComfortService(final String WEB_SERVER_URL, final String methodName,
			final JSONObject Key, final Handler handler, final Context context) {
		// 创建HttpTransportSE对象，传递WebService服务器地址
		final HttpTransportSE httpTransportSE = new HttpTransportSE(
				WEB_SERVER_URL, 20000);
		SoapObject soapObject = new SoapObject("urn:MyYayaIntf-IMyYaya", methodName);
		soapObject.addProperty("AData", Key.toString());
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.setOutputSoapObject(soapObject);
		envelope.dotNet = true;
		httpTransportSE.debug = true;
		
		new Thread() {
			
			@Override
			public void run() {
				// No Looper is prepared on this thread; it only sends messages through handler.
				SoapObject resultSoapObject = null;

				try {
					if("SetComfortParam".equals(methodName)){
						if(handler!=null){
							handler.sendEmptyMessage(MSG_COMFORT_EXECUTING);
						}
					}
					httpTransportSE.call("urn:MyYayaIntf-IMyYaya#"+methodName, envelope);
					if (envelope.getResponse() != null) {
						// 获取服务器响应返回的SoapObject
						resultSoapObject = (SoapObject) envelope.bodyIn;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(handler!=null){
				
					if (resultSoapObject == null) {
						if("SetComfortParam".equals(methodName)){
							handler.sendEmptyMessage(MSG_COMFORT_FAIL);
						}
					}else{
						// 解析服务器响应的SOAP消息
						String requestString = (String) resultSoapObject.getProperty("return");
						LogUtils.d("WebServiceUtils.callComfortService()|methodName="+methodName+"|param="+Key+"|return"+requestString);
						if (requestString != null) {
							Message msg = handler.obtainMessage();
							if("GetLastComfortData".equals(methodName)){
								msg.what = MSG_GET_COMFORT;
								msg.obj = requestString;
								
							}else{
								// Cleared so that a Code DetailData does not map stays null and is
								// shown as the generic failure text. Example: Code -3 leaves
								// datacode null, so obj becomes fail_state_1's text, while Code 1
								// gives success_state's text.
								datacode = null;
								DetailData(requestString, 1,handler, context);
								msg.what = MSG_SET_COMFORT;
								msg.obj = datacode==null?context.getString(R.string.fail_state_1):datacode;
							}
							handler.sendMessage(msg);
							
						}else{
							if("SetComfortParam".equals(methodName)){
								handler.sendEmptyMessage(MSG_COMFORT_FAIL);
							}
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Must be called from a thread that has no Looper yet, because Looper.prepare throws when the
	 * thread already has one, as the main thread does.
	 */
	public static void ToastTheContent(String content, Context context) {
		/**
		 * 解决no thread
		 * 
		 * 1、既然是在线程里操作界面，那我们就要模仿android系统的方法，在更新界面的时候先调用一个Looper.prepare()
		 * ，再在更新完界面以后调用一次Looper.loop()。
		 * 
		 * 2、当代码运行到Looper.loop()时，会进入一个死循环中并将当前线程阻塞住，Looper.loop()下面的代码不被执行，
		 * 直到我们调用该Looper的quit()方法后才会跳出这个死循环。
		 * 
		 * 3、在多线程中，我们要将界面更新部分添加到Looper.prepare()
		 * 与Looper.loop()之间。
		 */
		Looper.prepare();
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		Looper.loop();

	}


	
}
