/*
 * Holds one row of a user's medal data: one string per medal kind, a field for the selected medal,
 * the owning user ID and the row's own ID. Each field has a plain getter and setter with no checks
 * or conversion, so values stay null until set and are returned exactly as stored. The class does
 * not tie um_selected to any of the per-medal fields; keeping them consistent is left to whoever
 * fills the object.
 */
package com.cysania.iq.cliwer.domain;

public class User_metals {

	/**
	 * 原创奖章
	 */
	private String um_yuanchuang;
	/**
	 * 智力奖章
	 */
	private String um_zhili;
	/**
	 * 出题奖章
	 */
	private String um_chuti;
	/**
	 * 周赛奖章
	 */
	private String um_zhousai;
	/**
	 * 猜谜奖章
	 */
	private String um_caimi;
	/**
	 * 测试奖章
	 */
	private String um_ceshi;
	/**
	 * 签到奖章
	 */
	private String um_qiandao;
	/**
	 * 你问我答奖章
	 */
	private String um_niwenwoda;
	/**
	 * 繁星奖章
	 */
	private String um_fanxing;
	/**
	 * 判官奖章
	 */
	private String um_panguan;
	/**
	 * 糊涂神奖章
	 */
	private String um_hutushen;
	/**
	 * 化神奖章
	 */
	private String um_huashen;
	/**
	 * 好学生奖章
	 */
	private String um_haoxuesheng;
	/**
	 * 精品奖章
	 */
	private String um_jingpin;
	/**
	 * 宣传奖章
	 */
	private String um_xuanchuan;
	/**
	 * 竞技奖章
	 */
	private String um_jingji;
	/**
	 * 被点亮的奖章
	 */
	private String um_selected;
	/**
	 * 用户ID
	 */
	private String um_user_id;
	/**
	 * 用户奖章表编号
	 */
	private String um_id;

	/**
	 * um_user_id and um_id are separate strings: one links the row to a user and the other
	 * identifies the row. Neither is generated or checked here.
	 */
	public void setUm_user_id(String um_user_id) {
		this.um_user_id = um_user_id;
	}

	public String getUm_user_id() {
		return um_user_id;
	}

	/**
	 * um_selected is stored as a single string independent of the medal fields, so setting it does
	 * not change or validate any of them.
	 */
	public void setUm_selected(String um_selected) {
		this.um_selected = um_selected;
	}

	public String getUm_selected() {
		return um_selected;
	}

	/**
	 * The sixteen medal fields share the same shape: a string value with no format enforced, set
	 * and read one at a time, with no collection or loop over them.
	 */
	public void setUm_yuanchuang(String um_yuanchuang) {
		this.um_yuanchuang = um_yuanchuang;
	}

	public String getUm_yuanchuang() {
		return um_yuanchuang;
	}

	public void setUm_zhili(String um_zhili) {
		this.um_zhili = um_zhili;
	}

	public String getUm_zhili() {
		return um_zhili;
	}

	public void setUm_chuti(String um_chuti) {
		this.um_chuti = um_chuti;
	}

	public String getUm_chuti() {
		return um_chuti;
	}

	public void setUm_zhousai(String um_zhousai) {
		this.um_zhousai = um_zhousai;
	}

	public String getUm_zhousai() {
		return um_zhousai;
	}

	public void setUm_caimi(String um_caimi) {
		this.um_caimi = um_caimi;
	}

	public String getUm_caimi() {
		return um_caimi;
	}

	public void setUm_ceshi(String um_ceshi) {
		this.um_ceshi = um_ceshi;
	}

	public String getUm_ceshi() {
		return um_ceshi;
	}

	public void setUm_qiandao(String um_qiandao) {
		this.um_qiandao = um_qiandao;
	}

	public String getUm_qiandao() {
		return um_qiandao;
	}

	public void setUm_niwenwoda(String um_niwenwoda) {
		this.um_niwenwoda = um_niwenwoda;
	}

	public String getUm_niwenwoda() {
		return um_niwenwoda;
	}

	public void setUm_fanxing(String um_fanxing) {
		this.um_fanxing = um_fanxing;
	}

	public String getUm_fanxing() {
		return um_fanxing;
	}

	public void setUm_panguan(String um_panguan) {
		this.um_panguan = um_panguan;
	}

	public String getUm_panguan() {
		return um_panguan;
	}

	public void setUm_hutushen(String um_hutushen) {
		this.um_hutushen = um_hutushen;
	}

	public String getUm_hutushen() {
		return um_hutushen;
	}

	public void setUm_huashen(String um_huashen) {
		this.um_huashen = um_huashen;
	}

	public String getUm_huashen() {
		return um_huashen;
	}

	public void setUm_haoxuesheng(String um_haoxuesheng) {
		this.um_haoxuesheng = um_haoxuesheng;
	}

	public String getUm_haoxuesheng() {
		return um_haoxuesheng;
	}

	public void setUm_jingpin(String um_jingpin) {
		this.um_jingpin = um_jingpin;
	}

	public String getUm_jingpin() {
		return um_jingpin;
	}

	public void setUm_xuanchuan(String um_xuanchuan) {
		this.um_xuanchuan = um_xuanchuan;
	}

	public String getUm_xuanchuan() {
		return um_xuanchuan;
	}

	public void setUm_jingji(String um_jingji) {
		this.um_jingji = um_jingji;
	}

	public String getUm_jingji() {
		return um_jingji;
	}

	/**
	 * Adding a medal kind needs a new field plus its own getter and setter, since nothing here
	 * iterates over medals generically.
	 */
	public void setUm_id(String um_id) {
		this.um_id = um_id;
	}

	public String getUm_id() {
		return um_id;
	}

}
