/*
 * Performs the field stores and compare-and-swap updates that a future implementation needs by
 * addressing fields of AbstractFuture and Waiter through raw offsets from Unsafe. The static
 * initializer obtains the Unsafe instance and resolves all five offsets once per class load; if
 * either step fails, class initialization fails with that exception. The put methods are ordinary
 * stores into a Waiter, while each cas method replaces a future's field only if it still holds the
 * expected object and reports whether it did.
 */
package ads.bridge;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import compat.UnsafeCompat;
import sun.misc.Unsafe;

/** {@link AtomicHelper} that updates the fields through {@link Unsafe}. */
@SuppressWarnings({"sunapi", "UnnecessaryFinal"})
public final class UnsafeAccess extends AtomicHelper {
  // Assigned last in the initializer, only after every offset lookup has succeeded.
  public static final Unsafe unsafe;
  public static final long waitersOffset;
  public static final long waiterThreadOffset;
  public static final long nextOffset;

  public static final long listenersOffset;
  public static final long valueOffset;

  static {
    Unsafe instance;
    try {
      // getUnsafe throws SecurityException for callers outside the boot class path; the fallback
      // then scans Unsafe's declared fields reflectively for an instance.
      instance = Unsafe.getUnsafe();
    } catch (SecurityException tryReflectionInstead) {
      try {
        instance =
            AccessController.doPrivileged(
                new PrivilegedExceptionAction<Unsafe>() {
                  @Override
                  public Unsafe run() throws IllegalAccessException {
                    // Returns the value of the first field that holds an Unsafe instance and
                    // throws NoSuchFieldError if none does.
                    for (Field f : Unsafe.class.getDeclaredFields()) {
                      f.setAccessible(true);
                      Object x = f.get(null);
                      if (Unsafe.class.isInstance(x)) {
                        return Unsafe.class.cast(x);
                      }
                    }
                    throw new NoSuchFieldError("the Unsafe");
                  }
                });
      } catch (PrivilegedActionException e) {
        // The cause of the failed privileged action is rethrown wrapped, which fails class
        // initialization.
        throw new RuntimeException("Could not initialize intrinsics", e.getCause());
      }
    }
    try {
      // Offsets are resolved from the declared field names, so renaming any of those fields makes
      // this lookup throw NoSuchFieldException.
      waitersOffset = instance.objectFieldOffset(AbstractFuture.class.getDeclaredField("t"));
      listenersOffset = instance.objectFieldOffset(AbstractFuture.class.getDeclaredField("s"));
      valueOffset = instance.objectFieldOffset(AbstractFuture.class.getDeclaredField("r"));
      waiterThreadOffset = instance.objectFieldOffset(Waiter.class.getDeclaredField("a"));
      nextOffset = instance.objectFieldOffset(Waiter.class.getDeclaredField("b"));

      unsafe = instance;
    } catch (Exception e) {
      // Runtime exceptions pass through unchanged; checked ones are wrapped in RuntimeException.
      if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
      if (!((Object) e instanceof Error)) {
        throw new RuntimeException(e);
      }
      throw (Error) (Object) e;
    }
  }

  @Override
  public final void putNext(Waiter waiter, Waiter next) {
    UnsafeAccess.unsafe.putObject(waiter, UnsafeAccess.nextOffset, next);
  }

  @Override
  public final void putThread(Waiter waiter, Thread newValue) {
    UnsafeAccess.unsafe.putObject(waiter, UnsafeAccess.waiterThreadOffset, newValue);
  }

  @Override
  public final boolean casListeners(AbstractFuture<?> future, Listener expected, Listener next) {
    return UnsafeCompat.compareAndSwapObject(UnsafeAccess.unsafe, future, listenersOffset, expected, next);
  }

  @Override
  public final boolean casValue(AbstractFuture<?> future, Object expected, Object next) {
    return UnsafeCompat.compareAndSwapObject(UnsafeAccess.unsafe, future, valueOffset, expected, next);
  }

  @Override
  public final boolean casWaiters(AbstractFuture<?> future, Waiter expected, Waiter next) {
    return UnsafeCompat.compareAndSwapObject(UnsafeAccess.unsafe, future, waitersOffset, expected, next);
  }
}
