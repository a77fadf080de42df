package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageMain;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.wish.Wish;

/** The old main screen (PageMain). */
public class MainTest extends ServerTestBase {

	private static ViewGroup content(PageMain page) {
		return (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void menuSwapsWindows_poolRefreshAddsRows_publishes_uploadsFixes_logsOut() {
		Intent fromLogin = loginOnPage("li");
		UserInfo wang = user("wang");
		publish(wang, "求一把伞", "3");
		publish(wang, "求一个充电器", "3");
		PageMain page = Robolectric.buildActivity(PageMain.class,
				new Intent(RuntimeEnvironment.getApplication(), PageMain.class).putExtras(fromLogin.getExtras()))
				.setup().get();

		shadowOf(page).clickMenuItem(0);
		ViewGroup pool = content(page);
		Button refresh = (Button) pool.getChildAt(0);
		assertEquals("刷新心愿池", refresh.getText().toString());
		refresh.performClick();
		refresh.performClick();
		ViewGroup rows = (ViewGroup) ((ViewGroup) pool.getChildAt(1)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		assertTrue(((TextView) rows.getChildAt(0)).getText().toString().contains("内容：求一把伞"));

		shadowOf(page).clickMenuItem(2);
		((EditText) page.findViewById(R.id.newwish_content)).setText("求一本字典");
		page.findViewById(R.id.newwish_btn_publish).performClick();
		assertEquals("心愿发布成功", ShadowToast.getTextOfLatestToast());
		List<Wish> inPool = (List<Wish>) WishApi.getWishesByUniversity("6666", null).getObject();
		assertEquals("求一本字典", inPool.get(0).content);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadowOf((LocationManager) page.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		assertEquals("Lati: 31.2\nLongi: 121.5", ShadowToast.getTextOfLatestToast());
		assertEquals("31.2,121.5,gps", server.lastLocation);

		shadowOf(page).clickMenuItem(5);
		assertTrue(page.isFinishing());
		assertEquals("0", savedColumn("hasLogin"));
	}

	@Test
	public void withNoLocationProviderEnabledThePageStillStarts() {
		Intent fromLogin = loginOnPage("li");
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLocationEnabled(false);
		PageMain page = Robolectric.buildActivity(PageMain.class,
				new Intent(RuntimeEnvironment.getApplication(), PageMain.class).putExtras(fromLogin.getExtras()))
				.setup().get();
		assertFalse(page.isFinishing());
	}
}
