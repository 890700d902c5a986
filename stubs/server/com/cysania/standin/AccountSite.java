// Stand-in of the site server's account and main-screen calls: not the real server; login and
// sessions, profiles, check-in, the badge counts and the main tabs' lists, computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.SiteServer.db;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountSite {

    private static final String[] PATHS = {"login", "logout", "userinfo", "currentuserinfo", "showprofile",
            "signrecord", "checkinscore", "metionnum", "feedupdate", "taskall", "newversion", "hotcategory",
            "joinedgroups", "grouptopics", "messages", "showfeed"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                return serve(r, r.path.substring(5));
            }
        };
        for (String p : PATHS) {
            SiteServer.route("/app/" + p, h);
        }
    }

    static Object serve(Req r, String path) {
        String uid = r.uid();
        if ("login".equals(path)) {
            return login(r);
        } else if ("showprofile".equals(path)) {
            return profile(r.p("id"), uid);
        } else if ("newversion".equals(path)) {
            return newVersion();
        } else if ("hotcategory".equals(path)) {
            return hotCategory(r.p("id"));
        } else if ("metionnum".equals(path)) {
            String me = String.valueOf(uid);
            MeSite.tasks(me);
            return json("status", uid == null ? "guest" : "success", "msgNum", count("messages", "to_user_id", me, "unread", "1"),
                    "tixinNum", count("remains", "user_id", me, "unread", "1"), "atNum", count("ats", "user_id", me, "unread", "1"),
                    "unpraise", count("praises", "user_id", me, "unread", "1"), "unfollow", count("follows", "fuser_id", me, "unread", "1"),
                    "taskNum", count("tasks", "user_id", me, "group", "day", "status", "0"));
        } else if (uid == null) {
            return json("status", "guest", "type", "guest");
        }
        JSONObject me = find("users", "user_id", uid);
        if ("logout".equals(path)) {
            r.logout();
            return json("status", "success");
        } else if ("userinfo".equals(path)) {
            JSONObject o = user(me);
            o.put("silent", me.containsKey("silent") ? me.getString("silent") : "false");
            o.put("createGroup", db().getJSONObject("group_rules").getString("create_level"));
            return o;
        } else if ("currentuserinfo".equals(path)) {
            return json("status", "success", "email", me.getString("email"), "type", me.getString("type"),
                    "score", me.getString("score"), "haspassword", me.getString("password").isEmpty() ? "0" : "1",
                    "rt_correct_num", count("answers", "user_id", uid, "isright", "1", "date", today()),
                    "rt_wrong_num", count("answers", "user_id", uid, "isright", "0", "date", today()),
                    "ua_correct_num", count("answers", "user_id", uid, "isright", "1"),
                    "ua_wrong_num", count("answers", "user_id", uid, "isright", "0"));
        } else if ("signrecord".equals(path)) {
            String begin = r.p("begin") == null ? "0000-01-01" : r.p("begin");
            String end = r.p("end") == null ? "9999-12-31" : r.p("end");
            JSONArray dates = new JSONArray();
            for (JSONObject s : all("signs", "user_id", uid)) {
                String d = s.getString("date");
                if (d.compareTo(begin) >= 0 && d.compareTo(end) <= 0) {
                    dates.add(d);
                }
            }
            int streak = streak(uid);
            return json("status", "success", "signDate", dates.isEmpty() ? Boolean.FALSE : dates,
                    "ua_sign_in_days", String.valueOf(streak), "nextscore", weekScores().getString(streak % 7));
        } else if ("checkinscore".equals(path)) {
            int done = streak(uid) % 7;
            done = done == 0 && streak(uid) > 0 ? 7 : done;
            JSONObject o = json("status", "success");
            for (int i = 1; i <= 7; i++) {
                o.put("weektask" + i, i <= done ? "1" : "0");
                o.put("weektask" + i + "_score", weekScores().getString(i - 1));
            }
            return o;
        } else if ("taskall".equals(path)) {
            MeSite.tasks(uid);
            JSONObject o = json("status", "success");
            String[] groups = {"day", "new", "middle", "master"};
            for (String g : groups) {
                o.put(g + "Num", count("tasks", "user_id", uid, "group", g, "status", "0"));
            }
            for (JSONObject t : all("tasks", "user_id", uid)) {
                o.put(t.getString("tasktype"), t);
            }
            MeSite.taskLists(o, uid);
            return o;
        } else if ("feedupdate".equals(path)) {
            long seen = me.getLongValue("feed_time");
            int n = 0;
            for (JSONObject f : feeds(uid)) {
                n += f.getLongValue("dateline") > seen ? 1 : 0;
            }
            return json("status", "success", "num", String.valueOf(n));
        } else if ("showfeed".equals(path)) {
            List<JSONObject> feeds = feeds(uid);
            if (!feeds.isEmpty()) {
                me.put("feed_time", feeds.get(0).getString("dateline"));
            }
            return page(r, feeds, "follows_feeds");
        } else if ("joinedgroups".equals(path)) {
            List<JSONObject> groups = new ArrayList<JSONObject>();
            for (JSONObject j : all("group_joins", "gj_user_id", uid)) {
                JSONObject g = find("groups", "id", j.getString("gj_g_id"));
                groups.add(json("gj_g_id", g.getString("id"), "name", g.getString("name"), "pic_url", g.getString("pic_url"),
                        "username", find("users", "user_id", g.getString("create_userid")).getString("username"),
                        "join_num", count("group_joins", "gj_g_id", g.getString("id"), "gj_status", "1"),
                        "gj_status", j.getString("gj_status"), "nickname", g.getString("nickname"), "score_num", g.getString("score_num")));
            }
            return page(r, groups, "groups");
        } else if ("grouptopics".equals(path)) {
            List<JSONObject> topics = new ArrayList<JSONObject>();
            for (JSONObject j : all("group_joins", "gj_user_id", uid, "gj_status", "1")) {
                for (JSONObject t : all("topics", "gt_g_id", j.getString("gj_g_id"))) {
                    if (!t.getString("gt_status").matches("[12]")) {
                        continue;
                    }
                    JSONObject o = withUser((JSONObject) t.clone(), t.getString("gt_create_userid"));
                    o.put("name", find("groups", "id", t.getString("gt_g_id")).getString("name"));
                    topics.add(o);
                }
            }
            return page(r, newest(topics, "gt_lastreply_time"), "groupTopic");
        } else if ("messages".equals(path)) {
            Map<String, JSONObject> talks = new LinkedHashMap<String, JSONObject>();
            for (JSONObject m : newest(all("messages"), "ctime")) {
                boolean mine = uid.equals(m.getString("from_user_id"));
                String other = mine ? m.getString("to_user_id") : m.getString("from_user_id");
                if (!mine && !uid.equals(m.getString("to_user_id")) || talks.containsKey(other)) {
                    continue;
                }
                talks.put(other, withUser(json("ml_id", m.getString("m_id"), "ml_user_id", uid, "ml_link_user_id", other,
                        "ml_context", m.getString("context"), "ml_ctime", m.getString("ctime"), "ml_isdelete", "0",
                        "ml_unread", count("messages", "from_user_id", other, "to_user_id", uid, "unread", "1")), other));
            }
            return page(r, new ArrayList<JSONObject>(talks.values()), "messages");
        }
        return null;
    }

    private static Object login(Req r) {
        JSONObject u = find("users", "email", r.p("email"));
        u = u != null ? u : find("users", "username", r.p("email"));
        if (u == null) {
            return json("status", "usernameerror");
        }
        if (!u.getString("password").equals(r.p("password"))) {
            return json("status", "passwordwrong");
        }
        r.login(u.getString("user_id"));
        u.put("ts_last_login", String.valueOf(System.currentTimeMillis() / 1000));
        return json("status", "1", "uid", u.getString("user_id"));
    }

    private static Object profile(String id, String viewer) {
        JSONObject u = find("users", "user_id", id);
        if (u == null) {
            return json("status", "notexist");
        }
        JSONObject o = user(u);
        o.remove("email");
        o.put("status", "success");
        o.put("isfollow", count("follows", "user_id", String.valueOf(viewer), "fuser_id", id));
        o.put("isfan", count("follows", "user_id", id, "fuser_id", String.valueOf(viewer)));
        o.put("black", MessageSite.blocked(String.valueOf(viewer), id) ? "2" : "0");
        o.put("album_num", count("albums", "create_userid", id));
        o.put("topic", count("topics", "gt_create_userid", id, "gt_status", "1"));
        o.put("questions", count("questions", "user_id", id, "status", "1"));
        o.put("ua_sign_in_all_days", count("signs", "user_id", id));
        o.put("ua_correct_num", count("answers", "user_id", id, "isright", "1"));
        o.put("ua_wrong_num", count("answers", "user_id", id, "isright", "0"));
        MeSite.growth(o, id);
        return o;
    }

    private static Object newVersion() {
        JSONObject last = null;
        for (JSONObject v : all("releases")) {
            if (last == null || number(v.getString("ver")) > number(last.getString("ver"))) {
                last = v;
            }
        }
        return last == null ? json("status", "error") : json("ardVer", last.getString("ver"), "ardInfo", last.getString("info"),
                "ardUrl", System.getProperty("server.url") + last.getString("url"));
    }

    /** The categories ("main-sub") of the user's answered questions, most answered first; newNum: published questions not answered yet. */
    private static Object hotCategory(String uid) {
        final Map<String, Integer> hot = new LinkedHashMap<String, Integer>();
        int left = 0;
        for (JSONObject q : all("questions", "status", "1")) {
            int n = Integer.parseInt(count("answers", "user_id", String.valueOf(uid), "q_id", q.getString("q_id")));
            String c = q.getString("category_main") + "-" + q.getString("category_sub");
            left += n == 0 ? 1 : 0;
            if (n > 0) {
                hot.put(c, (hot.containsKey(c) ? hot.get(c) : 0) + n);
            }
        }
        List<String> names = new ArrayList<String>(hot.keySet());
        Collections.sort(names, new Comparator<String>() {
            public int compare(String a, String b) {
                return hot.get(b) - hot.get(a);
            }
        });
        return json("status", "success", "hotCategory", names.subList(0, Math.min(3, names.size())), "newNum", String.valueOf(left));
    }

    /** The user without the password, with follow counts and the fields a user has before first setting them. */
    private static JSONObject user(JSONObject u) {
        JSONObject o = (JSONObject) u.clone();
        for (String k : new String[]{"changenamenum", "ansconfirm", "push_at", "push_comment", "push_msg", "push_fensi"}) {
            o.putIfAbsent(k, k.startsWith("push") ? "1" : "0");
        }
        o.remove("password");
        o.put("follow_num", count("follows", "user_id", u.getString("user_id")));
        o.put("follower_num", count("follows", "fuser_id", u.getString("user_id")));
        return o;
    }

    private static JSONObject withUser(JSONObject o, String uid) {
        JSONObject u = find("users", "user_id", uid);
        for (String k : new String[]{"user_id", "username", "image_id", "type", "see_answer_free_date", "exp"}) {
            if (!o.containsKey(k)) {
                o.put(k, u.getString(k));
            }
        }
        return o;
    }

    /** What the people the user follows did (topics written, questions answered, public albums made, the seed's other feeds), newest first. */
    private static List<JSONObject> feeds(String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject f : all("follows", "user_id", uid)) {
            String who = f.getString("fuser_id");
            List<JSONObject> did = all("feeds", "user_id", who);
            for (JSONObject t : all("topics", "gt_create_userid", who)) {
                Matcher pic = Pattern.compile("<img[^>]*src=[\"']([^\"']+)").matcher(t.getString("gt_content"));
                if (t.getString("gt_status").matches("[12]")) {
                    did.add(feed("grouptopicadd", t.getString("gt_id"), t.getString("gt_title"), t.getString("gt_create_time"),
                            pic.find() ? pic.group(1) : ""));
                }
            }
            for (JSONObject a : all("answers", "user_id", who)) {
                String q = find("questions", "q_id", a.getString("q_id")).getString("qc_context").replaceAll("<[^>]*>", "");
                did.add(feed("freeanswer", a.getString("q_id"), q, a.containsKey("ctime") ? a.getString("ctime")
                        : String.valueOf(LocalDate.parse(a.getString("date")).toEpochDay() * 86400), ""));
            }
            for (JSONObject al : all("albums", "create_userid", who, "open", "1")) {
                did.add(feed("albumadd", al.getString("id"), al.getString("name"), al.getString("create_time"), ""));
            }
            for (JSONObject d : did) {
                out.add(withUser(((JSONObject) d.clone()).fluentPut("user_id", who), who));
            }
        }
        return newest(out, "dateline");
    }

    private static JSONObject feed(String type, String id, String title, String time, String pic) {
        JSONArray pics = new JSONArray();
        pics.add(pic);
        return json("type", type, "id", id, "title", title, "body", "", "tip", "", "dateline", time, "pic", pics);
    }

    /** One page (page, pagesize) of the items under key ("false" when none), with the list's counts. */
    private static JSONObject page(Req r, List<JSONObject> items, String key) {
        return SiteServer.page(r, items, key, 20, "false");
    }

    private static List<JSONObject> newest(List<JSONObject> items, final String key) {
        Collections.sort(items, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(key), a.getLongValue(key));
            }
        });
        return items;
    }

    /** Days signed in a row, up to today (or yesterday when not yet today). */
    private static int streak(String uid) {
        LocalDate d = LocalDate.now();
        d = signed(uid, d) ? d : d.minusDays(1);
        int n = 0;
        for (; signed(uid, d); d = d.minusDays(1)) {
            n++;
        }
        return n;
    }

    private static boolean signed(String uid, LocalDate d) {
        return !all("signs", "user_id", uid, "date", d.toString()).isEmpty();
    }

    private static JSONArray weekScores() {
        return db().getJSONObject("checkin").getJSONArray("week_scores");
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static long number(String version) {
        return Long.parseLong(version.replace(".", ""));
    }

    /** The items of the collection whose keys have the given values (key, value, ...). */
    public static List<JSONObject> all(String collection, String... keysAndValues) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : list(collection)) {
            JSONObject item = (JSONObject) o;
            boolean match = true;
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                match &= keysAndValues[i + 1].equals(item.getString(keysAndValues[i]));
            }
            if (match) {
                out.add(item);
            }
        }
        return out;
    }

    public static String count(String collection, String... keysAndValues) {
        return String.valueOf(all(collection, keysAndValues).size());
    }
}
