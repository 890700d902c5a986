/*
 * Pairs a vuq_question_id with a vuq_answer, both unchecked String values set and read through
 * plain accessors; either may be null.
 */
package com.cysania.iq.cliwer.domain;

public class Question_list {
		private String vuq_question_id;
		private String vuq_answer;
		public void setVuq_question_id(String vuq_question_id) {
			this.vuq_question_id = vuq_question_id;
		}
		public String getVuq_question_id() {
			return vuq_question_id;
		}
		public void setVuq_answer(String vuq_answer) {
			this.vuq_answer = vuq_answer;
		}
		public String getVuq_answer() {
			return vuq_answer;
		}
		
		
}
