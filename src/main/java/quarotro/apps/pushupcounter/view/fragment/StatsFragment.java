/*
 * Shows saved sets as text rows. The fragment puts an empty adapter on the list and subscribes a
 * SetsObserver to the SetViewModel's LiveData of all sets. Each emission refills the adapter, so
 * the list shows the latest database contents.
 */
package quarotro.apps.pushupcounter.view.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.counter.core.ViewIds;
import app.pushup.counter.viewmodel.SetViewModel;

import quarotro.apps.pushupcounter.repository.exercise.ExerciseType;
import quarotro.apps.pushupcounter.repository.set.ExerciseSet;
import quarotro.apps.pushupcounters.R;

import java.util.List;

/**
 * Stats screen listing every saved set with its exercise and reps.
 */
public final class StatsFragment extends Fragment {

    public StatsFragment() {
        super(R.layout.fragment_stats);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Built-in row layout with one TextView; the adapter starts empty and only the observer
        // fills it.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(ViewIds.SETS_LIST)).setAdapter(adapter);
        // Observing with the view lifecycle owner detaches the observer when the view is
        // destroyed, so a recreated view registers a fresh one instead of stacking observers.
        ViewModelProviders.of(this).get(SetViewModel.class).getAllSets().observe(getViewLifecycleOwner(), new SetsObserver(this, adapter));
    }

    /**
     * Replaces the rows with each new list of sets.
     */
    static final class SetsObserver implements Observer<List<ExerciseSet>> {

        final StatsFragment fragment;

        final ArrayAdapter<String> adapter;

        SetsObserver(StatsFragment statsFragment, ArrayAdapter<String> adapter) {
            this.fragment = statsFragment;
            this.adapter = adapter;
        }

        @Override
        public final void onChanged(List<ExerciseSet> sets) {
            // Clearing first keeps rows from piling up, since each emission carries the whole list
            // and not just new sets.
            this.adapter.clear();
            for (ExerciseSet set : sets) {
                // valueOf needs the stored string to equal a constant name such as "SQUAT"; any
                // other string throws IllegalArgumentException.
                String exercise = ExerciseType.valueOf(set.getExerciseType()).getLabel();
                this.adapter.add(this.fragment.getString(R.string.set_row, exercise, set.getReps()));
            }
        }
    }
}
