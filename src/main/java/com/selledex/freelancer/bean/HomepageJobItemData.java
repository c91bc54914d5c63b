/*
 * Holds one home-page job entry: a BaseInfo, the Job, its URL and a collection ID.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

public class HomepageJobItemData implements Serializable {
	private BaseInfo baseInfo;
	private Job job;
	private String jobUrl;
	/**
	 * The field starts with a capital C; the setter takes collectionID and assigns it here.
	 */
	private String CollectionID;

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public Job getJob() {
		return job;
	}

	public void setJob(Job job) {
		this.job = job;
	}

	public String getJobUrl() {
		return jobUrl;
	}

	public void setJobUrl(String jobUrl) {
		this.jobUrl = jobUrl;
	}

	public String getCollectionID() {
		return CollectionID;
	}

	public void setCollectionID(String collectionID) {
		this.CollectionID = collectionID;
	}
}
