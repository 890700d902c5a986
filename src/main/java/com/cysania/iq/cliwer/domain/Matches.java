/*
 * Holds one match record as twenty-four independent String properties, each with a setter that
 * stores its argument and a getter that returns it unchanged. Nothing validates, converts or
 * relates the values, so start_time and finish_time, or rank and ranknum, can hold any text,
 * including null or empty. Calls can come in any order. A MatchesRoot carries a list of these
 * objects.
 */
package com.cysania.iq.cliwer.domain;

public class Matches {

	/**
	 * Every field starts as null and stays null until its setter runs. Counts and times such as
	 * joinnum, passnum or ctime are kept as text, so a caller needing a number must parse it:
	 * Integer.parseInt("12") gives 12, while null or "" makes it throw NumberFormatException.
	 */
	private String ctime;
	private String exp;
	private String finish_time;
	private String guancha;
	private String introduction;
	private String jisuan;
	private String joinnum;
	private String m_id;
	private String m_index;
	private String m_level;
	private String matchSpecialPer;
	private String name;
	private String numq;
	private String passnum;
	private String pic;
	private String rank;
	private String ranknum;
	private String score;
	private String siwei;
	private String start_time;
	private String type;
	private String userMaxq;
	private String xiangxiang;
	private String zhishi;


	public void setCtime(String ctime){
		this.ctime = ctime;
	}
	public String getCtime(){
		return ctime;
	}
	public void setExp(String exp){
		this.exp = exp;
	}
	public String getExp(){
		return exp;
	}
	/**
	 * Under JavaBeans naming, the pair setFinish_time/getFinish_time exposes a property named
	 * finish_time, the same as the field, so renaming either accessor changes the name that
	 * reflection-based readers see.
	 */
	public void setFinish_time(String finish_time){
		this.finish_time = finish_time;
	}
	public String getFinish_time(){
		return finish_time;
	}
	public void setGuancha(String guancha){
		this.guancha = guancha;
	}
	public String getGuancha(){
		return guancha;
	}
	public void setIntroduction(String introduction){
		this.introduction = introduction;
	}
	public String getIntroduction(){
		return introduction;
	}
	public void setJisuan(String jisuan){
		this.jisuan = jisuan;
	}
	public String getJisuan(){
		return jisuan;
	}
	public void setJoinnum(String joinnum){
		this.joinnum = joinnum;
	}
	public String getJoinnum(){
		return joinnum;
	}
	/**
	 * The setter name M_id decapitalizes to m_id because only its first letter is uppercase, so
	 * here too the property name matches the field.
	 */
	public void setM_id(String m_id){
		this.m_id = m_id;
	}
	public String getM_id(){
		return m_id;
	}
	public void setM_index(String m_index){
		this.m_index = m_index;
	}
	public String getM_index(){
		return m_index;
	}
	public void setM_level(String m_level){
		this.m_level = m_level;
	}
	public String getM_level(){
		return m_level;
	}
	/**
	 * matchSpecialPer and userMaxq use camelCase instead of underscores, and their property names
	 * are exactly as written.
	 */
	public void setMatchSpecialPer(String matchSpecialPer){
		this.matchSpecialPer = matchSpecialPer;
	}
	public String getMatchSpecialPer(){
		return matchSpecialPer;
	}
	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}
	public void setNumq(String numq){
		this.numq = numq;
	}
	public String getNumq(){
		return numq;
	}
	public void setPassnum(String passnum){
		this.passnum = passnum;
	}
	public String getPassnum(){
		return passnum;
	}
	public void setPic(String pic){
		this.pic = pic;
	}
	public String getPic(){
		return pic;
	}
	public void setRank(String rank){
		this.rank = rank;
	}
	public String getRank(){
		return rank;
	}
	public void setRanknum(String ranknum){
		this.ranknum = ranknum;
	}
	public String getRanknum(){
		return ranknum;
	}
	public void setScore(String score){
		this.score = score;
	}
	public String getScore(){
		return score;
	}
	public void setSiwei(String siwei){
		this.siwei = siwei;
	}
	public String getSiwei(){
		return siwei;
	}
	public void setStart_time(String start_time){
		this.start_time = start_time;
	}
	public String getStart_time(){
		return start_time;
	}
	public void setType(String type){
		this.type = type;
	}
	public String getType(){
		return type;
	}
	public void setUserMaxq(String userMaxq){
		this.userMaxq = userMaxq;
	}
	public String getUserMaxq(){
		return userMaxq;
	}
	public void setXiangxiang(String xiangxiang){
		this.xiangxiang = xiangxiang;
	}
	public String getXiangxiang(){
		return xiangxiang;
	}
	public void setZhishi(String zhishi){
		this.zhishi = zhishi;
	}
	public String getZhishi(){
		return zhishi;
	}

}
