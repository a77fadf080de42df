package cysabex.fm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.WishMsg;

/** Background sync (WishService). */
public class ServiceTest extends ServerTestBase {

	@Test
	public void startFillsTheFiveListsAndTheNotices_message20Refreshes_fixesAreUploaded() {
		UserInfo li = loginAs("li"), wang = user("wang");
		publish(li, "未认领", "3");                         // 1
		publish(li, "被认领", "3");                         // 2
		publish(li, "被完成", "3");                         // 3
		publish(wang, "我要完成", "3");                     // 4
		publish(wang, "我已完成", "3");                     // 5
		WishApi.claimWish(wang.userId, "2", li.userId);
		WishApi.claimWish(wang.userId, "3", li.userId);
		WishApi.acknowledgeWish(wang.userId, "3", li.userId);
		WishApi.claimWish(li.userId, "4", wang.userId);
		WishApi.claimWish(li.userId, "5", wang.userId);
		WishApi.acknowledgeWish(li.userId, "5", wang.userId);

		ServiceController<WishService> service = Robolectric.buildService(WishService.class).create().startCommand(0, 1);
		shadowOf(Session.serviceHandler.getLooper()).idle();
		assertTrue(Session.wishes_mine_unclaimed.isEmpty()); // refilled on the main thread, where the UI reads it
		idle();
		assertEquals("未认领", Session.wishes_mine_unclaimed.get(0).content);
		assertEquals("被认领", Session.wishes_mine_beclaimed.get(0).content);
		assertEquals("小王", Session.wishes_mine_beclaimed.get(0).claimUserNick);
		assertEquals("被完成", Session.wishes_mine_becompleted.get(0).content);
		assertEquals("我要完成", Session.wishes_tocomplete.get(0).content);
		assertEquals("我已完成", Session.wishes_completed.get(0).content);
		assertEquals(3, Session.notices.size()); // two claims and one completion of li's wishes

		publish(li, "又一个", "3");
		Session.HandleMessage(WishMsg.REFRESH_WISHES);
		shadowOf(Session.serviceHandler.getLooper()).idle();
		idle();
		assertEquals(2, Session.wishes_mine_unclaimed.size());

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(31.2);
		fix.setLongitude(121.5);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		idle();
		assertEquals("31.2,121.5,gps", server.lastLocation);
		service.destroy();
	}

	@Test
	public void withNoLocationProviderEnabledTheServiceStillSyncs() {
		publish(loginAs("li"), "未认领", "3");
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLocationEnabled(false);
		Robolectric.buildService(WishService.class).create().startCommand(0, 1);
		shadowOf(Session.serviceHandler.getLooper()).idle();
		idle();
		assertEquals(1, Session.wishes_mine_unclaimed.size());
	}
}
