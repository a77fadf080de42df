/*
 * Shows the current user's profile fields from Session and lets some of them be changed through
 * dialogs. createWindow builds the view and wires the click handlers, and Init copies the UserInfo
 * fields into the views. Every edit path ends by calling Init again so the screen matches the
 * model. Self-description and homepage edits go through OnEditClickListener, which opens a text
 * dialog and passes the trimmed input to UploadUserInfo. Gender is changed through setGender on
 * the local UserInfo object.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.WishApi;

public class PagePersonal extends Activity {
	// 个人信息管理 查看个人信息和修改个人信息
	
	UserInfo user = null;
	View rootView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		user = Session.getUserInfo();
		// rootView must be assigned before Init runs, because Init looks up every field through
		// it.
		rootView = createWindow();
		setContentView(rootView);

		Init();
	}

	private View createWindow() {
		LayoutInflater inflator = LayoutInflater.from(this);
		View root = inflator.inflate(R.layout.page_personal, null);

		root.findViewById(R.id.personal_image).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// TODO 上传图片、更换图片还没完成
					}
				});

		root.findViewById(R.id.personal_gender).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens a single-choice dialog with the first entry preselected. Choosing
						// index 0 stores gender "1" and any other index stores "2"; then the
						// dialog closes and Init redraws the label.
						new AlertDialog.Builder(PagePersonal.this)
						.setTitle("选择性别")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(
								new String[] { "男", "女" },
								0,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

										if (which == 0)
											user.setGender("1");
										else
											user.setGender("2");
										dialog.dismiss();

										Init();
									}

								}).setNegativeButton("取消", null).show();
					}
				});

		root.findViewById(R.id.personal_level).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// TODO 等级现在怎么传输的
					}
				});

		root.findViewById(R.id.personal_description).setOnClickListener(
				new OnEditClickListener("请输入新的自我描述", "", "我是……",
						WishApi.PERSONAL_INFO_TYPE.SELFDESCRIPTION));

		root.findViewById(R.id.personal_homepage).setOnClickListener(
				new OnEditClickListener("请输入新的个人主页", "", "http://",
						WishApi.PERSONAL_INFO_TYPE.HOMEPAGELINK));

		return root;
	}

	public void Init() {
		((TextView) rootView.findViewById(R.id.personal_email)).setText(user.email);

		((TextView) rootView.findViewById(R.id.personal_nick)).setText(user.nickName);

		// Gender code "1", compared without case, shows the first label. Any other string shows
		// the second.
		if (user.getGenderToString().equalsIgnoreCase("1"))
			((TextView) rootView.findViewById(R.id.personal_gender))
					.setText("男");
		else
			((TextView) rootView.findViewById(R.id.personal_gender))
					.setText("女");

		((TextView) rootView.findViewById(R.id.personal_homepage))
				.setText(user.homePageLink);
		((TextView) rootView.findViewById(R.id.personal_description))
				.setText(user.selfDescription);

		((ImageView) rootView.findViewById(R.id.personal_image))
				.setImageResource(R.drawable.app);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param type
	 *            修改个人信息的类型
	 * @param value
	 *            要修改成的值
	 * @return 是否修改成功
	 */
	public boolean UploadUserInfo(WishApi.PERSONAL_INFO_TYPE type, String value) {
		// Stores the value through the matching Session setter, and any other type changes
		// nothing. The local user is then re-read from Session and the page is redrawn. The method
		// returns true on every path.
		switch (type) {
		case SELFDESCRIPTION:{
			Session.setUser_description(value);
			break;
		}
		case HOMEPAGELINK:{
			Session.setUser_homePageLink(value);
			break;
		}
		default:
			break;
		}
		user = Session.getUserInfo();
		Init();
		return true;
	}

	/**
	 * Reusable handler for one editable text field. It remembers the dialog title, the starting
	 * text, the hint and which PERSONAL_INFO_TYPE to update, so each field needs only its own
	 * instance.
	 */
	class OnEditClickListener implements View.OnClickListener {
		// 打开一个对话框(标题，当前内容，提示文字)
		private String title;
		private String oldValue;
		private String hint;
		private WishApi.PERSONAL_INFO_TYPE type;

		OnEditClickListener(String head, String old, String h,
				WishApi.PERSONAL_INFO_TYPE t) {
			title = head;
			oldValue = old;
			hint = h;
			type = t;
		}

		@Override
		public void onClick(View v) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					PagePersonal.this);
			builder.setTitle(title);
			builder.setIcon(android.R.drawable.ic_dialog_info);
			final EditText et = new EditText(PagePersonal.this);
			// Both callers pass an empty old value, so the box opens empty and shows the hint, not
			// the field's current content.
			et.setText(oldValue);
			et.setHint(hint);
			builder.setView(et);

			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The input is trimmed, so surrounding spaces are dropped. An entry of
							// only spaces becomes an empty string, and that empty string is still
							// stored.
							String value = et.getText().toString().trim();
							if (!UploadUserInfo(type, value)) { // 如果更新失败
								Toast.makeText(PagePersonal.this, "更新失败，请重试",
										Toast.LENGTH_LONG).show();
								return;
							} else // 如果更新成功
							{
								dialog.dismiss();
								// Redraws once more after UploadUserInfo has already refreshed
								// user from Session. Both redraws read the same data.
								Init(); // 重新加载页面内容
							}
						}
					});

			builder.setNegativeButton("取消", null);
			builder.create().show();

		}
	}

}
