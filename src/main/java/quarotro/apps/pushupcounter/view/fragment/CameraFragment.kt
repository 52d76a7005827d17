/*
 * Counts exercise repetitions from live camera frames. CameraX streams a preview into the texture
 * view and sends analysis frames, on a dedicated HandlerThread, through ImageAnalyzer, which turns
 * each frame into an upright Bitmap for FrameListener. Once the countdown dialog is dismissed,
 * FrameListener gives each bitmap to the ExerciseCounter and posts the result to the UI thread,
 * where a success raises the count, updates the label and plays a sound. Camera permission must be
 * held before binding. Each pause marks the set as pending, so the next resume saves it and
 * rebinds the camera to a fresh thread.
 */
package quarotro.apps.pushupcounter.view.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Rational
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import app.dialog.CameraInstructionsDialog
import app.dialog.CountdownDialog
import app.settings.DebugLog
import app.settings.SettingsStore
import app.classifier.ExerciseCounter
import app.camera.image.ImageConverter
import app.pushup.counter.viewmodel.SetViewModel
import com.google.android.material.snackbar.Snackbar
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType
import quarotro.apps.pushupcounter.repository.set.ExerciseSet
import quarotro.apps.pushupcounters.R
import kotlinx.android.synthetic.main.fragment_camera.*

class CameraFragment : Fragment(R.layout.fragment_camera) {
    // Created in onViewCreated for the chosen exercise. It is called from the analysis thread and
    // released in onDestroyView.
    private lateinit var poseDetector: ExerciseCounter
    // Changed only on the UI thread by ResultRunnable; while it is zero, saveResult stores
    // nothing.
    private var pushUpCount = 0
    // Stays false until the countdown dialog is dismissed, so frames that arrive earlier are
    // dropped without analysis.
    private var analysisEnabled = false
    // Owns the looper that receives analysis callbacks. It is null after onPause until onResume or
    // bindCameraUseCases starts a new one.
    private var handlerThread: HandlerThread? = null

    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var prefs: SettingsStore

    private var showAngles: Boolean = false
    // Set on every pause; the following onResume saves the set and, with permission, rebinds the
    // camera.
    private var savePending: Boolean = false

    private val cameraPermissionRequestCode = 10
    private val permissions = arrayOf(Manifest.permission.CAMERA)
    private var exerciseType: ExerciseType = ExerciseType.PUSH_UP
    private var lensFacing = CameraX.LensFacing.FRONT
    private var isLandscape = true

    // Returns false when the fragment has no context; otherwise it returns true only if every
    // entry in permissions is granted.
    private fun hasCameraPermission(): Boolean {
        return context?.let {
            permissions.all {
                context != null && ContextCompat.checkSelfPermission(
                    context!!,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }
        } ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            prefs = SettingsStore(requireActivity().applicationContext)
            showAngles = prefs.showCameraInfo
            mediaPlayer = MediaPlayer.create(
                requireActivity().applicationContext,
                R.raw.achievement
            )
            updateCountText()
            setupSaveClick()
            setupSwitchCameraButton()
            setupBackButton()

            //initialize stuff
            arguments?.let { bundle ->
                bundle.getSerializable("exerciseType")?.let {
                    exerciseType = it as ExerciseType
                }
            }
            // The assertion throws if there is no arguments bundle; CameraActivity's
            // startCameraFragment always sets one.
            isLandscape = arguments?.getBoolean("isLandscape", true)!!
            poseDetector = ExerciseCounter(requireActivity(), exerciseType)

            // Binding is posted to the texture so that it runs after layout, once texture.display
            // is available. Without permission, binding waits for onRequestPermissionsResult.
            if (hasCameraPermission()) {
                if (!showInstructionsIfNeeded()) {
                    showCountdownDialog()
                }
                texture.post {
                    bindCameraUseCases()
                }
            } else {
                requestPermissions(
                    permissions,
                    cameraPermissionRequestCode
                )
            }
            // Any change in layout size recomputes the rotation and scale applied to the preview.
            texture.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateTextureTransform()
            }
        }
    }

    override fun onDestroyView() {
        poseDetector.release()
        mediaPlayer.stop()
        mediaPlayer.release()
        super.onDestroyView()
    }

    override fun onPause() {
        // Quitting stops the analysis looper while the camera stays bound; onResume rebinds it to
        // a new thread.
        handlerThread?.quit()
        handlerThread?.interrupt()
        handlerThread = null
        // Any pause, including leaving the screen, marks the set to be saved on the next resume.
        savePending = true
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        if (requestCode == cameraPermissionRequestCode) {
            if (hasCameraPermission()) {
                if (!showInstructionsIfNeeded()) {
                    showCountdownDialog()
                }
                bindCameraUseCases()
            } else {
                Toast.makeText(context, "Permissions not granted.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onResume() {
        // Runs before the thread restart. With a nonzero count, this also schedules a back press
        // two seconds later.
        if (savePending) saveResult(view)
        super.onResume()
        if (handlerThread == null) {
            handlerThread = HandlerThread("deepThread")
            handlerThread!!.start()
            // A camera bound before the pause still posts frames to the quit thread's looper, so
            // it is bound again with the new thread.
            if (savePending && hasCameraPermission()) {
                CameraX.unbindAll()
                bindCameraUseCases()
            }
        }
    }

    // Builds a preview use case and an analysis use case from the current lensFacing and binds
    // both to this fragment's lifecycle. The rebind paths call CameraX.unbindAll first.
    private fun bindCameraUseCases() {

        val metrics = DisplayMetrics().also {
            texture.display.getRealMetrics(it)
        }

        val previewConfig = PreviewConfig.Builder().apply {
            setLensFacing(lensFacing)
            setTargetAspectRatio(
                Rational(
                    metrics.widthPixels,
                    metrics.heightPixels
                )
            )
            // Ratio and resolution both come from the full display size; for example, a 1080x2340
            // display requests Rational(1080, 2340) and Size(1080, 2340).
            setTargetResolution(Size(metrics.widthPixels, metrics.heightPixels))
        }.build()

        val preview = Preview(previewConfig).apply {
            setOnPreviewOutputUpdateListener {
                // To update the SurfaceTexture, we have to remove it and re-add it
                val parent = texture.parent as ViewGroup
                parent.removeView(texture)
                parent.addView(texture, 0)

                texture.surfaceTexture = it.surfaceTexture
                updateTextureTransform()
            }
        }

        // Creates the analysis thread when onResume has not already done so, for example on the
        // first bind after permission is granted.
        if (handlerThread == null) {
            handlerThread = HandlerThread("deepThread")
            handlerThread!!.start()
        }

        val analysisConfig = ImageAnalysisConfig.Builder().apply {
            setLensFacing(lensFacing)
            setCallbackHandler(Handler(handlerThread!!.looper))
            // Only the newest frame is delivered, so slow analysis skips frames instead of
            // queueing them.
            setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE)
        }.build()


        val imageAnalysis = ImageAnalysis(analysisConfig).apply {
            analyzer = ImageAnalyzer(FrameListener(this@CameraFragment))
        }

        CameraX.bindToLifecycle(this, imageAnalysis, preview)

    }

    // Rotates the preview around a centre point to undo the display rotation, then scales it. In
    // portrait, the centre uses the texture's swapped sides and each scale divides a display side
    // by the matching texture side. In landscape, the centre uses the texture's own sides and the
    // scales cross them. Example in portrait: a 1080x2340 display with a 1080x2340 texture gives
    // scale 1 and 1 and centre (1170, 540).
    private fun updateTextureTransform() {
        val metrics = DisplayMetrics().also {
            texture.display.getRealMetrics(it)
        }

        var texturePair =
            Pair(texture.width, texture.height)
        var scaleX: Float =
            metrics.widthPixels / texture.height.toFloat()
        var scaleY: Float =
            metrics.heightPixels / texture.width.toFloat()

        if (!isLandscape) {
            texturePair =
                Pair(texture.height, texture.width)
            scaleX = metrics.widthPixels / texture.width.toFloat()
            scaleY =
                metrics.heightPixels / texture.height.toFloat()
        }

        val matrix = Matrix()

        val centerX = texturePair.first.toFloat() / 2
        val centerY = texturePair.second.toFloat() / 2

        val rotationDegrees =
            when (texture.display.rotation) {
                Surface.ROTATION_0 -> 0
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> return
            }

        matrix.postRotate(-rotationDegrees.toFloat(), centerX, centerY)

        // Correct texture distortion
        matrix.postScale(scaleX, scaleY, centerX, centerY)
        texture.setTransform(matrix)


    }

    // Invoked on the analysis thread. Apart from checking analysisEnabled and calling the
    // detector, all changes to the fragment go through ResultRunnable on the UI thread.
    private class FrameListener(
        private val fragment: CameraFragment,
    ) : (Bitmap) -> Unit {
        override fun invoke(bitmap: Bitmap) {
            processBitmap(bitmap)
        }

        private class ResultRunnable(
            private val result: ExerciseCounter.Result,
            private val listener: FrameListener,
            private val bitmap: Bitmap,
        ) : Runnable {
            override fun run() {
                // A successful result counts one repetition and plays the sound. The result
                // message is shown only when camera info is enabled in settings.
                if (result.success) {
                    listener.fragment.pushUpCount++
                    listener.fragment.updateCountText()
                    listener.fragment.mediaPlayer.start()
                }
                if (listener.fragment.showAngles) {
                    listener.fragment.anglesTv.text = result.message
                }
            }
        }

        private fun processBitmap(bitmap: Bitmap) {
            if (fragment.analysisEnabled) {
                val result = fragment.poseDetector.analyze(bitmap)
                fragment.activity?.let {
                    // Skips posting once the view is gone, because ResultRunnable writes to text
                    // views inside it.
                    if (fragment.view != null) {
                        it.runOnUiThread(
                            ResultRunnable(
                                result,
                                this,
                                bitmap
                            )
                        )
                    }
                }
            }
        }
    }

    private class ImageAnalyzer(private val listener: (Bitmap) -> Unit) :
        ImageAnalysis.Analyzer {
        /**
         * Converts the frame to JPEG, decodes it and rotates it by the given degrees so that the
         * listener receives an upright bitmap. Frames with no image, or whose conversion returns
         * null, are dropped.
         */
        override fun analyze(image: ImageProxy, rotationDegrees: Int) {
            val mediaImage = image.image ?: return
            try {
                val jpegBytes = ImageConverter.imageToJpeg(mediaImage) ?: return
                val imageRaw =
                    BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size)
                val rotatedImage =
                    ImageConverter.rotateBitmap(
                        imageRaw,
                        rotationDegrees.toFloat()
                    )
                listener(rotatedImage)

            } catch (ipe: IllegalStateException) {
                DebugLog.instance.log("image already closed")
            }
        }
    }

    private inner class BackAction : () -> Unit {
        override fun invoke() {
            activity?.onBackPressed()
        }
    }

    // Any dismissal of the countdown enables analysis, so counting starts when the countdown
    // closes.
    private fun showCountdownDialog() {
        val dialog = CountdownDialog(activity!!)
        // Cancelling the countdown with this action leaves the screen instead of starting analysis.
        dialog.setOnFinished(BackAction())
        dialog.setOnDismissListener { analysisEnabled = true }
        dialog.show()
    }

    // Returns true when the instructions were shown, in which case their dismissal opens the
    // countdown and callers skip their own. The preference is cleared, so the instructions appear
    // only once.
    private fun showInstructionsIfNeeded(): Boolean {
        val toShow = prefs.showInstructions
        if (toShow) {
            val dialog = CameraInstructionsDialog(activity!!)
            dialog.setOnDismissListener { showCountdownDialog() }
            dialog.show()
            prefs.showInstructions = false
        }
        return toShow
    }

    // Inserts the set only for a nonzero count. It shows a confirmation when a view is given and
    // then leaves the screen after two seconds.
    private fun saveResult(view: View?) {
        if (pushUpCount != 0) {
            ViewModelProviders.of(this)
                .get(SetViewModel::class.java)
                .insert(ExerciseSet(exerciseType.name, pushUpCount))
                .also {
                    view?.let {
                        Snackbar.make(
                            it,
                            R.string.set_saved,
                            Snackbar.LENGTH_SHORT
                        )
                            .show()
                    }
                    Handler().postDelayed({
                        activity?.onBackPressed()
                    }, 2_000)
                }
        }
    }

    private fun setupSaveClick() = saveButton.setOnClickListener { saveResult(it) }

    private fun updateCountText() {
        countTv.text = getString(R.string.count, pushUpCount)
    }

    private fun setupSwitchCameraButton() {
        switchCameraButton.setOnClickListener {
            // Toggles between the front and back lens and rebinds, because the lens is fixed
            // inside both use case configs.
            lensFacing =
                if (lensFacing == CameraX.LensFacing.FRONT) CameraX.LensFacing.BACK
                else CameraX.LensFacing.FRONT
            CameraX.unbindAll()
            bindCameraUseCases()
        }
    }

    private fun setupBackButton() =
        backButton.setOnClickListener { activity?.onBackPressed() }


}
