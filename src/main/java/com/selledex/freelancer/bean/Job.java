/*
 * Holds one posted task as plain strings plus a JobContent, with fields matching the keys in the
 * sample below and in the OtherTask sample. Every value, including budget, experience and
 * timestamps, stays as text with no parsing or checks.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 老板-发布任务界面，我的任务首页 中任务的内容
 */

public class Job implements Serializable {
	/**
	 * Not in the sample below, but present in each result entry of the OtherTask sample.
	 */
	private String ID;
	/**
	 * jobType : 荔枝派开发
	 * jobContents : {"contactNum":"12313","contactType":"随时联系","area":"其他","jobContent":"地方士大夫撒地方士大夫地方士大夫发生地方撒","jobCallBackWay":"所东方市东方时代"}
	 * jobBudget : 打个
	 * jobExp : 大师
	 * jobPlace : 苏州
	 * createdAt : 2017-08-16 12:27:17
	 * updatedAt : 2017-08-16 12:27:17
	 * taskCycle : 啥时喊刚哈恨
	 */

	private String jobType;
	/**
	 * The only nested object; in the sample it carries contact number, contact type, area, job
	 * content and callback way.
	 */
	private JobContent jobContents;
	private String jobBudget;
	private String jobExp;
	private String jobPlace;
	/**
	 * Kept as text in the sample's year-month-day hour:minute:second form, so for values in that
	 * form string order matches time order.
	 */
	private String createdAt;
	private String updatedAt;
	private String taskCycle;


	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public JobContent getJobContents() {
		return jobContents;
	}

	public void setJobContents(JobContent jobContents) {
		this.jobContents = jobContents;
	}

	public String getJobBudget() {
		return jobBudget;
	}

	public void setJobBudget(String jobBudget) {
		this.jobBudget = jobBudget;
	}

	public String getJobExp() {
		return jobExp;
	}

	public void setJobExp(String jobExp) {
		this.jobExp = jobExp;
	}

	public String getJobPlace() {
		return jobPlace;
	}

	public void setJobPlace(String jobPlace) {
		this.jobPlace = jobPlace;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getTaskCycle() {
		return taskCycle;
	}

	public void setTaskCycle(String taskCycle) {
		this.taskCycle = taskCycle;
	}
}
