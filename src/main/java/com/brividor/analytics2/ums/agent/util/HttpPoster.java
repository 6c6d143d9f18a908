/*
 * Sends one JSON payload by HTTP POST and returns the server's reply. A new DefaultHttpClient is
 * created for each call, and its connection manager is shut down in finally on every path,
 * including the early returns.
 */
package com.brividor.analytics2.ums.agent.util;

import com.brividor.baseBaseUi.base.util.AppLogger;

import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**    
 *  网络请求  
 */
public class HttpPoster {
	
	public static String postData(String serverUrl, String data) {
	 	 HttpClient httpClient = new DefaultHttpClient();  
		 HttpPost request = new HttpPost(serverUrl);
		if (AppLogger.debugEnabled) { AppLogger.error("统计访问的url--> "+serverUrl); }
		 try {  
			StringEntity entity = new StringEntity(data,"UTF-8");
		    entity.setContentType("application/json; charset=utf-8");
            request.setEntity(entity);
            if (AppLogger.debugEnabled) { AppLogger.error("上传统计日志-data ------> "+data); }
		    HttpResponse response = httpClient.execute(request);
		    int stateCode = response.getStatusLine().getStatusCode();
		    if (AppLogger.debugEnabled) { AppLogger.error("上传统计日志-StatusCode-> "+stateCode); }
		    // Only status 200 produces a result. Any other status falls through to null, as does
		    // any exception.
		    if (stateCode == HttpStatus.SC_OK) { 
		        String umsResponse = EntityUtils.toString(response.getEntity());
		        // The body is URL-decoded with the platform default charset before it is returned.
		        // CachedLogSender only tests the result for null.
		        return URLDecoder.decode(umsResponse);
		    	}
		 } catch (Exception e) {
			   AgentUtils.logDebug("ums", e.toString());
			   return null;
		 } finally {
			   httpClient.getConnectionManager().shutdown();
		 }
		 return null;
	}
}
