package quarotro.apps.pushupcounter.view.fragment;

import a.o.f_2;
import a.o.u;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.q;
import androidx.lifecycle.w;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseManager;

import counter.app.core.ViewIds;
import app.settings.SettingsStore;
import app.dialog.PurchaseDialog;
import app.exercise.list.ExerciseAdapter;
import counter.app.core.viewmodel.MainViewModel;

import quarotro.apps.pushupcounter.repository.exercise.Exercise;
import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounters.R;

import f.k;
import f.o.b.l;
import f.o.c.g_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Start screen listing exercises, gating all but squats behind a purchase.
 */
public final class MainFragment extends Fragment {
    private final ExerciseAdapter adapter = new ExerciseAdapter();
    private final PurchaseManager featureManager = new PurchaseManager();
    private HashMap _$_findViewCache;

    public MainFragment() {
        super(R.layout.fragment_main);
    }

    /**
     * The list must have its adapter and click handler before the observer starts filling it.
     */
    public void D0(View view, Bundle bundle) {
        f.o.c.f_2.e(view, "view");
        super.D0(view, bundle);
        b.a.a.c_2.v(this).t(R.drawable.flower_ic).v0((ImageView) _$_findCachedViewById(ViewIds.FLOWER_IMAGE));
        setupSettingsButton();
        setupStatsButton();
        setupExerciseList();
        loadPracticeImage();
        observeExercises();
        checkCustomExercise();
    }

    private final void navigateToExercise(ExerciseType exerciseType) {
        // Orientation decides both the isLandscape argument and which camera activity is opened.
        boolean h = w.c(this).a(MainViewModel.class).isLandscape(exerciseType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("exerciseType", exerciseType);
        bundle.putBoolean("isLandscape", h);
        navigateTo(h ? R.id.action_mainFragment_to_cameraLandscapeActivity : R.id.action_mainFragment_to_cameraPortraitActivity, bundle);
    }

    private final void setupExerciseList() {
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.EXERCISE_RV);
        f.o.c.f_2.d(recyclerView, "exerciseRv");
        recyclerView.setAdapter(this.adapter);
        this.adapter.setOnExerciseClick(createExerciseClickHandler());
    }

    private final void observeExercises() {
        w.c(this).a(MainViewModel.class).getExercises().f(this, new ExercisesObserver(this));
    }

    /**
     * Replaces the adapter's items with each new list and then refreshes it.
     */
    static final class ExercisesObserver implements q<ArrayList<Exercise>> {

        final MainFragment fragment;

        ExercisesObserver(MainFragment mainFragment) {
            this.fragment = mainFragment;
        }

        @Override
        public final void a(ArrayList<Exercise> arrayList) {
            this.fragment.adapter.getItems().clear();
            this.fragment.adapter.getItems().addAll(arrayList);
            this.fragment.adapter.g();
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
        b.a.a.c_2.v(this).t(R.drawable.practice).v0((ImageView) _$_findCachedViewById(ViewIds.PRACTICE_IMAGE));
    }

    private final void navigateTo(int i, Bundle bundle) {
        f_2 navController;
        View rootView = M();
        // Navigation is skipped silently when the view or its controller is missing.
        if (!(rootView == null || (navController = u.a(rootView)) == null)) {
            navController.k(i, bundle);
        }
    }

    private final l<Exercise, k> createExerciseClickHandler() {
        return new ExerciseClickHandler(this);
    }

    static final class ExerciseClickHandler extends g_2 implements l<Exercise, k> {

        final MainFragment fragment;

        static final class PurchaseAction extends g_2 implements f.o.b.a_2<k> {

            final ExerciseClickHandler handler;

            PurchaseAction(ExerciseClickHandler clickHandler) {
                super(0);
                this.handler = clickHandler;
            }

            @Override // f.o.b.a_2
            public k a() {
                invoke();
                return k.a;
            }

            public final void invoke() {
                PurchaseManager purchaseManager = this.handler.fragment.featureManager;
                androidx.fragment.app.d_2 activity = this.handler.fragment.i();
                f.o.c.f_2.c(activity);
                // The activity is passed weakly so the purchase flow does not keep it alive.
                purchaseManager.launchPurchase(new WeakReference<>(activity));
            }
        }

        ExerciseClickHandler(MainFragment mainFragment) {
            super(1);
            this.fragment = mainFragment;
        }

        @Override // f.o.b.l
        public k c(Exercise ex) {
            invoke(ex);
            return k.a;
        }

        public final void invoke(Exercise ex) {
            f.o.c.f_2.e(ex, "exercise");
            // Exercises without a type cannot start and are ignored.
            if (ex.getType() == null) {
                return;
            }
            // Every exercise except squats needs the purchased feature
            if (ex.getType() != ExerciseType.SQUAT) {
                MainFragment mainFragment = this.fragment;
                Context context = mainFragment.p();
                f.o.c.f_2.c(context);
                f.o.c.f_2.d(context, "context!!");
                // The purchase flag is read fresh from settings on each click, so a purchase
                // counts without a restart.
                if (!new SettingsStore(context).getCustomFeatures()) {
                    PurchaseDialog.Companion companion = PurchaseDialog.Companion;
                    androidx.fragment.app.d_2 activity = this.fragment.i();
                    f.o.c.f_2.c(activity);
                    f.o.c.f_2.d(activity, "activity!!");
                    // Without the feature, the dialog is shown and navigation is skipped; buying
                    // goes through PurchaseAction.
                    companion.show(activity, new PurchaseAction(this));
                    return;
                }
            }
            this.fragment.navigateToExercise(ex.getType());
        }
    }

    /**
     * Registers the "custom_exercise" product; only does so when a context is attached.
     */
    private final void checkCustomExercise() {
        Context context = p();
        if (context != null) {
            f.o.c.f_2.d(context, "it");
            String packageName = context.getPackageName();
            f.o.c.f_2.d(packageName, "it.packageName");
            this.featureManager.configure(packageName, "custom_exercise", new PurchaseResultCallback(this));
        }
    }

    static final class PurchaseResultCallback extends g_2 implements l<Boolean, k> {

        final MainFragment fragment;

        PurchaseResultCallback(MainFragment mainFragment) {
            super(1);
            this.fragment = mainFragment;
        }

        @Override // f.o.b.l
        public k c(Boolean bool) {
            invoke(bool.booleanValue());
            return k.a;
        }

        /**
         * Only a true result is stored; a false one never clears an earlier grant.
         */
        public final void invoke(boolean z) {
            if (z) {
                Context context = this.fragment.p();
                f.o.c.f_2.c(context);
                f.o.c.f_2.d(context, "context!!");
                new SettingsStore(context).setCustomFeatures(true);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void l0() {
        super.l0();
        _$_clearFindViewByIdCache();
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View rootView = M();
        if (rootView == null) {
            return null;
        }
        View findViewById = rootView.findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
