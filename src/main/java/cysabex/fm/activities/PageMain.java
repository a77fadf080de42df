/*
 * Main screen after login. It builds several page views, some in code and one from a layout, keeps
 * them in fields, and swaps between them with setContentView when an options-menu item is picked.
 * The user object comes from the launching intent's extras and is read by the publish handler and
 * by logout. Location updates are registered in onStart and removed in onStop. Each fix goes
 * through the inner UserLocation listener, which shows it in a toast and uploads it. The wish-pool
 * page refreshes through WishApi and inserts one text row per wish into layoutWishes.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;

import cysabex.fm.R;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.Consts;
import cysabex.fm.util.WishSQLiteHelper;
import cysabex.fm.wish.Wish;

public final class PageMain extends Activity
{
	//几个主要页面对应的整体布局窗口
	private View windowWishPool = null;            //  心愿池页     窗口
	private View windowMyWish = null;              //  我的心愿页   窗口
	private View windowPublishWish = null;         //  发布心愿页   窗口
	private View windowClaimedWish = null;         //  认领心愿页   窗口
	private View windowPersonInfo = null;          //  个人信息页   窗口
	/**
	 * Set by createWindow_WishPool; refreshWishes adds rows only while this is non-null.
	 */
	private LinearLayout	layoutWishes = null;
	
	private UserInfo   user = null;                 // 用户信息
	
	/* 本类中使用的Listener */
	private UserLocation listener = null;
	/**
	 * Kept in a field so onStop can unregister the same listener that startUpdateUserLocation
	 * registered.
	 */
	private LocationManager localMngr = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before the windows are built, because the publish button's handler reads user.
		initialize();
		
		{//初始化界面
			windowWishPool = createWindow_WishPool();
			windowMyWish = createWindow_MyWish();
			windowPublishWish = createWindow_PublishWish();
			windowClaimedWish = createWindow_ClaimedWish();
			windowPersonInfo = createWindow_PersonInfo();
			
			initPersonInfo();//初始化个人信息界面
			
			// The check matters because createWindow_PersonInfo returns null, and in that case no
			// content view is set here.
			if (windowPersonInfo != null)
				setContentView(windowPersonInfo);//默认显示个人信息页面
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onStop: each start registers a new UserLocation and each stop removes it, so
		// one listener is active while the activity is visible.
		startUpdateUserLocation();//启动位置更新
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		if (localMngr != null)
			localMngr.removeUpdates(listener);
	}
	
	private void initialize(){
		// The launching intent must carry extras with a Serializable UserInfo under "user"; a
		// missing key leaves user null, which logout checks for.
		user = (UserInfo) this.getIntent().getExtras().getSerializable("user");
	}
	
	
	public void refreshWishes(){
		
		ApiRetCode arc = null;
		
		arc = WishApi.getWishesByUniversity("6666", null);
		
		// Both conditions must hold, meaning no exception inside the call and a success flag from
		// the server; anything else shows arc.getRetInfo() in a toast.
		if (!arc.isException() && arc.IsApiSucceed())
		{
			// Unchecked cast of the result object to a list of Wish.
			ArrayList<Wish> wishes = (ArrayList<Wish>) arc.getObject();
			if (layoutWishes != null)
				layoutWishes.removeAllViews();
			
			for(Wish wish: wishes)
			{
				TextView tv = new TextView(this);
				String str = String.format("作者：%s\n发布时间：%s\n截止时间：%s\n内容：%s\n链接：%s\n", 
						wish.authorId, wish.publishDate, wish.expireDate, wish.content, wish.extraUrl);
				tv.setText(str);
				// ARGB value: alpha 0x88 gives semi-transparent black text.
				tv.setTextColor(0x88000000);

				// Inserting at index 0 puts each new row on top, so wishes A, B, C arrive as C, B,
				// A from top to bottom; rows from an earlier refresh were removed above.
				if (layoutWishes != null)
					layoutWishes.addView(tv, 0);
			}
		}
		else
		{
			Toast.makeText(this, arc.getRetInfo(), Toast.LENGTH_LONG).show();
		}
	}
	
	private void initPersonInfo(){
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//第一个参数GroupID；第二个参数ItemID；第三个参数order;第四个参数title
		menu.add(0, 0, 0, "心愿池");
		// Item ids 0 to 5 given here must match the cases in onOptionsItemSelected.
		menu.add(0, 1, 1, "我的心愿");
		menu.add(0, 2, 2, "发布心愿");
		menu.add(0, 3, 3, "认领的心愿");
		menu.add(0, 4, 4, "个人信息");
		menu.add(0, 5, 5, "注销");
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId())
		{
		case 0://心愿池
			if (windowWishPool != null)
				setContentView(windowWishPool);
			break;
		case 1://我的心愿
			if (windowMyWish != null)
				setContentView(windowMyWish);
			break;
		case 2://发布心愿
			if (windowPublishWish != null)
				setContentView(windowPublishWish);
			break;
		case 3://认领的心愿
			if (windowClaimedWish != null)
				setContentView(windowClaimedWish);
			break;
		case 4://个人信息
			if (windowPersonInfo != null)
				setContentView(windowPersonInfo);
			break;
		case 5: //注销
			// Login state is cleared in the local database before finish ends the activity.
			logout();
			finish();//结束activity
			break;
		}
		
		// Returns true for every item, so the selection always counts as handled, even for an id
		// with no case.
		return true;
	}
	
	//创建心愿池界面
	private View createWindow_WishPool(){
		
		// Vertical stack: the refresh button, then a ScrollView whose single child is
		// layoutWishes.
		LinearLayout 		layoutRoot = new LinearLayout(this); //根对象
		Button 				btnTop = null;
		ScrollView 			svRet = null;
		
		//按钮
		{
			layoutRoot.setOrientation(LinearLayout.VERTICAL);
			layoutRoot.setBackgroundResource(R.drawable.bkg);
			
			btnTop = new Button(this);
			btnTop.setText("刷新心愿池");
			btnTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					refreshWishes();
				}
			});
			
			layoutRoot.addView(btnTop, LinearLayout.LayoutParams.FILL_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		

		//滚动条
		{
			svRet = new ScrollView(this);
			
			layoutRoot.addView(svRet, LinearLayout.LayoutParams.FILL_PARENT, 
										LinearLayout.LayoutParams.WRAP_CONTENT);	
		}


		//心愿列表
		{
			// Stored in the field so refreshWishes can add rows after the page is built; a
			// ScrollView holds one child, so every row goes into this layout.
			layoutWishes = new LinearLayout(this);
			layoutWishes.setOrientation(LinearLayout.VERTICAL);
			
			svRet.addView(layoutWishes, LinearLayout.LayoutParams.FILL_PARENT, 
										LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		return layoutRoot;
	}
	
	
	//创建我的心愿界面
	private View createWindow_MyWish(){
		
		LinearLayout	layoutRoot = new LinearLayout(this);
		
		//根布局
		{
			layoutRoot.setOrientation(LinearLayout.VERTICAL);
			layoutRoot.setBackgroundResource(R.drawable.bkg);
		}

		// Horizontal row for three tab buttons, given a fixed height of 70 pixels when it is added
		// to the root.
		LinearLayout	btnLayout = new LinearLayout(this);
		{
			btnLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		
		//滚动窗口. 用于显示心愿列表
		ScrollView	scrView = new ScrollView(this);

		//第一排三个按钮 
		layoutRoot.addView(btnLayout, LinearLayout.LayoutParams.FILL_PARENT, 70);

		layoutRoot.addView(scrView);
		
		Button btn1 = new Button(this);
		btn1.setText("未认领的");
		
		Button btn2 = new Button(this);
		btn2.setText("已认领的");
		
		Button btn3 = new Button(this);
		btn3.setText("已完成的");
		
		// Each button gets a fixed width of 160 pixels, so the row is 480 pixels wide whatever the
		// screen width.
		btnLayout.addView(btn1, 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLayout.addView(btn2, 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnLayout.addView(btn3, 160, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		//滚动部分的布局
		LinearLayout	bodyLayout = new LinearLayout(this);
		{
			bodyLayout.setOrientation(LinearLayout.VERTICAL);
		}
		
		scrView.addView(bodyLayout);
		
		

		return layoutRoot;
	}
	
	//创建发布心愿界面
	private View createWindow_PublishWish(){

		
		// The field is assigned here as well as in onCreate because the click handler below reads
		// windowPublishWish to find the content EditText.
		windowPublishWish = LayoutInflater.from(this).inflate(R.layout.page_newwish, null);
		
		Button		btnPublish = (Button) 
				windowPublishWish.findViewById(R.id.newwish_btn_publish);
		
		btnPublish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ApiRetCode arc = null;
				
				// Sends the current user's id and the typed text; the other arguments are fixed
				// literals passed as they are.
				arc = WishApi.publishWish(user.userId, 
						((EditText)windowPublishWish.findViewById(R.id.newwish_content))
								.getText().toString(), 
						"6666", null, "3");
				
				if (!arc.isException() && arc.IsApiSucceed())
				{
					Toast.makeText(PageMain.this, "心愿发布成功", Toast.LENGTH_LONG).show();
				}
				else
				{
					// On failure, the server message in arc.server_ret_info is appended after a
					// newline.
					Toast.makeText(PageMain.this, 
							"心愿发布失败，请重试\n" + arc.server_ret_info, Toast.LENGTH_LONG).show();
				}
			}
			
		});


		
		return windowPublishWish;
	}
	
	//创建认领的心愿界面
	private View createWindow_ClaimedWish(){
		
		return null;
	}
	
	//创建个人信息界面
	private View createWindow_PersonInfo(){
		
		return null;
	}
	
	//开始获取用户的位置信息
	public boolean startUpdateUserLocation(){
		// Picks the best enabled provider for coarse, low-power fixes that need no altitude,
		// bearing or speed, then requests updates from it.
		localMngr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		//创建位置检索条件
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE); //模糊
		criteria.setPowerRequirement(Criteria.POWER_LOW); //低功耗
		criteria.setAltitudeRequired(false); //不要求海拔高度
		criteria.setBearingRequired(false); //不要求位置角度
		criteria.setSpeedRequired(false); //不要求位置移动速度
		// Passing true limits the choice to providers that are currently enabled; the chosen name
		// is used for both calls below, which are skipped when none is enabled.
		String provider = localMngr.getBestProvider(criteria, true);
		if (provider != null)
			localMngr.getLastKnownLocation(provider);

		
		//注册位置监听器
		listener = new UserLocation(this);
		
		// Asks for updates no more often than about every 6000 ms, with a minimum distance of 0
		// metres, so movement alone never holds them back.
		if (provider != null)
			localMngr.requestLocationUpdates(
					provider, 
	                6000,
	                0,
	                listener);
		
		return true;
	}
	
	public void refreshUserGps(Location loca){
		// Each coordinate is written as a decimal string; for example, 31.2 and 121.5 give "Lati:
		// 31.2\nLongi: 121.5".
		String str = String.format("Lati: %s\nLongi: %s", 
				Double.toString( loca.getLatitude() ),
				Double.toString( loca.getLongitude() ));
		
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}
	
	//注销
	private void logout(){
		// Opens version 1 of cysabex_fm.db through WishSQLiteHelper and writes "0" to hasLogin in
		// the user table.
		SQLiteOpenHelper 	dbHelper = new WishSQLiteHelper(this, Consts.SQL_DB_NAME, null, 1);
		SQLiteDatabase		db = dbHelper.getWritableDatabase();
		ContentValues 		values = new ContentValues();
		
		//更新登陆状态
		values.put("hasLogin", "0");
		
		// Only the row whose yonghu_id equals the current user's id is updated; with no user
		// nothing is written, but the database is still closed.
		if (user != null) 
			db.update("user", values, "yonghu_id=?", new String[]{user.userId});
		
		db.close();
	}

//---------------------------------------------------	
//获取用户地址改变消息
//---------------------------------------------------
//定义监听类:UserLocation
public class UserLocation implements LocationListener {
	//构造函数
	public UserLocation(PageMain p){
		// The page reference lets the listener call back into refreshUserGps for each new fix.
		page = p;
	}
	
	//添加一个类域
	PageMain page = null;
	
	//重写LocationListener ---> onLocationChanged(...)
	@Override
	public void onLocationChanged(Location loca) {
		//更新界面上的位置信息
		page.refreshUserGps(loca);
		
		// Only JSONException is caught here; its message is shown in a toast on the enclosing
		// PageMain.
		try {
			//上传位置
			WishApi.uploadUserLocation(loca);
			
		} catch (JSONException je) {
			
			Toast.makeText(PageMain.this, je.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Provider and status changes are ignored; only new fixes are acted on.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		
	}
	
	@Override
	public void onProviderEnabled(String provider) {
		
	}
	
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
}
