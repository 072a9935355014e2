/*
 * Stands in for the store server the app talks to: the store API under /dxt_api/, the DXT Wi-Fi
 * portal, the install list by IMEI, the app search service and the APK and icon files. Every reply
 * is computed from store-data.txt beside this file. Run alone: java stubs/server/dxt/stub/StoreServer.java [port]
 */
package dxt.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StoreServer {
	private static final class Product {
		String subId, sort, category, name, pkg, versionCode, versionName, desc, crc;
		int price;
		long downloads, comments, day;
		boolean noPath;
		byte[] apk;
	}

	/** JSON that goes into a reply as it is. */
	private record Raw(String json) {
		public String toString() {
			return json;
		}
	}

	private final Map<String, List<String[]>> records = new HashMap<>();
	private final Map<String, Product> products = new LinkedHashMap<>();
	private final Set<String> clientIds = ConcurrentHashMap.newKeySet();
	private final AtomicInteger lastClientId = new AtomicInteger(100000);
	private final List<Map<String, String>> reports = new ArrayList<>();
	private long newestDay;
	private byte[] clientApk;
	private HttpServer http;
	private ExecutorService pool;

	public static StoreServer start(int port) {
		try {
			StoreServer s = new StoreServer();
			s.load(Path.of(System.getProperty("jdk.launcher.sourcefile", "stubs/server/dxt/stub/StoreServer.java"))
					.resolveSibling("store-data.txt"));
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			s.http.createContext("/", s::handle);
			s.pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "StoreServer");
				t.setDaemon(true);
				return t;
			});
			s.http.setExecutor(s.pool);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void main(String[] args) {
		StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("StoreServer on http://127.0.0.1:" + s.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The behaviour reports received so far, each as its query parameters. */
	public List<Map<String, String>> reports() {
		synchronized (reports) {
			return new ArrayList<>(reports);
		}
	}

	private void load(Path file) throws IOException {
		for (String line : Files.readAllLines(file, UTF_8)) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			records.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
			if (!f[0].equals("product"))
				continue;
			Product p = new Product();
			p.subId = f[1];
			p.sort = f[2];
			p.category = f[3];
			p.name = f[4];
			p.pkg = f[5];
			p.versionCode = f[6];
			p.versionName = f[7];
			p.price = Integer.parseInt(f[8]);
			p.day = LocalDate.parse(f[9]).toEpochDay();
			p.downloads = Long.parseLong(f[10]);
			p.comments = Long.parseLong(f[11]);
			p.apk = apk(p.pkg, p.versionCode, p.versionName, Integer.parseInt(f[12]));
			p.crc = Long.toHexString(crc(signature(p.pkg, p.versionCode))).toUpperCase();
			p.desc = f[13];
			p.noPath = f.length > 14 && f[14].equals("nopath");
			products.put(p.subId, p);
			newestDay = Math.max(newestDay, p.day);
		}
		String[] c = one("client");
		clientApk = apk("DPhoneAppStore.com", c[1], c[2], 100);
	}

	private String[] one(String type) {
		return records.get(type).get(0);
	}

	private static String signature(String pkg, String versionCode) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest((pkg + ":" + versionCode).getBytes(UTF_8));
			return "Signature-Version: 1.0\r\nCreated-By: StoreServer\r\nSHA1-Digest-Manifest: "
					+ Base64.getEncoder().encodeToString(digest) + "\r\n\r\n";
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static long crc(String s) {
		CRC32 crc = new CRC32();
		crc.update(s.getBytes(UTF_8));
		return crc.getValue();
	}

	/** A small zip shaped like an APK: the signature file, a manifest and kb KB of payload. */
	private static byte[] apk(String pkg, String versionCode, String versionName, int kb) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			stored(zip, "META-INF/CERT.SF", signature(pkg, versionCode).getBytes(UTF_8));
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + pkg + "\" versionCode=\"" + versionCode + "\" versionName=\""
					+ versionName + "\"/>").getBytes(UTF_8));
			stored(zip, "assets/payload.bin", new byte[kb * 1024]);
		}
		return bytes.toByteArray();
	}

	private static void stored(ZipOutputStream zip, String name, byte[] data) throws IOException {
		ZipEntry e = new ZipEntry(name);
		CRC32 crc = new CRC32();
		crc.update(data);
		e.setMethod(ZipEntry.STORED);
		e.setSize(data.length);
		e.setCrc(crc.getValue());
		zip.putNextEntry(e);
		zip.write(data);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = new LinkedHashMap<>();
			String raw = ex.getRequestURI().getRawQuery();
			for (String kv : raw == null ? new String[0] : raw.split("&")) {
				int i = kv.indexOf('=');
				if (!kv.isEmpty())
					q.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
			}
			String hostHeader = ex.getRequestHeaders().getFirst("Host");
			String host = "http://" + (hostHeader == null ? "127.0.0.1:" + port() : hostHeader);
			String path = ex.getRequestURI().getPath();
			String json = switch (path) {
			case "/dxt_api/product/behavior.do" -> report(q);
			case "/dxt_api/product/list.do" -> ok(page(list(q), q), host);
			case "/dxt_api/product/top.do" -> ok(page(top(q), q), host);
			case "/dxt_api/product/recommend.do" -> ok(page(subjectProducts(t -> t[2].equals("1")), q), host);
			case "/dxt_api/staff/recommendList.do" -> ok(ids(records.get("staffpage").stream()
					.filter(r -> r[1].equals(q.get("type"))).map(r -> r[2])), host);
			case "/dxt_api/category/list.do" -> data(records.get("category").stream().filter(c -> is(q.get("sort"), c[2]))
					.map(c -> obj("name", c[3], "_id", c[1], "parentTypeId", c[2], "parentType", c[2].equals("Game") ? "游戏" : "软件",
							"hasChild", false, "productCount", String.valueOf(products.values().stream()
									.filter(p -> p.category.equals(c[1])).count()),
							"iconUrl", host + "/icons/" + c[1] + ".png", "shortDesc", c[4])).toList());
			case "/dxt_api/topic/list.do" -> data(page(records.get("subject").stream().filter(t -> is(q.get("type"), t[2]))
					.toList(), q).stream().map(t -> obj("name", t[3], "id", t[1], "logo", host + "/icons/" + t[1] + ".png",
							"count", t[5].split(",").length, "type", t[2], "describe", t[4])).toList());
			case "/dxt_api/hotword/list.do" -> data(page(Arrays.asList(one("hotwords")).subList(1, one("hotwords").length), q)
					.stream().map(StoreServer::quote).toList());
			case "/dxt_api/staff/login.do" -> records.get("staff").stream().filter(s -> s[1].equals(q.get("staffId")))
					.map(s -> obj("status", "ok", "data", s[2], "defaultstorename", s[3], "phoneNumber", s[4], "accountid", s[5],
							"defaultstore", s[6])).findFirst().orElse(obj("status", "fail", "message", "店员编号不存在"));
			case "/dxt_api/client/version.do" -> obj("status", "ok", "versionCode", Integer.parseInt(one("client")[1]),
					"url", host + "/files/client.apk", "ver", one("client")[2], "size", clientApk.length, "content", one("client")[3]);
			case "/dxt_api/product/launcherProduct.do" -> data(page(records.get("launcher"), q).stream()
					.map(l -> obj("name", l[1], "simpleVos", new Raw(ids(Stream.of(l[2])).stream().map(p -> obj("name", p.name,
							"icon", host + "/icons/" + p.subId + ".png", "packageName", p.pkg, "subId", p.subId,
							"path", path(p, host), "versionCode", p.versionCode, "versionName", p.versionName))
							.collect(Collectors.joining(",", "[", "]"))))).toList());
			case "/dxt_wifi/product/userConn.do" -> obj("status", "ok", "apmac", one("apmac")[1]);
			default -> null;
			};
			if (json != null)
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
			else if (path.equals("/dxt_api/client/register.do"))
				send(ex, 200, "text/plain; charset=utf-8", register(q.getOrDefault("clientId", "")).getBytes(UTF_8));
			else if (path.equals("/ApiGetInstallSoftByImei.aspx"))
				send(ex, 200, "text/plain; charset=utf-8", installed(q.get("imei")).getBytes(UTF_8));
			else if (path.equals("/api") && "search".equals(q.get("action")))
				send(ex, 200, "text/xml; charset=utf-8", search(q, host).getBytes(UTF_8));
			else if (path.equals("/files/client.apk"))
				file(ex, clientApk);
			else if (path.startsWith("/files/") && products.containsKey(base(path)))
				file(ex, products.get(base(path)).apk);
			else if (path.startsWith("/icons/"))
				send(ex, 200, "image/png", icon(base(path)));
			else
				send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
		} finally {
			ex.close();
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static String base(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/** True when no value is wanted or the value matches, ignoring case. */
	private static boolean is(String wanted, String value) {
		return wanted == null || wanted.isEmpty() || wanted.equalsIgnoreCase(value);
	}

	private static int intOr(String s, int or) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return or;
		}
	}

	private static <T> List<T> page(List<T> all, Map<String, String> q) {
		int num = intOr(q.get("num"), 10), from = (intOr(q.get("page"), 1) - 1) * num;
		return from < 0 || from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + num));
	}

	private List<Product> ids(Stream<String> lists) {
		return lists.flatMap(l -> Arrays.stream(l.split(","))).map(products::get).toList();
	}

	private List<Product> subjectProducts(java.util.function.Predicate<String[]> which) {
		return ids(records.get("subject").stream().filter(which).map(t -> t[5]));
	}

	private static Comparator<Product> order(String orderName) {
		if ("createTime".equals(orderName))
			return Comparator.comparingLong(p -> -p.day);
		if ("totalComment".equals(orderName))
			return Comparator.comparingLong(p -> -p.comments);
		return Comparator.comparingLong(p -> -p.downloads);
	}

	private List<Product> list(Map<String, String> q) {
		String keyword = q.getOrDefault("keyword", "").toLowerCase(), needpay = q.get("needpay");
		List<String> packages = q.containsKey("packageNames") ? Arrays.asList(q.get("packageNames").split(",")) : null;
		List<Product> subject = q.containsKey("subjectId") ? subjectProducts(t -> t[1].equals(q.get("subjectId"))) : null;
		return products.values().stream()
				.filter(p -> is(q.get("sort"), p.sort) && (is(q.get("category"), p.category) || is(q.get("category"), category(p)))
						&& p.name.toLowerCase().contains(keyword) && (needpay == null || needpay.isEmpty() || (p.price > 0) == needpay.equals("1"))
						&& (packages == null || packages.contains(p.pkg)) && (subject == null || subject.contains(p)))
				.sorted(order(q.get("orderName"))).toList();
	}

	/** topType 1: by orderName; 2: newest; 3: rising (downloads per day since release). */
	private List<Product> top(Map<String, String> q) {
		Comparator<Product> by = switch (q.getOrDefault("topType", "1")) {
		case "2" -> order("createTime");
		case "3" -> Comparator.comparingDouble(p -> -p.downloads / (double) (newestDay - p.day + 1));
		default -> order(q.get("orderName"));
		};
		return products.values().stream().sorted(by).toList();
	}

	private String category(Product p) {
		return records.get("category").stream().filter(c -> c[1].equals(p.category)).map(c -> c[3]).findFirst().orElse("");
	}

	private String path(Product p, String host) {
		return host + "/files/" + p.subId + ".apk";
	}

	private String ok(List<Product> list, String host) {
		return data(list.stream().map(p -> obj("subId", p.subId, "fileId", "f" + p.subId, "path", p.noPath ? "" : path(p, host),
				"size", p.apk.length, "icon", host + "/icons/" + p.subId + ".png", "logo", host + "/icons/" + p.subId + ".png",
				"price", p.price, "category", category(p), "name", p.name, "hotst", p.downloads >= 300000 ? 1 : 0,
				"newst", newestDay - p.day <= 30 ? 1 : 0, "packageName", p.pkg, "versionCode", p.versionCode,
				"versionName", p.versionName, "downloadCount", p.downloads, "crc", p.crc, "productDesc", p.desc)).toList());
	}

	private static String data(List<String> items) {
		return obj("status", "ok", "data", new Raw("[" + String.join(",", items) + "]"));
	}

	private static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			b.append(i > 0 ? "," : "").append(quote((String) kv[i])).append(':')
					.append(v instanceof Number || v instanceof Boolean || v instanceof Raw ? v : quote((String) v));
		}
		return b.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}

	private String report(Map<String, String> q) {
		synchronized (reports) {
			reports.add(q);
		}
		return obj("status", "ok");
	}

	/** A known client id is kept; anything else gets a new one. */
	private String register(String clientId) {
		if (clientIds.contains(clientId))
			return clientId;
		String id = String.valueOf(lastClientId.incrementAndGet());
		clientIds.add(id);
		return id;
	}

	/** The products this IMEI reported as installed (2) or activated (3): "name,package,signature&...". */
	private String installed(String imei) {
		return reports().stream().filter(r -> r.get("imei") != null && r.get("imei").equals(imei)
				&& ("2".equals(r.get("activity")) || "3".equals(r.get("activity"))))
				.flatMap(r -> products.values().stream().filter(p -> p.pkg.equals(r.get("packageName")))).distinct()
				.map(p -> p.name + "," + p.pkg + "," + p.crc).collect(Collectors.joining("&"));
	}

	/** Finds the product by package, else by a word of its name. */
	private String search(Map<String, String> q, String host) {
		String word = q.getOrDefault("word", "");
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + products.values().stream()
				.filter(p -> q.containsKey("package") ? p.pkg.equals(q.get("package")) : !word.isEmpty() && p.name.contains(word))
				.findFirst().map(p -> "<app><title>" + p.name.replace("&", "&amp;").replace("<", "&lt;") + "</title><package>" + p.pkg
						+ "</package><versioncode>" + p.versionCode + "</versioncode><download_url>" + path(p, host)
						+ "?from=search&amp;type=app</download_url></app>").orElse("") + "</result>";
	}

	/** Sends the file, or the part a "Range: bytes=from-[to]" asks for. */
	private static void file(HttpExchange ex, byte[] data) throws IOException {
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
		int from = 0, to = data.length - 1;
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (m.matches()) {
			from = Integer.parseInt(m.group(1));
			to = m.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(m.group(2)));
			if (from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		send(ex, m.matches() ? 206 : 200, "application/vnd.android.package-archive", Arrays.copyOfRange(data, from, to + 1));
	}

	/** A square of one colour worked out from the name. */
	private static byte[] icon(String name) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
		g.fillRect(0, 0, 48, 48);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if (ex.getRequestMethod().equals("HEAD")) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
	}
}
