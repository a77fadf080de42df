package cysabex.fm;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import cysabex.fm.api.V2.ApiRetCode;
import cysabex.fm.api.V2.WishApi;
import cysabex.fm.util.UserLocationListener;
import cysabex.fm.util.WishMsg;

/**
 * Runs server polling on a background looper thread so network calls stay off the main thread.
 */
public class WishService extends Service {
	private ServiceHandler mServiceHandler;
	private Looper mServiceLooper;
	private int mId;
	private Timer mTimer;
	private LocationManager localMngr=null;	
	private final String TAG="WishService";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v(TAG, "WonCreate");
		// Start up the thread running the service. Note that we create a
		// separate thread because the service normally runs in the process's
		// main thread, which we don't want to block.
		HandlerThread thread = new HandlerThread("", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		mServiceLooper = thread.getLooper();
		mServiceHandler = new ServiceHandler(mServiceLooper);
		// Publishing the handler lets Session.HandleMessage post work such as REFRESH_WISHES
		// to this thread.
		Session.serviceHandler = mServiceHandler;
		
		mTimer = new Timer("service timer");
		TimerTask timerTask =  new TimerTask() {	
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = WishMsg.SERVICE_TIMER_INTERVAL;
				mServiceHandler.sendMessage(msg);
			}
		};
		// First tick after 1 s, then every 60 s; SERVICE_TIMER_INTERVAL matches no case, so
		// each tick currently does nothing.
		mTimer.schedule(timerTask, 1000, 60000);
		startUpdateUserLocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		mId = startId;
		Message msg = mServiceHandler.obtainMessage();
		msg.what=WishMsg.SERVICE_START;
		msg.arg1 = startId;
		mServiceHandler.sendMessage(msg);
		// Sticky: the system restarts the service after being killed, calling onStartCommand again
		// with a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Posted before the timer is cancelled; handling it quits the looper thread.
		Message msg = mServiceHandler.obtainMessage();
        msg.what=WishMsg.SERVICE_STOP;
        mServiceHandler.sendMessage(msg);
        Session.serviceHandler = null;

        mTimer.cancel();
	}

	private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        	// here we do the actual work
            switch (msg.what) {
            	// Start: refresh wishes, then check the notice count, which fetches the details
            	// only when it is above zero.
            	case WishMsg.SERVICE_START:	
            		Log.v("service", "service start");
            		Session.refreshWishes();
            		sendEmptyMessage(WishMsg.GET_NOTICE_NUM);
            		break;
            	case WishMsg.SERVICE_STOP:	
        			Log.v("service", "service stop"); 
        			getLooper().quit();
            		break;
            	case WishMsg.REFRESH_WISHES: //wantToSync
        			Session.refreshWishes();
            		break;
            	case WishMsg.GET_NOTICE_NUM: //judge notice num
            		if(Session.hasNotice()>0) sendEmptyMessage(WishMsg.GET_NOTICE_DETAILS);
            		break;
            	case WishMsg.GET_NOTICE_DETAILS: // get notice details
            		Session.getNoticeDetails();
            		break;
            }
        }
    }
	
	public boolean startUpdateUserLocation(){
		/**
		 * define a location provider 
		 */
		localMngr=(LocationManager)getSystemService(LOCATION_SERVICE);
		Criteria criteria=new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setSpeedRequired(false);
		String provider=localMngr.getBestProvider(criteria, true);
		if(provider!=null)
			localMngr.getLastKnownLocation(provider);
		/**
		 * define a user receiver
		 */
		UserLocationListener locationListener=new UserLocationListener();
		/**
		 * start location updates
		 */
		if(provider!=null)
			localMngr.requestLocationUpdates(provider, 6*1000, 0, locationListener);
		 
		return true;
	}
	 
	public int hasNotices(){
		ApiRetCode arc=WishApi.getSystemNoticeNum(Session.getUserInfo().userId);
		if(!arc.IsApiSucceed())
			return 0;
		else 
			return (Integer)arc.getObject();
	}
	 
}
