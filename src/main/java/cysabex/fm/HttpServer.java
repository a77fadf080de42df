/*
 * Performs the same GET and POST calls through HttpURLConnection and returns the body text. An
 * instance keeps a URL and a mode, defaulting to "" and "GET", for repeated
 * sendHttpRequest(params) calls, while the static methods take both per call. Every path ends in
 * the static sendHttpRequest. It builds one encoded query string and hands it to GETRequest as the
 * URL query or to POSTRequest as the request body.
 */
package cysabex.fm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpServer {
	private String urlStr="";
	private String mode="GET";
	public enum HttpRequestMode{GET,POST};
	
	public HttpServer(){};
	public HttpServer(String s,String m){
		urlStr=s;
		mode=m;
	}
	
	public void setURL(String s){
		urlStr=s;
	}
	
	public void setMode(String m){
		mode=m;
	}
	
	/**
	 * Reads the current urlStr and mode, so setURL and setMode take effect on the next call.
	 */
	public String sendHttpRequest(Map<String,String> params) throws IOException{
		return sendHttpRequest(urlStr,mode,params);
	}
	
	public static String sendGETRequest(String addr) throws IOException{
		return sendHttpRequest(addr,"GET",null);
	}
	
	public static String sendGETRequest(String addr,Map<String,String> params) throws IOException{
		return sendHttpRequest(addr,"GET",params);
	}
	
	public static String sendPOSTRequest(String addr,Map<String,String> params) throws IOException{
		return sendHttpRequest(addr,"POST",params);
	}
	
	
	/**
	 * Mode not GET or POST returns null. A POST with null params posts an empty form.
	 */
	public static String sendHttpRequest(String addr,String mode,Map<String,String> params) throws IOException{
		StringBuffer buffer = null;
		String respon=null;
		// Values are URL-encoded as UTF-8 and keys are copied unchanged, so {q:"a&b"} becomes
		// "q=a%26b". mode must be non-null because equalsIgnoreCase is called on it.
		if(params!=null){
			buffer = new StringBuffer();
			int i=0;
			for(String key:params.keySet()){
				if(i!=0) buffer.append("&");
				buffer.append(key)
						.append("=")
						.append(URLEncoder.encode(params.get(key), "UTF-8"));
				i++;
			}
		}

		if(mode.equalsIgnoreCase("GET")){
			respon=GETRequest(addr,
					buffer == null ? null : buffer.toString());
		}
		
		if(mode.equalsIgnoreCase("POST")){
			respon=POSTRequest(addr,
					buffer == null ? "" : buffer.toString());
		}
		
		return respon;
	}
	


	/**
	 * The body's lines are joined as POSTRequest joins them. A non-2xx status makes getInputStream
	 * throw instead of returning null.
	 */
	private static String GETRequest(String addr,String parameters) throws IOException{
		String connStr = addr;
		if(parameters != null){
			connStr = connStr + "?" + parameters;
		}
			
		URL url = new URL(connStr);        
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		// Exceeding either the 5 s connect or the 10 s read timeout throws a
		// SocketTimeoutException, which is an IOException.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream input = conn.getInputStream();
		// InputStreamReader without a charset decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String response="",str;
		while((str=reader.readLine())!=null){
			response += str;
		}
		input.close();
		if(conn != null)
			conn.disconnect();
		return response;
	}

	private static String POSTRequest(String addr,String parameters) throws IOException{
		URL url = new URL(addr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);

		conn.setDoInput(true);
		// getOutputStream below needs doOutput set, or the request body cannot be written.
		conn.setDoOutput(true);

		conn.setUseCaches(false);

		conn.setInstanceFollowRedirects(false);
		conn.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");

		OutputStream output = conn.getOutputStream();
		// getBytes() uses the platform default charset. Encoded values are plain ASCII, so only
		// non-ASCII keys depend on it.
		output.write(parameters.getBytes());
		output.flush();
		output.close();

		InputStream input = conn.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(input));
		String response="",str;
		
		// readLine drops line terminators, so a body "ok\n1" comes back as "ok1".
		while((str=reader.readLine())!=null){
			response += str;
		}
		
		input.close();
		if(conn != null)
			conn.disconnect();
		
		return response;
	}
}
