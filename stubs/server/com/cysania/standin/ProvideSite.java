// Stand-in of the site server's provide-and-review jobs (writing, submitting and reviewing questions): not the real server; replies computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.SiteServer.db;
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
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Users' own questions live in "contributions": status "0" under review, "1" passed, "-1" refused
 * (may be rewritten), "-2" refused for good. Ten passes or ten refusals among the reviews decide.
 */
class ProvideSite {

    private static final String[] TYPES = {"0", "1", "2", "4", "5"};
    private static final int DECIDE = 10;

    static void routes() {
        SiteServer.route("/app/submitques", new Handler() {
            public Object handle(Req r) {
                return "GET".equals(r.method) ? rewards() : save(r, null);
            }
        });
        SiteServer.route("/index/edit", new Handler() {
            public Object handle(Req r) {
                JSONObject q = find("contributions", "q_id", r.p("question"));
                String state = q == null ? "notexist" : !q.getString("user_id").equals(r.uid()) ? "guest"
                        : "1".equals(q.getString("status")) || "POST".equals(r.method) && "-2".equals(q.getString("status")) ? "noedit" : null;
                if (state != null || "POST".equals(r.method)) {
                    return state != null ? json("status", state) : save(r, q);
                }
                JSONObject o = reply(q);
                JSONArray tags = new JSONArray();
                for (Object t : q.getJSONArray("tags")) {
                    tags.add(json("gtt_name", t));
                }
                o.put("topicTag", tags);
                return o;
            }
        });
        SiteServer.route("/app/myquestions", new Handler() {
            public Object handle(Req r) {
                return mine(r);
            }
        });
        SiteServer.route("/index/inspectq", new Handler() {
            public Object handle(Req r) {
                List<JSONObject> queue = queue(r.uid(), r.p("inspect_type"));
                return json("status", r.uid() == null ? "guest" : "success", "inspect_q_num", String.valueOf(queue.size()),
                        "question", queue.isEmpty() ? new JSONArray() : Collections.singletonList(reply(queue.get(0))));
            }
        });
        SiteServer.route("/app/inspect", new Handler() {
            public Object handle(Req r) {
                return review(r);
            }
        });
        SiteServer.route("/index/inspectcommentdeal", new Handler() {
            public Object handle(Req r) {
                // q_id carries the content id (qc_id) of the question the reviewer saw.
                JSONObject q = find("contributions", "qc_id", r.p("q_id"));
                if (r.uid() == null || q == null || !"comment".equals(r.p("action")) || empty(r.p("ic_context"))) {
                    return json("status", r.uid() == null ? "guest" : "error");
                }
                q.getJSONArray("comments").add(json("user_id", r.uid(), "ic_context", r.p("ic_context"), "ctime", now()));
                q.put("inspect_morereason", r.p("ic_context"));
                return json("status", "success");
            }
        });
    }

    /** The reward per sub-tag, its main category's (parallel name and score arrays of text), and the divisors the app applies. */
    private static Object rewards() {
        JSONObject table = db().getJSONObject("ques_rewards");
        JSONArray names = new JSONArray(), scores = new JSONArray();
        for (Object o : table.getJSONArray("categories")) {
            for (Object sub : ((JSONObject) o).getJSONArray("subs")) {
                names.add(sub);
                scores.add(((JSONObject) o).getString("score"));
            }
        }
        return json("status", "success", "name", names, "score", scores, "scoreExpTimes", table.getString("scoreExpTimes"),
                "qRewardTimes", table.getString("qRewardTimes"), "helpScore", table.getString("helpScore"));
    }

    /** A new question (q == null) or the rewrite of a refused or waiting one, after the captcha and field checks. */
    private static Object save(Req r, JSONObject q) {
        if (r.uid() == null) {
            return json("status", "guest");
        }
        if (!SignupSite.captchaOk(r, r.p("captcha_text"))) {
            return json("status", "captcha");
        }
        String type = r.p("ismatch");
        boolean choice = "4".equals(type) || "1".equals(type);
        boolean fill = "0".equals(type);
        String age = q == null ? r.p("age") : q.getString("age");
        List<String> options = r.all("choosetext[]");
        String letter = String.valueOf(r.p("chooseanswer"));
        List<String> wrong = new ArrayList<String>();
        for (int i = 0; fill && !empty(r.p("wronganswer" + i)); i++) {
            wrong.add(r.p("wronganswer" + i));
        }
        String status = q == null ? "0" : r.p("status");
        if (empty(r.p("context")) || !Arrays.asList(TYPES).contains(type) || empty(r.p("main_tag"))
                || empty(r.p("sub_tag")) || age == null || !age.matches("[1-5]") || (!"0".equals(status) && !"-1".equals(status))
                || choice && (options.size() < 2 || letter.length() != 1 || letter.charAt(0) - 'A' < 0 || letter.charAt(0) - 'A' >= options.size())
                || fill && (empty(r.p("answer")) || wrong.size() != 24)) {
            return json("status", "error");
        }
        list("captchas").remove(find("captchas", "sid", r.sid));
        if (q == null) {
            q = json("qc_id", SiteServer.nextId("contributions", "qc_id"), "q_id", SiteServer.nextId("contributions", "q_id"),
                    "user_id", r.uid(), "age", age, "ctime", now(), "vote", "0", "devote", "0", "inspect_reason", "0",
                    "inspect_morereason", "", "reviews", new JSONArray(), "comments", new JSONArray());
            list("contributions").add(q);
        } else if ("0".equals(status)) {
            q.put("vote", "0");
            q.put("devote", "0");
            q.put("reviews", new JSONArray());
        }
        q.put("status", status);
        q.put("ismatch", type);
        q.put("qc_context", r.p("context"));
        q.put("qc_tips", r.p("tips") == null ? "" : r.p("tips"));
        q.put("qc_process", r.p("process"));
        q.put("main_tag", r.p("main_tag"));
        q.put("sub_tag", r.p("sub_tag"));
        q.put("tags", new JSONArray(new ArrayList<Object>(r.all("new_tag[]"))));
        q.put("yuanchuang_apply", "1".equals(r.p(r.p("originalcheck") != null ? "originalcheck" : "yuanchuang_apply")) ? "1" : "0");
        q.put("copyright", r.p("copyright"));
        q.put("qc_answer", choice ? letter : fill ? r.p("answer") : "");
        q.put("qc_wronganswer", String.join("|", wrong));
        for (int i = 0; i < 8; i++) {
            q.put("qc_choose_" + (char) ('a' + i), choice && i < options.size() ? options.get(i) : "");
        }
        return json("status", "success", "q_id", q.getString("q_id"));
    }

    /** The question in the shape the review and edit screens read. */
    private static JSONObject reply(JSONObject q) {
        JSONObject o = (JSONObject) q.clone();
        String type = q.getString("ismatch");
        boolean original = "1".equals(q.getString("yuanchuang_apply"));
        o.remove("reviews");
        o.remove("comments");
        o.put("ischoose", "4".equals(type) || "1".equals(type) ? "1" : "0");
        o.put("isopen", "5".equals(type) || "2".equals(type) ? "1" : "0");
        o.put("ishelp", "2".equals(type) ? "1" : "0");
        o.put("type", original ? "yuanchuang" : "question");
        o.put("tag", (original ? "原创 " : "") + q.getString("main_tag") + " " + q.getString("sub_tag"));
        o.put("tag_micro", new JSONArray(Arrays.<Object>asList(q.getString("main_tag"), q.getString("sub_tag"))));
        String answer = q.getString("qc_answer");
        o.put("answerStrNum", String.valueOf(answer.length()));
        if ("0".equals(type)) {
            // The candidates: the answer's characters among the distractors, 24 in all, in an order fixed per question.
            List<Object> pick = new ArrayList<Object>();
            for (char c : answer.toCharArray()) {
                pick.add(String.valueOf(c));
            }
            for (String w : q.getString("qc_wronganswer").split("\\|")) {
                if (pick.size() < 24) {
                    pick.add(w);
                }
            }
            Collections.shuffle(pick, new Random(q.getLongValue("q_id")));
            o.put("select_answer", new JSONArray(pick));
        }
        return o;
    }

    /** The user's questions in one review state, newest first, a page at a time. */
    private static Object mine(Req r) {
        if (r.uid() == null) {
            return json("status", "guest");
        }
        String state = r.p("type");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (int i = list("contributions").size() - 1; i >= 0; i--) {
            JSONObject q = list("contributions").getJSONObject(i);
            String s = q.getString("status");
            if (q.getString("user_id").equals(r.uid()) && ("pass".equals(state) ? "1".equals(s)
                    : "decline".equals(state) ? s.startsWith("-") : "uninspect".equals(state) && "0".equals(s))) {
                JSONObject o = reply(q);
                o.put("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(q.getLongValue("ctime") * 1000)));
                rows.add(o);
            }
        }
        int page = r.p("page") == null ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pagesize") == null ? 20 : Integer.parseInt(r.p("pagesize"));
        return json("status", "success", "nummax", String.valueOf(rows.size()), "questions",
                rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)));
    }

    /** Others' questions under review that this reviewer has not handled yet, in the main category ("" for all). */
    private static List<JSONObject> queue(String uid, String category) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : uid == null ? new JSONArray() : list("contributions")) {
            JSONObject q = (JSONObject) o;
            boolean seen = false;
            for (Object v : q.getJSONArray("reviews")) {
                seen |= uid.equals(((JSONObject) v).getString("user_id"));
            }
            if ("0".equals(q.getString("status")) && !uid.equals(q.getString("user_id")) && !seen
                    && (empty(category) || category.equals(q.getString("main_tag")))) {
                out.add(q);
            }
        }
        return out;
    }

    /** action "-1" passes, "4" skips, another number refuses for that reason; ten passes or refusals decide. */
    private static Object review(Req r) {
        JSONObject q = find("contributions", "qc_id", r.p("id"));
        String action = String.valueOf(r.p("action"));
        if (r.uid() == null || q == null || !queue(r.uid(), "").contains(q) || !action.matches("-1|[0-9]|10")) {
            return json("status", r.uid() == null ? "guest" : "error");
        }
        q.getJSONArray("reviews").add(json("user_id", r.uid(), "action", action, "ctime", now()));
        if ("-1".equals(action)) {
            q.put("vote", String.valueOf(q.getIntValue("vote") + 1));
        } else if (!"4".equals(action)) {
            q.put("devote", String.valueOf(q.getIntValue("devote") + 1));
            q.put("inspect_reason", action);
        }
        if (q.getIntValue("vote") >= DECIDE || q.getIntValue("devote") >= DECIDE) {
            q.put("status", q.getIntValue("vote") >= DECIDE ? "1" : "-1");
            q.put("inspect_time", now());
            if ("1".equals(q.getString("status"))) {
                list("questions").add(published(q));
            }
        }
        return json("status", "success", "vote", q.getString("vote"), "devote", q.getString("devote"));
    }

    /** A passed question as the answering screens read it (QuestionSite's "questions"), with its copyright, bounty and tags. */
    private static JSONObject published(JSONObject q) {
        String type = q.getString("ismatch");
        JSONObject shown = reply(q);
        JSONArray choices = new JSONArray(), tags = new JSONArray();
        for (int i = 0; i < 8 && !empty(q.getString("qc_choose_" + (char) ('a' + i))); i++) {
            choices.add(q.getString("qc_choose_" + (char) ('a' + i)));
        }
        for (Object name : q.getJSONArray("tags")) {
            JSONObject t = find("question_tags", "gtt_name", name);
            if (t == null) {
                list("question_tags").add(t = json("gtt_id", SiteServer.nextId("question_tags", "gtt_id"), "gtt_name", name));
            }
            tags.add(t);
        }
        return json("q_id", q.getString("q_id"), "category_main", q.getString("main_tag"), "category_sub", q.getString("sub_tag"),
                "user_id", q.getString("user_id"), "status", "1", "ctime", now(), "kind", "0".equals(type) ? "fill" : "5".equals(type) ? "open"
                : "2".equals(type) ? "help" : "choose", "qc_context", q.getString("qc_context"), "choices", choices, "qc_answer", q.getString("qc_answer"),
                "select_answer", shown.get("select_answer"), "right_ratio", String.valueOf(110 - 20 * q.getIntValue("age")),
                "tips", q.getString("qc_tips"), "explanation", q.getString("qc_process"), "type", shown.getString("type"), "ismatch", type,
                "isreward", "5".equals(type) || "2".equals(type) ? "1" : "0", "copyright", q.getString("copyright"), "topicTag", tags);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
