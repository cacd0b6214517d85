/*
 * Sends HTTP requests for a RequestInfo and hands the response body to that request's own parser.
 * Each request method follows the same path: it builds the URL from two string resources, attaches
 * either form fields or multipart parts, and runs the request on the client from
 * CustomerHttpClient. Only an HTTP 200 body is decoded as UTF-8 and passed to
 * requestInfo.jsonParser, whose result is returned as a plain Object. A non-200 status, a
 * transport error or a parser JSONException all lead to null, so callers cannot tell these cases
 * apart. The static headers array is the only state kept between calls.
 */
package com.telmelia.net;

import android.content.Context;
import android.util.Log;

import com.telmelia.R;
import com.telmelia.domain.RequestInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class HttpClientUtil {

	/**
	 * Headers set on every GET, and on no POST. The array starts empty, and because it is public
	 * and static, any code can swap it for all later GETs.
	 */
	public static Header[] headers = new BasicHeader[0];

	/**
	 * post+String请求参数
	 */
	public static Object post(RequestInfo requestInfo) {
		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		Context context = requestInfo.context;
		// The host resource and the request path resource are joined with nothing between them, so
		// any separator must already sit at the end of one or the start of the other.
		String url = context.getString(R.string.host_name) + context.getString(requestInfo.requestUrl);
		HttpPost httpPost = new HttpPost(url);
		try {
			// With a null or empty map, no entity is set, so the POST goes out with an empty body
			// and without the version field.
			if (null != requestInfo.requestDataMap && requestInfo.requestDataMap.size() > 0) {
				ArrayList<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
				Iterator<Entry<String, String>> iterator = requestInfo.requestDataMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					BasicNameValuePair valuePair = new BasicNameValuePair(entry.getKey(), entry.getValue());
					paramsList.add(valuePair);
				}
				// The version field is added after the caller's pairs. If the caller's map also
				// has a "version" key, both values are sent.
				BasicNameValuePair valuePair = new BasicNameValuePair("version", "3");
				paramsList.add(valuePair);
				HttpEntity entity = new UrlEncodedFormEntity(paramsList, "UTF-8");
				httpPost.setEntity(entity);
			}

			// Synchronous call that blocks the calling thread until the response or an error
			// arrives.
			HttpResponse response = httpClient.execute(httpPost);
			Log.d("HttpClientUtil", "net request code : " + response.getStatusLine().getStatusCode());
			// Only status 200 is parsed. Any other status skips to the null return below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String jsonStr = EntityUtils.toString(entity, "UTF-8");
				// The caller's parser decides the runtime type of the returned Object, so the
				// caller must cast to match it. Runtime exceptions from the parser are not caught
				// here and reach the caller.
				return requestInfo.jsonParser.parseJSON(jsonStr);
			}
		} catch (UnsupportedEncodingException e) {
			Log.d("UnsupportedEncodingException", "post UnsupportedEncodingException");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.d("ClientProtocolException", "post ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("IOException", "post IOException");
			e.printStackTrace();
		} catch (JSONException e) {
			Log.d("JSONException", "post JSONException");
			e.printStackTrace();
		}
		// Reached for a non-200 status and after any of the caught exceptions.
		return null;
	}

	/**
	 * POST, 参数包含String, File 参数
	 */
	public static Object post(RequestInfo requestInfo, ArrayList<File> files, String imageKet) {
		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		Context context = requestInfo.context;
		String url = context.getString(R.string.host_name) + context.getString(requestInfo.requestUrl);
		HttpPost httpPost = new HttpPost(url);
		try {
			if (null != requestInfo.requestDataMap && requestInfo.requestDataMap.size() > 0) {
				// Multipart body in which each map entry becomes its own UTF-8 text part.
				MultipartEntity multipartEntity = new MultipartEntity();

				Iterator<Entry<String, String>> iterator = requestInfo.requestDataMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<String, String> entry = iterator.next();
					multipartEntity.addPart(entry.getKey(),	new StringBody(entry.getValue(), Charset.forName("UTF-8")));
					Log.d("post", entry.getKey()+":"+entry.getValue());
				}
				multipartEntity.addPart("version", new StringBody("3", Charset.forName("UTF-8")));

				// Each file becomes a separate part under the same imageKet name. Files are
				// attached only inside the non-empty map branch, so a request with an empty map
				// sends no files either.
				for (File file : files) {
					FileBody binary = new FileBody(file);
					multipartEntity.addPart(imageKet, binary);
					Log.d("post", "imageKet:"+imageKet);
				}
				httpPost.setEntity(multipartEntity);
			}
			Log.d("post", "请求Url"+url);
			HttpResponse response = httpClient.execute(httpPost);
			Log.d("HttpClientUtil", "net request code : " + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String jsonStr = EntityUtils.toString(entity, "UTF-8");
				return requestInfo.jsonParser.parseJSON(jsonStr);
			}
		} catch (UnsupportedEncodingException e) {
			Log.d("post", "post UnsupportedEncodingException");
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.d("post", "post ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.d("post", "post IOException");
			e.printStackTrace();
		} catch (JSONException e) {
			Log.d("post", "post JSONException");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 发送get请求的方法
	 */
	public static Object get(RequestInfo requestInfo) {

		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		Context context = requestInfo.context;
		String url = context.getString(R.string.host_name) + context.getString(requestInfo.requestUrl);
		HttpGet httpGet = new HttpGet(url);
		// Applies the shared static headers, which are empty unless other code has set them.
		httpGet.setHeaders(headers);
		try {
			HttpResponse response = httpClient.execute(httpGet);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				String jsonData = EntityUtils.toString(entity, "UTF-8");
				return requestInfo.jsonParser.parseJSON(jsonData);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Same result contract as post: the parsed object for a 200 response, otherwise null.
		return null;
	}

}
