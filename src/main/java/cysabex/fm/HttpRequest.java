/*
 * Sends one GET or POST to a URL and returns the response body as a string. The public
 * sendHttpRequest turns the map into a query string, then dispatches on mode. GET goes to
 * GETRequest, which appends that string after "?". POST goes to POSTRequest, which rebuilds a
 * UTF-8 form body from the same map. The other public methods only fix the mode. Both paths use a
 * 5 s connect timeout and a 10 s read timeout.
 */
package cysabex.fm;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers over Apache HttpClient; each call builds a fresh client and shuts it down, and
 * any status other than 200 throws an IOException, as a failed connection does.
 */
public class HttpRequest{

	private static String GETRequest(String addr,String parameters) throws IOException{
		String connStr = addr;
		if(parameters!=null){
			connStr = connStr + "?" + parameters;
		}
		HttpGet request=new HttpGet(connStr);
		HttpClient client=new SystemDefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		HttpResponse response=client.execute(request);
		String ret;
		if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			ret=EntityUtils.toString(response.getEntity());
		}
		else{
			ret=null;
		}
		// Shutdown sits between reading the body and the throw, so the client is released on both
		// the 200 and the non-200 outcome.
		client.getConnectionManager().shutdown();
		if(ret==null)
			throw new IOException(response.getStatusLine().toString());
		return ret;
	}

	private static String POSTRequest(String addr,Map<String,String> map) throws IOException{
		HttpPost request=new HttpPost(addr);
		List<NameValuePair> params=new ArrayList<NameValuePair>();
		// A null map leaves the parameter list empty, so the request posts an empty form body.
		if(map!=null){
		for(String key:map.keySet()){
			params.add(new BasicNameValuePair(key,map.get(key)));
		}
		}
		HttpEntity entity=new UrlEncodedFormEntity(params,"UTF-8");
		request.setEntity(entity);
		HttpClient client=new SystemDefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
		
		HttpResponse response=client.execute(request);
		String ret;
		if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
			ret=EntityUtils.toString(response.getEntity());
		}
		else{
			ret=null;
		}
		client.getConnectionManager().shutdown();
		if(ret==null)
			throw new IOException(response.getStatusLine().toString());
		return ret;
	}

	/**
	 * mode must be non-null and is compared case-insensitively; a mode other than GET or POST
	 * sends nothing and returns null. Keys are appended as given, values are URL-encoded in UTF-8,
	 * and pairs are joined by "&" in keySet order, so {a:"x y", b:"1"} gives "a=x+y&b=1".
	 */
	public static String sendHttpRequest(String addr,String mode,Map<String,String> map) throws IOException{
		StringBuffer buffer = null;
		String respon=null;
		if(map!=null){
			buffer = new StringBuffer();
			int i=0;
			for(String key:map.keySet()){
				if(i!=0) buffer.append("&");
				buffer.append(key)
						.append("=")
						.append(URLEncoder.encode(
								map.get(key), "UTF-8"));
				i++;
			}
		}

		if(mode.equalsIgnoreCase("GET")){
			respon=GETRequest(addr,buffer==null?null:buffer.toString());
		}
		
		// POST does not use the query string built above; it passes the original map, and
		// UrlEncodedFormEntity does the encoding instead.
		if(mode.equalsIgnoreCase("POST")){
			respon=POSTRequest(addr,map);
		}
		return respon;
	}

	public static String sendGETRequest(String addr) throws IOException{
		return sendHttpRequest(addr,"GET",null);
	}

	public static String sendGETRequest(String addr,Map<String,String> map) throws IOException{
		return sendHttpRequest(addr,"GET",map);
	}
	
	public static String sendPOSTRequest(String addr,Map<String,String> map) throws IOException{
		return sendHttpRequest(addr,"POST",map);
	}
	
}
