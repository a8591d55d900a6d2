package com.elleto.maplefashion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.elleto.maplefashion.activity.MainActivity;
import com.elleto.maplefashion.manager.db.SQL;
import com.elleto.maplefashion.manager.db.SQLiteUtilManager;
import com.elleto.maplefashion.util.MapleSQLiteUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Every resource the Java code names, read from its source: each layout inflates in MainActivity
 * with the views the code looks up in it, of the types it casts them to; each string resolves in
 * the three languages of the app's language switch; each drawable, style, raw file (and colour,
 * dimen, anim) resolves.
 */
public class ResourcesTest extends AppHarness {
    private static final Pattern NAMED = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)");
    private static final Pattern LOOKUP = Pattern.compile("findViewById\\(\\s*R\\.id\\.(\\w+)");
    private static final Pattern CAST = Pattern.compile(
            "\\(\\s*([\\w.]+)\\s*\\)\\s*(?:[\\w.]+(?:\\(\\))?\\s*\\.\\s*)?findViewById\\(\\s*R\\.id\\.(\\w+)");
    private static final Pattern FORMAT = Pattern.compile("%(\\d+\\$)?[sdf]");

    /** Containers the code fills by id (fragments, expandable rows) instead of looking them up. */
    private static final String[][] CONTAINERS = {
            {"page_main", "page_main_mFlContent"},
            {"page_behind_left_menu", "page_behind_left_menu_mLeftMenuFragmentContent"},
            {"page_behind_right_menu", "page_behind_right_menu_mRightMenuFragmentContent"},
            {"page_navigation", "page_global_navigation_content"},
            {"view_expandablelistitem_cell", "view_expandablelistitem_cell_parent"},
            {"view_expandablelistitem_cell", "view_expandablelistitem_cell_content"}};

    /** Data the code compares or parses, and names, the same in every language. */
    private static final List<String> SAME_IN_ALL = Arrays.asList(("version_name email_valid_rex new_product_type"
            + " promotion_type video_type order_status_cancel order_status_paid order_status_shipped"
            + " order_status_received order_status_payment_failed visa master amex alipay tenpay"
            + " app_name root_title common_asterisk usd_sign").split(" "));

    /** type -> names the code uses; the layouts -> id -> simple class name of the views looked up. */
    private final Map<String, Set<String>> named = new TreeMap<>();
    private final Map<String, Map<String, String>> lookups = new TreeMap<>();

    private void readSource() throws Exception {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(Paths.get("src/main/java"))) {
            files = walk.filter(p -> p.toString().endsWith(".java") && !p.endsWith("R.java")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String src = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
            Set<String> layouts = new TreeSet<>();
            for (Matcher m = NAMED.matcher(src); m.find(); ) {
                if (m.group(2).equals("class")) {
                    continue;
                }
                named.computeIfAbsent(m.group(1), k -> new TreeSet<>()).add(m.group(2));
                if (m.group(1).equals("layout")) {
                    layouts.add(m.group(2));
                }
            }
            Map<String, String> ids = new HashMap<>();
            for (Matcher m = LOOKUP.matcher(src); m.find(); ) {
                ids.put(m.group(1), "View");
            }
            for (Matcher m = CAST.matcher(src); m.find(); ) {
                ids.put(m.group(2), m.group(1).substring(m.group(1).lastIndexOf('.') + 1));
            }
            for (Map.Entry<String, String> id : ids.entrySet()) {
                // a class names the one layout it inflates; MainActivity's own views carry its name
                List<String> in = layouts.stream().filter(l -> layouts.size() == 1 || id.getKey().startsWith(l + "_"))
                        .collect(Collectors.toList());
                assertEquals(file + " " + id.getKey() + " in " + layouts, 1, in.size());
                lookups.computeIfAbsent(in.get(0), k -> new TreeMap<>()).put(id.getKey(), id.getValue());
            }
        }
        for (String[] container : CONTAINERS) {
            lookups.computeIfAbsent(container[0], k -> new TreeMap<>()).put(container[1], "ViewGroup");
        }
        for (Field error : R.string.class.getFields()) {
            if (error.getName().matches("error_\\d+")) {
                named.get("string").add(error.getName());
            }
        }
    }

    private static int id(String type, String name) throws Exception {
        return Class.forName(R.class.getName() + "$" + type).getField(name).getInt(null);
    }

    private static boolean isA(View view, String simpleName) {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyResourceTheCodeNamesResolves() throws Exception {
        readSource();
        MainActivity activity = launch();
        Resources res = activity.getResources();
        List<String> faults = new ArrayList<>();

        for (String layout : named.get("layout")) {
            FrameLayout parent = new FrameLayout(activity);
            try {
                LayoutInflater.from(activity).inflate(id("layout", layout), parent, true);
            } catch (RuntimeException e) {
                faults.add(layout + " does not inflate: " + e);
                continue;
            }
            for (Map.Entry<String, String> view : lookups.getOrDefault(layout, new TreeMap<>()).entrySet()) {
                View found = parent.findViewById(id("id", view.getKey()));
                if (found == null || !isA(found, view.getValue())) {
                    faults.add(layout + ": " + view.getKey() + " is " + (found == null ? "missing" : found.getClass().getName())
                            + ", the code takes a " + view.getValue());
                }
            }
        }
        assertTrue("layouts named " + named.get("layout").size(), named.get("layout").size() >= 65);
        assertTrue(lookups.keySet().toString(), named.get("layout").containsAll(lookups.keySet()));

        // the strings, through the app's language switch
        Map<Constants.Language, Map<String, String>> texts = new HashMap<>();
        for (Constants.Language language : Constants.Language.values()) {
            Constants.Language.CurrentLanguage = language;
            activity.getMapleApplication().changeLanguage(activity);
            Map<String, String> text = new HashMap<>();
            for (String name : named.get("string")) {
                try {
                    text.put(name, activity.getString(id("string", name)));
                } catch (Resources.NotFoundException e) {
                    faults.add("string " + name + " missing in " + language);
                }
            }
            texts.put(language, text);
        }
        Constants.Language.CurrentLanguage = Constants.Language.English;
        activity.getMapleApplication().changeLanguage(activity);
        Map<String, String> english = texts.get(Constants.Language.English);
        for (String name : english.keySet()) {
            String en = english.get(name);
            assertFalse(name, en.trim().isEmpty());
            for (Constants.Language language : Arrays.asList(Constants.Language.TranditionalChinese,
                    Constants.Language.SimplifiedChinese)) {
                String zh = texts.get(language).get(name);
                if (SAME_IN_ALL.contains(name) ? !en.equals(zh) : en.equals(zh)) {
                    faults.add("string " + name + " in " + language + ": " + zh);
                }
                if (!formats(en).equals(formats(zh))) {
                    faults.add("string " + name + " in " + language + " takes other arguments: " + zh);
                }
            }
        }

        for (String name : named.get("drawable")) {
            try {
                Object drawable = res.getDrawable(id("drawable", name), activity.getTheme());
                if (name.startsWith("anim_") && !(drawable instanceof AnimationDrawable)) {
                    faults.add("drawable " + name + " is not an animation-list");
                }
            } catch (Resources.NotFoundException e) {
                faults.add("drawable " + name + " missing");
            }
        }
        for (String name : named.get("style")) {
            // the code names the themes of its dialogs
            TypedArray theme = activity.getTheme().obtainStyledAttributes(id("style", name),
                    new int[]{android.R.attr.windowIsFloating});
            if (!res.getResourceTypeName(id("style", name)).equals("style") || !theme.getBoolean(0, false)) {
                faults.add("style " + name + " is not a dialog theme");
            }
            theme.recycle();
        }
        for (String type : Arrays.asList("color", "dimen", "anim", "raw")) {
            for (String name : named.get(type)) {
                try {
                    res.getValue(id(type, name), new TypedValue(), true);
                    assertEquals(type, res.getResourceTypeName(id(type, name)));
                } catch (Resources.NotFoundException e) {
                    faults.add(type + " " + name + " missing");
                }
            }
        }
        assertEquals(faults.size() + " faults", "", String.join("\n", faults));

        // the raw database, copied into place by the app at its start, holds the tables SQL names
        MapleSQLiteUtil database = SQLiteUtilManager.getInstance().getSQLiteUtilByType(MapleSQLiteUtil.DBType.APP);
        assertTrue(database.checkDatabaseExist());
        String file = new String(Files.readAllBytes(Paths.get(MapleSQLiteUtil.DATABASE_PATH, database.getDatabaseName())),
                StandardCharsets.ISO_8859_1);
        assertTrue(file.startsWith("SQLite format 3\0"));
        for (String table : SQL.TABLES_APP) {
            assertTrue(table, file.contains("CREATE TABLE " + table + " "));
        }
    }

    private static List<String> formats(String text) {
        List<String> found = new ArrayList<>();
        for (Matcher m = FORMAT.matcher(text); m.find(); ) {
            found.add(m.group());
        }
        found.sort(null);
        return found;
    }
}
