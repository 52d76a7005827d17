/*
 * Shows the purchase layout over a transparent window background. When the purchase button is
 * pressed, it calls an optional confirm callback and then dismisses. Launcher builds a dialog,
 * attaches the callback and shows it in one call. The dialog stays cancelable, so the back key can
 * close it without the callback running.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.counter.core.ViewIds;

import quarotro.apps.pushupcounters.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PurchaseDialog extends Dialog  {
     public static final Launcher launcher = new Launcher(null);

    public      static final class Launcher {
        private Launcher() {
        }

        /**
         * Forwards to the private constructor; the shared launcher field passes null here.
         */
        public  Launcher(DefaultConstructorMarker marker) {
           this();
        }

        public final void show( Context context,  Function0<Unit> listener) {
            PurchaseDialog dialog = new PurchaseDialog(context);
            dialog.setOnConfirm(listener);
            dialog.show();
        }
    }

    private Function0<Unit> onConfirm;

    public PurchaseDialog( Context context) {
        super(context);

    }

    public final Function0<Unit> getOnConfirm() {
        return this.onConfirm;
    }

    public final void setOnConfirm(Function0<Unit> function0) {
        this.onConfirm = function0;
    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_purchase);

        Window window = getWindow();
        if (window != null) {
            // Replaces the default window background, so only what the layout itself draws is
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(ViewIds.purchaseBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function0<Unit> onConfirm = getOnConfirm();
                // A null callback is skipped, but the dialog is still dismissed on the next line.
                if (onConfirm != null) {
                    onConfirm.invoke();
                }
                dismiss();
            }
        });
    }

}
