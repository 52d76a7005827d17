/*
 * Debug screen that shows two boolean preferences from SettingsStore and the app's version name.
 * Tapping a preference's row flips that preference. onViewCreated creates the shared prefs store
 * first, and the two setup methods then read it to fill the value labels and attach the click
 * listeners. Each listener replaces prefs with a new store, negates the stored flag, saves it and
 * writes the new value to its label. View lookups go through a per-fragment cache that
 * onDestroyView clears.
 */
package quarotro.apps.pushupcounter.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.counter.core.ViewIds;
import app.settings.SettingsStore;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class DebugSettingsFragment extends Fragment {
    /**
     * Maps a view id to its found view, and is emptied when the view is destroyed.
     */
    private HashMap _$_findViewCache;
    /**
     * Stays null until onViewCreated, and getPrefs throws while it is unset.
     */
    private SettingsStore prefs;

    public DebugSettingsFragment() {
        super(quarotro.apps.pushupcounters.R.layout.fragment_debug_settings);
    }

    public void onViewCreated(View view, Bundle bundle) {
        // Any failure, including the checked exception getPackageInfo can raise, is rethrown
        // unchanged through sneakyThrow.
        try {
            Intrinsics.checkNotNullParameter(view, "view");
            super.onViewCreated(view, bundle);
            Activity activity = getActivity();
            // The fragment must be attached here, because a null activity throws.
            Intrinsics.checkNotNull(activity);
            Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
            Context applicationContext = activity.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "activity!!.applicationContext");
            // This must come before the setup calls, since both of them read prefs.
            this.prefs = new SettingsStore(applicationContext);
            setupCameraInfoToggle();
            setupInstructionsToggle();
            TextView textView = (TextView) _$_findCachedViewById(ViewIds.APP_VERSION_RESULT_TV);
            Intrinsics.checkNotNullExpressionValue(textView, "appVersionResultTv");
            String versionName = null;
            // A missing context or missing package info leaves versionName null, and the label
            // then shows empty text.
            PackageManager packageManager = getContext() != null ? getContext().getPackageManager() : null;
            if (packageManager != null) {
                Context context = getContext();
                PackageInfo packageInfo = packageManager.getPackageInfo(context != null ? context.getPackageName() : null, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            }
            textView.setText(versionName);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows the current camera-info flag as "true" or "false" and wires the row tap to flip it.
     */
    private final void setupCameraInfoToggle() {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.SHOW_CAMERA_INFO_VAL_TV);
        Intrinsics.checkNotNullExpressionValue(textView, "showCameraInfoValTv");
        SettingsStore settingsStore = this.prefs;
        if (settingsStore != null) {
            textView.setText(String.valueOf(settingsStore.getShowCameraInfo()));
            ((ConstraintLayout) _$_findCachedViewById(ViewIds.SHOW_CAMERA_INFO_ROW)).setOnClickListener(new CameraInfoToggleListener(this));
            return;
        }
        // This call always throws, so the throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    /**
     * Static accessor that gives the nested listeners access to prefs. It throws instead of
     * returning null when prefs is unset.
     */
    public static final SettingsStore getPrefs(DebugSettingsFragment fragment) {
        SettingsStore settingsStore = fragment.prefs;
        if (settingsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return settingsStore;
    }

    /**
     * Flips the show-instructions preference on each tap. For example, a stored false becomes
     * true, true is saved, and the label reads "true".
     */
    static final class InstructionsToggleListener implements View.OnClickListener {

        final DebugSettingsFragment fragment;

        InstructionsToggleListener(DebugSettingsFragment debugSettingsFragment) {
            this.fragment = debugSettingsFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            DebugSettingsFragment debugSettingsFragment = this.fragment;
            Intrinsics.checkNotNullExpressionValue(view, "it");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "it.context.applicationContext");
            // Replaces the fragment's store with a new one built from the tapped view's
            // application context before reading.
            debugSettingsFragment.prefs = new SettingsStore(applicationContext);
            // The value is read, negated and written back. The label then shows this computed
            // value rather than one read again from storage.
            boolean showInstructions = !DebugSettingsFragment.getPrefs(this.fragment).getShowInstructions();
            DebugSettingsFragment.getPrefs(this.fragment).setShowInstructions(showInstructions);
            TextView textView = (TextView) this.fragment._$_findCachedViewById(ViewIds.SHOW_INSTRUCTIONS_VAL_TV);
            Intrinsics.checkNotNullExpressionValue(textView, "showInstructionsValTv");
            textView.setText(String.valueOf(showInstructions));
        }
    }

    /**
     * Same toggle as InstructionsToggleListener, applied to the show-camera-info flag and its
     * label.
     */
    static final class CameraInfoToggleListener implements View.OnClickListener {

        final DebugSettingsFragment fragment;

        CameraInfoToggleListener(DebugSettingsFragment debugSettingsFragment) {
            this.fragment = debugSettingsFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            DebugSettingsFragment debugSettingsFragment = this.fragment;
            Intrinsics.checkNotNullExpressionValue(view, "it");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "it.context");
            Context applicationContext = context.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "it.context.applicationContext");
            debugSettingsFragment.prefs = new SettingsStore(applicationContext);
            boolean showCameraInfo = !DebugSettingsFragment.getPrefs(this.fragment).getShowCameraInfo();
            DebugSettingsFragment.getPrefs(this.fragment).setShowCameraInfo(showCameraInfo);
            TextView textView = (TextView) this.fragment._$_findCachedViewById(ViewIds.SHOW_CAMERA_INFO_VAL_TV);
            Intrinsics.checkNotNullExpressionValue(textView, "showCameraInfoValTv");
            textView.setText(String.valueOf(showCameraInfo));
        }
    }

    /**
     * Shows the current instructions flag and attaches the listener that toggles it. Like the
     * camera-info setup, it requires prefs to be set.
     */
    private final void setupInstructionsToggle() {
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.SHOW_INSTRUCTIONS_VAL_TV);
        Intrinsics.checkNotNullExpressionValue(textView, "showInstructionsValTv");
        SettingsStore settingsStore = this.prefs;
        if (settingsStore != null) {
            textView.setText(String.valueOf(settingsStore.getShowInstructions()));
            ((ConstraintLayout) _$_findCachedViewById(ViewIds.SHOW_INSTRUCTIONS_ROW)).setOnClickListener(new InstructionsToggleListener(this));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed layout from being returned to a later
        // view instance.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view for the id when present. Otherwise it searches the current root view
     * and caches the result. Without a root view it returns null and caches nothing. A cached null
     * counts as a miss, so an id that is not found is searched again on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = getView();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the original Throwable
        // propagates as is. The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
