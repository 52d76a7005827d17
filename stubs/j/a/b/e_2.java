/* STAND-IN for the animation queue's slide-in (see j.a.a_2): shows the view and slides it in from
   the left, the one side that the callers use. */
package j.a.b;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public final class e_2 extends a_2 {
    private final View view;
    private final long millis;

    public e_2(View view, c_2 direction, long millis) {
        this.view = view;
        this.millis = millis;
    }

    @Override
    public Animator create() {
        float from = -view.getResources().getDisplayMetrics().widthPixels;
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, 0f).setDuration(millis);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return slide;
    }
}
