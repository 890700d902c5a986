/*
 * Holds a flat record of account, activity and per-category counter values for one user, with
 * every value kept as a String behind a plain public getter and setter. Each setter overwrites
 * exactly one field and each getter returns exactly that field, so fields can be filled and read
 * in any order. Nothing is derived, validated or kept consistent across fields; for example, a
 * right count and a wrong count are never summed or compared here. Every field of a new instance
 * stays null until its setter runs.
 */
package com.cysania.iq.cliwer.domain;

/**
 * Declares no constructor, so Java supplies a public no-argument one. It also declares no equals,
 * hashCode or toString, so two instances with identical field values are still unequal and print
 * in the default class-name-and-hash form. Each accessor name is the field name with its first
 * letter capitalised. A tool that derives bean properties from accessors therefore sees a property
 * spelled exactly like the field, underscores included: getPush_msg and setPush_msg give the
 * property push_msg.
 */
public class LoginUserInfo {
    /**
     * The four push_ fields sit together, but nothing in this class links them; each is an
     * independent String that may be null, empty or any text.
     */
    private String push_msg;
    private String push_at;
    private String push_comment;
    private String push_fensi;
    /**
     * createGroup, clearDoubts and appAdper use camelCase unlike most fields, so their accessors
     * are getCreateGroup, getClearDoubts and getAppAdper. Renaming a field here without renaming
     * its accessor pair breaks any caller or property-based mapping that relies on the current
     * spelling.
     */
    private String createGroup;
    private String clearDoubts;
    private String appAdper;
    /**
     * Stored as plain text exactly as passed in; the getter hands back the same String with no
     * transformation.
     */
    private String fetchpasscode;
    /**
     * Counts such as rt_correct_num and rt_wrong_num are Strings, so any arithmetic needs parsing
     * by the caller. For example, Integer.parseInt("3") gives 3, while null or "" would throw
     * NumberFormatException at that point, not here.
     */
    private String rt_correct_num;
    private String rt_wrong_num;
    /**
     * topic, topic_cmt and topic_reply are three separate Strings; nothing in the class requires
     * one to be set before another.
     */
    private String topic;
    private String topic_cmt;
    private String topic_reply;
    /**
     * Identity and registration fields are stored as given. Compare them with equals rather than
     * ==, since two equal texts may be different String objects.
     */
    private String username;
    private String type;
    private String email;
    private String registtype;
    private String registcode;
    /**
     * Declared among the registration fields, but its accessors sit at the very end of the class,
     * after the rt_ pair.
     */
    private String captcha;
    private String image_id;
    /**
     * Timestamps keep whatever text was set, and no format is imposed. Comparing two of them as
     * Strings only orders them correctly when both use the same fixed width: "9" sorts after "10"
     * as text, though it is smaller as a number.
     */
    private String ts_created;
    private String ts_last_login;
    /**
     * Independent of ts_last_login; no code here copies one into the other, so callers that want
     * both updated must set both.
     */
    private String ts_last_login2;
    private String logindays;
    private String ip;
    /**
     * score and exp are text like every other field here, so a value such as "12.5" or "abc" is
     * kept unchanged, and only a caller that parses it will notice.
     */
    private String score;
    private String silent;
    private String exp;
    /**
     * lastrank and lastrank_time are two unrelated fields as far as this class goes; setting one
     * leaves the other as it was.
     */
    private String lastrank;
    private String lastrank_time;
    private String lastmatchrank;
    private String feed_time;
    private String new_feed_time;
    private String email_notificated_time;
    private String weekly_email_notify_time;
    /**
     * follow_num and follower_num are stored separately and are never checked against each other
     * or against any list.
     */
    private String follow_num;
    private String follower_num;
    private String metals_gain;
    private String see_answer_free_date;
    private String last_event_view;
    private String author_time;
    /**
     * invite_user_id and user_id are both Strings, so an id like "007" keeps its leading zeros.
     * Parsing it to a number would turn it into 7.
     */
    private String invite_user_id;
    private String user_id;
    /**
     * Held alongside user_id with no check that the two match; either can be null while the other
     * is set.
     */
    private String ua_user_id;
    private String ua_correct_num;
    private String ua_wrong_num;
    private String ua_seeans_num;
    /**
     * ua_type1 through ua_type5 each come with _set, _right, _wrong, _right_today and
     * _wrong_today, giving five parallel groups of six fields. No link is kept between a group's
     * totals and its _today values, so _right_today "4" with _right "2" is stored as given.
     */
    private String ua_type1;
    private String ua_type1_set;
    private String ua_type1_right;
    private String ua_type1_wrong;
    private String ua_type1_right_today;
    private String ua_type1_wrong_today;
    private String ua_type2;
    private String ua_type2_set;
    private String ua_type2_right;
    private String ua_type2_wrong;
    private String ua_type2_right_today;
    private String ua_type2_wrong_today;
    private String ua_type3;
    private String ua_type3_set;
    private String ua_type3_right;
    private String ua_type3_wrong;
    private String ua_type3_right_today;
    private String ua_type3_wrong_today;
    private String ua_type4;
    private String ua_type4_set;
    private String ua_type4_right;
    private String ua_type4_wrong;
    private String ua_type4_right_today;
    private String ua_type4_wrong_today;
    private String ua_type5;
    private String ua_type5_set;
    private String ua_type5_right;
    private String ua_type5_wrong;
    private String ua_type5_right_today;
    private String ua_type5_wrong_today;
    /**
     * _target and _target_num come in one pair per numbered group, declared apart from the group's
     * other fields. Adding a sixth group means adding fields and accessors in each of these blocks
     * by hand, since nothing indexes the groups by number.
     */
    private String ua_type1_target;
    private String ua_type1_target_num;
    private String ua_type2_target;
    private String ua_type2_target_num;
    private String ua_type3_target;
    private String ua_type3_target_num;
    private String ua_type4_target;
    private String ua_type4_target_num;
    private String ua_type5_target;
    private String ua_type5_target_num;
    /**
     * ua_sign_in_days and ua_sign_in_all_days are separate texts. Nothing keeps the first at or
     * below the second or updates either from ua_last_sign_in_time.
     */
    private String ua_sign_in_days;
    private String ua_sign_in_all_days;
    private String ua_last_sign_in_time;
    private String ua_left_question;
    private String ua_invitenum;
    private String ua_id;
    /**
     * my_rank has no ua_ prefix but is declared inside the ua_ block. Its accessors follow the
     * same plain pattern.
     */
    private String my_rank;
    /**
     * One _deal field per numbered group, 1 to 5. Their accessors are split: the pairs for 1 and 2
     * come before the topic accessors, and the pairs for 3 to 5 come after them.
     */
    private String ua_type1_deal;
    private String ua_type2_deal;
    private String ua_type3_deal;
    private String ua_type4_deal;
    private String ua_type5_deal;

    /**
     * Every accessor below follows one pattern: the setter stores the passed reference unchanged,
     * null included, and the getter returns that same reference. Because String is immutable,
     * sharing the reference cannot let a caller alter the stored value.
     */
    public String getPush_msg() {
        return push_msg;
    }

    public void setPush_msg(String push_msg) {
        this.push_msg = push_msg;
    }

    public String getPush_at() {
        return push_at;
    }

    public void setPush_at(String push_at) {
        this.push_at = push_at;
    }

    public String getPush_comment() {
        return push_comment;
    }

    public void setPush_comment(String push_comment) {
        this.push_comment = push_comment;
    }

    public String getPush_fensi() {
        return push_fensi;
    }

    public void setPush_fensi(String push_fensi) {
        this.push_fensi = push_fensi;
    }

    public String getCreateGroup() {
        return createGroup;
    }

    public void setCreateGroup(String createGroup) {
        this.createGroup = createGroup;
    }

    public String getClearDoubts() {
        return clearDoubts;
    }

    public void setClearDoubts(String clearDoubts) {
        this.clearDoubts = clearDoubts;
    }

    public String getAppAdper() {
        return appAdper;
    }

    public void setAppAdper(String appAdper) {
        this.appAdper = appAdper;
    }

    /**
     * From here on, setters come before getters and getters read through this., which behaves the
     * same as the bare field reads above.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return this.username;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return this.email;
    }

    public void setRegisttype(String registtype) {
        this.registtype = registtype;
    }

    public String getRegisttype() {
        return this.registtype;
    }

    public void setRegistcode(String registcode) {
        this.registcode = registcode;
    }

    public String getRegistcode() {
        return this.registcode;
    }

    /**
     * The field is declared near the top, but its accessors appear among the registration ones.
     * Accessor order does not follow field order, so locate an accessor by name.
     */
    public void setFetchpasscode(String fetchpasscode) {
        this.fetchpasscode = fetchpasscode;
    }

    public String getFetchpasscode() {
        return this.fetchpasscode;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id() {
        return this.image_id;
    }

    public void setTs_created(String ts_created) {
        this.ts_created = ts_created;
    }

    public String getTs_created() {
        return this.ts_created;
    }

    public void setTs_last_login(String ts_last_login) {
        this.ts_last_login = ts_last_login;
    }

    public String getTs_last_login() {
        return this.ts_last_login;
    }

    public void setTs_last_login2(String ts_last_login2) {
        this.ts_last_login2 = ts_last_login2;
    }

    public String getTs_last_login2() {
        return this.ts_last_login2;
    }

    public void setLogindays(String logindays) {
        this.logindays = logindays;
    }

    public String getLogindays() {
        return this.logindays;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return this.ip;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return this.score;
    }

    /**
     * silent is an arbitrary String; nothing here treats it as a flag, so "true", "1", "" or null
     * all pass through unchanged.
     */
    public String getSilent() {
        return silent;
    }

    public void setSilent(String silent) {
        this.silent = silent;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return this.exp;
    }

    public void setLastrank(String lastrank) {
        this.lastrank = lastrank;
    }

    public String getLastrank() {
        return this.lastrank;
    }

    public void setLastrank_time(String lastrank_time) {
        this.lastrank_time = lastrank_time;
    }

    public String getLastrank_time() {
        return this.lastrank_time;
    }

    public void setLastmatchrank(String lastmatchrank) {
        this.lastmatchrank = lastmatchrank;
    }

    public String getLastmatchrank() {
        return this.lastmatchrank;
    }

    public void setFeed_time(String feed_time) {
        this.feed_time = feed_time;
    }

    public String getFeed_time() {
        return this.feed_time;
    }

    public void setNew_feed_time(String new_feed_time) {
        this.new_feed_time = new_feed_time;
    }

    public String getNew_feed_time() {
        return this.new_feed_time;
    }

    public void setEmail_notificated_time(String email_notificated_time) {
        this.email_notificated_time = email_notificated_time;
    }

    public String getEmail_notificated_time() {
        return this.email_notificated_time;
    }

    public void setWeekly_email_notify_time(String weekly_email_notify_time) {
        this.weekly_email_notify_time = weekly_email_notify_time;
    }

    public String getWeekly_email_notify_time() {
        return this.weekly_email_notify_time;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getFollow_num() {
        return this.follow_num;
    }

    public void setFollower_num(String follower_num) {
        this.follower_num = follower_num;
    }

    public String getFollower_num() {
        return this.follower_num;
    }

    public void setMetals_gain(String metals_gain) {
        this.metals_gain = metals_gain;
    }

    public String getMetals_gain() {
        return this.metals_gain;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getSee_answer_free_date() {
        return this.see_answer_free_date;
    }

    public void setLast_event_view(String last_event_view) {
        this.last_event_view = last_event_view;
    }

    public String getLast_event_view() {
        return this.last_event_view;
    }

    public void setAuthor_time(String author_time) {
        this.author_time = author_time;
    }

    public String getAuthor_time() {
        return this.author_time;
    }

    public void setInvite_user_id(String invite_user_id) {
        this.invite_user_id = invite_user_id;
    }

    public String getInvite_user_id() {
        return this.invite_user_id;
    }

    /**
     * Accepts any text, including null or "", with no check. A later getUser_id returns exactly
     * what was last set here.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUa_user_id(String ua_user_id) {
        this.ua_user_id = ua_user_id;
    }

    public String getUa_user_id() {
        return this.ua_user_id;
    }

    public void setUa_correct_num(String ua_correct_num) {
        this.ua_correct_num = ua_correct_num;
    }

    public String getUa_correct_num() {
        return this.ua_correct_num;
    }

    public void setUa_wrong_num(String ua_wrong_num) {
        this.ua_wrong_num = ua_wrong_num;
    }

    public String getUa_wrong_num() {
        return this.ua_wrong_num;
    }

    public void setUa_seeans_num(String ua_seeans_num) {
        this.ua_seeans_num = ua_seeans_num;
    }

    public String getUa_seeans_num() {
        return this.ua_seeans_num;
    }

    /**
     * The six accessor pairs for group 1 come first, and groups 2 to 5 repeat the same shape. A
     * change to one group's fields needs the matching change in all five to keep the groups
     * parallel.
     */
    public void setUa_type1(String ua_type1) {
        this.ua_type1 = ua_type1;
    }

    public String getUa_type1() {
        return this.ua_type1;
    }

    public void setUa_type1_set(String ua_type1_set) {
        this.ua_type1_set = ua_type1_set;
    }

    public String getUa_type1_set() {
        return this.ua_type1_set;
    }

    public void setUa_type1_right(String ua_type1_right) {
        this.ua_type1_right = ua_type1_right;
    }

    public String getUa_type1_right() {
        return this.ua_type1_right;
    }

    public void setUa_type1_wrong(String ua_type1_wrong) {
        this.ua_type1_wrong = ua_type1_wrong;
    }

    public String getUa_type1_wrong() {
        return this.ua_type1_wrong;
    }

    public void setUa_type1_right_today(String ua_type1_right_today) {
        this.ua_type1_right_today = ua_type1_right_today;
    }

    public String getUa_type1_right_today() {
        return this.ua_type1_right_today;
    }

    public void setUa_type1_wrong_today(String ua_type1_wrong_today) {
        this.ua_type1_wrong_today = ua_type1_wrong_today;
    }

    public String getUa_type1_wrong_today() {
        return this.ua_type1_wrong_today;
    }

    public void setUa_type2(String ua_type2) {
        this.ua_type2 = ua_type2;
    }

    public String getUa_type2() {
        return this.ua_type2;
    }

    public void setUa_type2_set(String ua_type2_set) {
        this.ua_type2_set = ua_type2_set;
    }

    public String getUa_type2_set() {
        return this.ua_type2_set;
    }

    public void setUa_type2_right(String ua_type2_right) {
        this.ua_type2_right = ua_type2_right;
    }

    public String getUa_type2_right() {
        return this.ua_type2_right;
    }

    public void setUa_type2_wrong(String ua_type2_wrong) {
        this.ua_type2_wrong = ua_type2_wrong;
    }

    public String getUa_type2_wrong() {
        return this.ua_type2_wrong;
    }

    public void setUa_type2_right_today(String ua_type2_right_today) {
        this.ua_type2_right_today = ua_type2_right_today;
    }

    public String getUa_type2_right_today() {
        return this.ua_type2_right_today;
    }

    public void setUa_type2_wrong_today(String ua_type2_wrong_today) {
        this.ua_type2_wrong_today = ua_type2_wrong_today;
    }

    public String getUa_type2_wrong_today() {
        return this.ua_type2_wrong_today;
    }

    public void setUa_type3(String ua_type3) {
        this.ua_type3 = ua_type3;
    }

    public String getUa_type3() {
        return this.ua_type3;
    }

    public void setUa_type3_set(String ua_type3_set) {
        this.ua_type3_set = ua_type3_set;
    }

    public String getUa_type3_set() {
        return this.ua_type3_set;
    }

    public void setUa_type3_right(String ua_type3_right) {
        this.ua_type3_right = ua_type3_right;
    }

    public String getUa_type3_right() {
        return this.ua_type3_right;
    }

    public void setUa_type3_wrong(String ua_type3_wrong) {
        this.ua_type3_wrong = ua_type3_wrong;
    }

    public String getUa_type3_wrong() {
        return this.ua_type3_wrong;
    }

    public void setUa_type3_right_today(String ua_type3_right_today) {
        this.ua_type3_right_today = ua_type3_right_today;
    }

    public String getUa_type3_right_today() {
        return this.ua_type3_right_today;
    }

    public void setUa_type3_wrong_today(String ua_type3_wrong_today) {
        this.ua_type3_wrong_today = ua_type3_wrong_today;
    }

    public String getUa_type3_wrong_today() {
        return this.ua_type3_wrong_today;
    }

    public void setUa_type4(String ua_type4) {
        this.ua_type4 = ua_type4;
    }

    public String getUa_type4() {
        return this.ua_type4;
    }

    public void setUa_type4_set(String ua_type4_set) {
        this.ua_type4_set = ua_type4_set;
    }

    public String getUa_type4_set() {
        return this.ua_type4_set;
    }

    public void setUa_type4_right(String ua_type4_right) {
        this.ua_type4_right = ua_type4_right;
    }

    public String getUa_type4_right() {
        return this.ua_type4_right;
    }

    public void setUa_type4_wrong(String ua_type4_wrong) {
        this.ua_type4_wrong = ua_type4_wrong;
    }

    public String getUa_type4_wrong() {
        return this.ua_type4_wrong;
    }

    public void setUa_type4_right_today(String ua_type4_right_today) {
        this.ua_type4_right_today = ua_type4_right_today;
    }

    public String getUa_type4_right_today() {
        return this.ua_type4_right_today;
    }

    public void setUa_type4_wrong_today(String ua_type4_wrong_today) {
        this.ua_type4_wrong_today = ua_type4_wrong_today;
    }

    public String getUa_type4_wrong_today() {
        return this.ua_type4_wrong_today;
    }

    public void setUa_type5(String ua_type5) {
        this.ua_type5 = ua_type5;
    }

    public String getUa_type5() {
        return this.ua_type5;
    }

    public void setUa_type5_set(String ua_type5_set) {
        this.ua_type5_set = ua_type5_set;
    }

    public String getUa_type5_set() {
        return this.ua_type5_set;
    }

    public void setUa_type5_right(String ua_type5_right) {
        this.ua_type5_right = ua_type5_right;
    }

    public String getUa_type5_right() {
        return this.ua_type5_right;
    }

    public void setUa_type5_wrong(String ua_type5_wrong) {
        this.ua_type5_wrong = ua_type5_wrong;
    }

    public String getUa_type5_wrong() {
        return this.ua_type5_wrong;
    }

    public void setUa_type5_right_today(String ua_type5_right_today) {
        this.ua_type5_right_today = ua_type5_right_today;
    }

    public String getUa_type5_right_today() {
        return this.ua_type5_right_today;
    }

    public void setUa_type5_wrong_today(String ua_type5_wrong_today) {
        this.ua_type5_wrong_today = ua_type5_wrong_today;
    }

    public String getUa_type5_wrong_today() {
        return this.ua_type5_wrong_today;
    }

    /**
     * Target accessors run group by group, target then target_num, in the same order as their
     * field declarations.
     */
    public void setUa_type1_target(String ua_type1_target) {
        this.ua_type1_target = ua_type1_target;
    }

    public String getUa_type1_target() {
        return this.ua_type1_target;
    }

    public void setUa_type1_target_num(String ua_type1_target_num) {
        this.ua_type1_target_num = ua_type1_target_num;
    }

    public String getUa_type1_target_num() {
        return this.ua_type1_target_num;
    }

    public void setUa_type2_target(String ua_type2_target) {
        this.ua_type2_target = ua_type2_target;
    }

    public String getUa_type2_target() {
        return this.ua_type2_target;
    }

    public void setUa_type2_target_num(String ua_type2_target_num) {
        this.ua_type2_target_num = ua_type2_target_num;
    }

    public String getUa_type2_target_num() {
        return this.ua_type2_target_num;
    }

    public void setUa_type3_target(String ua_type3_target) {
        this.ua_type3_target = ua_type3_target;
    }

    public String getUa_type3_target() {
        return this.ua_type3_target;
    }

    public void setUa_type3_target_num(String ua_type3_target_num) {
        this.ua_type3_target_num = ua_type3_target_num;
    }

    public String getUa_type3_target_num() {
        return this.ua_type3_target_num;
    }

    public void setUa_type4_target(String ua_type4_target) {
        this.ua_type4_target = ua_type4_target;
    }

    public String getUa_type4_target() {
        return this.ua_type4_target;
    }

    public void setUa_type4_target_num(String ua_type4_target_num) {
        this.ua_type4_target_num = ua_type4_target_num;
    }

    public String getUa_type4_target_num() {
        return this.ua_type4_target_num;
    }

    public void setUa_type5_target(String ua_type5_target) {
        this.ua_type5_target = ua_type5_target;
    }

    public String getUa_type5_target() {
        return this.ua_type5_target;
    }

    public void setUa_type5_target_num(String ua_type5_target_num) {
        this.ua_type5_target_num = ua_type5_target_num;
    }

    public String getUa_type5_target_num() {
        return this.ua_type5_target_num;
    }

    public void setUa_sign_in_days(String ua_sign_in_days) {
        this.ua_sign_in_days = ua_sign_in_days;
    }

    public String getUa_sign_in_days() {
        return this.ua_sign_in_days;
    }

    public void setUa_sign_in_all_days(String ua_sign_in_all_days) {
        this.ua_sign_in_all_days = ua_sign_in_all_days;
    }

    public String getUa_sign_in_all_days() {
        return this.ua_sign_in_all_days;
    }

    public void setUa_last_sign_in_time(String ua_last_sign_in_time) {
        this.ua_last_sign_in_time = ua_last_sign_in_time;
    }

    public String getUa_last_sign_in_time() {
        return this.ua_last_sign_in_time;
    }

    public void setUa_left_question(String ua_left_question) {
        this.ua_left_question = ua_left_question;
    }

    public String getUa_left_question() {
        return this.ua_left_question;
    }

    public void setUa_invitenum(String ua_invitenum) {
        this.ua_invitenum = ua_invitenum;
    }

    public String getUa_invitenum() {
        return this.ua_invitenum;
    }

    public void setUa_id(String ua_id) {
        this.ua_id = ua_id;
    }

    public String getUa_id() {
        return this.ua_id;
    }

    public void setMy_rank(String my_rank) {
        this.my_rank = my_rank;
    }

    public String getMy_rank() {
        return this.my_rank;
    }

    public void setUa_type1_deal(String ua_type1_deal) {
        this.ua_type1_deal = ua_type1_deal;
    }

    public String getUa_type1_deal() {
        return this.ua_type1_deal;
    }

    public void setUa_type2_deal(String ua_type2_deal) {
        this.ua_type2_deal = ua_type2_deal;
    }

    public String getUa_type2_deal() {
        return this.ua_type2_deal;
    }

    /**
     * The topic accessors put the getter before the setter, like the first block of the class,
     * unlike the setter-first blocks around them; the order has no effect on behaviour.
     */
    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic_cmt() {
        return topic_cmt;
    }

    public void setTopic_cmt(String topic_cmt) {
        this.topic_cmt = topic_cmt;
    }

    public String getTopic_reply() {
        return topic_reply;
    }

    public void setTopic_reply(String topic_reply) {
        this.topic_reply = topic_reply;
    }

    public void setUa_type3_deal(String ua_type3_deal) {
        this.ua_type3_deal = ua_type3_deal;
    }

    public String getUa_type3_deal() {
        return this.ua_type3_deal;
    }

    public void setUa_type4_deal(String ua_type4_deal) {
        this.ua_type4_deal = ua_type4_deal;
    }

    public String getUa_type4_deal() {
        return this.ua_type4_deal;
    }

    public void setUa_type5_deal(String ua_type5_deal) {
        this.ua_type5_deal = ua_type5_deal;
    }

    public String getUa_type5_deal() {
        return this.ua_type5_deal;
    }

    /**
     * The rt_ pair and the captcha pair close the class, though their fields are declared near the
     * top.
     */
    public void setRt_correct_num(String rt_correct_num) {
        this.rt_correct_num = rt_correct_num;
    }

    public String getRt_correct_num() {
        return this.rt_correct_num;
    }

    public void setRt_wrong_num(String rt_wrong_num) {
        this.rt_wrong_num = rt_wrong_num;
    }

    public String getRt_wrong_num() {
        return this.rt_wrong_num;
    }

    /**
     * Stores the given text as-is; this class never clears it or compares it with anything.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getCaptcha() {
        return this.captcha;
    }
}
