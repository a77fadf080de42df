/*
 * Lets the logged-in user type a new wish, pick one of three visibility options and publish it
 * through WishApi.publishWish. On success the page closes and Session is told through
 * HandleMessage; otherwise a toast shows why it failed.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.WishMsg;

public class PageNewwish extends Activity {
	// 发布新愿望
	private UserInfo user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once at creation. The click handler sends this user's userId and universityId along
		// with the wish.
		user = Session.getUserInfo();
		View view = createWindow();
		setContentView(view);
	}

	private View createWindow() {
		LayoutInflater inflator = LayoutInflater.from(this);
		View root = inflator.inflate(R.layout.page_newwish, null);

		final EditText et = (EditText) root.findViewById(R.id.newwish_content);
		final RadioButton radio0 = (RadioButton) root.findViewById(R.id.newwish_radio0);
		final RadioButton radio1 = (RadioButton) root.findViewById(R.id.newwish_radio1);
		final RadioButton radio2 = (RadioButton) root.findViewById(R.id.newwish_radio2);
		Button button = (Button) root.findViewById(R.id.newwish_btn_publish);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the radio choice to the auth value that is sent: radio0 gives "3", radio1
				// gives "1" and radio2 gives "2". With none checked it stays "3".
				String auth = "3";
				if (radio0.isChecked())
					auth = "3";
				else if (radio1.isChecked())
					auth = "1";
				else if (radio2.isChecked())
					auth = "2";

				// Runs synchronously inside the click handler. The wish text is sent exactly as
				// typed, and null is passed as the fourth argument.
				ApiRetCode arc = WishApi.publishWish(user.userId,
						et.getText().toString(), user.universityId, null, auth);
				if (!arc.IsApiSucceed()) {
					// An exception result gets a generic network message. Any other failure shows
					// the text from getRetInfo.
					if (arc.isException())
						Toast.makeText(PageNewwish.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT)
								.show();
					else
						Toast.makeText(PageNewwish.this, arc.getRetInfo(), Toast.LENGTH_SHORT)
								.show();
				} else {
					Toast.makeText(PageNewwish.this, "发布成功", Toast.LENGTH_SHORT).show();
					finish();
					// Still runs, because finish() only schedules the close and the handler
					// carries on to this line.
					Session.HandleMessage(WishMsg.REFRESH_WISHES);
				}
			}
		});
		return root;
	}
}
