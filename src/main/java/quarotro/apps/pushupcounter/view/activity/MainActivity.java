/*
 * Host activity that only inflates the main layout through the AppCompatActivity layout
 * constructor.
 */
package quarotro.apps.pushupcounter.view.activity;

import androidx.appcompat.app.AppCompatActivity;

import quarotro.apps.pushupcounters.R;

public final class MainActivity extends AppCompatActivity {
    public MainActivity() {
        super(R.layout.activity_main);
    }
}
