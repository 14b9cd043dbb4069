// Compile-only stand-in for a RxJava (RxJavaPlugins) internal.
package hooks;

import reactive.Eventual;

public final class AssemblyHooks {
    public static Eventual hook(Object source) { return null; }
}
