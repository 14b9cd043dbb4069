/*
 * Supplies the same immutable empty set on every get call and checks it for null before returning
 * it; the module passed to the constructor is ignored.
 */
package ads.bridge;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

/**
 * A {@link InstanceFactory} for empty sets.
 *
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class EmptySetProvider implements InstanceFactory {
  @Override
  public Object get() {
    Set set = Collections.emptySet();
    Objects.requireNonNull(set, "Cannot return null from a non-@Nullable @Provides method");
    return set;
  }

  public EmptySetProvider(ListenerModule module) {}
}
