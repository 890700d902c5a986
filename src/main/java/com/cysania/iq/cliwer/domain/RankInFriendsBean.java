/*
 * Holds one user's entry in a ranking among friends: identity (user_id, username, image_id), score
 * and exp, correct and wrong answer counts, sign-in days, five ua_type values and an achievement
 * string. Every field is a String set and read through plain accessors, with no parsing or derived
 * values; RankInFriendsRoot collects these entries in its tops list.
 */
package com.cysania.iq.cliwer.domain;

public class RankInFriendsBean {

    private String achievement;
    /**
     * exp and score are text. Ranking by them needs numeric parsing, since sorting the strings
     * puts "900" above "1200".
     */
    private String exp;
    private String score;
    private String see_answer_free_date;
    private String type;
    /**
     * Correct and wrong counts are kept separately with no derived total or ratio. With
     * ua_correct_num "8" and ua_wrong_num "2", the caller parses both and computes 8 / (8 + 2)
     * itself, guarding against both counts being zero.
     */
    private String ua_correct_num;
    private String ua_sign_in_all_days;
    /**
     * Five numbered slots, ua_type1 through ua_type5, each independent; the class does not tie
     * them to a fixed list or check which ones are filled.
     */
    private String ua_type1;
    private String ua_type2;
    private String ua_type3;
    private String ua_type4;
    private String ua_type5;
    private String ua_wrong_num;
    private String user_id;
    private String username;


    /**
     * Declared apart from the other fields; like them it starts as null, so display code needs a
     * fallback when no image id was provided.
     */
    private String image_id;

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * The setters keep the argument as given, null included, and the last value set is what the
     * getters return.
     */
    public void setAchievement(String achievement){
        this.achievement = achievement;
    }
    public String getAchievement(){
        return this.achievement;
    }
    public void setExp(String exp){
        this.exp = exp;
    }
    public String getExp(){
        return this.exp;
    }
    public void setScore(String score){
        this.score = score;
    }
    public String getScore(){
        return this.score;
    }
    public void setSee_answer_free_date(String see_answer_free_date){
        this.see_answer_free_date = see_answer_free_date;
    }
    public String getSee_answer_free_date(){
        return this.see_answer_free_date;
    }
    public void setType(String type){
        this.type = type;
    }
    public String getType(){
        return this.type;
    }
    public void setUa_correct_num(String ua_correct_num){
        this.ua_correct_num = ua_correct_num;
    }
    public String getUa_correct_num(){
        return this.ua_correct_num;
    }
    public void setUa_sign_in_all_days(String ua_sign_in_all_days){
        this.ua_sign_in_all_days = ua_sign_in_all_days;
    }
    public String getUa_sign_in_all_days(){
        return this.ua_sign_in_all_days;
    }
    public void setUa_type1(String ua_type1){
        this.ua_type1 = ua_type1;
    }
    public String getUa_type1(){
        return this.ua_type1;
    }
    public void setUa_type2(String ua_type2){
        this.ua_type2 = ua_type2;
    }
    public String getUa_type2(){
        return this.ua_type2;
    }
    public void setUa_type3(String ua_type3){
        this.ua_type3 = ua_type3;
    }
    public String getUa_type3(){
        return this.ua_type3;
    }
    public void setUa_type4(String ua_type4){
        this.ua_type4 = ua_type4;
    }
    public String getUa_type4(){
        return this.ua_type4;
    }
    public void setUa_type5(String ua_type5){
        this.ua_type5 = ua_type5;
    }
    public String getUa_type5(){
        return this.ua_type5;
    }
    public void setUa_wrong_num(String ua_wrong_num){
        this.ua_wrong_num = ua_wrong_num;
    }
    public String getUa_wrong_num(){
        return this.ua_wrong_num;
    }
    public void setUser_id(String user_id){
        this.user_id = user_id;
    }
    public String getUser_id(){
        return this.user_id;
    }
    public void setUsername(String username){
        this.username = username;
    }
    public String getUsername(){
        return this.username;
    }

}
