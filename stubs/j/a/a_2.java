/*
 * STAND-IN for the animation queue that the dialogs call (its library is served by no registry),
 * done for real with Android animators: animations, actions and pauses play one after another.
 */
package j.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class a_2 {
    private final List<Animator> steps = new ArrayList<>();

    /** Adds an animation. */
    public void b(j.a.b.a_2 animation) {
        steps.add(animation.create());
    }

    /** Adds an action, run when its turn comes. */
    public void g(final Runnable action) {
        ValueAnimator step = ValueAnimator.ofFloat(0f, 1f).setDuration(0);
        step.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
        steps.add(step);
    }

    /** Adds a pause. */
    public void h(long millis) {
        steps.add(ValueAnimator.ofFloat(0f, 1f).setDuration(millis));
    }

    /** Starts the queue. */
    public void d() {
        play(0);
    }

    /** Starts one step, and the next when it ends. */
    private void play(final int index) {
        if (index == steps.size()) {
            return;
        }
        Animator step = steps.get(index);
        step.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play(index + 1);
            }
        });
        step.start();
    }

    /** Starts the queue and calls the function at its end. */
    public void e(final Function0<Unit> onEnd) {
        g(new Runnable() {
            @Override
            public void run() {
                onEnd.invoke();
            }
        });
        d();
    }
}
