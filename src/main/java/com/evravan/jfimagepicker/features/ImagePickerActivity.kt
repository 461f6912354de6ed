package com.evravan.jfimagepicker.features

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import activityresult.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.actions.ActionLambda
import app.camera.CameraModule
import app.dispatch.ActionDispatcher
import app.dispatch.ClickActionListener
import app.dispatch.ImagePickerConfig
import app.dispatch.ListenerAdapter
import app.dispatch.MultiCaseSupplier
import app.dispatch.PickerSheet
import camera.CameraOptions
import com.evravan.jewelflowpro.R
import imagepicker.EditableImage

/**
 * The image picker: with an ImagePickerConfig extra it shows the gallery sheet (PickerSheet) in its
 * container; with a CameraOptions extra it opens the camera at once and hands the shot back. The
 * picked images go back to the caller under "com.evravan.jfimagepicker.Output".
 */
class ImagePickerActivity : AppCompatActivity() {

    /** Gallery options, read from the intent under ImagePickerConfig's simple name. */
    val config: ImagePickerConfig? by lazy { ActionLambda(this, 3).invoke() as ImagePickerConfig? }

    /** Camera options, read from the intent under CameraOptions' simple name; null in gallery mode. */
    val cameraOptions: Lazy<CameraOptions?> = lazy { MultiCaseSupplier(this, 1).invoke() as CameraOptions? }

    /** True when the picker was opened straight on the camera. */
    val isCameraOnly: Boolean by lazy { ActionDispatcher(this, 0).invoke() as Boolean }

    /** Makes the camera intent, then keeps or drops the captured file. */
    val captureHandler = CameraModule()

    lateinit var imagePickerFragment: PickerSheet

    private val cameraLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            ListenerAdapter(this, 0).onActivityResult(ActivityResult(it.resultCode, it.data))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_picker)
        findViewById<ImageView>(R.id.backButton).setOnClickListener(ClickActionListener(this, 0))
        if (isCameraOnly) {
            if (savedInstanceState == null) {
                cameraLauncher.launch(captureHandler.getCameraIntent(this, config ?: ImagePickerConfig()))
            }
            return
        }
        val existing = supportFragmentManager.findFragmentById(R.id.imagePickerContainer)
        if (existing is PickerSheet) {
            imagePickerFragment = existing
        } else {
            imagePickerFragment = PickerSheet()
            supportFragmentManager.beginTransaction().replace(R.id.imagePickerContainer, imagePickerFragment).commit()
        }
    }

    /** Hands the picked images back to the caller and closes the picker. */
    fun finishPickImages(images: ArrayList<EditableImage>) {
        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("com.evravan.jfimagepicker.Output", images))
        finish()
    }

    companion object {
        @JvmField
        var classMarker: Int = 0

        const val DEFAULT_VALUE: Int = 0
    }
}
