/*
 * Wraps a list of Questions; the field is questionss, but the accessor property is questions.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class CollectQuesInfo {
	private List<Questions> questionss;

	public void setQuestions(List<Questions> questionss) {
		this.questionss = questionss;
	}

	public List<Questions> getQuestions() {
		return questionss;
	}
}
