/*
 * Shows a paged, two-column list of quizzes for one category, with the first quiz of the first
 * page pulled out into a larger header, and lets the user filter by sub-category and sort order
 * from a drop-down popup. initView resolves the category from the "tag" intent extra and builds
 * the list, header and loading footer; initData then calls loadData(1). loadData shows any cached
 * first page at once and then requests the page from the server; parserNetData parses the JSON,
 * caches a successful page 1, replaces or appends to mQuizsList and calls bindData, which fills
 * the header and refreshes SelectTestAdapter. currentPage, loading, submitTag and order are shared
 * between the scroll listener, the network callbacks and the popup listeners, and refresh reloads
 * from page 1 only when the filter differs from the last load.
 */
package com.cysania.iq.cliwer.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.interfaces.OnFailure;
import com.cysania.current.interfaces.OnSuccess;
import com.cysania.current.net.AllRequestUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.domain.Quiz;
import com.cysania.iq.cliwer.domain.QuizRoot;
import com.cysania.iq.cliwer.interfaces.ScrollUpListener;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.AnimaUtils;
import com.cysania.iq.cliwer.utils.BitmapHelper;
import com.cysania.iq.cliwer.utils.CacheUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.TimeUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.URLUtils;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Also serves as the click listener for the category icon, the title text and the popup's confirm
 * button, and as the ScrollUpListener through up().
 */
public class SelectTestActivity extends BaseActivity implements View.OnClickListener, ScrollUpListener {

    private SelectTestAdapter adapter;
    /**
     * Quizzes shown in the grid, without the header quiz: page 1 replaces this list, later pages
     * append to it, and bindData removes the first element when it moves it into the header.
     */
    private List<Quiz> mQuizsList;
    private ListView lvTestItem;
    private CircularProgressView circularProgressView;
    private ImageView ivCategory;
    private RelativeLayout mprogress;
    private TextView atitle;
    private PopupWindow categoryPopupWindow;
    private Button btnConfirm;
    private RadioButton rbRandom, rbDiff1, rbDiff2;

    private View headView;
    private ImageView headIvTestItem;
    private TextView headTvTitle;
    private TextView headTvQuesNum;
    private TextView headTvQuesTimes;
    private TextView headTvQuesPeople;
    private View title;
    private CircularProgressView loadingProgressView;
    private RadioButton rb5, rb4, rb3, rb2, rb1, rb0;
    /**
     * Category key from the intent; initView expects it to be one of tags, because its position
     * there indexes titles.
     */
    private String tag;
    private TextView noMore;
    private String[] titles;
    /**
     * Same order as the titles built in init, so tags[i] pairs with titles[i].
     */
    private String[] tags =
            new String[]{"biaozhun", "xinli", "qingshang", "xingge", "aiqing",
                    "zhiye", "quwei"};
    private String[] submitTags =
            new String[]{"mensa", "biaozhun", "xinli", "biaozhunxinli", "quweixinli", "xinlijiankang",
                    "qingshang", "xingge", "aiqing", "liangxing", "yuanfen", "zhiye",
                    "biaozhunzhiye", "zhiyexingqu", "zhiyenengli"};
    private LinearLayout llCategory1, llCategory2;
    private String[] testDesc;
    /**
     * Sub-category label arrays; initView picks one by comparing main_tag with four title strings,
     * and testDesc stays null for any other category.
     */
    private int [] testDescIds ={R.array.test_desc_category_zs,R.array.test_desc_category_xl
            ,R.array.test_desc_category_aq,R.array.test_desc_category_zy};
    private String main_tag;
    /**
     * Index of the checked sub-category button, kept across popup instances so showCategory can
     * check it again when it rebuilds the popup.
     */
    private int selectDesc = 0;
    /**
     * 0, 1 or 2 for the new, hot or default order; it starts at 2 to match the empty order below.
     */
    private int selectSort = 2;
    /**
     * Sort key sent with each request; empty asks for the server's default order.
     */
    private String order = "";
    /**
     * Sub-category key sent with each request and used in the cache name; the popup listeners
     * change it, but nothing reloads until refresh runs.
     */
    private String submitTag;
    /**
     * True while a next-page request is pending, or once the last page has arrived; while true,
     * the scroll listener requests nothing.
     */
    private boolean loading = false;
    /**
     * Page most recently requested; network responses for any other page are dropped.
     */
    private int currentPage = 0;
    /**
     * order and submitTag of the list currently loaded; refresh compares against these to skip a
     * reload when nothing changed.
     */
    private String oldOrder;
    private String oldTag;
    /**
     * Quiz shown in the header; it has been taken out of mQuizsList, so the header click reads
     * this field instead of the list.
     */
    private Quiz headQuiz;
    private ImageView headIvTag;

    @Override
    public void init() {
        // Labels in the same order as tags, so a tag's index in tags selects its title.
        titles = new String[]{getString(R.string.str_1159),
                getString(R.string.str_1160),
                getString(R.string.str_1161),
                getString(R.string.str_1162),
                getString(R.string.str_1163),
                getString(R.string.str_1164),
                getString(R.string.str_2250)
        };
        tag = getIntent().getStringExtra("tag");
    }



    @Override
    public void initView() {
        setContentView(R.layout.activity_select_test);
        // The tag's position picks both the title shown in the title bar and main_tag, which is
        // passed on to AnswerQuizActivity.
        int index = Arrays.asList(tags).indexOf(tag);
        InitTitleViews.initTitle(this, titles[index]);
        this.main_tag = titles[index];
        // For the category whose title equals str_2251 the request goes out with an empty tag
        // instead of the category key.
        this.submitTag = this.tag;
        if(TextUtils.equals(getString(R.string.str_2251),titles[index])){
            this.submitTag = "";
        }
        // Record the starting filter so refresh sees no change until the user picks a different
        // sub-category or order.
        oldOrder = this.order;
        oldTag = this.submitTag;
        // Only these four categories get sub-category labels; for the others testDesc stays null
        // and showCategory hides both button rows.
        if(TextUtils.equals(getString(R.string.str_2251),this.main_tag)){
            testDesc = UIUtils.getStringArray(testDescIds[0]);
        }else
        if(TextUtils.equals(getString(R.string.str_2252),this.main_tag)){
            testDesc = UIUtils.getStringArray(testDescIds[1]);
        }else
        if(TextUtils.equals(getString(R.string.str_2253),this.main_tag)){
            testDesc = UIUtils.getStringArray(testDescIds[2]);
        }else
        if(TextUtils.equals(getString(R.string.str_2254),this.main_tag)){
            testDesc = UIUtils.getStringArray(testDescIds[3]);
        }
        title = findViewById(R.id.title);
        loadingProgressView = (CircularProgressView) findViewById(R.id.progress_view1);
        loadingProgressView.setColor(UIUtils.getColor(R.color.app_title));
        // 添加头布局
        headView = View.inflate(this, R.layout.headview_recommend_test, null);
        headIvTestItem = (ImageView) headView.findViewById(R.id.iv_test_item1);
        headTvTitle = (TextView) headView.findViewById(R.id.tv_title1);
        headTvQuesNum = (TextView) headView.findViewById(R.id.tv_ques_num1);
        headTvQuesTimes = (TextView) headView.findViewById(R.id.tv_ques_times1);
        headTvQuesPeople = (TextView) headView.findViewById(R.id.tv_ques_people1);
        headIvTag = (ImageView) headView.findViewById(R.id.iv_tag);
        atitle = (TextView) findViewById(R.id.tv_title_desc);
        atitle.setOnClickListener(this);
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored without a network, and before any page has supplied a head
                // quiz.
                if(!UIUtils.isNetAvailable()){
                    UIUtils.showToast(getString(R.string.str_1408));
                    return;
                }
                if(headQuiz== null){
                    return;
                }
                String q_id = headQuiz.getQ_id();
                String q_title = headQuiz.getQ_title();
                String show_answer = headQuiz.getShow_answer();
                String q_pic = headQuiz.getQ_pic();
                // Carries the same extras as the row click listeners, so AnswerQuizActivity gets
                // the same data whichever way it is opened.
                Intent intent = new Intent(SelectTestActivity.this, AnswerQuizActivity.class);
                intent.putExtra("q_id",q_id);
                intent.putExtra("title",q_title);
                intent.putExtra("main_tag",main_tag);
                intent.putExtra("show_answer",show_answer);
                intent.putExtra("q_pic",q_pic);
                startActivity(intent);
            }
        });
        ivCategory = (ImageView) findViewById(R.id.iv_category);
        ivCategory.setOnClickListener(this);
        ivCategory.setVisibility(View.VISIBLE);
        // 添加页脚
        mprogress = (RelativeLayout) View.inflate(this, R.layout.item_footview_loading, null);
        circularProgressView = (CircularProgressView) mprogress.findViewById(R.id.progress_view);
        circularProgressView.setColor(UIUtils.getColor(R.color.app_title));
        circularProgressView.setVisibility(View.VISIBLE);
        noMore = (TextView) mprogress.findViewById(R.id.tv_no_more);
        noMore.setVisibility(View.GONE);
        lvTestItem = (ListView) findViewById(R.id.lv_test_item);
        // Header and footer count as list rows, which the scroll test below depends on.
        lvTestItem.addHeaderView(headView);
        lvTestItem.addFooterView(mprogress);
        lvTestItem.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and the footer, so the test passes only when the
                // footer, the last row, is visible: with 5 grid rows the count is 7, and a load
                // starts when the last visible position reaches 6.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lvTestItem.getLastVisiblePosition() > (lvTestItem.getCount() - 2)
                        && !loading) {
                    // loadData sets currentPage itself; loading is then set so later idle events
                    // don't ask for the same page again.
                    int nextPage = currentPage +1;
                    loadData(nextPage);
                    loading = true;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

            }
        });
    }


    @Override
    public void initData() {
        // Page 1 also puts the cached copy on screen before the network answers.
        loadData(1);
    }

    /**
     * Requests one page of 20 quizzes for the current submitTag and order. For page 1, a copy
     * cached under "quiz_" plus submitTag is parsed immediately, and the fresh response later
     * replaces it.
     */
    private void loadData(final int page) {
        // Set before the cached copy is parsed and the request is sent, so both see which page
        // they belong to.
        this.currentPage  = page;
        if (page == 1) {
            // Same name parserNetData writes to, so each sub-category keeps its own cached first
            // page.
            String prefName = "quiz_" + submitTag;
            String spData = CacheUtils.readData(prefName);
            if (spData != null) {
                parserNetData(spData);
            }
        }
        AllRequestUtils.QuizIndex(""+page,
                "20",
                submitTag,
                order,
                new OnSuccess() {
                    @Override
                    public void result(JSONObject o, String version) {
                        // version carries the raw response text; that string, not o, is what gets
                        // parsed.
                        L.v("SelectTest:2 " + version);
                        // A stale response is ignored, for example a page 2 answer arriving after
                        // refresh has reset to page 1.
                        if (page != currentPage) return;
                        parserNetData(version);
                    }
                }, new OnFailure() {
                    @Override
                    public void error(int errorNo, String errorMsg) {
                        if (page != currentPage) return;
                        // Roll back so the next scroll retries the same page: a failing page 3
                        // sets currentPage to 2, and the next load asks for page 3 again.
                        currentPage = page - 1;
                        loading = false;
                        circularProgressView.setVisibility(View.GONE);
                        loadingProgressView.setVisibility(View.GONE);
                        UIUtils.showToast(getString(R.string.error_net));
                    }
                });
    }
    /**
     * Parses a QuizRoot from raw JSON, whether it came from the cache or the network. currentPage
     * decides both whether the text is cached and whether the quizzes replace the list or are
     * appended to it.
     */
    private void parserNetData(String spData) {
        // The footer spinner is hidden before parsing, even if parsing then fails.
        circularProgressView.setVisibility(View.GONE);
        QuizRoot mQuizRoot ;
        L.v(spData);
        try {
            mQuizRoot = JSONObject.parseObject(spData, QuizRoot.class);
        } catch (Exception e) {
            e.printStackTrace();
            UIUtils.showToast(getString(R.string.str_2255));
            return;
        }
        // Only a successful first page is cached, under the name loadData reads; a cached page
        // parsed again is simply written back.
        if (currentPage == 1 && TextUtils.equals(mQuizRoot.getStatus(), "success")) {
            CacheUtils.writeData(spData,"quiz_"+submitTag);
        }
        String status = mQuizRoot.getStatus();
        if (TextUtils.equals(status, "success")) {
            String pageMax = mQuizRoot.getPagemax();
            String  page = mQuizRoot.getPage();
            // page and pagemax are compared as strings; when equal, the last page has arrived, so
            // loading stays true to stop scroll requests and the no-more text replaces the
            // spinner.
            if(page.equals(pageMax)){
                loading = true;
                noMore.setVisibility(View.VISIBLE);
                circularProgressView.setVisibility(View.GONE);
            }else{
                loading = false;
            }
            // A first page (the cached one, then the fresh one) becomes the backing list. Later
            // pages are appended into that same list object.
            if (mQuizsList == null || currentPage == 1) {
                mQuizsList = mQuizRoot.getQuiz();
            }else{
                List<Quiz> quiz = mQuizRoot.getQuiz();
                mQuizsList.addAll(quiz);
            }
            bindData();
        }
    }

    /**
     * Moves the first quiz into the header when no header quiz exists yet or page 1 was just
     * loaded, then shows the header and creates or refreshes the adapter. Later pages leave the
     * header alone because headQuiz is already set.
     */
    private void bindData() {
        loadingProgressView.setVisibility(View.GONE);
        if (mQuizsList != null && !mQuizsList.isEmpty() && (headQuiz == null || currentPage == 1)) {
            Quiz quiz = mQuizsList.get(0);
            headQuiz = quiz;
            BitmapHelper.getBitmapUtilsDefault().display(headIvTestItem,URLUtils.getImageUrl("quiz","images",quiz.getQ_pic()));
            headTvTitle.setText(quiz.getQ_title());
            headTvQuesNum.setText(quiz.getQuestion_num() + getString(R.string.str_2188));
            String time_num = quiz.getQ_user_num();
            // q_user_num must be an integer string; above 10000 the count is replaced by the fixed
            // str_2190 text, so 10000 still shows as a number and 10001 does not.
            int mTime_num = Integer.parseInt(time_num);
            headTvQuesPeople.setText(quiz.getQ_user_num() + getString(R.string.str_2189));
            if(mTime_num>10000){
                headTvQuesPeople.setText(getString(R.string.str_2190));
            }
            // Now and the publish time are both turned into digit strings and compared as longs;
            // the new tag shows only while the value from getShowNewTime is later than now, and a
            // ParseException hides it.
            String nowTime = TimeUtils.Date2String(new Date());
            L.v("++nowTime1++"+nowTime);
            try {
                String publish = quiz.getQ_publish_time();
                String showNewTime = TimeUtils.getShowNewTime(publish);
                L.v("++publish++"+showNewTime);
                long  nowTimeLong= Long.parseLong(nowTime);
                long publishLong= Long.parseLong(showNewTime);
                if(nowTimeLong<publishLong){
                    headIvTag.setVisibility(View.VISIBLE);
                }else{
                    headIvTag.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                headIvTag.setVisibility(View.GONE);
            }
            headTvQuesTimes.setText(quiz.getQ_finish_time() + getString(R.string.str_2191));
            // Removing it keeps the header quiz out of the grid, so the adapter's index 0 is the
            // second quiz of page 1.
            mQuizsList.remove(0);
        }
        // Shown again after refresh hid it.
        headView.setVisibility(View.VISIBLE);
        L.v("+mQuizsList.size()+"+mQuizsList.size());
        // The adapter reads mQuizsList directly, so notifyDataSetChanged is enough after the list
        // has been replaced or appended to.
        if (adapter == null) {
            adapter = new SelectTestAdapter();
            lvTestItem.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Lays quizzes out two per row: row i shows items 2i and 2i+1 of mQuizsList.
     */
    class SelectTestAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mQuizsList == null) {
                return 0;
            }
            else return (1 == (mQuizsList.size() % 2)) ? (mQuizsList.size() / 2 + 1) : (mQuizsList.size() / 2);
        }

        @Override
        public Object getItem(int position) {
            // Returns the row number; getView reads the quiz data from mQuizsList by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder stored as the view's tag, so every
            // visibility and enabled state set below is set on both branches of its condition.
            if (convertView == null) {
                view = View.inflate(SelectTestActivity.this, R.layout.item_select_test, null);
                holder = new ViewHolder();
                holder.ivTestItem1 = (ImageView) view.findViewById(R.id.iv_test_item);
                holder.ivTestItem2 = (ImageView) view.findViewById(R.id.iv_test_item1);
                holder.tvTitle1 = (TextView) view.findViewById(R.id.tv_title);
                holder.tvTitle2 = (TextView) view.findViewById(R.id.tv_title1);
                holder.tvQuesNum1 = (TextView) view.findViewById(R.id.tv_ques_num);
                holder.tvQuesNum2 = (TextView) view.findViewById(R.id.tv_ques_num1);
                holder.tvTestTimes1 = (TextView) view.findViewById(R.id.tv_test_times);
                holder.tvTestTimes2 = (TextView) view.findViewById(R.id.tv_test_times1);
                holder.tvTestPeople1 = (TextView) view.findViewById(R.id.tv_test_people);
                holder.tvTestPeople2 = (TextView) view.findViewById(R.id.tv_test_people1);
                holder.rlItem1 = (RelativeLayout) view.findViewById(R.id.rl_item);
                holder.rlItem2 = (RelativeLayout) view.findViewById(R.id.rl_item1);
                holder.ivTag1 = (ImageView) view.findViewById(R.id.iv_tag);
                holder.ivTag2 = (ImageView) view.findViewById(R.id.iv_tag1);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            final int leftItem;
            final int rightItem;
            // Both branches give leftItem = 2 * position: row 0 yields items 0 and 1, row 2 yields
            // items 4 and 5.
            if(position==0){
                leftItem =0;
                rightItem = 1;
            }else{
                leftItem = 2*position;
                rightItem = leftItem+1;
            }
            // 左子项
            final Quiz quiz1 = mQuizsList.get(leftItem);
            final String q_title1 = quiz1.getQ_title();
            String q_question_num1 = quiz1.getQ_question_num();
            String q_finish_time1 = quiz1.getQ_finish_time();
            String q_user_num1 = quiz1.getQ_user_num();
            final String q_pic1 = quiz1.getQ_pic();
            final String show_answer1 = quiz1.getShow_answer();



            //比较时间
            String nowTime = TimeUtils.Date2String(new Date());
            try {
                String publish = quiz1.getQ_publish_time();
                String showNewTime = TimeUtils.getShowNewTime(publish);
                long  nowTimeLong= Long.parseLong(nowTime);
                long publishLong= Long.parseLong(showNewTime);
                if(nowTimeLong<publishLong){
                    holder.ivTag1.setVisibility(View.VISIBLE);
                }else{
                    holder.ivTag1.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                holder.ivTag1.setVisibility(View.GONE);
            }

            holder.tvTitle1.setText(q_title1);
            holder.tvQuesNum1.setText(q_question_num1 + SelectTestActivity.this.getString(R.string.str_2188));
            holder.tvTestTimes1.setText(q_finish_time1 + SelectTestActivity.this.getString(R.string.str_2191));
            holder.tvTestPeople1.setText(q_user_num1 + SelectTestActivity.this.getString(R.string.str_2189));
            // Same 10000 threshold as the header: above it the count is replaced by the str_2190
            // text.
            int index = Integer.parseInt(q_user_num1);
            if(index>10000){
                holder.tvTestPeople1.setText(SelectTestActivity.this.getString(R.string.str_2190));
            }
            // The picture name is kept as the ImageView's tag, so a recycled view already showing
            // this picture is not loaded again; an untagged view returns null and always loads.
            if (!q_pic1.equals((String) holder.ivTestItem1.getTag())) {
                holder.ivTestItem1.setTag(q_pic1);
                BitmapHelper.getBitmapUtilsDefault().display(holder.ivTestItem1, URLUtils.getQuizPortraitUrl(q_pic1));
            }
            //右子项
            if(rightItem==mQuizsList.size()){
                holder.rlItem2.setVisibility(View.INVISIBLE);
                holder.rlItem2.setEnabled(false);
            }else{
                holder.rlItem2.setVisibility(View.VISIBLE);
                holder.rlItem2.setEnabled(true);
                Quiz quiz2 = mQuizsList.get(rightItem);
                final String q_title2 = quiz2.getQ_title();
                String q_question_num2 = quiz2.getQ_question_num();
                final String show_answer2 = quiz2.getShow_answer();
                String q_finish_time2 = quiz2.getQ_finish_time();
                String q_user_num2 = quiz2.getQ_user_num();
                final String q_pic2 = quiz2.getQ_pic();

                try {
                    String publish = quiz2.getQ_publish_time();
                    String showNewTime = TimeUtils.getShowNewTime(publish);
                    long  nowTimeLong= Long.parseLong(nowTime);
                    long publishLong= Long.parseLong(showNewTime);
                    if(nowTimeLong<publishLong){
                        holder.ivTag2.setVisibility(View.VISIBLE);
                    }else{
                        holder.ivTag2.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    holder.ivTag2.setVisibility(View.GONE);
                }

                holder.tvTitle2.setText(q_title2);
                holder.tvQuesNum2.setText(q_question_num2 + SelectTestActivity.this.getString(R.string.str_2188));
                holder.tvTestTimes2.setText(q_finish_time2 + SelectTestActivity.this.getString(R.string.str_2191));
                holder.tvTestPeople2.setText(q_user_num2 + SelectTestActivity.this.getString(R.string.str_2189));
                int int2 = Integer.parseInt(q_user_num2);
                if(int2>10000){
                    holder.tvTestPeople2.setText(SelectTestActivity.this.getString(R.string.str_2190));
                }
                if (!q_pic2.equals((String) holder.ivTestItem2.getTag())) {
                    holder.ivTestItem2.setTag(q_pic2);
                    BitmapHelper.getBitmapUtilsDefault().display(holder.ivTestItem2, URLUtils.getQuizPortraitUrl(q_pic2));
                }
                //右点击事件
                holder.rlItem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!UIUtils.isNetAvailable()){
                            UIUtils.showToast(getString(R.string.str_1409));
                            return;
                        }
                        // q_id is read from the list at tap time, while the title, answer flag and
                        // picture were captured when the row was bound.
                        Quiz quiz = mQuizsList.get(rightItem);
                        String q_id = quiz.getQ_id();
                        Intent intent = new Intent(SelectTestActivity.this, AnswerQuizActivity.class);
                        intent.putExtra("q_id", q_id);
                        intent.putExtra("title", q_title2);
                        intent.putExtra("main_tag", main_tag);
                        intent.putExtra("show_answer",show_answer2);
                        intent.putExtra("q_pic", q_pic2);
                        startActivity(intent);
                    }
                });
            }
            //左点击事件
            holder.rlItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UIUtils.isNetAvailable()){
                        UIUtils.showToast(getString(R.string.str_2192));
                        return;
                    }
                    // As on the right, the quiz is looked up again at tap time to get its id.
                    Quiz quiz = mQuizsList.get(leftItem);
                    String q_id = quiz.getQ_id();
                    Intent intent = new Intent(SelectTestActivity.this, AnswerQuizActivity.class);
                    intent.putExtra("q_id", q_id);
                    intent.putExtra("title",q_title1);
                    intent.putExtra("main_tag", main_tag);
                    intent.putExtra("show_answer",show_answer1);
                    intent.putExtra("q_pic",q_pic1);
                    startActivity(intent);
                }
            });

            return view;
        }
    }

    class ViewHolder {
        TextView tvTitle1, tvTitle2;
        ImageView ivTestItem1, ivTestItem2;
        RelativeLayout rlItem1, rlItem2;
        ImageView ivTag1,ivTag2;
        TextView tvQuesNum1, tvQuesNum2, tvTestTimes1, tvTestTimes2;
        TextView tvTestPeople1, tvTestPeople2;
    }

    @Override
    public void onClick(View v) {
        // Confirm and the title text both toggle the popup and then call refresh; the category
        // icon only toggles it. Because showCategory dismisses an open popup and opens a closed
        // one, tapping the title while the popup is closed opens it and still runs refresh, which
        // returns early if the filter is unchanged.
        switch (v.getId()) {
            case R.id.iv_category:
                showCategory();
                break;
            case R.id.btn_confirm:
                showCategory();
                refresh();
                break;
            case R.id.tv_title_desc:
                showCategory();
                refresh();
                break;
        }
    }

    /**
     * Reloads from page 1 when submitTag or order differ from what was last loaded; it does
     * nothing until the first load has produced both a list and the adapter.
     */
    private void refresh() {
        if (mQuizsList == null || adapter == null) return;

        L.v("++submitTag++"+submitTag+"++oldTag++"+oldTag+"++order++"+ order +"++oldOrder++"+oldOrder );
        if (submitTag.equals(oldTag) && order.equals(oldOrder)) return;
        oldOrder = order;
        oldTag = submitTag;
        // The list and header are cleared at once so the old results disappear while page 1 loads.
        mQuizsList.clear();
        headView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        loadData(1);
        // These run after loadData, so they replace any footer state set by a cached page parsed
        // inside it: the spinner shows and scroll loading is allowed again.
        noMore.setVisibility(View.GONE);
        circularProgressView.setVisibility(View.VISIBLE);
        loading = false;
    }

    /**
     * Toggles the filter popup. Each opening inflates a fresh view and reassigns the radio button
     * fields, then checks the buttons again from selectDesc and selectSort.
     */
    private void showCategory() {
        if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
            categoryPopupWindow.dismiss();
        } else {
            View categoryView = View.inflate(this, R.layout.popup_test_category, null);
            categoryView.setBackgroundResource((SharedPreUtils.getNightMode()) ? R.drawable.bg_navbar_shadow_dark : R.drawable.bg_bottom_shadow);
            rb0 = (RadioButton) categoryView.findViewById(R.id.textView0);
            rb1 = (RadioButton) categoryView.findViewById(R.id.textView1);
            rb2 = (RadioButton) categoryView.findViewById(R.id.textView2);
            rb3 = (RadioButton) categoryView.findViewById(R.id.textView3);
            rb4 = (RadioButton) categoryView.findViewById(R.id.textView4);
            rb5 = (RadioButton) categoryView.findViewById(R.id.textView5);

            llCategory1 =(LinearLayout)categoryView.findViewById(R.id.ll_category_1);
            llCategory2= (LinearLayout)categoryView.findViewById(R.id.ll_category_2);

            if(testDesc==null){
                llCategory1.setVisibility(View.GONE);
                llCategory2.setVisibility(View.GONE);
            }else{
                int length = testDesc.length;
                L.v("length"+length);
                if(length<4){
                    llCategory2.setVisibility(View.GONE);
                }
                // Cases fall through with no break until case 1, so n labels fill buttons n-1 down
                // to 0: a length of 3 fills rb2, rb1 and rb0. Any length outside 1 to 4 fills
                // none.
                switch (length) {
                    case 4:
                        rb3.setText(testDesc[3]);
                        rb3.setVisibility(View.VISIBLE);
                        if(selectDesc==3){
                            rb3.setChecked(true);
                        }
                    case 3:
                        rb2.setText(testDesc[2]);
                        rb2.setVisibility(View.VISIBLE);
                        if(selectDesc==2){
                            rb2.setChecked(true);
                        }
                    case 2:
                        rb1.setText(testDesc[1]);
                        rb1.setVisibility(View.VISIBLE);
                        if(selectDesc==1){
                            rb1.setChecked(true);
                        }
                    case 1:
                        rb0.setText(testDesc[0]);
                        rb0.setVisibility(View.VISIBLE);
                        if(selectDesc==0){
                            rb0.setChecked(true);
                        }
                        break;
                }
            }



            rbRandom = (RadioButton) categoryView.findViewById(R.id.rb_random);
            rbDiff1 = (RadioButton) categoryView.findViewById(R.id.rb_hot);
            rbDiff2 = (RadioButton) categoryView.findViewById(R.id.rb_recommend);
            // When the showTuijian preference is false, the default-order button gets a fixed
            // label instead of its layout text.
            if (!SharedPreUtils.getBoolean("showTuijian",true)) {
                rbDiff2.setText("默认测试");
            }
            switch (selectSort){
                case 0:
                    rbRandom.setChecked(true);
                    break;
                case 1:
                    rbDiff1.setChecked(true);
                    break;
                case 2:
                    rbDiff2.setChecked(true);
                    break;
            }
            // Confirm goes to the activity's onClick, which dismisses the popup and then calls
            // refresh.
            btnConfirm = (Button) categoryView.findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(this);
            DescClickListener descClickListener = new DescClickListener();
            rb0.setOnClickListener(descClickListener);
            rb1.setOnClickListener(descClickListener);
            rb2.setOnClickListener(descClickListener);
            rb3.setOnClickListener(descClickListener);
            rb4.setOnClickListener(descClickListener);
            rb5.setOnClickListener(descClickListener);
            SortClickListener sortClickListener = new SortClickListener();
            rbRandom.setOnClickListener(sortClickListener);
            rbDiff1.setOnClickListener(sortClickListener);
            rbDiff2.setOnClickListener(sortClickListener);
            categoryPopupWindow = new PopupWindow(categoryView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            categoryPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AnimaUtils.rotateAnim(ivCategory, true);
                }
            });
            // The icon turns one way on opening and back in the dismiss listener, whether the
            // popup closes through confirm or through the icon.
            AnimaUtils.rotateAnim(ivCategory, false);
            categoryPopupWindow.showAsDropDown(title);
        }
    }

    /**
     * Keeps exactly one sub-category checked by clearing all six buttons and checking the tapped
     * one, and maps its label to submitTag. Nothing reloads until confirm or the title calls
     * refresh.
     */
    class DescClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            rb5.setChecked(false);
            rb4.setChecked(false);
            rb3.setChecked(false);
            rb2.setChecked(false);
            rb1.setChecked(false);
            rb0.setChecked(false);
            switch (v.getId()) {
                // Buttons 5 and 4 only record the choice; submitTag keeps its value.
                case R.id.textView5:
                    rb5.setChecked(true);
                    selectDesc = 5;
                    break;
                case R.id.textView4:
                    rb4.setChecked(true);
                    selectDesc = 4;
                    break;
                case R.id.textView3:
                    rb3.setChecked(true);
                    selectDesc =3;
                    String test = rb3.getText().toString();
                    // submitTag is chosen by comparing the button's text with string resources, so
                    // the labels in testDesc must match them; a label matching none leaves
                    // submitTag as it was.
                    if(getString(R.string.str_2202).equals(test)){
                        //健康
                        submitTag = "xinlijiankang";
                    }else
                    if(getString(R.string.str_2203).equals(test)){
                        submitTag = "zhiyenengli";
                    }
                    break;
                case R.id.textView2:
                    rb2.setChecked(true);
                    selectDesc = 2;
                    String test1 = rb2.getText().toString();
                    if(getString(R.string.str_2198).equals(test1)){
                        submitTag = "mensa";
                    }else
                    if(getString(R.string.str_2199).equals(test1)){
                        submitTag = "quweixinli";
                    }else
                    if(getString(R.string.str_2200).equals(test1)){
                        submitTag = "yuanfen";
                    }else
                    if(getString(R.string.str_2201).equals(test1)){
                        submitTag = "zhiyexingqu";
                    }
                    break;
                case R.id.textView1:
                    rb1.setChecked(true);
                    selectDesc = 1;
                    String test2 = rb1.getText().toString();
                    if(getString(R.string.str_2194).equals(test2)){
                        submitTag = "biaozhun";
                    }else
                    if(getString(R.string.str_2196).equals(test2)){
                        submitTag = "biaozhunxinli";
                    }else
                    if(getString(R.string.str_2193).equals(test2)){
                        submitTag = "liangxing";
                    }else
                    if(getString(R.string.str_2197).equals(test2)){
                        submitTag = "biaozhunzhiye";
                    }
                    break;
                case R.id.textView0:
                    rb0.setChecked(true);
                    selectDesc = 0;
                    // The first button goes back to the category's own key, except that "biaozhun"
                    // is sent as an empty tag.
                    submitTag = tag;
                    if("biaozhun".equals(submitTag)){
                        submitTag ="";
                    }
                    break;
            }
        }
    }

    /**
     * Same pattern for the sort order: clears the three buttons, checks the tapped one, and stores
     * order and selectSort for refresh and for the next popup.
     */
    class SortClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            rbRandom.setChecked(false);
            rbDiff1.setChecked(false);
            rbDiff2.setChecked(false);
            switch (v.getId()) {
                case R.id.rb_random:
                    rbRandom.setChecked(true);
                    order = "new";
                    selectSort = 0;
                    break;
                case R.id.rb_hot:
                    rbDiff1.setChecked(true);
                    order = "hot";
                    selectSort = 1;
                    break;
                case R.id.rb_recommend:
                    rbDiff2.setChecked(true);
                    order = "";
                    selectSort = 2;
                    break;
            }
        }
    }

    @Override
    public void up() {
        // Position 0 is the header row, so this scrolls to the very top.
        lvTestItem.smoothScrollToPosition(0);
    }
}
