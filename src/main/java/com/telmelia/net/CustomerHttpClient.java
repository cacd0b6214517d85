package com.telmelia.net;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * 全应用共用的一个线程安全的HttpClient
 */
@SuppressWarnings("deprecation")
public class CustomerHttpClient {
	private static final String CHARSET = "UTF-8";
	private static HttpClient httpClient;

	private CustomerHttpClient() {
	}

	/**
	 * Synchronized so two first calls cannot build two clients; every caller then shares one pool.
	 */
	public static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			HttpProtocolParams.setHttpElementCharset(params, CHARSET);
			// Without Expect: 100-continue a POST sends its body at once instead of waiting for an
			// interim answer.
			HttpProtocolParams.setUseExpectContinue(params, false);
			// 从连接池取连接、建立连接、读取数据的超时
			ConnManagerParams.setTimeout(params, 10000);
			// At most 20 pooled connections in all and 10 to any one host; a request waits up to
			// the 10 s above for a free one.
			ConnManagerParams.setMaxTotalConnections(params, 20);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			// Once connected, a read may stall up to 20 s, twice the 10 s allowed to connect.
			HttpConnectionParams.setSoTimeout(params, 20000);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			DefaultHttpClient client = new DefaultHttpClient(conMgr, params);
			// HttpClientUtil 只读 200 的回答: 其余的先读完, 连接才回到连接池
			client.addResponseInterceptor(new HttpResponseInterceptor() {
				@Override
				public void process(HttpResponse response, HttpContext context) throws IOException {
					// Non-200 answers with a body are read fully into memory here. 200 bodies stay
					// streamed for the caller to read.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
						response.setEntity(new BufferedHttpEntity(response.getEntity()));
					}
				}
			});
			httpClient = client;
		}
		return httpClient;
	}
}
