/*
 * Entry screen shown before login. It tries the pre-login, login and choose-building fragments in
 * that order and shows the first whose injectDependencies accepts the context. If none accepts,
 * the activity finishes before setting any layout. It also sends forgot-password requests from
 * dialog binders, opens the about dialog, and animates the window background between onResume and
 * onPause. The static findAvailableHandler and hasAvailableHandler let other code check whether
 * this screen has anything to show.
 */
package com.midanor.building;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.ApiClient;
import app.building.ui.PreLoginFragment;
import app.building.ui2.ActionDialogFragment;
import app.building.ui2.BaseFragment;
import app.building.ui2.ChooseBuildingFragment;
import app.building.ui2.LoginFragment;
import app.support.DialogNavigator;
import app.support.JsonUtils;
import app.support.Logger;
import graphics.AnimatedBackgroundDrawable;

import com.align.android.R;
import com.midanor.building.model.Email;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.ForgotPasswordBinder;

import request.BinderActionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener,
		AbstractBinder.OnClickListener, DialogInterface.OnClickListener {
	private AnimatedBackgroundDrawable backgroundAnimation;
	private ApiClient requestManager;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only an AlertDialog leads to MainActivity, and this screen then closes.
		if (dialog instanceof AlertDialog) {
			Intent mainIntent = new Intent(this, MainActivity.class);
			startActivity(mainIntent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			DialogNavigator.showThemedDialog(getSupportFragmentManager());
			break;
		}
	}

	/**
	 * It only records that the pre-login page was shown. Nothing is started here.
	 */
	public static void startLoginRedirect(Context context) {
		PreLoginFragment.markPreLoginShown(context);
	}
	
	/**
	 * Handlers are tried in list order, the pre-login page first; the first one whose injectDependencies returns true
	 * wins. When none can, the pre-login mark is set and null is returned.
	 */
	public static BaseFragment findAvailableHandler(Context context) {
		List<? extends BaseFragment> handlers = createHandlers();
		
		for (BaseFragment fragment : handlers) {
			if (fragment.injectDependencies(context)) {
				return fragment;
			}
		}
		
		startLoginRedirect(context);
		return null;
	}

	/**
	 * Returns fresh instances on every call, so a probe by hasAvailableHandler never shares a
	 * fragment with the one on screen. List order sets priority.
	 */
	private static List<? extends BaseFragment> createHandlers() {
		return new ArrayList<BaseFragment>(Arrays.asList(
				new PreLoginFragment(), new LoginFragment(), new ChooseBuildingFragment()));
	}
	
	private void applyBackgroundDrawable() {
		Drawable backgroundDrawable = ContextCompat.getDrawable(
				this, R.drawable.login_background);
		
		if (backgroundDrawable != null) {
			// The cast requires login_background to be a LayerDrawable. If the drawable is
			// missing, backgroundAnimation stays null.
			backgroundAnimation = new AnimatedBackgroundDrawable((LayerDrawable) backgroundDrawable);
			getWindow().setBackgroundDrawable(backgroundAnimation);
		}
	}
	
	/**
	 * This probes brand-new fragments. When none accepts, findAvailableHandler also sets the
	 * pre-login mark as a side effect.
	 */
	public static boolean hasAvailableHandler(Context context) {
		return findAvailableHandler(context) != null;
	}

	public void replaceMainFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// A fragment is added the first time and replaced after that. The shared tag is how the
		// current one is found.
		if (manager.findFragmentByTag("main_fragment") != null) {
			transaction.replace(R.id.fragmentContainer, fragment,
					"main_fragment");
		} else {
			transaction.add(R.id.fragmentContainer, fragment,
					"main_fragment");
		}

		transaction.commit();
	}

	@Override
	public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
		// The cast throws ClassCastException for anything but an ActionDialogFragment. Only a
		// ForgotPasswordBinder leads to a request, and it is sent as JSON.
		ActionDialogFragment dialogFragment = (ActionDialogFragment) fragment;
		BinderActionHandler<String> handler = new BinderActionHandler<String>(null, dialogFragment);

		if (binder instanceof ForgotPasswordBinder) {
			ForgotPasswordBinder forgotPasswordBinder = (ForgotPasswordBinder) binder;

			Email email = forgotPasswordBinder.getObject();

			handler.showProgress();

			requestManager.forgotPassword(JsonUtils.createJsonMapper().toJson(email), handler, handler);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d(this, "%s", this);
		super.onCreate(savedInstanceState);
		BaseFragment handler = findAvailableHandler(this);

		// When nothing can be shown, the activity finishes before any layout or request client is
		// created.
		if (handler == null) {
			finish();
			return;
		}

		Logger.d(this, "set content view %s", this);
		setContentView(R.layout.activity_welcome);

		requestManager = SmartBuildingApplication.getInstance(this).createRequestManager();

		// On recreation, the FragmentManager restores the earlier fragment. Adding it again would
		// stack a second copy.
		if (savedInstanceState == null) {
			replaceMainFragment(handler);
		}

		applyBackgroundDrawable();
		findViewById(R.id.about).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (requestManager != null) {
			requestManager.shutdown();
		}

		// Drops the animation and clears the window background, so neither is held past
		// destruction.
		backgroundAnimation = null;
		getWindow().setBackgroundDrawable(null);
	}
	
	@Override
	protected void onPause() {
		// The animation runs only while the screen is in the foreground: it stops here and
		// restarts in onResume.
		backgroundAnimation.stop();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		backgroundAnimation.start();
	}
}
