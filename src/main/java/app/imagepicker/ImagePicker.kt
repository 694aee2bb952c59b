/*
 * Builds an Intent for the image picker activity from settings collected through chained calls.
 * ImagePicker.with(fragment) makes a builder tied to that fragment's activity; withCrop,
 * withCropRatio and withMaxResulation set fields and return the same builder, so calls can be
 * chained. start then hands an Intent to the caller's onResult. When the provider is BOTH, start
 * first shows a chooser dialog and builds the Intent only after a provider is picked, so the
 * chosen provider, not BOTH, goes into the extras.
 */
package app.imagepicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.github.dhaval2404.imagepicker.constant.ImageProvider
import com.github.dhaval2404.imagepicker.listener.ResultListener
import com.github.dhaval2404.imagepicker.util.DialogHelper

open class ImagePicker {
    companion object {
        fun with(fragment: Fragment): ImagePickerBuilder {
            return ImagePickerBuilder(fragment)
        }
    }

    class ImagePickerBuilder(private val activity: Activity) {
        private var cropEnabled = false
        private var cropRatioX = 0f
        private var cropRatioY = 0f
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxFileSize = 0L
        private var resultCallback: ((ImageProvider) -> Unit)? = null

        private var saveDirectory: String? = null
        private var imageProvider: ImageProvider = ImageProvider.BOTH
        private var mimeTypes = arrayOf<String>()
        private var fragment: Fragment? = null

        /**
         * requireActivity throws if the fragment is not attached, so with() must be called only
         * once the fragment has an activity.
         */
        constructor(fragment: Fragment) : this(fragment.requireActivity()) {
            this.fragment = fragment
        }

        fun start(onResult: (Intent) -> Unit) {
            if (imageProvider === ImageProvider.BOTH) {
                // A null result from the dialog leaves the builder unchanged, and onResult is
                // never called.
                DialogHelper.showChooseAppDialog(activity, object : ResultListener<ImageProvider> {
                    override fun onResult(result: ImageProvider?) {
                        if (result != null) {
                            imageProvider = result
                            resultCallback?.invoke(imageProvider)
                            onResult(createIntent())
                        }
                    }
                }, null)
            } else {
                onResult(createIntent())
            }
        }

        fun withCrop(): ImagePickerBuilder {
            cropEnabled = true
            return this
        }

        fun withCropRatio(x: Float, y: Float): ImagePickerBuilder {
            cropRatioX = x
            cropRatioY = y
            // Setting a ratio also turns cropping on, so withCrop need not be called as well.
            return withCrop()
        }

        fun withMaxResulation(width: Int, height: Int): ImagePickerBuilder {
            maxWidth = width
            maxHeight = height
            return this
        }


        private fun createIntent(): Intent {
            val intent = Intent(activity, ImagePickerActivity::class.java)
            intent.putExtras(createBundle())
            return intent
        }

        /**
         * Every builder field is written, so fields left unset go out with their initial values: 0
         * for sizes and ratios, false for crop, and an empty array for MIME types.
         */
        private fun createBundle(): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("extra.image_provider", imageProvider)
            bundle.putStringArray("extra.mime_types", mimeTypes)
            bundle.putBoolean("extra.crop", cropEnabled)
            bundle.putFloat("extra.crop_x", cropRatioX)
            bundle.putFloat("extra.crop_y", cropRatioY)
            bundle.putInt("extra.max_width", maxWidth)
            bundle.putInt("extra.max_height", maxHeight)
            bundle.putLong("extra.image_max_size", maxFileSize)
            bundle.putString("extra.save_directory", saveDirectory)
            return bundle
        }
    }
}
