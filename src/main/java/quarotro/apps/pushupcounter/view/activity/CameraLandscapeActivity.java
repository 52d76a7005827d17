package quarotro.apps.pushupcounter.view.activity;

/**
 * Adds nothing to CameraActivity; MainFragment opens it when isLandscape is true.
 */
public class CameraLandscapeActivity extends CameraActivity {

}
