/*
 * Factory that builds a new object on every get, chosen by kind: 0 wraps the set from a set
 * factory in a ListenerCollection, 1 makes a FullScreenListenerDelegate from the source's request
 * context, and any other value makes an ExecutorTaskRunner over the shared background executor.
 */
package ads.bridge;

import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SwitchingProvider implements InstanceFactory {
  public final int kind;
  public final InstanceSource source;

  public SwitchingProvider(InstanceSource source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public Object get() {
    switch (kind) {
      case 0: {
        Set set = ((SetInstanceFactory) source).get();
        return new ListenerCollection(set);
      }
      case 1: return new FullScreenListenerDelegate((AdRequestContext) source.get());
      default: {
        BackgroundExecutor executor = AdExecutors.BACKGROUND;
        Objects.requireNonNull(executor, "Cannot return null from a non-@Nullable @Provides method");
        return new ExecutorTaskRunner(executor);
      }
    }
  }
}
