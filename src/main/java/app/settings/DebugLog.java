/*
 * Singleton that writes messages at debug level to the Android log under one fixed tag.
 */
package app.settings;

import android.util.Log;

public final class DebugLog {
    public static final DebugLog instance = new DebugLog();

    private DebugLog() {
    }

    public final void log(String message) {
        Log.d("PushUpCounter_Logs", message);
    }
}
