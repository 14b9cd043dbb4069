// Compile-only stand-in for a RxJava (Flowable) internal.
package nc;

public class l_2<T> {}
