/*
 * Shows the current user's claimed wishes in two tabs: those still to complete
 * (Session.wishes_tocomplete) and those completed (Session.wishes_completed). createWindow
 * inflates the layout, wires the two tab buttons and appends a ListView built in code. Init then
 * binds both Session lists to adapters and shows the first tab or its empty-list message. Each tab
 * button swaps the ListView's adapter, colours itself yellow and the other grey. The adapters hold
 * the same List objects as Session, so removing a row after a confirmed completion also shrinks
 * the Session list before REFRESH_WISHES is posted.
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

public class PageClaimed extends Activity{

	/**
	 * These hold the Session list references themselves, not copies; tab1 is the to-complete list
	 * and tab2 the completed list.
	 */
	List<Wish> wishes_tab1 = null;
	List<Wish> wishes_tab2 = null;
	UserInfo user;
	
	private View rootView = null;
	private ListView listView = null;
	private ClaimedListAdapter adapter1 = null;
	private CompletedListAdapter adapter2 = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		user = Session.getUserInfo();
		// createWindow must run before Init, because Init reads rootView and listView, which
		// createWindow sets.
		rootView = createWindow();
		this.setContentView(rootView);		
		Init();
	}
	
	private void Init()
	{
		wishes_tab1 = Session.wishes_tocomplete;
		wishes_tab2 = Session.wishes_completed;
    	adapter1 = new ClaimedListAdapter(this, R.layout.wish_3, wishes_tab1);
    	adapter2 = new CompletedListAdapter(this, R.layout.wish_4, wishes_tab2);
    	// With an empty first list no adapter is set on the ListView, so it stays blank and only
    	// the message is visible.
    	if(wishes_tab1.isEmpty()){
    		rootView.findViewById(R.id.claimed_msg).setVisibility(View.VISIBLE);
    		((TextView)rootView.findViewById(R.id.claimed_msg)).setText("您没有未完成的心愿");
    	}	
    	else{
    		rootView.findViewById(R.id.claimed_msg).setVisibility(View.GONE);
    		listView.setAdapter(adapter1);
    	}
    	
	}
	
	
	private View createWindow()
	{
		// Inflated with no parent; the ListView is appended to this root further down.
		LinearLayout root=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.page_claimed, null);
		final Button btn1 = (Button)root.findViewById(R.id.claimed_tab1);
		final Button btn2 = (Button)root.findViewById(R.id.claimed_tab2);
		final TextView msg = (TextView)root.findViewById(R.id.claimed_msg); 
		// Yellow marks the active tab, and the first tab starts active, matching what Init shows.
		btn1.setBackgroundColor(Color.YELLOW);
		btn2.setBackgroundColor(Color.LTGRAY);
		btn1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.YELLOW);
				btn2.setBackgroundColor(Color.LTGRAY);
				// adapter1 and adapter2 are read when the button is clicked, by which time Init
				// has created them.
				listView.setAdapter(adapter1);
				
				if(wishes_tab1.isEmpty()){
					msg.setVisibility(View.VISIBLE);
					msg.setText("您没有未完成的心愿");
				}	
				else
					msg.setVisibility(View.GONE);
			}
			
		});
		btn2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.YELLOW);
				btn1.setBackgroundColor(Color.LTGRAY);
				listView.setAdapter(adapter2);
				if(wishes_tab2.isEmpty()){
	        		msg.setVisibility(View.VISIBLE);
	        		msg.setText("您没有已完成的心愿");
	        	}	
	        	else
	        		msg.setVisibility(View.GONE);
			}
			
		});
		// Built in code and added after the inflated children, filling the width with a dark
		// background; a transparent cache hint keeps scrolling from drawing a solid colour behind
		// rows.
		listView = new ListView(this);
		listView.setBackgroundColor(Color.parseColor("#222222"));
		listView.setCacheColorHint(Color.TRANSPARENT);
		root.addView(listView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		return root;
	}
	
	/**
	 * Only reassigns the field from Session; the adapters keep the list passed to their
	 * constructors.
	 */
	public void refreshTab1()
	{
		wishes_tab1 = Session.wishes_tocomplete;
	}
	
	public void refreshTab2()
	{
		wishes_tab2 = Session.wishes_completed;
	}
	
	/**
	 * Rows for to-complete wishes: publish date, content and author nick, a tap on the author for
	 * contact details, and a button that confirms completion.
	 */
	class ClaimedListAdapter extends ArrayAdapter<Wish>{

		private List<Wish> wishes = null;
		private int resourceId = 0;
		private Context context;
		/**
		 * Read once from Session when the adapter is built and sent with every confirmation.
		 */
		private String userId;
		
		public ClaimedListAdapter(Context context, int textViewResourceId, List<Wish> objects) 
		{
			super(context, textViewResourceId, objects);
			this.context = context;
			resourceId = textViewResourceId;
			this.wishes = objects;
			userId = Session.getUserInfo().userId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LinearLayout v;
			// A recycled row is reused as is; every text and listener below is set again, so no
			// stale wish data stays on it.
			if(convertView==null){
				v=(LinearLayout) LayoutInflater.from(getContext()).inflate(resourceId, null);
			}
			else
				v = (LinearLayout)convertView;
			// Copied into a final local so the click listener can use it; the listener is replaced
			// on each getView, so a recycled row always removes its current position.
			final int pos = position;
			final Wish wish = wishes.get(position);
			final TextView publishTime=(TextView) v.findViewById(R.id.wish3_publishtime);
			final TextView wishContent=(TextView) v.findViewById(R.id.wish3_content);
			final TextView author=(TextView) v.findViewById(R.id.wish3_authornick);
			TextView view=(TextView) v.findViewById(R.id.wish3_claimedtime);
			publishTime.setText("发布时间："+wish.publishDate);
			wishContent.setText(wish.content);
			author.setText("发布人："+wish.authorNick);
			
			author.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					// The contact lookup runs inside the click handler; the dialog appears only on
					// success, and nothing is shown on failure.
					ApiRetCode arc = WishApi.getUserQQPhone(wish.authorId);
					if(arc.IsApiSucceed()){
						UserInfo u = (UserInfo)arc.getObject();
						
						new AlertDialog.Builder(PageClaimed.this)
				    	.setTitle("心愿发布者联系方式")
				    	.setIcon(android.R.drawable.ic_dialog_info)
				    	.setMessage("phone:"+u.phoneNum+"\nqq:"+u.qqNum)
				    	.setPositiveButton("我记下了",
				    		new DialogInterface.OnClickListener() {
				    			public void onClick(DialogInterface dialog, int id) {
				    				dialog.dismiss();
				    			}
				    		}
				    	)
				    	.show();
		           		
					}
				}
			});
			
			Button btn = (Button)v.findViewById(R.id.wish3_btnComplete);
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ApiRetCode arc = WishApi.acknowledgeWish(userId, wish.id, wish.authorId);
					if(arc.IsApiSucceed())
					{
						Toast.makeText(context, "确认成功", Toast.LENGTH_SHORT).show();
						
						// Removing from the shared list also removes it from
						// Session.wishes_tocomplete; with three rows, confirming position 1 moves
						// the former position 2 up to 1 once notifyDataSetChanged redraws.
						wishes.remove(pos);
						ClaimedListAdapter.this.notifyDataSetChanged();
						Session.HandleMessage(WishMsg.REFRESH_WISHES);
					}
					else
						Toast.makeText(context, "确认失败", Toast.LENGTH_SHORT).show();
				}
			});
			return v;
		}
	}
	
	/**
	 * Rows for completed wishes: the same fields and author contact dialog as the claimed rows,
	 * plus the completion date, with no action button.
	 */
	class CompletedListAdapter extends ArrayAdapter<Wish>{

		private List<Wish> wishes = null;
		private int resourceId = 0;
		
		private Context context;
		private String userId;
		
		public CompletedListAdapter(Context context, int textViewResourceId, List<Wish> objects) 
		{
			super(context, textViewResourceId, objects);
			this.context = context;
			resourceId = textViewResourceId;
			this.wishes = objects;
			userId = Session.getUserInfo().userId;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			
			LinearLayout v;
			if(convertView==null)
				v=(LinearLayout) LayoutInflater.from(getContext()).inflate(resourceId, null);
			else
				v = (LinearLayout)convertView;
			final Wish wish = wishes.get(position);
			TextView publishTime=(TextView) v.findViewById(R.id.wish4_publishtime);
			TextView wishContent=(TextView) v.findViewById(R.id.wish4_content);
			TextView author=(TextView) v.findViewById(R.id.wish4_authornick);
			TextView completeTime=(TextView) v.findViewById(R.id.wish4_completetime);
			publishTime.setText("发布时间："+wish.publishDate);
			wishContent.setText(wish.content);
			author.setText("发布人："+wish.authorNick);
			author.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View v) {
					ApiRetCode arc = WishApi.getUserQQPhone(wish.authorId);
					if(arc.IsApiSucceed()){
						UserInfo u = (UserInfo)arc.getObject();
						
						new AlertDialog.Builder(PageClaimed.this)
				    	.setTitle("心愿发布者联系方式")
				    	.setIcon(android.R.drawable.ic_dialog_info)
				    	.setMessage("phone:"+u.phoneNum+"\nqq:"+u.qqNum)
				    	.setPositiveButton("我记下了",
				    		new DialogInterface.OnClickListener() {
				    			public void onClick(DialogInterface dialog, int id) {
				    				dialog.dismiss();
				    			}
				    		}
				    	)
				    	.show();
		           		
					}
				}
			});
			// Completion date comes straight from the wish, prefixed by a label.
			completeTime.setText("完成时间："+wish.completeDate);
			return v;
		}
	}
}
