/*
 * Stand-in for the shop's CMS server (Maple_CMS), which can't be had: the catalogue and reference
 * data it serves, read from the plain XML file shop-data.xml beside this class. Each server
 * instance loads its own copy, so stock changes stay within that instance.
 */
package shopserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class ShopData {

	/** A text in the app's three languages: English, traditional and simplified Chinese. */
	static final class Text {
		final String en, tc, sc;

		Text(String en, String tc, String sc) {
			this.en = en;
			this.tc = tc;
			this.sc = sc;
		}
	}

	static final class Catalogue {
		int id, parentId;
		String shortName, img;
		Text name;
	}

	static final class Product {
		int id;
		Catalogue catalogue;
		long priceCents;
		Set<String> flags;
		String type, brand, seasons, img, chart;
		List<String> symbols, combos;
		Text name, material, model, description;
		final List<Colour> colours = new ArrayList<Colour>();
	}

	static final class Colour {
		Product product;
		String code, name, img;
		List<String> gallery;
		final List<Size> sizes = new ArrayList<Size>();
	}

	static final class Size {
		Colour colour;
		String code, name, completeCode, barCode;
		int inventory;
		Long specialCents;

		/** The price a buyer pays for one piece: the special price when there is one. */
		long unitCents() {
			return specialCents != null ? specialCents.longValue() : colour.product.priceCents;
		}
	}

	static final class Symbol {
		String img;
		Text description;
	}

	static final class ChartRow {
		Text topic;
		String[] cells;
	}

	static final class Chart {
		String img;
		final List<ChartRow> rows = new ArrayList<ChartRow>();
	}

	static final class Banner {
		String type, support, img;
		Text name;
	}

	static final class Promotion {
		int id;
		String date, img, icon;
		boolean promote;
		Text title, content;
	}

	static final class Video {
		int id;
		String date, img;
		Text title, excerpt;
	}

	static final class Store {
		int id;
		String district, longitude, latitude, phone, hours, pickup;
		Text name, address, street;
	}

	static final class Country {
		int id;
		Text name;
		final List<Province> provinces = new ArrayList<Province>();
	}

	static final class Province {
		int id;
		Country country;
		String postalCode;
		long standardCents, fastCents;
		Text name;
	}

	static final class Setting {
		String img;
		Text title, content;
	}

	String versionId, versionType;
	boolean versionUpdate;
	final Map<Integer, Catalogue> catalogues = new LinkedHashMap<Integer, Catalogue>();
	final Map<Integer, Product> products = new LinkedHashMap<Integer, Product>();
	final Map<String, Size> sizes = new LinkedHashMap<String, Size>();
	final Map<String, Symbol> symbols = new LinkedHashMap<String, Symbol>();
	final Map<String, Chart> charts = new LinkedHashMap<String, Chart>();
	final List<Banner> banners = new ArrayList<Banner>();
	final List<Promotion> promotions = new ArrayList<Promotion>();
	final List<Video> videos = new ArrayList<Video>();
	final List<Store> stores = new ArrayList<Store>();
	final Map<Integer, Country> countries = new LinkedHashMap<Integer, Country>();
	final Map<Integer, Province> provinces = new LinkedHashMap<Integer, Province>();
	/** Setting pages keyed by their normalised type (see {@link #settingKey}). */
	final Map<String, Setting> settings = new LinkedHashMap<String, Setting>();

	static ShopData load(String resource) {
		InputStream in = ShopData.class.getResourceAsStream(resource);
		if (in == null) {
			throw new IllegalStateException("missing data file " + resource);
		}
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			ShopData d = new ShopData();
			d.read(root);
			in.close();
			return d;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read data file " + resource, e);
		}
	}

	/** "TERMS_OF_USE", "termsOfUse" and "terms_of_use" all name the same page. */
	static String settingKey(String type) {
		return type == null ? "" : type.replace("_", "").toLowerCase();
	}

	static long cents(String decimal) {
		return new java.math.BigDecimal(decimal.trim()).movePointRight(2).longValueExact();
	}

	private void read(Element root) {
		Element version = children(root, "version").get(0);
		versionId = version.getAttribute("id");
		versionType = version.getAttribute("type");
		versionUpdate = "true".equals(version.getAttribute("update"));
		for (Element e : children(root, "catalogue")) {
			Catalogue c = new Catalogue();
			c.id = num(e, "id");
			c.parentId = num(e, "parent");
			c.shortName = e.getAttribute("short");
			c.img = e.getAttribute("img");
			c.name = text(e, "name");
			catalogues.put(c.id, c);
		}
		for (Element e : children(root, "symbol")) {
			Symbol s = new Symbol();
			s.img = e.getAttribute("img");
			s.description = text(e, "description");
			symbols.put(e.getAttribute("id"), s);
		}
		for (Element e : children(root, "chart")) {
			Chart c = new Chart();
			c.img = e.getAttribute("img");
			for (Element r : children(e, "row")) {
				ChartRow row = new ChartRow();
				row.topic = new Text(r.getAttribute("en"), r.getAttribute("tc"), r.getAttribute("sc"));
				row.cells = r.getAttribute("cells").trim().split("\\s+");
				c.rows.add(row);
			}
			charts.put(e.getAttribute("id"), c);
		}
		for (Element e : children(root, "product")) {
			readProduct(e);
		}
		for (Element e : children(root, "banner")) {
			Banner b = new Banner();
			b.type = e.getAttribute("type");
			b.support = e.getAttribute("support");
			b.img = e.getAttribute("img");
			b.name = text(e, "name");
			banners.add(b);
		}
		for (Element e : children(root, "promotion")) {
			Promotion p = new Promotion();
			p.id = num(e, "id");
			p.date = e.getAttribute("date");
			p.promote = "true".equals(e.getAttribute("promote"));
			p.img = e.getAttribute("img");
			p.icon = e.getAttribute("icon");
			p.title = text(e, "title");
			p.content = text(e, "content");
			promotions.add(p);
		}
		for (Element e : children(root, "video")) {
			Video v = new Video();
			v.id = num(e, "id");
			v.date = e.getAttribute("date");
			v.img = e.getAttribute("img");
			v.title = text(e, "title");
			v.excerpt = text(e, "excerpt");
			videos.add(v);
		}
		for (Element e : children(root, "store")) {
			Store s = new Store();
			s.id = num(e, "id");
			s.district = e.getAttribute("district");
			s.longitude = e.getAttribute("lng");
			s.latitude = e.getAttribute("lat");
			s.phone = e.getAttribute("phone");
			s.hours = e.getAttribute("hours");
			s.pickup = e.getAttribute("pickup");
			s.name = text(e, "name");
			s.address = text(e, "address");
			s.street = text(e, "street");
			stores.add(s);
		}
		for (Element e : children(root, "country")) {
			Country c = new Country();
			c.id = num(e, "id");
			c.name = text(e, "name");
			for (Element pe : children(e, "province")) {
				Province p = new Province();
				p.id = num(pe, "id");
				p.country = c;
				p.postalCode = pe.getAttribute("postal");
				p.standardCents = cents(pe.getAttribute("standard"));
				p.fastCents = cents(pe.getAttribute("fast"));
				p.name = text(pe, "name");
				c.provinces.add(p);
				provinces.put(p.id, p);
			}
			countries.put(c.id, c);
		}
		for (Element e : children(root, "setting")) {
			Setting s = new Setting();
			s.img = e.getAttribute("img");
			s.title = text(e, "title");
			s.content = text(e, "content");
			settings.put(settingKey(e.getAttribute("type")), s);
		}
	}

	private void readProduct(Element e) {
		Product p = new Product();
		p.id = num(e, "id");
		p.catalogue = catalogues.get(num(e, "cat"));
		p.priceCents = cents(e.getAttribute("price"));
		p.flags = new HashSet<String>(words(e.getAttribute("flags")));
		p.type = e.getAttribute("type");
		p.brand = e.getAttribute("brand");
		p.seasons = e.getAttribute("seasons");
		p.img = e.getAttribute("img");
		p.chart = e.getAttribute("chart");
		p.symbols = words(e.getAttribute("symbols"));
		p.combos = words(e.getAttribute("combo"));
		p.name = text(e, "name");
		p.material = text(e, "material");
		p.model = text(e, "model");
		p.description = text(e, "description");
		int colourIndex = 0;
		for (Element ce : children(e, "color")) {
			Colour c = new Colour();
			c.product = p;
			c.code = ce.getAttribute("code");
			c.name = ce.getAttribute("name");
			c.img = ce.getAttribute("img");
			c.gallery = words(ce.getAttribute("gallery"));
			colourIndex++;
			int sizeIndex = 0;
			for (Element se : children(ce, "size")) {
				Size s = new Size();
				s.colour = c;
				s.code = se.getAttribute("code");
				s.name = se.getAttribute("name");
				s.inventory = num(se, "inventory");
				if (se.hasAttribute("special")) {
					s.specialCents = cents(se.getAttribute("special"));
				}
				// The app reads "<productCode>-<colorCode>-<sizeCode>" back apart at the dashes.
				s.completeCode = p.id + "-" + c.code + "-" + s.code;
				s.barCode = String.format("489%06d%02d%02d", p.id, colourIndex, ++sizeIndex);
				c.sizes.add(s);
				sizes.put(s.completeCode, s);
			}
			p.colours.add(c);
		}
		products.put(p.id, p);
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && tag.equals(n.getNodeName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** A child holding the three languages as attributes en/tc/sc or as child elements en/tc/sc. */
	private static Text text(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		if (list.isEmpty()) {
			return new Text("", "", "");
		}
		Element e = list.get(0);
		if (e.hasAttribute("en")) {
			return new Text(e.getAttribute("en"), e.getAttribute("tc"), e.getAttribute("sc"));
		}
		return new Text(childText(e, "en"), childText(e, "tc"), childText(e, "sc"));
	}

	private static String childText(Element parent, String tag) {
		List<Element> list = children(parent, tag);
		return list.isEmpty() ? "" : list.get(0).getTextContent().trim();
	}

	private static int num(Element e, String attribute) {
		return Integer.parseInt(e.getAttribute(attribute).trim());
	}

	private static List<String> words(String s) {
		s = s.trim();
		return s.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(s.split("\\s+")));
	}
}
