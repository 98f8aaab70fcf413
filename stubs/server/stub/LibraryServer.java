/*
 * Stand-in for the library's web service (portal, catalogue, reader-guide server): answers the
 * app's JSON addresses from library.json; tests and the start command run it on a loopback port
 * and point the JVM's HTTP proxy at it.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibraryServer {
	private static final String JSON = "application/json; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	private static final String[] ARTICLE = {"id", "title", "dateTime", "image", "androidImg", "iosImg",
			"type", "intro", "address", "sponsor", "speaker", "durl"};
	private static final String[] ACTIVITY = {"id", "name", "time", "img", "androidImg", "type", "address",
			"sponsor", "speaker", "intro", "durl"};
	private static final String[] CORP = {"corpid", "name", "shortname", "longitude", "latitude", "description",
			"corptypeid", "logoimg", "regioncode"};

	private final JSONObject data;
	/** Bookings as "activityId\nusername". */
	private final Set<String> bookings = new HashSet<String>();
	private final HttpServer server;
	private final ExecutorService executor;

	private LibraryServer(JSONObject data) throws IOException {
		this.data = data;
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "library-stub");
			t.setDaemon(true);
			return t;
		});
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public static LibraryServer start(String dataFile) throws IOException {
		String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
		try {
			return new LibraryServer(new JSONObject(text));
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
		}
	}

	public static LibraryServer start() throws IOException {
		return start("stubs/server/library.json");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public static void main(String[] args) {
		try {
			LibraryServer s = start(args.length > 0 ? args[0] : "stubs/server/library.json");
			System.out.println("LibraryServer on 127.0.0.1:" + s.port());
			Thread.currentThread().join();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			Map<String, String> q = query(uri.getRawQuery());
			Scanner form = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
			if (form.hasNext()) q.putAll(query(form.next())); // a posted form's fields
			Object answer = answer(uri.getPath() == null ? "" : uri.getPath(), q);
			if (answer == null) send(ex, 404, TEXT, "not found: " + uri);
			else send(ex, 200, JSON, answer.toString());
		} catch (IllegalArgumentException e) { // missing or malformed parameter
			send(ex, 400, TEXT, "bad request: " + e.getMessage());
		} catch (Exception e) {
			send(ex, 500, TEXT, "error: " + e);
		}
	}

	/** The answer for a path, or null for 404. Synchronized: bookings and registrations change the data. */
	private synchronized Object answer(String path, Map<String, String> q) throws JSONException {
		if (path.equals("/info/libNotice_jsondata.action")) {
			if (!has(q, "id")) return paged(list("notices"), q, "libNoticeList", "id", "title", "date", "textContent", "durl");
			JSONObject n = find("notices", "id", id(q, "id"));
			return n == null ? null : pick(n, "id", "title", "date", "textContent");
		} else if (path.equals("/info/chair_getJsondatalist.action")) {
			return paged(filter(list("lectures"), "cId", q.get("cId")), q, "list", ARTICLE);
		} else if (path.equals("/info/chair_getJsondataInfo.action")) {
			JSONObject c = find("lectures", "id", id(q, "chairId"));
			return c == null ? null : pick(c, ARTICLE);
		} else if (path.equals("/info/activity_jsondata.action")) {
			if (!has(q, "id")) return paged(list("activities"), q, "activityList", ACTIVITY);
			JSONObject a = find("activities", "id", id(q, "id"));
			return a == null ? null : pick(a, ACTIVITY).put("totalCount", a.getInt("totalCount"))
					.put("currentCount", a.getInt("currentCount"));
		} else if (path.equals("/info/activity_apply.action")) {
			JSONObject a = find("activities", "id", id(q, "activityId"));
			if (a == null) return null;
			String user = str(q, "username"), booking = a.optString("id") + "\n" + user;
			if (user.trim().isEmpty()) return message(0, "缺少用户名");
			if (bookings.contains(booking)) return message(3, "您已预约过该活动");
			if (a.getInt("currentCount") >= a.getInt("totalCount")) return message(2, "名额已满");
			bookings.add(booking);
			a.put("currentCount", a.getInt("currentCount") + 1);
			return message(1, "预约成功");
		} else if (path.equals("/info/activity_getApplyState.action")) {
			JSONObject a = find("activities", "id", id(q, "activityId"));
			if (a == null) return null;
			return bookings.contains(a.optString("id") + "\n" + str(q, "username"))
					? message(1, "您已预约过该活动") : message(0, "尚未预约");
		} else if (path.equals("/sms/opac/user/getListJson.action")) {
			List<JSONObject> rows = list("readex");
			long size = has(q, "pageSize") ? positive(q, "pageSize") : Math.max(rows.size(), 1);
			long n = has(q, "pageNum") ? positive(q, "pageNum") : 1;
			return page(rows, (n - 1) * size, size, n, "readexList", "id", "name", "date", "url");
		} else if (path.equals("/info/readContent_jsondata.action")) {
			if (has(q, "readexId")) {
				String readex = id(q, "readexId");
				if (find("readex", "id", readex) == null) return null;
				return new JSONObject().put("leafnode", false).put("pageNum", 1).put("totalPage", 1).put("readContentList",
						picks(filter(list("readContents"), "readexId", readex), "id", "title", "date", "textContent"));
			}
			JSONObject c = find("readContents", "id", id(q, "id"));
			return c == null ? null : new JSONObject().put("leafnode", true).put("readContent", pick(c, "title", "textContent"));
		} else if (path.equals("/culture/pictureNewsInfo.jspx")) {
			return new JSONObject().put("picturenews", picks(region(list("pictureNews"), q),
					"title", "image", "androidImg", "iosImg", "dateTime", "durl"));
		} else if (path.equals("/culture/articleListInfo.jspx")) {
			List<JSONObject> all = filter(filter(region(list("articles"), q), "menuid", q.get("menuid")), "corpid", q.get("corpid"));
			long first = number(q, "first"), length = positive(q, "length");
			if (first < 0) throw new IllegalArgumentException("first");
			return page(all, first, length, first / length + 1, "list", ARTICLE);
		} else if (path.equals("/culture/articleInfo.jspx")) {
			JSONObject a = find("articles", "id", id(q, "articleid"));
			return a == null ? null : pick(a, ARTICLE);
		} else if (path.equals("/culture/corpsInfo.jspx")) {
			JSONObject type = find("corpTypes", "id", id(q, "corptypeid"));
			if (type == null) return null;
			List<JSONObject> corps = filter(region(list("corps"), q), "corptypeid", type.optString("id"));
			String order = type.optString("orderType");
			if (order.equals("pinyin")) Collections.sort(corps, (a, b) -> a.optString("pinyin").compareTo(b.optString("pinyin")));
			return new JSONObject().put("orderType", order).put("corps", corps(corps, "name"));
		} else if (path.equals("/culture/nearCorpsInfo.jspx")) {
			final double lon = decimal(q, "longitude"), lat = decimal(q, "latitude");
			final double scale = Math.cos(Math.toRadians(lat));
			List<JSONObject> corps = region(list("corps"), q);
			Collections.sort(corps, (a, b) -> Double.compare(distance(a, lon, lat, scale), distance(b, lon, lat, scale)));
			return new JSONObject().put("corps", corps(corps, "corpname"));
		} else if (path.equals("/culture/corptypesInfo.jspx")) {
			return new JSONObject().put("corptypes", picks(region(list("corpTypes"), q), "id", "name", "description"));
		} else if (path.equals("/sms/opac/user/register.action")) {
			String name = str(q, "user.rdname"), password = str(q, "user.rdpasswd"), login = str(q, "user.rdloginid");
			if (name.trim().isEmpty() || password.isEmpty() || login.trim().isEmpty()) return message(0, "请填写完整的注册信息");
			if (!password.equals(str(q, "user.rdpasswd2"))) return message(0, "两次输入的密码不一致");
			if (find("readers", "username", login) != null) return message(0, "该登录号已被注册");
			data.getJSONArray("readers").put(new JSONObject().put("username", login).put("password", password)
					.put("name", name).put("email", str(q, "user.rdemail")).put("phone", "").put("avatarUrl", ""));
			return message(1, "注册成功");
		} else if (path.equals("/login/login.action")) {
			JSONObject r = reader(q);
			if (r == null) return message(0, "用户名或密码错误");
			return message(1, "登录成功").put("username", r.optString("username")).put("name", r.optString("name"))
					.put("email", r.optString("email")).put("phone", r.optString("phone")).put("avatarUrl", r.optString("avatarUrl"));
		} else if (path.equals("/webapp/list.action")) {
			return new JSONObject().put("code", 1).put("webapps", picks(list("webapps"), "name", "url"));
		} else if (path.equals("/sms/opac/user/borrowing.action")) {
			JSONObject r = reader(q);
			if (r == null) return message(0, "用户名或密码错误");
			if (r.has("borrowingUrl")) {
				return new JSONObject().put("code", 1).put("url", r.getString("borrowingUrl")).put("title", r.optString("borrowingTitle"));
			}
			JSONArray info = new JSONArray();
			for (JSONObject b : items(r.optJSONArray("borrowing"))) {
				info.put("《" + b.optString("title") + "》 借阅 " + b.optString("borrowDate") + " 应还 " + b.optString("returnDate"));
			}
			return new JSONObject().put("code", 2).put("pcInfo", info);
		} else if (path.equals("/version/android.action")) {
			return data.getJSONObject("version");
		}
		return null;
	}

	// --- data helpers

	private List<JSONObject> list(String name) {
		return items(data.optJSONArray(name));
	}

	private static List<JSONObject> items(JSONArray array) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) result.add(array.optJSONObject(i));
		return result;
	}

	private JSONObject find(String list, String key, String value) {
		for (JSONObject o : list(list)) if (o.optString(key).equals(value)) return o;
		return null;
	}

	/** Items whose key equals value; all of them when value is empty. */
	private static List<JSONObject> filter(List<JSONObject> all, String key, String value) {
		if (value == null || value.isEmpty()) return all;
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : all) if (o.optString(key).equals(value)) result.add(o);
		return result;
	}

	/** Culture items of the requested region (field "region", corps "regioncode"); all when no region is given. */
	private static List<JSONObject> region(List<JSONObject> all, Map<String, String> q) {
		String region = str(q, "region");
		if (region.isEmpty()) return all;
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : all) if (region.equals(o.optString("region", o.optString("regioncode")))) result.add(o);
		return result;
	}

	private JSONObject reader(Map<String, String> q) {
		JSONObject r = find("readers", "username", str(q, "username"));
		return r != null && r.optString("password").equals(str(q, "password")) ? r : null;
	}

	private JSONArray corps(List<JSONObject> corps, String nameKey) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject o : corps) {
			JSONObject c = pick(o, CORP);
			c.put(nameKey, c.remove("name"));
			JSONObject type = find("corpTypes", "id", o.optString("corptypeid"));
			result.put(c.put("corptypename", type == null ? "" : type.optString("name")));
		}
		return result;
	}

	private static double distance(JSONObject corp, double lon, double lat, double scale) {
		double dx = (corp.optDouble("longitude") - lon) * scale, dy = corp.optDouble("latitude") - lat;
		return dx * dx + dy * dy;
	}

	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject result = new JSONObject();
		for (String k : keys) result.put(k, o.opt(k));
		return result;
	}

	private static JSONArray picks(List<JSONObject> all, String... keys) throws JSONException {
		JSONArray result = new JSONArray();
		for (JSONObject o : all) result.put(pick(o, keys));
		return result;
	}

	private static JSONObject paged(List<JSONObject> all, Map<String, String> q, String key, String... keys)
			throws JSONException {
		long size = positive(q, "pageSize"), n = positive(q, "pageNum");
		return page(all, (n - 1) * size, size, n, key, keys);
	}

	/** {"pageNum":n,"totalPage":ceil(count/size),key:[size items from offset]} */
	private static JSONObject page(List<JSONObject> all, long offset, long size, long pageNum, String key, String... keys)
			throws JSONException {
		List<JSONObject> part = offset >= all.size() ? new ArrayList<JSONObject>()
				: all.subList((int) offset, (int) Math.min(all.size(), offset + size));
		return new JSONObject().put("pageNum", pageNum).put("totalPage", (all.size() + size - 1) / size)
				.put(key, picks(part, keys));
	}

	private static JSONObject message(int code, String message) throws JSONException {
		return new JSONObject().put("code", code).put("message", message);
	}

	// --- request helpers

	private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null || raw.isEmpty()) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			if (!name.isEmpty()) q.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return q;
	}

	private static String str(Map<String, String> q, String name) {
		String value = q.get(name);
		return value == null ? "" : value;
	}

	private static boolean has(Map<String, String> q, String name) {
		return !str(q, name).trim().isEmpty();
	}

	private static long number(Map<String, String> q, String name) {
		try {
			return Long.parseLong(str(q, name).trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("missing or non-numeric parameter " + name);
		}
	}

	private static long positive(Map<String, String> q, String name) {
		long n = number(q, name);
		if (n < 1 || n > Integer.MAX_VALUE) throw new IllegalArgumentException("parameter " + name + " out of range");
		return n;
	}

	private static String id(Map<String, String> q, String name) {
		return String.valueOf(number(q, name));
	}

	private static double decimal(Map<String, String> q, String name) {
		try {
			double d = Double.parseDouble(str(q, name).trim());
			if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
			return d;
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("missing or non-numeric parameter " + name);
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		} finally {
			ex.close();
		}
	}
}
