// Compile-only stand-in for a RxJava internal.
package reactive;

public interface Mapper {}
