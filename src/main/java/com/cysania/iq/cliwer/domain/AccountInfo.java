/*
 * Holds one remembered account. The seven-argument constructor serves logins without third-party
 * credentials by passing null uid and access_token to the full constructor; the no-argument one
 * leaves every field at its default. No constructor sets id, so it stays 0 until set from outside
 * this class.
 */
package com.cysania.iq.cliwer.domain;

/**
 * A signed-in account remembered on this device (xUtils entity in accountListInfo.db; id is the
 * auto-increment key). loginType 6 e-mail and password (pwd holds the encrypted hex), 7 QQ, 8 Weibo
 * (uid and access_token are the third-party credentials).
 */
public class AccountInfo {
    /**
     * No constructor or setter here assigns it.
     */
    private int id;
    private String imgUrl;
    private String userName;
    /**
     * Only this field, imgUrl and pwd can change after construction, through their setters.
     */
    private String phpsession;
    private String userId;
    private String pwd;
    private String uid;
    private String access_token;
    private int loginType;
    private String email;

    public AccountInfo() {
    }

    public AccountInfo(String imgUrl, String userName, String phpsession, String userId, String pwd,
                       int loginType, String email) {
        // Delegates with uid and access_token null, as for an e-mail login.
        this(imgUrl, userName, phpsession, userId, pwd, null, null, loginType, email);
    }

    public AccountInfo(String imgUrl, String userName, String phpsession, String userId, String pwd,
                       String uid, String access_token, int loginType, String email) {
        this.imgUrl = imgUrl;
        this.userName = userName;
        this.phpsession = phpsession;
        this.userId = userId;
        this.pwd = pwd;
        this.uid = uid;
        this.access_token = access_token;
        this.loginType = loginType;
        this.email = email;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setPhpsession(String phpsession) {
        this.phpsession = phpsession;
    }

    public String getUserId() {
        return userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getEmail() {
        return email;
    }
}
