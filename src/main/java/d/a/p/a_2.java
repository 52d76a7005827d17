/*
 * Registers suppliers for the single, computation, io and new-thread schedulers with RxJavaPlugins
 * from the static initializer. Each supplier returns the static field of its own holder class, so
 * a scheduler is only built when its holder is first loaded. Only the computation result is kept,
 * in field a, and a() passes it through the plugin hook on each call.
 */
package d.a.p;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import java.util.concurrent.Callable;

/**
 * Lazy-load the base system schedulers.
 */
public final class a_2 {

    /**
     * Holds whatever initComputationScheduler returned, which is an init hook's replacement if one
     * is set, otherwise the ComputationScheduler from holder a_3.
     */
    static final io.reactivex.Scheduler a;

    static {
        io.reactivex.plugins.RxJavaPlugins.initSingleScheduler(new h_2());
        a = io.reactivex.plugins.RxJavaPlugins.initComputationScheduler(new b_2());
        io.reactivex.plugins.RxJavaPlugins.initIoScheduler(new c_2());
        TrampolineScheduler.instance();
        io.reactivex.plugins.RxJavaPlugins.initNewThreadScheduler(new f_2());
    }

    /**
     * The onComputationScheduler hook is applied on every call, so a hook set after class loading
     * still takes effect.
     */
    public static io.reactivex.Scheduler a() {
        return io.reactivex.plugins.RxJavaPlugins.onComputationScheduler(a);
    }

    /**
     * Holder class whose field is created only when h_2.call first reads it.
     */
    static final class g_2 {
        static final io.reactivex.Scheduler a = new SingleScheduler();
    }

    static final class h_2 implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() {
            return g_2.a;
        }
    }

    static final class a_3 {
        static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class b_2 implements
            Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() {
            return a_3.a;
        }
    }

    static final class d_2 {
        static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class c_2 implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() {
            return d_2.a;
        }
    }

    static final class e_2 {
        static final io.reactivex.Scheduler a = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static final class f_2 implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() {
            return e_2.a;
        }
    }
}
