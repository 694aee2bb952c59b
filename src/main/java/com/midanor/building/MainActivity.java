/*
 * Hosts two tabs, home and building, in a ViewPager driven by a bottom bar, over a background
 * image. Tab changes, pausing and resuming report screen visibility to the analytics tracker. When
 * the building has a mobile access key, onResume walks through location and Bluetooth prompts, and
 * every permission result is forwarded to the lock manager. Between onStart and onStop a local
 * receiver listens for new-notification broadcasts, and a navigation target left in the session
 * store is rebroadcast once. Vehicle-call clicks are sent to the API client; other clicks go to
 * the base class.
 */
package com.midanor.building;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.align.android.R;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.HomeResponse;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.AddToCalendarEventBinder;
import com.midanor.building.model.binder.AddVisitorBinder;
import com.midanor.building.model.binder.AddWorkOrderBinder;
import com.midanor.building.model.binder.CallVehicleBinder;
import com.midanor.building.model.binder.DeleteVisitorBinder;
import com.midanor.building.model.binder.DeleteWorkOrderBinder;
import com.midanor.building.widget.BottomBarLayout;
import com.squareup.picasso.Picasso;

import request.BinderActionHandler;
import app.building.ui2.ActionDialogFragment;
import app.building.ui2.BuildingFragment;
import app.building.ui2.HomeFragment;
import app.sollavia.LockManager;
import sdk.SdkManager;
import app.building.ui.NavTarget;
import app.support.ActivityUtils;
import app.support.AnalyticsTracker;
import app.support.BuildingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BinderActivity implements BottomBarLayout.OnItemSelectedListener {

    private TabPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private BottomBarLayout bottomBar;
    private View horizontalLine;
    private ImageView backgroundImage;
    private Picasso picasso;
    private NotificationReceiver notificationReceiver;

    /**
     * Each flag limits its prompt to once per activity instance. They are not written in
     * onSaveInstanceState, so a recreated activity can prompt again.
     */
    private boolean locationPromptShown;
    private boolean bluetoothPromptShown;
    private boolean accessPromptShown;

    /**
     * Looks up the visible page by the pager's current index in the adapter's list; its class is
     * the screen key used for analytics.
     */
    private Class<? extends Fragment> getCurrentFragmentClass() {
        int index = viewPager.getCurrentItem();
        return pagerAdapter.fragments.get(index).getClass();
    }

    /**
     * Only the vehicle-call branch acts. It reads the selected vehicle's id, shows progress on the
     * handler and passes that handler as both callbacks to requestCar.
     */
    private void handleBinderAction(AbstractBinder<?> binder, BinderActionHandler handler) {
        if (binder instanceof AddToCalendarEventBinder) {
            // no-op
        } else if (binder instanceof DeleteWorkOrderBinder) {
            // no-op
        } else if (binder instanceof DeleteVisitorBinder) {
            // no-op
        } else if (binder instanceof CallVehicleBinder) {
            String key = ((CallVehicleBinder) binder).getSelectedVehicle().getId();

            handler.showProgress();
            apiClient.requestCar(key, handler, handler);
        } else if (binder instanceof AddVisitorBinder) {
            // no-op
        } else if (binder instanceof AddWorkOrderBinder) {
            // no-op
        }
    }

    /**
     * True when any fragment in the support manager is visible; null entries in the list are
     * skipped.
     */
    private boolean hasVisibleFragment() {
        FragmentManager fm = getSupportFragmentManager();
        for (Fragment fragment : fm.getFragments()) {
            if (null != fragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private void notifyFragmentShown() {
        if (!hasVisibleFragment()) {
            return;
        }

        AnalyticsTracker.getInstance(this).onScreenShown(getCurrentFragmentClass());
    }

    /**
     * For the home page, first attaches bluetoothState, memberState and accessControlState as
     * On/Off values, each only when its source is present. It then marks the current screen
     * hidden. It is called from onPause and before the pager switches tabs, so the outgoing page
     * is the one reported.
     */
    private void reportScreenState() {
        if (!hasVisibleFragment()) {
            return;
        }

        if (HomeFragment.class.isAssignableFrom(getCurrentFragmentClass())) {
            HashMap<String, String> properties = new HashMap<>();

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            HomeResponse homeResponse = sessionStore.get(HomeResponse.class);

            if (null != bluetoothAdapter) {
                properties.put("bluetoothState", bluetoothAdapter.isEnabled() ? "On" : "Off");
            }
            if (null != homeResponse) {
                properties.put("memberState", homeResponse.getHome().getClub() != null ? "On" : "Off");
            }

            // Index 0 is the home fragment because onCreate adds it first.
            Fragment homeFragment = pagerAdapter.getItem(0);
            if (homeFragment instanceof HomeFragment) {
                properties.put("accessControlState", ((HomeFragment) homeFragment).isUnlockVisible() ? "On" : "Off");
            }

            AnalyticsTracker.getInstance(this).setScreenProperties(getCurrentFragmentClass(), properties);
        }

        AnalyticsTracker.getInstance(this).onScreenHidden(getCurrentFragmentClass());
    }

    @Override
    public void onRefresh() {
        Fragment fragment = pagerAdapter.getItem(0);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The 1 matches the value this class passes to ActivityUtils.enableBluetooth, so an OK
        // result for it tells the lock manager that Bluetooth is on.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            LockManager.Companion.getManager().onBluetoothEnabled();
        }
    }

    @Override
    public void onClickListener(Fragment parent, View view, AbstractBinder binder) {
        // Any binder but the vehicle call goes to the base handling. That one requires parent to be an
        // ActionDialogFragment, otherwise the cast throws ClassCastException.
        if (!(binder instanceof CallVehicleBinder)) {
            super.onClickListener(parent, view, binder);
        } else {
            ActionDialogFragment dialog = (ActionDialogFragment) parent;
            BinderActionHandler handler = new BinderActionHandler<>(this, dialog);
            handleBinderAction(binder, handler);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return; // the base screen has sent the user to the welcome screen already
        }
        // When the welcome screen reports an available handler, the intent extras are passed on to
        // it. This activity then finishes before building any UI.
        if (WelcomeActivity.hasAvailableHandler(this)) {
            ActivityUtils.openWelcome(this, getIntent().getExtras());
            finish();
            return;
        }

        // Lets the content draw under a transparent status bar.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        ActivityUtils.setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        picasso = SmartBuildingApplication.getInstance(this).getPicasso();
        BuildingResponseObject buildingResponseObject = SmartBuildingApplication.getInstance(this)
                .getSessionStore().get(BuildingResponse.class).getBuilding();

        setContentView(R.layout.activity_main);

        // The page order is fixed: home at 0 and building at 1. It matches the indexes styled in
        // onTabSelected and the getItem(0) lookups elsewhere.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.fragmentContainer);
        pagerAdapter.addFragment(HomeFragment.Companion.newInstance());
        pagerAdapter.addFragment(BuildingFragment.newInstance());
        viewPager.setAdapter(pagerAdapter);

        bottomBar = findViewById(R.id.bottomBarContainer);
        bottomBar.setOnItemSelectedListener(this);
        horizontalLine = findViewById(R.id.horizontalLine);

        // Restores the tab index written in onSaveInstanceState, or selects tab 0 on a fresh
        // start.
        if (null != savedInstanceState) {
            bottomBar.selectItem(savedInstanceState.getInt("SELECTED_ITEM_INDEX"));
        } else {
            bottomBar.selectItem(0);
        }

        backgroundImage = findViewById(R.id.backgroundView);

        // Only the first image URL is used here; an empty list or empty URL leaves the background
        // unloaded.
        if (!buildingResponseObject.getImageUrls().isEmpty()) {
            String url = buildingResponseObject.getImageUrls().get(0);
            if (!TextUtils.isEmpty(url)) {
                picasso.load(url).config(Bitmap.Config.RGB_565).fit().centerCrop().into(backgroundImage);
            }
        }

        BuildingHelper.registerDeviceToken(this.getApplicationContext(), null);
        SdkManager.init(new SdkManager.SdkConfig(1, 2, 1, 1));

        AnalyticsTracker.getInstance(this).register(this);
    }

    @Override
    protected void onDestroy() {
        // picasso is still null if onCreate returned early, so the cancel is guarded.
        if (null != picasso) {
            picasso.cancelRequest(backgroundImage);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SmartBuildingMessagingService.handleIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        reportScreenState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // location permission request
        if (requestCode == Math.abs(-1888586689) && grantResults.length > 0) {
            // If the first permission was granted, denied becomes true when background location is
            // still not granted (checkSelfPermission returns 0 only for PERMISSION_GRANTED). If it
            // was refused, denied follows whether the system would still show a rationale. In both
            // cases a true value asks for location permissions again.
            boolean denied;
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                denied = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != 0;
            } else {
                denied = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            }

            if (denied) {
                ActivityUtils.requestLocationPermissions(this, findViewById(R.id.rootView));
            }
        } else if (requestCode == Math.abs(2062356686) || requestCode == Math.abs(-798669607)) {
            // bluetooth permission request
            if (!ActivityUtils.enableBluetooth(this, 1)) {
                LockManager.Companion.getManager().onBluetoothEnabled();
            }
        }

        LockManager.Companion.getManager().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The else-if chain allows at most one prompt per resume: missing location permissions
        // first, then enabling Bluetooth when its permissions are all granted, then a Bluetooth
        // permission request. Each step's flag stops it repeating, so later resumes move down the
        // chain.
        if (BuildingHelper.hasMobileAccessKey(sessionStore.get(BuildingResponse.class).getBuilding())) {
            if (!ActivityUtils.getMissingLocationPermissions(this).isEmpty() && !locationPromptShown) {
                ActivityUtils.requestLocationPermissions(this, findViewById(R.id.rootView));
                locationPromptShown = true;
            } else if (ActivityUtils.getMissingBluetoothPermissions(this).isEmpty() && !bluetoothPromptShown) {
                bluetoothPromptShown = true;
                ActivityUtils.enableBluetooth(this, 1);
            } else if (!accessPromptShown) {
                ActivityUtils.requestBluetoothPermissions(this, findViewById(R.id.rootView));
                accessPromptShown = true;
            }
        }

        // Runs on every resume, after the access-key prompts.
        ActivityUtils.requestNotificationPermissions(this, findViewById(R.id.rootView));
        SmartBuildingMessagingService.handleIntent(this, getIntent());
        notifyFragmentShown();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // bottomBar is null when onCreate returned early, so nothing is saved in that case.
        if (null != bottomBar) {
            outState.putInt("SELECTED_ITEM_INDEX", bottomBar.getSelectedItemIndex());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        SdkManager.onStart(this);

        // A fresh receiver is created on each start and unregistered in onStop, so it only listens
        // while the activity is started.
        notificationReceiver = new NotificationReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("com.midanor.building.ACTION_NEW_NOTIFICATION"));

        // The target is removed from the session store before its intent is broadcast, so it is
        // delivered once, to the receiver registered just above among others.
        NavTarget navTarget = sessionStore.get(NavTarget.class);
        if (null != navTarget) {
            sessionStore.remove(NavTarget.class);
            LocalBroadcastManager.getInstance(this).sendBroadcast(navTarget.intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    /**
     * Acts only when the key is non-empty and page 0 is a HomeFragment: the key becomes the
     * pending announcement and the home page reloads.
     */
    public void handleNotification(NavTarget navTarget) {
        Fragment homeFragment = pagerAdapter.getItem(0);
        String key = navTarget.key;
        if (homeFragment instanceof HomeFragment && !TextUtils.isEmpty(key)) {
            HomeFragment home = (HomeFragment) homeFragment;
            home.setPendingAnnouncementId(key);
            home.reload();
        }
    }

    @Override
    public void onTabSelected(int newIndex, boolean reselected, BottomBarLayout.TabInfo currentTab) {
        // A repeat tap on the current tab changes nothing and reports nothing.
        if (reselected) {
            return;
        }

        // Tab 0 gets black-on-accent colors with the divider line shown; tab 1 gets white on a
        // gradient with the line hidden. Any other index keeps the current styling.
        switch (newIndex) {
            case 0: {
                bottomBar.setItemColors(Color.BLACK, Color.GRAY);
                bottomBar.setBackgroundResource(R.color.colorAccent);
                horizontalLine.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                bottomBar.setItemColors(Color.WHITE, Color.GRAY);
                bottomBar.setBackgroundResource(R.drawable.horizontal_gradient);
                horizontalLine.setVisibility(View.GONE);
                break;
            }
        }

        // The order matters: the outgoing page is reported hidden before the pager moves, then the
        // incoming page is reported shown.
        reportScreenState();
        viewPager.setCurrentItem(newIndex, false);
        notifyFragmentShown();
    }

    /**
     * Holds fragments in insertion order, and getCount() returns how many there are.
     */
    private static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Read directly by getCurrentFragmentClass, as well as through getItem.
         */
        private final List<Fragment> fragments = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * notifyDataSetChanged lets an attached pager pick up the new count. In onCreate both adds
         * happen before setAdapter.
         */
        public void addFragment(Fragment fragment) {
            this.fragments.add(fragment);
            this.notifyDataSetChanged();
        }
    }
}
