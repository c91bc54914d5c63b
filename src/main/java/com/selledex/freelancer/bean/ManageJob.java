/*
 * Pairs one Job, held as postJob, with its job URL; both are null until set.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

public class ManageJob implements Serializable{

	private String jobUrl;
	private Job postJob;

	public String getJobUrl() {
		return jobUrl;
	}

	public void setJobUrl(String jobUrl) {
		this.jobUrl = jobUrl;
	}

	public Job getPostJob() {
		return postJob;
	}

	public void setPostJob(Job postJob) {
		this.postJob = postJob;
	}
}
