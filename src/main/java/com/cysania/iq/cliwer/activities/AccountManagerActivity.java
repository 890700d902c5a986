/*
 * Lists the saved accounts from the local xUtils database "accountListInfo.db" and lets the user
 * switch to, delete or log out of them. Switching is a chain of callbacks: logout request, session
 * reset, re-login by the stored login type, then a profile fetch that picks the next screen. Each
 * step starts only after the previous server reply. The steps share static state in
 * GlobalConstants, PagerFactory and MyCookieStore, as well as SharedPreUtils preferences. These
 * are overwritten on each successful login or logout. A long press deletes an account other than
 * the current one from both the database and the in-memory list.
 */
package com.cysania.iq.cliwer.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.cysania.current.net.HttpServletUtils;
import com.cysania.iq.cliwer.R;
import com.cysania.iq.cliwer.base.BaseActivity;
import com.cysania.iq.cliwer.cookie.MyCookieStore;
import com.cysania.iq.cliwer.domain.AccountInfo;
import com.cysania.iq.cliwer.domain.SpecificUserInfo;
import com.cysania.iq.cliwer.factory.PagerFactory;
import com.cysania.iq.cliwer.global.GlobalConstants;
import com.cysania.iq.cliwer.interfaces.ErrorResult;
import com.cysania.iq.cliwer.interfaces.SuccessResult;
import com.cysania.iq.cliwer.log.L;
import com.cysania.iq.cliwer.net.XUtilsHelper;
import com.cysania.iq.cliwer.ui.CircularImage;
import com.cysania.iq.cliwer.ui.CircularProgressView;
import com.cysania.iq.cliwer.utils.ChangeAccountUtils;
import com.cysania.iq.cliwer.utils.InitTitleViews;
import com.cysania.iq.cliwer.utils.MCrypt;
import com.cysania.iq.cliwer.utils.SharedPreUtils;
import com.cysania.iq.cliwer.utils.UIUtils;
import com.cysania.iq.cliwer.utils.UserInfoUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class AccountManagerActivity extends BaseActivity {

    private ListView lvAccount;
    /**
     * Rows as loaded from the database; the adapter, the click handlers and the login chain all
     * index into this list by position.
     */
    private List<AccountInfo> mAccountInfoList;
    private DbUtils db;
    private AccountListAdapter adapter;
    private CircularProgressView progressView;

    @Override
    public void init() {
        DbUtils.DaoConfig config=new DbUtils.DaoConfig(UIUtils.getContext());
        config.setDbName("accountListInfo.db");
        config.setDbVersion(1);
        db=DbUtils.create(config);

        try {
            // If the query throws, the list stays null. The item click and long-click handlers
            // check for null before using it.
            mAccountInfoList=db.findAll(AccountInfo.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_account_list);
        InitTitleViews.initTitle(this, getString(R.string.str_909));
        lvAccount=(ListView) findViewById(R.id.lv_account);
        Button btExit=(Button) findViewById(R.id.bt_exit_account);
        LinearLayout addAccount=(LinearLayout) findViewById(R.id.ll_add_account);
        progressView=(CircularProgressView) findViewById(R.id.progress_view);
        progressView.setVisibility(View.GONE);
        btExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitAccount();
            }
        });

        addAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!UIUtils.isNetAvailable()){
                    UIUtils.showToast(getString(R.string.str_910));
                    return ;
                }
                // The servlet HTTP client is reset before LoginActivity opens, so the added
                // account does not reuse the current client.
                HttpServletUtils.setHttpUtilsNull();
                Intent intent=new Intent(AccountManagerActivity.this,LoginActivity.class);
                intent.putExtra("addAccount",true);
                startActivity(intent);
            }
        });

        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if(!UIUtils.isNetAvailable()){
                    UIUtils.showToast(getString(R.string.str_910));
                    return ;
                }
                // The tap is ignored silently when the list, the row's username, or the logged-in
                // user's info or username is missing.
                if(mAccountInfoList==null||mAccountInfoList.get(position).getUserName()==null
                        ||GlobalConstants.mLoginUserInfo==null||GlobalConstants.mLoginUserInfo.getUsername()==null
                        ){
                    return;
                }
                // Tapping the account already in use only shows a toast; any other account starts
                // the logout-then-login chain.
                if(mAccountInfoList.get(position).getUserName().equals(GlobalConstants.mLoginUserInfo.getUsername())){
                    UIUtils.showToast(getString(R.string.str_602));
                }else{
                  exitCurrentAccount(position);

                }
            }
        });

        lvAccount.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if(!UIUtils.isNetAvailable()){
                    UIUtils.showToast(getString(R.string.str_910));
                    // Returning true consumes the long press, so the ordinary item click does not
                    // fire as well.
                    return true;
                }

                if(mAccountInfoList==null||mAccountInfoList.get(position).getUserName()==null
                        ||GlobalConstants.mLoginUserInfo==null||GlobalConstants.mLoginUserInfo.getUsername()==null
                        ){
                    return  true;
                }

                // The current account is never offered for deletion; the long press is consumed
                // with no dialog.
                if(mAccountInfoList.get(position).getUserName().equals(GlobalConstants.mLoginUserInfo.getUsername())){
                    return true;
                }

                final AlertDialog.Builder dialog = new AlertDialog.Builder(AccountManagerActivity.this);

                View deleteMessageView = View.inflate(AccountManagerActivity.this, R.layout.dialog_delete_message, null);
                if(SharedPreUtils.getNightMode()){
                    deleteMessageView.setBackgroundResource(R.drawable.bg_dialogs_dark);
                }else{
                    deleteMessageView.setBackgroundResource(R.drawable.bg_dialogs);
                }
                TextView deleteMessage = (TextView) deleteMessageView.findViewById(R.id.tv_delete_message);
                final AlertDialog cdialog = dialog.create();
                // The content view is set after show(), because the dialog builds its own layout
                // when first shown and would replace a view set earlier.
                cdialog.show();
                cdialog.getWindow().setContentView(deleteMessageView);
                cdialog.setCanceledOnTouchOutside(true);
                deleteMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cdialog.dismiss();
                        deleteAccount(position);
                    }

                    // The database row is deleted first and the list entry only after that. On
                    // DbException the list and adapter stay unchanged and a toast reports the
                    // failure.
                    private void deleteAccount(int position) {
                        try {
                            AccountInfo accountInfo = mAccountInfoList.get(position);
                            db.delete(accountInfo);
                            mAccountInfoList.remove(position);
                            adapter.notifyDataSetChanged();
                        } catch (DbException e) {
                            UIUtils.showToast(getString(R.string.str_601));
                            e.printStackTrace();
                        }
                    }

                });
                return true;
            }
        });
    }

    /**
     * The server logout must finish before the next login. On "success" or "repeat", the HTTP
     * clients and cookie store are cleared so the new login starts a fresh session. Any other
     * status hides the spinner.
     */
    private void exitCurrentAccount(final int pos) {
        progressView.setVisibility(View.VISIBLE);
        // Ends the Umeng analytics profile for the outgoing account before the server logout.
        MobclickAgent.onProfileSignOff();
        RequestParams params=new RequestParams();
        XUtilsHelper.post(this, GlobalConstants.LOGOUT_URL, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v(result);
                // The reply must be a JSON object with a "status" field; "repeat" is treated like
                // "success" here.
                JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
                String status = jsonObject.get("status").toString();
                if("success".equals(status)||"repeat".equals(status)){
                    XUtilsHelper.setmHttpUtilsNull();
                    HttpServletUtils.setHttpUtilsNull();
                    // With the cookie store nulled, the next login request carries no cookies from
                    // the old session.
                    MyCookieStore.cookieStore=null;
                    loginNewAccount(pos);
                }else{
                    progressView.setVisibility(View.GONE);
                }
            }
        },new ErrorResult(){
            @Override
            public void result(String ex) {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Chooses the login route from the stored loginType: 6 sends email and password, 7 uses QQ and
     * 8 uses Sina, the last two with the saved uid and access token. For other values no request
     * is sent.
     */
    private void loginNewAccount(int pos) {
        String email = mAccountInfoList.get(pos).getEmail();
        int loginType = mAccountInfoList.get(pos).getLoginType();
        L.v("登陆新账号"+email);
        if(loginType==6){
            commonLogin(email,mAccountInfoList.get(pos).getPwd());
        }else if(loginType==7){
            appConnectNet("qq",mAccountInfoList.get(pos).getUid(),mAccountInfoList.get(pos).getAccess_token());
        }else if(loginType==8){
            appConnectNet("sina",mAccountInfoList.get(pos).getUid(),mAccountInfoList.get(pos).getAccess_token());
        }

    }

    private void commonLogin(final String userName, final String pwd) {
        // The stored pwd is encrypted; it is decrypted with MCrypt only to fill the request body.
        // If decryption throws, an empty password is sent.
        RequestParams params = new RequestParams("utf-8");
        params.addBodyParameter("email",userName);
        MCrypt mcrypt = new MCrypt();
        String result = "";
        try {
            result = new String(mcrypt.decrypt(pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("password",result);
        params.addBodyParameter("ememberme","1");
        XUtilsHelper.post(this, GlobalConstants.LOGIN_URL, params, new SuccessResult() {

            @Override
            public void result(String result) {
                L.v(result);
                progressView.setVisibility(View.GONE);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Status "1" means success. The encrypted pwd, not the plain text, is what gets
                // saved to preferences and GlobalConstants.
                if("1".equals(jsonObject.getString("status"))){
                  UIUtils.showToast(getString(R.string.str_603));
                    GlobalConstants.mCurrentUserId=jsonObject.getString("uid");
                    SharedPreUtils.putString("currentUserName",userName);
                    SharedPreUtils.putString("pwd",pwd);
                    GlobalConstants.mCurrentUserPwd=pwd;
                    GlobalConstants.mLoginType=6;
                    GlobalConstants.exitAccount =true;
                    // Nulling the pager map for exit account, together with exitAccount=true,
                    // marks that the user changed. The profile fetch then decides the next screen.
                    PagerFactory.mPagerMapExitAccount =null;
                    getSomeBodyInfo(GlobalConstants.mCurrentUserId);
                }else{
                    String  status = jsonObject.getString("status");
                    if("usernameerror".equals(status)){
                        UIUtils.showToast(getString(R.string.str_642));
                    }else if("passwordwrong".equals(status)){
                        UIUtils.showToast(getString(R.string.str_911));
                    }else if("timeserror".equals(status)){
                        // For "timeserror" the toast interleaves four resource strings with
                        // login_error1, login_error0 and login_error2, in that order.
                        String error1 = jsonObject.getString("login_error1");
                        String error0 = jsonObject.getString("login_error0");
                        String error2 = jsonObject.getString("login_error2");
                        UIUtils.showToast(getString(R.string.str_644)+error1+getString(R.string.str_645)
                                +error0+getString(R.string.str_646)+error2+getString(R.string.str_647));
                    }else{
                        UIUtils.showToast(getString(R.string.str_648)+ result);
                    }
                    // Even on failure, the uid and username are stored, while the saved password
                    // is cleared. The user is then sent to LoginActivity with this activity
                    // finished.
                    GlobalConstants.mCurrentUserId=jsonObject.getString("uid");
                    SharedPreUtils.putString("currentUserName",userName);
                    SharedPreUtils.putString("pwd", "");
                    GlobalConstants.mCurrentUserPwd = "";
                    GlobalConstants.mLoginType=6;
                    Intent intent=new Intent(AccountManagerActivity.this,LoginActivity.class);
                    GlobalConstants.exitAccount =true;
                    PagerFactory.mPagerMapExitAccount =null;
                    killAll(false);
                    startActivity(intent);
                    finish();
                }

            }
        },new ErrorResult(){
            @Override
            public void result(String ex) {
                progressView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Signs in through a third-party account ("qq" or "sina") with its uid and access token and
     * action "login". The reply's status picks one of three branches; any other status only hides
     * the spinner.
     */
    protected void appConnectNet(final String type, final String uid, final String access_token) {
        RequestParams params=new RequestParams();
        params.addBodyParameter("type",type);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("access_token",access_token);
        params.addBodyParameter("action","login");

        XUtilsHelper.post(this, GlobalConstants.CONNECT_APP_URL, params,
                new SuccessResult() {
                    @Override
                    public void result(String result) {
                        L.v(result);
                        progressView.setVisibility(View.GONE);
                        JSONObject object = JSONObject.parseObject(result);
                        String status = object.getString("status");
                        Intent intent;
                        switch (status){
                            case "success":
                                GlobalConstants.mCurrentUserId=object.getString("uid");
                                // For a third-party login the username and password preferences
                                // are cleared, and type, uid and token are saved in their place.
                                SharedPreUtils.putString("currentUserName","");
                                SharedPreUtils.putString("pwd", "");
                                SharedPreUtils.putString("type",type);
                                SharedPreUtils.putString("uid",uid);
                                SharedPreUtils.putString("access_token", access_token);
                               // Any type other than "sina" is recorded as login type 7.
                               if("sina".equals(type)){
                                   GlobalConstants.mLoginType=8;
                               }else{
                                   GlobalConstants.mLoginType=7;//QQ登陆
                               }
                                GlobalConstants.exitAccount =true;
                                PagerFactory.mPagerMapExitAccount =null;
                                getSomeBodyInfo(GlobalConstants.mCurrentUserId);
                                break;
                            // The third-party account has no site account bound; RegisterActivity
                            // gets the credentials and the appConnectNet flag to bind one.
                            case "noBound":
                                intent = new Intent(AccountManagerActivity.this, RegisterActivity.class);
                                intent.putExtra("type",type);
                                intent.putExtra("uid",uid);
                                intent.putExtra("access_token",access_token);
                                intent.putExtra("appConnectNet",true);
                                startActivity(intent);
                                break;
                            // Authorization was refused, so the whole session is torn down. This
                            // covers the HTTP clients, the stored session id ("null" as a string),
                            // cookies and the saved credentials. The user then goes to
                            // LoginActivity flagged as exitAccount.
                            case "noAuthor":
                                UIUtils.showToast(getString(R.string.str_605));
                                XUtilsHelper.setmHttpUtilsNull();
                                HttpServletUtils.setHttpUtilsNull();
                                ChangeAccountUtils.setSharedPrePHPSESSID("null");
                                MyCookieStore.cookieStore = null;
                                intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                                intent.putExtra("exitAccount", true);
                                PagerFactory.mPagerMapExitAccount =null;
                                SharedPreUtils.putString("pwd", "");
                                SharedPreUtils.putString("currentUserName", "");
                                SharedPreUtils.putString("uid","");
                                // A stored type of any non-empty value triggers the QQ SDK logout,
                                // and the type is then cleared.
                                if(!TextUtils.isEmpty(SharedPreUtils.getString("type",""))){
                                    L.v("---当前是QQ登陆--注销掉--");
                                    SharedPreUtils.putString("type","");
                                    Tencent mTencent = Tencent.createInstance(GlobalConstants.QQ_APP_ID, AccountManagerActivity.this.getApplicationContext());
                                    mTencent.logout(AccountManagerActivity.this.getApplicationContext());
                                }
                                killAll(false);
                                startActivity(intent);
                                break;
                        }
                    }
                }, new ErrorResult() {
                    @Override
                    public void result(String ex) {
                        progressView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void initData() {
        // Created here, not in init, because it needs lvAccount from initView; getCount reads
        // mAccountInfoList directly.
        adapter = new AccountListAdapter();
        lvAccount.setAdapter(adapter);
    }

    /**
     * Logs the current account out without choosing another. Only a "success" status acts; any
     * other reply, and request errors (no error callback is given), leave the screen as it is.
     */
    private void exitAccount() {
        RequestParams params=new RequestParams();
        XUtilsHelper.post(this, GlobalConstants.LOGOUT_URL, params, new SuccessResult() {
            @Override
            public void result(String result) {
                L.v(result);
                JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
                String status = jsonObject.get("status").toString();
                if("success".equals(status)){
                    XUtilsHelper.setmHttpUtilsNull();
                    // The session id preference is set to the string "null", and the cookie store
                    // is cleared, so LoginActivity starts without the old session.
                    ChangeAccountUtils.setSharedPrePHPSESSID("null");
                    MyCookieStore.cookieStore=null;
                    Intent intent=new Intent(AccountManagerActivity.this,LoginActivity.class);
                    intent.putExtra("exitAccount",true);
                    PagerFactory.mPagerMapExitAccount=null;
                    killAll(false);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Inflates a fresh row for each call and checks the box only on the row whose username equals
     * the logged-in username. When no user info is loaded, every box is unchecked.
     */
    class AccountListAdapter extends BaseAdapter{

        @Override
        public int getCount() {

            return mAccountInfoList.size();
        }

        @Override
        public AccountInfo getItem(int position) {
            return mAccountInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AccountInfo accountInfo =getItem(position);
            View view=View.inflate(AccountManagerActivity.this,R.layout.item_account, null);
            CircularImage civIcon=(CircularImage) view.findViewById(R.id.civ_portrait);
            RelativeLayout rl=(RelativeLayout) view.findViewById(R.id.rl_content);
            TextView title=(TextView) view.findViewById(R.id.title);
            CheckBox cbAccount=(CheckBox) view.findViewById(R.id.cb_account);
            title.setText(accountInfo.getUserName());
            utils.display(civIcon,UserInfoUtils.getImageUrl(accountInfo.getImgUrl()));
            if(GlobalConstants.mLoginUserInfo!=null){
                if(TextUtils.equals(accountInfo.getUserName(),GlobalConstants.mLoginUserInfo.getUsername())){
                    cbAccount.setChecked(true);
                }else{
                    cbAccount.setChecked(false);
                }
            }else {
                cbAccount.setChecked(false);
            }

            return view;
        }
    }

    /**
     * Fetches the profile of the newly logged-in user by putting id into the URL's "{id}"
     * placeholder, then ends this activity. For example, an empty phone with isforeign "0" goes to
     * phone verification, while a phone number or isforeign "1" goes to MainActivity. A null parse
     * result or a request error also goes to MainActivity.
     */
    public void getSomeBodyInfo(String id) {
        XUtilsHelper.get(this, GlobalConstants.GET_SOMEBODY_INFO_URL.replace("{id}",id),
                new SuccessResult() {
                    @Override
                    public void result(String result) {
                        SpecificUserInfo specificUserInfo= JSONObject.parseObject(result, SpecificUserInfo.class);
                        if (specificUserInfo == null) {
                            killAll(false);
                            AccountManagerActivity.this.startActivity(new Intent(AccountManagerActivity.this, MainActivity.class));
                            AccountManagerActivity.this.finish();
                            return;
                        }
                        String isCheckphone = specificUserInfo.getIsCheckphone();
                        String phone = specificUserInfo.getPhone();
                        String isforeign =specificUserInfo.getIsforeign();
                        L.d(">>>>"+phone+">>>>>>"+isforeign);
                        killAll(false);
                        Intent intent;
                        // Phone verification is required only when no phone is on file and the
                        // user is not flagged foreign with "1"; isCheckphone is passed on as it
                        // came.
                        if(TextUtils.isEmpty(phone) &&  !TextUtils.equals("1",isforeign)){
                            PhoneVerifyCodeActivity.startActivity(AccountManagerActivity.this, isCheckphone);
                        }else{
                             intent = new Intent(AccountManagerActivity.this, MainActivity.class);
                            AccountManagerActivity.this.startActivity(intent);
                        }
                        AccountManagerActivity.this.finish();
                    }
                }, new ErrorResult(){
                    @Override
                    public void result(String ex) {
                        killAll(false);
                        Intent intent=new Intent(AccountManagerActivity.this, MainActivity.class);
                        AccountManagerActivity.this.startActivity(intent);
                        AccountManagerActivity.this.finish();
                    }
                });
    }
}
