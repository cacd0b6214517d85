/*
 * Stand-in for the app's own backend server (host_name in strings.xml: http://127.0.0.1:18089).
 * It answers the POSTs of com.telmelia.engine.impl (form or multipart, paths /user /collection
 * /bus /near /feedback /weather, field `method`) as shared/SERVER.md describes, computing
 * each answer from the city data in xiangyang.json (lines, stations, timetables, weather, news,
 * stores) and from what it keeps in memory while it runs (users, favourites, message board,
 * feedback, uploaded pictures, served back by GET).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
	static final int PORT = 18089;
	private static boolean started;

	static final JSONObject data = load();
	static final Bus bus = new Bus(data);
	static final Map<String, JSONObject> users = new HashMap<>();
	static final Map<String, String> thirdUsers = new HashMap<>(); // type:token -> username
	static final Map<String, List<JSONObject>> collects = new HashMap<>(); // user|city|kind -> items
	static final Map<String, List<JSONObject>> messages = new HashMap<>(); // city -> messages
	static final List<JSONObject> feedback = new ArrayList<>();
	static final Map<String, byte[]> files = new HashMap<>(); // upload path -> picture
	static int ids;

	/** A request's fields; files holds the uploaded file parts (name -> file name, bytes). */
	static class Req {
		Map<String, String> f = new HashMap<>();
		Map<String, Object[]> files = new HashMap<>();
		String get(String k) { return f.get(k); }
	}

	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", BackendServer::handle);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "backend");
				t.setDaemon(true);
				return t;
			}));
			Thread t = new Thread(server::start); // the dispatcher thread inherits daemon from it
			t.setDaemon(true);
			t.start();
			t.join();
		} catch (BindException e) {
			// already served (another class loader started it)
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("backend on http://127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}

	static JSONObject load() {
		try (InputStream in = BackendServer.class.getResourceAsStream("xiangyang.json")) {
			return JSON.parseObject(new String(in.readAllBytes(), UTF_8), Feature.OrderedField);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	static JSONObject st(Object status) { return obj("status", status); }

	static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

	static void handle(HttpExchange ex) throws IOException {
		int code = HttpURLConnection.HTTP_OK;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			if ("GET".equals(ex.getRequestMethod())) {
				synchronized (BackendServer.class) {
					out = files.get(path.substring(1));
				}
				type = "image/jpeg";
			} else {
				Object o = answer(path, read(ex));
				out = o == null ? null : (o instanceof String ? (String) o : JSON.toJSONString(o,
						SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)).getBytes(UTF_8);
			}
			if (out == null) {
				code = HttpURLConnection.HTTP_NOT_FOUND;
				out = "not found".getBytes(UTF_8);
			}
		} catch (Exception e) {
			code = HttpURLConnection.HTTP_INTERNAL_ERROR;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Form (x-www-form-urlencoded) or multipart/form-data body. */
	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		if (ct != null && ct.startsWith("multipart/")) {
			String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0)
					continue;
				String head = new String(part.substring(0, h).getBytes(ISO_8859_1), UTF_8);
				String val = part.substring(h + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				Matcher name = Pattern.compile(";\\s*name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				if (!name.find())
					continue;
				if (file.find())
					r.files.put(name.group(1), new Object[] { file.group(1), val.getBytes(ISO_8859_1) });
				else
					r.f.put(name.group(1), new String(val.getBytes(ISO_8859_1), UTF_8));
			}
		} else
			for (String kv : new String(body, UTF_8).split("&"))
				if (!kv.isEmpty()) {
					int i = kv.indexOf('=');
					r.f.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? null : URLDecoder.decode(kv.substring(i + 1), UTF_8));
				}
		return r;
	}

	static synchronized Object answer(String path, Req r) {
		switch (path) {
		case "/user": return user(r);
		case "/collection": return collect(r);
		case "/bus": return bus(r);
		case "/near": return stores(r);
		case "/feedback":
			if (blank(r.get("content")))
				return st(false);
			feedback.add(obj("cityName", r.get("cityName"), "content", r.get("content"), "time", now()));
			return st(true);
		case "/weather": return weather(r.get("city"));
		default: return null;
		}
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Keeps an uploaded picture under upload/<prefix><n>.<ext>, and as ..._s.<ext> (the small one the app asks for). */
	static String save(Object[] file, String prefix) {
		String name = (String) file[0];
		String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
		String path = "upload/" + prefix + (++ids);
		files.put(path + ext, (byte[]) file[1]);
		files.put(path + "_s" + ext, (byte[]) file[1]);
		return path + ext;
	}

	static JSONObject newUser(String name, String password) {
		JSONObject u = obj("status", true, "username", name, "password", password, "nickname", name, "sex", "1", "email", null,
				"point", "0", "phone", null, "feeling", null, "birthdate", null, "headerpic", null);
		users.put(name, u);
		return u;
	}

	static Object user(Req r) {
		String name = r.get("username");
		JSONObject u = name == null ? null : users.get(name);
		switch (String.valueOf(r.get("method"))) {
		case "reguser":
			if (blank(name) || blank(r.get("password")))
				return st(2);
			if (u != null)
				return st(3);
			newUser(name, r.get("password"));
			return st(1);
		case "login":
			return u != null && u.getString("password").equals(r.get("password")) ? u : st(false);
		case "logout":
			return st(true);
		case "loginByOther": {
			String type = r.get("type"), token = r.get("thirdcode");
			if (blank(token) || !"1".equals(type) && !"2".equals(type))
				return st(false);
			String bound = thirdUsers.get(type + ":" + token);
			if (bound == null) {
				int n = users.size() + 1;
				while (users.containsKey((type.equals("1") ? "qq" : "weibo") + n))
					n++;
				bound = (type.equals("1") ? "qq" : "weibo") + n;
				newUser(bound, md5(UUID.randomUUID().toString()));
				thirdUsers.put(type + ":" + token, bound);
			}
			return users.get(bound);
		}
		case "midifypassword":
			if (u == null || blank(r.get("password")) || !u.getString("password").equals(r.get("oldPassword")))
				return st(false);
			u.put("password", r.get("password"));
			return st(true);
		case "modifyuser":
			if (u == null)
				return st(false);
			for (String[] k : new String[][] { { "nickname", "nickname" }, { "sex", "sex" }, { "birthDate", "birthdate" },
					{ "email", "email" }, { "phone", "phone" }, { "feeling", "feeling" } })
				if (r.f.containsKey(k[0]))
					u.put(k[1], r.get(k[0]));
			return st(true);
		case "modifyhead":
			if (u == null || r.files.get("headpic") == null)
				return st(false);
			u.put("headerpic", save(r.files.get("headpic"), "head"));
			return u;
		default:
			return null;
		}
	}

	static Object collect(Req r) {
		String user = r.get("userId"), m = String.valueOf(r.get("method")), key = user + "|" + r.get("cityName") + "|";
		if (user == null || !users.containsKey(user))
			return st(false);
		String[] kinds = { "transfer", "circuit", "site" };
		switch (m) {
		case "findAllCollect": {
			JSONObject all = new JSONObject(true);
			for (String k : kinds)
				all.put(k, collects.getOrDefault(key + k, new ArrayList<>()));
			return obj("status", true, "collect", all);
		}
		case "removeCollect": {
			boolean removed = false;
			for (String k : kinds)
				removed |= collects.getOrDefault(key + k, new ArrayList<>()).removeIf(c -> c.getString("collectId").equals(r.get("collectId")));
			return st(removed);
		}
		}
		String kind = m.equals("addCollectTransfer") ? "transfer" : m.equals("addCollectCircuit") ? "circuit" : m.equals("addCollectSite") ? "site" : null;
		if (kind == null)
			return null;
		String[] fields = kind.equals("transfer") ? new String[] { "startLocation", "endLocation" }
				: new String[] { kind.equals("circuit") ? "circuitName" : "siteName" };
		JSONObject c = new JSONObject(true);
		for (String f : fields) {
			if (blank(r.get(f)))
				return st(false);
			c.put(f, r.get(f));
		}
		List<JSONObject> list = collects.computeIfAbsent(key + kind, k -> new ArrayList<>());
		for (JSONObject o : list) {
			JSONObject same = new JSONObject(new HashMap<>(o));
			same.remove("collectId");
			if (same.equals(c))
				return st(false);
		}
		JSONObject item = obj("collectId", String.valueOf(++ids));
		item.putAll(c);
		list.add(item);
		return st(true);
	}

	/** Items of list with id after startid (direction 1) or before it (otherwise; startid 0 = the newest), count of them, oldest first. */
	static JSONArray page(List<JSONObject> list, Req r, String... keys) {
		int start = Integer.parseInt(r.get("startid")), count = Integer.parseInt(r.get("count"));
		boolean newer = "1".equals(r.get("direction"));
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : list) {
			int id = o.getIntValue("id");
			if (newer ? id > start : start <= 0 || id < start)
				l.add(o);
		}
		l = newer ? l.subList(0, Math.min(count, l.size())) : l.subList(Math.max(0, l.size() - count), l.size());
		JSONArray a = new JSONArray();
		for (JSONObject o : l) {
			JSONObject t = new JSONObject(true);
			for (String k : keys)
				t.put(k, o.get(k));
			a.add(t);
		}
		return a;
	}

	static Object bus(Req r) {
		String m = String.valueOf(r.get("method"));
		boolean city = bus.city.equals(r.get("city"));
		Bus.Dir d = city ? bus.dir(r.get("lineid")) : null;
		switch (m) {
		case "QueryBusLines":
			return city ? obj("status", true, "lines", bus.lineNames()) : st(false);
		case "QueryBusStations":
			return city ? obj("status", true, "stations", bus.stationNames()) : st(false);
		case "QueryLineByName":
		case "QueryLineEasiesByName": {
			JSONArray a = new JSONArray();
			for (Bus.Dir l : bus.dirs)
				if (city && l.name.equals(r.get("linename")))
					a.add(bus.line(l, m.equals("QueryLineEasiesByName")));
			return obj("lines", a);
		}
		case "QueryEasies":
			return d == null ? null : bus.easies(d);
		case "QueryBusLineBuses":
			return d == null ? null : obj("positions", bus.buses(d));
		case "QueryBusLinePositions":
			return d == null ? null : obj("positions", bus.course(d, 0, d.st.size() - 1));
		case "QueryBusLinesByStationName":
			return city ? bus.byStation(r.get("stationName")) : obj("lines", null, "lat", 0, "lon", 0);
		case "QueryNearStations": {
			JSONArray a = new JSONArray();
			double[] p = { Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lon")) };
			if (city)
				for (String s : bus.near(p))
					a.add(obj("name", s, "lat", bus.pos(s)[0], "lon", bus.pos(s)[1]));
			return obj("stations", a);
		}
		case "QueryChangeSolution":
			return city ? bus.plans(Bus.point(r.get("startName")), Bus.point(r.get("endName")), Integer.parseInt(r.get("orderType"))) : new JSONArray();
		case "QueryLinePoints":
			return obj("linePoint", bus.section(r.get("sectionId")));
		case "queryMessage":
			return obj("status", "true", "messages", page(messages.getOrDefault(r.get("city"), new ArrayList<>()), r,
					"id", "userid", "content", "imagepath", "time"));
		case "publishMessage": {
			if (blank(r.get("userid")) || blank(r.get("content")))
				return st(false);
			Object[] pic = r.files.get("imagepath");
			List<JSONObject> l = messages.computeIfAbsent(r.get("city"), k -> new ArrayList<>());
			l.add(obj("id", l.size() + 1, "userid", r.get("userid"), "content", r.get("content"),
					"imagepath", pic == null ? null : save(pic, "msg"), "time", now()));
			return st(true);
		}
		case "querynewslist":
			return obj("status", "true", "news", city ? page(data.getJSONArray("news").toJavaList(JSONObject.class), r, "id", "title", "time") : new JSONArray());
		case "querynewsbyid":
			for (Object o : data.getJSONArray("news"))
				if (city && ((JSONObject) o).getString("id").equals(r.get("id")))
					return o;
			return "null"; // NewsItemParser reads it as no news
		default:
			return null;
		}
	}

	static Object stores(Req r) {
		JSONArray a = new JSONArray();
		if (!bus.city.equals(r.get("city")))
			return a;
		double[] p = { Double.parseDouble(r.get("lat")), Double.parseDouble(r.get("lon")) };
		List<JSONObject> l = new ArrayList<>();
		for (Object o : data.getJSONArray("stores")) {
			JSONObject s = new JSONObject(new LinkedHashMap<>((JSONObject) o));
			s.put("distance", (int) Bus.dist(p, new double[] { s.getDoubleValue("lat"), s.getDoubleValue("lon") }));
			l.add(s);
		}
		l.sort(Comparator.comparingInt(s -> s.getIntValue("distance")));
		int count = Integer.parseInt(r.get("count")), from = Math.max(0, Integer.parseInt(r.get("page")) - 1) * count;
		for (int i = from; i < Math.min(l.size(), from + count); i++)
			a.add(l.get(i));
		return a;
	}

	static JSONArray weather(String city) {
		JSONArray days = data.getJSONObject("weather").getJSONArray(city), a = new JSONArray();
		if (days == null)
			return a;
		LocalDate today = LocalDate.now();
		for (int k = 0; k < 5; k++) {
			LocalDate day = today.plusDays(k);
			JSONObject w = days.getJSONObject(day.getDayOfYear() % days.size());
			a.add(obj("date", day.format(DateTimeFormatter.ofPattern("M月d日 EEE", Locale.CHINA)), "weather", w.getString("weather"),
					"temperature", w.getString("temperature"), "currentWeath", k == 0 ? w.getString("current") : "", "wind", w.getString("wind")));
		}
		return a;
	}
}
