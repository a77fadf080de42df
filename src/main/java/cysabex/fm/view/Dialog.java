/*
 * Shows a confirmation alert with 确定 (OK) and 取消 (Cancel) buttons and returns a boolean. The
 * button listeners write the choice into the static ret_bool field, and IsOK returns that field.
 * The field is shared by every call, so each dialog overwrites the same value.
 */
package cysabex.fm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Dialog {
	static final boolean RET_OK = true;
	static final boolean RET_CANCEL = false;
	
	public static boolean IsOK(Context aContext, String aMessage)
	{
		final AlertDialog alert;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
		// Because the dialog is not cancelable, the back key and outside taps do not close it, and
		// only the two buttons do.
		builder.setMessage(aMessage)
				.setCancelable(false)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ret_bool = RET_OK;
								dialog.dismiss();
						
							}
						}).setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								ret_bool = RET_CANCEL;								
								dialog.cancel();
							}
						});
		alert = builder.create();
		alert.show();
		// show() does not block, so this is the answer last stored by a button
		return ret_bool;
	}
	
	
	
	/**
	 * Starts as RET_CANCEL, so IsOK returns false until a 确定 press has stored true.
	 */
	static boolean ret_bool = RET_CANCEL;
}
