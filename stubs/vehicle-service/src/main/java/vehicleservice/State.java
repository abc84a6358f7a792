/*
 * In-memory model of the vehicle-service stand-in (see VehicleService). A stand-in, not the
 * real service: a few accounts, each with one vehicle, its status, settings, recorded tracks,
 * alarm records, combined commands and A/C state, plus brands, a platform notice and the SMS
 * texts the stand-in "sent". Fields are public so tests can read and change them; hold the
 * State's monitor (synchronized (state)) while doing so, as the service does.
 */
package vehicleservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {

	public final Map<Integer, Account> accounts = new LinkedHashMap<>();
	public final List<Brand> brands = new ArrayList<>();
	/** Base URL of the brand logos; it ends with "/". */
	public String logoDir;
	/** "host:port" handed out as HostParams.addrofsub in the login answer. */
	public String addrofsub;
	public final Notice notice = new Notice();
	/** The web methods called, oldest first. */
	public final List<String> calls = new ArrayList<>();
	/** The newest app version known to the service (CheckVerCodeForAndroid). */
	public int verCode = 1;
	public String verName = "1.0";
	public String updateContent = "";
	public String updateUrl = "";
	/** SMS texts the service has "sent", oldest first. */
	public final List<Sms> smsSent = new ArrayList<>();
	public int nextComId = 1;
	public int nextAlarmId = 1;

	public Account account(int id) {
		return accounts.get(id);
	}

	public Account accountByPhone(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	public static class Account {
		public int id;
		public String phone;
		public String password;
		public String nickname;
		/** Security question and answer; "" when none is set. */
		public String question = "";
		public String answer = "";
		/** Owner's phone, helper's phone, the device's SIM number. */
		public String telofo = "";
		public String telofh = "";
		public String telofd = "";
		public int tracked = 1;
		public int vibvalue = 3;
		/** Seconds the engine runs after a remote start; crank time in ms. */
		public int starttimeout = 600;
		public int trystarttimeout = 1200;
		public String blemode = "1";
		public String blename = "";
		public String blemac = "";
		public String blepw = "";
		public String blepin = "";
		public String blepke = "0";
		public String headpic = "";
		public int brandId;
		/** Permission ids (Class) the account has. */
		public List<Integer> classes = new ArrayList<>();
		public int classId;
		public int airProCode;
		/** Setting rows shown by the app (MenuSet). */
		public List<Integer> menuSet = new ArrayList<>();
		/** The last SMS verification code issued for password recovery, or null. */
		public String smsCode;
		public double simBalance;
		public String token = "";
		public String pushUserId = "";
		public String pushChannelId = "";
		public final Vehicle vehicle = new Vehicle();
		public final List<ComCtrl> comCtrls = new ArrayList<>();
	}

	public static class Vehicle {
		/** An online vehicle reports lasthbdt as the current time. */
		public boolean online = true;
		/** Epoch ms of the last heartbeat, used while offline. */
		public long lasthbdt;
		/** 1 armed (locked), 0 disarmed. */
		public int astate;
		/** Ignition / engine running. */
		public boolean acc;
		public boolean hood, fault, hbrake, tailbox, doorfl, doorfr, doorrl, doorrr;
		public boolean middledoor, middledoorl, middledoorr;
		public boolean immobilized;
		/** Window openings; 3 and more shows as open. */
		public double winfl, winfr, winrl, winrr, dormer;
		public int spd, dire;
		public double bv, ist, lat, lng;
		public String address = "";
		/** Epoch ms of the last position fix. */
		public long gpsdt;
		public boolean hr, copsa, ata, osa, cla, toosa, vba, dpa;
		public final List<TrackPoint> tracks = new ArrayList<>();
		/** Oldest first. */
		public final List<AlarmRecord> alarms = new ArrayList<>();
		public final Comfort comfort = new Comfort();
		/** Every command the vehicle executed, oldest first, e.g. "SetSecurityOn". */
		public final List<String> commands = new ArrayList<>();
	}

	public static class TrackPoint {
		public long time;
		public double lat, lng, bv, ist;
		public int spd, dire;

		public TrackPoint(long time, double lat, double lng, int spd, int dire, double bv, double ist) {
			this.time = time;
			this.lat = lat;
			this.lng = lng;
			this.spd = spd;
			this.dire = dire;
			this.bv = bv;
			this.ist = ist;
		}
	}

	public static class AlarmRecord {
		public int id;
		public long time;
		public List<Integer> aset;
		public boolean acc;
		public String address;
		public double lat, lng;
		public int spd, dire;
	}

	public static class Brand {
		public int brandid;
		public String name, ename, logo;

		public Brand(int brandid, String name, String ename, String logo) {
			this.brandid = brandid;
			this.name = name;
			this.ename = ename;
			this.logo = logo;
		}
	}

	public static class ComCtrl {
		public int id;
		public String name;
		/** "17-16-17" (17 lock, 16 unlock) or "*-17-<secs>" for one delayed step. */
		public String cmds;

		public ComCtrl(int id, String name, String cmds) {
			this.id = id;
			this.name = name;
			this.cmds = cmds;
		}
	}

	/** A/C state; sysid 0 means the vehicle has not reported any. */
	public static class Comfort {
		public int sysid;
		public long systime;
		public int aswitch, aauto, ac, acycle, wsgear;
		public double lztemp = 24, rztemp = 24;
		public int lshgear, rshgear;
	}

	public static class Notice {
		public String title = "";
		/** An empty note means no notice is shown. */
		public String note = "";
		public String link = "";
	}

	public static class Sms {
		public final String phone;
		public final String text;

		public Sms(String phone, String text) {
			this.phone = phone;
			this.text = text;
		}
	}

	/** The seed data; times are relative to now (epoch ms). */
	static State seed(long now, String addrofsub, String resBase) {
		State s = new State();
		s.addrofsub = addrofsub;
		s.logoDir = resBase + "Logo/";
		s.brands.add(new Brand(1, "奥迪", "Audi", "audi.png"));
		s.brands.add(new Brand(2, "宝马", "BMW", "bmw.png"));
		s.brands.add(new Brand(3, "大众", "Volkswagen", "volkswagen.png"));
		s.brands.add(new Brand(4, "丰田", "Toyota", "toyota.png"));
		s.brands.add(new Brand(5, "本田", "Honda", "honda.png"));

		Account a = new Account();
		a.id = 10012345;
		a.phone = "13800138000";
		a.password = "888888";
		a.nickname = "张三";
		a.question = "我的出生城市？";
		a.answer = "北京";
		a.telofo = "13800138000";
		a.telofh = "13900139001";
		a.telofd = "14700147000";
		a.blemode = "1";
		a.blename = "YAYA-BLE-0001";
		a.blemac = "001122334455";
		a.blepw = "123456";
		a.blepin = "246810";
		a.blepke = "0";
		a.headpic = resBase + "HeadPortrait/1.png";
		a.brandId = 3;
		a.classes = new ArrayList<>(Arrays.asList(1011, 1012, 1100, 1101, 1102, 1103, 1104, 1105, 1107, 1108,
				1111, 1112, 1113, 1114, 1115, 1116, 1117, 1118, 1200, 1300, 1302, 1310, 1311, 1312));
		a.classId = 3;
		a.airProCode = 2;
		a.menuSet = new ArrayList<>(Arrays.asList(1000, 1001, 1002, 1003, 1004, 1005));
		a.simBalance = 56.8;
		Vehicle v = a.vehicle;
		v.astate = 1;
		v.acc = false;
		v.hbrake = true;
		v.winfr = 10;
		v.spd = 0;
		v.dire = 90;
		v.bv = 12.6;
		v.ist = 23.5;
		v.lat = 39.908722;
		v.lng = 116.397499;
		v.address = "北京市东城区东长安街";
		v.gpsdt = now - 60_000L;
		v.lasthbdt = now;
		double[][] route = { { 39.9800, 116.3100 }, { 39.9600, 116.3300 }, { 39.9420, 116.3550 },
				{ 39.9250, 116.3780 }, { 39.9150, 116.3900 }, { 39.908722, 116.397499 } };
		int[] speeds = { 35, 42, 50, 38, 20, 0 };
		for (int i = 0; i < route.length; i++) {
			long t = now - (route.length - i) * 20 * 60_000L;
			v.tracks.add(new TrackPoint(t, route[i][0], route[i][1], speeds[i], 135, 12.5, 23.0));
		}
		AlarmRecord r1 = new AlarmRecord();
		r1.id = s.nextAlarmId++;
		r1.time = now - 3 * 24 * 3600_000L;
		r1.aset = new ArrayList<>(Arrays.asList(3, 7));
		r1.address = "北京市海淀区中关村大街";
		r1.lat = 39.983;
		r1.lng = 116.316;
		v.alarms.add(r1);
		AlarmRecord r2 = new AlarmRecord();
		r2.id = s.nextAlarmId++;
		r2.time = now - 26 * 3600_000L;
		r2.aset = new ArrayList<>(Arrays.asList(4));
		r2.acc = true;
		r2.spd = 128;
		r2.dire = 180;
		r2.address = "北京市朝阳区京承高速";
		r2.lat = 40.021;
		r2.lng = 116.452;
		v.alarms.add(r2);
		v.comfort.sysid = 1;
		v.comfort.systime = now - 3600_000L;
		a.comCtrls.add(new ComCtrl(s.nextComId++, "锁-开-锁", "17-16-17"));
		s.accounts.put(a.id, a);

		Account b = new Account();
		b.id = 10012346;
		b.phone = "13900139000";
		b.password = "666666";
		b.nickname = "李四";
		b.telofd = "14700147001";
		b.classes = new ArrayList<>(Arrays.asList(1111, 1112, 1113, 1114));
		b.classId = 1;
		b.menuSet = new ArrayList<>(Arrays.asList(1000, 1003));
		Vehicle w = b.vehicle;
		w.astate = 0;
		w.bv = 12.2;
		w.ist = -200;
		w.lat = 31.230416;
		w.lng = 121.473701;
		w.address = "上海市黄浦区人民广场";
		w.gpsdt = now - 5 * 60_000L;
		w.lasthbdt = now;
		s.accounts.put(b.id, b);
		return s;
	}
}
