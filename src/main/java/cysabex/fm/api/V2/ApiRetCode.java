/*
 * Carries the outcome of one API call: a success flag, an exception flag and message, the server's
 * code and message, and a result object that callers cast to the type they expect.
 */
package cysabex.fm.api.V2;

/**
 * 调用API后的返回结果，并附带回来的object数据，具体处理时进行转型即可
 *
 */
public class ApiRetCode {
	
	public static final String SERVER_RETCODE_SUCCESS = "0";
	
	//获取api调用成功
	public boolean api_ret_flag;
	//http是否存在异常
	public boolean exception_flag;
	//异常信息
	public String exception_info;
	//服务器状态码
	public String server_ret_code;
	//当服务器状态码不为成功时，捕获服务器的错误信息
	public String server_ret_info;
	//返回的对象Obj，根据具体业务场景决定具体是什么东东，可通过getObject访问
	public Object object;
	
	/**
	 * A new instance starts in the reset state, so it reports failure until a caller sets
	 * api_ret_flag.
	 */
	public ApiRetCode(){

		reset();
	}
	
	public void reset(){		
		// The server code starts as the success code "0" while api_ret_flag stays false, so
		// IsApiSucceed decides success, not the code.
		server_ret_code = ApiRetCode.SERVER_RETCODE_SUCCESS;
		server_ret_info = "succeed";
		api_ret_flag = false;
		exception_flag = false;
		exception_info = "";
		object = null;
	}
	
	//globally access function
	public static boolean isRetCodeSuccess(String	ret_code){		
		// The comparison with "0" ignores case, and a null ret_code throws NullPointerException.
		return ret_code.equalsIgnoreCase(ApiRetCode.SERVER_RETCODE_SUCCESS);		
	}
	
	//Instance Access function
	public boolean IsApiSucceed(){
		return api_ret_flag;
	}
	public String getRetInfo(){
		return server_ret_info;
	}
	public String getRetCode(){
		return server_ret_code;
	}
	public boolean isException(){
		return exception_flag;
	}
	public String getExceptionInfo(){
		return exception_info;
	}
	public Object getObject() {
		return object;
	}
	
}
