/*
 * Holds a collection-check response: a code plus a CollectionCheck whose first two fields match
 * the sample JSON above. CollectionCheck is a static nested class, so it can be created without an
 * outer CollectionResult.
 */
package com.selledex.freelancer.bean;

public class CollectionResult {
	/**
	 * code : 105
	 * result : {"isExist":"true","colllectionID":"sdf235623txcbsdf"}
	 */

	private String code;
	private CollectionCheck result;

	public CollectionResult() {
	}

	public CollectionResult(String code, CollectionCheck result) {
		this.code = code;
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CollectionCheck getResult() {
		return result;
	}

	public void setResult(CollectionCheck result) {
		this.result = result;
	}

	public static class CollectionCheck {
		/**
		 * isExist : true
		 * colllectionID : sdf235623txcbsdf
		 */
		private String isExist;
		private String colllectionID;
		//保存通过查询能获取到的serviceId
		private String serviceId;

		/**
		 * isExist is a String, so callers compare it with the text "true" rather than treating it
		 * as a boolean.
		 */
		public String getIsExist() {
			return isExist;
		}

		public void setIsExist(String isExist) {
			this.isExist = isExist;
		}

		public String getColllectionID() {
			return colllectionID;
		}

		public void setColllectionID(String colllectionID) {
			this.colllectionID = colllectionID;
		}

		public String getServiceId() {
			return serviceId;
		}

		public void setServiceId(String serviceId) {
			this.serviceId = serviceId;
		}
	}
}
