package d.a.p;

import d.a.n.e.j_2;
import d.a.n.e.k;

import java.util.concurrent.Callable;

/**
 * Lazy-load the base system schedulers.
 */
public final class a_2 {

    /**
     * Set once in the static block from whatever d.a.o.a_2.e returns for the b_2 callable.
     */
    static final d.a.f_2 a;

    static {
        d.a.o.a_2.h(new h_2());
        a = d.a.o.a_2.e(new b_2());
        d.a.o.a_2.f(new c_2());
        k.d();
        d.a.o.a_2.g(new f_2());
    }

    /**
     * Passes the stored value through d.a.o.a_2.l on every call instead of caching the result.
     */
    public static d.a.f_2 a() {
        return d.a.o.a_2.l(a);
    }

    /**
     * Holder class: j_2 is built only when g_2 is first touched inside h_2.call, not when a_2
     * loads.
     */
    static final class g_2 {
        static final d.a.f_2 a = new j_2();
    }

    static final class h_2 implements Callable<d.a.f_2> {
        @Override
        public d.a.f_2 call() {
            return g_2.a;
        }
    }

    static final class a_3 {
        static final d.a.f_2 a = new d.a.n.e.b_2();
    }

    static final class b_2 implements
            Callable<d.a.f_2> {
        @Override
        public d.a.f_2 call() {
            return a_3.a;
        }
    }

    static final class d_2 {
        static final d.a.f_2 a = new d.a.n.e.c_2();
    }

    static final class c_2 implements Callable<d.a.f_2> {
        @Override
        public d.a.f_2 call() {
            return d_2.a;
        }
    }

    static final class e_2 {
        static final d.a.f_2 a = new d.a.n.e.d_2();
    }

    static final class f_2 implements Callable<d.a.f_2> {
        @Override
        public d.a.f_2 call() {
            return e_2.a;
        }
    }
}
