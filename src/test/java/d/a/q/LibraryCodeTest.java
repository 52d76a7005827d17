/*
 * Fixes, through observable results only, what the app expects of three short-named helpers: the
 * value returned by d.a.p.a_2.a(), the subject from a_2.j(), and the property reads of
 * kotlinx.coroutines.d.a_2.
 */
package d.a.q;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class LibraryCodeTest {

    @After
    public void resetPlugins() {
        // Resets every RxJava hook after each test, so the error handler installed by one test
        // cannot catch another test's errors.
        RxJavaPlugins.reset();
    }

    @Test
    public void schedulerHolderGivesTheComputationScheduler() {
        assertTrue(d.a.p.a_2.a() instanceof ComputationScheduler);
        assertSame(d.a.p.a_2.a(), d.a.p.a_2.a());
    }

    @Test
    public void subjectEmitsAndReplaysItsValue() {
        a_2<String> subject = a_2.j();
        TestObserver<String> early = subject.test();
        early.assertNoValues();
        subject.onSuccess("done");
        // The second onSuccess must be ignored: the early observer sees only "done" and then
        // completion.
        subject.onSuccess("ignored");
        early.assertResult("done");
        // A subscriber that arrives after the value must still get it replayed.
        subject.test().assertResult("done");
    }

    @Test
    public void subjectEmitsItsErrorAndSendsASecondOneToThePlugins() {
        List<Throwable> global = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(global::add);
        a_2<String> subject = a_2.j();
        TestObserver<String> early = subject.test();
        IllegalStateException first = new IllegalStateException("first");
        subject.onError(first);
        early.assertError(first);
        subject.test().assertError(first);
        IllegalStateException second = new IllegalStateException("second");
        // After the first error, a second one cannot reach observers; it must go to the global
        // handler exactly once.
        subject.onError(second);
        assertEquals(1, global.size());
        assertSame(second, global.get(0));
    }

    @Test
    public void disposedObserverGetsNothing() {
        a_2<String> subject = a_2.j();
        TestObserver<String> observer = subject.test();
        observer.dispose();
        subject.onSuccess("late");
        observer.assertNoValues();
    }

    @Test
    public void propertyReadsFallBackToDefaults() {
        System.setProperty("pushup.test.flag", "true");
        try {
            assertEquals("true", kotlinx.coroutines.d.a_2.a("pushup.test.flag"));
            assertTrue(kotlinx.coroutines.d.a_2.b("pushup.test.flag", false));
        } finally {
            System.clearProperty("pushup.test.flag");
        }
        assertNull(kotlinx.coroutines.d.a_2.a("pushup.test.flag"));
        // With the property cleared, a returns null and b returns whatever default it is given.
        assertFalse(kotlinx.coroutines.d.a_2.b("pushup.test.flag", false));
        assertTrue(kotlinx.coroutines.d.a_2.b("pushup.test.flag", true));
    }
}
