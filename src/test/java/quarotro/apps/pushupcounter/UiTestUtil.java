package quarotro.apps.pushupcounter;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Drives Robolectric's paused main looper while background threads work. */
public final class UiTestUtil {
    private UiTestUtil() {}

    /** Runs main-looper tasks (plus a frame's worth of delayed ones) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Advances the paused looper's clock by one 16 ms frame, running the tasks due by
            // then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) return true;
            // The deadline is wall-clock time, so background threads get real time. Timing out
            // returns false instead of throwing, so callers must assert the result.
            if (System.currentTimeMillis() > deadline) return false;
            Thread.sleep(10);
        }
    }

    /** The first value that the LiveData emits and that the condition accepts. */
    public static <T> T awaitValue(LiveData<T> data, java.util.function.Predicate<T> accept) throws InterruptedException {
        AtomicReference<T> seen = new AtomicReference<>();
        androidx.lifecycle.Observer<T> observer = value -> {
            // Only non-null accepted values end the wait, since null means nothing seen yet.
            if (accept.test(value)) seen.set(value);
        };
        data.observeForever(observer);
        waitFor(() -> seen.get() != null, 10000);
        data.removeObserver(observer);
        // Null when nothing was accepted within 10 s.
        return seen.get();
    }

    /** Runs the work off the main thread (Room refuses main-thread writes) and waits for it. */
    public static void inBackground(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /** Texts of all TextViews (buttons included) that are shown, in tree order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view prunes its whole subtree, and empty texts are skipped.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
