/*
 * Fetches a URL with a plain GET and parses the whole body as one JSON object. Connection errors
 * give null, and a body that is not JSON throws JSONException.
 */
package com.xs.cn.http;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import com.readnovel.base.util.LogUtils;

public class HttpComm {

	/** GET url，返回的内容按JSON解析；连不上服务器时为null */
	public static JSONObject sendJSONToServer(String url) throws JSONException {
		try {
			// The \A delimiter matches only at the start of input, so the one token is the entire
			// body. The connection follows the JVM's http.proxyHost and http.proxyPort settings.
			Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
			try {
				// An empty body becomes "", which JSONObject rejects with a JSONException thrown
				// to the caller.
				return new JSONObject(scanner.hasNext() ? scanner.next() : "");
			} finally {
				scanner.close();
			}
		} catch (IOException e) {
			LogUtils.error(e.getMessage(), e);
			return null;
		}
	}
}
