/*
 * Hosts the camera screen. On creation it reads an exercise type and a landscape flag from the
 * launching intent's extras. When a type is present, it places a CameraFragment carrying both
 * values as arguments into the camera container.
 */
package quarotro.apps.pushupcounter.view.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType
import quarotro.apps.pushupcounter.view.fragment.CameraFragment
import quarotro.apps.pushupcounters.R

open class CameraActivity : AppCompatActivity(R.layout.activity_camera) {

    private fun startCameraFragment(
        exerciseType: ExerciseType,
        isLandscape: Boolean?,
    ) {
        val cameraFragment = CameraFragment()
        val bundle = Bundle()
        bundle.putSerializable("exerciseType", exerciseType)
        // onCreate passes this flag with a default of true while the extras exist, so the non-null
        // assertion holds for that caller.
        bundle.putBoolean("isLandscape", isLandscape!!)
        cameraFragment.arguments = bundle
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.cameraContainer, cameraFragment)
            commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.extras?.let {
            // Without an exercise type in the extras, no fragment is added and the container stays
            // empty.
            it.getSerializable("exerciseType")?.let { type ->
                startCameraFragment(
                    type as ExerciseType,
                    intent.extras?.getBoolean("isLandscape", true)
                )
            }
        }
    }

}
