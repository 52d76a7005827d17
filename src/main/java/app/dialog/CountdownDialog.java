/*
 * Shows a ready screen that the back key and outside taps cannot close. From there the user either
 * cancels, which calls the onFinished callback, or starts a 7-to-1 countdown on the ready view,
 * after which the dialog dismisses itself. The cancel listener reads onFinished when clicked, so a
 * callback set after showing still takes effect. Cancel does not dismiss the dialog itself, so
 * closing it on cancel is up to the callback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import app.counter.core.ViewIds;

import quarotro.apps.pushupcounters.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import j.a.a_2;
import j.a.b.c_2;
import j.a.b.e_2;
import j.a.b.f_2;

public final class CountdownDialog   extends Dialog{
   /**
    * Called only from the cancel button, never when the countdown ends; if it is null, cancel does
    * nothing.
    */
   private Function0<Unit> onFinished;

    public CountdownDialog( Context context) {
       super(context);

    }

    public final Function0<Unit> getOnFinished() {
        return this.onFinished;
    }

    public final void setOnFinished(Function0<Unit> function0) {
        this.onFinished = function0;
    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_countdown);
        setCancelable(false);

        Window window = getWindow();
        if (window != null) {
            // Hide the dialog until the slide-in animation shows it
            View decorView = window.getDecorView();
            // INVISIBLE, not GONE, so the dialog is measured but hidden until it slides in.
            decorView.setVisibility(View.INVISIBLE);
            a_2 animation = new a_2();
            animation.b(new e_2(decorView, c_2.LEFT, 200L));
            animation.d();
        }
        // Glide is bound to the dialog's context, and it loads the ready drawable into readyIv
        // each time onCreate runs.
        Glide.with(getContext()).load(R.drawable.ready).into( (ImageView) findViewById(ViewIds.readyIv));
        ((TextView) findViewById(ViewIds.dialogCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function0<Unit> onFinished = getOnFinished();
                if (onFinished != null) {
                    onFinished.invoke();
                }
            }
        });
        ((TextView) findViewById(ViewIds.dialogReady)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                TextView dialogCancel = (TextView) findViewById(ViewIds.dialogCancel);
                // GONE, so cancel cannot be pressed while the countdown runs.
                dialogCancel.setVisibility(View.GONE);
                TextView dialogReady = (TextView) findViewById(ViewIds.dialogReady);
                // The ready view becomes the number display. It is made unclickable so a second
                // tap cannot queue another countdown, and its background and text are cleared
                // until the first number is set.
                dialogReady.setClickable(false);
                dialogReady.setBackground(null);
                dialogReady.setTextSize(40.0f);
                dialogReady.setText("");
                a_2 animationSequence = new a_2();
                // Count down from 7 to 1, fading each number out and back in
                for (int i = 7; 1 <= i; i--) {
                    // The loop variable is copied to a final local because the anonymous Runnable
                    // can only capture effectively final values. This way each Runnable writes its
                    // own number: 7 first, then 6, down to 1.
                    final int finalI = i;
                    animationSequence.b(new f_2(dialogReady, 0.0f, 300L));
                    animationSequence.g(new Runnable() {
                        @Override
                        public final void run() {
                            dialogReady.setText(String.valueOf(finalI));
                        }
                    });
                    // Each number takes two 300 ms fades plus a 1000 ms step, so the seven numbers
                    // queue 7 × 1600 = 11200 ms of steps.
                    animationSequence.b(new f_2(dialogReady, 1.0f, 300L));
                    animationSequence.h(1000L);
                }
                // DismissAction is added after all seven number steps. It closes the dialog
                // without calling onFinished.
                animationSequence.e(new DismissAction());
            }

            final class DismissAction extends Lambda<Unit> implements Function0<Unit> {
                DismissAction() {
                    super(0);
                }

                @Override
                public Unit invoke() {
                    dismissDialog();
                    return Unit.INSTANCE;
                }

                /**
                 * dismiss() resolves to the enclosing dialog's method, because neither this class
                 * nor the click listener declares one.
                 */
                public final void dismissDialog() {
                    dismiss();
                }
            }
        });
    }
}
