// Stand-in of the site server's OTF test jobs: not the real server; replies computed from seed.json.
// A user's latest unarchived otf_tests entry is their test: paid, then started (30 questions, a time
// limit), then submitted or out of time, graded grade_after_min minutes after its end, and archived by a retake.
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
import static com.cysania.standin.AccountSite.count;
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
import java.util.List;

class OtfSite {

    private static final String[] PATHS = {"otfinfo", "otfresult", "requirenewtest", "reexamotf", "payforexam", "otfques",
            "subotfans", "otfermember", "otferinfo", "searchotfer"};
    private static final String[] SEARCHED = {"om_name", "om_city", "om_university", "om_work"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) {
                return serve(r, r.path.substring(5), r.uid());
            }
        };
        for (String p : PATHS) {
            SiteServer.route("/app/" + p, h);
        }
    }

    private static Object serve(Req r, String path, String uid) {
        if ("otfermember".equals(path)) {
            List<JSONObject> page = page(all("otf_members"), r);
            return json("status", "success", "page", r.p("page"), "pagesize", r.p("pagesize"),
                    "nummax", String.valueOf(list("otf_members").size()), "otfMember", page.isEmpty() ? "false" : page);
        } else if ("otferinfo".equals(path)) {
            JSONObject m = find("otf_members", "om_id", r.p("id"));
            return json("status", m == null ? "notexist" : "success", "info", m == null ? new JSONArray() : new JSONArray().fluentAdd(m));
        } else if ("searchotfer".equals(path)) {
            return search(r);
        }
        JSONObject me = uid == null ? null : find("users", "user_id", uid);
        JSONObject t = me == null ? null : test(uid);
        String state = state(t);
        if ("otfinfo".equals(path)) {
            return json("status", me == null ? "guest" : noEmail(me) ? "notemail" : state,
                    "challengeLeft", String.valueOf(cards(me)), "scorepay", setting("scorepay"),
                    "allNum", String.valueOf(list("otf_tests").size()), "passNum", count("otf_tests", "status", "pass"));
        } else if (me == null) {
            return json("status", "guest");
        } else if ("payforexam".equals(path)) {
            return pay(me, t, r.p("paytype"));
        } else if ("requirenewtest".equals(path)) {
            if (noEmail(me)) {
                return json("status", "notemail");
            } else if (t == null) {
                return json("status", "not joined");
            } else if (!"question".equals(state) && !"process".equals(state)) {
                return json("status", "error");
            }
            start(t);
            return json("status", "success");
        } else if ("otfques".equals(path)) {
            if ("question".equals(state)) {
                state = state(start(t));
            }
            return "process".equals(state) ? question(t, r.p("question")) : json("status", t == null ? "notjoined" : "finish");
        } else if ("subotfans".equals(path)) {
            JSONObject item = t == null ? null : item(t, r.p("vuq_id"));
            if (!"process".equals(state)) {
                return json("status", "finish");
            } else if (item == null || !String.valueOf(r.p("select")).matches("[1-9]")) {
                return json("status", "error");
            }
            item.put("vuq_answer", r.p("select"));
            return json("status", "success");
        } else if ("reexamotf".equals(path)) {
            if (!"fail".equals(state) || retakeDate(t).compareTo(LocalDate.now().toString()) >= 0) {
                return json("status", "error");
            }
            t.put("archived", "1");
            return json("status", "success");
        }
        // otfresult: asking for the result hands in a test still running.
        if ("process".equals(state)) {
            t.put("submitted", String.valueOf(now()));
            state = state(t);
        }
        if (t == null || "question".equals(state)) {
            return json("status", "notjoined");
        } else if ("pointed".equals(state)) {
            return json("status", t.containsKey("submitted") ? "finished" : "waiting");
        }
        return result(t);
    }

    private static JSONObject pay(JSONObject me, JSONObject t, String type) {
        if (noEmail(me)) {
            return json("status", "notemail");
        } else if (t != null) {
            return json("status", t.containsKey("graded") ? "error" : "joined");
        } else if (list("otf_questions").size() < num("questions")) {
            return json("status", "notenoughq");
        } else if ("1".equals(type)) {
            if (!MatchSite.pay(me, num("scorepay"))) {
                return json("status", "no score");
            }
        } else if ("2".equals(type)) {
            if (cards(me) < 1) {
                return json("status", "no card");
            }
            me.getJSONObject("props").put("challenge_left", String.valueOf(cards(me) - 1));
        } else {
            return json("status", "pay wrong");
        }
        list("otf_tests").add(json("t_id", SiteServer.nextId("otf_tests", "t_id"), "user_id", me.getString("user_id"),
                "pay", "1".equals(type) ? "score" : "card"));
        return json("status", "success");
    }

    /** Starts a paid test once: the first questions of the pool, each with its own vuq_id. */
    private static JSONObject start(JSONObject t) {
        if (!t.containsKey("start")) {
            JSONArray items = new JSONArray();
            for (int i = 0; i < num("questions"); i++) {
                items.add(json("vuq_id", t.getString("t_id") + String.format("%02d", i + 1),
                        "vq_id", list("otf_questions").getJSONObject(i).getString("vq_id"), "vuq_answer", "0"));
            }
            t.put("items", items);
            t.put("start", String.valueOf(now()));
        }
        return t;
    }

    private static JSONObject question(JSONObject t, String no) {
        JSONArray items = t.getJSONArray("items");
        int n = Math.min(Math.max(no != null && no.matches("\\d+") ? Integer.parseInt(no) : 1, 1), items.size());
        JSONObject item = items.getJSONObject(n - 1);
        JSONObject q = find("otf_questions", "vq_id", item.getString("vq_id"));
        JSONArray options = new JSONArray();
        for (int i = 0; i < q.getJSONArray("vq_options").size(); i++) {
            options.add(json("context", q.getJSONArray("vq_options").getString(i),
                    "select", String.valueOf(item.getString("vuq_answer").equals(String.valueOf(i + 1)))));
        }
        JSONArray answers = new JSONArray();
        for (Object o : items) {
            answers.add(json("vuq_question_id", ((JSONObject) o).getString("vuq_id"), "vuq_answer", ((JSONObject) o).getString("vuq_answer")));
        }
        long left = Math.max(0, end(t) - now());
        return json("status", "success", "question_id", item.getString("vuq_id"), "left_min", String.valueOf(left / 60),
                "left_sec", String.valueOf(left % 60), "question_list", answers,
                "vip_question", json("vq_id", q.getString("vq_id"), "vq_set", q.getString("vq_set"), "vq_type", q.getString("vq_type"),
                        "vq_context", q.getString("vq_context"), "vq_options", options, "vuq_id", item.getString("vuq_id"),
                        "vuq_answer", item.getString("vuq_answer")));
    }

    /** notjoined, question (paid), process, pointed (handed in or out of time, not graded yet), pass or fail. */
    private static String state(JSONObject t) {
        if (t == null) {
            return "notjoined";
        } else if (!t.containsKey("graded") && t.containsKey("start")) {
            if (now() >= end(t) + num("grade_after_min") * 60L) {
                grade(t);
            } else {
                return now() < end(t) && !t.containsKey("submitted") ? "process" : "pointed";
            }
        }
        return t.containsKey("graded") ? t.getString("status") : "question";
    }

    /** Score and the five parts from the stored answers; a test with no answer handed in gets no score. */
    private static void grade(JSONObject t) {
        int right = 0;
        int[] rightIn = new int[6];
        int[] inSet = new int[6];
        boolean answered = false;
        for (Object o : t.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            JSONObject q = find("otf_questions", "vq_id", item.getString("vq_id"));
            int set = q.getIntValue("vq_set");
            boolean ok = q.getString("answer").equals(item.getString("vuq_answer"));
            answered |= !"0".equals(item.getString("vuq_answer"));
            right += ok ? 1 : 0;
            rightIn[set] += ok ? 1 : 0;
            inSet[set]++;
        }
        int score = num("base_point") + right * num("right_point");
        boolean scored = answered || t.containsKey("submitted");
        t.put("graded", LocalDate.now().toString());
        t.put("status", scored && score >= num("pass_point") ? "pass" : "fail");
        t.put("v_score", scored ? String.valueOf(score) : "");
        for (int s = 1; s <= 5; s++) {
            t.put("v_set" + s, String.valueOf(inSet[s] == 0 ? 0 : rightIn[s] * 5 / inSet[s]));
        }
    }

    private static JSONObject result(JSONObject t) {
        List<Integer> scores = new ArrayList<Integer>();
        for (Object o : list("otf_tests")) {
            String v = ((JSONObject) o).getString("v_score");
            if (v != null && !v.isEmpty()) {
                scores.add(Integer.parseInt(v));
            }
        }
        int max = 0;
        int sum = 0;
        int below = 0;
        String mine = t.getString("v_score");
        for (int s : scores) {
            max = Math.max(max, s);
            sum += s;
            below += !mine.isEmpty() && s < Integer.parseInt(mine) ? 1 : 0;
        }
        int others = Math.max(1, scores.size() - (mine.isEmpty() ? 0 : 1));
        JSONObject o = json("status", t.getString("status"), "v_score", mine, "myrankrate", String.valueOf(below * 100 / others),
                "all_point_now", json("max_point", String.valueOf(max), "avg_point", String.valueOf(scores.isEmpty() ? 0 : sum / scores.size())));
        for (int s = 1; s <= 5; s++) {
            o.put("v_set" + s, t.getString("v_set" + s));
        }
        if ("fail".equals(t.getString("status"))) {
            o.put("reexamTime", retakeDate(t));
        }
        return o;
    }

    private static JSONObject search(Req r) {
        String key = String.valueOf(r.p("key")).trim();
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject m : all("otf_members")) {
            boolean hit = m.getString("om_no").equals(key);
            for (String f : SEARCHED) {
                hit |= !key.isEmpty() && "0".equals(m.getString(f + "_open")) && m.getString(f).contains(key);
            }
            if (hit) {
                found.add(m);
            }
        }
        List<JSONObject> page = page(found, r);
        JSONObject o = json("status", found.isEmpty() ? "nodata" : "success", "type", r.p("type"), "page", r.p("page"),
                "pagesize", r.p("pagesize"), "maxnum", String.valueOf(found.size()));
        if (!page.isEmpty()) {
            o.put("otf", page);
        }
        return o;
    }

    /** The user's current test: the latest one a retake has not archived. */
    private static JSONObject test(String uid) {
        JSONObject t = null;
        for (JSONObject o : all("otf_tests", "user_id", uid)) {
            t = o.containsKey("archived") ? t : o;
        }
        return t;
    }

    private static JSONObject item(JSONObject t, String vuqId) {
        for (Object o : t.getJSONArray("items")) {
            if (((JSONObject) o).getString("vuq_id").equals(vuqId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static List<JSONObject> page(List<JSONObject> items, Req r) {
        int size = Integer.parseInt(r.p("pagesize"));
        int from = (Integer.parseInt(r.p("page")) - 1) * size;
        return from < 0 || from >= items.size() ? new ArrayList<JSONObject>() : items.subList(from, Math.min(items.size(), from + size));
    }

    private static String retakeDate(JSONObject t) {
        return LocalDate.parse(t.getString("graded")).plusYears(num("retake_years")).toString();
    }

    private static long end(JSONObject t) {
        return t.getLongValue("start") + num("minutes") * 60L;
    }

    private static boolean noEmail(JSONObject me) {
        return String.valueOf(me.getString("email")).matches("null|");
    }

    private static int cards(JSONObject me) {
        return me == null || me.getJSONObject("props") == null ? 0 : me.getJSONObject("props").getIntValue("challenge_left");
    }

    private static int num(String key) {
        return Integer.parseInt(setting(key));
    }

    private static String setting(String key) {
        return db().getJSONObject("otf").getString(key);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
