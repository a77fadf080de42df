/*
 * Holds process-wide static state shared by the app's screens and WishService: the Android
 * context, the service's handler, the database helper, the logged-in user, the wish lists and the
 * notices. Each user-field setter writes through in order: server first, then the local user
 * table, then the in-memory UserInfo. Callers must set the context, the user and dbHelper before
 * any method that uses them, since each is dereferenced without a null check.
 */
package cysabex.fm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.wish.Wish;

public final class Session {

	// UI related
	private static Context context = null;

	// utility related
	public static Handler serviceHandler = null;

	// db related
	public static SQLiteOpenHelper dbHelper = null;

	// User related information
	private static UserInfo user = null;

	// wishes related
	public static List<Wish> wishes_pool = new ArrayList<Wish>();
	/**
	 * These lists are cleared and refilled in place by refreshWishes rather than replaced, so
	 * references other code holds to them stay current.
	 */
	public static List<Wish> wishes_mine_unclaimed = new ArrayList<Wish>();
	public static List<Wish> wishes_mine_beclaimed = new ArrayList<Wish>();
	public static List<Wish> wishes_mine_becompleted = new ArrayList<Wish>();
	public static List<Wish> wishes_tocomplete = new ArrayList<Wish>();
	public static List<Wish> wishes_completed = new ArrayList<Wish>();

	// notice related
	public static List<Notice> notices = new ArrayList<Notice>();

	public static UserInfo getUserInfo() {
		return user;
	}

	public static UserInfo setUserInfo(UserInfo u) {
		user = u;
		return user;
	}
	
	/**
	 * If the server rejects the update, nothing local changes and false is returned. Otherwise the
	 * row whose yonghu_id matches is updated and true is returned, even when no row matches.
	 */
	public static boolean setUser_description(String value) {
		ApiRetCode arc = WishApi.updatePersonalInfo(user.userId,
				WishApi.PERSONAL_INFO_TYPE.SELFDESCRIPTION, value);
		if (!arc.IsApiSucceed())
			return false;
		else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("ziwomiaoshu", value);
			db.update("user", values, "yonghu_id=?",
					new String[] { user.userId });
			db.close();
			user.selfDescription = value;
			return true;
		}
	}

	/**
	 * Follows the same three steps as setUser_description, writing the gerenzhuye column and
	 * homePageLink instead.
	 */
	public static boolean setUser_homePageLink(String value) {
		ApiRetCode arc = WishApi.updatePersonalInfo(user.userId,
				WishApi.PERSONAL_INFO_TYPE.HOMEPAGELINK, value);
		if (!arc.IsApiSucceed())
			return false;
		else {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("gerenzhuye", value);
			db.update("user", values, "yonghu_id=?",
					new String[] { user.userId });
			db.close();
			user.homePageLink = value;
			return true;
		}
	}

	/**
	 * Returns false when there is no active network; otherwise returns that network's availability
	 * flag.
	 */
	public static boolean isNetWorkAvailable() {
		ConnectivityManager connManager;
		boolean netStatus = false;
		connManager = (ConnectivityManager) Session.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connManager.getActiveNetworkInfo() != null) {
			netStatus = connManager.getActiveNetworkInfo().isAvailable();
		}

		return netStatus;
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Each list is cleared and refilled only when its own call succeeds, so a failed call keeps
	 * the previous content. The first call also requires a non-null object; the others would throw
	 * on a null object. The refills run later on the main thread, where the UI reads the lists.
	 */
	public static void refreshWishes() {
		// The five WishApi calls run in sequence on the calling thread, which under WishService is
		// its background looper thread; only the list updates are handed to the main thread.
		ApiRetCode arc = WishApi.getOwnsNotClaimedWishes(Session
				.getUserInfo().userId);
		if (arc.IsApiSucceed() && arc.getObject() != null) {			
			refillOnMainThread(wishes_mine_unclaimed, (ArrayList<Wish>)arc.getObject());
		}
		
		arc.reset();
		arc = WishApi.getOwnsBeenClaimedWishes(Session.getUserInfo().userId);
		if (arc.IsApiSucceed()) {
			refillOnMainThread(wishes_mine_beclaimed, (ArrayList<Wish>) arc.getObject());
		}
		
		arc.reset();
		arc = WishApi.getOwnsBeenCompletedWishes(Session.getUserInfo().userId);
		if (arc.IsApiSucceed()) {
			refillOnMainThread(wishes_mine_becompleted, (ArrayList<Wish>) arc.getObject());
		}
		
		arc.reset();
		arc = WishApi.getOwnsToCompleteWishes(Session.getUserInfo().userId);
		if (arc.IsApiSucceed()) {
			refillOnMainThread(wishes_tocomplete, (ArrayList<Wish>) arc.getObject());
		}
		
		arc.reset();
		arc = WishApi.getOwnsCompletedWishes(Session.getUserInfo().userId);
		if (arc.IsApiSucceed()) {
			refillOnMainThread(wishes_completed, (ArrayList<Wish>) arc.getObject());
		}
	}
	
	/**
	 * clear and addAll run inside one posted Runnable, so main-thread code never sees a list that
	 * is emptied but not yet refilled.
	 */
	private static void refillOnMainThread(final List<Wish> list, final List<Wish> wishes) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				list.clear();
				list.addAll(wishes);
			}
		});
	}
	
	/**
	 * A failed call counts as zero notices; on success the returned object is unboxed from
	 * Integer.
	 */
	public static int hasNotice() {
		ApiRetCode arc = WishApi.getSystemNoticeNum(getUserInfo().userId);
		if (!arc.IsApiSucceed())
			return 0;
		else
			return (Integer) arc.getObject();
	}
	
	public static int getNoticeDetails(){
		ApiRetCode arc = WishApi.getSystemNoticeDetails(getUserInfo().userId);
		if (!arc.IsApiSucceed())
			return 0;
		else {
			// Unlike the wish lists, notices is replaced rather than refilled, and on the calling
			// thread. A failed call leaves the previous list and returns 0.
			notices = (List<Notice>) arc.getObject();
			return notices.size();
		}
	}
	
	public static void HandleMessage(int what) {
		// Messages are dropped while no service handler is set, which is the case before
		// WishService is created and after it is destroyed.
		if (serviceHandler != null) {
			serviceHandler.sendEmptyMessage(what);
		}
	}
}
