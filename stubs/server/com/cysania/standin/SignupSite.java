// Stand-in of the site server's account jobs (registration, phone check, profile edits, password, mail, settings): not the real server; replies computed from seed.json.
package com.cysania.standin;

import static com.cysania.standin.SiteServer.db;
import static com.cysania.standin.SiteServer.find;
import static com.cysania.standin.SiteServer.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cysania.standin.SiteServer.Handler;
import com.cysania.standin.SiteServer.Req;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * What the stand-in "sends" is kept where a test can read it: SMS codes in "sms_codes" (phone, code,
 * time), captchas in "captchas" (sid, code), mails in "mails" (to, kind, time).
 */
class SignupSite {

    private static final String EMAIL = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
    private static final Random RANDOM = new Random();
    /** Profile keys the app edits, grouped by the values they take. */
    private static final List<String> OPEN = Arrays.asList("gender_open", "birthday_open", "city_open", "work_open",
            "vip_open", "ability_open", "logintime_open");
    private static final List<String> PUSH = Arrays.asList("push_at", "push_comment", "push_msg", "push_fensi");
    private static final List<String> TEXT = Arrays.asList("signature", "work", "self_introduction", "university_code");

    static void routes() {
        SiteServer.route("/app/checkusername", new Handler() {
            public Object handle(Req r) {
                return json("status", free("username", r.p("data")) ? "1" : "0");
            }
        });
        SiteServer.route("/app/checkemail", new Handler() {
            public Object handle(Req r) {
                return json("status", free("email", r.p("data")) ? "1" : "0");
            }
        });
        SiteServer.route("/app/register", new Handler() {
            public Object handle(Req r) {
                return register(r);
            }
        });
        SiteServer.route("/app/getphonecode", new Handler() {
            public Object handle(Req r) {
                return phoneCode(r);
            }
        });
        SiteServer.route("/app/checkphonecode", new Handler() {
            public Object handle(Req r) {
                JSONObject me = me(r);
                if (me == null) {
                    return json("status", "guest");
                }
                if (!takeCode(r.p("phone"), r.p("code"))) {
                    return json("status", "error");
                }
                me.put("phone", r.p("phone"));
                me.put("isCheckphone", "1");
                return json("status", "success");
            }
        });
        SiteServer.route("/app/profileedit", new Handler() {
            public Object handle(Req r) {
                return profileEdit(me(r), r.p("key"), String.valueOf(r.p("value")));
            }
        });
        SiteServer.route("/app/changepwd", new Handler() {
            public Object handle(Req r) {
                JSONObject me = me(r);
                String pwd = String.valueOf(r.p("password"));
                if (me == null) {
                    return json("status", "guest");
                } else if (!me.getString("password").isEmpty() && !me.getString("password").equals(r.p("oldpassword"))) {
                    return json("status", "oldpwderror");
                } else if (!pwd.matches("[A-Za-z0-9!@#$?%^&*()_-]{6,16}") || !pwd.equals(r.p("checkpassword"))) {
                    return json("status", "error");
                }
                me.put("password", pwd);
                return json("status", "success");
            }
        });
        SiteServer.route("/utility/captcha", new Handler() {
            public Object handle(Req r) throws IOException {
                String code = String.valueOf(1000 + RANDOM.nextInt(9000));
                JSONObject c = found("captchas", "sid", r.sid);
                if (c == null) {
                    kept("captchas").add(c = json("sid", r.sid));
                }
                c.put("code", code);
                return picture(code);
            }
        });
        SiteServer.route("/app/getpwd", new Handler() {
            public Object handle(Req r) {
                if (!captchaOk(r, r.p("captcha_text"))) {
                    return json("status", "captcha");
                }
                String to = String.valueOf(r.p("email"));
                JSONObject u = find("users", to.matches(EMAIL) ? "email" : "phone", to);
                if (u == null) {
                    return json("status", "email");
                }
                kept("captchas").remove(found("captchas", "sid", r.sid));
                mail(to, "resetpwd");
                return json("status", "success");
            }
        });
        SiteServer.route("/app/changeemail", new Handler() {
            public Object handle(Req r) {
                JSONObject me = me(r);
                String email = String.valueOf(r.p("email"));
                if (me == null) {
                    return json("status", "guest");
                } else if (!captchaOk(r, r.p("captcha_text"))) {
                    return json("status", "captcha");
                } else if (!email.matches(EMAIL)) {
                    return json("status", "error", "msg", "邮箱格式不正确");
                } else if (!free("email", email)) {
                    return json("status", "exist");
                }
                me.put("email", email);
                me.put("email_checked", "0");
                mail(email, "verify");
                return json("status", "success");
            }
        });
        SiteServer.route("/member/reemail", new Handler() {
            public Object handle(Req r) {
                JSONObject me = me(r);
                if (me == null) {
                    return json("status", "guest");
                }
                String email = me.getString("email");
                if (email == null || email.isEmpty()) {
                    return json("status", "notexist");
                }
                List<JSONObject> sent = sent("mails", "to", email, "kind", "verify");
                if (sent.size() >= 5) {
                    return json("status", "forbid");
                } else if (!sent.isEmpty() && System.currentTimeMillis() - sent.get(sent.size() - 1).getLongValue("time") < 120000) {
                    return json("status", "sended");
                }
                mail(email, "verify");
                return json("status", "success");
            }
        });
        SiteServer.route("/app/connect", new Handler() {
            public Object handle(Req r) {
                JSONObject u = social(r.p("type"), r.p("uid"));
                if (u == null) {
                    return json("status", "noBound");
                }
                r.login(u.getString("user_id"));
                return json("status", "success", "uid", u.getString("user_id"));
            }
        });
        SiteServer.route("/app/appregister", new Handler() {
            public Object handle(Req r) {
                String email = String.valueOf(r.p("email"));
                String name = String.valueOf(r.p("username")).trim();
                String error = !email.matches(EMAIL) ? "邮箱格式不正确" : !free("email", email) ? "该邮箱已被注册"
                        : name.isEmpty() || !free("username", name) ? "昵称已被使用"
                        : social(r.p("type"), r.p("uid")) != null ? "该账号已绑定" : null;
                if (error != null) {
                    return json("status", "error", "errorText", error);
                }
                JSONObject u = newUser(email, "", name, "", r);
                u.put("social_type", r.p("type"));
                u.put("social_uid", r.p("uid"));
                return json("status", "success", "uid", u.getString("user_id"));
            }
        });
        Handler page = new Handler() {
            public Object handle(Req r) {
                boolean agreement = r.path.startsWith("/useragreement");
                String style = "1".equals(r.p("isnight")) ? " style=\"background:#1A1A1A;color:#888888\"" : "";
                return SiteServer.page(agreement ? "用户协议" : "隐私政策", "<div" + style + "><h1>"
                        + (agreement ? "用户协议" : "隐私政策") + "</h1><p>" + (agreement ? "注册即表示同意本站的使用规则。"
                        : "本站只为提供服务而保存你的资料，不向他人提供。") + "</p></div>");
            }
        };
        SiteServer.route("/useragreement.html", page);
        SiteServer.route("/privacy.html", page);
    }

    /** True when the session's last captcha is the text given. */
    static boolean captchaOk(Req r, String text) {
        JSONObject c = found("captchas", "sid", r.sid);
        return c != null && c.getString("code").equalsIgnoreCase(String.valueOf(text).trim());
    }

    private static Object register(Req r) {
        String email = r.p("email");
        String phone = r.p("phone");
        String name = String.valueOf(r.p("username")).trim();
        String pwd = String.valueOf(r.p("password"));
        JSONObject o = json("status", "error", "emailError", "", "usernameError", "", "passwordError", "",
                "checkpasswordError", "", "captchaError", "", "ipError", "", "phoneError", "");
        if (phone == null) {
            o.put("emailError", email == null || !email.matches(EMAIL) ? "邮箱格式不正确" : free("email", email) ? "" : "该邮箱已被注册");
        } else {
            o.put("phoneError", !phone.matches("1\\d{10}") ? "手机号码格式不正确" : free("phone", phone) ? "" : "该手机号已被注册");
        }
        o.put("usernameError", name.isEmpty() || name.length() > 10 ? "昵称为1到10个字" : free("username", name) ? "" : "昵称已被使用");
        o.put("passwordError", pwd.matches("[A-Za-z0-9!@#$?%^&*()_-]{6,16}") ? "" : "密码为6到16位字母、数字或符号");
        o.put("checkpasswordError", pwd.equals(r.p("checkpassword")) ? "" : "两次输入的密码不一致");
        for (String k : o.keySet()) {
            if (k.endsWith("Error") && !o.getString(k).isEmpty()) {
                return o;
            }
        }
        if (phone != null && !takeCode(phone, r.p("code"))) {
            o.put("captchaError", "短信验证码错误");
            return o;
        }
        JSONObject u = newUser(email == null ? "" : email, phone == null ? "" : phone, name, pwd, r);
        return json("status", "success", "uid", u.getString("user_id"));
    }

    /** A new account, logged in on this session, like the seed's new user. */
    private static JSONObject newUser(String email, String phone, String name, String pwd, Req r) {
        String uid = SiteServer.nextId("users", "user_id");
        JSONObject u = json("user_id", uid, "email", email, "password", pwd, "username", name, "image_id", "face",
                "phone", phone, "isforeign", "0", "isCheckphone", phone.isEmpty() ? "0" : "1", "birthday", "false",
                "gender", "", "signature", "false", "score", "0", "exp", "0", "see_answer_free_date", "0000-00-00", "type", "");
        SiteServer.list("users").add(u);
        r.login(uid);
        return u;
    }

    /** errornum, exist (the phone belongs to an account), again (within a minute), overlimit (5 a day), else a new code. */
    private static Object phoneCode(Req r) {
        String phone = String.valueOf(r.p("phone"));
        if (!phone.matches("1\\d{10}")) {
            return json("status", "errornum");
        }
        JSONObject owner = find("users", "phone", phone);
        if (owner != null && (r.uid() == null || !owner.getString("user_id").equals(r.uid()) || "1".equals(owner.getString("isCheckphone")))) {
            return json("status", "exist");
        }
        List<JSONObject> sent = sent("sms_codes", "phone", phone, "date", LocalDate.now().toString());
        if (!sent.isEmpty() && System.currentTimeMillis() - sent.get(sent.size() - 1).getLongValue("time") < 60000) {
            return json("status", "again");
        } else if (sent.size() >= 5) {
            return json("status", "overlimit");
        }
        kept("sms_codes").add(json("phone", phone, "code", String.valueOf(1000 + RANDOM.nextInt(9000)),
                "time", System.currentTimeMillis(), "date", LocalDate.now().toString(), "used", "0"));
        return json("status", "success");
    }

    /** Uses up the phone's last unused code when it is the one given. */
    private static boolean takeCode(String phone, String code) {
        List<JSONObject> sent = sent("sms_codes", "phone", String.valueOf(phone), "used", "0");
        if (sent.isEmpty() || !sent.get(sent.size() - 1).getString("code").equals(code)) {
            return false;
        }
        sent.get(sent.size() - 1).put("used", "1");
        return true;
    }

    private static Object profileEdit(JSONObject me, String key, String value) {
        if (me == null) {
            return json("status", "guest");
        }
        String stored = value, why = "资料格式不正确";
        boolean ok;
        if ("gender".equals(key)) {
            ok = value.equals("男") || value.equals("女");
        } else if ("birthday".equals(key)) {
            ok = value.matches("\\d{4}-\\d{2}-\\d{2}") && LocalDate.parse(value).isBefore(LocalDate.now());
            // Unix seconds of the day's noon (UTC), so the date reads the same in any time zone.
            stored = ok ? String.valueOf(LocalDate.parse(value).atTime(12, 0).toEpochSecond(ZoneOffset.UTC)) : null;
        } else if ("identity".equals(key) || OPEN.contains(key)) {
            ok = value.matches("[1-4]");
        } else if (PUSH.contains(key)) {
            ok = value.matches("[01]");
        } else if ("username".equals(key)) {
            why = me.getIntValue("changenamenum") > 0 ? "昵称修改次数已用完" : value.trim().isEmpty() || value.length() > 10
                    ? "昵称为1到10个字" : free("username", value) || value.equals(me.getString("username")) ? null : "昵称已被使用";
            ok = why == null;
        } else {
            ok = TEXT.contains(key) && value.length() <= 200;
        }
        if (!ok) {
            return json("status", "error", "errorMsg", why);
        }
        me.put(key, stored);
        if ("username".equals(key)) {
            me.put("changenamenum", "1");
        } else if ("university_code".equals(key)) {
            me.put("university_name", stored);
        }
        return json("status", "success");
    }

    private static JSONObject me(Req r) {
        String uid = r.uid();
        return uid == null ? null : find("users", "user_id", uid);
    }

    private static boolean free(String key, String value) {
        return value != null && !value.trim().isEmpty() && find("users", key, value.trim()) == null;
    }

    private static JSONObject social(String type, String uid) {
        List<JSONObject> bound = AccountSite.all("users", "social_type", String.valueOf(type), "social_uid", String.valueOf(uid));
        return type == null || type.isEmpty() || bound.isEmpty() ? null : bound.get(0);
    }

    private static void mail(String to, String kind) {
        kept("mails").add(json("to", to, "kind", kind, "time", System.currentTimeMillis()));
    }

    private static List<JSONObject> sent(String name, String... keysAndValues) {
        kept(name);
        return AccountSite.all(name, keysAndValues);
    }

    private static JSONObject found(String name, String key, String value) {
        kept(name);
        return find(name, key, value);
    }

    /** The collection of things the stand-in sent, made on first use (a reset drops it). */
    private static JSONArray kept(String name) {
        if (db().getJSONArray(name) == null) {
            db().put(name, new JSONArray());
        }
        return db().getJSONArray(name);
    }

    /** The code drawn as seven-segment digits on a PNG. */
    private static byte[] picture(String code) throws IOException {
        int[] digits = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int[][] bars = {{2, 0, 10, 2}, {12, 2, 2, 12}, {12, 16, 2, 12}, {2, 28, 10, 2}, {0, 16, 2, 12}, {0, 2, 2, 12}, {2, 14, 10, 2}};
        BufferedImage img = new BufferedImage(20 * code.length() + 8, 36, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            for (int s = 0; s < 7; s++) {
                if ((digits[code.charAt(i) - '0'] >> s & 1) == 1) {
                    g.fillRect(6 + 20 * i + bars[s][0], 3 + bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
