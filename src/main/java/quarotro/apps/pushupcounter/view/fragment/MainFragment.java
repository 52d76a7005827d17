/*
 * Home screen that lists exercises from MainViewModel, loads two images with Glide, and routes
 * taps to the stats screen, the settings screen or a camera activity. Tapping any exercise other
 * than SQUAT checks the custom-features flag in SettingsStore. If the flag is unset, a purchase
 * dialog appears whose action starts an in-app purchase through PurchaseManager. On view creation,
 * PurchaseManager is initialised for the custom_exercise item, and a purchased result stores the
 * flag so later taps go straight to the exercise. Navigation uses the NavController found from the
 * fragment's view.
 */
package quarotro.apps.pushupcounter.view.fragment;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseManager;

import app.counter.core.ViewIds;
import app.settings.SettingsStore;
import app.dialog.PurchaseDialog;
import app.exercise.list.ExerciseAdapter;
import counter.app.core.viewmodel.MainViewModel;

import quarotro.apps.pushupcounter.repository.exercise.Exercise;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounters.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public final class MainFragment extends Fragment {
    /**
     * Shared by setupExerciseList and ExercisesObserver; each update replaces its list in place.
     */
    private final ExerciseAdapter adapter = new ExerciseAdapter();
    /**
     * Initialised in checkCustomExercise and later used by the dialog's purchase action.
     */
    private final PurchaseManager featureManager = new PurchaseManager();
    /**
     * Maps a view id to its found view, and is cleared in onDestroyView.
     */
    private HashMap _$_findViewCache;

    public MainFragment() {
        super(R.layout.fragment_main);
    }

    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        com.bumptech.glide.Glide.with(this).load(R.drawable.flower_ic).into((ImageView) _$_findCachedViewById(ViewIds.FLOWER_IMAGE));
        setupSettingsButton();
        setupStatsButton();
        setupExerciseList();
        loadPracticeImage();
        observeExercises();
        checkCustomExercise();
    }

    private final void navigateToExercise(ExerciseType exerciseType) {
        // MainViewModel decides the orientation per type. The flag selects the landscape or
        // portrait camera action and is also passed in the bundle.
        boolean isLandscape = ViewModelProviders.of(this).get(MainViewModel.class).isLandscape(exerciseType);
        Bundle bundle = new Bundle();
        // The exercise type travels as a Serializable under the key "exerciseType".
        bundle.putSerializable("exerciseType", exerciseType);
        bundle.putBoolean("isLandscape", isLandscape);
        navigateTo(isLandscape ? R.id.action_mainFragment_to_cameraLandscapeActivity : R.id.action_mainFragment_to_cameraPortraitActivity, bundle);
    }

    private final void setupExerciseList() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.EXERCISE_RV);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(recyclerView, "exerciseRv");
        recyclerView.setAdapter(this.adapter);
        // The handler takes the tapped Exercise, as its Function1 type declares.
        this.adapter.setOnExerciseClick(createExerciseClickHandler());
    }

    private final void observeExercises() {
        ViewModelProviders.of(this).get(MainViewModel.class).getExercises().observe(this, new ExercisesObserver(this));
    }

    static final class ExercisesObserver implements Observer<ArrayList<Exercise>> {

        final MainFragment fragment;

        ExercisesObserver(MainFragment mainFragment) {
            this.fragment = mainFragment;
        }

        @Override
        public final void onChanged(ArrayList<Exercise> arrayList) {
            // Clears and refills the adapter's own list, then redraws every row. An empty update
            // leaves the list empty.
            this.fragment.adapter.getExercises().clear();
            this.fragment.adapter.getExercises().addAll(arrayList);
            this.fragment.adapter.notifyDataSetChanged();
        }
    }

    private final void setupStatsButton() {
        ((TextView) _$_findCachedViewById(ViewIds.STATS_BUTTON)).setOnClickListener(new StatsClickListener(this));
    }

    static final class StatsClickListener implements View.OnClickListener {

        final MainFragment fragment;

        StatsClickListener(MainFragment mainFragment) {
            this.fragment = mainFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            // The stats screen is opened with no arguments.
            this.fragment.navigateTo(R.id.action_mainFragment_to_statsFragment, null);
        }
    }

    private final void setupSettingsButton() {
        ((ImageView) _$_findCachedViewById(ViewIds.SETTINGS_BUTTON)).setOnClickListener(new SettingsClickListener(this));
    }

    static final class SettingsClickListener implements View.OnClickListener {

        final MainFragment fragment;

        SettingsClickListener(MainFragment mainFragment) {
            this.fragment = mainFragment;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            this.fragment.navigateTo(R.id.action_mainFragment_to_settingsFragment, null);
        }
    }

    private final void loadPracticeImage() {
        com.bumptech.glide.Glide.with(this).load(R.drawable.practice).into((ImageView) _$_findCachedViewById(ViewIds.PRACTICE_IMAGE));
    }

    private final void navigateTo(int actionId, Bundle bundle) {
        NavController navController;
        View rootView = getView();
        // Navigation is skipped when the fragment currently has no root view.
        if (!(rootView == null || (navController = Navigation.findNavController(rootView)) == null)) {
            navController.navigate(actionId, bundle);
        }
    }

    private final Function1<Exercise, Unit> createExerciseClickHandler() {
        return new ExerciseClickHandler(this);
    }

    /**
     * Click handler in the form of a Kotlin Function1. A null type is ignored, and SQUAT always
     * navigates. Any other type navigates only when the custom-features flag is set, and otherwise
     * shows the purchase dialog. For example, a squat tap with the flag unset still opens the
     * camera.
     */
    static final class ExerciseClickHandler extends Lambda<Unit> implements Function1<Exercise, Unit> {

        final MainFragment fragment;

        /**
         * Dialog action that starts the in-app purchase with a weak reference to the fragment's
         * activity. The fragment must still be attached when it runs.
         */
        static final class PurchaseAction extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {

            final ExerciseClickHandler handler;

            PurchaseAction(ExerciseClickHandler clickHandler) {
                super(0);
                this.handler = clickHandler;
            }

            @Override // kotlin.jvm.functions.Function0
            public Unit invoke() {
                launchPurchase();
                return Unit.INSTANCE;
            }

            public final void launchPurchase() {
                PurchaseManager purchaseManager = this.handler.fragment.featureManager;
                androidx.fragment.app.FragmentActivity activity = this.handler.fragment.getActivity();
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                purchaseManager.purchaseInApp(new WeakReference<>(activity));
            }
        }

        ExerciseClickHandler(MainFragment mainFragment) {
            // Arity 1 matches the single Exercise parameter of Function1.
            super(1);
            this.fragment = mainFragment;
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Exercise ex) {
            onExerciseClick(ex);
            return Unit.INSTANCE;
        }

        public final void onExerciseClick(Exercise ex) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ex, "exercise");
            // An exercise without a type does nothing.
            if (ex.getType() == null) {
                return;
            }
            // Every exercise except squats needs the purchased feature
            if (ex.getType() != ExerciseType.SQUAT) {
                MainFragment mainFragment = this.fragment;
                Context context = mainFragment.getContext();
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context!!");
                // A new SettingsStore is read on every tap, so a flag stored by
                // PurchaseResultCallback takes effect on the next tap.
                if (!new SettingsStore(context).getCustomFeatures()) {
                    PurchaseDialog.Launcher launcher = PurchaseDialog.launcher;
                    androidx.fragment.app.FragmentActivity activity = this.fragment.getActivity();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    // The tap ends here without navigating, and the exercise opens only on a later
                    // tap once the flag is stored.
                    launcher.show(activity, new PurchaseAction(this));
                    return;
                }
            }
            this.fragment.navigateToExercise(ex.getType());
        }
    }

    /**
     * Registers the package name and the custom_exercise item with PurchaseManager. This is
     * skipped while the fragment has no context.
     */
    private final void checkCustomExercise() {
        Context context = getContext();
        if (context != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "it");
            String packageName = context.getPackageName();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(packageName, "it.packageName");
            this.featureManager.init(packageName, "custom_exercise", new PurchaseResultCallback(this));
        }
    }

    /**
     * Purchase result callback. True stores customFeatures as true. False leaves the stored flag
     * untouched, so this callback never clears an earlier purchase.
     */
    static final class PurchaseResultCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {

        final MainFragment fragment;

        PurchaseResultCallback(MainFragment mainFragment) {
            super(1);
            this.fragment = mainFragment;
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(Boolean bool) {
            // Unboxes the result and delegates to the primitive overload. A null Boolean would
            // throw here.
            invoke(bool.booleanValue());
            return Unit.INSTANCE;
        }

        public final void invoke(boolean isPurchased) {
            if (isPurchased) {
                Context context = this.fragment.getContext();
                // Storing the flag requires the fragment to still be attached when the result
                // arrives.
                kotlin.jvm.internal.Intrinsics.checkNotNull(context);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context!!");
                new SettingsStore(context).setCustomFeatures(true);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping cached views prevents views of the destroyed layout from leaking into a
        // recreated one.
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up a cached view first and falls back to the root view's findViewById, caching what it
     * finds. It returns null when there is no root view.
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
}
