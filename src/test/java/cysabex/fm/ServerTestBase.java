package cysabex.fm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import cysabex.fm.activities.PageLogin;
import cysabex.fm.api.V2.WishApi;
import stubs.WishServer;

/**
 * Starts the stand-in wish server of stubs/ on a free port, points the app's HTTP proxy setting
 * at it and resets Session's static state around each test.
 */
@RunWith(HostRunner.class)
public abstract class ServerTestBase {
	protected WishServer server;

	@Before
	public void startServer() throws Exception {
		server = new WishServer(0, "stubs/users.csv");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Session.setUserInfo(null);
		Session.serviceHandler = null;
		Session.dbHelper = null;
		Session.notices = new ArrayList<Notice>();
		for (List<?> list : Arrays.asList(Session.wishes_pool, Session.wishes_mine_unclaimed,
				Session.wishes_mine_beclaimed, Session.wishes_mine_becompleted, Session.wishes_tocomplete,
				Session.wishes_completed))
			list.clear();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs a seeded user in on the server; email and password are from stubs/users.csv. */
	protected static UserInfo user(String name) {
		return (UserInfo) WishApi.loginOn(name + "@wish.example", name + "123").getObject();
	}

	protected static UserInfo loginAs(String name) {
		return Session.setUserInfo(user(name));
	}

	/** Publishes a wish of the given user at their university; auth "3" all, "1" boys, "2" girls. */
	protected static void publish(UserInfo author, String content, String auth) {
		if (!WishApi.publishWish(author.userId, content, author.universityId, null, auth).IsApiSucceed())
			throw new AssertionError("publish refused");
	}

	/** Starts PageLogin, types the email and password and taps the login button. */
	protected static PageLogin typeAndLogin(String email, String password) {
		PageLogin page = Robolectric.setupActivity(PageLogin.class);
		((EditText) page.findViewById(R.id.login_tvname)).setText(email);
		((EditText) page.findViewById(R.id.login_tvpasswd)).setText(password);
		page.findViewById(R.id.login_btnLogin).performClick();
		return page;
	}

	/** Logs a seeded user in on PageLogin, which saves the SQLite row; returns the intent it started. */
	protected static Intent loginOnPage(String name) {
		return shadowOf(typeAndLogin(name + "@wish.example", name + "123")).getNextStartedActivity();
	}

	/** A column of user 1's row in the app's SQLite database. */
	protected static String savedColumn(String column) {
		Cursor row = Session.dbHelper.getReadableDatabase().rawQuery(
				"SELECT " + column + " FROM user WHERE yonghu_id=?", new String[] { "1" });
		String value = row.moveToFirst() ? row.getString(0) : null;
		row.close();
		return value;
	}

	/** The ListView that a page adds in code below its inflated layout. */
	protected static ListView codeListView(Activity page) {
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) root.getChildAt(root.getChildCount() - 1);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
