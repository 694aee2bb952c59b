/*
 * Process-wide application object. It holds one shared Picasso and one PreferencesStore, gives out
 * new ApiClient instances, and tracks foreground state through ProcessLifecycleOwner. onCreate
 * opens the store first, then sets up logging and analytics. If the stored version code differs
 * from the installed one, it wipes the stored data. It then creates the notification channel,
 * registers itself as a lifecycle observer, and starts LockManager. Activities reach it through
 * getInstance.
 */
package com.midanor.building;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.flurry.android.FlurryAgent;
import app.api.ApiClient;
import app.BaseApplication;
import app.building.ui.PreferencesStore;
import app.sollavia.LockManager;
import com.android.volley.VolleyLog;
import app.support.ActivityUtils;
import app.support.LogglyLogger;
import app.support.Logger;

import com.align.android.R;
import com.midanor.building.model.UserResponse;
import com.squareup.picasso.Picasso;

public class SmartBuildingApplication extends BaseApplication implements LifecycleObserver {

	private Picasso picasso;
	private PreferencesStore sessionStore;
	/**
	 * Set by the process-wide ON_START and ON_STOP events, not by any single activity.
	 */
	private boolean inForeground;
	
	/**
	 * Throws ClassCastException if the application object is not this class.
	 */
	public static SmartBuildingApplication getInstance(Context context) {
		return (SmartBuildingApplication) context.getApplicationContext();
	}
	
	/**
	 * Each call returns a new client, and the caller owns it. The activities here shut theirs down
	 * in onDestroy.
	 */
	public ApiClient createRequestManager() {
		return new ApiClient(this, false);
	}
	
	public ApiClient createCachedRequestManager() {
		return new ApiClient(this, true);
	}
	
	public Picasso getPicasso() {
		return picasso;
	}

	public PreferencesStore getSessionStore() {
		return sessionStore;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void onAppMovedToBackground() {
		inForeground = false;
	}
	
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onAppMovedToForeground() {
		inForeground = true;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		sessionStore = new PreferencesStore(this);
		sessionStore.dumpAll();
		VolleyLog.setTag("MIDANOR");
		VolleyLog.DEBUG = false;
        LogglyLogger.INSTANCE.initialize(this);
		picasso = new Picasso.Builder(this)
			.build();

		new FlurryAgent.Builder().build(this, getString(R.string.flurry_api_key));
		
		int versionCode = ActivityUtils.getVersionCode(this);
		
		// This holds on first launch and after any version change. The stored user is removed and
		// then everything else. The new code is saved last, so the wipe runs once per version
		// change.
		if (sessionStore.getLastVersionCode() != versionCode) {
			Logger.info(this, "clearing app data on version change");
			
			sessionStore.remove(UserResponse.class);
			sessionStore.removeAll();
			sessionStore.setLastVersionCode(versionCode);
		}

		String channelId  = getString(R.string.default_notification_channel_id);
		String channelName = getString(R.string.default_notification_channel_name);
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		if (notificationManager != null)
		{
			// Re-creating a channel that already has this ID does not make a duplicate, so this
			// runs safely on every launch.
			notificationManager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
		}
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		LockManager.Companion.getManager().initialize(getApplicationContext());
	}
	
	@Override
	public void onTerminate() {
		// Android calls onTerminate only on emulated processes, never on real devices, so this
		// cleanup is not guaranteed.
		picasso.shutdown();
		sessionStore.clearCache();
		super.onTerminate();
	}
}
