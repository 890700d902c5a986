/*
 * Groups a status, a question_id, a Vip_question, a Targettime, a list of Question_list entries,
 * and a remaining time split into left_min and left_sec Strings.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class OTFQuesRoot {

    private  String status;
    private  String question_id;
    private  Vip_question vip_question;
    /**
     * left_min and left_sec are separate texts and nothing combines them, so the caller must
     * compute total seconds: "2" and "30" give 2*60+30 = 150.
     */
    private  String left_min;
    private  String left_sec;
    private  Targettime targettime;
    private  List<Question_list> question_list;

	public void setStatus(String status){
		this.status = status;
	}
	public String getStatus(){
		return status;
	}
	public void setQuestion_id(String question_id){
		this.question_id = question_id;
	}
	public String getQuestion_id(){
		return question_id;
	}
	public void setVip_question(Vip_question vip_question){
		this.vip_question = vip_question;
	}
	public Vip_question getVip_question(){
		return vip_question;
	}
	public void setLeft_min(String left_min){
		this.left_min = left_min;
	}
	public String getLeft_min(){
		return left_min;
	}
	public void setLeft_sec(String left_sec){
		this.left_sec = left_sec;
	}
	public String getLeft_sec(){
		return left_sec;
	}
	public void setTargettime(Targettime targettime){
		this.targettime = targettime;
	}
	public Targettime getTargettime(){
		return targettime;
	}
	/**
	 * Stores the list reference as given, with no copy and no null check.
	 */
	public void setQuestion_list(List<Question_list> question_list) {
	 this.question_list = question_list;
	}
	public List<Question_list> getQuestion_list() {
	 return question_list;
	 }

}
