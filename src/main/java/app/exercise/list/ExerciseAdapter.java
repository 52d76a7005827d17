/*
 * Binds a list of exercises to RecyclerView rows and reports row taps through an optional
 * callback. Each row shows a gradient background, the exercise icon and its name. Callers fill the
 * list from getExercises directly. The adapter never notifies itself of changes, so edits appear
 * only after the caller invokes a RecyclerView notify method.
 */
package app.exercise.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import app.counter.core.ViewIds;

import quarotro.apps.pushupcounter.repository.exercise.Exercise;

import quarotro.apps.pushupcounters.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public  final class ExerciseAdapter  extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> {
    /**
     * Final and returned as-is by getExercises, so callers edit this same list object.
     */
    private final ArrayList<Exercise> exercises = new ArrayList<>();

    private Function1<? super Exercise, Unit> onExerciseClick;


    public static final class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private final ImageView exerciseImage;

        private final TextView exerciseName;


       private final ImageView background;

        /**
         * The three views are looked up once per inflated row, so binding does not repeat
         * findViewById.
         */
        public ExerciseViewHolder( View itemView) {
            super(itemView);
            TextView textView = (TextView) itemView.findViewById(ViewIds.exerciseNameTv);
            exerciseName = textView;
            ImageView imageView = (ImageView) itemView.findViewById(ViewIds.exerciseIv);
            this.exerciseImage = imageView;
            ImageView imageView2 = (ImageView) itemView.findViewById(ViewIds.bgIv);
            background = imageView2;
        }

        public final ImageView getBackground() {
            return this.background;
        }

        public final ImageView getExerciseImage() {
            return this.exerciseImage;
        }

        public final TextView getExerciseName() {
            return this.exerciseName;
        }


    }

    @Override
    public int getItemCount() {
            return this.exercises.size();
        }

    public final Function1<Exercise, Unit> getOnExerciseClick() {
        // Casts the wildcard-typed stored callback back to Function1 of Exercise for callers.
        return (Function1<Exercise, Unit>) this.onExerciseClick;
    }

    public final ArrayList<Exercise> getExercises() {
        return this.exercises;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder( final ViewGroup parent, int viewType) {
         // attachToRoot is false because RecyclerView attaches the row itself; the parent is
         // passed only so the layout params resolve.
         View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exercise, parent, false);
        return new ExerciseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, final int position) {
        // Drop any earlier load before the recycled view gets a new one
        Glide.with(holder.getBackground()).clear(holder.getBackground());
        ((RequestBuilder) Glide.with(holder.getBackground()).load(R.drawable.gradient).override(300, 300)).into(holder.getBackground());
        // The icon and name are read by position from the same list that getItemCount reports.
        Glide.with(holder.getExerciseImage()).load(((Exercise) this.exercises.get(position)).getIcon()).into(holder.getExerciseImage());
        holder.getExerciseName().setText(((Exercise) this.exercises.get(position)).getName());
        // A new listener is set on every bind, replacing the one left from the recycled view's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<Exercise, Unit> onExerciseClick = ExerciseAdapter.this.getOnExerciseClick();
                if (onExerciseClick != null) {
                    // The exercise is looked up at tap time using the position captured at bind
                    // time. The tap therefore reports whatever the list holds at that index when
                    // clicked.
                    Exercise exercise = ExerciseAdapter.this.getExercises().get(position);
                    onExerciseClick.invoke(exercise);
                }
            }
        });
    }


    /**
     * Accepts a callback for any supertype of Exercise; null disables tap reporting.
     */
    public final void setOnExerciseClick(Function1<? super Exercise, Unit> function1) {
        this.onExerciseClick = function1;
    }
}
