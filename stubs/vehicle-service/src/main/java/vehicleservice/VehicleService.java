/*
 * A stand-in for the vehicle service the app talks to. It is NOT the real service: a small
 * plain-Java program with an in-memory State (see State.seed for the seed accounts) that lets
 * the app's own code run on one machine.
 *
 * - HTTP (com.sun.net.httpserver) on 127.0.0.1:<httpPort>: SOAP 1.1 at /soap/IMyYaya[/],
 *   /soap/IOtherToken and /soap/IMyYayaPush. The method is the local name of Body's first child,
 *   its AData text is the JSON request; the answer is <NS1:<Method>Response><return
 *   xsi:type="xsd:string">JSON</return>, with an integer Code (1 success, -1002 wrong password,
 *   -1004 unknown id, ...). GET /Res/... answers a small generated PNG (avatars, brand logos).
 * - TCP on 127.0.0.1:<tcpPort>: UTF-8 JSON messages ended by "\r". {"Cmd":769,...} logs a
 *   connection in (answer {"Cmd":768,"SubCmd":769,"Result":1|0}); {"Cmd":0} is the heartbeat.
 *   When a vehicle changes, {"Cmd":0,"VhlBaseState":{..},"Location":{..},"AirStatus":{..}}
 *   goes to its account's logged-in connections.
 *
 * Start: java -cp <classes>:<gson.jar> vehicleservice.VehicleService  (ports 8080 and 20226).
 * The app names hosts (login.example, my.vehicle-service.example); point them at 127.0.0.1
 * with a hosts file (-Djdk.net.hosts.file) on the app's side.
 */
package vehicleservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Serves the app's SOAP calls and TCP push link from one in-memory State on loopback. soap()
 * unwraps the envelope, then handle() runs the named method while holding the State's monitor and
 * turns a Fail into a bare Code reply. Any status push that a method asks for is queued on the
 * single worker thread after the lock is released, so pushes, login answers and delayed steps go
 * out one at a time in the order they were queued. Sessions read "\r"-ended JSON and become tied
 * to an account after a Cmd 769 login; a session leaves the shared list when it closes or a write
 * fails. changeVehicle, raiseAlarm and push let tests alter a vehicle and notify that account's
 * connections, and stop() closes the listeners, the sessions and both thread pools.
 */
public class VehicleService {

	static final ZoneId BEIJING = ZoneId.of("Asia/Shanghai");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter END_TIME = DateTimeFormatter.ofPattern("yyyy-M-d H:m[:s]");
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final State state;
	private final HttpServer http;
	private final ServerSocket tcp;
	private final ExecutorService httpThreads = Executors.newCachedThreadPool(VehicleService::daemon);
	/** Pushes, login answers and delayed steps, one at a time. */
	private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(VehicleService::daemon);
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private final Random random = new Random();

	private VehicleService(int httpPort, int tcpPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		try {
			tcp = new ServerSocket(tcpPort, 50, local);
		} catch (IOException e) {
			http.stop(0);
			throw e;
		}
		int port = http.getAddress().getPort();
		state = State.seed(System.currentTimeMillis(), "my.vehicle-service.example:" + port,
				"http://my.vehicle-service.example:" + port + "/Res/");
		http.createContext("/soap/", this::soap);
		http.createContext("/Res/", this::image);
		http.setExecutor(httpThreads);
	}

	/** Starts the stand-in on 127.0.0.1 (port 0 picks a free port). */
	public static VehicleService start(int httpPort, int tcpPort) throws IOException {
		VehicleService service = new VehicleService(httpPort, tcpPort);
		service.http.start();
		Thread accept = daemon(service::acceptLoop);
		accept.setName("vehicle-service-tcp");
		accept.start();
		return service;
	}

	public void stop() {
		http.stop(0);
		try {
			tcp.close();
		} catch (IOException e) {
			// closing anyway
		}
		for (Session s : sessions) {
			s.close();
		}
		worker.shutdownNow();
		httpThreads.shutdownNow();
	}

	public State state() {
		return state;
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	/** Changes a vehicle as the car would report it, then pushes its status to the app. */
	public void changeVehicle(int id, Consumer<State.Vehicle> change) {
		synchronized (state) {
			State.Vehicle v = state.account(id).vehicle;
			double lat = v.lat;
			double lng = v.lng;
			change.accept(v);
			if (v.lat != lat || v.lng != lng) {
				v.gpsdt = System.currentTimeMillis();
				v.tracks.add(new State.TrackPoint(v.gpsdt, v.lat, v.lng, v.spd, v.dire, v.bv, v.ist));
			}
		}
		push(id);
	}

	/** Records an alarm (codes 1 help .. 8 displacement), raises its flag and pushes. */
	public void raiseAlarm(int id, int... codes) {
		synchronized (state) {
			State.Vehicle v = state.account(id).vehicle;
			State.AlarmRecord r = alarmRecord(v);
			for (int code : codes) {
				r.aset.add(code);
				switch (code) {
				case 2:
					v.copsa = true;
					break;
				case 3:
					v.ata = true;
					break;
				case 4:
					v.osa = true;
					break;
				case 5:
					v.cla = true;
					break;
				case 6:
					v.toosa = true;
					break;
				case 7:
					v.vba = true;
					break;
				case 8:
					v.dpa = true;
					break;
				default:
					break;
				}
			}
		}
		push(id);
	}

	/** Sends the vehicle's status to every connection logged in with this account. */
	public void push(int id) {
		worker.execute(() -> {
			String message;
			synchronized (state) {
				State.Account a = state.account(id);
				if (a == null) {
					return;
				}
				message = pushMessage(a);
			}
			for (Session s : sessions) {
				if (s.accountId == id) {
					s.send(message);
				}
			}
		});
	}

	public static void main(String[] args) throws Exception {
		VehicleService service = start(8080, 20226);
		System.out.println("vehicle-service stand-in: SOAP on http://127.0.0.1:" + service.httpPort()
				+ "/soap/IMyYaya/, push link on 127.0.0.1:" + service.tcpPort());
		new CountDownLatch(1).await();
	}

	// ---------------------------------------------------------------- SOAP over HTTP

	private void soap(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			String namespace;
			switch (path) {
			case "/soap/IMyYaya":
				namespace = "urn:MyYayaIntf-IMyYaya";
				break;
			case "/soap/IOtherToken":
				namespace = "urn:OtherTokenIntf-IOtherToken";
				break;
			case "/soap/IMyYayaPush":
				namespace = "urn:MyYayaPushIntf-IMyYayaPush";
				break;
			default:
				reply(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				reply(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String method;
			String adata;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newDefaultInstance();
				f.setNamespaceAware(true);
				f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				DocumentBuilder b = f.newDocumentBuilder();
				b.setErrorHandler(new DefaultHandler());
				Document doc = b.parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
				Element body = child(doc.getDocumentElement(), "Body");
				Element call = body == null ? null : child(body, null);
				if (call == null) {
					throw new IllegalArgumentException("no method element in the Body");
				}
				method = call.getLocalName();
				Element data = child(call, "AData");
				adata = data == null ? "" : data.getTextContent();
			} catch (Exception e) {
				fault(ex, "SOAP-ENV:Client", "bad request: " + e);
				return;
			}
			JsonObject answer;
			try {
				answer = handle(method, JsonParser.parseString(adata).getAsJsonObject());
			} catch (RuntimeException e) {
				answer = code(-1001);
			}
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\""
					+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
					+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
					+ " xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ "<SOAP-ENV:Body SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
					+ "<NS1:" + method + "Response xmlns:NS1=\"" + namespace + "\">"
					+ "<return xsi:type=\"xsd:string\">" + escape(answer.toString()) + "</return>"
					+ "</NS1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
			reply(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The first child element with this local name (any name when null), or null. */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private void fault(HttpExchange ex, String code, String text) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
				+ "<faultcode>" + code + "</faultcode><faultstring>" + escape(text) + "</faultstring>"
				+ "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>";
		reply(ex, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---------------------------------------------------------------- web methods

	/** A failed call: the reply is just {"Code":code}. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	JsonObject handle(String method, JsonObject a) {
		int pushId = 0;
		JsonObject answer;
		synchronized (state) {
			state.calls.add(method);
			try {
				State.Account acc;
				State.Vehicle v;
				switch (method) {
				case "Login":
				case "Login2":
				case "LoginisTimer":
					acc = a.has("TelNo") ? state.accountByPhone(str(a, "TelNo")) : state.account(integer(a, "Id"));
					if (acc == null) {
						throw new Fail(-1004);
					}
					if (!acc.password.equals(str(a, "Password"))) {
						throw new Fail(-1002);
					}
					answer = loginAnswer(acc);
					break;
				case "Heartbeat":
					acc = auth(a);
					answer = ok();
					answer.add("Location", location(acc));
					answer.add("VhlBaseState", vhlBaseState(acc.vehicle));
					answer.add("WinState", winState(acc.vehicle));
					answer.add("MenuSet", ints(acc.menuSet));
					break;
				case "CheckVerCodeForAndroid":
					answer = ok();
					answer.addProperty("VerCode", state.verCode);
					answer.addProperty("VerName", state.verName);
					answer.addProperty("Content", state.updateContent);
					if (integer(a, "VerCode") < state.verCode) {
						answer.addProperty("MyUrl", state.updateUrl);
					}
					break;
				case "GetNotice":
					auth(a);
					answer = ok();
					JsonObject notice = new JsonObject();
					notice.addProperty("title", state.notice.title);
					notice.addProperty("note", state.notice.note);
					notice.addProperty("link", state.notice.link);
					answer.add("Notice", notice);
					break;

				// remote commands
				case "SetSecurityOn":
					v = command(a, 1111, method);
					v.astate = 1;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "SetSecurityOff":
					v = command(a, 1112, method);
					v.astate = 0;
					v.ata = false;
					v.vba = false;
					v.dpa = false;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "SeekVehicle":
					command(a, 1113, method);
					answer = ok();
					break;
				case "SetEngineStart":
					v = command(a, 1114, method + " " + integer(a, "Param") + " " + integer(a, "Param1"));
					if (v.immobilized) {
						throw new Fail(-1);
					}
					v.acc = true;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "SetEngineStall":
					v = command(a, 1115, method);
					v.acc = false;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "OpenTailbox":
					v = command(a, 1116, method);
					v.tailbox = true;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "LiftupWindow":
					v = command(a, 1117, method);
					v.winfl = 0;
					v.winfr = 0;
					v.winrl = 0;
					v.winrr = 0;
					v.dormer = 0;
					pushId = integer(a, "Id");
					answer = ok();
					break;
				case "OpenMiddledoor": {
					int door = integer(a, "Door");
					if (door < 0 || door > 2) {
						throw new Fail(-1001);
					}
					v = command(a, new int[] { 1118, 1311, 1312 }[door], method + " " + door);
					if (door == 0) {
						v.middledoor = true;
					} else if (door == 1) {
						v.middledoorl = true;
					} else {
						v.middledoorr = true;
					}
					answer = ok();
					break;
				}
				case "SendTtCmd": {
					String cmd = str(a, "Cmd");
					if ("FORCE IMMOBILIZE".equals(cmd)) {
						v = command(a, 1107, method + " " + cmd);
						v.immobilized = true;
						v.acc = false;
					} else if ("CANCEL IMMOBILIZE".equals(cmd)) {
						v = command(a, 1108, method + " " + cmd);
						v.immobilized = false;
					} else {
						throw new Fail(-1001);
					}
					pushId = integer(a, "Id");
					answer = ok();
					break;
				}
				case "ForceRestart":
					acc = auth(a);
					if (!String.valueOf(acc.classId).equals(str(a, "ClassId"))) {
						throw new Fail(-1);
					}
					online(acc).commands.add(method);
					answer = ok();
					break;
				case "AskForHelp": {
					v = command(a, 1302, method);
					acc = state.account(integer(a, "Id"));
					State.AlarmRecord r = alarmRecord(v);
					r.aset.add(1);
					String text = acc.nickname + "(" + acc.id + ") 请求救援，位置：" + v.address;
					state.smsSent.add(new State.Sms(str(a, "TelofO"), text));
					state.smsSent.add(new State.Sms(str(a, "TelofH"), text));
					answer = ok();
					break;
				}
				case "GetBalanceOfSIM": {
					acc = auth(a);
					JsonObject result = new JsonObject();
					if (str(a, "TelNo").equals(acc.telofd)) {
						result.addProperty("errorMessage", "");
						result.addProperty("resultCode", 0);
						result.addProperty("availBalance", acc.simBalance);
					} else {
						result.addProperty("errorMessage", "号码不是本设备的SIM卡");
						result.addProperty("resultCode", 1002);
					}
					result.addProperty("linkCharge", "http://pay.vehicle-service.example/recharge?tel=" + acc.telofd);
					answer = ok();
					answer.add("Result", result);
					break;
				}

				// settings
				case "ModifyPassword":
					auth(a).password = str(a, "NewPassword");
					answer = ok();
					break;
				case "SetTelNoOfOwners":
					auth(a).telofo = str(a, "TelNo");
					answer = ok();
					break;
				case "SetTelNoOfHelp":
					auth(a).telofh = str(a, "TelNo");
					answer = ok();
					break;
				case "GetTelNoOfOwners":
					acc = auth(a);
					answer = ok();
					answer.addProperty("TelNo", acc.telofo);
					break;
				case "GetTelNoOfHelp":
					acc = auth(a);
					answer = ok();
					answer.addProperty("TelNo", acc.telofh);
					break;
				case "SetNickname":
					auth(a).nickname = str(a, "Nickname");
					answer = ok();
					break;
				case "SaveTelOfDevice":
					auth(a).telofd = str(a, "TelNo");
					answer = ok();
					break;
				case "SetStartTimeout":
					auth(a).starttimeout = integer(a, "Timeout");
					answer = ok();
					break;
				case "SetTryStartTimeout":
					auth(a).trystarttimeout = integer(a, "Timeout");
					answer = ok();
					break;
				case "SetVibValue":
					auth(a).vibvalue = integer(a, "VibValue");
					answer = ok();
					break;
				case "SetPasswordSafetyQA":
					acc = auth(a);
					acc.question = str(a, "Question");
					acc.answer = str(a, "Answer");
					answer = ok();
					break;
				case "SetBlePkeCode": {
					int pke = integer(a, "Code");
					if (pke != 0 && pke != 1) {
						throw new Fail(-1001);
					}
					auth(a).blepke = String.valueOf(pke);
					answer = ok();
					break;
				}
				case "ResetBlePinCode":
					acc = auth(a);
					online(acc);
					acc.blepin = String.format("%06d", random.nextInt(1_000_000));
					answer = ok();
					answer.addProperty("BlePin", acc.blepin);
					break;
				case "SetBrandOfVhl": {
					acc = auth(a);
					int brandId = integer(a, "BrandId");
					if (state.brands.stream().noneMatch(br -> br.brandid == brandId)) {
						throw new Fail(-1);
					}
					acc.brandId = brandId;
					answer = ok();
					break;
				}
				case "SetHeadPortrait":
					auth(a).headpic = str(a, "HeadPic");
					answer = ok();
					break;

				// password recovery
				case "GetPasswordSafetyQuestion":
					acc = known(integer(a, "Id"));
					answer = ok();
					answer.addProperty("Question", acc.question);
					break;
				case "RestorePassword":
					acc = known(integer(a, "Id"));
					if (acc.question.isEmpty() || !acc.question.equals(str(a, "Question"))
							|| !acc.answer.equals(str(a, "Answer"))) {
						throw new Fail(-1005);
					}
					state.smsSent.add(new State.Sms(acc.phone, "您的密码为：" + acc.password));
					answer = ok();
					break;
				case "GetVerificationCodeSms":
					acc = state.accountByPhone(str(a, "TelNo"));
					if (acc == null) {
						throw new Fail(-1010);
					}
					acc.smsCode = String.format("%06d", random.nextInt(1_000_000));
					state.smsSent.add(new State.Sms(acc.phone, "验证码：" + acc.smsCode));
					answer = ok();
					answer.addProperty("Id", acc.id);
					break;
				case "RestorePasswordSms":
					acc = known(integer(a, "Id"));
					if (acc.smsCode == null || !acc.smsCode.equals(str(a, "VCode"))) {
						throw new Fail(-1);
					}
					acc.smsCode = null;
					answer = ok();
					answer.addProperty("Password", acc.password);
					break;

				// tracks, alarms, brands, combined commands
				case "LoadSimpleTracks":
				case "LoadFullTracks": {
					acc = auth(a);
					long end = parseEndTime(str(a, "EndTime"));
					long start = end - integer(a, "Hour") * 3600_000L;
					JsonArray tracks = new JsonArray();
					for (State.TrackPoint p : acc.vehicle.tracks) {
						if (p.time > start && p.time <= end) {
							JsonObject o = new JsonObject();
							o.addProperty("lng", p.lng);
							o.addProperty("lat", p.lat);
							o.addProperty("gpsdt", time(p.time));
							o.addProperty("bv", p.bv);
							o.addProperty("ist", p.ist);
							o.addProperty("spd", p.spd);
							o.addProperty("dire", p.dire);
							tracks.add(o);
						}
					}
					answer = ok();
					answer.add("Tracks", tracks);
					break;
				}
				case "LoadLastAlarmRcds": {
					acc = auth(a);
					int count = integer(a, "Count");
					JsonArray list = new JsonArray();
					List<State.AlarmRecord> alarms = acc.vehicle.alarms;
					for (int i = alarms.size() - 1; i >= 0 && list.size() < count; i--) {
						State.AlarmRecord r = alarms.get(i);
						JsonObject o = new JsonObject();
						o.addProperty("id", r.id);
						o.addProperty("gpsdt", time(r.time));
						o.add("aset", ints(r.aset));
						o.addProperty("acc", r.acc);
						o.addProperty("address", r.address);
						o.addProperty("lat", r.lat);
						o.addProperty("lng", r.lng);
						o.addProperty("spd", r.spd);
						o.addProperty("dire", r.dire);
						list.add(o);
					}
					answer = ok();
					answer.add("AlarmRcds", list);
					break;
				}
				case "LoadBrands": {
					auth(a);
					JsonArray brands = new JsonArray();
					for (State.Brand br : state.brands) {
						JsonObject o = new JsonObject();
						o.addProperty("brandid", br.brandid);
						o.addProperty("name", br.name);
						o.addProperty("ename", br.ename);
						o.addProperty("logo", br.logo);
						brands.add(o);
					}
					answer = ok();
					answer.addProperty("LogoDir", state.logoDir);
					answer.add("Brands", brands);
					break;
				}
				case "LoadComRemoteCtrls": {
					acc = auth(a);
					JsonArray items = new JsonArray();
					for (State.ComCtrl c : acc.comCtrls) {
						items.add(comCtrl(c));
					}
					answer = ok();
					answer.add("Items", items);
					break;
				}
				case "AddComRemoteCtrl": {
					acc = auth(a);
					JsonObject item = a.getAsJsonObject("Item");
					String cmds = str(item, "cmds");
					if (!cmds.matches("1[67](-1[67])*|\\*-1[67]-([1-9]|1[0-5])")) {
						throw new Fail(-1001);
					}
					State.ComCtrl c = new State.ComCtrl(state.nextComId++, str(item, "name"), cmds);
					acc.comCtrls.add(c);
					answer = ok();
					answer.add("Item", comCtrl(c));
					break;
				}
				case "ComRemoteCtrl": {
					v = command(a, 1200, method + " " + integer(a, "ComId"));
					final int id = integer(a, "Id");
					State.ComCtrl c = comCtrl(state.account(id), integer(a, "ComId"));
					if (c.cmds.startsWith("*-")) {
						String[] parts = c.cmds.split("-");
						int step = Integer.parseInt(parts[1]);
						worker.schedule(() -> {
							synchronized (state) {
								state.account(id).vehicle.astate = step == 17 ? 1 : 0;
							}
							push(id);
						}, Integer.parseInt(parts[2]), TimeUnit.SECONDS);
					} else {
						for (String step : c.cmds.split("-")) {
							v.astate = "17".equals(step) ? 1 : 0;
						}
						pushId = id;
					}
					answer = ok();
					break;
				}
				case "DeleteComRemoteCtrl":
					acc = auth(a);
					acc.comCtrls.remove(comCtrl(acc, integer(a, "ComId")));
					answer = ok();
					break;

				// air conditioning
				case "SetComfortParam": {
					acc = auth(a);
					v = online(acc);
					if (acc.airProCode <= 0 || !v.acc) {
						throw new Fail(-1);
					}
					int pm = integer(a, "PmId");
					double param = a.get("Param").getAsDouble();
					State.Comfort c = v.comfort;
					switch (pm) {
					case 0:
						c.aswitch = 0;
						break;
					case 1:
						c.aswitch = 1;
						c.aauto = (int) param;
						break;
					case 2:
						c.aswitch = 1;
						c.ac = (int) param;
						break;
					case 3:
						c.acycle = (int) param;
						break;
					case 4:
						c.aswitch = 1;
						c.aauto = 0;
						c.wsgear = (int) param;
						break;
					case 7:
						c.lztemp = param;
						c.rztemp = param;
						break;
					case 10:
						c.lshgear = (int) param;
						c.rshgear = (int) param;
						break;
					default:
						throw new Fail(-1001);
					}
					c.sysid++;
					c.systime = Math.max(System.currentTimeMillis(), c.systime + 1000);
					v.commands.add(method + " " + pm + " " + a.get("Param"));
					pushId = acc.id;
					answer = ok();
					break;
				}
				case "GetLastComfortData":
					acc = auth(a);
					answer = ok();
					answer.add("AirStatus", airStatus(acc.vehicle.comfort));
					break;

				// the other two services
				case "GetCx580Token":
					acc = auth(a);
					acc.token = Long.toHexString(random.nextLong());
					answer = ok();
					answer.addProperty("Token", acc.token);
					break;
				case "BindUser":
					acc = auth(a);
					acc.pushUserId = str(a, "UserId");
					acc.pushChannelId = str(a, "ChannelId");
					answer = ok();
					break;
				default:
					answer = code(-1001);
					break;
				}
			} catch (Fail f) {
				answer = code(f.code);
				pushId = 0;
			}
		}
		if (pushId != 0) {
			push(pushId);
		}
		return answer;
	}

	private State.Account known(int id) {
		State.Account acc = state.account(id);
		if (acc == null) {
			throw new Fail(-1004);
		}
		return acc;
	}

	/** Every call that carries Id and Password checks them. */
	private State.Account auth(JsonObject a) {
		State.Account acc = known(integer(a, "Id"));
		if (!acc.password.equals(str(a, "Password"))) {
			throw new Fail(-1002);
		}
		return acc;
	}

	private static State.Vehicle online(State.Account acc) {
		if (!acc.vehicle.online) {
			throw new Fail(-10);
		}
		return acc.vehicle;
	}

	/** A command: checked password, the permission, an online vehicle; logged on the vehicle. */
	private State.Vehicle command(JsonObject a, int classId, String log) {
		State.Account acc = auth(a);
		if (!acc.classes.contains(classId)) {
			throw new Fail(-1003);
		}
		State.Vehicle v = online(acc);
		v.commands.add(log);
		return v;
	}

	private State.AlarmRecord alarmRecord(State.Vehicle v) {
		State.AlarmRecord r = new State.AlarmRecord();
		r.id = state.nextAlarmId++;
		r.time = System.currentTimeMillis();
		r.aset = new java.util.ArrayList<>();
		r.acc = v.acc;
		r.address = v.address;
		r.lat = v.lat;
		r.lng = v.lng;
		r.spd = v.spd;
		r.dire = v.dire;
		v.alarms.add(r);
		return r;
	}

	private static State.ComCtrl comCtrl(State.Account acc, int comId) {
		for (State.ComCtrl c : acc.comCtrls) {
			if (c.id == comId) {
				return c;
			}
		}
		throw new Fail(-1);
	}

	private static JsonObject comCtrl(State.ComCtrl c) {
		JsonObject o = new JsonObject();
		o.addProperty("id", c.id);
		o.addProperty("name", c.name);
		o.addProperty("cmds", c.cmds);
		return o;
	}

	private JsonObject loginAnswer(State.Account acc) {
		JsonObject o = ok();
		o.add("Class", ints(acc.classes));
		o.addProperty("ClassId", acc.classId);
		o.addProperty("AirProCode", acc.airProCode);
		JsonObject params = new JsonObject();
		params.addProperty("telofd", acc.telofd);
		params.addProperty("telofo", acc.telofo);
		params.addProperty("telofh", acc.telofh);
		params.addProperty("nickname", acc.nickname);
		params.addProperty("tracked", acc.tracked);
		params.addProperty("vibvalue", acc.vibvalue);
		params.addProperty("starttimeout", acc.starttimeout);
		params.addProperty("trystarttimeout", acc.trystarttimeout);
		o.add("Params", params);
		JsonObject user = new JsonObject();
		user.addProperty("headpic", acc.headpic);
		o.add("UserInfo", user);
		JsonObject ble = new JsonObject();
		ble.addProperty("blemode", acc.blemode);
		ble.addProperty("blename", acc.blename);
		ble.addProperty("blemac", acc.blemac);
		ble.addProperty("blepw", acc.blepw);
		ble.addProperty("blepin", acc.blepin);
		ble.addProperty("blepke", acc.blepke);
		o.add("BLE", ble);
		JsonObject host = new JsonObject();
		host.addProperty("addrofsub", state.addrofsub);
		o.add("HostParams", host);
		o.add("Location", location(acc));
		o.add("VhlBaseState", vhlBaseState(acc.vehicle));
		o.add("WinState", winState(acc.vehicle));
		o.add("MenuSet", ints(acc.menuSet));
		if (acc.vehicle.comfort.sysid != 0) {
			o.add("AirStatus", airStatus(acc.vehicle.comfort));
		}
		return o;
	}

	private static JsonObject location(State.Account acc) {
		State.Vehicle v = acc.vehicle;
		if (v.online) {
			v.lasthbdt = System.currentTimeMillis();
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", acc.id);
		o.addProperty("lasthbdt", time(v.lasthbdt));
		o.addProperty("gpsdt", time(v.gpsdt));
		o.addProperty("valid", "A");
		o.addProperty("address", v.address);
		o.addProperty("astate", v.astate);
		o.addProperty("bv", v.bv);
		o.addProperty("ist", v.ist);
		o.addProperty("spd", v.spd);
		o.addProperty("dire", v.dire);
		o.addProperty("lng", v.lng);
		o.addProperty("lat", v.lat);
		o.addProperty("acc", v.acc);
		o.addProperty("hr", v.hr);
		o.addProperty("copsa", v.copsa);
		o.addProperty("ata", v.ata);
		o.addProperty("osa", v.osa);
		o.addProperty("cla", v.cla);
		o.addProperty("toosa", v.toosa);
		o.addProperty("vba", v.vba);
		o.addProperty("dpa", v.dpa);
		return o;
	}

	private static JsonObject vhlBaseState(State.Vehicle v) {
		JsonObject o = new JsonObject();
		o.addProperty("hood", v.hood);
		o.addProperty("fault", v.fault);
		o.addProperty("hbrake", v.hbrake);
		o.addProperty("tailbox", v.tailbox);
		o.addProperty("doorfl", v.doorfl);
		o.addProperty("doorfr", v.doorfr);
		o.addProperty("doorrl", v.doorrl);
		o.addProperty("doorrr", v.doorrr);
		return o;
	}

	private static JsonObject winState(State.Vehicle v) {
		JsonObject o = new JsonObject();
		o.addProperty("winfl", v.winfl);
		o.addProperty("winfr", v.winfr);
		o.addProperty("winrl", v.winrl);
		o.addProperty("winrr", v.winrr);
		o.addProperty("dormer", v.dormer);
		return o;
	}

	private static JsonObject airStatus(State.Comfort c) {
		JsonObject o = new JsonObject();
		o.addProperty("sysid", c.sysid);
		o.addProperty("systime", time(c.systime));
		o.addProperty("aswitch", c.aswitch);
		o.addProperty("aauto", c.aauto);
		o.addProperty("ac", c.ac);
		o.addProperty("acycle", c.acycle);
		o.addProperty("wsgear", c.wsgear);
		o.addProperty("lztemp", c.lztemp);
		o.addProperty("rztemp", c.rztemp);
		o.addProperty("lshgear", c.lshgear);
		o.addProperty("rshgear", c.rshgear);
		return o;
	}

	private String pushMessage(State.Account acc) {
		JsonObject o = new JsonObject();
		o.addProperty("Cmd", 0);
		o.add("VhlBaseState", vhlBaseState(acc.vehicle));
		o.add("Location", location(acc));
		if (acc.vehicle.comfort.sysid != 0) {
			o.add("AirStatus", airStatus(acc.vehicle.comfort));
		}
		return o.toString();
	}

	private static JsonObject ok() {
		return code(1);
	}

	private static JsonObject code(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("Code", code);
		return o;
	}

	private static JsonArray ints(List<Integer> list) {
		JsonArray array = new JsonArray();
		for (Integer i : list) {
			array.add(i);
		}
		return array;
	}

	private static String str(JsonObject a, String key) {
		JsonElement e = a.get(key);
		if (e == null || e.isJsonNull()) {
			throw new Fail(-1001);
		}
		return e.getAsString();
	}

	private static int integer(JsonObject a, String key) {
		JsonElement e = a.get(key);
		if (e == null || e.isJsonNull()) {
			throw new Fail(-1001);
		}
		return e.getAsInt();
	}

	/** Beijing time text of an instant. */
	static String time(long millis) {
		return TIME.format(Instant.ofEpochMilli(millis).atZone(BEIJING));
	}

	private static long parseEndTime(String text) {
		try {
			return LocalDateTime.parse(text.trim(), END_TIME).atZone(BEIJING).toInstant().toEpochMilli();
		} catch (DateTimeParseException e) {
			throw new Fail(-1001);
		}
	}

	// ---------------------------------------------------------------- images

	/** Any /Res/... picture: a small PNG of one colour taken from the name. */
	private void image(HttpExchange ex) throws IOException {
		try {
			int rgb = ex.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
			reply(ex, 200, "image/png", png(96, 96, rgb));
		} finally {
			ex.close();
		}
	}

	private static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(0);
			for (int x = 0; x < width; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, width);
		writeInt(ihdr, height);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(png, "IHDR", ihdr.toByteArray());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	// ---------------------------------------------------------------- TCP push link

	private void acceptLoop() {
		while (!tcp.isClosed()) {
			try {
				Socket socket = tcp.accept();
				Session s = new Session(socket);
				sessions.add(s);
				Thread t = daemon(s::read);
				t.setName("vehicle-service-session");
				t.start();
			} catch (IOException e) {
				// closed by stop(), or a failed accept
			}
		}
	}

	class Session {
		final Socket socket;
		/** The logged-in account, 0 before a successful login. */
		volatile int accountId;

		Session(Socket socket) {
			this.socket = socket;
		}

		void read() {
			try {
				InputStream in = socket.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				int b;
				while ((b = in.read()) != -1) {
					if (b == '\r') {
						message(buf.toString(StandardCharsets.UTF_8).trim());
						buf.reset();
					} else {
						buf.write(b);
					}
				}
			} catch (IOException e) {
				// connection gone
			} finally {
				close();
			}
		}

		void message(String text) {
			if (text.isEmpty()) {
				return;
			}
			JsonObject o;
			try {
				o = JsonParser.parseString(text).getAsJsonObject();
			} catch (RuntimeException e) {
				return;
			}
			int cmd = o.has("Cmd") ? o.get("Cmd").getAsInt() : 0;
			if (cmd == 769) {
				boolean ok;
				int id = o.has("Id") ? o.get("Id").getAsInt() : 0;
				synchronized (state) {
					State.Account acc = state.account(id);
					ok = acc != null && o.has("Password") && acc.password.equals(o.get("Password").getAsString());
				}
				accountId = ok ? id : 0;
				String answer = "{\"Cmd\":768,\"SubCmd\":769,\"Result\":" + (ok ? 1 : 0) + "}";
				worker.execute(() -> send(answer));
			}
			// Cmd 0 is the app's heartbeat: nothing to answer
		}

		/** One message, one write. */
		void send(String message) {
			try {
				OutputStream out = socket.getOutputStream();
				out.write((message + "\r").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			sessions.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		return t;
	}
}
