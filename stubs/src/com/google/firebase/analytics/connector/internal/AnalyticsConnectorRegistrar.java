// Compile-only stand-in for a Firebase Analytics internal.
package com.google.firebase.analytics.connector.internal;

import components.DependencyContainer;

public class AnalyticsConnectorRegistrar {
    public static Object _lambda$getComponents$0$AnalyticsConnectorRegistrar(DependencyContainer container) { return null; }
}
