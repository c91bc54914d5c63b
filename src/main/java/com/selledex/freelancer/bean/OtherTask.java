/*
 * Holds a response whose result is a list of Job entries, each with an ID and its JobContent, as
 * in the sample below.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherTask implements Serializable {
	/**
	 * code : 104
	 * result : [{"ID":"acb902bba0","jobType":"荔枝派开发","jobContents":{"contactNum":"12313","contactType":"随时联系","area":"其他","jobContent":"地方士大夫撒地方士大夫地方士大夫发生地方撒","jobCallBackWay":"所东方市东方时代"},"jobBudget":"打个","jobExp":"大师","jobPlace":"苏州","createdAt":"2017-08-16 12:27:17","updatedAt":"2017-08-16 12:27:17","taskCycle":"啥时喊刚哈恨"},{"ID":"59929197b91a2588deeb87b7","jobType":"这是java工作","jobContents":{"contactNum":"12313","contactType":"随时联系","area":"其他","jobContent":"地方士大夫撒地方士大夫地方士大夫发生地方撒","jobCallBackWay":"所东方市东方时代"},"jobBudget":"打个","jobExp":"啥事","jobPlace":"苏州","createdAt":"2017-08-16 12:19:13","updatedAt":"2017-08-16 12:19:13","taskCycle":"热任天堂"}]
	 */

	private String code;
	/**
	 * Entries keep the order given to setResult; getResult returns this same list, not a copy.
	 */
	private ArrayList<Job> result;

	/**
	 * Kept as a String, so the code is compared as text, not as a number.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<Job> getResult() {
		return result;
	}

	public void setResult(ArrayList<Job> result) {
		this.result = result;
	}

}
