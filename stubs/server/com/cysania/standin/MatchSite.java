// Stand-in of the site server's match and puzzle jobs: not the real server; replies computed from seed.json.
// The question, answer and card calls serve both match stages ("matches") and topic games ("zhuanti", see QuizSite).
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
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
import java.util.List;

class MatchSite {

    private static final String[] PATHS = {"/app/matchlist", "/app/matchques", "/match/checkanswer", "/match/usercard",
            "/match/usecard", "/member/cardbuy", "/match/matchfinished", "/app/puzzlelist", "/app/puzzle", "/app/puzzletips",
            "/app/puzzlemytips", "/app/puzzleanswersub", "/app/puzzletipsub", "/app/puzzletipview"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                String uid = r.uid();
                return uid == null ? json("status", "guest") : serve(r, r.path.substring(r.path.lastIndexOf('/') + 1),
                        find("users", "user_id", uid));
            }
        };
        for (String p : PATHS) {
            SiteServer.route(p, h);
        }
    }

    private static Object serve(Req r, String path, JSONObject me) {
        String uid = me.getString("user_id");
        if ("matchlist".equals(path)) {
            return matchList(uid, r.p("level"));
        } else if ("matchques".equals(path)) {
            List<JSONObject> stage = all("matches", "level", String.valueOf(r.p("level")), "index", String.valueOf(r.p("index")));
            if (stage.isEmpty()) {
                return json("status", "not start");
            }
            int level = stage.get(0).getIntValue("level"), user = matchLevel(uid);
            if (level > user || level == user && stage.get(0).getIntValue("index") > passed(uid, String.valueOf(level)) + 1) {
                return json("status", "user level");
            }
            return question(stage.get(0), join(uid, stage.get(0).getString("m_id")), r.p("q_no"));
        } else if ("checkanswer".equals(path)) {
            return check(me, r.p("m_id"), r.p("q_no"), r.p("answer"));
        } else if ("usercard".equals(path) || "usecard".equals(path)) {
            return card(me, r, "usecard".equals(path));
        } else if ("cardbuy".equals(path)) {
            String price = db().getJSONObject("game").getJSONObject("card_price").getString(String.valueOf(r.p("type")));
            if (price == null) {
                return json("status", "error");
            } else if (!pay(me, Integer.parseInt(price))) {
                return json("status", "scoreover");
            }
            props(me).put(r.p("type"), String.valueOf(props(me).getIntValue(r.p("type")) + 1));
            return json("status", "success", "score", me.getString("score"));
        } else if ("matchfinished".equals(path)) {
            JSONObject game = game(r.p("id"));
            JSONObject p = game == null ? null : progress(uid, game.getString("m_id"));
            if (p == null || !p.containsKey("star")) {
                return json("status", "notfinished");
            }
            List<JSONObject> top = finishers(game.getString("m_id"));
            String rank = String.valueOf(top.indexOf(p) + 1);
            return game.containsKey("name") ? QuizSite.topicResult(game, p, rank, top) : json("status", "success",
                    "star", p.getString("star"), "expchange", p.getString("exp"), "allNum", String.valueOf(top.size()), "userMatchRank", rank);
        }
        return puzzle(me, path, r);
    }

    // Matches and topic games

    private static JSONObject matchList(String uid, String level) {
        String user = String.valueOf(matchLevel(uid));
        JSONArray stages = new JSONArray();
        for (JSONObject s : all("matches", "level", level == null || level.isEmpty() ? user : level)) {
            JSONObject p = progress(uid, s.getString("m_id"));
            if (p != null) {
                stages.add(json("m_index", s.getString("index"), "match_id", s.getString("m_id"),
                        "star", p.containsKey("star") ? p.getString("star") : "0", "wrong_answer", p.getString("wrong")));
            }
        }
        return json("status", "success", "matchLevel", user, "user_level", user, "match_amount", setting("match_amount"),
                "match_list", stages.isEmpty() ? empty() : stages);
    }

    /** The first level whose stages the user has not all passed (5 at most). */
    private static int matchLevel(String uid) {
        int level = 1;
        while (level < 5 && passed(uid, String.valueOf(level)) >= Integer.parseInt(setting("match_amount"))) {
            level++;
        }
        return level;
    }

    private static int passed(String uid, String level) {
        int n = 0;
        for (JSONObject s : all("matches", "level", level)) {
            JSONObject p = progress(uid, s.getString("m_id"));
            n += p != null && p.containsKey("star") ? 1 : 0;
        }
        return n;
    }

    /** A match stage or a topic game. */
    static JSONObject game(String mId) {
        JSONObject g = find("matches", "m_id", mId);
        return g != null ? g : find("zhuanti", "m_id", mId);
    }

    /** The user's progress in a game: q_no the question to answer, wrong answers; star, exp and time once finished. */
    static JSONObject progress(String uid, String mId) {
        List<JSONObject> p = all("game_progress", "user_id", uid, "m_id", mId);
        return p.isEmpty() ? null : p.get(0);
    }

    static JSONObject join(String uid, String mId) {
        JSONObject p = progress(uid, mId);
        if (p == null) {
            p = json("user_id", uid, "m_id", mId, "q_no", "1", "wrong", "0");
            list("game_progress").add(p);
        }
        return p;
    }

    private static JSONObject gameQuestion(JSONObject game, int no) {
        JSONArray ids = game.getJSONArray("q");
        return find("game_questions", "id", ids.getString(Math.max(1, Math.min(no, ids.size())) - 1));
    }

    /**
     * The question to answer now; once the game is finished, the one asked for (q_no, else the first)
     * with its tip, answer and analysis.
     */
    static JSONObject question(JSONObject game, JSONObject p, String qNo) {
        boolean done = p.containsKey("star");
        int n = game.getJSONArray("q").size();
        int no = !done ? Math.min(p.getIntValue("q_no"), n) : qNo == null || qNo.isEmpty() ? 1 : Math.max(1, Math.min(Integer.parseInt(qNo), n));
        JSONObject q = gameQuestion(game, no);
        JSONObject o = json("status", "success", "m_id", game.getString("m_id"), "q_no", String.valueOf(no), "ischoose", q.getString("ischoose"),
                "context", q.getString("context"), "wrongAnswer", p.getString("wrong"), "blankStrNum", String.valueOf(q.getString("answer").length()),
                "wronganswer", q.containsKey("pool") ? q.getString("pool") : "");
        JSONArray choices = q.getJSONArray("choices");
        for (int i = 0; i < 8; i++) {
            o.put("choose_" + (char) ('a' + i), choices != null && i < choices.size() ? choices.getString(i) : "");
        }
        if (done) {
            o.put("tip", q.getString("tip"));
            o.put("answer", q.getString("answer"));
            o.put("process", q.getString("process"));
        }
        return o;
    }

    /** A right answer moves the user to the next question (the last one finishes the game); a wrong one costs wrong_pay. */
    private static JSONObject check(JSONObject me, String mId, String qNo, String answer) {
        JSONObject game = game(mId);
        JSONObject p = game == null ? null : progress(me.getString("user_id"), mId);
        if (p == null) {
            return json("status", "not joined");
        }
        int no = Integer.parseInt(qNo), at = p.getIntValue("q_no"), n = game.getJSONArray("q").size();
        if (no < at) {
            return json("status", "passed");
        } else if (no > at) {
            return json("status", "not reached");
        } else if (gameQuestion(game, no).getString("answer").equalsIgnoreCase(String.valueOf(answer).trim())) {
            p.put("q_no", String.valueOf(at + 1));
            if (at + 1 > n) {
                int wrong = p.getIntValue("wrong");
                int star = wrong == 0 ? 3 : wrong <= Math.max(1, n / 5) ? 2 : 1;
                int exp = game.containsKey("exp") ? game.getIntValue("exp") : star * 10;
                p.put("star", String.valueOf(star));
                p.put("exp", String.valueOf(exp));
                p.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                me.put("exp", String.valueOf(me.getIntValue("exp") + exp));
                me.put("score", String.valueOf(me.getIntValue("score") + game.getIntValue("score")));
            }
            return json("status", "answer correct");
        }
        String cost = setting("wrong_pay");
        if (!pay(me, Integer.parseInt(cost))) {
            return json("status", "no score");
        }
        p.put("wrong", String.valueOf(p.getIntValue("wrong") + 1));
        return json("status", "answer wrong", "wrongPay", cost);
    }

    /** Who finished the game, best first: fewer wrong answers, then earlier. */
    static List<JSONObject> finishers(String mId) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject p : all("game_progress", "m_id", mId)) {
            if (p.containsKey("star")) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int c = a.getIntValue("wrong") - b.getIntValue("wrong");
                return c != 0 ? c : Long.compare(a.getLongValue("time"), b.getLongValue("time"));
            }
        });
        return out;
    }

    /** usercard tells whether a card can be used on the question; usecard spends one (VIPs see tips free). */
    private static JSONObject card(JSONObject me, Req r, boolean use) {
        String uid = me.getString("user_id"), mId = r.p("m_id"), card = String.valueOf(r.p("card")), qNo = r.p("q_no");
        JSONObject game = game(mId);
        JSONObject p = game == null ? null : progress(uid, mId);
        if (p == null) {
            return json("status", game == null ? "no match" : "not joined");
        } else if (p.containsKey("star")) {
            return json("status", "passed");
        } else if (!db().getJSONObject("game").getJSONObject("card_price").containsKey(card)) {
            return json("status", "error");
        }
        JSONObject q = gameQuestion(game, Integer.parseInt(qNo));
        JSONObject shown = json("tips", q.getString("tip"), "answer", q.getString("answer"), "process", q.getString("process"));
        int left = me.getJSONObject("props") == null ? 0 : me.getJSONObject("props").getIntValue(card);
        boolean free = "tips_left".equals(card) && vip(me);
        if (!all("card_uses", "user_id", uid, "m_id", mId, "q_no", qNo, "card", card).isEmpty()) {
            shown.put("status", "paid");
            return shown;
        } else if (!use) {
            return left > 0 ? json("status", "available", "cardnum", String.valueOf(left)) : json("status", free ? "free_tip" : "no card");
        } else if (!free && left <= 0) {
            return json("status", "no card");
        } else if (!free) {
            props(me).put(card, String.valueOf(left - 1));
        }
        list("card_uses").add(json("user_id", uid, "m_id", mId, "q_no", qNo, "card", card));
        shown.put("status", "success");
        return shown;
    }

    /** The user's cards and other props (as MeSite keeps them). */
    private static JSONObject props(JSONObject me) {
        if (me.getJSONObject("props") == null) {
            me.put("props", json());
        }
        return me.getJSONObject("props");
    }

    static boolean vip(JSONObject me) {
        String d = String.valueOf(me.getString("see_answer_free_date"));
        return d.matches("\\d{4}-\\d\\d-\\d\\d.*") && d.substring(0, 10).compareTo(today()) >= 0;
    }

    /** Takes the cost from the user's score; false (nothing taken) when the score is too low. */
    static boolean pay(JSONObject me, int cost) {
        if (me.getIntValue("score") < cost) {
            return false;
        }
        me.put("score", String.valueOf(me.getIntValue("score") - cost));
        return true;
    }

    static String setting(String key) {
        return db().getJSONObject("game").getString(key);
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** The [""] the client reads as an empty list. */
    static JSONArray empty() {
        JSONArray a = new JSONArray();
        a.add("");
        return a;
    }

    // Puzzles

    private static Object puzzle(JSONObject me, String path, Req r) {
        String uid = me.getString("user_id");
        if ("puzzlelist".equals(path)) {
            return puzzleList(uid, r.p("level"));
        } else if ("puzzle".equals(path)) {
            List<JSONObject> found = all("puzzles", "p_level", String.valueOf(r.p("level")), "p_index", String.valueOf(r.p("index")));
            return found.isEmpty() ? json("status", "notexist") : puzzleRead(uid, found.get(0));
        }
        JSONObject pz = find("puzzles", "p_id", r.p("p_id"));
        if (pz == null) {
            return json("status", "notexist");
        }
        String pId = pz.getString("p_id");
        if ("puzzletips".equals(path)) {
            return clues(uid, pId, r);
        } else if ("puzzlemytips".equals(path)) {
            JSONArray mine = new JSONArray();
            for (JSONObject t : all("puzzle_tips", "p_id", pId, "user_id", uid)) {
                mine.add(json("a_id", t.getString("a_id"), "context", t.getString("context"), "ctime", t.getString("ctime"),
                        "view_num", String.valueOf(all("puzzle_tip_views", "a_id", t.getString("a_id")).size())));
            }
            return json("status", "success", "mytips", mine.isEmpty() ? "false" : mine);
        } else if ("puzzleanswersub".equals(path)) {
            return answerPuzzle(me, pz, r.p("answer"));
        } else if ("puzzletipsub".equals(path)) {
            String tip = r.p("tip") == null ? "" : r.p("tip").trim();
            if (tip.isEmpty() || grade(uid, pId) <= 0) {
                return json("status", "forbid");
            } else if (!pay(me, Integer.parseInt(setting("tips_sub_score")))) {
                return json("status", "scoreover");
            }
            list("puzzle_tips").add(json("a_id", SiteServer.nextId("puzzle_tips", "a_id"), "p_id", pId, "user_id", uid,
                    "context", tip, "ctime", String.valueOf(System.currentTimeMillis() / 1000)));
            return json("status", "success");
        }
        JSONObject t = find("puzzle_tips", "a_id", r.p("a_id"));
        if (t == null || !pId.equals(t.getString("p_id"))) {
            return json("status", "notexist");
        }
        // The first free_views clues seen each day are free, later ones cost tips_score.
        if (!uid.equals(t.getString("user_id")) && all("puzzle_tip_views", "user_id", uid, "a_id", t.getString("a_id")).isEmpty()) {
            if (viewsToday(uid) >= Integer.parseInt(setting("free_views")) && !pay(me, Integer.parseInt(setting("tips_score")))) {
                return json("status", "scoreover");
            }
            list("puzzle_tip_views").add(json("user_id", uid, "a_id", t.getString("a_id"), "p_id", pId, "date", today()));
        }
        return json("status", "success", "context", t.getString("context"),
                "view_num", String.valueOf(all("puzzle_tip_views", "a_id", t.getString("a_id")).size()));
    }

    /** The user's best grade of a puzzle: -1 not answered, 0 wrong, 1-3 stars. */
    private static int grade(String uid, String pId) {
        int g = -1;
        for (JSONObject a : all("puzzle_answers", "user_id", uid, "p_id", pId)) {
            g = Math.max(g, a.getIntValue("rank"));
        }
        return g;
    }

    private static int solved(String uid, int level) {
        int n = 0;
        for (JSONObject pz : all("puzzles", "p_level", String.valueOf(level))) {
            n += grade(uid, pz.getString("p_id")) > 0 ? 1 : 0;
        }
        return n;
    }

    private static int viewsToday(String uid) {
        return all("puzzle_tip_views", "user_id", uid, "date", today()).size();
    }

    private static JSONObject puzzleList(String uid, String level) {
        int amount = Integer.parseInt(setting("puzzle_amount"));
        int user = 1;
        while (user < 5 && solved(uid, user) >= amount) {
            user++;
        }
        String shown = level == null || level.isEmpty() ? String.valueOf(user) : level;
        JSONArray items = new JSONArray();
        int stars = 0;
        for (JSONObject pz : all("puzzles")) {
            int g = grade(uid, pz.getString("p_id"));
            stars += Math.max(0, g);
            if (g >= 0 && shown.equals(pz.getString("p_level"))) {
                items.add(json("p_index", pz.getString("p_index"), "puzzle_id", pz.getString("p_id"), "rank", String.valueOf(g),
                        "star", String.valueOf(Math.max(0, g)), "status", g > 0 ? "1" : "0", "exp", g > 0 ? pz.getString("exp") : "0"));
            }
        }
        return json("status", "success", "userLevel", String.valueOf(user), "user_index", String.valueOf(Math.min(solved(uid, user) + 1, amount)),
                "puzzle_amount", String.valueOf(amount), "star_all", String.valueOf(stars), "puzzle_list", items.isEmpty() ? empty() : items);
    }

    private static JSONObject puzzleRead(String uid, JSONObject pz) {
        String pId = pz.getString("p_id");
        List<JSONObject> answers = all("puzzle_answers", "user_id", uid, "p_id", pId);
        int g = grade(uid, pId);
        int left = Integer.parseInt(setting("puzzle_tries")) - all("puzzle_answers", "user_id", uid, "p_id", pId, "date", today()).size();
        return json("status", "success", "p_id", pId, "p_level", pz.getString("p_level"), "p_index", pz.getString("p_index"),
                "title", pz.getString("title"), "context", pz.getString("context"), "mur_spanswernum", String.valueOf(Math.max(0, left)),
                "tipsScore", setting("tips_score"), "tipsSubScore", setting("tips_sub_score"), "answerSubScore", setting("answer_sub_score"),
                "tips_num", String.valueOf(all("puzzle_tips", "p_id", pId).size()),
                "my_answer", json("p_id", pId, "user_id", uid, "answer", answers.isEmpty() ? "" : answers.get(answers.size() - 1).getString("answer"),
                        "rank", String.valueOf(g), "isanswer", g > 0 ? "1" : "0", "tip_num", String.valueOf(viewsToday(uid))));
    }

    /** An answer is taken (for answer_sub_score, puzzle_tries a day) and graded: right gives 3 stars less one per wrong try before. */
    private static JSONObject answerPuzzle(JSONObject me, JSONObject pz, String answer) {
        String uid = me.getString("user_id"), pId = pz.getString("p_id");
        if (answer == null || answer.trim().isEmpty()) {
            return json("status", "notexist");
        } else if (grade(uid, pId) > 0) {
            return json("status", "answered");
        } else if (all("puzzle_answers", "user_id", uid, "p_id", pId, "date", today()).size() >= Integer.parseInt(setting("puzzle_tries"))) {
            return json("status", "nextday");
        } else if (!pay(me, Integer.parseInt(setting("answer_sub_score")))) {
            return json("status", "noscore");
        }
        boolean right = pz.getString("answer").equals(answer.trim());
        int rank = right ? Math.max(1, 3 - all("puzzle_answers", "user_id", uid, "p_id", pId).size()) : 0;
        list("puzzle_answers").add(json("user_id", uid, "p_id", pId, "answer", answer.trim(), "date", today(), "rank", String.valueOf(rank)));
        if (right) {
            me.put("exp", String.valueOf(me.getIntValue("exp") + pz.getIntValue("exp")));
        }
        return json("status", "success");
    }

    /** Other users' clues, a page at a time; a clue's text only once the user has seen it. */
    private static JSONObject clues(String uid, String pId, Req r) {
        List<JSONObject> others = new ArrayList<JSONObject>();
        for (JSONObject t : all("puzzle_tips", "p_id", pId)) {
            if (!uid.equals(t.getString("user_id"))) {
                others.add(t);
            }
        }
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pagesize") == null ? 20 : Integer.parseInt(r.p("pagesize"));
        JSONArray tips = new JSONArray();
        for (JSONObject t : others.subList(Math.min(others.size(), (page - 1) * size), Math.min(others.size(), page * size))) {
            boolean seen = !all("puzzle_tip_views", "user_id", uid, "a_id", t.getString("a_id")).isEmpty();
            JSONObject u = find("users", "user_id", t.getString("user_id"));
            tips.add(json("a_id", t.getString("a_id"), "p_id", pId, "user_id", t.getString("user_id"), "username", u == null ? "" : u.getString("username"),
                    "ctime", t.getString("ctime"), "context", seen ? t.getString("context") : "", "showanswer", seen ? "1" : "0",
                    "view_num", String.valueOf(all("puzzle_tip_views", "a_id", t.getString("a_id")).size())));
        }
        return json("status", "success", "page", String.valueOf(page), "pagesize", String.valueOf(size), "nummax", String.valueOf(others.size()),
                "pagemax", String.valueOf(Math.max(1, (others.size() + size - 1) / size)),
                "mytips", String.valueOf(all("puzzle_tips", "p_id", pId, "user_id", uid).size()), "tips", tips.isEmpty() ? "false" : tips);
    }
}
