/*
 * Holds one person's detail data: a BaseInfo, one JobInfo, lists of Experience and ServiceContent,
 * and a collection ID. It has a no-argument constructor and one that sets all five fields in
 * parameter order.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.List;

public class PersonInfoEntityData implements Serializable{

	private BaseInfo baseInfo;
	private JobInfo jobinfo;
	/**
	 * Kept apart from the project experiences inside jobinfo; nothing in this class keeps the two
	 * in step.
	 */
	private List<Experience> experiences;
	private List<ServiceContent> servicecontents;
	/**
	 * The field starts with a capital C; the constructor and the setter take collectionID.
	 */
	private String CollectionID;

	public PersonInfoEntityData() {
	}

	public PersonInfoEntityData(BaseInfo baseInfo, JobInfo jobinfo, List<Experience> experiences,
								List<ServiceContent> servicecontents, String collectionID) {
		this.baseInfo = baseInfo;
		this.jobinfo = jobinfo;
		this.experiences = experiences;
		this.servicecontents = servicecontents;
		this.CollectionID = collectionID;
	}

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public JobInfo getJobinfo() {
		return jobinfo;
	}

	public void setJobinfo(JobInfo jobinfo) {
		this.jobinfo = jobinfo;
	}

	public List<Experience> getExperiences() {
		return experiences;
	}

	public void setExperiences(List<Experience> experiences) {
		this.experiences = experiences;
	}

	public List<ServiceContent> getServicecontents() {
		return servicecontents;
	}

	public void setServicecontents(List<ServiceContent> servicecontents) {
		this.servicecontents = servicecontents;
	}

	public String getCollectionID() {
		return CollectionID;
	}

	public void setCollectionID(String collectionID) {
		this.CollectionID = collectionID;
	}
}
