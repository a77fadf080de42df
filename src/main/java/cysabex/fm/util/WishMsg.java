package cysabex.fm.util;

public class WishMsg {
	
	/**
	 * Codes are grouped by tens: 1-2 service control, 11 timer, 20-25 wish refreshes, 30-31
	 * notices. Keep every value distinct.
	 */
	public static final int 
	SERVICE_START = 1,	
	SERVICE_STOP = 2,	
	
	SERVICE_TIMER_INTERVAL = 11,	//每隔一段时间刷新愿望
	
	REFRESH_WISHES = 20,	//刷新全部愿望
	REFRESH_WISHES_NOTCLAIMED = 21,	//刷新无人认领愿望
	REFRESH_WISHES_BECLAIMED = 22, //刷新我认领愿望
	REFRESH_WISHES_BECOMPLETED = 23,	//刷新我完成愿望
	REFRESH_WISHES_CLAIMED = 24, //刷新对我认领愿望
	REFRESH_WISHES_COMPLETED = 25,	//刷新对我完成愿望
	
	GET_NOTICE_NUM = 30, //获取各分类未读notice数量
	
	GET_NOTICE_DETAILS = 31;	//获取notice详情

}
