// Compile-only stand-in for a RxJava internal.
package nc;

public class e_2 {}
