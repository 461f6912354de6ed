package app.dispatch

import android.content.Context
import android.content.Intent
import camera.CameraOptions
import com.evravan.jfimagepicker.features.ImagePickerActivity

/** Opens the image picker in gallery mode; the options go under their simple class name. */
fun Context.createImagePickerIntent(options: ImagePickerConfig): Intent =
    Intent(this, ImagePickerActivity::class.java).putExtra(ImagePickerConfig::class.java.simpleName, options)

/** Opens the image picker straight on the camera; the options go under their simple class name. */
fun Context.createCameraIntent(options: CameraOptions): Intent =
    Intent(this, ImagePickerActivity::class.java).putExtra(CameraOptions::class.java.simpleName, options)
