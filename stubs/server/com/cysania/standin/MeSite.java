// Stand-in of the site server's personal-page jobs (profile, growth, medals, check-in, tasks, ranks, cards, coins, VIP): not the real server; replies computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.AccountSite.all;
import static com.cysania.standin.SiteServer.db;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;
import static com.cysania.standin.SiteServer.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MeSite {

    private static final String[] MEDALS = {"qiandao", "fanxing", "panguan", "jingpin", "yuanchuang", "hutushen",
            "huashen", "zhousai", "caimi", "zhili", "xuanchuan", "jingji"};
    private static final String[] CARDS = {"add_left", "help_left", "tips_left", "match_answer_left", "member_left",
            "buqian_left", "challenge_left"};

    static void routes() {
        Handler h = new Handler() {
            public Object handle(Req r) throws IOException {
                String uid = r.uid();
                JSONObject me = uid == null ? null : find("users", "user_id", uid);
                if (r.path.startsWith("/static/")) {
                    return head(r.rest);
                } else if (me == null) {
                    return "/app/uploadhead".equals(r.path) ? json("result", "error") : json("status", "guest");
                }
                return serve(r, r.path.substring(5), me);
            }
        };
        for (String p : new String[]{"profileeditcity", "uploadhead", "mymedals", "signin", "gettask", "rank", "props",
                "memberused", "payforscore", "appscore"}) {
            SiteServer.route("/app/" + p, h);
        }
        SiteServer.route("/static/upload/avatar/_thumbs/", h);
    }

    private static Object serve(Req r, String path, JSONObject me) throws IOException {
        String uid = me.getString("user_id");
        JSONObject goods = db().getJSONObject("goods");
        if ("profileeditcity".equals(path)) {
            String code = r.p("province") + r.p("city");
            String region = region(code);
            if (region == null || !"city".equals(r.p("key"))) {
                return json("status", "error");
            }
            me.put("city", region);
            me.put("citycode", code);
            return json("status", "success");
        } else if ("uploadhead".equals(path)) {
            SiteServer.Upload u = r.files.get("Filedata");
            if (u == null || u.data.length == 0) {
                return json("result", "empty");
            } else if (u.data.length > 2 << 20) {
                return json("result", "limit");
            }
            String id = "head" + SiteServer.nextId("heads", "id");
            list("heads").add(json("id", id.substring(4), "image_id", id, "user_id", uid, "type", r.p("type"),
                    "data", Base64.getEncoder().encodeToString(u.data)));
            me.put("image_id", id);
            return json("result", "success");
        } else if ("mymedals".equals(path)) {
            JSONObject m = json("um_user_id", uid);
            JSONArray earned = me.getJSONArray("medals");
            for (String k : MEDALS) {
                m.put("um_" + k, earned != null && earned.contains(k) ? "1" : "0");
            }
            return json("status", "success", "user_metals", m);
        } else if ("signin".equals(path)) {
            String today = LocalDate.now().toString();
            if (!all("signs", "user_id", uid, "date", today).isEmpty()) {
                return json("status", "signed");
            }
            list("signs").add(json("user_id", uid, "date", today));
            int days = 0;
            for (LocalDate d = LocalDate.now(); !all("signs", "user_id", uid, "date", d.toString()).isEmpty(); d = d.minusDays(1)) {
                days++;
            }
            String reward = db().getJSONObject("checkin").getJSONArray("week_scores").getString((days - 1) % 7);
            add(me, "score", Integer.parseInt(reward));
            return json("status", "success", "signDays", String.valueOf(days), "score", reward);
        } else if ("gettask".equals(path)) {
            tasks(uid);
            List<JSONObject> t = all("tasks", "user_id", uid, "tasktype", String.valueOf(r.p("tasktype")));
            if (t.isEmpty() || !"0".equals(t.get(0).getString("status"))) {
                return json("status", t.isEmpty() || !"1".equals(t.get(0).getString("status")) ? "error" : "done");
            }
            JSONObject task = t.get(0);
            task.put("status", "1");
            boolean exp = task.containsKey("exp");
            String amount = task.getString(exp ? "exp" : "score");
            add(me, exp ? "exp" : "score", Integer.parseInt(amount));
            String card = task.getString("card");
            if (card != null) {
                addCard(me, card, 1);
            }
            return json("status", "success", "num", amount, "card", card == null ? "0" : "1");
        } else if ("rank".equals(path)) {
            return rank(String.valueOf(r.p("type")), uid);
        } else if ("props".equals(path)) {
            JSONObject props = json();
            for (String k : CARDS) {
                props.put(k, String.valueOf(card(me, k)));
            }
            return json("status", "success", "buyScore", goods.getString("member_card_score"), "props", props);
        } else if ("memberused".equals(path)) {
            String type = String.valueOf(r.p("card_type"));
            if ("card-getmembercard".equals(type)) {
                int per = goods.getIntValue("member_card_tips");
                if (card(me, "tips_left") < per) {
                    return json("status", "error");
                }
                addCard(me, "tips_left", -per);
            } else if ("card-buymembercard".equals(type)) {
                int price = goods.getIntValue("member_card_score");
                if (me.getIntValue("score") < price) {
                    return json("status", "scoreover");
                }
                add(me, "score", -price);
            } else if ("card-member_used".equals(type) && card(me, "member_left") > 0) {
                addCard(me, "member_left", -1);
                String date = me.getString("see_answer_free_date");
                LocalDate from = LocalDate.now().minusDays(1);
                if (date != null && date.matches("\\d{4}-\\d\\d-\\d\\d") && date.compareTo(from.toString()) > 0) {
                    from = LocalDate.parse(date);
                }
                if (!"2038-01-01".equals(date)) {
                    me.put("see_answer_free_date", from.plusDays(goods.getIntValue("member_card_days")).toString());
                }
                return json("status", "success");
            } else {
                return json("status", "error");
            }
            addCard(me, "member_left", 1);
            return json("status", "success");
        } else if ("payforscore".equals(path)) {
            JSONObject o = json("status", "success");
            JSONArray coins = goods.getJSONArray("coins");
            for (int i = 0; i < coins.size(); i++) {
                o.put("score_price" + (i + 1), coins.getJSONArray(i).getString(0));
                o.put("score_amount" + (i + 1), coins.getJSONArray(i).getString(1));
            }
            o.putAll(goods.getJSONObject("vip"));
            o.put("isMemberPost", o.containsKey("memberPost") ? "1" : "0");
            o.put("isScorePost", o.containsKey("scorePost") ? "1" : "0");
            return o;
        } else if ("appscore".equals(path)) {
            JSONObject o = json("status", "success");
            o.putAll(goods.getJSONObject("member"));
            return o;
        }
        return null;
    }

    /** Friends (the people followed and oneself) or everybody by exp; day, week or month by right answers then. */
    private static Object rank(String type, String uid) {
        final List<JSONObject> rows = new ArrayList<JSONObject>();
        LocalDate today = LocalDate.now();
        String from = "day".equals(type) ? today.toString() : "week".equals(type) ? today.minusDays(6).toString()
                : "month".equals(type) ? today.withDayOfMonth(1).toString() : null;
        if (!"friend".equals(type) && !"level".equals(type) && from == null) {
            return json("status", "error");
        }
        for (Object o : list("users")) {
            JSONObject u = (JSONObject) o;
            String id = u.getString("user_id");
            if ("friend".equals(type) && !id.equals(uid) && all("follows", "user_id", uid, "fuser_id", id).isEmpty()) {
                continue;
            }
            JSONObject row = json("user_id", id, "username", u.getString("username"), "image_id", u.getString("image_id"),
                    "type", u.getString("type"), "see_answer_free_date", u.getString("see_answer_free_date"),
                    "score", u.getString("score"), "exp", u.getString("exp"));
            if (from != null) {
                int n = 0;
                for (JSONObject a : all("answers", "user_id", id, "isright", "1")) {
                    n += a.getString("date").compareTo(from) >= 0 && a.getString("date").compareTo(today.toString()) <= 0 ? 1 : 0;
                }
                if (n == 0) {
                    continue;
                }
                row.put("rt_exp", String.valueOf(n));
                row.put("rt_userid", id);
            }
            rows.add(row);
        }
        final String key = from == null ? "exp" : "rt_exp";
        Collections.sort(rows, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return b.getIntValue(key) - a.getIntValue(key);
            }
        });
        int mine = 0;
        for (int i = 0; i < rows.size() && mine == 0; i++) {
            mine = uid.equals(rows.get(i).getString("user_id")) ? i + 1 : 0;
        }
        return json("status", "success", "rankNum", String.valueOf(mine), "allNum", String.valueOf(rows.size()),
                "tops", new ArrayList<JSONObject>(rows.subList(0, Math.min(50, rows.size()))));
    }

    /** Adds the user's growth (ua_type1..5, their bars, abilityDate and abliltyJson) to a profile reply; zero today without a record. */
    static void growth(JSONObject out, String uid) {
        JSONObject a = find("abilities", "user_id", uid);
        if (a == null) {
            a = json("start", LocalDate.now().toString());
            for (int t = 1; t <= 5; t++) {
                a.put("uar_type" + t, JSONArray.parseArray("[0]"));
            }
        }
        JSONObject series = json();
        JSONArray dates = new JSONArray();
        for (int t = 1; t <= 5; t++) {
            JSONArray v = a.getJSONArray("uar_type" + t);
            series.put("uar_type" + t, v);
            out.put("ua_type" + t, v.getString(v.size() - 1));
            out.put("ua_type" + t + "_deal", String.valueOf(Math.min(100, v.getIntValue(v.size() - 1))));
        }
        for (int i = 0; i < series.getJSONArray("uar_type1").size(); i++) {
            dates.add(LocalDate.parse(a.getString("start")).plusDays(i).toString());
        }
        out.put("abilityDate", dates);
        out.put("abliltyJson", series.toJSONString());
    }

    /**
     * Brings the user's unclaimed tasks up to date with the records: num (today's right answers, this month's
     * sign-ins, today's praises, comments, collects), status "0" when num reaches max (1 when none), else "-1" (new) or "2".
     */
    static void tasks(String uid) {
        String today = LocalDate.now().toString();
        for (JSONObject t : all("tasks", "user_id", String.valueOf(uid))) {
            String type = t.getString("tasktype");
            int n = type.startsWith("ansright") ? all("answers", "user_id", uid, "isright", "1", "date", today).size()
                    : "monthSign".equals(type) ? dated(all("signs", "user_id", uid), "date", today.substring(0, 7))
                    : "praise".equals(type) ? dated(all("praises", "qup_user_id", uid), "qup_time", today)
                    : "comment".equals(type) ? all("comments", "from_user_id", uid).size()
                    : "collect".equals(type) ? all("collections", "user_id", uid).size() : -1;
            if (n >= 0 && !"1".equals(t.getString("status"))) {
                t.put("num", String.valueOf(n));
                t.put("status", n >= (t.containsKey("max") ? t.getIntValue("max") : 1) ? "0" : "new".equals(t.getString("group")) ? "-1" : "2");
            }
        }
    }

    /** How many of the items have the key's day (a date or Unix seconds) starting with the prefix. */
    private static int dated(List<JSONObject> items, String key, String prefix) {
        int n = 0;
        for (JSONObject o : items) {
            String d = o.getString(key);
            d = d.matches("\\d+") ? Instant.ofEpochSecond(Long.parseLong(d)).atZone(ZoneId.systemDefault()).toLocalDate().toString() : d;
            n += d.startsWith(prefix) ? 1 : 0;
        }
        return n;
    }

    /** The region of the app's address.json with the city code, as "province-city" (the city alone when named like its province), or null. */
    private static String region(String code) throws IOException {
        for (Object o : JSON.parseArray(new String(Files.readAllBytes(Paths.get("src/main/assets/address.json")), "UTF-8"))) {
            JSONObject p = (JSONObject) o;
            for (Object c : p.getJSONArray("cities")) {
                String city = ((JSONObject) c).getString("name");
                if (code.equals(((JSONObject) c).getString("code"))) {
                    return city.equals(p.getString("name")) ? city : p.getString("name") + "-" + city;
                }
            }
        }
        return null;
    }

    /** Adds the advanced, senior and hidden task lists to a Taskall reply. */
    static void taskLists(JSONObject out, String uid) {
        String[][] groups = {{"middle", "advance"}, {"master", "senior"}, {"hide", "hide"}};
        for (String[] g : groups) {
            out.put(g[1], all("tasks", "user_id", uid, "group", g[0]));
        }
    }

    /** An uploaded portrait, else the picture file of that name. */
    private static Object head(String name) throws IOException {
        JSONObject h = find("heads", "image_id", name);
        InputStream in = h != null ? null : SiteServer.class.getResourceAsStream(name.split("[_.]")[0] + ".png");
        return h != null ? Base64.getDecoder().decode(h.getString("data")) : in == null ? null : SiteServer.readAll(in);
    }

    private static int card(JSONObject me, String key) {
        JSONObject props = me.getJSONObject("props");
        return props == null ? 0 : props.getIntValue(key);
    }

    private static void addCard(JSONObject me, String key, int n) {
        if (me.getJSONObject("props") == null) {
            me.put("props", json());
        }
        me.getJSONObject("props").put(key, String.valueOf(card(me, key) + n));
    }

    private static void add(JSONObject me, String key, int n) {
        me.put(key, String.valueOf(me.getIntValue(key) + n));
    }
}
