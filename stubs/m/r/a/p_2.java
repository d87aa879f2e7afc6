// Stand-in for an outside cleanup called at logout (not served): only counts the calls.
package m.r.a;

public class p_2 {
    /** How many times b() ran. */
    public static volatile int bCalls;

    public static synchronized void b() {
        bCalls++;
    }
}
