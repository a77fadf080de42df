package cysabex.fm.api.V2;

/**
 * NOT_CLAIMED: 心愿未被领取。
 * TO_COMPLETE: 心愿被领取，优心空间显示为就要去完成。
 * COMPLETED:    心愿被领取并点击完成，优心空间按钮显示为已完成。
 * BEEN_COMPLETED: 用户点击心愿，别人点击完成
 */
public enum OWNS_WISH_STATUS {
	/**
	 * Order fixes ordinal values.
	 */
	NOT_CLAIMED,
	TO_COMPLETE,
	COMPLETED,
	BEEN_COMPLETED
}
