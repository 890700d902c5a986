// Stand-in of the site server's topic-game (zhuanti) and quiz jobs: not the real server; replies computed from seed.json.
// A topic's questions are answered through MatchSite's /match/ calls, as the app does.
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers handlers for the /app/ topic and quiz calls and for two HTML pages, and answers each
 * call from the shared lists that the static helpers read and write. serve dispatches on the path
 * after the /app/ prefix: topic questions go through MatchSite's join and question, while quiz
 * calls use the quiz_attempts, quiz_results and quiz_paid lists. Fetching question 1, or any
 * question when no attempt is open, restarts the timed attempt; quizresult scores the answer
 * cookies, drops the attempt and replaces the user's earlier result, which the records page, taker
 * counts and bands then read. Paying for answers charges through MatchSite.pay and adds a
 * quiz_paid entry only when the quiz was not already paid.
 */
class QuizSite {

    private static final String[] PATHS = {"zhuantiindex", "zhuantiques", "quizindex", "quizques", "quizresult", "seequizans",
            "checkseequizans", "payquizans"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                return serve(r, r.path.substring(5), r.uid());
            }
        };
        for (String p : PATHS) {
            SiteServer.route("/app/" + p, h);
        }
        Handler pages = new Handler() {
            public Object handle(Req r) {
                return r.path.startsWith("/zhuanti/") ? ranking() : records(r.uid());
            }
        };
        SiteServer.route("/zhuanti/top/", pages);
        SiteServer.route("/member/quiz/", pages);
    }

    /** The topic ranking page: users by the stars of the topics they finished. */
    private static String ranking() {
        final Map<String, Integer> stars = new HashMap<String, Integer>();
        for (JSONObject t : all("zhuanti")) {
            for (JSONObject p : MatchSite.finishers(t.getString("m_id"))) {
                String u = p.getString("user_id");
                stars.put(u, (stars.containsKey(u) ? stars.get(u) : 0) + p.getIntValue("star"));
            }
        }
        List<String> users = new ArrayList<String>(stars.keySet());
        Collections.sort(users, new Comparator<String>() {
            public int compare(String a, String b) {
                return stars.get(b) - stars.get(a);
            }
        });
        StringBuilder rows = new StringBuilder();
        for (String u : users) {
            rows.append("<li>").append(find("users", "user_id", u).getString("username")).append("：").append(stars.get(u)).append("星</li>");
        }
        return SiteServer.page("专题排行", "<h3>专题排行</h3><ol>" + rows + "</ol>");
    }

    /** The user's test records page: each test taken, its score and band. */
    private static String records(String uid) {
        StringBuilder rows = new StringBuilder();
        for (JSONObject res : uid == null ? new ArrayList<JSONObject>() : all("quiz_results", "user_id", uid)) {
            JSONObject quiz = find("quizzes", "q_id", res.getString("q_id"));
            String band = "";
            for (Object o : quiz.containsKey("bands") ? quiz.getJSONArray("bands") : new JSONArray()) {
                JSONObject b = (JSONObject) o;
                band = b.getIntValue("qr_min_point") <= res.getIntValue("point") && res.getIntValue("point") <= b.getIntValue("qr_max_point")
                        ? "（" + b.getString("qr_rank") + "）" : band;
            }
            rows.append("<li>").append(quiz.getString("q_title")).append("：").append(res.getString("point")).append("分").append(band)
                    .append(" ").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(res.getLongValue("time") * 1000))).append("</li>");
        }
        return SiteServer.page("我的测试", uid == null ? "<p>请先登录</p>" : "<h3>我的测试</h3><ul>" + rows + "</ul>");
    }

    private static Object serve(Req r, String path, String uid) {
        if ("zhuantiindex".equals(path)) {
            return topics(r, uid);
        } else if ("quizindex".equals(path)) {
            return quizzes(r);
        }
        JSONObject me = uid == null ? null : find("users", "user_id", uid);
        JSONObject quiz = find("quizzes", "q_id", r.p("id") != null ? r.p("id") : r.p("q_id"));
        if ("zhuantiques".equals(path)) {
            JSONObject t = find("zhuanti", "m_id", r.p("id"));
            if (t == null || t.getString("start_time").compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) > 0) {
                return json("status", "not start");
            } else if (me == null || level(me.getIntValue("exp")) < 1) {
                return json("status", "user level");
            }
            JSONObject p = MatchSite.join(uid, t.getString("m_id"));
            JSONObject o = MatchSite.question(t, p, r.p("q_no"));
            int n = t.getJSONArray("q").size();
            o.put("match", json("numq", String.valueOf(n), "name", t.getString("name")));
            o.put("maxq", String.valueOf(answered(p, n)));
            return o;
        } else if (quiz == null) {
            return json("status", "notexist");
        } else if ("quizques".equals(path) || "seequizans".equals(path)) {
            return quizQuestion(quiz, uid, r.p("question"), "seequizans".equals(path));
        } else if ("quizresult".equals(path)) {
            return result(quiz, uid, r.cookies);
        } else if (me == null) {
            return json("status", "guest");
        }
        String price = quiz.containsKey("ans_score") ? quiz.getString("ans_score") : "0";
        boolean paid = paid(quiz, uid);
        if ("checkseequizans".equals(path)) {
            return paid ? json("status", "success") : json("status", "nopay", "score", price);
        } else if (all("quiz_results", "user_id", uid, "q_id", quiz.getString("q_id")).isEmpty()) {
            return json("status", "notjoin");
        } else if (!paid && !MatchSite.pay(me, Integer.parseInt(price))) {
            return json("status", "noscore");
        }
        if (!paid) {
            list("quiz_paid").add(json("user_id", uid, "q_id", quiz.getString("q_id")));
        }
        return json("status", "success");
    }

    /** Level i from exp i³ + 2i on (as the app counts it). */
    private static int level(int exp) {
        int i = 0;
        while ((i + 1) * (i + 1) * (i + 1) + 2 * (i + 1) <= exp) {
            i++;
        }
        return i;
    }

    private static int answered(JSONObject p, int n) {
        return p == null ? 0 : p.containsKey("star") ? n : p.getIntValue("q_no") - 1;
    }

    /** Topics of a tag ("all" for any), newest first, with the user's progress; sort keeps one state (process, nostart, complete). */
    private static JSONObject topics(Req r, String uid) {
        String tag = r.p("tag"), sort = r.p("sort");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject t : all("zhuanti")) {
            int n = t.getJSONArray("q").size();
            int done = uid == null ? 0 : answered(MatchSite.progress(uid, t.getString("m_id")), n);
            String state = done == 0 ? "nostart" : done < n ? "process" : "complete";
            if ((tag == null || "all".equals(tag) || tag.equals(t.getString("tag"))) && (sort == null || "all".equals(sort) || sort.equals(state))) {
                JSONObject o = (JSONObject) t.clone();
                o.remove("q");
                o.put("numq", String.valueOf(n));
                o.put("userMaxq", String.valueOf(done));
                o.put("joinnum", String.valueOf(all("game_progress", "m_id", t.getString("m_id")).size()));
                o.put("passnum", String.valueOf(MatchSite.finishers(t.getString("m_id")).size()));
                rows.add(o);
            }
        }
        sort(rows, "start_time", false);
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pagesize") == null ? 21 : Integer.parseInt(r.p("pagesize"));
        List<JSONObject> shown = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        return json("status", "success", "page", String.valueOf(page), "pagesize", String.valueOf(size), "nummax", String.valueOf(rows.size()),
                "matches", shown.isEmpty() ? "false" : new ArrayList<JSONObject>(shown));
    }

    /** The result of a finished topic: rank, stars, its rewards and the top ten. */
    static JSONObject topicResult(JSONObject topic, JSONObject p, String rank, List<JSONObject> top) {
        JSONArray users = new JSONArray();
        for (JSONObject f : top.subList(0, Math.min(10, top.size()))) {
            JSONObject u = find("users", "user_id", f.getString("user_id"));
            if (u != null) {
                users.add(json("user_id", u.getString("user_id"), "username", u.getString("username"), "image_id", u.getString("image_id"),
                        "see_answer_free_date", u.getString("see_answer_free_date"), "type", u.getString("type")));
            }
        }
        JSONObject o = json("status", "success", "userMatchRank", rank, "star", p.getString("star"), "pic", topic.getString("pic"),
                "score", topic.getString("score"), "exp", topic.getString("exp"), "getTopUser", users);
        for (String k : new String[]{"jisuan", "xiangxiang", "zhishi", "guancha", "siwei"}) {
            o.put(k, topic.containsKey(k) ? topic.getString(k) : "0");
        }
        return o;
    }

    // Quizzes

    private static int users(String qId) {
        Map<String, Boolean> seen = new HashMap<String, Boolean>();
        for (JSONObject res : all("quiz_results", "q_id", qId)) {
            seen.put(res.getString("user_id"), true);
        }
        return seen.size();
    }

    private static JSONArray questions(JSONObject quiz) {
        JSONArray q = quiz.getJSONArray("questions");
        return q == null ? new JSONArray() : q;
    }

    private static String limit(JSONObject quiz) {
        return quiz.containsKey("time_limit") ? quiz.getString("time_limit") : "0";
    }

    /** Quizzes with the tag ("" for the IQ tests: standard and mensa): "new" newest first, "hot" most takers first, else in order. */
    private static JSONObject quizzes(Req r) {
        String tag = r.p("tag") == null ? "" : r.p("tag");
        List<String> tags = tag.isEmpty() ? Arrays.asList("biaozhun", "mensa") : Collections.singletonList(tag);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject q : all("quizzes")) {
            if (!Collections.disjoint(q.getJSONArray("tags"), tags)) {
                String n = String.valueOf(questions(q).size());
                rows.add(json("q_id", q.getString("q_id"), "q_title", q.getString("q_title"), "q_pic", q.getString("q_pic"),
                        "q_tag", q.getJSONArray("tags").getString(0), "q_publish_time", q.getString("q_publish_time"), "question_num", n,
                        "q_question_num", n, "q_user_num", String.valueOf(users(q.getString("q_id"))), "q_finish_time", limit(q),
                        "show_answer", q.containsKey("show_answer") ? q.getString("show_answer") : "false"));
            }
        }
        if ("new".equals(r.p("order"))) {
            sort(rows, "q_publish_time", false);
        } else if ("hot".equals(r.p("order"))) {
            sort(rows, "q_user_num", true);
        }
        return SiteServer.page(r, rows, "quiz", 20, new ArrayList<JSONObject>()).fluentPut("tag", tag);
    }

    /** Descending by the key (as numbers or as text). */
    private static void sort(List<JSONObject> rows, final String key, final boolean numbers) {
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return numbers ? b.getIntValue(key) - a.getIntValue(key) : Objects.toString(b.getString(key), "").compareTo(Objects.toString(a.getString(key), ""));
            }
        });
    }

    private static boolean paid(JSONObject quiz, String uid) {
        return "0".equals(quiz.containsKey("ans_score") ? quiz.getString("ans_score") : "0")
                || !all("quiz_paid", "user_id", String.valueOf(uid), "q_id", quiz.getString("q_id")).isEmpty();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Question number n of a quiz. Question 1 starts the user's timed attempt; once its time_limit
     * (minutes) has run out the quiz is "finished". The answer pages show the right option and
     * explanation to those who paid.
     */
    private static JSONObject quizQuestion(JSONObject quiz, String uid, String question, boolean answers) {
        JSONArray qs = questions(quiz);
        if (qs.isEmpty()) {
            return json("status", "notexist");
        }
        int n = Math.max(1, Math.min(question == null ? 1 : Integer.parseInt(question), qs.size()));
        long limit = Long.parseLong(limit(quiz)) * 60, left = limit;
        if (uid != null && !answers) {
            List<JSONObject> open = all("quiz_attempts", "user_id", uid, "q_id", quiz.getString("q_id"));
            if (n == 1 || open.isEmpty()) {
                list("quiz_attempts").removeAll(open);
                open.clear();
                open.add(json("user_id", uid, "q_id", quiz.getString("q_id"), "start", String.valueOf(now())));
                list("quiz_attempts").add(open.get(0));
            }
            left = limit - (now() - open.get(0).getLongValue("start"));
        }
        JSONObject q = qs.getJSONObject(n - 1);
        JSONArray numbers = new JSONArray();
        for (int i = 1; i <= qs.size(); i++) {
            numbers.add(String.valueOf(i));
        }
        JSONObject shown = json("qq_id", q.getString("qq_id"), "qq_type", q.getString("qq_type"), "qq_context", q.getString("qq_context"),
                "qq_options", q.getJSONArray("qq_options"));
        boolean open = answers && uid != null && paid(quiz, uid);
        if (open) {
            shown.put("qq_answer", q.getString("qq_answer"));
            shown.put("qq_explain", q.getString("qq_explain"));
        }
        return json("status", answers ? (open ? "success" : "nopay") : limit > 0 && left <= 0 ? "finished" : "success",
                "question", String.valueOf(n), "type", quiz.getString("type"), "timecount", limit > 0 && !answers ? "yes" : "no",
                "left_min", String.valueOf(Math.max(0, left) / 60), "left_sec", String.valueOf(Math.max(0, left) % 60),
                "quiz", json("q_id", quiz.getString("q_id"), "q_title", quiz.getString("q_title")), "question_list", numbers, "quiz_question", shown);
    }

    /** The score of the answers sent as quiz_answer[qq_id]=option cookies, its band among all takers, and four other quizzes. */
    private static JSONObject result(JSONObject quiz, String uid, String cookies) {
        Map<String, String> chosen = new HashMap<String, String>();
        Matcher m = Pattern.compile("quiz_answer\\[(\\w+)\\]=(\\d+)").matcher(cookies);
        while (m.find()) {
            chosen.put(m.group(1), m.group(2));
        }
        int point = 0;
        JSONArray points = new JSONArray();
        for (Object o : questions(quiz)) {
            JSONObject q = (JSONObject) o;
            int got = q.getString("qq_answer").equals(chosen.get(q.getString("qq_id"))) ? q.getIntValue("qq_point") : 0;
            point += got;
            points.add(json("point", String.valueOf(got)));
        }
        String qId = quiz.getString("q_id");
        long spent = 0;
        if (uid != null) {
            List<JSONObject> open = all("quiz_attempts", "user_id", uid, "q_id", qId);
            spent = open.isEmpty() ? 0 : now() - open.get(0).getLongValue("start");
            list("quiz_attempts").removeAll(open);
            list("quiz_results").removeAll(all("quiz_results", "user_id", uid, "q_id", qId));
            list("quiz_results").add(json("user_id", uid, "q_id", qId, "point", String.valueOf(point), "time", String.valueOf(now())));
        }
        JSONArray bands = new JSONArray();
        for (Object o : quiz.containsKey("bands") ? quiz.getJSONArray("bands") : new JSONArray()) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            int takers = 0;
            for (JSONObject res : all("quiz_results", "q_id", qId)) {
                int p = res.getIntValue("point");
                takers += b.getIntValue("qr_min_point") <= p && p <= b.getIntValue("qr_max_point") ? 1 : 0;
            }
            b.put("qr_user_num", String.valueOf(takers));
            bands.add(b);
        }
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject q : all("quizzes")) {
            if (!qId.equals(q.getString("q_id"))) {
                others.add(json("q_id", q.getString("q_id"), "q_title", q.getString("q_title"), "q_pic", q.getString("q_pic"),
                        "users", String.valueOf(users(q.getString("q_id")))));
            }
        }
        sort(others, "users", true);
        return json("status", "success", "point", String.valueOf(point), "finish_time", spent / 60 + "分" + spent % 60 + "秒",
                "show_answer", quiz.getString("show_answer"), "quiz", json("q_id", qId, "q_title", quiz.getString("q_title"), "q_pic", quiz.getString("q_pic")),
                "quiz_rank", bands, "recommendQuiz", others.subList(0, Math.min(4, others.size())), "quiz_ans_point", points);
    }
}
