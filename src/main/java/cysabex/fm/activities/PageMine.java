/*
 * Shows the current user's own wishes in three tabs: unclaimed, claimed and completed. The lists
 * come from static fields on Session, and each one is wrapped by its own MyWishListAdapter. A
 * single ListView is shared, and the tab buttons swap which adapter it shows while highlighting
 * the chosen button. createWindow must run before Init, because Init sets the first adapter on the
 * ListView that createWindow creates. Rows in the first two tabs offer a confirmed server action
 * that, on success, removes the wish from the shared list and calls Session.
 */
package cysabex.fm.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import cysabex.fm.R;
import cysabex.fm.Session;
import cysabex.fm.UserInfo;
import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.WishMsg;
import cysabex.fm.wish.Wish;

public class PageMine extends Activity {
	/**
	 * Tells each adapter which button action, if any, its rows offer.
	 */
	enum TAB_TYPE{UNCLAIMED, CLAIMED, COMPLETED}
	// 三个tab显示的心愿列表
	// UserInfo保存用户信息， Wish保存心愿信息
	UserInfo user;
	/**
	 * These point to the Session lists themselves, not copies, so removals made through the
	 * adapters are also seen through Session.
	 */
	List<Wish> wishes_tab1 = null;
	List<Wish> wishes_tab2 = null;
	List<Wish> wishes_tab3 = null;
	private ListView listView = null;
	private MyWishListAdapter adapter1 = null;
	private MyWishListAdapter adapter2 = null;
	private MyWishListAdapter adapter3 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = Session.getUserInfo();
		View view = createWindow();
		setContentView(view);
		Init();
		
	}

	private View createWindow() {
		LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.page_mine, null);

		final Button btn1 = (Button) root.findViewById(R.id.mine_tab1);
		final Button btn2 = (Button) root.findViewById(R.id.mine_tab2);
		final Button btn3 = (Button) root.findViewById(R.id.mine_tab3);

		// Yellow marks the selected tab and grey the others; tab 1 starts selected to match Init,
		// which shows adapter1 first.
		btn1.setBackgroundColor(0xffffff00);
		btn2.setBackgroundColor(0xff888888);
		btn3.setBackgroundColor(0xff888888);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				btn1.setBackgroundColor(0xffffff00);
				btn2.setBackgroundColor(0xff888888);
				btn3.setBackgroundColor(0xff888888);
				// Swapping the adapter replaces the whole list, and notifyDataSetChanged redraws
				// it from the current contents of the Session list.
				listView.setAdapter(adapter1);
				adapter1.notifyDataSetChanged();

			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				btn2.setBackgroundColor(0xffffff00);
				btn1.setBackgroundColor(0xff888888);
				btn3.setBackgroundColor(0xff888888);
				listView.setAdapter(adapter2);
				adapter2.notifyDataSetChanged();

			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				btn3.setBackgroundColor(0xffffff00);
				btn1.setBackgroundColor(0xff888888);
				btn2.setBackgroundColor(0xff888888);
				listView.setAdapter(adapter3);
				adapter3.notifyDataSetChanged();

			}
		});

		// Added below the inflated tab buttons; a transparent cache color hint keeps the
		// background visible while scrolling.
		listView = new ListView(this);
		listView.setCacheColorHint(Color.TRANSPARENT);
		root.addView(listView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return root;

	}

	private void Init() {
		wishes_tab1 = Session.wishes_mine_unclaimed;
		wishes_tab2 = Session.wishes_mine_beclaimed;
		wishes_tab3 = Session.wishes_mine_becompleted;

		// All three adapters use the same row layout, wish_2; only the tab type changes what the
		// row's button does.
		adapter1 =new MyWishListAdapter(this, R.layout.wish_2, wishes_tab1,TAB_TYPE.UNCLAIMED);
		adapter2 = new MyWishListAdapter(this, R.layout.wish_2, wishes_tab2,TAB_TYPE.CLAIMED);
		adapter3 = new MyWishListAdapter(this, R.layout.wish_2, wishes_tab3,TAB_TYPE.COMPLETED);
		listView.setAdapter(adapter1);
	}

	/*
	 * 这是显示我的心愿界面中ListView使用的适配器
	 */
	// MyWishListAdapter既是ListView的适配器，也是每个Item(Row)的内容
	class MyWishListAdapter extends ArrayAdapter<Wish> {
		/**
		 * The same list passed to super, so removing from it changes both what the adapter counts
		 * and the Session list.
		 */
		private List<Wish> wishes = null;
		private int resourceId = 0;
		private TAB_TYPE  tab_type=TAB_TYPE.UNCLAIMED;
		private Context context;
		public MyWishListAdapter(Context context, int textViewResourceId,
				List<Wish> objects, TAB_TYPE type) {
			super(context, textViewResourceId, objects);
			resourceId = textViewResourceId;
			wishes = objects;
			tab_type = type;
			this.context=context;
		}
		 

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			LinearLayout v;
			// Reuses convertView when one is given; every text and listener is set again below, so
			// a recycled row takes on this wish's data.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater.from(getContext()));
				v = (LinearLayout) inflater.inflate(resourceId, null);
			} else {
				v = (LinearLayout) convertView;
			}
			// position and wish are captured when the row is bound, and the dialog handlers
			// remove by this index.
			final Wish wish= wishes.get(position);
			final TextView publishTime = (TextView) v.findViewById(R.id.wish2_publishtime);
			TextView wishContent = (TextView) v.findViewById(R.id.wish2_content);
			TextView claimUser = (TextView) v.findViewById(R.id.wish2_claimuser);
			TextView claimTime = (TextView) v.findViewById(R.id.wish2_claimtime);
			TextView completeTime = (TextView) v.findViewById(R.id.wish2_finishtime);
			Button	btnDelete = (Button) v.findViewById(R.id.wish2_btn_delete);
        	 //根据列表的页数更新删除或者删除并回退 
            switch (tab_type) {
			case UNCLAIMED:
				btnDelete.setText("删除");
				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						//提示对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("确定删除该心愿吗？")
						       .setCancelable(false)
						       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   //确定，则进行删除
						        		ApiRetCode arc = WishApi.deleteNotClaimWish(wish.id);
						        		if (!arc.IsApiSucceed())
						        			Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
						        		else {
						        			Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
						        			// Removing at position shifts later wishes down by one, so
						        			// removing index 1 of [A, B, C] leaves [A, C];
						        			// notifyDataSetChanged then rebinds the rows so their
						        			// captured positions are refreshed.
						        			wishes.remove(position);//从本页面中删除
						        			// The refresh request runs after the removal and
						        			// before the redraw, here and in the release path.
						        			Session.HandleMessage(WishMsg.REFRESH_WISHES);
						        			notifyDataSetChanged();
						        		}
						        		dialog.dismiss();
						               }
						       })
						       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   //取消则什么都不进行
						        		dialog.cancel();
						           }
						       });
						AlertDialog dlg = builder.create();
						dlg.show();  
						
													
					}
				});
				break;
			case CLAIMED:
				btnDelete.setText("放回心愿池");
				btnDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//提示对话框
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("确定释放该心愿吗？")
						       .setCancelable(false)
						       .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   //确定，则进行释放
						        		ApiRetCode arc = WishApi.unlockWish(wish.id, wish.authorId, wish.claimUserId);
						        		if (!arc.IsApiSucceed())
						        			Toast.makeText(context, "失败", Toast.LENGTH_LONG).show();
						        		else{
						        			Toast.makeText(context, "成功", Toast.LENGTH_SHORT).show();
						                    wishes.remove(position);//从本页面中删除
						        			Session.HandleMessage(WishMsg.REFRESH_WISHES);
						        			notifyDataSetChanged();
						        		}
						        		dialog.dismiss();
						               }
						       })
						       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
						           public void onClick(DialogInterface dialog, int id) {
						        	   //取消则什么都不进行
						        		dialog.cancel();
						           }
						       });
						AlertDialog dlg = builder.create();
						dlg.show();  
						
					}
				});
				break;
			case COMPLETED:
				// Completed wishes offer no action, so the button is taken out of the layout with
				// GONE rather than only hidden.
				btnDelete.setVisibility(View.GONE);
				break;
			default:
				break;
			}
            
			// These texts are set after the switch, so every bind overwrites what a recycled row
			// showed before.
			publishTime.setText(wish.publishDate);
			wishContent.setText(wish.content);
			wishContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the content shows the wish id in a short toast.
					Toast.makeText(v.getContext(), wish.id, Toast.LENGTH_SHORT).show();
				}
			});
			claimUser.setText(wish.claimUserNick);
			completeTime.setText(wish.completeDate);

			return v;
		}

	}

}
