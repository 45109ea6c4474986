package com.mivedex.framework;

import android.os.Bundle;

/**
 * Request with a type and a bundle of data.
 */
public class BaseRequest {
	/**
	 * Final reference; callers fill the bundle in place.
	 */
	public final Bundle requestData = new Bundle();
	public String requestType;
	
	public BaseRequest(String requestType) {
		this.requestType = requestType;
	}
}
