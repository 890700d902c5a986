/*
 * Carries one quiz entry as plain string values (id, title, description, level, score, tag,
 * timing, counts and an answer-display flag) through simple setters and getters. Nothing is parsed
 * or checked; QuizRoot collects these entries in its list.
 */
package com.cysania.iq.cliwer.domain;

public class Quiz {

    private String q_description;
    private String q_finish_time;
    private String q_id;
    private String q_level;
    private String q_pic;
    private String q_publish_time;
    /**
     * q_question_num and question_num are two separate fields; the class keeps no link between
     * them, so a caller must set the one it later reads.
     */
    private String q_question_num;
    /**
     * Kept as text; parse it before doing arithmetic, since "95" sorts after "100" as a string.
     */
    private String q_score;
    private String q_tag;
    private String q_title;
    private String q_type;
    private String q_user_num;
    private String question_num;
    /**
     * A string flag with no boolean conversion; callers decide what text counts as showing the
     * answer, and null means it was never set.
     */
    private String show_answer;

    public void setQ_description(String q_description){
        this.q_description = q_description;
    }
    public String getQ_description(){
        return this.q_description;
    }
    public void setQ_finish_time(String q_finish_time){
        this.q_finish_time = q_finish_time;
    }
    public String getQ_finish_time(){
        return this.q_finish_time;
    }
    /**
     * Stores the id unchanged as text, so leading zeros or non-numeric ids are kept.
     */
    public void setQ_id(String q_id){
        this.q_id = q_id;
    }
    public String getQ_id(){
        return this.q_id;
    }
    public void setQ_level(String q_level){
        this.q_level = q_level;
    }
    public String getQ_level(){
        return this.q_level;
    }
    public void setQ_pic(String q_pic){
        this.q_pic = q_pic;
    }
    public String getQ_pic(){
        return this.q_pic;
    }
    public void setQ_publish_time(String q_publish_time){
        this.q_publish_time = q_publish_time;
    }
    public String getQ_publish_time(){
        return this.q_publish_time;
    }
    public void setQ_question_num(String q_question_num){
        this.q_question_num = q_question_num;
    }
    public String getQ_question_num(){
        return this.q_question_num;
    }
    public void setQ_score(String q_score){
        this.q_score = q_score;
    }
    public String getQ_score(){
        return this.q_score;
    }
    public void setQ_tag(String q_tag){
        this.q_tag = q_tag;
    }
    public String getQ_tag(){
        return this.q_tag;
    }
    public void setQ_title(String q_title){
        this.q_title = q_title;
    }
    public String getQ_title(){
        return this.q_title;
    }
    public void setQ_type(String q_type){
        this.q_type = q_type;
    }
    public String getQ_type(){
        return this.q_type;
    }
    public void setQ_user_num(String q_user_num){
        this.q_user_num = q_user_num;
    }
    public String getQ_user_num(){
        return this.q_user_num;
    }
    public void setQuestion_num(String question_num){
        this.question_num = question_num;
    }
    public String getQuestion_num(){
        return this.question_num;
    }
    public void setShow_answer(String show_answer){
        this.show_answer = show_answer;
    }
    public String getShow_answer(){
        return this.show_answer;
    }

}
