/*
 * Shows a fixed instructions layout in a dialog that the back key and outside taps cannot close,
 * so the OK view is the only way out. When it is created, the window's decor view is hidden and
 * passed to an animation object.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.counter.core.ViewIds;

import quarotro.apps.pushupcounters.R;

import j.a.a_2;
import j.a.b.c_2;
import j.a.b.e_2;

public final class CameraInstructionsDialog extends Dialog {
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera_instructions);
        setCancelable(false);

        Window window = getWindow();
        // getWindow can return null. In that case the animation step is skipped and the decor view
        // keeps its default visibility.
        if (window != null) {
            // Hide the dialog until the slide-in animation shows it
            View decorView = window.getDecorView();
            // INVISIBLE keeps the view laid out so the animation can measure it before sliding it
            // in.
            decorView.setVisibility(View.INVISIBLE);
            a_2 animation = new a_2();
            animation.b(new e_2(decorView, c_2.LEFT, 200L));
            animation.d();
        }

        ((TextView) findViewById(ViewIds.dialogOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        });
    }

    public CameraInstructionsDialog( Context context) {
        super(context);

    }


}
