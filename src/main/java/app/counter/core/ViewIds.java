/*
 * Gathers view ids from the generated R class into one set of constants, so screens and dialogs
 * look views up through this class; StatsFragment, for one, finds its list through SETS_LIST. Each
 * constant only mirrors one R.id entry, and the class keeps no state and cannot be instantiated.
 */
package app.counter.core;

import quarotro.apps.pushupcounters.R;

/**
 * Ids of the views that the screens and dialogs look up.
 */
public final class ViewIds {
    public static final int FLOWER_IMAGE = R.id.flowerIv;
    public static final int PRACTICE_IMAGE = R.id.practiceIv;
    public static final int EXERCISE_RV = R.id.exerciseRv;
    public static final int SETTINGS_BUTTON = R.id.settingsButton;
    public static final int STATS_BUTTON = R.id.statsButton;
    public static final int SETS_LIST = R.id.setsList;
    public static final int APP_VERSION_RESULT_TV = R.id.appVersionResultTv;
    public static final int SHOW_CAMERA_INFO_ROW = R.id.showCameraInfoRow;
    public static final int SHOW_CAMERA_INFO_VAL_TV = R.id.showCameraInfoValTv;
    public static final int SHOW_INSTRUCTIONS_ROW = R.id.showInstructionsRow;
    public static final int SHOW_INSTRUCTIONS_VAL_TV = R.id.showInstructionsValTv;
    /**
     * From here the constant names copy the resource ids' own camel-case spelling instead of the
     * upper-case style above, but the values are still plain R.id entries.
     */
    public static final int exerciseNameTv = R.id.exerciseNameTv;
    public static final int exerciseIv = R.id.exerciseIv;
    public static final int bgIv = R.id.bgIv;
    public static final int dialogOk = R.id.dialogOk;
    public static final int readyIv = R.id.readyIv;
    public static final int dialogReady = R.id.dialogReady;
    public static final int dialogCancel = R.id.dialogCancel;
    public static final int purchaseBtn = R.id.purchaseBtn;

    private ViewIds() {
    }
}
