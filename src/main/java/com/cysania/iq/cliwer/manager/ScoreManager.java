package com.cysania.iq.cliwer.manager;

import com.cysania.iq.cliwer.global.GlobalConstants;

/**
 * Keeps the score shown on the screens in step with what the server charged or paid: every
 * loaded copy of the signed-in user (login, profile and card) gets the same change.
 */
public class ScoreManager {

    public static void addScore(int score) {
        change(score);
    }

    public static void subScore(int score) {
        change(-score);
    }

    /** The user's score as text, or null before the user is loaded. */
    public static String getScore() {
        if (GlobalConstants.mLoginUserInfo != null) {
            return GlobalConstants.mLoginUserInfo.getScore();
        }
        if (GlobalConstants.mSpecificUserInfo != null) {
            return GlobalConstants.mSpecificUserInfo.getScore();
        }
        return GlobalConstants.mCurrentUserInfo == null ? null : GlobalConstants.mCurrentUserInfo.getScore();
    }

    private static void change(int delta) {
        if (GlobalConstants.mLoginUserInfo != null) {
            GlobalConstants.mLoginUserInfo.setScore(plus(GlobalConstants.mLoginUserInfo.getScore(), delta));
        }
        if (GlobalConstants.mSpecificUserInfo != null) {
            GlobalConstants.mSpecificUserInfo.setScore(plus(GlobalConstants.mSpecificUserInfo.getScore(), delta));
        }
        if (GlobalConstants.mCurrentUserInfo != null) {
            GlobalConstants.mCurrentUserInfo.setScore(plus(GlobalConstants.mCurrentUserInfo.getScore(), delta));
        }
    }

    /** A score that is not a number is left as it is. */
    private static String plus(String score, int delta) {
        try {
            return String.valueOf(Integer.parseInt(score.trim()) + delta);
        } catch (RuntimeException e) {
            return score;
        }
    }
}
