/*
 * Builds the settings list, sends each tapped row to an action, and changes the profile photo.
 * Each row is a string-resource ID, and onItemSelected uses the same ID as its key. A photo goes
 * from onPhotoSourceChosen to a camera or gallery activity (request code 0 or 1). If a crop app
 * exists, it then goes through a crop activity (code 2), and it ends in uploadProfilePhoto. All of
 * these share the cached file whose content URI is kept in photoUri. The activity is itself the
 * Volley listener for the upload, and both upload callbacks put the icon back in place of the
 * spinner.
 */
package com.midanor.building;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemSelectionListener;
import app.adapter.SettingsAdapter;
import app.api.ApiClient;
import com.midanor.building.BaseBuildingActivity;
import app.building.ui2.ActionDialogFragment;
import app.building.ui2.ListPickerDialog;
import app.support.ActivityUtils;
import app.support.BuildingHelper;
import app.support.DialogNavigator;
import app.support.JsonUtils;
import app.support.Logger;
import request.BinderActionHandler;
import app.decoration.ItemSpacingDecoration;

import com.align.android.R;
import com.midanor.building.model.BuildingResponse;
import com.midanor.building.model.BuildingResponseObject;
import com.midanor.building.model.NewPasswordObject;
import com.midanor.building.model.UserResponse;
import com.midanor.building.model.binder.AbstractBinder;
import com.midanor.building.model.binder.ChangePasswordBinder;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SettingsActivity extends BaseBuildingActivity 
		implements ItemSelectionListener<Integer>, Response.Listener<UserResponse>, Response.ErrorListener {

	/**
	 * Created in onCreate and used for the photo upload and the password change. It is shut down
	 * in onDestroy.
	 */
	private ApiClient requestManager;
	/**
	 * Content URI of the cached profile.jpg. It is reset on each photo-source choice and then
	 * reused as the output target for capture and crop, and as the upload source after either one.
	 */
	private Uri photoUri;
	private SettingsAdapter settingsAdapter;
    /**
     * Holds R.string.camera and/or R.string.photo_library, depending on which capability checks
     * passed in onCreate. The picker dialog offers exactly these entries.
     */
    private List<Integer> photoSourceOptions;

    /**
     * Extras read by the crop activity: a 1:1 square, scaled up if needed, written out at 500 by
     * 500 pixels.
     */
    private void putCropExtras(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        //aspect ratio 1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
    }

    private void attachOutputUri(Intent intent, Uri uri) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags apply to the intent's data and ClipData URIs, not to extras. Putting the
        // same URI in ClipData is what lets the receiving app open the EXTRA_OUTPUT file for
        // writing.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));
    }

    /**
     * The file lives in the app cache directory. With delete true, any older copy is removed
     * first, so a stale image is not picked up. FileProvider throws IllegalArgumentException if
     * the file lies outside the paths configured for the R.string.file_provider authority.
     */
    private Uri getCacheFileUri(Context context, String filename, boolean delete) {
        File tmp = context.getCacheDir();
        // The return value is ignored: mkdirs returns false when the directory already exists,
        // which is the normal case.
        tmp.mkdirs();
        File imageFile = new File(tmp, filename);
        if (delete) {
            imageFile.delete();
        }
        return FileProvider.getUriForFile(context, getString(R.string.file_provider), imageFile);
    }

	/**
	 * Each view is touched only if the current layout contains it. showLoading is the exact
	 * reverse.
	 */
	private void showContent() {
		ProgressBar progressBar = findViewById(android.R.id.progress);
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		
		ImageView imageView = findViewById(android.R.id.icon);
		if (imageView != null) {
			imageView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * photoUri is reset for every choice, even for an ID that matches neither case. In that case
     * no activity is started.
     */
    private void onPhotoSourceChosen(Integer photoSource) {
        photoUri = getCacheFileUri(this, "profile.jpg", true);
        switch (photoSource) {
            case R.string.camera:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                attachOutputUri(camera, photoUri);
                // Request code 0 marks a camera result in onActivityResult, where the image is
                // read back from photoUri.
                startActivityForResult(camera, 0);
                break;
        case R.string.photo_library:
            // For a pick, the result URI comes back in the result intent's data, not in the output
            // file. Code 1 handles it that way.
            Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery.setType("image/*");
            attachOutputUri(gallery, photoUri);
            startActivityForResult(gallery, 1);
            break;
        }
    }

    /**
     * From the camera, source is photoUri itself, so the crop reads the file it then overwrites.
     * Request code 2 marks the crop result.
     */
    private void startCrop(Uri source) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(source, "image/*");
        attachOutputUri(cropIntent, photoUri);
        putCropExtras(cropIntent);
        startActivityForResult(cropIntent, 2);
    }

	private void showLoading() {
		ProgressBar progressBar = findViewById(android.R.id.progress);
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		
		ImageView imageView = findViewById(android.R.id.icon);
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}

    /**
     * Progress stays visible until onResponse or onErrorResponse calls showContent.
     */
    private void uploadProfilePhoto(Uri filename) {
        // The request is issued before the spinner appears. The outcome arrives in onResponse or
        // onErrorResponse on this same activity.
        requestManager.updateUserPhoto(filename, this, this);
        showLoading();
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Uri source;
        // Only RESULT_OK goes on to an upload. A cancelled or unknown result leaves the cache file
        // unused.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // If a crop app exists, the captured file is cropped first. Otherwise it is
                    // uploaded as taken.
                    case 0:
                        source = photoUri;
                        if (ActivityUtils.canCropImage(this)) {
                            startCrop(source);
                            return;
                        }
                        break;
                    case 1:
                        if (ActivityUtils.canCropImage(this)) {
                            try {
                                startCrop(data.getData());
                                return;
                            } catch (Exception e) {
                                // fall back to uploading the picked image uncropped
                            }
                        }
                        // The uncropped gallery path uploads the picked content URI directly, not
                        // the cache file.
                        source = data.getData();
                        break;
                    case 2:
                        // Code 2 is the crop result, written into the EXTRA_OUTPUT file.
                        source = photoUri;
                        break;
                    default:
                        return;
                }
                uploadProfilePhoto(source);
                break;
            case RESULT_CANCELED:
            default:
                return;
        }

	}

	@Override
	public void onClickListener(Fragment fragment, View view, AbstractBinder binder) {
		// The cast throws ClassCastException unless the caller is an ActionDialogFragment. The
		// handler acts as both success and error listener for the dialog.
		ActionDialogFragment dialogFragment = (ActionDialogFragment) fragment;
		BinderActionHandler<String> handler = new BinderActionHandler<String>(null, dialogFragment);
		
		// Only the change-password binder sends a request. Any other binder is ignored.
		if (binder instanceof ChangePasswordBinder) {
			ChangePasswordBinder changePasswordBinder = (ChangePasswordBinder) binder;
			NewPasswordObject object = changePasswordBinder.getObject();

			handler.showProgress();
			
			// The new-password object is serialized to a JSON string before the request is sent.
			requestManager.changePassword(JsonUtils.createJsonMapper().toJson(object), handler, handler);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class may already have finished this activity. Setup is skipped then, which
		// leaves requestManager null.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.activity_settings);

		setContentView(R.layout.activity_settings);
		
		SmartBuildingApplication application = SmartBuildingApplication.getInstance(this);
		Picasso picasso = application.getPicasso();
		
		requestManager = SmartBuildingApplication.getInstance(this).createRequestManager();
		
		RecyclerView recyclerView = findViewById(R.id.itemsView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 20));
		
		// The stored building is used only to decide whether the mobile access key row appears.
		BuildingResponseObject buildingResponseObject = sessionStore.load(BuildingResponse.class).getBuilding();
		
		settingsAdapter = new SettingsAdapter(sessionStore, picasso, this);
		
		// List order is display order. Each entry is also the key that onItemSelected switches on.
		List<Integer> viewItemTypes = new ArrayList<Integer>();
		viewItemTypes.add(R.string.profile);

		photoSourceOptions = new ArrayList<>();
		if (ActivityUtils.canCaptureImage(this)) {
			photoSourceOptions.add(R.string.camera);
		}
		if (ActivityUtils.canPickImage(this)) {
			photoSourceOptions.add(R.string.photo_library);
		}
		// only add an option to change image if there is a way to get
		// an image from available applications
		if (!photoSourceOptions.isEmpty()) {
			viewItemTypes.add(R.string.change_profile_photo);
		}

		viewItemTypes.add(R.string.change_password);

		if (BuildingHelper.hasMobileAccessKey(buildingResponseObject)) {
			viewItemTypes.add(R.string.mobile_access_key);
		}
		viewItemTypes.add(R.string.logout);
		viewItemTypes.add(R.string.support);
		viewItemTypes.add(R.string.email_support);
		
		settingsAdapter.replaceItems(viewItemTypes);
		recyclerView.setAdapter(settingsAdapter);
		
		TextView appName = findViewById(R.id.appName);
		// R.string.app_name_ver is formatted with the installed version name.
		appName.setText(getString(R.string.app_name_ver, ActivityUtils.getVersionName(this)));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Null when onCreate returned early.
		if (requestManager != null) {
			requestManager.shutdown();
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		showContent();
		// If the server replied, its response body is logged as text. With no response at all, a
		// fixed message is logged instead.
		NetworkResponse response = error.networkResponse;
		if (response != null) {
			Logger.e(this, error, new String(response.data));
		} else {
			Logger.e(this, error, "Request failed");
		}
	}

	@Override
	public void onItemSelected(Integer resourceId) {
		// R.string.profile and R.string.support have no case here, so tapping them does nothing in
		// this method.
		switch (resourceId) {
		case R.string.email_support:
			BuildingHelper.emailSupport(this);
			break;
		case R.string.mobile_access_key:
			DialogNavigator.showProfileDialog(getSupportFragmentManager());
			break;
		case R.string.change_password:
			DialogNavigator.showEmptyDialog(getSupportFragmentManager());
			break;
		case R.string.change_profile_photo:
            new ListPickerDialog(this, resourceId, photoSourceOptions,
                    this::onPhotoSourceChosen).show();
			break;
		case R.string.logout:
			DialogNavigator.showMenuDialog(getSupportFragmentManager());
			break;
		}
	}

	@Override
	public void onResponse(UserResponse result) {
		showContent();
		
		UserResponse userResponse = sessionStore.load(UserResponse.class);
		userResponse.getUser().setPhotoUrl(result.getUser().getPhotoUrl());
		sessionStore.save(userResponse);
		settingsAdapter.notifyDataSetChanged();
	}
}
