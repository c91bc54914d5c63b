/*
 * Holds a response whose result is a list of JobInfo service entries, as in the sample below.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherServices implements Serializable {
	/**
	 * code : 104
	 * result : [{"groupType":"group","skillName":"Android开发","serviceContent":{"ID":"598471e82f301e0066f47040","serviceType":"Android 开发","selfServiceTag":"xzczscwsdfwsdfwsdf","serviceSpecialty":"擅长","workSpace":"带带大师","serverDes":"适当","createdAt":"2017-08-08 17:17:12","updatedAt":"2017-08-08 17:17:12"},"workStatus":"在职","workExperience":"3","projectExperiences":[{"experienceName":"小超超阿三","experienceDes":"满世大街上","experienceWorkContents":"阿萨德发士大夫","responsibilityDes":"撒旦","experiencePics":"是否","experienceURL":"见风使舵"}]}]
	 */

	private String code;
	/**
	 * Each element is a full JobInfo with its nested ServiceContent and project experiences; the
	 * list stays null until setResult is called.
	 */
	private ArrayList<JobInfo> result;

	/**
	 * Kept as a String, so the code is compared as text, not as a number.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ArrayList<JobInfo> getResult() {
		return result;
	}

	public void setResult(ArrayList<JobInfo> result) {
		this.result = result;
	}

}
