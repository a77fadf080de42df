package cysabex.fm;

import java.io.Serializable;

/**
 * This class stores the information of a specific User The class implements
 * {@link Serializable} interface
 */
public class UserInfo implements Serializable {
	/**
	 * Kept at 1 so serialized instances stay readable while fields are compatible.
	 */
	protected static final long serialVersionUID = 1L;

	public String userId = "";			// 用户ID
	public String nickName = ""; 		// 用户昵称
	public String email = ""; 			// 用户个人邮箱
	public String passwd = ""; 			// 登陆密码
	private Gender gender = Gender.Unknown;	// 性别
	public String universityId = ""; 	// 用户所在大学
	public String homePageLink = ""; 	// 用户个人主页URL
	public String qqNum = ""; 			// 用户个人QQ号码
	public String phoneNum = ""; 		// 用户个人电话号码（备用）
	public boolean isApproved = false; 	// 用户是否已经激活帐号
	public boolean isActivity = false; 	// 用户是否活跃
	public String registerDate = ""; 	// 注册日期
	public String approvedDate = ""; 	// 激活日期
	public String selfDescription = ""; // 个人简介
	public String inviteCode = "";		// 邀请码
	public String point = "";			// 帐户全部积分
	public String badgeNum = "";		// 勋章数

	public enum Gender {
		BOY, GIRL, Unknown
	}

	public UserInfo() {
	}

	public Gender getGender() {
		return gender;
	}
	
	/**
	 * Wire form: BOY "1", GIRL "2", anything else "0"; setGender reads the same codes back.
	 */
	public String getGenderToString() {
		return (gender == Gender.BOY ? "1" : (gender == Gender.GIRL ? "2" : "0"));
	}

	/**
	 * Unrecognised codes map to Unknown; a null argument throws.
	 */
	public Gender setGender(String g) {
		if (g.equalsIgnoreCase("1")) {
			gender = Gender.BOY;
		} else if (g.equalsIgnoreCase("2")) {
			gender = Gender.GIRL;
		} else {
			gender = Gender.Unknown;
		}
		return gender;
	}

}
