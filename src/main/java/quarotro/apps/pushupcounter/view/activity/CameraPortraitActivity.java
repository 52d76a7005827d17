package quarotro.apps.pushupcounter.view.activity;

/**
 * Adds nothing to CameraActivity; MainFragment opens it when isLandscape is false.
 */
public class CameraPortraitActivity extends CameraActivity {

}
