/*
 * Login screen that first looks in the local SQLite user table for a row with hasLogin set to 1.
 * If one is found, it skips the form and opens PageNavi with that user in Session and in the
 * intent's "user" extra. Otherwise it shows the form; a successful WishApi.loginOn result is
 * written to the table by updateDB, so the next launch takes the shortcut, and then it navigates
 * the same way. The db field is opened readable for the check, closed there, and reopened writable
 * in updateDB.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.Consts;
import cysabex.fm.util.WishSQLiteHelper;

public class PageLogin extends Activity{
	Button btnLogin = null, btnRegister = null;
	TextView tvName = null, tvPasswd = null;
	UserInfo userinfo = null;
	SQLiteDatabase db = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Session.dbHelper is created here at schema version 1; isLogined below needs db opened
		// first.
		Session.dbHelper = new WishSQLiteHelper(this, Consts.SQL_DB_NAME, null, 1);
		db = Session.dbHelper.getReadableDatabase();
		
		userinfo = isLogined();
		if(userinfo != null)
		{
			Session.setUserInfo(userinfo);
			Bundle bundle = new Bundle();
			// The user goes both into Session and, as a Serializable under "user", into the intent
			// for PageNavi.
			bundle.putSerializable("user", userinfo);
			Intent intent = new Intent(this, PageNavi.class);
			intent.putExtras(bundle);
			startActivity(intent);
			this.finish();
		}
		else
		{
			setContentView(R.layout.page_login);
			btnLogin = (Button)findViewById(R.id.login_btnLogin);
			tvName = (TextView)findViewById(R.id.login_tvname);
			tvPasswd = (TextView)findViewById(R.id.login_tvpasswd);
			
			btnLogin.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					// Name and password are read from the fields at click time.
					ApiRetCode arc = WishApi.loginOn(
							((EditText)findViewById(R.id.login_tvname)).getText().toString(), 
							((EditText)findViewById(R.id.login_tvpasswd)).getText().toString());
					if (!arc.IsApiSucceed()){
						Toast.makeText(PageLogin.this, "login on error", Toast.LENGTH_LONG).show();
						// A second toast shows the exception text if the call threw, otherwise the
						// server's return info.
						Toast.makeText(PageLogin.this, arc.isException() ? arc.getExceptionInfo() : arc.getRetInfo(), Toast.LENGTH_LONG).show();
						return;
					}
					userinfo = (UserInfo)arc.getObject();
					// Saving before leaving means the next start of this screen finds the row in
					// isLogined and skips the form.
					updateDB(userinfo);
					Session.setUserInfo(userinfo);
					Bundle bundle = new Bundle();
					bundle.putSerializable("user", userinfo);
					Intent intent = new Intent(PageLogin.this, PageNavi.class);
					intent.putExtras(bundle);
					startActivity(intent);
					PageLogin.this.finish();
				}
			});
		}
	}
	
	
	private UserInfo isLogined()
	{
		UserInfo user = null;
		// Selects all columns of rows whose hasLogin is "1"; only the first match is used.
		Cursor cursor = db.query("user", null, "hasLogin=?", new String[]{"1"}, null, null, null);
		
		// moveToFirst is false on an empty cursor, so user stays null and the form is shown.
		if(cursor.moveToFirst() && !cursor.isAfterLast()){
			user = new UserInfo();
			// Columns are read by index 0 to 10, so this order must match the table's column
			// order, not the names written in updateDB.
			user.userId = cursor.getString(0);
			user.nickName = cursor.getString(1);
			user.email = cursor.getString(2);
			user.passwd = cursor.getString(3);
			user.setGender(cursor.getString(4));
			user.universityId = cursor.getString(5);
			user.homePageLink = cursor.getString(6);
			user.qqNum = cursor.getString(7);
			user.phoneNum = cursor.getString(8);
			user.registerDate = cursor.getString(9);
			user.selfDescription = cursor.getString(10);
		}
		cursor.close();
		// Closing here is why updateDB opens a fresh writable database instead of reusing this
		// handle.
		db.close();
		return user;
		
	}
	
	private void updateDB(UserInfo user)
	{
		db = Session.dbHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		// The "1" matches the selection in isLogined, making this the stored login found on the
		// next start.
		values.put("hasLogin", "1");
		// Rows are matched on yonghu_id in the update below, so logging in again as the same user
		// rewrites that row.
		values.put("yonghu_id", user.userId);
		values.put("mima", user.passwd);
		values.put("nicheng", user.nickName);
		values.put("youxiang", user.email);
		values.put("xingbie", user.getGenderToString());
		values.put("daxue_id", user.universityId);
		values.put("gerenzhuye", user.homePageLink);
		values.put("qq", user.qqNum);
		values.put("dianhua", user.phoneNum);
		values.put("zhuceriqi", user.registerDate);
		values.put("ziwomiaoshu", user.selfDescription);
		// insert the row when no existing user row was updated
		if(db.update("user", values, "yonghu_id=?", new String[]{user.userId})==0)
			db.insert("user", null, values);
			
		// Closed after the write; the activity finishes right after, so the handle is not used
		// again.
		db.close();
	}
}
