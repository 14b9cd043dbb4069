// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class n0_2 {
    public h_2 c;
    public d0_2 g;
    public Ids m;
    public Schedulers f;
    public l1_2 k;
    public Clock d;

    public static class Ids {
        public com.google.android.gms.tasks.Task<String> J() { return null; }
        public com.google.android.gms.tasks.Task<q9.j_2> a(boolean forceRefresh) { return null; }
    }

    public static class Schedulers {
        public nc.o_2 a;
    }

    public static class Clock {
        public long a() { return 0; }
    }
}
