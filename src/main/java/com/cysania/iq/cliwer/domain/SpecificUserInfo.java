/*
 * Holds one user's profile, privacy flags, question-answering statistics and social counters as a
 * flat set of mutable fields, almost all of them Strings, plus one List for ability dates. Each
 * field is written and read only through its own public setter and getter. No method links one
 * field to another, so callers must keep related values consistent themselves. No constructor is
 * declared, so Java supplies a public no-argument one, and every field starts as null until a
 * setter runs. toString builds a one-line text dump of many, but not all, of the fields.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

/**
 * Counts, flags, codes and timestamps are all typed as String. Any arithmetic or comparison on
 * them needs parsing by the caller, and a non-numeric or null value passes through the setters
 * untouched. Neither equals nor hashCode is overridden, so instances use the identity-based
 * versions from Object: two objects with identical field values are still unequal under equals.
 */
public class SpecificUserInfo {

    /**
     * Kept apart from ua_user_id and ua_id further down. Nothing in this class copies one into
     * another, so a loader that fills only one of them leaves the others null.
     */
    private String user_id; // 用户ID

    /**
     * Stored as text rather than a boolean. The class fixes no encoding for done or not done, so
     * whatever value the source supplies is exactly what getFinished returns.
     */
    private String finished; // 是否完成新手操作

    private String gender; // 性别

    /**
     * The _open fields for gender, birthday, city, vip, login time, work and ability are plain
     * stored values. The getters for the guarded data return it whatever these flags say, so any
     * hiding has to happen in the code that reads this object.
     */
    private String gender_open; // 是否公开性别

    private String birthday; // 生日

    private String birthday_open; // 是否公开生日

    private String city; // 当前所在城市

    /**
     * Set by its own setter, independently of city. Changing one does not update the other, so a
     * caller that moves a user must set both.
     */
    private String citycode; // 当前所在城市code

    private String city_open; // 是否公开城市

    private String vip_open; // 是否公开会员

    private String logintime_open; // 是否公开上次登录时间

    /**
     * Each school level has a code field and a name field with separate setters. The class does
     * not check that a code matches its name, or that either one is present.
     */
    private String primary_code; // 小学code

    private String primary_name; // 小学名字

    private String juniorhigh_code; // 初中code

    private String juniorhigh_name; // 初中名字

    private String high_code; // 高中code

    private String high_name; // 高中名字

    private String university_code; // 大学code

    private String university_name; // 大学名字

    private String work; // 工作单位

    private String work_open; // 是否公开工作单位

    private String ability_open; // 是否公开能力值

    /**
     * vistors, questions, favorites and comments are counters held as text. Incrementing one means
     * parsing, adding and storing the new text: "7" becomes "8". A null or empty value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private String vistors; // 访客数量

    private String questions; // 提问数

    private String favorites; // 收藏数

    private String comments; // 评论数

    private String signature; // 签名

    private String homepage; // 主页地址

    private String weibo; // 微博

    private String self_introduction; // 自我介绍

    /**
     * Separate from the phone field declared later. The two are read and written through different
     * accessors, and no code here keeps them in step.
     */
    private String phonenum; // 电话号码

    /**
     * Because the field itself is named getemail, its accessors become getGetemail and
     * setGetemail. A JavaBeans-style reader still names the property getemail.
     */
    private String getemail; // 是否接受邮箱提示

    private String getemailweek; // 是否周邮件提示

    private String studyemail; // 邮箱

    private String issinapost; // 新浪微博是否公开发送

    /**
     * Held as text, with no upper limit and no increment method in this class. Any cap on renames
     * must be enforced by the code that reads and writes this value.
     */
    private String changenamenum; // 改名次数

    private String achievement; // 获取的成就

    private String praise; // 被赞的

    private String p_id;

    /**
     * The ua_ prefixed fields from here through ua_invitenum form the answer-statistics block.
     * ua_user_id is stored separately from user_id even though both carry a user ID, and a loader
     * must fill each one.
     */
    private String ua_user_id; // 用户ID

    /**
     * ua_correct_num and ua_wrong_num are stored independently of the per-type right and wrong
     * fields below. The class does not sum the five types into these totals, so the totals and the
     * per-type figures can diverge unless the caller updates both.
     */
    private String ua_correct_num; // 正确

    private String ua_wrong_num; // 错误

    private String ua_seeans_num; // 查看答案数

    /**
     * ua_type1 begins a block of six fields: the base field, then _set, _right, _wrong,
     * _right_today and _wrong_today. The same block repeats for types 2 to 5. Each type also has
     * one _target, one _target_num and one _deal field further down. Adding a sixth type therefore
     * means adding all nine fields, their accessors and their toString entries.
     */
    private String ua_type1;

    private String ua_type1_set;

    private String ua_type1_right;

    private String ua_type1_wrong;

    /**
     * No reset method or date field is tied to the today counters in this class. Clearing them at
     * a day boundary is left to whatever code calls the setters.
     */
    private String ua_type1_right_today; // 今日正确数

    private String ua_type1_wrong_today; // 今日错误数

    private String ua_type2;

    private String ua_type2_set;

    private String ua_type2_right;

    private String ua_type2_wrong;

    private String ua_type2_right_today; // 今日正确数

    private String ua_type2_wrong_today; // 今日错误数

    private String ua_type3;

    private String ua_type3_set;

    private String ua_type3_right;

    private String ua_type3_wrong;

    private String ua_type3_right_today; // 今日正确数

    private String ua_type3_wrong_today; // 今日错误数

    private String ua_type4;

    private String ua_type4_set;

    private String ua_type4_right;

    private String ua_type4_wrong;

    private String ua_type4_right_today; // 今日正确数

    private String ua_type4_wrong_today; // 今日错误数

    private String ua_type5;

    private String ua_type5_set;

    private String ua_type5_right;

    private String ua_type5_wrong;

    private String ua_type5_right_today; // 今日正确数

    private String ua_type5_wrong_today; // 今日错误数

    /**
     * Target and target_num come as one pair per type, five pairs in all. Both are stored as
     * independent Strings, with nothing checking that a target_num is set only when its target is.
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
     * Consecutive and total sign-in days are separate counters. Nothing here enforces that the
     * consecutive count stays at or below the total: 3 and 10 are consistent, but 12 and 10 would
     * be stored just the same.
     */
    private String ua_sign_in_days; // 连续签到天数

    private String ua_sign_in_all_days; // 签到总天数

    /**
     * A timestamp stored as text. Its format is decided by whoever fills it, not by this class, so
     * comparing two values needs parsing with that same format.
     */
    private String ua_last_sign_in_time; // 上次签到时间

    private String ua_left_question; // 剩余提问数

    private String ua_invitenum; // 邀请数

    /**
     * A third ID-like field beside user_id and ua_user_id. Each has its own setter, and none is
     * derived from the others.
     */
    private String ua_id; // ID

    private String username; // 用户名

    private String image_id;

    /**
     * follow_num and follower_num are text counters. They are not recomputed from any list, so
     * they stay correct only if callers update them whenever a follow changes.
     */
    private String follow_num; // 关注数

    private String follower_num; // 粉丝数

    private String type; // 分类

    /**
     * Typed as String, so checking whether this date has passed requires parsing it first. The
     * class offers no helper for that.
     */
    private String see_answer_free_date;

    /**
     * toString skips otfTime: it prints see_answer_free_date and then goes straight to score.
     */
    private String otfTime;

    /**
     * Held as text, like the other numeric fields. Ordering users by it as Strings would misplace
     * values of different lengths, since "9" compares after "10".
     */
    private String score;

    private String ts_last_login; // 最后登录时间

    /**
     * toString leaves this field out, so the dump text never includes the stored address.
     */
    private String ipaddress; // IP地址

    private String exp; // EXP

    /**
     * One _deal field per type, 1 to 5, each with its own accessor pair. In toString they appear
     * right after exp.
     */
    private String ua_type1_deal;

    private String ua_type2_deal;

    private String ua_type3_deal;

    private String ua_type4_deal;

    private String ua_type5_deal;

    /**
     * Stored by reference. setAbilityDate keeps the caller's list object and getAbilityDate hands
     * out that same object, so a change made through either reference is seen on both sides. The
     * field starts null, not empty.
     */
    private List<String> abilityDates; // 能力值日期

    /**
     * Kept as raw text. No method here parses it, so its structure and validity are up to the code
     * that produces it and the code that consumes it.
     */
    private String abliltyJson; // 能力值

    /**
     * status is the last field toString prints. No field declared after it appears in the dump.
     */
    private String status;

    /**
     * isfollow and isfan are stored flags with no link to follow_num or follower_num. Setting
     * either flag does not change a counter.
     */
    private String isfollow; // 是否被关注

    private String isfan; // 是否是粉丝

    private String ansconfirm; // 答案验证

    private String otfUrlId;

    /**
     * The accessor is getIsCheckphone, so a JavaBeans-style reader sees a property named
     * isCheckphone. isfollow, isfan and isforeign follow the same pattern.
     */
    private String isCheckphone; // 是否通过手机验证

    private String phone; // 手机号

    private String isforeign;

    private String identity;

    /**
     * The four mur_ fields form two index-and-level pairs, one pair with sp in its name and one
     * without. Each is an independent String with its own accessors.
     */
    private String mur_spindex;

    private String mur_splevel;

    private String mur_index;

    private String mur_level;

    private String topic;

    /**
     * A counter held as text. As with the other counters, callers must parse it before doing
     * arithmetic on it.
     */
    private String album_num; // 相册数量

    private String om_id;

    /**
     * Kept as text. The class attaches no behaviour to it, so any check that acts on a blacklisted
     * user belongs to the caller.
     */
    private String black; // 是否为黑名单

    /**
     * v_score is a String, so sorting by it as text misorders values: "9" compares after "10".
     */
    private String v_type;//类型

    private String v_score;//评分

    private String ad;

    /**
     * Accessors are not in field order. This first run covers the fields declared from ansconfirm
     * to ad, and the run starting at setUser_id covers the earlier ones, so find an accessor by
     * name rather than by position when editing.
     */
    public String getAnsconfirm() {
        return ansconfirm;
    }

    public void setAnsconfirm(String ansconfirm) {
        this.ansconfirm = ansconfirm;
    }

    public String getOtfUrlId() {
        return otfUrlId;
    }

    public void setOtfUrlId(String otfUrlId) {
        this.otfUrlId = otfUrlId;
    }

    public String getIsCheckphone() {
        return isCheckphone;
    }

    public void setIsCheckphone(String isCheckphone) {
        this.isCheckphone = isCheckphone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsforeign() {
        return isforeign;
    }

    public void setIsforeign(String isforeign) {
        this.isforeign = isforeign;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getMur_spindex() {
        return mur_spindex;
    }

    public void setMur_spindex(String mur_spindex) {
        this.mur_spindex = mur_spindex;
    }

    public String getMur_splevel() {
        return mur_splevel;
    }

    public void setMur_splevel(String mur_splevel) {
        this.mur_splevel = mur_splevel;
    }

    public String getMur_index() {
        return mur_index;
    }

    public void setMur_index(String mur_index) {
        this.mur_index = mur_index;
    }

    /**
     * getMur_level sits apart from its setter, which appears after getAlbum_num. Both touch the
     * same mur_level field.
     */
    public String getMur_level() {
        return mur_level;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public void setAlbum_num(String album_num) {
        this.album_num = album_num;
    }

    public String getAlbum_num() {
        return album_num;
    }

    public void setMur_level(String mur_level) {
        this.mur_level = mur_level;
    }

    /**
     * getOm_id is likewise separated from setOm_id, with the black accessor pair placed between
     * them.
     */
    public String getOm_id() {
        return om_id;
    }

    public void setBlack(String black) {
        this.black = black;
    }

    public String getBlack() {
        return black;
    }

    public void setOm_id(String om_id) {
        this.om_id = om_id;
    }

    public String getV_type() {
        return v_type;
    }

    public void setV_type(String v_type) {
        this.v_type = v_type;
    }

    public String getV_score() {
        return v_score;
    }

    public void setV_score(String v_score) {
        this.v_score = v_score;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    /**
     * From here the accessors follow the field declarations from user_id onward, each setter
     * placed before its getter. Every setter assigns its argument directly and accepts null or any
     * text without checks.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public String getFinished() {
        return finished;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public void setGender_open(String gender_open) {
        this.gender_open = gender_open;
    }

    public String getGender_open() {
        return gender_open;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday_open(String birthday_open) {
        this.birthday_open = birthday_open;
    }

    public String getBirthday_open() {
        return birthday_open;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCity_open(String city_open) {
        this.city_open = city_open;
    }

    public String getCity_open() {
        return city_open;
    }

    public void setVip_open(String vip_open) {
        this.vip_open = vip_open;
    }

    public String getVip_open() {
        return vip_open;
    }

    public void setLogintime_open(String logintime_open) {
        this.logintime_open = logintime_open;
    }

    public String getLogintime_open() {
        return logintime_open;
    }

    public void setPrimary_code(String primary_code) {
        this.primary_code = primary_code;
    }

    public String getPrimary_code() {
        return primary_code;
    }

    public void setPrimary_name(String primary_name) {
        this.primary_name = primary_name;
    }

    public String getPrimary_name() {
        return primary_name;
    }

    public void setJuniorhigh_code(String juniorhigh_code) {
        this.juniorhigh_code = juniorhigh_code;
    }

    public String getJuniorhigh_code() {
        return juniorhigh_code;
    }

    public void setJuniorhigh_name(String juniorhigh_name) {
        this.juniorhigh_name = juniorhigh_name;
    }

    public String getJuniorhigh_name() {
        return juniorhigh_name;
    }

    public void setHigh_code(String high_code) {
        this.high_code = high_code;
    }

    public String getHigh_code() {
        return high_code;
    }

    public void setHigh_name(String high_name) {
        this.high_name = high_name;
    }

    public String getHigh_name() {
        return high_name;
    }

    public void setUniversity_code(String university_code) {
        this.university_code = university_code;
    }

    public String getUniversity_code() {
        return university_code;
    }

    public void setUniversity_name(String university_name) {
        this.university_name = university_name;
    }

    public String getUniversity_name() {
        return university_name;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getWork() {
        return work;
    }

    public void setWork_open(String work_open) {
        this.work_open = work_open;
    }

    public String getWork_open() {
        return work_open;
    }

    public void setAbility_open(String ability_open) {
        this.ability_open = ability_open;
    }

    public String getAbility_open() {
        return ability_open;
    }

    /**
     * The property name keeps the vistors spelling, so a JavaBeans-style mapper expects vistors
     * rather than any other spelling.
     */
    public void setVistors(String vistors) {
        this.vistors = vistors;
    }

    public String getVistors() {
        return vistors;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getQuestions() {
        return questions;
    }

    public void setFavorites(String favorites) {
        this.favorites = favorites;
    }

    public String getFavorites() {
        return favorites;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setSelf_introduction(String self_introduction) {
        this.self_introduction = self_introduction;
    }

    public String getSelf_introduction() {
        return self_introduction;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setGetemail(String getemail) {
        this.getemail = getemail;
    }

    public String getGetemail() {
        return getemail;
    }

    public void setGetemailweek(String getemailweek) {
        this.getemailweek = getemailweek;
    }

    public String getGetemailweek() {
        return getemailweek;
    }

    public void setStudyemail(String studyemail) {
        this.studyemail = studyemail;
    }

    public String getStudyemail() {
        return studyemail;
    }

    public void setIssinapost(String issinapost) {
        this.issinapost = issinapost;
    }

    public String getIssinapost() {
        return issinapost;
    }

    public void setChangenamenum(String changenamenum) {
        this.changenamenum = changenamenum;
    }

    public String getChangenamenum() {
        return changenamenum;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPraise() {
        return praise;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getP_id() {
        return p_id;
    }

    public void setUa_user_id(String ua_user_id) {
        this.ua_user_id = ua_user_id;
    }

    public String getUa_user_id() {
        return ua_user_id;
    }

    public void setUa_correct_num(String ua_correct_num) {
        this.ua_correct_num = ua_correct_num;
    }

    public String getUa_correct_num() {
        return ua_correct_num;
    }

    public void setUa_wrong_num(String ua_wrong_num) {
        this.ua_wrong_num = ua_wrong_num;
    }

    public String getUa_wrong_num() {
        return ua_wrong_num;
    }

    public void setUa_seeans_num(String ua_seeans_num) {
        this.ua_seeans_num = ua_seeans_num;
    }

    public String getUa_seeans_num() {
        return ua_seeans_num;
    }

    public void setUa_type1(String ua_type1) {
        this.ua_type1 = ua_type1;
    }

    public String getUa_type1() {
        return ua_type1;
    }

    public void setUa_type1_set(String ua_type1_set) {
        this.ua_type1_set = ua_type1_set;
    }

    public String getUa_type1_set() {
        return ua_type1_set;
    }

    public void setUa_type1_right(String ua_type1_right) {
        this.ua_type1_right = ua_type1_right;
    }

    public String getUa_type1_right() {
        return ua_type1_right;
    }

    public void setUa_type1_wrong(String ua_type1_wrong) {
        this.ua_type1_wrong = ua_type1_wrong;
    }

    public String getUa_type1_wrong() {
        return ua_type1_wrong;
    }

    public void setUa_type1_right_today(String ua_type1_right_today) {
        this.ua_type1_right_today = ua_type1_right_today;
    }

    public String getUa_type1_right_today() {
        return ua_type1_right_today;
    }

    public void setUa_type1_wrong_today(String ua_type1_wrong_today) {
        this.ua_type1_wrong_today = ua_type1_wrong_today;
    }

    public String getUa_type1_wrong_today() {
        return ua_type1_wrong_today;
    }

    public void setUa_type2(String ua_type2) {
        this.ua_type2 = ua_type2;
    }

    public String getUa_type2() {
        return ua_type2;
    }

    public void setUa_type2_set(String ua_type2_set) {
        this.ua_type2_set = ua_type2_set;
    }

    public String getUa_type2_set() {
        return ua_type2_set;
    }

    public void setUa_type2_right(String ua_type2_right) {
        this.ua_type2_right = ua_type2_right;
    }

    public String getUa_type2_right() {
        return ua_type2_right;
    }

    public void setUa_type2_wrong(String ua_type2_wrong) {
        this.ua_type2_wrong = ua_type2_wrong;
    }

    public String getUa_type2_wrong() {
        return ua_type2_wrong;
    }

    public void setUa_type2_right_today(String ua_type2_right_today) {
        this.ua_type2_right_today = ua_type2_right_today;
    }

    public String getUa_type2_right_today() {
        return ua_type2_right_today;
    }

    public void setUa_type2_wrong_today(String ua_type2_wrong_today) {
        this.ua_type2_wrong_today = ua_type2_wrong_today;
    }

    public String getUa_type2_wrong_today() {
        return ua_type2_wrong_today;
    }

    public void setUa_type3(String ua_type3) {
        this.ua_type3 = ua_type3;
    }

    public String getUa_type3() {
        return ua_type3;
    }

    public void setUa_type3_set(String ua_type3_set) {
        this.ua_type3_set = ua_type3_set;
    }

    public String getUa_type3_set() {
        return ua_type3_set;
    }

    public void setUa_type3_right(String ua_type3_right) {
        this.ua_type3_right = ua_type3_right;
    }

    public String getUa_type3_right() {
        return ua_type3_right;
    }

    public void setUa_type3_wrong(String ua_type3_wrong) {
        this.ua_type3_wrong = ua_type3_wrong;
    }

    public String getUa_type3_wrong() {
        return ua_type3_wrong;
    }

    public void setUa_type3_right_today(String ua_type3_right_today) {
        this.ua_type3_right_today = ua_type3_right_today;
    }

    public String getUa_type3_right_today() {
        return ua_type3_right_today;
    }

    public void setUa_type3_wrong_today(String ua_type3_wrong_today) {
        this.ua_type3_wrong_today = ua_type3_wrong_today;
    }

    public String getUa_type3_wrong_today() {
        return ua_type3_wrong_today;
    }

    public void setUa_type4(String ua_type4) {
        this.ua_type4 = ua_type4;
    }

    public String getUa_type4() {
        return ua_type4;
    }

    public void setUa_type4_set(String ua_type4_set) {
        this.ua_type4_set = ua_type4_set;
    }

    public String getUa_type4_set() {
        return ua_type4_set;
    }

    public void setUa_type4_right(String ua_type4_right) {
        this.ua_type4_right = ua_type4_right;
    }

    public String getUa_type4_right() {
        return ua_type4_right;
    }

    public void setUa_type4_wrong(String ua_type4_wrong) {
        this.ua_type4_wrong = ua_type4_wrong;
    }

    public String getUa_type4_wrong() {
        return ua_type4_wrong;
    }

    public void setUa_type4_right_today(String ua_type4_right_today) {
        this.ua_type4_right_today = ua_type4_right_today;
    }

    public String getUa_type4_right_today() {
        return ua_type4_right_today;
    }

    public void setUa_type4_wrong_today(String ua_type4_wrong_today) {
        this.ua_type4_wrong_today = ua_type4_wrong_today;
    }

    public String getUa_type4_wrong_today() {
        return ua_type4_wrong_today;
    }

    public void setUa_type5(String ua_type5) {
        this.ua_type5 = ua_type5;
    }

    public String getUa_type5() {
        return ua_type5;
    }

    public void setUa_type5_set(String ua_type5_set) {
        this.ua_type5_set = ua_type5_set;
    }

    public String getUa_type5_set() {
        return ua_type5_set;
    }

    public void setUa_type5_right(String ua_type5_right) {
        this.ua_type5_right = ua_type5_right;
    }

    public String getUa_type5_right() {
        return ua_type5_right;
    }

    public void setUa_type5_wrong(String ua_type5_wrong) {
        this.ua_type5_wrong = ua_type5_wrong;
    }

    public String getUa_type5_wrong() {
        return ua_type5_wrong;
    }

    public void setUa_type5_right_today(String ua_type5_right_today) {
        this.ua_type5_right_today = ua_type5_right_today;
    }

    public String getUa_type5_right_today() {
        return ua_type5_right_today;
    }

    public void setUa_type5_wrong_today(String ua_type5_wrong_today) {
        this.ua_type5_wrong_today = ua_type5_wrong_today;
    }

    public String getUa_type5_wrong_today() {
        return ua_type5_wrong_today;
    }

    public void setUa_type1_target(String ua_type1_target) {
        this.ua_type1_target = ua_type1_target;
    }

    public String getUa_type1_target() {
        return ua_type1_target;
    }

    public void setUa_type1_target_num(String ua_type1_target_num) {
        this.ua_type1_target_num = ua_type1_target_num;
    }

    public String getUa_type1_target_num() {
        return ua_type1_target_num;
    }

    public void setUa_type2_target(String ua_type2_target) {
        this.ua_type2_target = ua_type2_target;
    }

    public String getUa_type2_target() {
        return ua_type2_target;
    }

    public void setUa_type2_target_num(String ua_type2_target_num) {
        this.ua_type2_target_num = ua_type2_target_num;
    }

    public String getUa_type2_target_num() {
        return ua_type2_target_num;
    }

    public void setUa_type3_target(String ua_type3_target) {
        this.ua_type3_target = ua_type3_target;
    }

    public String getUa_type3_target() {
        return ua_type3_target;
    }

    public void setUa_type3_target_num(String ua_type3_target_num) {
        this.ua_type3_target_num = ua_type3_target_num;
    }

    public String getUa_type3_target_num() {
        return ua_type3_target_num;
    }

    public void setUa_type4_target(String ua_type4_target) {
        this.ua_type4_target = ua_type4_target;
    }

    public String getUa_type4_target() {
        return ua_type4_target;
    }

    public void setUa_type4_target_num(String ua_type4_target_num) {
        this.ua_type4_target_num = ua_type4_target_num;
    }

    public String getUa_type4_target_num() {
        return ua_type4_target_num;
    }

    public void setUa_type5_target(String ua_type5_target) {
        this.ua_type5_target = ua_type5_target;
    }

    public String getUa_type5_target() {
        return ua_type5_target;
    }

    public void setUa_type5_target_num(String ua_type5_target_num) {
        this.ua_type5_target_num = ua_type5_target_num;
    }

    public String getUa_type5_target_num() {
        return ua_type5_target_num;
    }

    public void setUa_sign_in_days(String ua_sign_in_days) {
        this.ua_sign_in_days = ua_sign_in_days;
    }

    public String getUa_sign_in_days() {
        return ua_sign_in_days;
    }

    public void setUa_sign_in_all_days(String ua_sign_in_all_days) {
        this.ua_sign_in_all_days = ua_sign_in_all_days;
    }

    public String getUa_sign_in_all_days() {
        return ua_sign_in_all_days;
    }

    public void setUa_last_sign_in_time(String ua_last_sign_in_time) {
        this.ua_last_sign_in_time = ua_last_sign_in_time;
    }

    public String getUa_last_sign_in_time() {
        return ua_last_sign_in_time;
    }

    public void setUa_left_question(String ua_left_question) {
        this.ua_left_question = ua_left_question;
    }

    public String getUa_left_question() {
        return ua_left_question;
    }

    public void setUa_invitenum(String ua_invitenum) {
        this.ua_invitenum = ua_invitenum;
    }

    public String getUa_invitenum() {
        return ua_invitenum;
    }

    public void setUa_id(String ua_id) {
        this.ua_id = ua_id;
    }

    public String getUa_id() {
        return ua_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setFollow_num(String follow_num) {
        this.follow_num = follow_num;
    }

    public String getFollow_num() {
        return follow_num;
    }

    public void setFollower_num(String follower_num) {
        this.follower_num = follower_num;
    }

    public String getFollower_num() {
        return follower_num;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setSee_answer_free_date(String see_answer_free_date) {
        this.see_answer_free_date = see_answer_free_date;
    }

    public String getSee_answer_free_date() {
        return see_answer_free_date;
    }

    public void setOtfTime(String otfTime) {
        this.otfTime = otfTime;
    }

    public String getOtfTime() {
        return otfTime;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setTs_last_login(String ts_last_login) {
        this.ts_last_login = ts_last_login;
    }

    public String getTs_last_login() {
        return ts_last_login;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getExp() {
        return exp;
    }

    public void setUa_type1_deal(String ua_type1_deal) {
        this.ua_type1_deal = ua_type1_deal;
    }

    public String getUa_type1_deal() {
        return ua_type1_deal;
    }

    public void setUa_type2_deal(String ua_type2_deal) {
        this.ua_type2_deal = ua_type2_deal;
    }

    public String getUa_type2_deal() {
        return ua_type2_deal;
    }

    public void setUa_type3_deal(String ua_type3_deal) {
        this.ua_type3_deal = ua_type3_deal;
    }

    public String getUa_type3_deal() {
        return ua_type3_deal;
    }

    public void setUa_type4_deal(String ua_type4_deal) {
        this.ua_type4_deal = ua_type4_deal;
    }

    public String getUa_type4_deal() {
        return ua_type4_deal;
    }

    public void setUa_type5_deal(String ua_type5_deal) {
        this.ua_type5_deal = ua_type5_deal;
    }

    public String getUa_type5_deal() {
        return ua_type5_deal;
    }

    /**
     * The abliltyJson spelling carries into both accessor names and into the property name that
     * JavaBeans-style tools derive. Any mapping key must use it exactly as spelled.
     */
    public void setAbliltyJson(String abliltyJson) {
        this.abliltyJson = abliltyJson;
    }

    public String getAbliltyJson() {
        return abliltyJson;
    }

    /**
     * The method name is singular while the field is abilityDates, so JavaBeans-style tools see a
     * property named abilityDate. The given list reference is stored as is, null included.
     */
    public void setAbilityDate(List<String> abilityDates) {
        this.abilityDates = abilityDates;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes dates changes this
     * object's state, and the result is null until setAbilityDate has run.
     */
    public List<String> getAbilityDate() {
        return abilityDates;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Here each getter comes before its setter, the reverse of the run above. The order has no
     * effect on behaviour.
     */
    public String getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(String isfollow) {
        this.isfollow = isfollow;
    }

    public String getIsfan() {
        return isfan;
    }

    public void setIsfan(String isfan) {
        this.isfan = isfan;
    }

    /**
     * Builds a bracketed list of name=value pairs. String concatenation prints a null field as the
     * word null, and the ability date list prints through its own toString: two entries appear as
     * [x, y].
     */
    @Override
    public String toString() {
        // Covers the fields from user_id through status in declaration order, with otfTime and
        // ipaddress skipped. A newly added field appears here only if it is concatenated in by
        // hand. The text includes phonenum, studyemail, birthday and other profile values exactly
        // as stored, so any log line built from it carries them too.
        return "SpecificUserInfo [user_id=" + user_id + ", finished=" + finished + ", gender=" + gender
                + ", gender_open=" + gender_open + ", birthday=" + birthday + ", birthday_open=" + birthday_open
                + ", city=" + city + ", citycode=" + citycode + ", city_open=" + city_open + ", vip_open=" + vip_open
                + ", logintime_open=" + logintime_open + ", primary_code=" + primary_code + ", primary_name="
                + primary_name + ", juniorhigh_code=" + juniorhigh_code + ", juniorhigh_name=" + juniorhigh_name
                + ", high_code=" + high_code + ", high_name=" + high_name + ", university_code=" + university_code
                + ", university_name=" + university_name + ", work=" + work + ", work_open=" + work_open
                + ", ability_open=" + ability_open + ", vistors=" + vistors + ", questions=" + questions
                + ", favorites=" + favorites + ", comments=" + comments + ", signature=" + signature + ", homepage="
                + homepage + ", weibo=" + weibo + ", self_introduction=" + self_introduction + ", phonenum=" + phonenum
                + ", getemail=" + getemail + ", getemailweek=" + getemailweek + ", studyemail=" + studyemail
                + ", issinapost=" + issinapost + ", changenamenum=" + changenamenum + ", achievement=" + achievement
                + ", praise=" + praise + ", p_id=" + p_id + ", ua_user_id=" + ua_user_id + ", ua_correct_num="
                + ua_correct_num + ", ua_wrong_num=" + ua_wrong_num + ", ua_seeans_num=" + ua_seeans_num
                + ", ua_type1=" + ua_type1 + ", ua_type1_set=" + ua_type1_set + ", ua_type1_right=" + ua_type1_right
                + ", ua_type1_wrong=" + ua_type1_wrong + ", ua_type1_right_today=" + ua_type1_right_today
                + ", ua_type1_wrong_today=" + ua_type1_wrong_today + ", ua_type2=" + ua_type2 + ", ua_type2_set="
                + ua_type2_set + ", ua_type2_right=" + ua_type2_right + ", ua_type2_wrong=" + ua_type2_wrong
                + ", ua_type2_right_today=" + ua_type2_right_today + ", ua_type2_wrong_today=" + ua_type2_wrong_today
                + ", ua_type3=" + ua_type3 + ", ua_type3_set=" + ua_type3_set + ", ua_type3_right=" + ua_type3_right
                + ", ua_type3_wrong=" + ua_type3_wrong + ", ua_type3_right_today=" + ua_type3_right_today
                + ", ua_type3_wrong_today=" + ua_type3_wrong_today + ", ua_type4=" + ua_type4 + ", ua_type4_set="
                + ua_type4_set + ", ua_type4_right=" + ua_type4_right + ", ua_type4_wrong=" + ua_type4_wrong
                + ", ua_type4_right_today=" + ua_type4_right_today + ", ua_type4_wrong_today=" + ua_type4_wrong_today
                + ", ua_type5=" + ua_type5 + ", ua_type5_set=" + ua_type5_set + ", ua_type5_right=" + ua_type5_right
                + ", ua_type5_wrong=" + ua_type5_wrong + ", ua_type5_right_today=" + ua_type5_right_today
                + ", ua_type5_wrong_today=" + ua_type5_wrong_today + ", ua_type1_target=" + ua_type1_target
                + ", ua_type1_target_num=" + ua_type1_target_num + ", ua_type2_target=" + ua_type2_target
                + ", ua_type2_target_num=" + ua_type2_target_num + ", ua_type3_target=" + ua_type3_target
                + ", ua_type3_target_num=" + ua_type3_target_num + ", ua_type4_target=" + ua_type4_target
                + ", ua_type4_target_num=" + ua_type4_target_num + ", ua_type5_target=" + ua_type5_target
                + ", ua_type5_target_num=" + ua_type5_target_num + ", ua_sign_in_days=" + ua_sign_in_days
                + ", ua_sign_in_all_days=" + ua_sign_in_all_days + ", ua_last_sign_in_time=" + ua_last_sign_in_time
                + ", ua_left_question=" + ua_left_question + ", ua_invitenum=" + ua_invitenum + ", ua_id=" + ua_id
                + ", username=" + username + ", image_id=" + image_id + ", follow_num=" + follow_num
                + ", follower_num=" + follower_num + ", type=" + type + ", see_answer_free_date="
                + see_answer_free_date + ", score=" + score + ", ts_last_login=" + ts_last_login + ", exp=" + exp
                + ", ua_type1_deal=" + ua_type1_deal + ", ua_type2_deal=" + ua_type2_deal + ", ua_type3_deal="
                + ua_type3_deal + ", ua_type4_deal=" + ua_type4_deal + ", ua_type5_deal=" + ua_type5_deal
                + ", abliltyJson=" + abliltyJson + ", abilityDates=" + abilityDates + ", status=" + status + "]";
    }

}
