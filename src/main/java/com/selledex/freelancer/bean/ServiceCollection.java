/*
 * Holds one saved collection entry: a BaseInfo, the service's JobInfo and the collection ID.
 */
package com.selledex.freelancer.bean;

import java.io.Serializable;

/**
 * 收藏
 */
public class ServiceCollection implements Serializable{
	//收藏的人
	private BaseInfo userinfo;
	//服务的类型
	private JobInfo serviceInfo;
	//收藏ID
	private String CollectionID;

	public BaseInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(BaseInfo userinfo) {
		this.userinfo = userinfo;
	}

	public JobInfo getServiceInfo() {
		return serviceInfo;
	}

	public void setServiceInfo(JobInfo serviceInfo) {
		this.serviceInfo = serviceInfo;
	}

	public String getCollectionID() {
		return CollectionID;
	}

	public void setCollectionID(String collectionID) {
		// Assigns the capitalised field directly, since the parameter name differs from it only in
		// case.
		CollectionID = collectionID;
	}
}
