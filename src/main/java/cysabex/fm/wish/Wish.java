/*
 * Holds one wish record as public string fields and three boolean flags, with a private target
 * audience. The string accessors turn flags and target into the codes they are exchanged as. A
 * flag reads "1" when true and "0" when false. The target uses "1" for BOYS, "2" for GIRLS and "3"
 * for ALL.
 */
package cysabex.fm.wish;

public class Wish {
	enum WishTarget {
		ALL, BOYS, GIRLS
	}
	
	public String id = "";
	public String authorId = "";
	public String authorNick = "";
	public String universityId = "";
	public String publishDate = "";
	public String expireDate = "";
	public String content = "";
	public String extraUrl = "";
	public String claimUserId = "";
	public String claimUserNick = "";
	public String completeDate = "";
	public boolean isLocked = false;
	public boolean isFinished = false;
	public boolean isDeleted = false;
	/**
	 * Defaults to ALL, so a wish whose target is never set reports "3".
	 */
	private WishTarget target = WishTarget.ALL;
	
	
	public void setIsLocked(String aSIsLocked){
		// Any string other than "0" sets the flag, so both "1" and "" give true, and a null
		// argument throws NullPointerException. The other two setters follow the same rule.
		isLocked = !aSIsLocked.equalsIgnoreCase("0");
	}
	
	public void setIsFinished(String aSIsFinished){
		isFinished = !aSIsFinished.equalsIgnoreCase("0");
	}
	
	public void setIsDeleted(String aSIsDeleted){
		isDeleted = !aSIsDeleted.equalsIgnoreCase("0");
	}
	
	public String getIsLocked(){
		return isLocked?"1":"0";
	}
	public String getIsFinished(){
		return isFinished?"1":"0";		
	}
	public String getIsDeleted(){
		return isDeleted?"1":"0";	
	}
	
	/**
	 * A code other than "1", "2" or "3", such as "4", leaves the current target unchanged rather
	 * than resetting it.
	 */
	public void setTarget(String aSTarget){
		if(aSTarget.equalsIgnoreCase("3")){
			target = WishTarget.ALL;
		}else if(aSTarget.equalsIgnoreCase("1")){
			target = WishTarget.BOYS;
		}else if(aSTarget.equalsIgnoreCase("2")){
			target = WishTarget.GIRLS;
		}
	}
	
	public String getTarget(){
		// The final "3" branch is only a fallback for an unmatched target, and it maps to the same
		// code as ALL.
		return target==WishTarget.ALL?"3":(target==WishTarget.BOYS?"1":(target==WishTarget.GIRLS?"2":"3"));
	}
	
	public String getExtraUrl(){
		return extraUrl;
	}
}
