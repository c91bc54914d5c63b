/*
 * Package-private field names shared by the network classes. PassInterceptor reads the three
 * password names as request headers, so a request must use these exact names for its password
 * values to be rewritten.
 */
package com.selledex.freelancer.network;

class Keys {
	static final String PHONE_NUM = "phone";

	static final String SMS_CODE = "smscode";

	static final String PASS = "pwd";

	static final String CONFIRM_PASS = "confirmpwd";

	/**
	 * Separate from CONFIRM_PASS; PassInterceptor handles each of the two headers on its own when
	 * present.
	 */
	static final String COMFORM_PASS = "comformpwd";

	static final String SDK_VERSION = "deviceversion";

	static final String API_VERSION = "appversion";

	static final String DEVICE_UUID = "deviceuuid";

	static final String PLATFORM = "platform";
}
