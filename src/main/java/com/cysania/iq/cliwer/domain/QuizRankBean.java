/*
 * Describes one rank band of a quiz: a min and max point value, the rank, the quiz id it belongs
 * to and a user count, all held as unparsed strings behind plain accessors.
 */
package com.cysania.iq.cliwer.domain;

public class QuizRankBean {
    private String qr_id;
    /**
     * The bounds are text, so comparing them as strings misorders values ("90" is greater than
     * "100"). Parse both bounds and the score before testing whether the score lies between them;
     * whether the bounds are inclusive is not defined here.
     */
    private String qr_min_point;
    private String qr_max_point;
    private String qr_quiz_id;
    private String qr_rank;
    private String qr_user_num;

    public String getQr_id() {
        return qr_id;
    }

    public void setQr_id(String qr_id) {
        this.qr_id = qr_id;
    }

    public String getQr_min_point() {
        return qr_min_point;
    }

    public void setQr_min_point(String qr_min_point) {
        this.qr_min_point = qr_min_point;
    }

    public String getQr_max_point() {
        return qr_max_point;
    }

    public void setQr_max_point(String qr_max_point) {
        this.qr_max_point = qr_max_point;
    }

    public String getQr_quiz_id() {
        return qr_quiz_id;
    }

    public void setQr_quiz_id(String qr_quiz_id) {
        this.qr_quiz_id = qr_quiz_id;
    }

    public String getQr_rank() {
        return qr_rank;
    }

    public void setQr_rank(String qr_rank) {
        this.qr_rank = qr_rank;
    }

    public String getQr_user_num() {
        return qr_user_num;
    }

    public void setQr_user_num(String qr_user_num) {
        this.qr_user_num = qr_user_num;
    }
}
