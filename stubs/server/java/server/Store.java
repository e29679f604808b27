// Stand-in for the app's API server data and per-user state: answers each /api/user/<path> call from
// data/catalogue.json, the chosen settings file and what earlier calls changed (users, follows, likes,
// unlocked chapters, VIP videos, book unlocks, reward tasks).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    static final String IMG = "http://api.service.example/img/";

    final JsonObject cat;
    JsonObject settings;
    final Map<String, JsonObject> comics = new LinkedHashMap<>();
    final Map<String, User> users = new HashMap<>();
    final Map<String, User> devices = new HashMap<>();
    final Map<String, Integer> views = new HashMap<>();
    final Map<String, Integer> ups = new HashMap<>();
    int lastId = 10000;

    static final class User {
        String id;
        final Set<String> follows = new LinkedHashSet<>();
        final Set<String> likes = new HashSet<>();
        final Set<String> unlocked = new HashSet<>();
        final Set<String> read = new HashSet<>();
        final Map<String, String> record = new HashMap<>();
        final Map<String, Integer> more = new HashMap<>();
        int vipVideos, rewards, tasksDone;
        long vipUntil;
    }

    Store(String dir) throws IOException {
        cat = read(dir + "catalogue.json");
        for (JsonElement c : cat.getAsJsonArray("comics")) {
            comics.put(str(c.getAsJsonObject(), "id"), c.getAsJsonObject());
        }
    }

    static JsonObject read(String file) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    /** Loads data/settings.json, with the keys of the named file (if any) laid over it. */
    synchronized void useSettings(String dir, String name) throws IOException {
        JsonObject s = read(dir + "settings.json");
        if (name != null) {
            JsonObject over = read(dir + name);
            for (String k : over.keySet()) s.add(k, over.get(k));
        }
        settings = s;
    }

    /** Answers one API path with ResultInfo JSON, or null for an unknown path. */
    synchronized String call(String path, Map<String, String> p) {
        String uid = p.get("userid");
        User u = uid == null ? null : users.get(uid);
        JsonObject c = comics.get(p.get("book_id"));
        String login = u != null ? null : err(empty(uid) ? 3001 : 3002, "请先登录");
        String gate = login != null ? login : c == null ? noBook() : null;
        String id = c == null ? null : str(c, "id");
        switch (path) {
            case "get_config":
                return ok(settings);
            case "guest_login":
                return ok(userInfo(login(p)));
            case "new_index_list":
                return ok(index(num(p.get("page_size"), 6)));
            case "index_cover":
                return ok(header());
            case "cartoon_list":
                return bookList(p);
            case "cartoon_cate":
                return ok(page(sort(filter(p.get("category"), true), p.get("data_type")), p));
            case "cartoon_icon":
                return ok(page(sort(filter(p.get("type"), false), p.get("data_type")), p));
            case "cartoon_blood_list":
                return ok(list(pageOf(byIds(cat.getAsJsonArray("blood")), p)));
            case "cartoon_like":
                return recommend(u, p.get("scene"));
            case "cartoon_detail":
                return c == null ? noBook() : ok(details(u, c));
            case "cartoon_chapter":
                return chapter(u, c, p.get("chapter_id"));
            case "get_user_info":
                return login != null ? login : ok(userInfo(u));
            case "check_video_num":
                return login != null ? login : rewardTasks(u, p.get("num"));
            case "cartoon_follow_list":
                return login != null ? login : ok(list(byIds(u.follows)));
            case "cartoon_adv":
            case "chapter_adv":
                return login != null ? login : reward(u, c, p);
            case "cartoon_follow":
                return gate != null ? gate : ok(status(toggle(u.follows, id)));
            case "cartoon_up":
                if (gate != null) return gate;
                boolean on = toggle(u.likes, id);
                ups.put(id, count(ups, id) + (on ? 1 : -1));
                return ok(status(on));
            case "add_video_num":
                if (gate != null) return gate;
                u.more.put(id, Math.min(count(u.more, id) + 1, num(cat, "more_num")));
                return ok(unlockStatus(u, id));
            case "chapter_more":
                return gate != null ? gate : ok(unlockStatus(u, id));
            default:
                return null;
        }
    }

    User login(Map<String, String> p) {
        String device = p.get("equipment");
        if (empty(device)) device = p.get("imeil");
        if (empty(device)) device = p.get("device_id");
        User u = empty(device) ? null : devices.get(device);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(++lastId);
            users.put(u.id, u);
            if (!empty(device)) devices.put(device, u);
        }
        return u;
    }

    JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userid", u.id);
        o.addProperty("nickname", "游客" + u.id);
        o.addProperty("avatar", IMG + "avatar.png");
        o.addProperty("is_book_vip", vip(u) ? "1" : "0");
        o.addProperty("book_vip", String.valueOf(vip(u) ? num(cat, "config_book_num") : u.vipVideos));
        o.addProperty("config_book_num", str(cat, "config_book_num"));
        o.add("guide", cat.get("guide"));
        return o;
    }

    static boolean vip(User u) {
        return u != null && u.vipUntil > System.currentTimeMillis();
    }

    JsonObject index(int size) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : cat.getAsJsonArray("sections")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            List<JsonObject> books = byIds(row.remove("books").getAsJsonArray());
            row.add("list", items(books.subList(0, Math.min(size, books.size()))));
            rows.add(row);
        }
        JsonObject banners = new JsonObject();
        banners.add("banners", cat.get("banners"));
        JsonObject o = new JsonObject();
        o.add("book_list", rows);
        o.add("banners", banners);
        o.add("ad_item_config", cat.get("ad_item_config"));
        return o;
    }

    JsonObject header() {
        JsonObject o = new JsonObject();
        o.addProperty("message", str(cat, "message"));
        List<JsonObject> top = sort(new ArrayList<>(comics.values()), "2");
        o.add("banners", items(top.subList(0, Math.min(5, top.size()))));
        o.add("type", cat.get("classes"));
        return o;
    }

    String bookList(Map<String, String> p) {
        for (JsonElement e : cat.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "type").equals(p.get("data_type"))) {
                return ok(page(byIds(s.getAsJsonArray("books")), p));
            }
        }
        return err(3008, "没有这个栏目");
    }

    /** Comics whose category titles (byCategory) or tags hold the keyword; all comics for an empty keyword. */
    List<JsonObject> filter(String key, boolean byCategory) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comics.values()) {
            boolean hit = empty(key);
            if (byCategory && !hit) {
                for (JsonElement t : c.getAsJsonArray("category")) hit |= key.equals(str(t.getAsJsonObject(), "title"));
            } else if (!hit) {
                for (String t : str(c, "tags").split("[\\s,]+")) hit |= key.equals(t);
            }
            if (hit) l.add(c);
        }
        return l;
    }

    /** data_type "2" = most viewed first, otherwise newest first. */
    List<JsonObject> sort(List<JsonObject> l, final String dataType) {
        Collections.sort(l, (a, b) -> "2".equals(dataType)
                ? viewNum(b) - viewNum(a) : str(b, "addtime").compareTo(str(a, "addtime")));
        return l;
    }

    JsonObject page(List<JsonObject> all, Map<String, String> p) {
        JsonObject o = list(pageOf(all, p));
        o.addProperty("count", String.valueOf(all.size()));
        o.add("ad_item_config", cat.get("ad_item_config"));
        return o;
    }

    static List<JsonObject> pageOf(List<JsonObject> all, Map<String, String> p) {
        int size = Math.max(1, num(p.get("page_size"), 10));
        int from = Math.min(all.size(), (Math.max(1, num(p.get("page"), 1)) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Scene "1" (follow tab): most viewed comics the user does not follow; "2" (details): most liked. */
    String recommend(User u, String scene) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comics.values()) {
            if ("2".equals(scene) || u == null || !u.follows.contains(str(c, "id"))) l.add(c);
        }
        if ("1".equals(scene)) {
            sort(l, "2");
        } else if ("2".equals(scene)) {
            Collections.sort(l, (a, b) -> upNum(b) - upNum(a));
        } else {
            return err(3008, "没有这个场景");
        }
        return ok(list(l.subList(0, Math.min(6, l.size()))));
    }

    JsonObject details(User u, JsonObject c) {
        String id = str(c, "id");
        views.put(id, count(views, id) + 1);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cover", "title", "intro", "category"}) o.add(k, c.get(k));
        o.addProperty("follow", u != null && u.follows.contains(id) ? "1" : "0");
        o.addProperty("user_up", u != null && u.likes.contains(id) ? "1" : "0");
        o.addProperty("up_num", String.valueOf(upNum(c)));
        o.addProperty("view_num", String.valueOf(viewNum(c)));
        o.addProperty("record_id", u == null || !u.record.containsKey(id) ? "" : u.record.get(id));
        JsonArray chapters = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject(), out = new JsonObject();
            for (String k : new String[]{"id", "chapter_name", "free", "addtime"}) out.add(k, ch.get(k));
            out.addProperty("is_read", u != null && u.read.contains(str(ch, "id")) ? "1" : "0");
            out.add("chaptercover", c.get("cover"));
            chapters.add(out);
        }
        o.add("chapters", chapters);
        o.add("comment", c.has("comment") ? c.get("comment") : new JsonArray());
        return o;
    }

    /**
     * A chapter opens when free, unlocked by a reward (chapter_adv) or for a current super user.
     * Otherwise: 4100 when the user's super-user time ran out, 0 for a super-user-only chapter, else 4000.
     */
    String chapter(User u, JsonObject c, String chapterId) {
        if (c == null) return noBook();
        JsonArray list = c.getAsJsonArray("chapters");
        for (int i = 0; i < list.size(); i++) {
            JsonObject ch = list.get(i).getAsJsonObject();
            if (!str(ch, "id").equals(chapterId)) continue;
            if (!"1".equals(str(ch, "free")) && !vip(u) && (u == null || !u.unlocked.contains(chapterId))) {
                if (u != null && u.vipUntil > 0) return err(4100, "超级用户已过期");
                return "1".equals(str(ch, "vip")) ? err(0, "超级用户专享") : err(4000, "观看视频解锁本章");
            }
            if (u != null) {
                u.read.add(chapterId);
                u.record.put(str(c, "id"), chapterId);
            }
            JsonArray pages = new JsonArray();
            for (int n = 1; n <= num(ch, "pages"); n++) {
                JsonObject img = new JsonObject();
                img.addProperty("img_path", IMG + "p" + chapterId + "_" + n + ".png");
                img.addProperty("width", "720");
                img.addProperty("height", "1024");
                pages.add(img);
            }
            JsonObject ad = new JsonObject();
            ad.add("ad_config", cat.get("chapter_ad"));
            pages.add(ad);
            JsonObject next = i + 1 < list.size() ? list.get(i + 1).getAsJsonObject() : null;
            JsonObject o = new JsonObject();
            o.add("list", pages);
            o.addProperty("next_chapter_title", next == null ? "" : str(next, "chapter_name"));
            o.addProperty("next_chapter_id", next == null ? "" : str(next, "id"));
            return ok(o);
        }
        return err(3008, "没有这一章");
    }

    /** A watched reward video: type "1" counts toward super-user time, type "2" unlocks the chapter. */
    String reward(User u, JsonObject c, Map<String, String> p) {
        String type = p.get("type");
        if ("1".equals(type)) {
            if (++u.vipVideos >= num(cat, "config_book_num")) {
                u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + num(cat, "vip_seconds") * 1000L;
                u.vipVideos = 0;
            }
        } else if ("2".equals(type)) {
            if (c == null) return noBook();
            boolean found = false;
            for (JsonElement e : c.getAsJsonArray("chapters")) found |= str(e.getAsJsonObject(), "id").equals(p.get("chapter_id"));
            if (!found) return err(3008, "没有这一章");
            u.unlocked.add(p.get("chapter_id"));
        } else {
            return err(3007, "未知场景");
        }
        JsonObject o = new JsonObject();
        o.addProperty("up", "1");
        o.addProperty("click_ad", p.get("mark"));
        return ok(o);
    }

    /**
     * num "1" reports a finished video: it claims the offered task, or counts toward the next one.
     * A task is offered after task_after such videos, until every task is done.
     */
    String rewardTasks(User u, String n) {
        JsonArray tasks = cat.getAsJsonArray("tasks");
        boolean offered = u.rewards >= num(cat, "task_after") && u.tasksDone < tasks.size();
        if ("1".equals(n)) {
            if (offered) {
                u.tasksDone++;
                u.rewards = 0;
            } else {
                u.rewards++;
            }
            offered = u.rewards >= num(cat, "task_after") && u.tasksDone < tasks.size();
        }
        JsonArray l = new JsonArray();
        if (offered) l.add(tasks.get(u.tasksDone));
        JsonObject o = new JsonObject();
        o.add("list", l);
        return ok(o);
    }

    JsonObject unlockStatus(User u, String id) {
        JsonObject o = new JsonObject();
        o.addProperty("numCode", count(u.more, id) >= num(cat, "more_num") ? "1" : "0");
        o.addProperty("num", String.valueOf(count(u.more, id)));
        o.addProperty("configNum", str(cat, "more_num"));
        return o;
    }

    List<JsonObject> byIds(JsonArray ids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement id : ids) l.add(comics.get(id.getAsString()));
        return l;
    }

    /** The followed comics, latest follow first. */
    List<JsonObject> byIds(Set<String> ids) {
        List<JsonObject> l = new ArrayList<>();
        for (String id : ids) l.add(0, comics.get(id));
        return l;
    }

    static JsonArray items(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject c : l) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "cover", "crosswise_img", "title", "intro", "tags", "star", "category"}) {
                if (c.has(k)) o.add(k, c.get(k));
            }
            a.add(o);
        }
        return a;
    }

    static JsonObject list(List<JsonObject> l) {
        JsonObject o = new JsonObject();
        o.add("list", items(l));
        return o;
    }

    static JsonObject status(boolean on) {
        JsonObject o = new JsonObject();
        o.addProperty("status", on ? "1" : "0");
        return o;
    }

    static boolean toggle(Set<String> set, String id) {
        return set.remove(id) ? false : set.add(id);
    }

    int viewNum(JsonObject c) {
        return num(c, "view_num") + count(views, str(c, "id"));
    }

    int upNum(JsonObject c) {
        return num(c, "up_num") + count(ups, str(c, "id"));
    }

    static int count(Map<String, Integer> m, String k) {
        Integer n = m.get(k);
        return n == null ? 0 : n;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsString() : "";
    }

    static int num(JsonObject o, String k) {
        return num(str(o, k), 0);
    }

    static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String noBook() {
        return err(3008, "没有这部漫画");
    }

    static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "ok");
        o.add("data", data);
        return o.toString();
    }

    static String err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString();
    }
}
