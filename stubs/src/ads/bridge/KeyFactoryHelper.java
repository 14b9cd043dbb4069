// Compile-only stand-in for a Tink internal.
package ads.bridge;

import messaging.MessageContext;
import messaging.MessageResult;

/**
 * parseAndCreate always gives null; deliver does nothing.
 */
public class KeyFactoryHelper {
    public KeyFactoryHelper(KeyFactoryInfo info) {}
    public ProtoMessage parseAndCreate(ProtoBytes bytes) throws ProtoParseException, java.security.GeneralSecurityException { return null; }
    public static void deliver(KeyFactoryHelper helper, MessageResult result, MessageContext context, VariantHolder holder) {}
}
