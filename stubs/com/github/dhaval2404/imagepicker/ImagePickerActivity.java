// Stand-in for the image-picker library (com.github.dhaval2404:imagepicker, not served): takes a
// photo with the camera app or picks an image through the system's content chooser (Android's own
// intents), copies it to the app's cache and returns its file Uri as the result data. The library's
// cropping and resizing are not done; the ratio and size extras are accepted and left unused.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent request;
        if (getIntent().getSerializableExtra("extra.image_provider") == ImageProvider.CAMERA) {
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            request = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            String[] mimeTypes = getIntent().getStringArrayExtra("extra.mime_types");
            if (mimeTypes != null && mimeTypes.length > 0) {
                request.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
        }
        startActivityForResult(request, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                picked = copyToCache(data);
            } catch (IOException e) {
                picked = null;
            }
        }
        if (picked != null) {
            setResult(RESULT_OK, new Intent().setData(picked));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri copyToCache(Intent data) throws IOException {
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        Bitmap thumbnail = data.getData() == null ? (Bitmap) data.getParcelableExtra("data") : null;
        try (OutputStream out = new FileOutputStream(file)) {
            if (thumbnail != null) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    if (in == null) {
                        return null;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else {
                return null;
            }
        }
        return Uri.fromFile(file);
    }
}
