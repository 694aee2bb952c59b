// Stand-in for the image-picker library (com.github.dhaval2404:imagepicker, not served): asks the
// user whether to take a photo or pick one from the gallery.
package com.github.dhaval2404.imagepicker.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import com.github.dhaval2404.imagepicker.listener.ResultListener;

public class DialogHelper {

    /** Calls back with CAMERA or GALLERY, or with null when the dialog is cancelled. */
    public static void showChooseAppDialog(Context context, final ResultListener<ImageProvider> listener,
                                           final DialogInterface.OnDismissListener dismissListener) {
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{"Camera", "Gallery"}, (dialog, which) ->
                        listener.onResult(which == 0 ? ImageProvider.CAMERA : ImageProvider.GALLERY))
                .setOnCancelListener(dialog -> listener.onResult(null))
                .setOnDismissListener(dismissListener)
                .show();
    }
}
