/*
 * Holds five string lists, uar_type1s to uar_type5s, each stored and returned by reference without
 * copying, so callers share the list with this object. toString is the only method that goes
 * beyond plain get and set.
 */
package com.cysania.iq.cliwer.domain;

import java.util.List;

public class RecentGrowUpValue {

	/**
	 * @Fields uar_type1s:二阶逻辑能力
	 */
	private List<String> uar_type1s;

	/**
	 * @Fields uar_type3s:计算能力
	 */
	private List<String> uar_type3s;

	/**
	 * uar_type2s and uar_type5s behave exactly like the documented lists around them. An unset
	 * list is returned as null.
	 */
	private List<String> uar_type2s;

	private List<String> uar_type5s;

	/**
	 * @Fields uar_type4s:多维逻辑能力
	 */
	private List<String> uar_type4s;

	/**
	 * @return uar_type1s - 二阶逻辑能力
	 */
	public List<String> getUar_type1s() {
		return uar_type1s;
	}

	/**
	 * @param uar_type1s
	 *            要设置的 二阶逻辑能力
	 */
	public void setUar_type1s(List<String> uar_type1s) {
		this.uar_type1s = uar_type1s;
	}

	/**
	 * @return uar_type3s - 计算能力
	 */
	public List<String> getUar_type3s() {
		return uar_type3s;
	}

	/**
	 * @param uar_type3s
	 *            要设置的 计算能力
	 */
	public void setUar_type3s(List<String> uar_type3s) {
		this.uar_type3s = uar_type3s;
	}

	public List<String> getUar_type2s() {
		return uar_type2s;
	}

	public void setUar_type2s(List<String> uar_type2s) {
		this.uar_type2s = uar_type2s;
	}

	public List<String> getUar_type5s() {
		return uar_type5s;
	}

	public void setUar_type5s(List<String> uar_type5s) {
		this.uar_type5s = uar_type5s;
	}

	/**
	 * @return uar_type4s - 多维逻辑能力
	 */
	public List<String> getUar_type4s() {
		return uar_type4s;
	}

	/**
	 * @param uar_type4s
	 *            要设置的 多维逻辑能力
	 */
	public void setUar_type4s(List<String> uar_type4s) {
		this.uar_type4s = uar_type4s;
	}

	/**
	 * The lists print in declaration order 1, 3, 2, 5, 4, not in numeric order. String
	 * concatenation renders an unset list as null, so the output may read uar_type1s=[3, 5],
	 * uar_type3s=null.
	 */
	@Override
	public String toString() {
		return "RecentGrowUpValue [uar_type1s=" + uar_type1s + ", uar_type3s=" + uar_type3s + ", uar_type2s="
				+ uar_type2s + ", uar_type5s=" + uar_type5s + ", uar_type4s=" + uar_type4s + "]";
	}

}
