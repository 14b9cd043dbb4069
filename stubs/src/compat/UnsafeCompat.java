// Compile-only stand-in for an R8 backport (Guava AbstractFuture) internal.
package compat;

import sun.misc.Unsafe;

public final class UnsafeCompat {
    public static boolean compareAndSwapObject(Unsafe unsafe, Object o, long offset, Object expected, Object next) { return false; }
}
