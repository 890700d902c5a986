// Stand-in of the site server's group and topic jobs: not the real server; replies computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
import static com.cysania.standin.AccountSite.count;
import static com.cysania.standin.SiteServer.db;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;
import static com.cysania.standin.SiteServer.nextId;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;
import com.cysania.standin.SiteServer.Upload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class GroupSite {

    private static final String[] PATHS = {"/app/topicsingroup", "/app/topiccontent", "/app/topiccomment",
            "/app/joinorexitgroup", "/app/deletegroupcomment", "/app/choicegroup", "/app/choicetopic", "/app/mygroup",
            "/app/addtopic", "/app/edittopic", "/app/groupadd", "/app/grouptopicreward", "/group/topicadmin",
            "/group/sponsor", "/group/topic/", "/app/praise", "/app/collection", "/app/imgupload"};
    private static final Pattern SRC = Pattern.compile("<img[^>]*src=[\"']([^\"']+)");

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) throws Exception {
                return serve(r, r.path.substring(r.path.lastIndexOf('/') + 1), r.uid());
            }
        };
        for (String p : PATHS) {
            SiteServer.route(p, h);
        }
    }

    static Object serve(Req r, String path, String uid) throws Exception {
        if (r.path.startsWith("/group/topic/")) {
            return page(find("topics", "gt_id", r.rest), uid);
        } else if ("praise".equals(path) || "collection".equals(path)) {
            return !"topic".equals(r.p("type")) ? null : uid == null ? json("status", "guest")
                    : "praise".equals(path) ? praise(r.p("q_id"), uid) : collect(r.p("id"), r.p("action"), uid);
        } else if ("imgupload".equals(path)) {
            return uid == null ? null : upload(r, uid);
        } else if ("choicegroup".equals(path)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject g : groups(r.p("type"))) {
                rows.add(groupRow(g, uid));
            }
            return paged(r, rows, "getGroup");
        } else if ("choicetopic".equals(path)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject g : groups(r.p("type"))) {
                if (!"1".equals(g.getString("open_type"))) {
                    rows.addAll(topics(g.getString("id"), "1", uid));
                }
            }
            return paged(r, newest(rows), "groupTopic");
        }
        JSONObject t = find("topics", "gt_id", r.p("grouptopicreward".equals(path) ? "gt_id" : "id"));
        if ("topicsingroup".equals(path)) {
            JSONObject g = find("groups", "id", r.p("id"));
            if (g == null) {
                return json("jsonStatus", "notexist", "status", "notexist");
            } else if ("group".equals(r.p("gtype"))) {
                return groupInfo(g, uid);
            } else if ("1".equals(g.getString("open_type")) && !"1".equals(state(g, uid))) {
                return json("jsonStatus", "forbid", "status", "forbid", "nummax", "0", "groupTopic", false);
            }
            return paged(r, topics(g.getString("id"), r.p("isgood"), uid), "groupTopic");
        } else if ("topiccontent".equals(path)) {
            return content(t, uid);
        } else if ("topiccomment".equals(path) && "show".equals(r.p("action"))) {
            return comments(r, uid);
        } else if ("mygroup".equals(path)) {
            return uid == null ? json("status", "guest") : paged(r, mine(uid, "myreply".equals(r.p("type"))), "groupTopic");
        } else if (uid == null) {
            return json("status", "guest", "info", "");
        }
        JSONObject me = find("users", "user_id", uid);
        if ("topiccomment".equals(path)) {
            return comment(r, t, me);
        } else if ("joinorexitgroup".equals(path)) {
            return joinOrExit(find("groups", "id", r.p("id")), uid, r.p("reason"));
        } else if ("deletegroupcomment".equals(path)) {
            JSONObject c = find("topic_comments", "c_id", r.p("c_id"));
            if (c == null || !"0".equals(c.getString("status"))) {
                return json("status", "notexist");
            }
            t = find("topics", "gt_id", c.getString("gt_id"));
            if (!uid.equals(c.getString("from_user_id")) && !admin(group(t), uid)) {
                return json("status", "forbid");
            }
            c.put("status", "-1");
            t.put("gt_comment_num", count("topic_comments", "gt_id", t.getString("gt_id"), "status", "0"));
            return json("status", "success");
        } else if ("groupadd".equals(path)) {
            return groupAdd(r, me);
        } else if ("sponsor".equals(path)) {
            JSONObject g = find("groups", "id", r.p("id"));
            String score = r.p("score");
            if (g == null || score == null || !score.matches("[1-9][0-9]{0,8}")) {
                return json("status", "error");
            } else if (!pay(me, score)) {
                return json("status", "noscore");
            }
            g.put("score_num", String.valueOf(g.getIntValue("score_num") + Integer.parseInt(score)));
            return add("group_sponsors", json("g_id", g.getString("id"), "user_id", uid, "score", score,
                    "reason", r.p("reason"), "ctime", now()));
        } else if ("addtopic".equals(path)) {
            JSONObject g = find("groups", "id", r.p("g_id"));
            String check = g == null ? "error" : postRight(g, uid);
            if (check == null && (check = checkTopic(r.p("title"), r.p("content"))) == null) {
                String id = nextId("topics", "gt_id");
                list("topics").add(json("gt_id", id, "gt_g_id", g.getString("id"), "gt_title", r.p("title"),
                        "gt_content", r.p("content"), "gt_status", "1", "gt_isgood", "0", "gt_like_num", "0",
                        "gt_comment_num", "0", "gt_reward", "0", "gt_create_userid", uid, "gt_create_time", now(),
                        "gt_lastreply_time", now()));
                MessageSite.mention(r.p("content"), uid, "topic", "/group/topic/" + id + "/", r.p("title"));
                return json("status", "success", "gt_id", id);
            }
            return json("status", check);
        } else if (t == null || !shown(t) && !"topicadmin".equals(path)) {
            return json("status", "notexist");
        }
        JSONObject g = group(t);
        boolean author = uid.equals(t.getString("gt_create_userid"));
        if ("edittopic".equals(path)) {
            String check = !author && !admin(g, uid) ? "forbid" : !"POST".equals(r.method) ? null
                    : checkTopic(r.p("title"), r.p("content"));
            if (check != null) {
                return json("status", check);
            } else if ("POST".equals(r.method)) {
                t.put("gt_title", r.p("title"));
                t.put("gt_content", r.p("content"));
                MessageSite.mention(r.p("content"), uid, "topic", "/group/topic/" + t.getString("gt_id") + "/", r.p("title"));
            }
            return json("status", "success", "gt_title", t.getString("gt_title"), "gt_content", t.getString("gt_content"));
        } else if ("topicadmin".equals(path)) {
            return admin(r.p("action"), t, g, uid, author);
        }
        return reward(t, g, me, r.p("reward"), r.p("reason"));
    }

    /** The topic as TopicContentActivity reads it, with its group ("groups") and rewards; "forbid" without its content to non-members of a private group. */
    private static Object content(JSONObject t, String uid) {
        if (t == null) {
            return json("status", "notexist");
        }
        JSONObject g = group(t);
        boolean forbid = "1".equals(g.getString("open_type")) && !"1".equals(state(g, uid));
        JSONObject o = topicRow(t, uid);
        o.put("groupId", g.getString("id"));
        o.put("groupName", g.getString("name"));
        o.put("hasGroupAdminRight", admin(g, uid) ? "1" : "0");
        o.put("userGroupRight", right(g, uid));
        o.put("gj_status", state(g, uid));
        o.put("praise", o.getString("isPraise"));
        o.put("collected", all("topic_collects", "gt_id", t.getString("gt_id"), "user_id", String.valueOf(uid)).isEmpty() ? "0" : "1");
        String text = forbid ? "" : t.getString("gt_content").replaceAll("<[^>]*>", "");
        o.put("shareDesc", text.substring(0, Math.min(60, text.length())));
        o.put("groups", groupInfo(g, uid));
        JSONArray rewards = new JSONArray();
        for (JSONObject w : all("topic_rewards", "gt_id", t.getString("gt_id"))) {
            rewards.add(json("username", find("users", "user_id", w.getString("gtr_userid")).getString("username"),
                    "gtr_score", w.getString("gtr_score"), "gtr_reasion", w.getString("gtr_reasion"),
                    "gtr_userid", w.getString("gtr_userid")));
        }
        o.put("topicReward", rewards.isEmpty() ? "false" : rewards);
        if (forbid) {
            o.remove("gt_content");
            o.remove("pic");
        }
        o.put("status", forbid ? "forbid" : "success");
        return o;
    }

    private static Object comments(Req r, String uid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : all("topic_comments", "gt_id", String.valueOf(r.p("id")), "status", "0")) {
            rows.add(withUser((JSONObject) c.clone(), c.getString("from_user_id")));
        }
        newest(rows, "ctime");
        if ("vote".equals(r.p("order"))) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return b.getIntValue("vote") - a.getIntValue("vote");
                }
            });
        }
        return paged(r, rows, "comments");
    }

    private static Object comment(Req r, JSONObject t, JSONObject me) {
        String uid = me.getString("user_id");
        if (t == null || !shown(t)) {
            return json("status", "notexist");
        }
        String check = postRight(group(t), uid);
        String context = String.valueOf(r.p("context"));
        if (check == null && context.replaceAll("<(?!img)[^>]*>|&nbsp;|\\s", "").isEmpty()) {
            check = "error";
        }
        if (check != null) {
            return json("status", check);
        }
        String gtId = t.getString("gt_id");
        String to = r.p("to_userid") == null ? "" : r.p("to_userid");
        JSONObject toUser = find("users", "user_id", to);
        Matcher quote = Pattern.compile("(?is)<div\\b.*</div>").matcher(context);
        JSONObject c = json("c_id", nextId("topic_comments", "c_id"), "gt_id", gtId, "from_user_id", uid, "to_userid", to,
                "context", context, "reply_content", "reply".equals(r.p("type")) && quote.find() ? quote.group() : "",
                "layer", String.valueOf(all("topic_comments", "gt_id", gtId).size() + 1), "vote", "0", "status", "0", "ctime", now());
        list("topic_comments").add(c);
        t.put("gt_comment_num", count("topic_comments", "gt_id", gtId, "status", "0"));
        t.put("gt_lastreply_time", now());
        MessageSite.mention(context, uid, "topic", "/group/topic/" + gtId + "/?layer=" + c.getString("layer"), t.getString("gt_title"));
        String remind = toUser != null ? to : "1".equals(r.p("remind_author")) ? t.getString("gt_create_userid") : uid;
        if (!uid.equals(remind)) {
            list("remains").add(json("c_id", c.getString("c_id"), "user_id", remind, "from_user_id", uid, "c_type", "5",
                    "q_id", gtId, "layer", c.getString("layer"), "title", t.getString("gt_title"), "context", context,
                    "reply_content", c.getString("reply_content"), "ctime", now(), "unread", "1"));
        }
        JSONArray one = new JSONArray();
        one.add(withUser((JSONObject) c.clone(), uid));
        return json("status", "success", "comments", one);
    }

    /** Leaves a group the user is in, else joins it (or applies with a reason where the group asks for one). */
    private static Object joinOrExit(JSONObject g, String uid, String reason) {
        if (g == null) {
            return json("status", "error", "info", "");
        } else if (uid.equals(g.getString("create_userid"))) {
            return json("status", "success", "info", "creator");
        }
        JSONObject j = joined(g, uid);
        if (j != null && "1".equals(j.getString("gj_status"))) {
            list("group_joins").remove(j);
            return json("status", "success", "info", "0");
        } else if (j != null) {
            return json("status", "success", "info", j.getString("gj_status"));
        }
        boolean apply = "1".equals(g.getString("apply_type"));
        if (apply && (reason == null || reason.trim().isEmpty())) {
            return json("status", "error", "info", "");
        }
        list("group_joins").add(json("gj_g_id", g.getString("id"), "gj_user_id", uid, "gj_status", apply ? "2" : "1",
                "reason", reason, "ctime", now()));
        return json("status", "success", "info", apply ? "2" : "1");
    }

    private static Object admin(String action, JSONObject t, JSONObject g, String uid, boolean author) {
        boolean deleted = !shown(t);
        if (!admin(g, uid) && !(author && "delete".equals(action))) {
            return json("status", "forbid");
        } else if (deleted != "recover".equals(action)) {
            return json("status", "notexist");
        } else if ("addtop".equals(action)) {
            int pinned = all("topics", "gt_g_id", g.getString("id"), "gt_status", "2").size();
            if (pinned >= db().getJSONObject("group_rules").getIntValue("top_max")) {
                return json("status", "topover");
            }
            t.put("gt_status", "2");
        } else if ("deletetop".equals(action) || "recover".equals(action)) {
            t.put("gt_status", "1");
        } else if ("addgood".equals(action) || "deletegood".equals(action)) {
            t.put("gt_isgood", "addgood".equals(action) ? "1" : "0");
        } else if ("delete".equals(action)) {
            t.put("gt_status", "-1");
            t.put("gt_del_userid", uid);
            t.put("gt_del_username", find("users", "user_id", uid).getString("username"));
            t.put("gt_del_time", now());
        } else {
            return json("status", "error");
        }
        return json("status", "success");
    }

    private static Object reward(JSONObject t, JSONObject g, JSONObject me, String reward, String reason) {
        String uid = me.getString("user_id");
        if (!admin(g, uid) || !"1".equals(g.getString("buy_rewards"))) {
            return json("status", "forbid");
        } else if (uid.equals(t.getString("gt_create_userid"))) {
            return json("status", "probity");
        } else if (!all("topic_rewards", "gt_id", t.getString("gt_id"), "gtr_userid", uid).isEmpty()) {
            return json("status", "again");
        } else if (reward == null || !reward.matches("[1-9][0-9]{0,8}") || reason == null || reason.trim().isEmpty()) {
            return json("status", "error");
        } else if (!pay(me, reward)) {
            return json("status", "noscore");
        }
        JSONObject author = find("users", "user_id", t.getString("gt_create_userid"));
        author.put("score", String.valueOf(author.getIntValue("score") + Integer.parseInt(reward)));
        return add("topic_rewards", json("gt_id", t.getString("gt_id"), "gtr_userid", uid, "gtr_score", reward,
                "gtr_reasion", reason, "ctime", now()));
    }

    /** A new group, pending review: a new name, the level and the score the rules set. */
    private static Object groupAdd(Req r, JSONObject me) {
        for (String k : new String[]{"name", "category", "description", "pic_url"}) {
            if (r.p(k) == null || r.p(k).trim().isEmpty()) {
                return json("status", "error");
            }
        }
        int level = 0;
        while (Math.pow(level + 1, 3) + 2 * (level + 1) <= me.getIntValue("exp")) {
            level++;
        }
        if (find("groups", "name", r.p("name").trim()) != null || level < db().getJSONObject("group_rules").getIntValue("create_level")) {
            return json("status", "error");
        } else if (!pay(me, db().getJSONObject("group_rules").getString("create_score"))) {
            return json("status", "scoreover");
        }
        list("groups").add(json("id", nextId("groups", "id"), "name", r.p("name").trim(), "pic_url", r.p("pic_url"),
                "category", r.p("category"), "description", r.p("description"), "create_userid", me.getString("user_id"),
                "open_type", "1".equals(r.p("open_type")) ? "1" : "0", "apply_type", "1".equals(r.p("apply_type")) ? "1" : "0",
                "nickname", "组员", "score_num", "0", "buy_rewards", "0", "status", "0", "create_time", now()));
        return json("status", "success");
    }

    private static Object upload(Req r, String uid) {
        Upload f = r.files.get("imagefile");
        if (f == null || f.data.length == 0 || f.data.length >= 5 * 1024 * 1024) {
            return json("state", "error", "status", "error");
        }
        String id = nextId("uploads", "id");
        String name = ("group".equals(r.p("ph_for")) ? "cover_" : "pic_") + id + ".png";
        list("uploads").add(json("id", id, "name", name, "user_id", uid, "for", r.p("ph_for"), "size", String.valueOf(f.data.length)));
        SiteServer.upload(name, f.data);
        return json("state", "success", "status", "success", "url", name, "image_name", name);
    }

    /** The topic page the WebView shows. */
    private static Object page(JSONObject t, String uid) {
        if (t == null) {
            return null;
        }
        JSONObject g = group(t);
        String body = "<h3>" + t.getString("gt_title") + "</h3>" + t.getString("gt_content");
        if (!shown(t) && !String.valueOf(uid).equals(t.getString("gt_create_userid"))) {
            body = "<p>话题已被删除</p>";
        } else if ("1".equals(g.getString("open_type")) && !"1".equals(state(g, uid))) {
            body = "<p>加入小组后才能查看话题</p>";
        }
        return SiteServer.page(t.getString("gt_title"), body);
    }

    private static Object praise(String id, String uid) {
        JSONObject t = find("topics", "gt_id", id);
        if (t == null) {
            return json("status", "notexist");
        }
        List<JSONObject> mine = all("topic_praises", "gt_id", id, "user_id", uid);
        if (mine.isEmpty()) {
            list("topic_praises").add(json("gt_id", id, "user_id", uid, "ctime", now()));
            list("praises").add(json("qup_id", nextId("praises", "qup_id"), "user_id", t.getString("gt_create_userid"), "qup_user_id", uid,
                    "qup_type", "topic", "qup_q_id", id, "qup_context", t.getString("gt_title"), "qup_time", now(), "unread", "1"));
        } else {
            list("topic_praises").remove(mine.get(0));
            list("praises").removeAll(all("praises", "qup_type", "topic", "qup_q_id", id, "qup_user_id", uid));
        }
        t.put("gt_like_num", String.valueOf(Math.max(0, t.getIntValue("gt_like_num") + (mine.isEmpty() ? 1 : -1))));
        return json("status", "success", "num", t.getString("gt_like_num"));
    }

    private static Object collect(String id, String action, String uid) {
        List<JSONObject> mine = all("topic_collects", "gt_id", String.valueOf(id), "user_id", uid);
        if (find("topics", "gt_id", id) == null) {
            return json("status", "notexist");
        } else if ("collect".equals(action) && mine.isEmpty()) {
            list("topic_collects").add(json("gt_id", id, "user_id", uid, "ctime", now()));
        } else if ("collect_delete".equals(action)) {
            list("topic_collects").removeAll(mine);
        }
        return json("status", "success");
    }

    private static JSONObject groupInfo(JSONObject g, String uid) {
        JSONObject o = (JSONObject) g.clone();
        o.put("createUserName", find("users", "user_id", g.getString("create_userid")).getString("username"));
        o.put("join_num", count("group_joins", "gj_g_id", g.getString("id"), "gj_status", "1"));
        o.put("topic_num", String.valueOf(topics(g.getString("id"), "0", uid).size()));
        o.put("gj_status", state(g, uid));
        o.put("userGroupRight", right(g, uid));
        o.put("jsonStatus", "success");
        o.put("status", "success");
        return o;
    }

    /** A group as the group lists read it (GetGroup and JoinedGroups). */
    private static JSONObject groupRow(JSONObject g, String uid) {
        JSONObject o = groupInfo(g, uid);
        o.put("gj_g_id", g.getString("id"));
        o.put("username", o.getString("createUserName"));
        return o;
    }

    /** Approved groups of a category ("recommend": all), most members first. */
    private static List<JSONObject> groups(String type) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject g : all("groups")) {
            if (!"0".equals(g.getString("status")) && ("recommend".equals(type) || g.getString("category").equals(type))) {
                out.add(g);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Integer.parseInt(count("group_joins", "gj_g_id", b.getString("id"), "gj_status", "1"))
                        - Integer.parseInt(count("group_joins", "gj_g_id", a.getString("id"), "gj_status", "1"));
            }
        });
        return out;
    }

    /** A group's topics not deleted (isgood "1": the best only), pinned first, then by last reply. */
    private static List<JSONObject> topics(String gid, String isgood, String uid) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : all("topics", "gt_g_id", gid)) {
            if (shown(t) && (!"1".equals(isgood) || "1".equals(t.getString("gt_isgood")))) {
                out.add(topicRow(t, uid));
            }
        }
        newest(out);
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getString("gt_status").compareTo(a.getString("gt_status"));
            }
        });
        return out;
    }

    /** The user's own topics, or the topics the user commented on. */
    private static List<JSONObject> mine(String uid, boolean replies) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject t : all("topics")) {
            boolean mine = replies ? !all("topic_comments", "gt_id", t.getString("gt_id"), "from_user_id", uid, "status", "0").isEmpty()
                    : uid.equals(t.getString("gt_create_userid"));
            if (mine && shown(t)) {
                out.add(topicRow(t, uid));
            }
        }
        return newest(out);
    }

    private static JSONObject topicRow(JSONObject t, String uid) {
        JSONObject o = withUser((JSONObject) t.clone(), t.getString("gt_create_userid"));
        JSONObject g = group(t);
        o.put("name", g.getString("name"));
        o.put("pic_url", g.getString("pic_url"));
        o.put("isPraise", all("topic_praises", "gt_id", t.getString("gt_id"), "user_id", String.valueOf(uid)).isEmpty() ? "0" : "1");
        o.put("pic", pics(t.getString("gt_content")));
        return o;
    }

    /** The pictures of a text: the src of each <img>. */
    static JSONArray pics(String html) {
        JSONArray pics = new JSONArray();
        for (Matcher m = SRC.matcher(html); m.find(); ) {
            pics.add(m.group(1));
        }
        return pics;
    }

    private static JSONObject withUser(JSONObject o, String uid) {
        JSONObject u = find("users", "user_id", uid);
        for (String k : new String[]{"username", "image_id", "type", "see_answer_free_date", "exp"}) {
            o.put(k, u.getString(k));
        }
        o.put("isPraise", "0");
        o.put("ua_sign_in_days", count("signs", "user_id", uid));
        return o;
    }

    /** One page (page, pagesize) of the items under key (false when none), with the list's counts. */
    private static JSONObject paged(Req r, List<JSONObject> items, String key) {
        return SiteServer.page(r, items, key, 20, false).fluentPut("jsonStatus", "success");
    }

    /** Why the user may not post in the group ("forbid" not a member, "silent" muted), or null. */
    private static String postRight(JSONObject g, String uid) {
        String right = right(g, uid);
        return "1".equals(right) ? null : "-2".equals(right) ? "silent" : "forbid";
    }

    /** Why a topic's title and content can't be taken ("error"), or null: a title of 16 GBK bytes at least, some content. */
    private static String checkTopic(String title, String content) throws Exception {
        boolean ok = title != null && title.trim().getBytes("GBK").length >= 16 && content != null
                && !content.replaceAll("<(?!img)[^>]*>|&nbsp;|\\s", "").isEmpty();
        return ok ? null : "error";
    }

    private static JSONObject joined(JSONObject g, String uid) {
        List<JSONObject> j = all("group_joins", "gj_g_id", g.getString("id"), "gj_user_id", String.valueOf(uid));
        return j.isEmpty() ? null : j.get(0);
    }

    /** "1" member, "2" applied, "0" neither. */
    private static String state(JSONObject g, String uid) {
        JSONObject j = joined(g, uid);
        return j == null ? "0" : j.getString("gj_status");
    }

    /** "1" member, "-2" muted member, "0" not a member. */
    private static String right(JSONObject g, String uid) {
        JSONObject j = joined(g, uid);
        return j == null || !"1".equals(j.getString("gj_status")) ? "0" : "1".equals(j.getString("muted")) ? "-2" : "1";
    }

    private static boolean admin(JSONObject g, String uid) {
        JSONObject j = joined(g, uid);
        return uid != null && (uid.equals(g.getString("create_userid")) || j != null && "1".equals(j.getString("admin")));
    }

    private static boolean shown(JSONObject t) {
        return "1".equals(t.getString("gt_status")) || "2".equals(t.getString("gt_status"));
    }

    private static JSONObject group(JSONObject t) {
        return find("groups", "id", t.getString("gt_g_id"));
    }

    /** Takes score from the user; false when the user has too little. */
    private static boolean pay(JSONObject user, String score) {
        int left = user.getIntValue("score") - Integer.parseInt(score);
        if (left < 0) {
            return false;
        }
        user.put("score", String.valueOf(left));
        return true;
    }

    private static JSONObject add(String collection, JSONObject item) {
        if (db().getJSONArray(collection) == null) {
            db().put(collection, new JSONArray());
        }
        list(collection).add(item);
        return json("status", "success");
    }

    private static List<JSONObject> newest(List<JSONObject> items) {
        return newest(items, "gt_lastreply_time");
    }

    private static List<JSONObject> newest(List<JSONObject> items, final String key) {
        Collections.sort(items, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue(key), a.getLongValue(key));
            }
        });
        return items;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
