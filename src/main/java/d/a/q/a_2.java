package d.a.q;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Represents a hot Single-like source and consumer of events similar to Subjects.
 * <p>
 * <p>This subject does not have a public constructor by design; a new empty instance
 * can be created via the {@link #j()} method.
 * <p>
 * <p>{@code null}s are not allowed as signal parameters to {@link #a(Object)} and {@link #c(Throwable)}.
 * <p>
 * <p>When this subject is terminated via {@link #c(Throwable)} or {@link #a(Object)},
 * the value or error is cached; it will be emitted to any {@link h_2} that
 * subscribes after the termination occurred.
 * <p>
 *
 * <dl>
 *  <dt><b>Scheduler:</b></dt>
 *  <dd>This subject does not operate on a particular scheduler and
 *  the {@link h_2}s get notified on the thread the respective terminal methods were called.</dd>
 *  <dt><b>Error handling:</b></dt>
 *  <dd>When {@link #c(Throwable)} is called, the subject enters into a terminal state
 *  and emits the same {@code Throwable} instance to the current set of {@code h_2}s.
 *  If the subject has already terminated when {@code c()} gets called,
 *  the {@code Throwable} is reported to the global error handler via
 *  {@link d.a.o.a_2#m(Throwable)}.
 *  {@code c()} does not throw by design.</dd>
 * </dl>
 *
 * @param <T> the type of item expected to be observed by the Observer
 */
public final class a_2<T> extends Single<T> implements SingleObserver<T> {

    /**
     * Shared empty array meaning no observers yet.
     */
    @SuppressWarnings("rawtypes")
    static final d.a.q.a_2.a_3[] p = new d.a.q.a_2.a_3[0];

    /**
     * Terminated marker, checked by identity, so it must stay a separate instance from p even
     * though both are empty.
     */
    @SuppressWarnings("rawtypes")
    static final d.a.q.a_2.a_3[] q = new d.a.q.a_2.a_3[0];

    /**
     * Written before l is swapped to q, so a subscriber that reads q from l also sees these
     * values.
     */
    T n;
    Throwable o;

    final AtomicBoolean m;

    final AtomicReference<d.a.q.a_2.a_3<T>[]> l;

    /**
     * Creates an empty subject without observers.
     */
    a_2() {
        m = new AtomicBoolean();
        l = new AtomicReference<>(p);
    }

    /**
     * Creates and returns a new subject.
     *
     * @param <T> the type of item expected to be observed by the Observer
     * @return the new subject
     */
    public static <T> d.a.q.a_2<T> j() {
        return new d.a.q.a_2<T>();
    }

    @Override
    public void onSuccess(T value) {
        ObjectHelper.requireNonNull(value, "onSuccess called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Only the first terminal call stores a result and notifies; later a() calls are dropped
        // silently.
        if (m.compareAndSet(false, true)) {
            n = value;
            // Swapping in q takes the current observers and marks termination in one step, so a
            // racing subscriber is either notified here or sees q in i().
            for (d.a.q.a_2.a_3<T> inner : l.getAndSet(q)) {
                inner.l.onSuccess(value);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        ObjectHelper.requireNonNull(e, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (m.compareAndSet(false, true)) {
            o = e;
            for (d.a.q.a_2.a_3<T> inner : l.getAndSet(q)) {
                inner.l.onError(e);
            }
        } else {
            // Already terminated, so the error goes to the global handler instead of being thrown.
            io.reactivex.plugins.RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        // Disposes d only when already terminated; otherwise d is not kept.
        if (l.get() == q) {
            d.dispose();
        }
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        d.a.q.a_2.a_3<T> as = new d.a.q.a_2.a_3<T>(observer, this);
        // The observer gets its disposable before being added, so it may dispose during d(); the
        // check below then removes it.
        observer.onSubscribe(as);
        if (i(as)) {
            if (as.isDisposed()) {
                k(as);
            }
        } else {
            // Reached only after termination; a non-null o means error, otherwise n holds the
            // value.
            Throwable ex = o;
            if (ex != null) {
                observer.onError(ex);
            } else {
                T v = n;
                observer.onSuccess(v);
            }
        }
    }

    /**
     * Tries to add the given subscriber to the subscribers array atomically
     * or returns false if the subject has terminated.
     *
     * @param ps the subscriber to add
     * @return true if successful, false if the subject has terminated
     */
    boolean i(d.a.q.a_2.a_3<T> ps) {
        // Copy-on-write: build a copy one slot longer and CAS it in, retrying if another add or
        // remove won. With 2 observers the new array has 3, ps at index 2.
        for (; ; ) {
            d.a.q.a_2.a_3<T>[] a = l.get();
            if (a == q) {
                return false;
            }

            int n = a.length;
            @SuppressWarnings("unchecked")
            d.a.q.a_2.a_3<T>[] b = new d.a.q.a_2.a_3[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (l.compareAndSet(a, b)) {
                return true;
            }
        }
    }

    /**
     * Atomically removes the given subscriber if it is subscribed to the subject.
     *
     * @param ps the subscriber to remove
     */
    @SuppressWarnings("unchecked")
    void k(d.a.q.a_2.a_3<T> ps) {
        for (; ; ) {
            d.a.q.a_2.a_3<T>[] a = l.get();
            int n = a.length;
            // Covers both p and q, so removing after termination does nothing.
            if (n == 0) {
                return;
            }

            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            d.a.q.a_2.a_3<T>[] b;

            // Removing the last observer reuses the shared p instead of allocating an empty array.
            if (n == 1) {
                b = p;
            } else {
                // With n=3 and j=1, a[0] goes to b[0] and a[2] to b[1].
                b = new d.a.q.a_2.a_3[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }

            if (l.compareAndSet(a, b)) {
                return;
            }
        }
    }

    /**
     * Wraps the actual h_2 and tracks its Disposable state.
     */
    static final class a_3<T> extends AtomicReference<d.a.q.a_2<T>>
            implements io.reactivex.disposables.Disposable {
        /**
         * The actual h_2.
         */
        final SingleObserver<? super T> l;

        /**
         * Constructs the wrapper around the actual h_2 and the state.
         *
         * @param actual  the actual h_2, not null (not verified)
         * @param parent the parent subject managing the state
         */
        a_3(SingleObserver<? super T> actual, d.a.q.a_2<T> parent) {
            this.l = actual;
            // A null parent later means disposed.
            lazySet(parent);
        }

        public boolean isDisposed() {
            return get() == null;
        }

        @Override
        public void dispose() {
            // getAndSet(null) lets only the first e() call remove this from the parent.
            d.a.q.a_2<T> parent = getAndSet(null);
            if (parent != null) {
                parent.k(this);
            }
        }
    }
}
