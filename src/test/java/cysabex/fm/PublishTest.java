package cysabex.fm;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cysabex.fm.activities.PageNewwish;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.WishMsg;
import cysabex.fm.wish.Wish;

/** Publishing a wish (PageNewwish). */
public class PublishTest extends ServerTestBase {

	@Test
	public void publishesWithTheChosenVisibilityClosesAndAsksForSync() {
		loginAs("li");
		Session.serviceHandler = new Handler(Looper.getMainLooper());
		PageNewwish page = Robolectric.setupActivity(PageNewwish.class);
		((EditText) page.findViewById(R.id.newwish_content)).setText("谁能陪我打篮球");
		((RadioButton) page.findViewById(R.id.newwish_radio1)).setChecked(true);
		page.findViewById(R.id.newwish_btn_publish).performClick();

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertTrue(Session.serviceHandler.hasMessages(WishMsg.REFRESH_WISHES));
		List<Wish> pool = (List<Wish>) WishApi.getWishesByUniversity("6666", null).getObject();
		assertEquals("谁能陪我打篮球", pool.get(0).content);
		assertEquals("1", pool.get(0).getTarget());
	}

	@Test
	public void anEmptyWishShowsTheServersRefusal() {
		loginAs("li");
		PageNewwish page = Robolectric.setupActivity(PageNewwish.class);
		page.findViewById(R.id.newwish_btn_publish).performClick();
		assertEquals("心愿内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
	}
}
