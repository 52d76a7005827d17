/*
 * Wraps the app's default SharedPreferences for three boolean flags, caching each one at
 * construction. Getters return the cached values, and setters write through apply.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class SettingsStore {
    private final SharedPreferences prefs;
    // Values are read once at construction; the setters only persist the new value.
    private boolean customFeatures;
    private boolean showCameraInfo;
    private boolean showInstructions;

    public SettingsStore(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.prefs = preferences;
        // Defaults are true for instructions and false for the other two. Each key string must
        // match the one its setter writes, or the stored value is never read back.
        this.showInstructions = preferences.getBoolean("showInstructionsKey", true);
        this.showCameraInfo = this.prefs.getBoolean("show_camera_info", false);
        this.customFeatures = this.prefs.getBoolean("custom_features", false);
    }

    public final boolean getCustomFeatures() {
        return this.customFeatures;
    }

    public final boolean getShowCameraInfo() {
        return this.showCameraInfo;
    }

    public final boolean getShowInstructions() {
        return this.showInstructions;
    }

    public final void setCustomFeatures(boolean enabled) {
        // apply updates the in-memory preferences at once, so a SettingsStore built later sees the
        // value. The disk write happens in the background, and no error is reported to the caller.
        this.prefs.edit().putBoolean("custom_features", enabled).apply();
    }

    public final void setShowCameraInfo(boolean enabled) {
        this.prefs.edit().putBoolean("show_camera_info", enabled).apply();
    }

    public final void setShowInstructions(boolean enabled) {
        this.prefs.edit().putBoolean("showInstructionsKey", enabled).apply();
    }
}
