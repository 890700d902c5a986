// Stand-in of the site server's question jobs (answering, tips, analysis, discussion, feedback, collections, albums, invites): not the real server; replies computed from seed.json.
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

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class QuestionSite {

    private static final String[] PATHS = {"/app/question", "/app/praise", "/app/collection", "/app/mycollection",
            "/app/looktips", "/app/paytips", "/app/lookanalysis", "/app/payanalysis", "/app/rightanswer", "/app/rankquestion",
            "/index/comment", "/app/deletequescomment", "/app/report", "/app/feedback", "/app/mywrongquestions",
            "/app/invitefriends", "/app/invite", "/app/invitedlist", "/app/inviteanswer", "/app/album", "/app/albumlist",
            "/member/albumadd", "/member/albumlistadd", "/member/albumedit", "/member/albumdel", "/member/albumguanzhu"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                return serve(r, r.path.substring(r.path.lastIndexOf('/') + 1), r.uid());
            }
        };
        for (String p : PATHS) {
            SiteServer.route(p, h);
        }
    }

    static Object serve(Req r, String path, String uid) {
        JSONObject q = find("questions", "q_id", r.p("comment".equals(path) ? "id" : "q_id"));
        if ("question".equals(path)) {
            return "GET".equals(r.method) ? q == null ? null : one(question(q, uid)) : next(r, uid);
        } else if ("invite".equals(path)) {
            return visit(r.p("rruID"), uid, r.p("source"));
        } else if ("comment".equals(path)) {
            return "show".equals(r.p("action")) ? discussion(r, q, uid) : post(r, q, uid);
        } else if ("report".equals(path) || "feedback".equals(path)) {
            return "report".equals(path) ? uid == null ? json("status", "guest") : add("reports", json("user_id", uid, "url", r.p("url"),
                    "comment_id", r.p("comment_id"), "type", r.p("type"), "text", r.p("text"), "ctime", now())) : feedback(r, uid);
        } else if (uid == null) {
            return json("status", "guest", "type", "guest");
        }
        JSONObject me = find("users", "user_id", uid);
        if ("praise".equals(path)) {
            return q == null || !"question".equals(r.p("type")) && !"keng".equals(r.p("type")) ? null : praise(q, uid, r.p("type"));
        } else if ("collection".equals(path)) {
            return !"question".equals(r.p("type")) ? null : collect(r.p("id"), uid, "collect".equals(r.p("action")));
        } else if ("mycollection".equals(path)) {
            return collected(r, uid);
        } else if ("looktips".equals(path) || "lookanalysis".equals(path) || "rightanswer".equals(path)) {
            return q == null ? json("status", "notexist") : look(path, q, uid);
        } else if ("paytips".equals(path) || "payanalysis".equals(path)) {
            return q == null ? json("status", "notexist") : pay("paytips".equals(path) ? "tips" : "analysis", q, me);
        } else if ("rankquestion".equals(path)) {
            return rank(find("questions", "q_id", r.p("id")), me, r.p("value"));
        } else if ("deletequescomment".equals(path)) {
            JSONObject c = find("comments", "c_id", r.p("c_id"));
            if (c == null || !"0".equals(c.getString("status"))) {
                return json("status", "notexist");
            } else if (!uid.equals(c.getString("from_user_id"))) {
                return json("status", "forbid");
            }
            c.put("status", "1");
            return json("status", "success");
        } else if ("mywrongquestions".equals(path)) {
            return mine(r, uid);
        } else if ("invitefriends".equals(path)) {
            JSONObject rules = rules();
            return json("status", "success", "inviteVisitNumAll", count("invite_visits", "rru_id", uid),
                    "inviteVisitNumToday", count("invite_visits", "rru_id", uid, "date", LocalDate.now().toString()),
                    "inviteVisitReward", rules.getString("invite_visit_reward"), "inviteRegReward", rules.getString("invite_reg_reward"));
        } else if ("invitedlist".equals(path)) {
            JSONArray ids = new JSONArray();
            for (JSONObject i : all("answer_invites", "q_id", String.valueOf(r.p("q_id")))) {
                ids.add(i.getString("to_user_id"));
            }
            return json("status", "success", "invited", ids);
        } else if ("inviteanswer".equals(path)) {
            if (q == null || find("users", "user_id", r.p("id")) == null || uid.equals(r.p("id"))) {
                return json("status", "notexist");
            }
            return !all("answer_invites", "q_id", q.getString("q_id"), "to_user_id", r.p("id")).isEmpty() ? json("status", "exist")
                    : add("answer_invites", json("q_id", q.getString("q_id"), "user_id", uid, "to_user_id", r.p("id"), "ctime", now()));
        }
        return albums(r, path, uid);
    }

    // Questions

    private static JSONArray one(JSONObject o) {
        JSONArray a = new JSONArray();
        a.add(o);
        return a;
    }

    /** The question after q_id in the chapter (tag "main" or "main-sub", type, difficulty, sort); "done" after the last. */
    private static Object next(Req r, String uid) {
        String tag = r.p("tag") == null ? "" : r.p("tag");
        String type = r.p("qtype") == null ? "1" : r.p("qtype");
        String star = r.p("star") == null ? "0" : r.p("star");
        List<JSONObject> chapter = new ArrayList<JSONObject>();
        for (JSONObject q : all("questions")) {
            String kind = q.getString("kind");
            boolean typeOk = "1".equals(type) ? "choose".equals(kind) || "fill".equals(kind) : "2".equals(type) ? "open".equals(kind) : "help".equals(kind);
            if (typeOk && visible(q, uid) && ("0".equals(star) || star.equals(String.valueOf(stars(q))))
                    && (tag.isEmpty() || tag.equals(q.getString("category_main"))
                    || tag.equals(q.getString("category_main") + "-" + q.getString("category_sub")))) {
                chapter.add(q);
            }
        }
        final boolean newest = "new".equals(r.p("sort"));
        Collections.sort(chapter, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = newest ? Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")) : praises(b) - praises(a);
                return c != 0 ? c : a.getIntValue("q_id") - b.getIntValue("q_id");
            }
        });
        int at = chapter.indexOf(find("questions", "q_id", r.p("q_id")));
        return one(at + 1 < chapter.size() ? question(chapter.get(at + 1), uid) : json("status", "done"));
    }

    private static boolean visible(JSONObject q, String uid) {
        return "1".equals(q.getString("status")) || q.getString("user_id").equals(uid);
    }

    /** Difficulty 1-5 from the share of right answers, as the app shows it. */
    private static int stars(JSONObject q) {
        int ratio = q.getIntValue("right_ratio");
        return ratio < 20 ? 5 : ratio < 40 ? 4 : ratio < 60 ? 3 : ratio < 80 ? 2 : 1;
    }

    private static int praises(JSONObject q) {
        return all("praises", "qup_type", "question", "qup_q_id", q.getString("q_id")).size();
    }

    /** A question as the answering screen reads it, with the user's own state. */
    private static JSONObject question(JSONObject q, String uid) {
        String id = q.getString("q_id");
        String kind = q.getString("kind");
        String me = String.valueOf(uid);
        JSONObject o = json("q_id", id, "status", q.getString("status"), "qc_title", stored(q, "qc_title", ""), "qc_context", q.getString("qc_context"),
                "ischoose", "choose".equals(kind) ? "1" : "0", "isopen", "open".equals(kind) || "help".equals(kind) ? "1" : "0",
                "ishelp", "help".equals(kind) ? "1" : "0", "ismatch", stored(q, "ismatch", "0"), "isreward", stored(q, "isreward", "0"), "type", q.containsKey("type") ? q.getString("type") : "question",
                "copyright", stored(q, "copyright", "0"), "lastInspectTime", "false", "inspect_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(q.getLongValue("ctime") * 1000)),
                "right_ratio", q.getString("right_ratio"), "ranknum", count("question_ranks", "q_id", id), "praise", String.valueOf(praises(q)),
                "isPraise", all("praises", "qup_type", "question", "qup_q_id", id, "qup_user_id", me).isEmpty() ? "0" : "1",
                "isKeng", count("question_kengs", "q_id", id, "user_id", me), "isFavorite", count("collections", "type", "question", "id", id, "user_id", me),
                "taolun", count("comments", "q_id", id, "status", "0"), "tag_micro", tags(q), "topicTag", stored(q, "topicTag", new JSONArray()));
        JSONArray choices = q.getJSONArray("choices");
        for (int i = 0; i < 8; i++) {
            o.put("qc_choose_" + (char) ('a' + i), choices != null && i < choices.size() ? choices.getString(i) : "");
        }
        if ("fill".equals(kind)) {
            o.put("answerStrNum", String.valueOf(q.getString("qc_answer").length()));
            o.put("select_answer", q.getJSONArray("select_answer"));
        }
        List<JSONObject> answered = all("answers", "user_id", me, "q_id", id);
        o.put("isDone", answered.isEmpty() ? "0" : "1");
        o.put("uqr_type", answered.isEmpty() ? "0" : "1".equals(answered.get(0).getString("isright")) ? "2" : "1");
        for (String power : new String[]{"jisuan", "xiangxiang", "zhishi", "siwei", "guancha"}) {
            o.put(power, "1".equals(q.getString(power)) ? "1" : "0");
        }
        JSONObject u = find("users", "user_id", q.getString("user_id"));
        o.put("user_id", u.getString("user_id"));
        o.put("username", u.getString("username"));
        List<JSONObject> in = all("album_questions", "al_q_id", id);
        JSONObject album = in.isEmpty() ? null : find("albums", "id", in.get(0).getString("al_a_id"));
        o.put("albumId", album == null ? "false" : album.getString("id"));
        o.put("albumName", album == null ? "" : album.getString("name"));
        o.put("albumUserId", album == null ? "" : album.getString("create_userid"));
        return o;
    }

    private static Object stored(JSONObject q, String key, Object none) {
        return q.containsKey(key) ? q.get(key) : none;
    }

    private static JSONArray tags(JSONObject q) {
        JSONArray a = new JSONArray();
        a.add(q.getString("category_main"));
        a.add(q.getString("category_sub"));
        return a;
    }

    /** A question as the lists show it (wrong list, collections, albums). */
    private static JSONObject row(JSONObject q, String uid) {
        String id = q.getString("q_id");
        Matcher pic = Pattern.compile("<img[^>]*src=[\"']([^\"']+)").matcher(q.getString("qc_context"));
        List<JSONObject> answered = all("answers", "user_id", String.valueOf(uid), "q_id", id);
        return json("q_id", id, "qc_context", q.getString("qc_context"), "right_ratio", q.getString("right_ratio"), "tag_micro", tags(q),
                "praise", String.valueOf(praises(q)), "taolun", count("comments", "q_id", id, "status", "0"), "fpic", pic.find() ? pic.group(1) : "",
                "uqr_type", answered.isEmpty() ? "0" : "1".equals(answered.get(0).getString("isright")) ? "2" : "1",
                "uqr_time", answered.isEmpty() ? "" : answered.get(0).getString("date"), "ctime", q.getString("ctime"));
    }

    /** Checks a submitted answer: a right one adds score and experience, a wrong one costs score; either is recorded. */
    private static Object answer(JSONObject q, JSONObject me, String given) {
        String uid = me.getString("user_id");
        JSONObject rules = rules();
        if (silent(me)) {
            return json("status", "silent");
        } else if (!all("answers", "user_id", uid, "q_id", q.getString("q_id")).isEmpty()) {
            return json("status", "repeat");
        } else if (!all("purchases", "user_id", uid, "q_id", q.getString("q_id"), "what", "analysis").isEmpty()) {
            return json("status", "seeanswer");
        }
        boolean right = q.getString("qc_answer").equalsIgnoreCase(String.valueOf(given).trim());
        list("answers").add(json("user_id", uid, "q_id", q.getString("q_id"), "isright", right ? "1" : "0",
                "date", LocalDate.now().toString(), "answer", given, "ctime", now()));
        int score = me.getIntValue("score");
        int change = right ? rules.getIntValue("right_score") : -Math.min(score, rules.getIntValue("wrong_score"));
        me.put("score", String.valueOf(score + change));
        if (right) {
            me.put("exp", String.valueOf(me.getIntValue("exp") + rules.getIntValue("right_exp")));
            return json("status", "success", "score", rules.getString("right_score"), "exp", rules.getString("right_exp"),
                    "myScore", me.getString("score"), "rightNum", count("answers", "q_id", q.getString("q_id"), "isright", "1"));
        }
        return json("status", "wrong", "score", String.valueOf(-change), "myScore", me.getString("score"));
    }

    private static boolean silent(JSONObject me) {
        String until = me.getString("silent");
        return until != null && until.matches("\\d+") && Long.parseLong(until) > System.currentTimeMillis() / 1000;
    }

    /** Praise (toggled; the author is told) or the "keng" vote, which also takes back the praise; replies the praise count. */
    private static Object praise(JSONObject q, String uid, String type) {
        String id = q.getString("q_id");
        List<JSONObject> mine = all("praises", "qup_type", "question", "qup_q_id", id, "qup_user_id", uid);
        if ("keng".equals(type)) {
            list("praises").removeAll(mine);
            List<JSONObject> keng = all("question_kengs", "q_id", id, "user_id", uid);
            if (keng.isEmpty()) {
                list("question_kengs").add(json("q_id", id, "user_id", uid));
            } else {
                list("question_kengs").removeAll(keng);
            }
        } else if (mine.isEmpty()) {
            list("praises").add(json("qup_id", nextId("praises", "qup_id"), "user_id", q.getString("user_id"), "qup_user_id", uid,
                    "qup_type", "question", "qup_q_id", id, "qup_context", q.getString("qc_context"), "qup_time", now(), "unread", "1"));
            list("question_kengs").removeAll(all("question_kengs", "q_id", id, "user_id", uid));
        } else {
            list("praises").removeAll(mine);
        }
        return json("status", "success", "num", String.valueOf(praises(q)));
    }

    private static Object rank(JSONObject q, JSONObject me, String value) {
        String uid = me.getString("user_id");
        if (q == null || value == null || !value.matches("[1-5]")) {
            return json("status", "error");
        } else if (!all("question_ranks", "q_id", q.getString("q_id"), "user_id", uid).isEmpty()) {
            return json("status", "ranked");
        }
        list("question_ranks").add(json("q_id", q.getString("q_id"), "user_id", uid, "value", value, "ctime", now()));
        String reward = rules().getString("rank_score");
        me.put("score", String.valueOf(me.getIntValue("score") + Integer.parseInt(reward)));
        return json("status", "success", "isScorechange", "0".equals(reward) ? "0" : "1", "scoreChangevalue", reward,
                "ranknum", count("question_ranks", "q_id", q.getString("q_id")));
    }

    // Tips, answer and analysis, sold for score

    private static String price(JSONObject q, String what) {
        String own = q.getString(what + "_score");
        return own != null ? own : rules().getString(what + "_score");
    }

    private static boolean bought(JSONObject q, String uid, String what) {
        return !all("purchases", "user_id", uid, "q_id", q.getString("q_id"), "what", what).isEmpty();
    }

    private static Object look(String path, JSONObject q, String uid) {
        if ("looktips".equals(path)) {
            boolean free = bought(q, uid, "tips") || "0".equals(price(q, "tips"));
            return silent(find("users", "user_id", uid)) ? json("status", "silent")
                    : json("status", free ? "show" : "buy", "score", price(q, "tips"));
        } else if ("rightanswer".equals(path)) {
            if (!bought(q, uid, "analysis")) {
                return json("status", "notpaid");
            }
            String answer = q.getString("qc_answer");
            JSONArray choices = q.getJSONArray("choices");
            if (choices != null) {
                answer += "、" + choices.getString(answer.charAt(0) - 'A');
            }
            return json("status", "success", "answer", answer, "explanation", q.getString("explanation"));
        } else if (bought(q, uid, "analysis")) {
            return json("status", "show");
        }
        String type = q.containsKey("type") ? q.getString("type") : "putong";
        return json("status", "success", "score", price(q, "analysis"), "type", !all("answers", "user_id", uid, "q_id", q.getString("q_id")).isEmpty()
                ? "answered" : "open".equals(q.getString("kind")) ? "open" : type.matches("jingpin|jingyuan|yuanchuang") ? type : "putong");
    }

    private static Object pay(String what, JSONObject q, JSONObject me) {
        String uid = me.getString("user_id");
        if (bought(q, uid, what)) {
            return "tips".equals(what) ? json("status", "again", "tips", q.getString("tips")) : json("status", "success");
        }
        int price = Integer.parseInt(price(q, what));
        if (me.getIntValue("score") < price) {
            return json("status", "scoreover");
        }
        me.put("score", String.valueOf(me.getIntValue("score") - price));
        list("purchases").add(json("user_id", uid, "q_id", q.getString("q_id"), "what", what, "score", String.valueOf(price), "ctime", now()));
        return json("status", "success", "tips", q.getString("tips"));
    }

    // Discussion

    /** Why the user may not see or join the discussion: "forbid" until answered right (or the answer was bought), "openforbid" until answered. */
    private static String forbidden(JSONObject q, String uid) {
        String id = q.getString("q_id");
        String kind = q.getString("kind");
        String me = String.valueOf(uid);
        if (me.equals(q.getString("user_id")) || "help".equals(kind)) {
            return null;
        } else if ("open".equals(kind)) {
            return all("comments", "q_id", id, "from_user_id", me, "isanswer", "1").isEmpty() ? "openforbid" : null;
        }
        return all("answers", "user_id", me, "q_id", id, "isright", "1").isEmpty() && !bought(q, me, "analysis") ? "forbid" : null;
    }

    private static Object discussion(Req r, JSONObject q, String uid) {
        if (q == null) {
            return json("status", "error");
        } else if (forbidden(q, uid) != null) {
            return json("status", forbidden(q, uid));
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : all("comments", "q_id", q.getString("q_id"), "status", "0")) {
            rows.add(withUser((JSONObject) c.clone(), c.getString("from_user_id")));
        }
        final boolean vote = "vote".equals(r.p("order"));
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = vote ? b.getIntValue("vote") - a.getIntValue("vote") : 0;
                return c != 0 ? c : Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime"));
            }
        });
        return page(r, rows, "comments");
    }

    /** A comment, a reply (quoting the floor it answers), an answer to an open question, or a submitted answer (isanswer "1"). */
    private static Object post(Req r, JSONObject q, String uid) {
        JSONObject me = uid == null ? null : find("users", "user_id", uid);
        String kind = q == null ? "" : q.getString("kind");
        boolean isAnswer = "1".equals(r.p("isanswer"));
        String context = String.valueOf(r.p("context"));
        if (me == null) {
            return json("status", "guest");
        } else if (q == null || !visible(q, uid)) {
            return json("status", "error");
        } else if (isAnswer && ("choose".equals(kind) || "fill".equals(kind))) {
            return answer(q, me, context);
        } else if (silent(me)) {
            return json("status", "silent");
        } else if (!isAnswer && forbidden(q, uid) != null) {
            return json("status", "forbid");
        } else if (context.replaceAll("<(?!img)[^>]*>|&nbsp;|\\s", "").isEmpty()) {
            return json("status", "error");
        }
        Matcher quote = Pattern.compile("(?is)<div\\b.*</div>").matcher(context);
        String id = q.getString("q_id");
        JSONObject c = json("c_id", nextId("comments", "c_id"), "q_id", id, "from_user_id", uid,
                "to_user_id", r.p("to_userid") == null ? "" : r.p("to_userid"), "context", context,
                "reply_content", "reply".equals(r.p("type")) && quote.find() ? quote.group() : "",
                "layer", String.valueOf(all("comments", "q_id", id).size() + 1), "vote", "0", "status", "0",
                "isanswer", isAnswer ? "1" : "0", "ctime", now());
        list("comments").add(c);
        MessageSite.mention(context, uid, "question", "/question/" + id + "/?layer=" + c.getString("layer"), q.getString("qc_context"));
        // The user replied to, else (when asked) the author, is reminded.
        String remind = find("users", "user_id", c.getString("to_user_id")) != null ? c.getString("to_user_id")
                : "1".equals(r.p("remind_author")) ? q.getString("user_id") : uid;
        if (!uid.equals(remind)) {
            list("remains").add(json("c_id", c.getString("c_id"), "user_id", remind, "from_user_id", uid, "c_type", "1", "q_id", id,
                    "layer", c.getString("layer"), "title", q.getString("qc_context"), "context", context,
                    "reply_content", c.getString("reply_content"), "ctime", now(), "unread", "1"));
        }
        return json("status", "success", "comments", one(withUser((JSONObject) c.clone(), uid)));
    }

    private static JSONObject withUser(JSONObject o, String uid) {
        JSONObject u = find("users", "user_id", uid);
        for (String k : new String[]{"username", "image_id", "type", "see_answer_free_date", "exp", "signature"}) {
            o.put(k, u.getString(k));
        }
        // A comment's pictures are the <img> in its text; isPraise: its author praised the question.
        o.put("isPraise", all("praises", "qup_type", "question", "qup_q_id", String.valueOf(o.getString("q_id")), "qup_user_id", uid).isEmpty() ? "0" : "1");
        o.put("pic", GroupSite.pics(String.valueOf(o.getString("context"))));
        return o;
    }

    private static Object feedback(Req r, String uid) {
        JSONObject me = uid == null ? null : find("users", "user_id", uid);
        String contents = r.p("contents") == null ? "" : r.p("contents").trim();
        boolean pay = "1".equals(r.p("cleardoubts"));
        if (contents.length() < 10 || pay && me == null) {
            return json("status", "error");
        }
        if (pay) {
            int price = Integer.parseInt(me.containsKey("clearDoubts") ? me.getString("clearDoubts") : rules().getString("cleardoubts"));
            if (me.getIntValue("score") < price) {
                return json("status", "scoreover");
            }
            me.put("score", String.valueOf(me.getIntValue("score") - price));
        }
        return add("feedbacks", json("user_id", uid == null ? "" : uid, "email", r.p("email"), "type", r.p("type"), "url", r.p("url"),
                "cleardoubts", pay ? "1" : "0", "pic", r.p("pic"), "contents", contents, "ctime", now()));
    }

    // Lists of the user

    /** The questions the user answered (type "0") or answered wrongly, newest first, of one category when a tag is given. */
    private static Object mine(Req r, String uid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        List<JSONObject> answers = all("answers", "user_id", uid);
        Collections.reverse(answers);
        for (JSONObject a : answers) {
            JSONObject q = find("questions", "q_id", a.getString("q_id"));
            if (q != null && ("0".equals(r.p("type")) || "0".equals(a.getString("isright"))) && inTag(q, r.p("tag"))) {
                rows.add(row(q, uid));
            }
        }
        JSONObject page = page(r, rows, "questions");
        page.put("questions", page.get("questions") instanceof Boolean ? new JSONArray() : page.get("questions"));
        return page;
    }

    private static boolean inTag(JSONObject q, String tag) {
        return tag == null || tag.isEmpty() || tag.equals(q.getString("category_main"))
                || tag.equals(q.getString("category_main") + "-" + q.getString("category_sub"));
    }

    private static Object collect(String id, String uid, boolean on) {
        List<JSONObject> mine = all("collections", "type", "question", "id", String.valueOf(id), "user_id", uid);
        if (find("questions", "q_id", id) == null) {
            return json("status", "notexist");
        } else if (on && mine.isEmpty()) {
            list("collections").add(json("user_id", uid, "type", "question", "id", id, "ctime", now()));
        } else if (!on) {
            list("collections").removeAll(mine);
        }
        return json("status", "success");
    }

    /** Collected questions (of one category tag) or collected topics, newest first. */
    private static Object collected(Req r, String uid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if ("topic".equals(r.p("type"))) {
            for (JSONObject f : all("topic_collects", "user_id", uid)) {
                JSONObject t = find("topics", "gt_id", f.getString("gt_id"));
                JSONObject g = t == null ? null : find("groups", "id", t.getString("gt_g_id"));
                if (g != null) {
                    JSONObject o = withUser((JSONObject) t.clone(), t.getString("gt_create_userid"));
                    o.put("name", g.getString("name"));
                    o.put("ctime", f.getString("ctime"));
                    rows.add(0, o);
                }
            }
            return page(r, rows, "userFavorite");
        }
        for (JSONObject f : all("collections", "type", "question", "user_id", uid)) {
            JSONObject q = find("questions", "q_id", f.getString("id"));
            if (q != null && inTag(q, r.p("tag"))) {
                rows.add(0, row(q, uid));
            }
        }
        return page(r, rows, "questions");
    }

    /** A visit to a user's invite link, counted for that user (not when the user follows their own link). */
    private static Object visit(String rru, String uid, String source) {
        if (find("users", "user_id", rru) != null && !rru.equals(uid)) {
            list("invite_visits").add(json("rru_id", rru, "date", LocalDate.now().toString(), "source", String.valueOf(source)));
        }
        return SiteServer.page("邀请", "<p>来和我一起答题吧！</p>");
    }

    // Albums

    private static Object albums(Req r, String path, String uid) {
        JSONObject a = find("albums", "id", r.p("albumlist".equals(path) ? "album_id" : "albumlistadd".equals(path) ? "albumId"
                : "albumguanzhu".equals(path) ? "al_a_id" : "id"));
        boolean own = a != null && uid.equals(a.getString("create_userid"));
        String name = String.valueOf("albumadd".equals(path) ? r.p("albumName") : r.p("value")).trim();
        if ("album".equals(path)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            String user = "add".equals(r.p("type")) ? uid : r.p("id");
            if (find("users", "user_id", user) == null) {
                return json("status", "error");
            }
            for (JSONObject al : all("albums")) {
                if ("guanzhu".equals(r.p("type")) ? !all("album_follows", "al_a_id", al.getString("id"), "user_id", uid).isEmpty()
                        : user.equals(al.getString("create_userid"))) {
                    rows.add(0, withUser(json("id", al.getString("id"), "name", al.getString("name"), "create_userid", al.getString("create_userid"),
                            "create_time", al.getString("create_time"), "open", al.getString("open"), "view", al.getString("view"),
                            "num", count("album_questions", "al_a_id", al.getString("id"))), al.getString("create_userid")));
                }
            }
            return page(r, rows, "getAlbum");
        } else if ("albumadd".equals(path) || "albumedit".equals(path)) {
            String check = "albumedit".equals(path) && a == null ? "notexist" : "albumedit".equals(path) && !own ? "forbid"
                    : name.isEmpty() || "null".equals(name) ? "blank" : name.length() > rules().getIntValue("album_name_max") ? "toolong"
                    : prohibited(name) ? "prohibit" : "albumadd".equals(path) && all("albums", "create_userid", uid).size() >= rules().getIntValue("album_max") ? "limit" : null;
            if (check != null) {
                return json("status", check);
            } else if (a != null) {
                a.put("name", name);
                return json("status", "success");
            }
            return add("albums", json("id", nextId("albums", "id"), "name", name, "create_userid", uid, "create_time", now(), "open", "1", "view", "0"));
        } else if (a == null) {
            return json("status", "albumlist".equals(path) ? "error" : "notexist");
        }
        String id = a.getString("id");
        if ("albumlist".equals(path)) {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject e : all("album_questions", "al_a_id", id)) {
                JSONObject q = find("questions", "q_id", e.getString("al_q_id"));
                if (q != null) {
                    JSONObject o = row(q, uid);
                    o.putAll(e);
                    rows.add(0, o);
                }
            }
            if (!own) {
                a.put("view", String.valueOf(a.getIntValue("view") + 1));
            }
            JSONObject o = page(r, rows, "albumList");
            o.put("name", a.getString("name"));
            o.put("create_userid", a.getString("create_userid"));
            o.put("num", String.valueOf(rows.size()));
            o.put("guanzhu", count("album_follows", "al_a_id", id, "user_id", uid));
            return o;
        } else if ("albumguanzhu".equals(path)) {
            List<JSONObject> mine = all("album_follows", "al_a_id", id, "user_id", uid);
            if (own || "add".equals(r.p("type")) != mine.isEmpty()) {
                return json("status", own ? "forbid" : "fail");
            }
            return "add".equals(r.p("type")) ? add("album_follows", json("al_a_id", id, "user_id", uid, "ctime", now()))
                    : json("status", list("album_follows").removeAll(mine) ? "success" : "fail");
        } else if (!own) {
            return json("status", "forbid");
        } else if ("albumlistadd".equals(path)) {
            if (find("questions", "q_id", r.p("qid")) == null) {
                return json("status", "notexist");
            } else if (!all("album_questions", "al_a_id", id, "al_q_id", r.p("qid")).isEmpty()) {
                return json("status", "exist");
            }
            return add("album_questions", json("al_id", nextId("album_questions", "al_id"), "al_a_id", id, "al_user_id", uid,
                    "al_q_id", r.p("qid"), "al_ctime", now()));
        }
        list("albums").remove(a);
        list("album_questions").removeAll(all("album_questions", "al_a_id", id));
        list("album_follows").removeAll(all("album_follows", "al_a_id", id));
        return json("status", "success");
    }

    private static boolean prohibited(String text) {
        for (Object word : rules().getJSONArray("prohibit_words")) {
            if (text.contains(String.valueOf(word))) {
                return true;
            }
        }
        return false;
    }

    // Helpers

    private static JSONObject rules() {
        return db().getJSONObject("question_rules");
    }

    private static JSONObject add(String collection, JSONObject item) {
        if (db().getJSONArray(collection) == null) {
            db().put(collection, new JSONArray());
        }
        list(collection).add(item);
        return json("status", "success");
    }

    /** One page (page, pagesize) of the items under key (false when none), with the list's counts. */
    private static JSONObject page(Req r, List<JSONObject> items, String key) {
        return SiteServer.page(r, items, key, 20, false);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
