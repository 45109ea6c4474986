package com.mivedex.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Plain HTTP helpers over HttpURLConnection.
 */
public class NetUtil {
	/**
	 * The code is -1 when the request succeeded with a 2xx reply, the HTTP status for any other
	 * reply, and 0 when no reply came.
	 */
	public static class NetResponse {
		public int code;
		public String content;
	}

	/**
	 * Sends a GET with the queries URL-encoded into the query string. headers may be null; a
	 * timeout of -1 keeps the default, otherwise it is in milliseconds.
	 */
	public static NetResponse doHttpGet(String url, List<BasicNameValuePair> headers, List<BasicNameValuePair> queries, int timeout) {
		NetResponse tResponse = new NetResponse();
		try {
			StringBuilder tUrl = new StringBuilder(url);
			if (queries != null) {
				for (int i = 0; i < queries.size(); i++) {
					tUrl.append(i == 0 ? "?" : "&").append(URLEncoder.encode(queries.get(i).getName(), "UTF-8"))
						.append("=").append(URLEncoder.encode(queries.get(i).getValue(), "UTF-8"));
				}
			}
			HttpURLConnection tConnection = (HttpURLConnection) new URL(tUrl.toString()).openConnection();
			if (headers != null) {
				for (BasicNameValuePair header : headers)
					tConnection.setRequestProperty(header.getName(), header.getValue());
			}
			if (timeout != -1) {
				tConnection.setConnectTimeout(timeout);
				tConnection.setReadTimeout(timeout);
			}
			int tStatus = tConnection.getResponseCode();
			if (tStatus >= 200 && tStatus < 300) {
				tResponse.content = new String(AndroidUtil.getByteArrayFromInputStream(tConnection.getInputStream()), "UTF-8");
				tResponse.code = -1;
			} else {
				tResponse.code = tStatus;
			}
			tConnection.disconnect();
		} catch (Exception e) {
			AndroidUtil.logException(e);
		}
		return tResponse;
	}

	/**
	 * Downloads and decodes an image; null when the download or the decode fails.
	 */
	public static Bitmap getBitmap(String url) {
		Bitmap tBitmap = null;
		try {
			HttpURLConnection tConnection = (HttpURLConnection) new URL(url).openConnection();
			InputStream tStream = tConnection.getInputStream();
			tBitmap = BitmapFactory.decodeStream(tStream);
			tStream.close();
			tConnection.disconnect();
		} catch (Exception e) {
			AndroidUtil.logException(e);
		}
		return tBitmap;
	}
}
