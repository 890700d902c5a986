/*
 * Builds the app's AlertDialogs: confirmations, text and choice forms, share menus, and update and
 * payment prompts. Most message dialogs go through ask, which renders the title and message as
 * HTML and wraps each callback with click. The input method builds the form dialogs and keeps them
 * open until its OnInput returns true. Screen-specific dialogs take the concrete activity and call
 * its methods when a button is pressed. The join-group, share-reward and album or user report
 * requests are sent from here through AllRequestUtils. No state is kept between calls.
 */
package com.cysania.iq.cliwer.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.AgreeOrCancel;
import com.cysania.current.interfaces.OnChoice;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnOTFPayCancel;
import com.cysania.current.interfaces.OnOTFPayOk;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.activities.AlbumListActivity;
import com.cysania.iq.cliwer.activities.AnswerQuestionActivity;
import com.cysania.iq.cliwer.activities.AnswerQuizActivity;
import com.cysania.iq.cliwer.activities.BuyCoinActivity;
import com.cysania.iq.cliwer.activities.BuyVIPActivity;
import com.cysania.iq.cliwer.activities.CheckQuesActivity;
import com.cysania.iq.cliwer.activities.CheckinActivity;
import com.cysania.iq.cliwer.activities.CommentActivity;
import com.cysania.iq.cliwer.activities.ContactsActivity;
import com.cysania.iq.cliwer.activities.ContactsNoSortActivity;
import com.cysania.iq.cliwer.activities.InviteAnsQuesActivity;
import com.cysania.iq.cliwer.activities.LoginActivity;
import com.cysania.iq.cliwer.activities.OtherUserInfoActivity;
import com.cysania.iq.cliwer.activities.ProvideQuesActivity;
import com.cysania.iq.cliwer.activities.QuestionDiscussActivity;
import com.cysania.iq.cliwer.activities.QuizResultActivity;
import com.cysania.iq.cliwer.activities.RemainActivity;
import com.cysania.iq.cliwer.activities.TopicContentActivity;
import com.cysania.iq.cliwer.activities.TopicsInGroupActivity;
import com.cysania.iq.cliwer.activities.WebViewActivity;
import com.cysania.iq.cliwer.activities.WrongQuestionActivity;
import com.cysania.iq.cliwer.domain.QuestionInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.CancelEdit;
import com.cysania.iq.cliwer.interfaces.CancelOperation;
import com.cysania.iq.cliwer.interfaces.ComfirmEdit;
import com.cysania.iq.cliwer.interfaces.ComfirmOperation;
import com.cysania.iq.cliwer.interfaces.ReLoad;
import com.cysania.iq.cliwer.interfaces.Recovery;
import com.cysania.iq.cliwer.utils.HtmlUtils;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * The app's dialogs. A dialog only asks: what the answer does is done by the caller's callback or
 * by the host screen's own methods, and anything paid is charged by the server, never here.
 */
public class DialogManager {

    /**
     * Server keys for the group categories, indexed by the row picked from
     * R.array.dlg_group_categories, so that array must list its rows in this same order and have
     * at most five of them.
     */
    private static final String[] GROUP_CATEGORIES = {"yizhi", "keji", "renwen", "yule", "xuexi"};

    /**
     * Receives the 1-based number picked in showQuesIndexDialog.
     */
    public interface QuesIndexSelectorListener {
        void selected(int position);
    }

    /** The OK button of {@link #input}: returns true when the dialog may close. */
    public interface OnInput {
        /**
         * choice is the index of the picked item, or -1 when no item has been tapped; first and
         * second are the field texts, already trimmed.
         */
        boolean done(AlertDialog dialog, int choice, String first, String second);
    }

    /**
     * Uses the default cancel and OK labels through confirm; msg and msg2 become separate lines,
     * and an empty one is skipped.
     */
    public static void commonDialog(Context ctx, String title, String msg, String msg2, ComfirmOperation ok, CancelOperation cancel) {
        confirm(ctx, title, lines(msg, msg2), ok, cancel);
    }

    /** cancelText labels the left button (cancel), okText the right one (ok); an empty text hides its button. */
    public static void commonDialog(Context ctx, String title, String msg, String msg2, String cancelText, String okText,
                                    ComfirmOperation ok, CancelOperation cancel) {
        // The back key closes this dialog, but a touch outside does not.
        ask(ctx, title, lines(msg, msg2), cancelText, okText, ok, cancel, true, false);
    }

    /** As the 8-argument form; cancelable allows the back key, outside closes on a touch outside. */
    public static void commonDialog(Context ctx, String title, String msg, String msg2, boolean cancelable, String cancelText,
                                    String okText, ComfirmOperation ok, CancelOperation cancel, boolean outside) {
        ask(ctx, title, lines(msg, msg2), cancelText, okText, ok, cancel, cancelable, outside);
    }

    public static void commonDialogOneButton(Context ctx, String title, String msg, String msg2, boolean cancelable, String okText,
                                             ComfirmOperation ok) {
        // A null cancel text hides the negative button, so only the OK button remains.
        ask(ctx, title, lines(msg, msg2), null, okText, ok, null, cancelable, false);
    }

    public static void reLoad(Activity act, ReLoad reLoad, Recovery recovery) {
        // Neither the back key nor an outside touch closes this dialog, so the user must pick:
        // Retry runs reLoad.doAgain and Cancel runs recovery.doRecovery.
        ask(act, act.getString(R.string.dlg_load_fail), act.getString(R.string.dlg_reload_msg), act.getString(R.string.dlg_cancel),
                act.getString(R.string.dlg_retry), reLoad, recovery, false, false);
    }

    /** First-run agreement with links to the agreement and privacy pages; it only reports the choice. */
    public static void showAgreement(final Activity act, final AgreeOrCancel callback) {
        String agreement = act.getString(R.string.dlg_user_agreement);
        String privacy = act.getString(R.string.dlg_privacy);
        // The two link labels are inserted into the formatted message first, so link can then find
        // where each label sits in the final text.
        SpannableString text = new SpannableString(act.getString(R.string.dlg_agreement_msg, agreement, privacy));
        // If a label's text appears more than once, only its first occurrence becomes clickable.
        link(act, text, agreement, "/useragreement.html");
        link(act, text, privacy, "/privacy.html");
        TextView tv = new TextView(act);
        int p = UIUtils.dip2px(20);
        tv.setPadding(p, p, p, 0);
        tv.setText(text);
        // LinkMovementMethod lets the ClickableSpans receive taps; without it the links are shown
        // but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button agrees. Because setCancelable(false) is set, the
                // negative button is the only other way out, and it reports cancel.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    callback.agree();
                } else {
                    callback.cancel();
                }
            }
        };
        new AlertDialog.Builder(act).setTitle(R.string.dlg_agreement_title).setView(tv).setCancelable(false)
                .setPositiveButton(R.string.dlg_agree, l).setNegativeButton(R.string.dlg_disagree, l).show();
    }

    /** E-mail and captcha; the host sends the mail and closes the dialog on success. */
    public static void showForgetPwd(final LoginActivity act) {
        // The first field holds the e-mail and the second the captcha; max 0 means the first field
        // has no length limit.
        AlertDialog d = input(act, act.getString(R.string.dlg_forget_title), null, null, null, act.getString(R.string.dlg_email_hint),
                false, 0, act.getString(R.string.dlg_captcha_hint), new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String email, String captcha) {
                        // The fields arrive trimmed from input, so an entry made only of spaces
                        // counts as empty.
                        if (email.isEmpty() || captcha.isEmpty()) {
                            UIUtils.showToast(act.getString(R.string.dlg_fill_all));
                        } else {
                            act.sendEmail(email, captcha, dialog);
                        }
                        // Returning false keeps the dialog open here; closing it is left to
                        // sendEmail, which is given the dialog.
                        return false;
                    }
                }, null);
        // captchaView makes the image visible. The first picture is fetched at once, and each tap
        // on the image fetches a new one.
        final ImageView iv = captchaView(d);
        act.getCaptcha(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.getCaptcha(iv);
            }
        });
    }

    /** Captcha before a question is submitted; the host submits with the typed text. */
    public static void showProvidQues(final ProvideQuesActivity act) {
        // The title reuses the captcha hint, and the first field is hidden because firstHint is
        // null.
        AlertDialog d = input(act, act.getString(R.string.dlg_captcha_hint), null, null, null, null, false, 0,
                act.getString(R.string.dlg_captcha_hint), new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String first, String captcha) {
                        if (captcha.isEmpty()) {
                            UIUtils.showToast(act.getString(R.string.dlg_captcha_hint));
                            return false;
                        }
                        act.setCaptchSubmit(captcha);
                        return true;
                    }
                }, null);
        final ImageView iv = captchaView(d);
        // The host receives both the image and the captcha field on every fetch.
        final EditText et = (EditText) d.findViewById(R.id.et_dlg_second);
        act.getCaptcha(iv, et);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.getCaptcha(iv, et);
            }
        });
    }

    /** The five actions in the order sina, weixin, qzone, qq, weixin circle; type and id name what a share earns a reward for. */
    public static void showShareQuestion(Activity act, ShareAction sina, ShareAction weixin, ShareAction qzone, ShareAction qq,
                                         ShareAction circle, String type, String id) {
        // Row i of R.array.dlg_share_items shares actions[i] to media[i], so the array's row order
        // must match these two arrays.
        share(act, R.array.dlg_share_items, new ShareAction[]{sina, weixin, qzone, qq, circle}, new SHARE_MEDIA[]{SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN_CIRCLE}, type, id, null);
    }

    /** As showShareQuestion, plus inviting users to answer question qId. */
    public static void showShareQuestionAndInviteAnsQues(String qId, Activity act, ShareAction sina, ShareAction qq, ShareAction qzone,
                                                         ShareAction weixin, ShareAction circle, String type, String id) {
        // These arrays use a different platform order from showShareQuestion.
        // R.array.dlg_share_invite_items must list its rows in this order, with the invite row
        // after the five, because share sends any index past the arrays to InviteAnsQuesActivity.
        share(act, R.array.dlg_share_invite_items, new ShareAction[]{sina, qq, qzone, weixin, circle}, new SHARE_MEDIA[]{SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE}, type, id, qId);
    }

    /** Today's and tomorrow's sign-in reward; "go" opens the sign-in calendar with the user's score. */
    public static void showCheckInDialog(final Activity act, String today, String tomorrow, String days) {
        // The message has three lines: the streak in days, today's reward and tomorrow's reward.
        // The "later" button has no callback and only closes.
        ask(act, act.getString(R.string.dlg_checkin_title), lines(act.getString(R.string.dlg_checkin_days, days),
                act.getString(R.string.dlg_checkin_today, today), act.getString(R.string.dlg_checkin_tomorrow, tomorrow)),
                act.getString(R.string.dlg_later), act.getString(R.string.dlg_checkin_go), new Runnable() {
                    @Override
                    public void run() {
                        String score = ScoreManager.getScore();
                        Intent intent = new Intent(act, CheckinActivity.class);
                        // An empty or null score is sent as "0", so the extra is never empty.
                        intent.putExtra("score", TextUtils.isEmpty(score) ? "0" : score);
                        act.startActivity(intent);
                    }
                }, null, true, false);
    }

    /** A newer version: update opens the download link, ignore stores true under the version (read by MainActivity). */
    public static void showUpdata(final Activity act, String info, final String ver, final String url) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive button opens url in whatever app handles ACTION_VIEW, the neutral
                // button records the ignore, and the negative button does nothing.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                    // The key is the version string itself, so ignoring one version does not
                    // silence a later one.
                    SharedPreUtils.putBoolean(ver, true);
                }
            }
        };
        new AlertDialog.Builder(act).setTitle(act.getString(R.string.dlg_update_title, ver)).setMessage(Html.fromHtml(info))
                .setPositiveButton(R.string.dlg_update_now, l).setNeutralButton(R.string.dlg_update_ignore, l)
                .setNegativeButton(R.string.dlg_later, l).show();
    }

    public static void showOtfIndex(Activity act) {
        // There is no cancel button; the back key or a touch outside also closes this dialog.
        ask(act, act.getString(R.string.dlg_otf_index_title), act.getString(R.string.dlg_otf_index_msg), null,
                act.getString(R.string.dlg_ok), null, null, true, true);
    }

    /** Pay for the OTF test with a challenge card (offered when the user has one) or with score; the host pays. */
    public static void showOTFTestPay(Activity act, String card, String myScore, String scorepay, final OnOTFPayOk ok,
                                      final OnOTFPayCancel cancel) {
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog cannot be cancelled, so a button always answers: the negative button
                // cancels, the positive pays with "card", and the neutral pays with "score".
                if (which == DialogInterface.BUTTON_NEGATIVE) {
                    cancel.cancal("");
                } else {
                    ok.pay(which == DialogInterface.BUTTON_POSITIVE ? "card" : "score");
                }
            }
        };
        AlertDialog.Builder b = new AlertDialog.Builder(act).setTitle(R.string.dlg_otf_pay_title).setCancelable(false)
                .setMessage(Html.fromHtml(lines(act.getString(R.string.dlg_otf_pay_msg, scorepay),
                        act.getString(R.string.dlg_otf_pay_have, card, myScore))))
                .setNeutralButton(R.string.dlg_otf_pay_score, l).setNegativeButton(R.string.dlg_cancel, l);
        // num returns -1 for a card count that is not a number, so the card button appears only
        // when the parsed count is above zero; for example "2" shows it, while "0" or "" hides it.
        if (num(card) > 0) {
            b.setPositiveButton(R.string.dlg_otf_pay_card, l);
        }
        b.show();
    }

    public static void showConfirmSubmitDialog(final AnswerQuestionActivity act, final String answer) {
        // answer is HTML-escaped because ask renders the message as HTML, so a character such as <
        // in a typed answer is shown as typed.
        confirm(act, act.getString(R.string.dlg_submit_title), act.getString(R.string.dlg_submit_msg, TextUtils.htmlEncode(answer)),
                new Runnable() {
                    @Override
                    public void run() {
                        act.submitAnswer(answer);
                    }
                }, null);
    }

    /** Stars 1-5, starting at the question's current rating. */
    public static void showRankQuestion(final AnswerQuestionActivity act, float rank) {
        final RatingBar bar = new RatingBar(act);
        bar.setNumStars(5);
        // A step size of 1 limits the user's picks to whole stars.
        bar.setStepSize(1);
        bar.setRating(rank);
        FrameLayout box = new FrameLayout(act);
        // The bar is centred with WRAP_CONTENT inside a FrameLayout, so it keeps the natural width
        // of five stars instead of stretching to the dialog.
        box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        new AlertDialog.Builder(act).setTitle(R.string.dlg_rank_title).setView(box).setNegativeButton(R.string.dlg_cancel, null)
                .setPositiveButton(R.string.dlg_ok, click(new Runnable() {
                    @Override
                    public void run() {
                        // Only the OK button passes the rating on; Cancel has no listener.
                        act.rankQuestion(bar.getRating());
                    }
                })).show();
    }

    /** Reads score, exp and rightNum of the answer reply; next question only in chapter mode (isNormal). */
    public static void showAnswerSuccessDialog(final AnswerQuestionActivity act, JSONObject result, QuestionInfo info, String star,
                                               final boolean isNormal, boolean noScore) {
        // noScore selects a message without a score; otherwise the reply's score and exp fill in
        // the text.
        String msg = noScore ? act.getString(R.string.dlg_right_no_score)
                : act.getString(R.string.dlg_right_score, result.getString("score"), result.getString("exp"));
        String rightNum = result.getString("rightNum");
        // The right-count line is dropped when rightNum is missing. The negative button is Share
        // and the positive one is Next or OK; outside chapter mode the positive button only
        // closes.
        ask(act, act.getString(R.string.dlg_right_title), lines(msg, TextUtils.isEmpty(rightNum) ? null
                        : act.getString(R.string.dlg_right_num, rightNum)), act.getString(R.string.dlg_share),
                act.getString(isNormal ? R.string.dlg_next : R.string.dlg_ok), new Runnable() {
                    @Override
                    public void run() {
                        if (isNormal) {
                            act.nextQuestion(null);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        act.shareQuestion();
                    }
                }, true, false);
    }

    /** Reads score (the deduction) and myScore of the answer reply. */
    public static void showAnswerWrongDialog(final AnswerQuestionActivity act, JSONObject result, QuestionInfo info) {
        String score = result.getString("score");
        String myScore = result.getString("myScore");
        // A deduction that is missing or "0" is left out, and so is a missing myScore. If both are
        // left out the message is empty and ask sets no message.
        ask(act, act.getString(R.string.dlg_wrong_title), lines(TextUtils.isEmpty(score) || "0".equals(score) ? null
                        : act.getString(R.string.dlg_wrong_score, score), TextUtils.isEmpty(myScore) ? null
                        : act.getString(R.string.dlg_my_score, myScore)), act.getString(R.string.dlg_think),
                act.getString(R.string.dlg_next), new Runnable() {
                    @Override
                    public void run() {
                        act.nextQuestion(null);
                    }
                }, null, true, false);
    }

    /** The price is the reply's "score"; the host pays through the server. */
    public static void showBuyTipsDialog(final AnswerQuestionActivity act, JSONObject json) {
        // A missing or unparsable price makes num return -1, which Math.max clamps to 0; for
        // example "15" gives 15 and "abc" gives 0.
        final int pay = Math.max(0, num(json.getString("score")));
        confirm(act, act.getString(R.string.dlg_tips_title), act.getString(R.string.dlg_buy_tips_msg, String.valueOf(pay)), new Runnable() {
            @Override
            public void run() {
                act.payScoreForTips(pay);
            }
        }, null);
    }

    public static void showTipsContent(Activity act, String tips) {
        // ask renders tips as HTML.
        ask(act, act.getString(R.string.dlg_tips_title), tips, null, act.getString(R.string.dlg_ok), null, null, true, true);
    }

    /** Not enough score for tips (isTips) or for the answer; offers the coin shop. */
    public static void showNoMoreScore(Activity act, boolean isTips) {
        // There is no title; the positive button opens BuyCoinActivity and leaves the host open.
        ask(act, null, act.getString(isTips ? R.string.dlg_no_score_tips : R.string.dlg_no_score_ans), act.getString(R.string.dlg_cancel),
                act.getString(R.string.dlg_get_score), open(act, BuyCoinActivity.class), null, true, false);
    }

    /** Answer and analysis with the analysis picture, praise (type 1) and the keng vote of the host. */
    public static void showQuesAnalysis(final AnswerQuestionActivity act, QuestionInfo info, String answer, String explanation) {
        // A null explanation becomes an empty string, so the HTML filter and handleAnalysisImg
        // always receive a string.
        String analysis = explanation == null ? "" : explanation;
        View v = View.inflate(act, R.layout.dlg_analysis, null);
        ((TextView) v.findViewById(R.id.tv_dlg_answer)).setText(Html.fromHtml(act.getString(R.string.dlg_answer) + answer));
        TextView tv = (TextView) v.findViewById(R.id.tv_dlg_explanation);
        tv.setText(Html.fromHtml(HtmlUtils.filterHtmlTagForQuesContent(analysis)));
        final ImageView iv = (ImageView) v.findViewById(R.id.iv_dlg_praise);
        final TextView praiseNum = (TextView) v.findViewById(R.id.tv_dlg_praise_num);
        praiseNum.setText(info.getPraise());
        // The value "1" in isPraise selects the pressed icon; any other value shows the plain one.
        iv.setImageResource("1".equals(info.getIsPraise()) ? R.drawable.icon_like_press : R.drawable.icon_like);
        // The host receives the praise views so it can update them later; handleAnalysisImg fills
        // the GIF view from the analysis text.
        act.setAnaDialogLogo(iv, praiseNum);
        act.handleAnalysisImg(analysis, (GifImageView) v.findViewById(R.id.giv_dlg_analysis), tv, iv, praiseNum);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Praise type 1 is passed for the analysis.
                act.praiseQuestion(iv, praiseNum, 1);
            }
        });
        v.findViewById(R.id.tv_dlg_keng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.KengQues();
            }
        });
        // The only button is OK, and it just closes the dialog.
        new AlertDialog.Builder(act).setTitle(R.string.dlg_analysis_title).setView(v).setPositiveButton(R.string.dlg_ok, null).show();
    }

    /** The price is the reply's "score" (0 without a reply); the host pays through the server. */
    public static void showBuyAnalysisDialog(final AnswerQuestionActivity act, JSONObject json, QuestionInfo info, boolean answered,
                                             boolean notPaid) {
        // json may be null here, giving 0; negative or unparsable scores also become 0, so the
        // price is never negative.
        final String pay = String.valueOf(Math.max(0, json == null ? 0 : num(json.getString("score"))));
        // lines drops the answered and not-paid notes when their flags are false.
        confirm(act, act.getString(R.string.dlg_analysis_title), lines(answered ? act.getString(R.string.dlg_answered) : null,
                notPaid ? act.getString(R.string.dlg_not_paid) : null, act.getString(R.string.dlg_buy_ans_msg, pay)), new Runnable() {
            @Override
            public void run() {
                act.payScoreForAnalysis(pay);
            }
        }, null);
    }

    public static void showBuyVipDialog(Activity act) {
        // The positive button opens BuyVIPActivity; cancel only closes.
        ask(act, act.getString(R.string.dlg_vip_title), act.getString(R.string.dlg_vip_msg), act.getString(R.string.dlg_cancel),
                act.getString(R.string.dlg_buy_vip), open(act, BuyVIPActivity.class), null, true, false);
    }

    /**
     * Comment menu: reply (hidden when the text is "null"), copy, then delete when a label is given,
     * else report. The host (discussion, topic or comment screen) does the work.
     */
    public static void showHandleComment(final Activity act, String reply, String copy, final String delete, final int pos) {
        List<String> items = new ArrayList<>();
        // The host passes the literal text "null" to leave out Reply, so the menu has two or three
        // rows.
        if (!"null".equals(reply)) {
            items.add(reply);
        }
        items.add(copy);
        items.add(delete != null ? delete : act.getString(R.string.dlg_report));
        // skip maps row indices onto fixed operation codes: 0 for reply, 1 for copy, and 2 for
        // delete or report. For example, without Reply skip is 1, so row 0 becomes copy (1) and
        // row 1 becomes op 2.
        final int skip = 3 - items.size();
        new AlertDialog.Builder(act).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int op = which + skip;
                // Without a delete label the last row is Report, and it opens the reason dialog
                // for the comment at pos whatever the host type.
                if (op == 2 && delete == null) {
                    showReportReasonDialog(act, pos);
                } else if (act instanceof QuestionDiscussActivity) {
                    QuestionDiscussActivity a = (QuestionDiscussActivity) act;
                    if (op == 0) {
                        a.replyComment(pos);
                    } else if (op == 1) {
                        a.getCopy(pos);
                    } else {
                        a.delecomment(pos);
                    }
                } else if (act instanceof CommentActivity) {
                    CommentActivity a = (CommentActivity) act;
                    if (op == 0) {
                        a.replyComment(pos);
                    } else if (op == 1) {
                        a.getCopy(pos);
                    } else {
                        a.delecomment(pos);
                    }
                } else if (act instanceof TopicContentActivity) {
                    TopicContentActivity a = (TopicContentActivity) act;
                    if (op == 0) {
                        a.replyComment(pos);
                    } else if (op == 1) {
                        a.getCopy(pos);
                    } else {
                        a.delecomment(pos);
                    }
                }
            }
        }).show();
    }

    /**
     * A reason type (1-based) and an optional text. pos -1 reports the topic, album or user shown;
     * otherwise the comment at pos.
     */
    public static void showReportReasonDialog(final Activity act, final int pos) {
        // The report types come from R.array.dlg_report_types; the first field holds the optional
        // reason text.
        input(act, act.getString(R.string.dlg_report_title), null, act.getResources().getStringArray(R.array.dlg_report_types), null,
                act.getString(R.string.dlg_reason_hint), false, 0, null, new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String reason, String second) {
                        // choice stays -1 until an item is tapped, so the dialog stays open and
                        // shows a toast until a type is chosen.
                        if (choice < 0) {
                            UIUtils.showToast(act.getString(R.string.dlg_choose_reason));
                            return false;
                        }
                        // Adding 1 makes the type 1-based; for example the first row sends 1.
                        report(act, pos, choice + 1, reason);
                        return true;
                    }
                }, null);
    }

    /** Sends the join request with the reason; a group screen then shows the new state ("1" member, "2" pending). */
    public static void showJoinGroupReason(final Activity act, final String gid) {
        input(act, act.getString(R.string.dlg_join_title), null, null, null, act.getString(R.string.dlg_join_hint), false, 0, null,
                new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String reason, String second) {
                        // A reason is required; an empty one keeps the dialog open.
                        if (reason.isEmpty()) {
                            UIUtils.showToast(act.getString(R.string.dlg_empty, act.getString(R.string.dlg_join_hint)));
                            return false;
                        }
                        // done returns true below, so the dialog closes while this request is
                        // still running, and its outcome is shown only as toasts.
                        AllRequestUtils.JoinOrExitGroup(gid, reason, new OnSuccess() {
                            @Override
                            public void result(JSONObject json, String raw) {
                                String status = json.getString("status");
                                String info = json.getString("info");
                                // A guest status asks for a login and changes nothing.
                                if ("guest".equals(status)) {
                                    UIUtils.showToast(act.getString(R.string.dlg_need_login));
                                    return;
                                }
                                // Success needs both the status "success" and an info of "1" or
                                // "2"; any other info is treated as a failure.
                                boolean ok = "success".equals(status) && ("1".equals(info) || "2".equals(info));
                                UIUtils.showToast(act.getString(!ok ? R.string.dlg_failed
                                        : "1".equals(info) ? R.string.dlg_join_ok : R.string.dlg_join_sent));
                                // Only TopicsInGroupActivity is told the new membership state;
                                // other hosts only see the toast.
                                if (ok && act instanceof TopicsInGroupActivity) {
                                    ((TopicsInGroupActivity) act).isGroupMember(info);
                                }
                            }
                        }, new OnFailure() {
                            @Override
                            public void error(int code, String msg) {
                                UIUtils.showToast(msg);
                            }
                        });
                        return true;
                    }
                }, null);
    }

    public static void showFeedBackTypeDialog(final WrongQuestionActivity act) {
        // The rows come from the host's feedBackTypes, and the 0-based row goes to adviceFeedBack
        // with an empty text.
        new AlertDialog.Builder(act).setTitle(R.string.dlg_feedback_title).setItems(act.feedBackTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                act.adviceFeedBack(which, "");
            }
        }).show();
    }

    /** One of the host's refusal types and an optional reason. */
    public static void showForbinReason(final CheckQuesActivity act) {
        // The refusal types come from the host; unlike the report dialog, choice stays 0-based
        // here.
        input(act, act.getString(R.string.dlg_forbin_title), null, act.forbinTypes, null, act.getString(R.string.dlg_reason_hint), false,
                0, null, new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String reason, String second) {
                        if (choice < 0) {
                            UIUtils.showToast(act.getString(R.string.dlg_choose_reason));
                            return false;
                        }
                        act.forbindQues(choice, reason);
                        return true;
                    }
                }, null);
    }

    /** One line of text: ok gets (new text, initial text). msg is an optional HTML notice, label names the field. */
    public static void EditDialog(final Activity act, String msg, final String text, final String label, String title, int max,
                                  final ComfirmEdit ok, CancelEdit cancel) {
        // text pre-fills the field, and a positive max caps its length.
        input(act, title, msg, null, text, label, false, max, null, new OnInput() {
            @Override
            public boolean done(AlertDialog dialog, int choice, String value, String second) {
                // Text that is empty after trimming is refused with a toast naming the field.
                if (value.isEmpty()) {
                    UIUtils.showToast(act.getString(R.string.dlg_empty, label));
                    return false;
                }
                // The starting text is handed back with the new one so the caller can compare
                // them.
                ok.getString(value, text);
                return true;
            }
        }, cancel);
    }

    /** Score to give (1 to max, at most left) and a message: ok gets (score, message). */
    public static void showEditDialog(final Activity act, final String max, final String left, CancelEdit cancel, final ComfirmEdit ok) {
        // The first field is numeric and takes the score; the second takes the message.
        input(act, act.getString(R.string.dlg_gift_title), act.getString(R.string.dlg_gift_msg, max, left), null, null,
                act.getString(R.string.dlg_gift_hint), true, 0, act.getString(R.string.dlg_message_hint), new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String score, String message) {
                        // The score must be a positive whole number within both max and left. For
                        // example, with max "50" and left "20", "30" fails, "20" passes and "0"
                        // fails. A limit that is not a number sets no bound.
                        if (!inRange(score, max) || !inRange(score, left)) {
                            UIUtils.showToast(act.getString(R.string.dlg_bad_number));
                            return false;
                        }
                        ok.getString(score, message);
                        return true;
                    }
                }, cancel);
    }

    /** Score to give to the group (at most the user's score) and a reason: ok gets (score, reason). */
    public static void groupDonateDialog(final Activity act, final String score, CancelEdit cancel, final ComfirmEdit ok) {
        input(act, act.getString(R.string.dlg_donate_title), act.getString(R.string.dlg_donate_msg, score), null, null,
                act.getString(R.string.dlg_donate_hint), true, 0, act.getString(R.string.dlg_donate_reason), new OnInput() {
                    @Override
                    public boolean done(AlertDialog dialog, int choice, String amount, String reason) {
                        // For example, with score "100", the amount "100" passes while "101" and
                        // "-5" fail.
                        if (!inRange(amount, score)) {
                            UIUtils.showToast(act.getString(R.string.dlg_bad_number));
                            return false;
                        }
                        ok.getString(amount, reason);
                        return true;
                    }
                }, cancel);
    }

    public static void showGroupCategory(Activity act, final OnChoice choice) {
        new AlertDialog.Builder(act).setTitle(R.string.dlg_group_category_title).setItems(R.array.dlg_group_categories,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes GROUP_CATEGORIES, so the caller gets the server key rather
                        // than the label shown.
                        choice.result(GROUP_CATEGORIES[which]);
                    }
                }).show();
    }

    /** Confirms forwarding the copied text to a contact; the contacts screen sends it. */
    public static void showIsTransmit(final Activity act, final String username, final String uid) {
        // The username is HTML-escaped because ask renders the message as HTML.
        confirm(act, act.getString(R.string.dlg_transmit_title), act.getString(R.string.dlg_transmit_msg, TextUtils.htmlEncode(username)),
                new Runnable() {
                    @Override
                    public void run() {
                        // Any other host does nothing on confirm.
                        if (act instanceof ContactsActivity) {
                            ((ContactsActivity) act).sendMessage(username, uid);
                        } else if (act instanceof ContactsNoSortActivity) {
                            ((ContactsNoSortActivity) act).sendMessage(username, uid);
                        }
                    }
                }, null);
    }

    public static void showClearRemain(final RemainActivity act) {
        confirm(act, act.getString(R.string.dlg_clear_title), act.getString(R.string.dlg_clear_msg), new Runnable() {
            @Override
            public void run() {
                act.clearRemain(0, true);
            }
        }, null);
    }

    /** One row per entry of list; the listener gets the 1-based number picked. */
    public static void showQuesIndexDialog(Activity act, int current, final QuesIndexSelectorListener listener, List<String> list) {
        // The rows are numbered labels from 1 to n, built only from the list's size; the list's
        // contents are not shown.
        String[] items = new String[list.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = act.getString(R.string.dlg_index_item, i + 1);
        }
        // current is 1-based, so current - 1 preselects its row; Math.max turns anything below 0
        // into -1, which means no preselection.
        new AlertDialog.Builder(act).setTitle(R.string.dlg_index_title).setSingleChoiceItems(items, Math.max(-1, current - 1),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap because this single-choice list has
                        // no OK button.
                        dialog.dismiss();
                        listener.selected(which + 1);
                    }
                }).show();
    }

    /** type 0: leave the quiz (back); type 1: a question failed to load, retry or leave. */
    public static void showConfirmExitQuizDialog(final AnswerQuizActivity act, int type) {
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                act.finish();
            }
        };
        // The load-failure dialog cannot be cancelled: Retry calls refreshQuiz and Exit finishes
        // the quiz.
        if (type == 1) {
            ask(act, null, act.getString(R.string.dlg_quiz_load_fail), act.getString(R.string.dlg_exit), act.getString(R.string.dlg_retry),
                    new Runnable() {
                        @Override
                        public void run() {
                            act.refreshQuiz();
                        }
                    }, exit, false, false);
        } else {
            // When leaving, Continue is the negative button and only closes, while Exit (positive)
            // finishes the activity.
            ask(act, null, act.getString(R.string.dlg_exit_quiz_msg), act.getString(R.string.dlg_continue), act.getString(R.string.dlg_exit),
                    exit, null, true, false);
        }
    }

    /** Seeing the quiz answers costs score; the host pays through the server. */
    public static void showBuyQuizAnsDialog(final QuizResultActivity act, String score) {
        confirm(act, null, act.getString(R.string.dlg_buy_quiz_ans_msg, score), new Runnable() {
            @Override
            public void run() {
                act.payScoreForSeeAns();
            }
        }, null);
    }

    /**
     * A dialog with an optional HTML notice, optional single-choice items, a first field (hidden when
     * firstHint is null) and a second one (hidden when secondHint is null). OK stays open until ok agrees.
     */
    public static AlertDialog input(Activity act, String title, String msg, String[] items, String first, String firstHint,
                                    boolean number, int max, String secondHint, final OnInput ok, Object cancel) {
        // The dlg_edit layout supplies the message, the two fields, the second-field container and
        // the captcha image used by captchaView.
        View v = View.inflate(act, R.layout.dlg_edit, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_dlg_msg);
        final EditText a = (EditText) v.findViewById(R.id.et_dlg_first);
        final EditText b = (EditText) v.findViewById(R.id.et_dlg_second);
        if (TextUtils.isEmpty(msg)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(Html.fromHtml(msg));
        }
        // A hidden field still hands its text to done, so callers that hide the first field get an
        // empty first string.
        if (firstHint == null) {
            a.setVisibility(View.GONE);
        }
        a.setHint(firstHint);
        a.setText(first);
        if (number) {
            a.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if (max > 0) {
            a.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        // Hiding the container ll_dlg_second hides the whole second row, not only its EditText.
        if (secondHint == null) {
            v.findViewById(R.id.ll_dlg_second).setVisibility(View.GONE);
        }
        b.setHint(secondHint);
        // A one-element array lets the anonymous listener update the picked index; -1 means
        // nothing has been picked yet.
        final int[] choice = {-1};
        // The positive listener is null here and is replaced after show, because a builder
        // listener closes the dialog on any click, while a View listener on the button can keep it
        // open.
        AlertDialog.Builder builder = new AlertDialog.Builder(act).setTitle(title).setView(v)
                .setPositiveButton(R.string.dlg_ok, null).setNegativeButton(R.string.dlg_cancel, click(cancel));
        if (items != null) {
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    choice[0] = which;
                }
            });
        }
        // getButton returns the button only once the dialog is shown, so show must come first.
        final AlertDialog d = builder.show();
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ok.done(d, choice[0], a.getText().toString().trim(), b.getText().toString().trim())) {
                    d.dismiss();
                }
            }
        });
        return d;
    }

    /** The "message + confirm + cancel" shape; ok and cancel are any of the app's callbacks or a Runnable. */
    private static void ask(Context ctx, String title, String msg, String cancelText, String okText, Object ok, Object cancel,
                            boolean cancelable, boolean outside) {
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setCancelable(cancelable);
        // An empty title or message means none. Both are parsed as HTML, so callers escape any
        // user text.
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(Html.fromHtml(title));
        }
        if (!TextUtils.isEmpty(msg)) {
            b.setMessage(Html.fromHtml(msg));
        }
        // A button is added only when its label is non-empty; a null callback still lets the
        // button close the dialog, because click then does nothing else.
        if (!TextUtils.isEmpty(okText)) {
            b.setPositiveButton(okText, click(ok));
        }
        if (!TextUtils.isEmpty(cancelText)) {
            b.setNegativeButton(cancelText, click(cancel));
        }
        // setCanceledOnTouchOutside is set on the created dialog because the builder has no such
        // option.
        AlertDialog d = b.create();
        d.setCanceledOnTouchOutside(outside);
        d.show();
    }

    private static void confirm(Context ctx, String title, String msg, Object ok, Object cancel) {
        // The back key closes the dialog, but a touch outside does not.
        ask(ctx, title, msg, ctx.getString(R.string.dlg_cancel), ctx.getString(R.string.dlg_ok), ok, cancel, true, false);
    }

    private static DialogInterface.OnClickListener click(final Object callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The types are tried in this order. An object that implements several of them
                // runs only the first match, and null or any other type does nothing beyond the
                // dialog closing.
                if (callback instanceof ComfirmOperation) {
                    ((ComfirmOperation) callback).doSomething();
                } else if (callback instanceof CancelOperation) {
                    ((CancelOperation) callback).doSomething();
                } else if (callback instanceof ReLoad) {
                    ((ReLoad) callback).doAgain();
                } else if (callback instanceof Recovery) {
                    ((Recovery) callback).doRecovery();
                } else if (callback instanceof CancelEdit) {
                    ((CancelEdit) callback).doSomeThing();
                } else if (callback instanceof Runnable) {
                    ((Runnable) callback).run();
                }
            }
        };
    }

    private static Runnable open(final Activity act, final Class<?> cls) {
        return new Runnable() {
            @Override
            public void run() {
                // false keeps the host open under the new screen.
                ActivityManager.StartActivity(act, cls, false);
            }
        };
    }

    /** The non-empty parts joined by HTML line breaks. */
    private static String lines(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                // A separator goes only before parts after the first one added; for example ("a",
                // "", "b") gives "a<br>b".
                sb.append(sb.length() > 0 ? "<br>" : "").append(part);
            }
        }
        return sb.toString();
    }

    /** A whole number, or -1. */
    private static int num(String s) {
        try {
            // Null input throws NullPointerException, which is a RuntimeException, so it also
            // gives -1, just as "12a" does.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** value is a positive number not above limit (any limit that is not a number sets none). */
    private static boolean inRange(String value, String limit) {
        int n = num(value);
        // For example, ("5","10") is true, ("0","10") is false, ("11","10") is false, and
        // ("5","x") is true because the limit sets no bound.
        return n > 0 && (num(limit) < 0 || n <= num(limit));
    }

    private static ImageView captchaView(AlertDialog d) {
        ImageView iv = (ImageView) d.findViewById(R.id.iv_dlg_captcha);
        // The image is made visible here; input leaves it as the layout sets it.
        iv.setVisibility(View.VISIBLE);
        return iv;
    }

    private static void link(final Activity act, SpannableString text, String word, final String page) {
        // start is the first occurrence of the word in the already formatted text.
        int start = text.toString().indexOf(word);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(act, WebViewActivity.class);
                // The page opens on SERVER_URL with iswebview=1 and the current night-mode flag as
                // 1 or 0.
                intent.putExtra("url", GlobalConstants.SERVER_URL + page + "?iswebview=1&isnight=" + (SharedPreUtils.getNightMode() ? "1" : "0"));
                act.startActivity(intent);
            }
        }, start, start + word.length(), 0);
    }

    private static void share(final Activity act, int items, final ShareAction[] actions, final SHARE_MEDIA[] media, final String type,
                              final String id, final String inviteQid) {
        // Tapping a row closes the list before the share or the invite screen starts.
        new AlertDialog.Builder(act).setTitle(R.string.dlg_share_title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows past the action array are the invite row, which only the invite items array
                // provides.
                if (which < actions.length) {
                    actions[which].setPlatform(media[which]).setCallback(shareListener(act, type, id)).share();
                } else {
                    InviteAnsQuesActivity.startActivity(act, inviteQid);
                }
            }
        }).show();
    }

    /** A share to qzone, weixin circle or sina earns a reward when type names what was shared. */
    private static UMShareListener shareListener(final Activity act, final String type, final String id) {
        // Only onResult may contact the server; onStart does nothing, and onError and onCancel
        // only show a toast.
        return new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // No reward is requested when type is blank, no user is logged in, or the share
                // went to QQ or weixin; the plain success toast is shown instead.
                if (type.trim().isEmpty() || GlobalConstants.mLoginUserInfo == null || platform == SHARE_MEDIA.QQ
                        || platform == SHARE_MEDIA.WEIXIN) {
                    UIUtils.showToast(act.getString(R.string.dlg_share_ok));
                    return;
                }
                // The request token is the MD5 of a fixed prefix followed by the user id.
                String token = Md5Utils.encode("SHARE_TOKEN_SALT" + GlobalConstants.mLoginUserInfo.getUser_id());
                AllRequestUtils.ShareReward(token, type, id, new OnSuccess() {
                    @Override
                    public void result(JSONObject json, String raw) {
                        // On success the reward score from the reply is shown; any other status,
                        // or a failed request, falls back to the plain share toast.
                        UIUtils.showToast("success".equals(json.getString("status"))
                                ? act.getString(R.string.dlg_share_reward, json.getString("score")) : act.getString(R.string.dlg_share_ok));
                    }
                }, new OnFailure() {
                    @Override
                    public void error(int code, String msg) {
                        UIUtils.showToast(act.getString(R.string.dlg_share_ok));
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                UIUtils.showToast(act.getString(R.string.dlg_share_fail));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                UIUtils.showToast(act.getString(R.string.dlg_share_cancel));
            }
        };
    }

    /** Topic, comment and discussion screens report themselves; an album or a user is reported here. */
    private static void report(final Activity act, int pos, int type, String text) {
        String id;
        String url;
        // Hosts that report themselves get pos -1 for the topic and other positions for comments;
        // returning here skips the request below.
        if (act instanceof TopicContentActivity) {
            if (pos == -1) {
                ((TopicContentActivity) act).reportTopic(type, text);
            } else {
                ((TopicContentActivity) act).reportComment(type, pos, text);
            }
            return;
        } else if (act instanceof CommentActivity) {
            ((CommentActivity) act).reportComment(type, pos, text);
            return;
        } else if (act instanceof QuestionDiscussActivity) {
            ((QuestionDiscussActivity) act).reportDiscuss(type, pos, text);
            return;
        } else if (act instanceof AlbumListActivity) {
            // Album and user hosts send the page URL and the id of the item being reported.
            id = ((AlbumListActivity) act).album_id;
            url = GlobalConstants.SERVER_URL + "/album/" + id;
        } else if (act instanceof OtherUserInfoActivity) {
            id = ((OtherUserInfoActivity) act).user_id;
            url = GlobalConstants.SERVER_URL + "/member/" + id;
        } else {
            // Any other host reports nothing.
            return;
        }
        // The request needs the reporter's id, so without a logged-in user a toast asks for a
        // login.
        if (GlobalConstants.mLoginUserInfo == null) {
            UIUtils.showToast(act.getString(R.string.dlg_need_login));
            return;
        }
        // type is sent as a string, and text may be empty.
        AllRequestUtils.report(GlobalConstants.mLoginUserInfo.getUser_id(), url, id, String.valueOf(type), text, new OnSuccess() {
            @Override
            public void result(JSONObject json, String raw) {
                UIUtils.showToast(act.getString("success".equals(json.getString("status")) ? R.string.dlg_report_ok : R.string.dlg_failed));
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }
}
