package quarotro.apps.pushupcounter.view.activity;

import androidx.appcompat.app.c_2;

import quarotro.apps.pushupcounters.R;

/**
 * Host activity whose layout holds the app's screens.
 */
public final class MainActivity extends c_2 {
    public MainActivity() {
        super(R.layout.activity_main);
    }
}
