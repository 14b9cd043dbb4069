package ads.bridge;

/**
 * Receives a result through onSuccess or a failure through onFailure.
 */
public interface ResultCallback2<V> {
  void onSuccess(V v);

  void onFailure(Throwable t);
}
