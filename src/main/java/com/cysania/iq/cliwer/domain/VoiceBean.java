/*
 * Nests public lists: ws holds WSBean entries, each with CWBean entries holding w.
 */
package com.cysania.iq.cliwer.domain;

import java.util.ArrayList;

public class VoiceBean {
	public ArrayList<WSBean> ws;

	public class WSBean {
		public ArrayList<CWBean> cw;
	}

	public class CWBean {
		public String w;
	}
}
