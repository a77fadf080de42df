/*
 * Serves as the main menu reached after login. Each of seven buttons switches to a highlighted
 * background and opens its own page. onStart resets every background and shows the pending notice
 * count whenever the menu comes back into view. WishService is started in onCreate and stopped in
 * onDestroy, so its run is tied to this activity. The options menu has one logout item, which
 * clears the stored login flag for the current user in the local database and closes the menu.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.WishService;

public class PageNavi extends Activity
{
	// onCreate
	// onStart
	// onDestroy
	
	// startService
	// stopService
	private Bundle userBundle = null; // 登陆的时候带过来的值
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Holds whatever extras the launching intent carried, or null if it carried none.
		userBundle = getIntent().getExtras();	
		setContentView(R.layout.page_navi);			
		// 得到愿望池按钮事件
		Button btn_pool=(Button)findViewById(R.id.navi_btn_wishpool);
		btn_pool.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Swaps in the highlighted drawable before leaving. onStart puts the normal
				// drawable back when the user returns, and the other six handlers follow the same
				// pattern with their own drawables and target pages.
				v.setBackgroundResource(R.drawable.navi_wishpool1);				
				Intent intent=new Intent( PageNavi.this,PageWishpool.class);				
				startActivity(intent);
			}
		});		
		// 我已认领的事件
		Button btn_claimed = (Button) findViewById(R.id.navi_btn_claimed);
		btn_claimed.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.navi_claimed1);
				Intent intent = new Intent(PageNavi.this,PageClaimed.class);
				startActivity(intent);
			}
		});		
		// 发布新愿望
		Button btn_publish = (Button) findViewById(R.id.navi_btn_publish);
		btn_publish.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				v.setBackgroundResource(R.drawable.navi_publish1);							
				Intent intent = new Intent( PageNavi.this,PageNewwish.class);				
				startActivity(intent);
			}
		});		
		// 我的愿望
		Button btn_mine = (Button) findViewById(R.id.navi_btn_mine);
		btn_mine.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.navi_mine1);
				Intent intent = new Intent(PageNavi.this,PageMine.class);				
				startActivity(intent);
			}
		});		
		// 个人资料
		Button btn_personal = (Button) findViewById(R.id.navi_btn_personal);
		btn_personal.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.navi_personal1);
				Intent intent = new Intent(PageNavi.this,PagePersonal.class);				
				startActivity(intent);
			}
		});	
		// 通知
		Button btn_notices = (Button) findViewById(R.id.navi_btn_notice);
		btn_notices.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.navi_notice1);
				Intent intent=new Intent( PageNavi.this,PageNotices.class);				
				startActivity(intent);
			}
		});		
		// 关于猴子
		Button btn_about = (Button) findViewById(R.id.navi_btn_about);
		btn_about.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				v.setBackgroundResource(R.drawable.navi_about1);																
				Intent intent=new Intent( PageNavi.this,PageAbout.class);				
				startActivity(intent);
			}
		});					
		// Started only after every listener is wired. It is paired with the stopService call in
		// onDestroy.
		startService(new Intent(this, WishService.class));
	}

	@Override
	protected void onStart()
	{
		// Runs each time the menu becomes visible again, including after returning from any page
		// opened above. That is why every button is reset to its normal drawable here and not in
		// onCreate.
		super.onStart();
		
		findViewById(R.id.navi_btn_wishpool).setBackgroundResource(R.drawable.navi_wishpool);
		findViewById(R.id.navi_btn_claimed).setBackgroundResource(R.drawable.navi_claimed);
		findViewById(R.id.navi_btn_personal).setBackgroundResource(R.drawable.navi_personal);
		findViewById(R.id.navi_btn_mine).setBackgroundResource(R.drawable.navi_mine);
		findViewById(R.id.navi_btn_publish).setBackgroundResource(R.drawable.navi_publish);
		findViewById(R.id.navi_btn_notice).setBackgroundResource(R.drawable.navi_notice);
		findViewById(R.id.navi_btn_about).setBackgroundResource(R.drawable.navi_about);
		
		// Puts the number of queued notices on the notice button, so three entries in
		// Session.notices make it read "3". An empty list blanks the label instead of showing 0.
		if ( Session.notices.size()>0 )
			((Button)findViewById(R.id.navi_btn_notice)).setText( String.valueOf(Session.notices.size()) );
		else
			((Button)findViewById(R.id.navi_btn_notice)).setText("");
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Matches the startService call at the end of onCreate, so the service is asked to stop
		// when this menu is destroyed.
		stopService(new Intent(this, WishService.class));
	}
	@Override	
	//按MENU调用 注销并退出 
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Adds the single logout item with group 0, item id 0 and order 0. onOptionsItemSelected
		// matches on that id, so any new item needs a distinct id and its own case there.
		menu.add(0, 0, 0, "注销并退出");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId())
		{
			case 0:				
				// Logout writes hasLogin = "0" into the user table row whose yonghu_id equals the
				// session's userId, then closes the database and finishes the menu. If no row
				// matches, update changes nothing and the activity still closes.
				SQLiteDatabase db = Session.dbHelper.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("hasLogin", "0");
				//注意对取值的修改
				db.update("user", values, "yonghu_id=?", new String[]{ Session.getUserInfo().userId });  
				db.close(); 
				finish(); 
				break;
			// 如果要增加其它选项在这里添加
		}

		// Returns true for every item, which marks the selection as handled even for ids that have
		// no case.
		return true;
	}
}
