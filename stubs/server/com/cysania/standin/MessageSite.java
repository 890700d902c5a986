// Stand-in of the site server's message and people jobs (chat, mentions, praise, replies, fans, follows, search): not the real server; replies computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
import static com.cysania.standin.AccountSite.count;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;
import static com.cysania.standin.SiteServer.nextId;

import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MessageSite {

    /** Follows one user may have, score one gift may carry. */
    private static final int MAX_FOLLOW = 2000, GIFT_MAX = 100;
    private static final String[] PATHS = {"chat", "writemessage", "atinfo", "mypraise", "remain", "commentreply", "myfans",
            "myfollow", "appabc", "follow", "unfollow", "sendscoreleft", "sendscore", "search", "searchquestion", "searchhot"};
    /** The @ link the app writes (TempActivity, EditTopicActivity, NewWriteComment): user_id="<id>" atuser="atuser". */
    private static final Pattern AT = Pattern.compile("<a\\b[^>]*\\buser_id=\"(\\d+)\"[^>]*\\batuser=");

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                return serve(r, r.path.substring(r.path.lastIndexOf('/') + 1));
            }
        };
        for (String p : PATHS) {
            SiteServer.route("/app/" + p, h);
        }
        SiteServer.route("/follow/black", h);
    }

    static Object serve(Req r, String path) {
        String uid = r.uid();
        String id = r.p("id") == null || r.p("id").isEmpty() ? uid : r.p("id");
        if ("search".equals(path)) {
            return search(r, r.p("type"), r.p("k") == null ? "" : r.p("k").trim().toLowerCase());
        } else if ("searchquestion".equals(path)) {
            JSONObject q = find("questions", "q_id", r.p("id"));
            return q == null || "0".equals(q.getString("status")) ? json("status", "notexist") : question(q).fluentPut("status", "success");
        } else if ("searchhot".equals(path)) {
            List<JSONObject> words = newest(all("search_words"), "num");
            StringBuilder key = new StringBuilder();
            for (int i = 0; i < words.size() && i < 10; i++) {
                key.append(i == 0 ? "" : ",").append(words.get(i).getString("key"));
            }
            return json("status", "success", "key", key.toString());
        } else if (uid == null) {
            return json("status", "sendscoreleft".equals(path) ? "not log in" : "guest", "msg", "请先登录");
        }
        JSONObject me = find("users", "user_id", uid);
        JSONObject other = find("users", "user_id", id);
        if ("chat".equals(path)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject m : newest(all("messages"), "ctime")) {
                String from = m.getString("from_user_id"), to = m.getString("to_user_id");
                if (uid.equals(from) && id.equals(to) || id.equals(from) && uid.equals(to)) {
                    m.put("unread", uid.equals(to) ? "0" : m.getString("unread"));
                    rows.add(user((JSONObject) m.clone(), from));
                }
            }
            return page(r, rows, "messages", 20);
        } else if ("writemessage".equals(path)) {
            JSONObject to = r.p("id") != null ? other : find("users", "username", r.p("to_username"));
            if (to == null || to == me) {
                return json("status", "notexist");
            } else if (silent(me)) {
                return json("status", "silent");
            } else if (blocked(to.getString("user_id"), uid)) {
                return json("status", "black", "m_id", "0");
            }
            String mId = nextId("messages", "m_id");
            list("messages").add(json("m_id", mId, "from_user_id", uid, "to_user_id", to.getString("user_id"),
                    "subject", r.p("subject"), "context", r.p("context"), "ctime", now(), "unread", "1"));
            return json("status", "success", "m_id", mId);
        } else if ("atinfo".equals(path)) {
            return notices(r, "ats", uid, "at_from_user_id", "at_ctime", "at", 20);
        } else if ("mypraise".equals(path)) {
            return notices(r, "praises", uid, "qup_user_id", "qup_time", "myPraise", 20);
        } else if ("remain".equals(path)) {
            return notices(r, "remains", uid, "from_user_id", "ctime", "replys", 50);
        } else if ("commentreply".equals(path)) {
            // box idbox_c/p/m/v/g/s is the reminder type 1..6; "delete" clears them all, "deletemark" one.
            String type = String.valueOf("cpmvgs".indexOf(String.valueOf(r.p("box")).replace("idbox_", "")) + 1);
            List<JSONObject> gone = "delete".equals(r.p("method")) ? all("remains", "user_id", uid)
                    : all("remains", "user_id", uid, "c_id", String.valueOf(r.p("c_id")), "c_type", type);
            list("remains").removeAll(gone);
            return json("status", gone.isEmpty() ? "fail" : "success");
        } else if ("myfans".equals(path) || "myfollow".equals(path)) {
            if (other == null) {
                return json("status", "notexist", "msg", "用户不存在");
            }
            boolean fans = "myfans".equals(path);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject f : newest(all("follows", fans ? "fuser_id" : "user_id", id), "ctime")) {
                String who = f.getString(fans ? "user_id" : "fuser_id");
                rows.add(fans ? person(who, uid) : person(who, uid).fluentPut("fuser_id", who));
                if (fans && id.equals(uid)) {
                    f.put("unread", "0");
                }
            }
            return page(r, rows, "follows", fans ? 20 : Integer.MAX_VALUE);
        } else if ("appabc".equals(path)) {
            Set<String> ids = new LinkedHashSet<String>();
            for (JSONObject m : newest(all("messages"), "ctime")) {
                if (uid.equals(m.getString("from_user_id")) || uid.equals(m.getString("to_user_id"))) {
                    ids.add(m.getString(uid.equals(m.getString("from_user_id")) ? "to_user_id" : "from_user_id"));
                }
            }
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (String u : ids) {
                rows.add(person(u, uid));
            }
            return json("status", "success", "user_list", rows.isEmpty() ? "false" : rows);
        } else if (other == null) {
            return json("status", "notexist");
        } else if (id.equals(uid) && !"sendscoreleft".equals(path)) {
            return json("status", "sendscore".equals(path) ? "self" : "followself");
        } else if ("follow".equals(path)) {
            if (follows(uid, id)) {
                return json("status", "followed");
            } else if (all("follows", "user_id", uid).size() >= MAX_FOLLOW) {
                return json("status", "overlimit", "maxfollow", String.valueOf(MAX_FOLLOW));
            }
            list("follows").add(json("user_id", uid, "fuser_id", id, "ctime", now(), "unread", "1"));
            return json("status", follows(id, uid) ? "successmutual" : "success");
        } else if ("unfollow".equals(path)) {
            List<JSONObject> gone = all("follows", "user_id", uid, "fuser_id", id);
            list("follows").removeAll(gone);
            return json("status", gone.isEmpty() ? "fail" : "success");
        } else if ("black".equals(path)) {
            list("blacks").removeAll(all("blacks", "user_id", uid, "black_user_id", id));
            if ("2".equals(r.p("status"))) {
                list("blacks").add(json("user_id", uid, "black_user_id", id, "ctime", now()));
            }
            return json("status", "success");
        } else if ("sendscoreleft".equals(path)) {
            int left = me.getIntValue("score");
            return json("status", "success", "score_left", String.valueOf(left),
                    "sendScore", String.valueOf(Math.min(left, GIFT_MAX)), "sendScoreRate", String.valueOf(GIFT_MAX));
        } else if ("sendscore".equals(path)) {
            int n = r.p("score") != null && r.p("score").matches("\\d{1,9}") ? Integer.parseInt(r.p("score")) : 0;
            int left = me.getIntValue("score");
            String status = silent(me) ? "silent" : blocked(id, uid) ? "black" : left == 0 ? "no score"
                    : n <= 0 || n > GIFT_MAX || n > left ? "score error" : "success";
            if ("success".equals(status)) {
                me.put("score", String.valueOf(left - n));
                other.put("score", String.valueOf(other.getIntValue("score") + n));
            }
            return json("status", status);
        }
        return null;
    }

    /** The user's reminders of one kind, newest first, each with its sender; listing them marks them read. */
    private static JSONObject notices(Req r, String collection, String uid, String fromKey, String timeKey, String key, int size) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject n : newest(all(collection, "user_id", uid), timeKey)) {
            n.put("unread", "0");
            rows.add(user((JSONObject) n.clone(), n.getString(fromKey)));
        }
        return page(r, rows, key, size);
    }

    /** Records a mention of each user the text @-links (quoted floors left out) at the place (href, title), once per place. */
    static void mention(String html, String from, String type, String href, String title) {
        String at = "<a href=\"" + href + "\">" + String.valueOf(title).replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim() + "</a>";
        for (Matcher m = AT.matcher(String.valueOf(html).replaceAll("(?is)<div\\b.*</div>", "")); m.find(); ) {
            String to = m.group(1);
            if (!to.equals(from) && find("users", "user_id", to) != null && all("ats", "user_id", to, "at_title", at).isEmpty()) {
                list("ats").add(json("at_id", nextId("ats", "at_id"), "user_id", to, "at_from_user_id", from, "at_type", type,
                        "at_title", at, "at_ctime", now(), "unread", "1"));
            }
        }
    }

    /** One page of the search results of a type (user, question, topic, group) whose text holds the key. */
    private static JSONObject search(Req r, String type, String k) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if ("user".equals(type)) {
            for (JSONObject u : all("users")) {
                if (has(k, u.getString("username"))) {
                    rows.add(person(u.getString("user_id"), r.uid()));
                }
            }
        } else if ("question".equals(type)) {
            remember(r, k);
            for (JSONObject q : all("questions")) {
                if (!"0".equals(q.getString("status")) && has(k, q.getString("qc_context"), q.getString("category_main"), q.getString("category_sub"))) {
                    rows.add(question(q));
                }
            }
        } else if ("topic".equals(type)) {
            for (JSONObject t : all("topics")) {
                if (t.getString("gt_status").matches("[12]") && has(k, t.getString("gt_title"), t.getString("gt_content"))) {
                    rows.add(((JSONObject) t.clone()).fluentPut("name", find("groups", "id", t.getString("gt_g_id")).getString("name")));
                }
            }
        } else if ("group".equals(type)) {
            for (JSONObject g : all("groups")) {
                if (has(k, g.getString("name"), g.getString("description"))) {
                    rows.add(json("gj_g_id", g.getString("id"), "name", g.getString("name"), "pic_url", g.getString("pic_url"),
                            "nickname", g.getString("nickname"), "join_num", count("group_joins", "gj_g_id", g.getString("id"), "gj_status", "1")));
                }
            }
        }
        JSONObject o = page(r, rows, "data", 20);
        o.put("status", o.get("data") instanceof String ? "nodata" : "success");
        return o;
    }

    /** Counts a keyword searched from the site-wide search (its question page); the hot words are the most counted. */
    private static void remember(Req r, String k) {
        if (!k.isEmpty() && !k.startsWith("#") && (r.p("page") == null || "1".equals(r.p("page")))) {
            JSONObject w = find("search_words", "key", k);
            if (w == null) {
                list("search_words").add(w = json("key", k, "num", "0"));
            }
            w.put("num", String.valueOf(w.getIntValue("num") + 1));
        }
    }

    private static boolean has(String k, String... texts) {
        for (String t : texts) {
            if (!k.isEmpty() && t != null && t.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** A question as the search lists it; right_ratio is the stored one, else the percentage of right answers. */
    private static JSONObject question(JSONObject q) {
        String id = q.getString("q_id");
        int all = all("answers", "q_id", id).size();
        int right = all("answers", "q_id", id, "isright", "1").size();
        String ratio = q.containsKey("right_ratio") ? q.getString("right_ratio") : String.valueOf(all == 0 ? 0 : right * 100 / all);
        return json("q_id", id, "qc_context", q.getString("qc_context"), "category_main", q.getString("category_main"),
                "category_sub", q.getString("category_sub"), "right_ratio", ratio);
    }

    /** A user as the people lists show one, with the follow state between them and the viewer. */
    private static JSONObject person(String id, String viewer) {
        return user(json("user_id", id, "ismyfan", follows(id, viewer) ? "1" : "0", "ismyfollow", follows(viewer, id) ? "1" : "0"), id);
    }

    private static JSONObject user(JSONObject o, String uid) {
        JSONObject u = find("users", "user_id", uid);
        for (String k : new String[]{"username", "image_id", "type", "see_answer_free_date", "exp"}) {
            o.put(k, u == null ? "" : u.getString(k));
        }
        return o;
    }

    static boolean follows(String uid, String fuid) {
        return !all("follows", "user_id", String.valueOf(uid), "fuser_id", String.valueOf(fuid)).isEmpty();
    }

    /** Whether uid has blocked other. */
    static boolean blocked(String uid, String other) {
        return !all("blacks", "user_id", uid, "black_user_id", other).isEmpty();
    }

    private static boolean silent(JSONObject u) {
        String until = u.getString("silent");
        return until != null && until.matches("\\d+") && Long.parseLong(until) > System.currentTimeMillis() / 1000;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** Highest first by the numeric key; ties: the later stored first. */
    private static List<JSONObject> newest(List<JSONObject> items, final String key) {
        Collections.reverse(items);
        Collections.sort(items, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(key), a.getLongValue(key));
            }
        });
        return items;
    }

    /** One page of the items under key ("false" when none). */
    private static JSONObject page(Req r, List<JSONObject> items, String key, int dflt) {
        return SiteServer.page(r, items, key, dflt, "false");
    }
}
