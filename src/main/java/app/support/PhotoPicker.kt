package app.support

import android.app.Activity
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.imagepicker.ImagePicker

/**
 * Lets the user take or pick a photo for a fragment and hands its Uri to the listener. Must be
 * made while the fragment is being created (it registers for the picker's result).
 */
class PhotoPicker(private val fragment: Fragment, private val listener: ResultListener) {

    interface ResultListener {
        fun onImageSelected(uri: Uri)
    }

    private var ratioX = 0f
    private var ratioY = 0f

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val uri = it.data?.data
        if (it.resultCode == Activity.RESULT_OK && uri != null) {
            listener.onImageSelected(uri)
        }
    }

    /** The picked photo is cropped to this ratio. */
    fun setAspectRatio(x: Int, y: Int) {
        ratioX = x.toFloat()
        ratioY = y.toFloat()
    }

    /** Picks a photo, cropped to the aspect ratio when one is set. */
    fun pickImage() {
        val builder = ImagePicker.with(fragment)
        if (ratioX > 0 && ratioY > 0) {
            builder.withCropRatio(ratioX, ratioY)
        }
        builder.start { launcher.launch(it) }
    }

    /** Picks a photo and lets the user crop it freely. */
    fun launchCrop() {
        ImagePicker.with(fragment).withCrop().start { launcher.launch(it) }
    }
}
