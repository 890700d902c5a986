/*
 * Shows a monthly check-in calendar for the current user and lets them check in by tapping today's
 * cell. Setup finds the views, builds the request URL and fills the grid for the current month.
 * Data then comes first from a cache keyed by the MD5 of that URL plus the user id, then from the
 * server, and each successful parse binds a fresh adapter. The shown month lives only in the
 * year-month label text: the arrow handlers rewrite it, the month builder reads it to fill the day
 * array, and the adapter reads it again to date each cell. A tap on the cell tagged as today
 * submits the check-in, and the reply updates the counters and opens a reward popup.
 */
package com.cysania.iq.cliwer.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.SignStataInfo;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.Md5Utils;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CheckinActivity extends BaseActivity {
    /**
     * Preallocated buffers for five-row and six-row grids. month_day points at one of them, so the
     * adapter's cell count follows whichever one initMonthDay picked.
     */
    private int[] month_day35 = new int[35];
    /**
     * Current grid contents, one day number per cell in Monday-first order: trailing days of the
     * previous month, then the shown month's days, then leading days of the next month.
     */
    private int[] month_day = new int[35];
    private int[] month_day42 = new int[42];

    private DecimalFormat df;

    /**
     * Replaced in initViews by a signrecord URL over the begin/end range, and the cache key is
     * built from that replaced value.
     */
    private String url = GlobalConstants.SIGN_STATA_URL;
    private String begin = "0000-01-01";
    private String end = "9999-12-31";
    private SignStataInfo mSignStataInfo;
    private List<String> mSignDateList;
    /**
     * Today as yyyy-MM-dd, the same form as the entries in mSignDateList and the key built for
     * each cell.
     */
    private String nowDate;
    /**
     * Set when today's cell is tapped, so todayIsSign reports true even when no sign-date list was
     * loaded.
     */
    private boolean isFirst = false;
    private SignStataAdapter adapter;
    /**
     * Score from the intent extra "score". It is shown as is and is the base that the earned
     * amount is added to.
     */
    private String score;
    private Calendar calendar;
    private TextView tv_main_year_month;
    private GridView gv_main_date;
    private TextView tvCheckInDays;
    private TextView tvScore;
    private TextView tvTomorrowCoins;
    private PopupWindow rewardPopupWindow;
    private LinearLayout rootView;
    /**
     * Next-day reward shown in the popup. It is overwritten by the server's nextscore when the
     * record reply has no sign-in data.
     */
    private String nextDayReward = GlobalConstants.nextDayReward;

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_checkin);
        initViews(this);
    }

    @Override
    public void initData() {
        initDatas();
    }

    private void initDatas() {
        //1.取出缓存数据!String -- mSignStataInfo
        String result = CacheUtils.getCache(this, Md5Utils.encode(url + GlobalConstants.mCurrentUserId));
        L.v("读取本地数据---" + result);
        // Cached JSON is parsed first so known sign-ins show before the network reply arrives. The
        // key depends on url having been rebuilt in initViews.
        if (result != null) {
            //缓存有数据
            parseData(result);
        }
        // Requested even on a cache hit; parseCheckInfo skips reparsing when the reply matches the
        // cached text.
        getDataFromServer();
    }

    /**
     * 获取网络数据
     */

    private void getDataFromServer() {
        AllRequestUtils.signrecord(new OnSuccess() {
            @Override
            public void result(JSONObject data, String jsonString) {
                // The raw string is passed on, not the parsed object, because it is compared with
                // the cached text.
                parseCheckInfo(jsonString);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData(String result) {

        mSignStataInfo = JSONObject.parseObject(result, SignStataInfo.class);
        L.v(mSignStataInfo.toString());
        String status = mSignStataInfo.getStatus();
        // Only a "success" status loads the sign dates and rebinds. Any other status leaves the
        // previous list and views as they were.
        if ("success".equals(status)) {
            mSignDateList = mSignStataInfo.getSignDate();
            L.v("签到情况" + mSignDateList.toString());


            bindData();
        }
    }


    /**
     * Needs the views found in initViews. A new adapter is set each time, so the grid redraws
     * against the current month_day and mSignDateList.
     */
    protected void bindData() {
        //2.展示
        tvCheckInDays.setText(mSignStataInfo.getUa_sign_in_days());
        tvTomorrowCoins.setText(mSignStataInfo.getNextscore());
        tvScore.setText(score);
        adapter = new SignStataAdapter();
        gv_main_date.setAdapter(adapter);
    }

    private void initViews(Activity context) {
        // The range from year 0000 to 9999 asks for the whole sign history in one request.
        url = GlobalConstants.SERVER_URL + "/app/signrecord?p=1&begin=" + begin + "&end=" + end;
        score = this.getIntent().getStringExtra("score");
        // Two-digit pad used to build yyyy-MM-dd keys, so 5 becomes "05".
        df = new DecimalFormat("00");
        InitTitleViews.initTitle(context, context.getString(R.string.str_523));
        tv_main_year_month = (TextView) context.findViewById(R.id.tv_main_year_month);
        TextView tv_checkin_days_font = (TextView) context.findViewById(R.id.tv_checkin_days);
        ImageView iv_nextMonth = (ImageView) context.findViewById(R.id.iv_nextMonth);
        ImageView iv_preMonth = (ImageView) context.findViewById(R.id.iv_preMonth);
        gv_main_date = (GridView) context.findViewById(R.id.gv_main_date);
        rootView = (LinearLayout) context.findViewById(R.id.ll_root);
        tv_checkin_days_font.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Thin.ttf"));
        tvCheckInDays = (TextView) context.findViewById(R.id.tv_checkin_days);
        tvScore = (TextView) context.findViewById(R.id.tv_score);
        tvTomorrowCoins = (TextView) context.findViewById(R.id.tv_tomorrow_coins);

        // A transparent selector hides the default pressed highlight on grid cells.
        gv_main_date.setSelector(new ColorDrawable(0));

        //点击今天的日期进行签到
        gv_main_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no network the tap is ignored, so no check-in is drawn that cannot be
                // submitted.
                if (!UIUtils.isNetAvailable()) {
                    return;
                }
                // Only the cell the adapter tagged as today reacts; other cells carry no tag.
                if ("today".equals(view.getTag())) {
                    if (!todayIsSign(nowDate)) {
                        //用户今天还没有签到
                        //1.设置已经签到标识
                        isFirst = true;
                        // The tapped cell is looked up among the grid's child views by position
                        // and changed in place, without waiting for a redraw.
                        View childAt = gv_main_date.getChildAt(position);
                        if (childAt == null) {
                            return;
                        }
                        Intent intent = new Intent(CheckinActivity.this, DownStarActivity.class);

                        TextView tv_main_date = (TextView) childAt.findViewById(R.id.tv_main_date);
                        String str = tv_main_date.getText().toString();
                        tv_main_date.setBackgroundResource(R.drawable.icon_sign_received);
                        // Shows the day part of nowDate in place of the unsigned cell's blank
                        // text: "2024-05-07" gives "07".
                        String[] split = nowDate.split("-");
                        tv_main_date.setText(split[split.length - 1]);
                        // Adding today to the list keeps later redraws, such as after moving to
                        // another month and back, showing the day as received.
                        if (mSignDateList != null) {
                            mSignDateList.add(nowDate);
                        }

                        //上传签到信息
                        submitCheckIn();

                    }


                }
            }
        });


        iv_preMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.v("上一个月数据");
                // Label text has the form "yyyy-M", as set during setup, so splitting on "-" gives
                // the year and the month.
                String yearMonth = tv_main_year_month.getText().toString().trim();
                String[] ymSplit = yearMonth.split("-");
                Integer yearInt = Integer.valueOf(ymSplit[0]);
                Integer monthInt = Integer.valueOf(ymSplit[1]);
                L.v("yearInt：" + yearInt + ",monthInt:" + monthInt);
                // January wraps to December of the prior year, so "2024-1" becomes "2023-12".
                if (monthInt > 1) {
                    monthInt--;
                    String currentYearMonth = yearInt + "-" + monthInt;
                    tv_main_year_month.setText(currentYearMonth);
                    // initMonthDay must rebuild month_day before the adapter is notified, because
                    // getView reads that array.
                    initMonthDay();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    monthInt = 12;
                    yearInt--;
                    String currentYearMonth = yearInt + "-" + monthInt;
                    tv_main_year_month.setText(currentYearMonth);
                    initMonthDay();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });

        iv_nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.v("下一个月数据");
                String yearMonth = tv_main_year_month.getText().toString().trim();
                String[] ymSplit = yearMonth.split("-");
                Integer yearInt = Integer.valueOf(ymSplit[0]);
                Integer monthInt = Integer.valueOf(ymSplit[1]);
                L.v("yearInt：" + yearInt + ",monthInt:" + monthInt);
                // December wraps to January of the next year, so "2023-12" becomes "2024-1".
                if (monthInt < 12) {
                    monthInt++;
                    String currentYearMonth = yearInt + "-" + monthInt;
                    tv_main_year_month.setText(currentYearMonth);
                    initMonthDay();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    monthInt = 1;
                    yearInt++;
                    String currentYearMonth = yearInt + "-" + monthInt;
                    tv_main_year_month.setText(currentYearMonth);
                    initMonthDay();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        });


        calendar = Calendar.getInstance();
        Date date = calendar.getTime();

        // Formatting today gives nowDate. The month then loses any leading zero, so the label
        // reads like "2024-5", matching what the arrow handlers write.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(date);
        int i = format.lastIndexOf("-");
        nowDate = format;
        format.substring(0, i);
        String[] split = nowDate.split("-");
        String year = split[0];
        String month2 = split[1];
        String month;
        if (month2.startsWith("0")) {
            month = month2.substring(1);
        } else {
            month = month2;
        }
        String yearMonth = year.concat("-").concat(month);
        tv_main_year_month.setText(yearMonth);
        // The calendar field must be created before this call, because initMonthDay writes into
        // it.
        initMonthDay();
        tvCheckInDays.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 提交用户签到信息
     */
    protected void submitCheckIn() {
        // The tap handler has already drawn the cell as received and added today to the list
        // before this reply arrives. A failure only shows the server message.
        AllRequestUtils.signin("", new OnSuccess() {
            @Override
            public void result(JSONObject data, String jsonString) {
                parseSubmitCheckinInfo(jsonString);
            }
        }, new OnFailure() {
            @Override
            public void error(int code, String msg) {
                UIUtils.showToast(msg);
            }
        });
    }

    /**
     * 初始化月份数据
     */
    private void initMonthDay() {
        // Works from the label text, so the grid always holds the month the label shows.
        String yearMonth = tv_main_year_month.getText().toString().trim();
        String[] ymSplit = yearMonth.split("-");
        Integer yearInt = Integer.valueOf(ymSplit[0]);
        Integer monthInt = Integer.valueOf(ymSplit[1]);
        calendar.set(yearInt, monthInt - 1, 1);
        int i = 7;
        // DAY_OF_WEEK minus one gives 0 for Sunday through 6 for Saturday. Sunday is then moved to
        // 7, so weeks start on Monday and week - 1 counts the leading cells.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        L.v(monthInt + "月1日星期：" + week);
        if (week == 0) {
            //周日
            week = i;
        }
        int days = getDaysByYearMonth(yearInt, monthInt);
        L.v(monthInt + "月天数：" + days);
        // For January this asks for month 0, which the lenient Calendar treats as December of the
        // prior year, giving 31.
        int days2 = getDaysByYearMonth(yearInt, monthInt - 1);
        L.v((monthInt - 1) + "月天数：" + days2);
        //动态修改6行数据
        int weekMonth = week - 1;
        // A month starting on Wednesday gives week 3, so there are two leading cells; 2 + 31 days
        // is 33, which fits in 35 cells.
        int total = weekMonth + days;
        // More than 35 used cells needs a sixth row: a 31-day month starting on Saturday uses 5 +
        // 31 = 36.
        if (total > 35) {
            //6行
            month_day = month_day42;
        } else {
            month_day = month_day35;
        }
        // Writes the last weekMonth days of the previous month. With days2 at 31 and week at 3,
        // this writes 30 and 31.
        for (int i1 = 0; i1 < weekMonth; i1++) {
            //前一个月的数据
            month_day[i1] = (days2 - week) + 2 + i1;
        }
        for (int i1 = 0; i1 < days; i1++) {
            month_day[weekMonth + i1] = i1 + 1;
        }
        int n = 0;
        n += week - 1;
        n += days;
        L.v("已经填充了" + n + ",month_day.length:" + month_day.length);
        // Cells left after the leading and current days get 1, 2, and so on from the next month.
        // With 33 of 35 cells used, that writes 1 and 2.
        int left = month_day.length - n;
        L.v("left:" + left);
        if (left != 0) {
            for (int i1 = 0; i1 < left; i1++) {
                //填充下个月数据
                L.v("填充333月数据" + (month_day.length - left + i1));
                month_day[month_day.length - left + i1] = i1 + 1;
            }
        }
    }

    /**
     * Renders one cell per entry of month_day and inflates a fresh view each time, so the today
     * tag and colors never carry over from a recycled view.
     */
    private class SignStataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return month_day.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(CheckinActivity.this, R.layout.item_main_data, null);
            TextView tv_main_date = (TextView) view.findViewById(R.id.tv_main_date);
            tv_main_date.setText("" + month_day[position]);

            String yearMonth = tv_main_year_month.getText().toString().trim();
            String[] ymSplit = yearMonth.split("-");
            Integer yearInt = Integer.valueOf(ymSplit[0]);
            Integer monthInt = Integer.valueOf(ymSplit[1]);
            // monthInt becomes 0-based here to match Calendar. It may reach -1 or 12 below for
            // cells of the neighboring months.
            monthInt = monthInt - 1;
            boolean isCurrentMonth;
            isCurrentMonth = true;

            // A value above 20 in the first row can only be a trailing day of the previous month,
            // because the shown month's days there are 1 to 7.
            if (position < 7) {
                if (month_day[position] > 20) {
                    monthInt--;
                    isCurrentMonth = false;
                }
            }
            // Cells from index 28 on with a value below 10 belong to the next month. That fill never
            // exceeds 7, and current-month days at index 28 or later are at least 23.
            if (position >= 28) {
                if (month_day[position] < 10) {
                    monthInt++;
                    isCurrentMonth = false;
                }
            }
            // Adjusts the year for neighboring months. With the label "2024-1", cell 0 holding 31
            // gives monthInt -1, keyYear 2023, month "12" and the key "2023-12-31", which is
            // matched against the sign dates.
            int keyYear = yearInt + (monthInt < 0 ? -1 : (monthInt > 11 ? 1 : 0));
            String month = df.format((monthInt + 12) % 12 + 1);
            String day = df.format(month_day[position]);
            String dayTime = keyYear + "-" + month + "-" + day;
            L.v("dayTime:" + dayTime);
            if (todayIsSign(dayTime)) {
                tv_main_date.setBackgroundResource(R.drawable.icon_sign_received);
            }

            // The unadjusted year is passed with monthInt possibly -1 or 12; the lenient Calendar
            // rolls these into the neighboring year.
            boolean isWeekend = isWeekend(yearInt, monthInt, month_day[position]);

            //周末
            if (isWeekend) {
                if (isCurrentMonth) {
                    tv_main_date.setTextColor(getResources().getColor(R.color.text_sunday_red));
                }
            }

            // Rebuilds the cell's date as yyyy-MM-dd with padding so it can equal nowDate: the
            // label "2024-5" and day 7 give "2024-05-07".
            if (isCurrentMonth) {
                //3.变色!当前日期
                String[] ymSplit1 = yearMonth.split("-");
                String year = ymSplit1[0];
                String month2 = df.format(Integer.parseInt(ymSplit1[1]));
                String day2 = df.format(month_day[position]);
                String yearMonthDay = year.concat("-").concat(month2).concat("-").concat(day2);
                L.v("yearMonthDay:" + yearMonthDay + "--" + nowDate);
                if (nowDate.equals(yearMonthDay)) {
                    //标记当前日期
                    view.setTag("today");
                    // Unsigned today shows the coin icon with no number, and that is the cell the
                    // grid's click listener acts on.
                    if (!todayIsSign(nowDate)) {
                        tv_main_date.setText("");
                        tv_main_date.setBackgroundResource(R.drawable.icon_sign_signcoin);
                    } else {
                        tv_main_date.setBackgroundResource(R.drawable.icon_sign_received);
                    }
                }
            }

            // Days outside the shown month get a muted color that depends on night mode. Weekends
            // in the shown month keep the red set above, and other days get the normal text color.
            if (!isCurrentMonth) {
                //4.变色!非当前月日期
                if (SharedPreUtils.getNightMode()) {
                    tv_main_date.setTextColor(getResources().getColor(R.color.text_black_color_xx_night));
                } else {
                    tv_main_date.setTextColor(getResources().getColor(R.color.text_black_no_click));
                }
            } else {
                //5.变色!当前月日期
                if (isCurrentMonth && !isWeekend) {
                    if (!SharedPreUtils.getNightMode()) {
                        tv_main_date.setTextColor(getResources().getColor(R.color.text_black_middle_757575));
                    } else {
                        tv_main_date.setTextColor(getResources().getColor(R.color.white_night));
                    }
                }
            }
            return view;
        }

        /**
         * 是否为周末
         *
         * @param monthInt 从0开始的月份
         */
        private boolean isWeekend(int yearInt, int monthInt, int i) {
            // Writes into the shared calendar field. initMonthDay sets a full date on it each time
            // it runs, so this does not affect later month builds.
            calendar.set(yearInt, monthInt, i);
            int week = calendar.get(calendar.DAY_OF_WEEK) - 1;
            if (week == 0 || week == 6) {
                //周末
                return true;
            }
            return false;
        }
    }

    /**
     * 获得该年该月的天数
     */
    public static int getDaysByYearMonth(int year, int month) {

        // Setting day 1 and then rolling the date back by one wraps to the month's last day
        // without changing the month, so February 2024 gives 29.
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);
        a.roll(Calendar.DATE, -1);
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }

    /**
     * 用户今天是否已经签到
     *
     * @return 是否签到
     */
    private boolean todayIsSign(String today) {
        //1.获取签到数据
        if (mSignDateList == null) {
            // With no loaded list, the result is whether today was tapped on this screen.
            return isFirst;
        }
        return mSignDateList.contains(today);
    }

    public void showReward(String score) {
        if (isFinishing()) {
            return;
        }
        // Calling again while the popup is showing dismisses it instead of opening a second one.
        if (rewardPopupWindow != null && rewardPopupWindow.isShowing()) {
            rewardPopupWindow.dismiss();
        } else {
            View view = View.inflate(this, R.layout.check_reward, null);
            TextView tvTodayReward = (TextView) view.findViewById(R.id.tv_today_reward);
            TextView tvTomorrowReward = (TextView) view.findViewById(R.id.tv_tomorrow_reward);
            // The amount is wrapped in an HTML font tag, so only the amount shows in orange
            // between the two localized texts.
            tvTodayReward.setText(Html.fromHtml(getString(R.string.str_1062)+"<font color=\"#ff9d17\">" + score + "</font>"+  getString(R.string.str_1063)
            ));
            if (nextDayReward != null) {
                tvTomorrowReward.setText(Html.fromHtml(getString(R.string.str_1064) + "<font color=\"#ff9d17\">" + nextDayReward + "</font>"+  getString(R.string.str_1063)
                ));
            } else {
                tvTomorrowReward.setText("");
            }
            // Full-screen and focusable, so taps anywhere and the back key reach the popup's view,
            // and both dismiss it.
            rewardPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rewardPopupWindow.setFocusable(true);
            rewardPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardPopupWindow.dismiss();
                }
            });
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        rewardPopupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // Anchored to the root layout and centered on screen.
            rewardPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    private void parseCheckInfo(String result) {
        L.v("----getDataFromServer----" + result);
        JSONObject jsonObject = null;
        // A reply that does not parse as JSON starts another request.
        try {
            jsonObject = JSONObject.parseObject(result);
        } catch (Exception e) {
            getDataFromServer();
            return;
        }
        // Any "false" anywhere in the raw reply is treated as no sign-in record: days show 0 and
        // the next-day reward comes from nextscore.
        if (result.contains("false")) {
            tvCheckInDays.setText("0");
            tvTomorrowCoins.setText(jsonObject.getString("nextscore"));
            nextDayReward = jsonObject.getString("nextscore");
            tvScore.setText(score);
            adapter = new SignStataAdapter();
            gv_main_date.setAdapter(adapter);

        } else {
            L.v(result);
            String json = result;
            String s = CacheUtils.getCache(CheckinActivity.this, Md5Utils.encode(url + GlobalConstants.mCurrentUserId));
            // Equal text means the cached copy parsed in initDatas is already on screen. A
            // different reply is parsed and then stored as the new cache.
            if (json.equals(s)) {
                L.v("相同不操作");
            } else {
                L.v("不同 parser+setCahce");
                parseData(json);

                CacheUtils.setCache(this, Md5Utils.encode(url + GlobalConstants.mCurrentUserId), result);
            }
        }
    }

    private void parseSubmitCheckinInfo(String result) {

        L.v(result);

        JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
        String status = (String) jsonObject.get("status");
        // On "success", the earned score defaults to "0" when it is missing or "false". The shown
        // total is the intent score plus the earned score, so 120 and 5 give 125.
        if ("success".equals(status)) {
            String signDays = jsonObject.getString("signDays");
            tvCheckInDays.setText(signDays);
            String userScore = jsonObject.getString("score");
            if ("false".equals(userScore) || userScore == null) {
                userScore = "0";
            } else {
                userScore = jsonObject.getString("score");
            }
            int userScoreInt = Integer.valueOf(userScore);
            int user_score = Integer.valueOf(score) + userScoreInt;
            tvScore.setText(user_score + "");
            showReward(userScore);
        } else if ("signed".equals(status)) {

            // A "signed" status means today was already checked in, so only a toast is shown.
            UIUtils.showToast(getString(R.string.str_629));

        }


    }

}
