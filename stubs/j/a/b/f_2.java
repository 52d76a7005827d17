/* STAND-IN for the animation queue's fade (see j.a.a_2): fades the view to the given alpha. */
package j.a.b;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class f_2 extends a_2 {
    private final View view;
    private final float alpha;
    private final long millis;

    public f_2(View view, float alpha, long millis) {
        this.view = view;
        this.alpha = alpha;
        this.millis = millis;
    }

    @Override
    public Animator create() {
        return ObjectAnimator.ofFloat(view, View.ALPHA, alpha).setDuration(millis);
    }
}
