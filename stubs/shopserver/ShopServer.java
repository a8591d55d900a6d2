/*
 * Stand-in for the shop's CMS server (Maple_CMS), which can't be had. A small HTTP server on the
 * JDK's com.sun.net.httpserver that answers every endpoint the app calls under
 * /Maple_CMS/api/<name>.do with the XML its parsers read. Catalogue and reference data come from
 * shop-data.xml; members, sessions, wish lists, carts, orders and push registrations live in
 * memory. Image URLs point back at this server, which draws solid-colour PNG placeholders.
 *
 * Run: java -cp <classes> shopserver.ShopServer [port]   (default 8059, binds 127.0.0.1)
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ShopServer {

	private static final String CONTEXT = "/Maple_CMS/";
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

	// Error codes sent as <msg>; the app shows the string error_<code>.
	static final String E_PARAM = "1001";          // a required parameter is missing or malformed
	static final String E_NOT_FOUND = "1002";      // no such product, province, page or order
	static final String E_EMAIL_TAKEN = "1003";    // registration: email already registered
	static final String E_USERNAME_TAKEN = "1004"; // registration: username already taken
	static final String E_LOGIN = "1005";          // login: wrong email/username or password
	static final String E_UNKNOWN_EMAIL = "1006";  // forgotten password: no member with that email
	static final String E_OLD_PASSWORD = "1007";   // change password: the old password is wrong
	static final String E_ORDER_PAID = "1008";     // payment: the order is already paid
	static final String E_DECLINED = "1009";       // payment: the gateway declined the card
	static final String E_SESSION = "1026";        // bad or expired session: the app logs out
	static final String E_CART = "1047";           // cart problem: empty cart, unknown item, too little stock

	/** A session ends after a day without member calls. */
	private static final long SESSION_IDLE_MS = 24L * 60 * 60 * 1000;

	private static final String STATUS_UNPAID = "unpaid";
	private static final String STATUS_PAID = "paid";
	private static final String STATUS_PAYMENT_FAILED = "payment_failed";

	private static final String[][] FLAGS = { { "ckbWeek", "week" }, { "ckbMonth", "month" },
			{ "ckbFeature", "feature" }, { "ckbPromotion", "promotion" }, { "ckbTop", "top" },
			{ "ckbNew", "new" }, { "ckbSeasons", "seasons" } };

	static final class ApiError extends RuntimeException {
		final String code;

		ApiError(String code) {
			super(code);
			this.code = code;
		}
	}

	static final class Member {
		int id;
		String username, email, password, name = "", phone = "", photo, address = "";
		Integer countryId, provinceId;
		boolean receive;
		String session;
		long sessionUsed;
		final Set<Integer> wishes = new LinkedHashSet<Integer>();
		final List<CartLine> cart = new ArrayList<CartLine>();
	}

	static final class CartLine {
		int id, amount;
		ShopData.Size size;
	}

	static final class Order {
		String id;
		Member member;
		long subtotalCents, shippingCents;
		String consignee, phone, address, status, billingMethod;
		ShopData.Country country;
		ShopData.Province province;
		Date created;
		final List<CartLine> lines = new ArrayList<CartLine>();
		final List<Long> unitCents = new ArrayList<Long>();

		long totalCents() {
			return subtotalCents + shippingCents;
		}
	}

	static final class Upload {
		byte[] bytes;
		String fileName, contentType;
	}

	/** The parameters of one request, from the query and a urlencoded or multipart body. */
	static final class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Upload> files = new HashMap<String, Upload>();

		String get(String name) {
			String v = params.get(name);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		String required(String name) {
			String v = get(name);
			if (v == null) {
				throw new ApiError(E_PARAM);
			}
			return v;
		}

		int requiredInt(String name) {
			try {
				return Integer.parseInt(required(name));
			} catch (NumberFormatException e) {
				throw new ApiError(E_PARAM);
			}
		}

		Integer optInt(String name) {
			return get(name) == null ? null : Integer.valueOf(requiredInt(name));
		}
	}

	private final HttpServer server;
	private final String host;
	private final ShopData data = ShopData.load("shop-data.xml");
	private final PaymentGateway paymentGateway = new PaymentGateway();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Member> members = new LinkedHashMap<String, Member>();
	private final Map<String, String[]> pushRegistrations = new LinkedHashMap<String, String[]>();
	private final List<Order> orders = new ArrayList<Order>();
	private final Map<String, Upload> uploads = new HashMap<String, Upload>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private int nextMemberId = 1, nextCartLineId = 5001, nextOrderId = 20001, nextUploadId = 1;
	private String latestVersion = data.versionId;

	private ShopServer(String host, int port) throws IOException {
		this.host = host;
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(CONTEXT, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Starts a server on host; port 0 picks any free port. */
	public static ShopServer start(String host, int port) throws IOException {
		ShopServer s = new ShopServer(host, port);
		s.server.start();
		return s;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8059;
		System.out.println(start("127.0.0.1", port).getBaseUrl());
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + host + ":" + getPort() + CONTEXT;
	}

	public void stop() {
		server.stop(0);
	}

	public PaymentGateway getPaymentGateway() {
		return paymentGateway;
	}

	/** For tests: the push registration push.do recorded for a device id (token, username, type), or null. */
	public synchronized String[] getPushRegistration(String uuid) {
		return pushRegistrations.get(uuid);
	}

	/** The latest app version version.do reports (the data file's, "1.0", until changed). */
	public synchronized void setLatestVersion(String versionId) {
		latestVersion = versionId;
	}

	// ---------------------------------------------------------------- HTTP

	private synchronized void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
			String hostHeader = ex.getRequestHeaders().getFirst("Host");
			// URLs in answers use the address the client reached us at, so an emulator gets one it can open.
			String base = hostHeader != null ? "http://" + hostHeader + CONTEXT : getBaseUrl();
			if (path.startsWith("api/") && path.endsWith(".do")) {
				Req r = readRequest(ex);
				Xml x = new Xml(base);
				try {
					if (!api(path.substring(4, path.length() - 3), r, x)) {
						send(ex, 404, "text/plain", new byte[0]);
						return;
					}
				} catch (ApiError e) {
					x = Xml.error(e.code);
				}
				send(ex, 200, "text/xml; charset=UTF-8", x.finish().getBytes(UTF8));
			} else if (path.startsWith("images/") && path.matches("images/[\\w-]*_[0-9a-fA-F]{6}\\.png")) {
				String hex = path.substring(path.length() - 10, path.length() - 4).toLowerCase();
				byte[] png = images.get(hex);
				if (png == null) {
					png = solidPng(Integer.parseInt(hex, 16));
					images.put(hex, png);
				}
				send(ex, 200, "image/png", png);
			} else if (uploads.containsKey(path)) {
				Upload u = uploads.get(path);
				send(ex, 200, u.contentType, u.bytes);
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static Req readRequest(HttpExchange ex) throws IOException {
		Req r = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			readUrlEncoded(query, r);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			readMultipart(body, type, r);
		} else if (body.length > 0) {
			readUrlEncoded(new String(body, LATIN1), r);
		}
		return r;
	}

	private static void readUrlEncoded(String s, Req r) throws UnsupportedEncodingException {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty()) {
				continue;
			}
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			r.params.put(name, value);
		}
	}

	private static void readMultipart(byte[] body, String contentType, Req r) {
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
		// Latin-1 maps every byte to one char, so positions in the string are positions in the body.
		String all = new String(body, LATIN1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd >= 0) {
				String headers = part.substring(0, headerEnd);
				byte[] content = part.substring(headerEnd + 4).getBytes(LATIN1);
				String name = headerValue(headers, "name");
				String fileName = headerValue(headers, "filename");
				if (name != null && fileName != null) {
					Upload u = new Upload();
					u.bytes = content;
					u.fileName = fileName;
					String lower = headers.toLowerCase();
					int ct = lower.indexOf("content-type:");
					u.contentType = ct < 0 ? "application/octet-stream" : headers.substring(ct + 13).split("\r\n")[0].trim();
					r.files.put(name, u);
				} else if (name != null) {
					r.params.put(name, new String(content, UTF8));
				}
			}
			pos = next + 2;
		}
	}

	private static String headerValue(String headers, String key) {
		String marker = " " + key + "=\"";
		int i = headers.indexOf(marker);
		if (i < 0) {
			marker = ";" + key + "=\"";
			i = headers.indexOf(marker);
		}
		if (i < 0) {
			return null;
		}
		int start = i + marker.length();
		int end = headers.indexOf('"', start);
		return end < 0 ? null : new String(headers.substring(start, end).getBytes(LATIN1), UTF8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- endpoints

	/** Answers one API call into x; false when there is no such endpoint. */
	private boolean api(String name, Req r, Xml x) {
		if ("promotion_list".equals(name)) {
			promotions(x);
		} else if ("video_list".equals(name)) {
			videos(x);
		} else if ("country_list".equals(name)) {
			countries(x);
		} else if ("province_list".equals(name)) {
			provinces(r, x);
		} else if ("special_product_list".equals(name)) {
			specialProducts(r, x);
		} else if ("catalogue_product_list".equals(name)) {
			catalogueProducts(r, x);
		} else if ("search".equals(name)) {
			search(r, x);
		} else if ("product_detail".equals(name)) {
			productDetail(r, x);
		} else if ("product_size_chart".equals(name)) {
			sizeChart(r, x);
		} else if ("product_about".equals(name)) {
			aboutProduct(r, x);
		} else if ("catalogue_list".equals(name)) {
			catalogues(x);
		} else if ("banner_list".equals(name)) {
			banners(r, x);
		} else if ("store_list".equals(name)) {
			stores(x);
		} else if ("setting".equals(name)) {
			setting(r, x);
		} else if ("version".equals(name)) {
			version(x);
		} else if ("push".equals(name)) {
			pushRegistrations.put(String.valueOf(r.get("uuid")),
					new String[] { r.get("token"), r.get("username"), r.get("type") });
		} else if ("login".equals(name)) {
			login(r, x);
		} else if ("registration".equals(name)) {
			registration(r, x);
		} else if ("logout".equals(name)) {
			Member m = members.get(lower(r.get("email")));
			if (m != null && m.session != null && m.session.equals(r.get("sessionCode"))) {
				m.session = null;
			}
		} else if ("forget_passowrd".equals(name)) {
			// Stands for mailing a reset link: only an unknown address is refused.
			if (members.get(lower(r.required("email"))) == null) {
				throw new ApiError(E_UNKNOWN_EMAIL);
			}
		} else if ("change_passowrd".equals(name)) {
			changePassword(r);
		} else if ("edit_account".equals(name)) {
			editAccount(r, x);
		} else if ("wish_list".equals(name)) {
			wishList(auth(r), x);
		} else if ("registration_wish_list".equals(name)) {
			Member m = auth(r);
			m.wishes.add(product(r.requiredInt("productId")).id);
		} else if ("wish_delete".equals(name)) {
			auth(r).wishes.remove(r.requiredInt("productId"));
		} else if ("shop_car_list".equals(name)) {
			cartList(auth(r), x);
		} else if ("add_shop_car".equals(name)) {
			addToCart(r, x);
		} else if ("edit_shop_car".equals(name)) {
			Member m = auth(r);
			CartLine line = cartLine(m, r.requiredInt("shopCarId"));
			int amount = r.requiredInt("amount");
			if (amount < 1) {
				throw new ApiError(E_PARAM);
			}
			if (amount > line.size.inventory) {
				throw new ApiError(E_CART);
			}
			line.amount = amount;
			cartTotals(m, x);
		} else if ("delete_shop_car".equals(name)) {
			Member m = auth(r);
			m.cart.remove(cartLine(m, r.requiredInt("shopCarId")));
			cartTotals(m, x);
		} else if ("shop_car_count".equals(name)) {
			x.leaf("count", cartAmount(auth(r)));
		} else if ("shipping".equals(name)) {
			ShopData.Province p = data.provinces.get(r.requiredInt("provinceId"));
			if (p == null) {
				throw new ApiError(E_NOT_FOUND);
			}
			x.open("shipping").leaf("standard_price", money(p.standardCents))
					.leaf("fast_price", money(p.fastCents)).close("shipping");
		} else if ("computing_order".equals(name)) {
			computeOrder(r, x);
		} else if ("payment".equals(name)) {
			payment(r);
		} else if ("order_list".equals(name)) {
			orderList(r, x);
		} else {
			return false;
		}
		return true;
	}

	private void promotions(Xml x) {
		x.open("promotion_list");
		for (ShopData.Promotion p : data.promotions) {
			x.open("promotion").leaf("id", p.id).ml("title", p.title).leaf("date", p.date)
					.mlText("content", p.content).img("thumbnail", "promotion" + p.id, p.img)
					.img("icon", "promotion" + p.id + "-icon", p.icon).leaf("is_promote", p.promote)
					.close("promotion");
		}
		x.close("promotion_list");
	}

	private void videos(Xml x) {
		x.open("video_list");
		for (ShopData.Video v : data.videos) {
			x.open("video").leaf("id", v.id).ml("title", v.title).leaf("date", v.date)
					.ml("excerpt", v.excerpt).leaf("link", x.base + "videos/" + v.id + ".mp4")
					.img("thumbnail", "video" + v.id, v.img).close("video");
		}
		x.close("video_list");
	}

	private void countries(Xml x) {
		x.open("country_list");
		for (ShopData.Country c : data.countries.values()) {
			x.open("country").leaf("id", c.id).ml("country", c.name).close("country");
		}
		x.close("country_list");
	}

	private void provinces(Req r, Xml x) {
		// Never fails: the app loads the provinces of every country one after another.
		ShopData.Country c = null;
		try {
			c = data.countries.get(r.optInt("countryId"));
		} catch (ApiError e) {
			// an unreadable id lists no provinces
		}
		x.open("province_list");
		if (c != null) {
			for (ShopData.Province p : c.provinces) {
				x.open("province").leaf("id", p.id).ml("province", p.name).leaf("postal_code", p.postalCode)
						.leaf("standard_price", money(p.standardCents)).leaf("fast_price", money(p.fastCents))
						.close("province");
			}
		}
		x.close("province_list");
	}

	private void specialProducts(Req r, Xml x) {
		String type = r.get("prodType");
		// Constants.ProdType names a flag: CKBNEW, CKBTOP, CKBSEASONS; no type lists every product.
		String flag = type == null ? null : type.toLowerCase().replaceFirst("^ckb", "");
		productList(page(products(p -> flag == null || p.flags.contains(flag)), r), x);
	}

	private void catalogueProducts(Req r, Xml x) {
		int catId = r.requiredInt("catId");
		// A top-level catalogue lists the products of its children.
		productList(page(products(p -> p.catalogue.id == catId || p.catalogue.parentId == catId), r), x);
	}

	private void search(Req r, Xml x) {
		String word = r.get("name");
		// the name in the language the app sends: En, Tc or Sc
		int lang = "Tc".equals(r.get("type")) ? 1 : "Sc".equals(r.get("type")) ? 2 : 0;
		productList(products(p -> word == null || pick(p.name, lang).toLowerCase().contains(word.toLowerCase())), x);
	}

	/** The products the filter takes, in the data file's order. */
	private List<ShopData.Product> products(Predicate<ShopData.Product> filter) {
		List<ShopData.Product> list = new ArrayList<ShopData.Product>();
		for (ShopData.Product p : data.products.values()) {
			if (filter.test(p)) {
				list.add(p);
			}
		}
		return list;
	}

	private static <T> List<T> page(List<T> list, Req r) {
		Integer num = r.optInt("pageNum");
		Integer size = r.optInt("pageSize");
		if (num == null || size == null || size.intValue() <= 0) {
			return list;
		}
		long from = (long) num.intValue() * size.intValue();
		if (num.intValue() < 0 || from >= list.size()) {
			return new ArrayList<T>();
		}
		return list.subList((int) from, (int) Math.min(list.size(), from + size.intValue()));
	}

	private void productList(List<ShopData.Product> list, Xml x) {
		x.open("product_list");
		for (ShopData.Product p : list) {
			x.open("product").leaf("id", p.id).ml("name", p.name).leaf("price", money(p.priceCents))
					.img("thumbnail", "product" + p.id, p.img);
			flags(p, x);
			x.close("product");
		}
		x.close("product_list");
	}

	private static void flags(ShopData.Product p, Xml x) {
		for (String[] f : FLAGS) {
			x.leaf(f[0], p.flags.contains(f[1]));
		}
	}

	private ShopData.Product product(int id) {
		ShopData.Product p = data.products.get(id);
		if (p == null) {
			throw new ApiError(E_NOT_FOUND);
		}
		return p;
	}

	private void productDetail(Req r, Xml x) {
		ShopData.Product p = product(r.requiredInt("prodId"));
		// Browsing needs no login: a missing or bad session only leaves the wish-list mark off.
		boolean wished = false;
		try {
			wished = r.get("sessionCode") != null && auth(r).wishes.contains(p.id);
		} catch (ApiError e) {
			// not logged in
		}
		x.open("product").leaf("id", p.id).ml("name", p.name).leaf("catalogue_id", p.catalogue.id)
				.leaf("catalogue_parentId", p.catalogue.parentId).leaf("type", p.type).leaf("brand", p.brand)
				.leaf("price", money(p.priceCents)).leaf("wishList", wished).ml("material", p.material)
				.ml("model", p.model).leaf("seasons", p.seasons);
		flags(p, x);
		x.img("thumbnail", "product" + p.id, p.img);
		x.open("goodSymbols");
		for (String id : p.symbols) {
			x.img("image", "symbol-" + id, data.symbols.get(id).img);
		}
		x.close("goodSymbols").open("color_list");
		for (ShopData.Colour c : p.colours) {
			String key = "product" + p.id + "-" + c.code;
			x.open("color").leaf("colorCode", c.code).leaf("name", c.name).img("image", key + "-swatch", c.img)
					.open("gallery_list");
			for (int i = 0; i < c.gallery.size(); i++) {
				x.img("image", key + "-" + (i + 1), c.gallery.get(i));
			}
			x.close("gallery_list").open("size_list");
			for (ShopData.Size s : c.sizes) {
				x.open("size").leaf("name", s.name).leaf("sizeCode", s.code).leaf("completeCode", s.completeCode)
						.leaf("barCode", s.barCode).leaf("inventory", s.inventory);
				if (s.specialCents != null) {
					x.leaf("special_price", money(s.specialCents));
				}
				x.close("size");
			}
			x.close("size_list").close("color");
		}
		x.close("color_list").open("combo_list");
		for (String id : p.combos) {
			ShopData.Product other = data.products.get(Integer.valueOf(id));
			ShopData.Colour c = other.colours.get(0);
			x.open("combo").leaf("productId", other.id).leaf("colorCode", c.code)
					.leaf("completeCode", c.sizes.get(0).completeCode).img("image", "product" + other.id, other.img)
					.close("combo");
		}
		x.close("combo_list").close("product");
	}

	private void sizeChart(Req r, Xml x) {
		ShopData.Product p = product(r.requiredInt("prodId"));
		ShopData.Chart chart = data.charts.get(p.chart);
		if (chart == null) {
			throw new ApiError(E_NOT_FOUND);
		}
		x.open("size_chart").img("sizeImage", "sizechart-" + p.chart, chart.img).mlText("model", p.model);
		String[] langs = { "en", "tc", "sc" };
		for (int l = 0; l < 3; l++) {
			x.open(langs[l] + "_size_chart_list");
			for (ShopData.ChartRow row : chart.rows) {
				x.open(langs[l] + "_size_chart").leaf("topic", pick(row.topic, l));
				for (String cell : row.cells) {
					x.leaf("detail", cell);
				}
				x.close(langs[l] + "_size_chart");
			}
			x.close(langs[l] + "_size_chart_list");
		}
		x.close("size_chart");
	}

	private static String pick(ShopData.Text t, int lang) {
		return lang == 0 ? t.en : lang == 1 ? t.tc : t.sc;
	}

	private void aboutProduct(Req r, Xml x) {
		ShopData.Product p = product(r.requiredInt("prodId"));
		x.open("product_about").leaf("id", p.id).ml("name", p.name).ml("material", p.material)
				.mlText("model", p.model).mlText("description", p.description).open("goodSymbols_list");
		for (String id : p.symbols) {
			ShopData.Symbol s = data.symbols.get(id);
			x.open("goodSymbols").img("image", "symbol-" + id, s.img).ml("description", s.description)
					.close("goodSymbols");
		}
		x.close("goodSymbols_list").close("product_about");
	}

	private void catalogues(Xml x) {
		x.open("catalogue_list");
		for (ShopData.Catalogue c : data.catalogues.values()) {
			x.open("catalogue").leaf("id", c.id).leaf("parentId", c.parentId).ml("name", c.name)
					.leaf("short_name", c.shortName).img("thumbnail", "catalogue" + c.id, c.img).close("catalogue");
		}
		x.close("catalogue_list");
	}

	private void banners(Req r, Xml x) {
		String support = r.get("support");
		x.open("banner_list");
		int i = 0;
		for (ShopData.Banner b : data.banners) {
			i++;
			if (support == null || support.equalsIgnoreCase(b.support)) {
				x.open("banner").ml("name", b.name).leaf("support", b.support).leaf("type", b.type)
						.img("image", "banner" + i + "-" + b.type, b.img).close("banner");
			}
		}
		x.close("banner_list");
	}

	private void stores(Xml x) {
		x.open("store_list");
		for (ShopData.Store s : data.stores) {
			x.open("store").leaf("id", s.id).leaf("district", s.district).ml("store_name", s.name)
					.ml("address_name", s.address).ml("street_name", s.street).leaf("longitude", s.longitude)
					.leaf("latitude", s.latitude).leaf("store_phone", s.phone).leaf("office_hours", s.hours)
					.leaf("pickup", s.pickup).close("store");
		}
		x.close("store_list");
	}

	private void setting(Req r, Xml x) {
		String type = r.required("type");
		ShopData.Setting s = data.settings.get(ShopData.settingKey(type));
		if (s == null) {
			throw new ApiError(E_NOT_FOUND);
		}
		x.open("setting").ml("title", s.title).mlText("content", s.content);
		if (!s.img.isEmpty()) {
			x.img("thumbnail", "setting-" + type.toLowerCase(), s.img);
		}
		x.close("setting");
	}

	private void version(Xml x) {
		x.open("version").leaf("version_id", latestVersion).leaf("type", data.versionType)
				.leaf("url", x.base + "download/maple.apk").leaf("is_update", data.versionUpdate).close("version");
	}

	// ---------------------------------------------------------------- members

	private static String lower(String s) {
		return s == null ? "" : s.trim().toLowerCase();
	}

	/** The member whose email and sessionCode match a live session, else error 1026. */
	private Member auth(Req r) {
		Member m = members.get(lower(r.get("email")));
		long now = System.currentTimeMillis();
		if (m == null || m.session == null || !m.session.equals(r.get("sessionCode"))
				|| now - m.sessionUsed > SESSION_IDLE_MS) {
			throw new ApiError(E_SESSION);
		}
		m.sessionUsed = now;
		return m;
	}

	private void newSession(Member m) {
		m.session = String.format("%016x", random.nextLong());
		m.sessionUsed = System.currentTimeMillis();
	}

	private void login(Req r, Xml x) {
		// The login box takes an email or a username.
		String id = lower(r.required("email"));
		String password = r.required("password");
		Member found = members.get(id);
		if (found == null) {
			for (Member m : members.values()) {
				if (m.username.toLowerCase().equals(id)) {
					found = m;
				}
			}
		}
		if (found == null || !found.password.equals(password)) {
			throw new ApiError(E_LOGIN);
		}
		newSession(found);
		member(found, x);
	}

	private void registration(Req r, Xml x) {
		String username = r.required("username");
		String password = r.required("password");
		String email = r.required("email");
		if (members.containsKey(lower(email))) {
			throw new ApiError(E_EMAIL_TAKEN);
		}
		for (Member m : members.values()) {
			if (m.username.equalsIgnoreCase(username)) {
				throw new ApiError(E_USERNAME_TAKEN);
			}
		}
		Member m = new Member();
		m.id = nextMemberId++;
		m.username = username;
		m.password = password;
		m.email = email;
		updateAccount(m, r);
		members.put(lower(email), m);
		newSession(m);
		member(m, x);
	}

	private void editAccount(Req r, Xml x) {
		Member m = auth(r);
		updateAccount(m, r);
		member(m, x);
	}

	/** The fields registration and edit_account share: photo, address, country, province, promotions. */
	private void updateAccount(Member m, Req r) {
		Integer countryId = r.optInt("country_id");
		Integer provinceId = r.optInt("province_id");
		if (r.get("address") != null) {
			m.address = r.get("address");
		}
		if (countryId != null) {
			m.countryId = countryId;
		}
		if (provinceId != null) {
			m.provinceId = provinceId;
		}
		if (r.get("is_receive") != null) {
			m.receive = "true".equalsIgnoreCase(r.get("is_receive"));
		}
		Upload photo = r.files.get("photo");
		if (photo != null && photo.bytes.length > 0) {
			String name = photo.fileName.toLowerCase();
			String ext = name.endsWith(".png") ? "png" : "jpg";
			if (photo.contentType.startsWith("application/")) {
				photo.contentType = "image/" + (ext.equals("png") ? "png" : "jpeg");
			}
			m.photo = "upload/member/" + m.id + "_" + (nextUploadId++) + "." + ext;
			uploads.put(m.photo, photo);
		}
	}

	private static void member(Member m, Xml x) {
		x.open("member").leaf("username", m.username).leaf("name", m.name).leaf("email", m.email)
				.leaf("phone", m.phone).leaf("photo", m.photo == null ? "" : x.base + m.photo)
				.leaf("address", m.address);
		if (m.countryId != null) {
			x.leaf("country_id", m.countryId);
		}
		if (m.provinceId != null) {
			x.leaf("province_id", m.provinceId);
		}
		x.leaf("is_receive", m.receive).leaf("session_code", m.session).close("member");
	}

	private void changePassword(Req r) {
		Member m = auth(r);
		if (!m.password.equals(r.required("password"))) {
			throw new ApiError(E_OLD_PASSWORD);
		}
		m.password = r.required("newPassword");
		// The app logs the member out after a change, so the old session ends here.
		m.session = null;
	}

	private void wishList(Member m, Xml x) {
		x.open("wish_list");
		for (Integer id : m.wishes) {
			ShopData.Product p = data.products.get(id);
			x.open("wish").leaf("product_id", p.id).ml("prod_name", p.name).leaf("price", money(p.priceCents))
					.img("image", "product" + p.id, p.img).close("wish");
		}
		x.close("wish_list");
	}

	// ---------------------------------------------------------------- cart and orders

	private CartLine cartLine(Member m, int id) {
		for (CartLine line : m.cart) {
			if (line.id == id) {
				return line;
			}
		}
		throw new ApiError(E_CART);
	}

	private static int cartAmount(Member m) {
		int amount = 0;
		for (CartLine line : m.cart) {
			amount += line.amount;
		}
		return amount;
	}

	private static long cartTotalCents(Member m) {
		long total = 0;
		for (CartLine line : m.cart) {
			total += line.size.unitCents() * line.amount;
		}
		return total;
	}

	private static void cartTotals(Member m, Xml x) {
		x.leaf("amount", cartAmount(m)).leaf("total", money(cartTotalCents(m)));
	}

	private void addToCart(Req r, Xml x) {
		Member m = auth(r);
		ShopData.Size size = data.sizes.get(r.required("completeCode"));
		int amount = r.requiredInt("amount");
		if (amount < 1) {
			throw new ApiError(E_PARAM);
		}
		if (size == null) {
			throw new ApiError(E_CART);
		}
		CartLine line = null;
		for (CartLine l : m.cart) {
			if (l.size == size) {
				line = l;
			}
		}
		int inCart = line == null ? 0 : line.amount;
		if (inCart + amount > size.inventory) {
			throw new ApiError(E_CART);
		}
		if (line == null) {
			line = new CartLine();
			line.id = nextCartLineId++;
			line.size = size;
			m.cart.add(line);
		}
		line.amount = inCart + amount;
		// the product page tells of the amount just added, beside the cart's new total
		x.leaf("amount", amount).leaf("total", money(cartTotalCents(m)));
	}

	private void cartList(Member m, Xml x) {
		cartTotals(m, x);
		x.open("shop_car_list");
		for (CartLine line : m.cart) {
			ShopData.Product p = line.size.colour.product;
			x.open("shop_car").leaf("id", line.id).leaf("product_id", p.id).ml("name", p.name)
					.leaf("price", money(line.size.unitCents())).leaf("size_name", line.size.name)
					.img("thumbnail", "product" + p.id, p.img).leaf("completeCode", line.size.completeCode)
					.leaf("inventory", line.size.inventory).leaf("prod_status", true).leaf("amount", line.amount)
					.close("shop_car");
		}
		x.close("shop_car_list");
	}

	private static void checkStock(List<CartLine> lines) {
		for (CartLine line : lines) {
			if (line.amount > line.size.inventory) {
				throw new ApiError(E_CART);
			}
		}
	}

	/** Prices the member's cart for the address and shipping chosen, as the member's pending order. */
	private void computeOrder(Req r, Xml x) {
		Member m = auth(r);
		if (m.cart.isEmpty()) {
			throw new ApiError(E_CART);
		}
		checkStock(m.cart);
		Integer provinceId = r.optInt("provinceId");
		Integer countryId = r.optInt("countryId");
		ShopData.Province province = provinceId == null ? null : data.provinces.get(provinceId);
		ShopData.Country country = countryId == null ? null : data.countries.get(countryId);
		if (country == null && province != null) {
			country = province.country;
		}
		long shipping;
		String posted = r.get("shipping");
		long postedCents;
		try {
			postedCents = posted == null ? -1 : ShopData.cents(new java.math.BigDecimal(posted).setScale(2,
					java.math.RoundingMode.HALF_UP).toPlainString());
		} catch (RuntimeException e) {
			throw new ApiError(E_PARAM);
		}
		if (province != null) {
			// Only the choice is taken from the client: the fee itself is the province's.
			shipping = postedCents == province.fastCents ? province.fastCents : province.standardCents;
		} else {
			shipping = Math.max(0, postedCents);
		}
		Order order = null;
		for (Order o : orders) {
			if (o.member == m && STATUS_UNPAID.equals(o.status)) {
				order = o;
			}
		}
		if (order == null) {
			order = new Order();
			order.id = String.valueOf(nextOrderId++);
			order.member = m;
			order.status = STATUS_UNPAID;
			orders.add(order);
		}
		order.lines.clear();
		order.unitCents.clear();
		order.subtotalCents = 0;
		for (CartLine line : m.cart) {
			CartLine copy = new CartLine();
			copy.id = line.id;
			copy.size = line.size;
			copy.amount = line.amount;
			order.lines.add(copy);
			order.unitCents.add(line.size.unitCents());
			order.subtotalCents += line.size.unitCents() * line.amount;
		}
		order.shippingCents = shipping;
		order.province = province;
		order.country = country;
		order.consignee = r.get("name") == null ? "" : r.get("name");
		order.phone = r.get("phone") == null ? "" : r.get("phone");
		order.address = r.get("address") == null ? "" : r.get("address");
		order.created = new Date();
		writeOrder(order, x, false);
	}

	private void payment(Req r) {
		Member m = auth(r);
		Order order = null;
		String id = r.required("orderId");
		for (Order o : orders) {
			if (o.member == m && o.id.equals(id)) {
				order = o;
			}
		}
		if (order == null) {
			throw new ApiError(E_NOT_FOUND);
		}
		if (STATUS_PAID.equals(order.status)) {
			throw new ApiError(E_ORDER_PAID);
		}
		checkStock(order.lines);
		order.billingMethod = r.get("cardType") == null ? "" : r.get("cardType").toUpperCase();
		if (!paymentGateway.charge(order.totalCents(), r.get("cardNo"), r.get("cvv"))) {
			order.status = STATUS_PAYMENT_FAILED;
			throw new ApiError(E_DECLINED);
		}
		order.status = STATUS_PAID;
		order.created = new Date();
		for (CartLine line : order.lines) {
			line.size.inventory -= line.amount;
		}
		m.cart.clear();
	}

	private void orderList(Req r, Xml x) {
		Member m = auth(r);
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders) {
			// An order only priced at checkout is no purchase yet: the app's records know no unpaid status.
			if (o.member == m && !STATUS_UNPAID.equals(o.status)) {
				mine.add(o);
			}
		}
		Collections.reverse(mine);
		x.open("order_list");
		for (Order o : page(mine, r)) {
			writeOrder(o, x, true);
		}
		x.close("order_list");
	}

	private static void writeOrder(Order o, Xml x, boolean listed) {
		ShopData.Text none = new ShopData.Text("", "", "");
		// order_list reads dates as "yyyy-MM-dd HH:mm:ss", computing_order as "MMM dd, yyyy".
		SimpleDateFormat date = listed ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
				: new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
		x.open("order").leaf("id", o.id).leaf("prod_subtotal", money(o.subtotalCents)).leaf("discount", money(0))
				.leaf("discount_subtotal", money(o.subtotalCents)).leaf("shipping", money(o.shippingCents))
				.leaf("tax", money(0)).leaf("total", money(o.totalCents())).leaf("consignee", o.consignee)
				.leaf("phone", o.phone).ml("country", o.country == null ? none : o.country.name)
				.ml("province", o.province == null ? none : o.province.name).leaf("address", o.address)
				.leaf("postal_code", o.province == null ? "" : o.province.postalCode).leaf("description", "")
				.leaf("create_date", date.format(o.created)).leaf("order_status", o.status);
		if (listed) {
			x.leaf("billing_method", o.billingMethod == null ? "" : o.billingMethod);
		}
		x.open("detail_list");
		for (int i = 0; i < o.lines.size(); i++) {
			CartLine line = o.lines.get(i);
			ShopData.Product p = line.size.colour.product;
			long unit = o.unitCents.get(i).longValue();
			x.open("detail").ml("name", p.name).leaf("color_name", line.size.colour.name)
					.leaf("size_name", line.size.name).leaf("complete_code", line.size.completeCode)
					.img("thumbnail", "product" + p.id, p.img).leaf("unit_price", money(unit))
					.leaf("amount", line.amount).leaf("total", money(unit * line.amount)).close("detail");
		}
		x.close("detail_list").close("order");
	}

	static String money(long cents) {
		return String.format(Locale.ENGLISH, "%d.%02d", cents / 100, cents % 100);
	}

	// ---------------------------------------------------------------- XML and images

	/**
	 * Writes a response the app's SAX parsers read. leaf() writes a value on one line; mlText()
	 * is for the few leaves whose line breaks the parsers keep.
	 */
	static final class Xml {
		final String base;
		private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n");

		Xml(String base) {
			this.base = base;
			sb.append("<status>0</status>\n");
		}

		static Xml error(String code) {
			Xml x = new Xml(null);
			x.sb.setLength(0);
			x.sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response>\n<status>1</status>\n<msg>")
					.append(code).append("</msg>\n");
			return x;
		}

		Xml open(String tag) {
			sb.append('<').append(tag).append(">\n");
			return this;
		}

		Xml close(String tag) {
			sb.append("</").append(tag).append(">\n");
			return this;
		}

		Xml leaf(String tag, Object value) {
			String v = value == null ? "" : String.valueOf(value).replace('\r', ' ').replace('\n', ' ');
			sb.append('<').append(tag).append('>')
					.append(v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
					.append("</").append(tag).append(">\n");
			return this;
		}

		Xml img(String tag, String name, String hex) {
			return leaf(tag, base + "images/" + name + "_" + hex + ".png");
		}

		/** en_, tc_ and sc_ leaves of one text. */
		Xml ml(String suffix, ShopData.Text t) {
			return leaf("en_" + suffix, t.en).leaf("tc_" + suffix, t.tc).leaf("sc_" + suffix, t.sc);
		}

		/** en_, tc_ and sc_ leaves whose line breaks are kept. */
		Xml mlText(String suffix, ShopData.Text t) {
			String[] values = { t.en, t.tc, t.sc };
			String[] langs = { "en_", "tc_", "sc_" };
			for (int i = 0; i < 3; i++) {
				sb.append('<').append(langs[i]).append(suffix).append('>')
						.append(values[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
						.append("</").append(langs[i]).append(suffix).append(">\n");
			}
			return this;
		}

		String finish() {
			return sb.append("</response>\n").toString();
		}
	}

	/** A 96 x 96 PNG of one colour, built by hand: signature, IHDR, one deflated IDAT, IEND. */
	static byte[] solidPng(int rgb) {
		int side = 96;
		byte[] raw = new byte[side * (1 + side * 3)];
		for (int y = 0, i = 0; y < side; y++) {
			raw[i++] = 0; // filter: none
			for (int px = 0; px < side; px++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] ihdr = { 0, 0, 0, (byte) side, 0, 0, 0, (byte) side, 8, 2, 0, 0, 0 };
		chunk(png, "IHDR", ihdr);
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] content) {
		byte[] typeBytes = type.getBytes(LATIN1);
		writeInt(out, content.length);
		out.write(typeBytes, 0, 4);
		out.write(content, 0, content.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(content);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
