package cysabex.fm;

/**系统通知信息
 * @ClassName: Notice 
 */
public class Notice {
	/**
	 * Both fields start empty, never null.
	 */
	public String id = "";			//通知ID
	public String info = "";		//通知信息
	
	public Notice(){
		
	}

}
