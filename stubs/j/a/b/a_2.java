/* STAND-IN for the animation queue's animations (see j.a.a_2). */
package j.a.b;

import android.animation.Animator;

public abstract class a_2 {
    /** The animator that plays this animation when its turn comes. */
    public abstract Animator create();
}
