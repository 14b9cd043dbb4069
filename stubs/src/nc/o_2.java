// Compile-only stand-in for a RxJava (Scheduler) internal.
package nc;

public class o_2 {}
