/*
 * Holds one project experience: name, description, work contents, responsibility, a picture
 * string, a URL and two string lists. Field names match the keys in the projectExperiences sample
 * in OtherServices, except ID and the two lists, which that sample does not show.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 项目经历
 */

public class Experience implements Serializable{
	private String ID;
	private String experienceName;
	private String experienceDes;
	private String experienceWorkContents;
	/**
	 * Defaults to "", so an object made with the no-argument constructor returns an empty string
	 * here while the other strings start as null. The six-argument constructor overwrites it, with
	 * null if null is passed.
	 */
	private String responsibilityDes = "";
	/**
	 * A single string, kept apart from the expImageUrl list; nothing in this class keeps the two
	 * in step.
	 */
	private String experiencePics;
	private String experienceURL;

	private ArrayList<String> expContentDetail;
	private ArrayList<String> expImageUrl;

	public Experience() {
	}

	/**
	 * Sets the six string fields; ID, expContentDetail and expImageUrl stay null until their
	 * setters are called.
	 */
	public Experience(String experienceName, String experienceDes, String experienceWorkContents, String responsibilityDes, String experiencePics, String experienceURL) {
		this.experienceName = experienceName;
		this.experienceDes = experienceDes;
		this.experienceWorkContents = experienceWorkContents;
		this.responsibilityDes = responsibilityDes;
		this.experiencePics = experiencePics;
		this.experienceURL = experienceURL;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getExperienceName() {
		return experienceName;
	}

	public void setExperienceName(String experienceName) {
		this.experienceName = experienceName;
	}

	public String getExperienceDes() {
		return experienceDes;
	}

	public void setExperienceDes(String experienceDes) {
		this.experienceDes = experienceDes;
	}

	public String getResponsibilityDes() {
		return responsibilityDes;
	}

	public String getExperienceWorkContents() {
		return experienceWorkContents;
	}

	public void setExperienceWorkContents(String experienceWorkContents) {
		this.experienceWorkContents = experienceWorkContents;
	}

	public void setResponsibilityDes(String responsibilityDes) {
		this.responsibilityDes = responsibilityDes;
	}

	public String getExperiencePics() {
		return experiencePics;
	}

	public void setExperiencePics(String experiencePics) {
		this.experiencePics = experiencePics;
	}

	public String getExperienceURL() {
		return experienceURL;
	}

	public void setExperienceURL(String experienceURL) {
		this.experienceURL = experienceURL;
	}

	/**
	 * Returns the list itself, not a copy, so a caller's changes show in this object.
	 */
	public ArrayList<String> getExpContentDetail() {
		return expContentDetail;
	}

	public void setExpContentDetail(ArrayList<String> expContentDetail) {
		this.expContentDetail = expContentDetail;
	}

	public ArrayList<String> getExpImageUrl() {
		return expImageUrl;
	}

	public void setExpImageUrl(ArrayList<String> expImageUrl) {
		this.expImageUrl = expImageUrl;
	}
}
