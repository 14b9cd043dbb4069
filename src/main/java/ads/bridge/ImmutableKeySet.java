/*
 * Read-only set view of an immutable map's keys: size and membership come from the map, while
 * iteration, array copies and the list view come from a separate key list that the caller supplies
 * to hold the same keys.
 */
package ads.bridge;

import java.util.Iterator;

/**
 * {@link ImmutableSet} implementation backed by an {@link ImmutableMap}.
 *
 */
@SuppressWarnings("rawtypes")
public final class ImmutableKeySet<E> extends ImmutableSet<E> {
  public final transient ImmutableMap<E, ?> map;
  public final transient ImmutableList<E> keyList;

  public ImmutableKeySet(ImmutableMap<E, ?> map, ImmutableList<E> keyList) {
    this.map = map;
    this.keyList = keyList;
  }

  @Override
  public int size() {
    return map.size();
  }

  @Override
  public Iterator iterator() {
    return keyList.listIterator(0);
  }

  @Override
  public int copyIntoArray(Object[] dst, int offset) {
    return keyList.copyIntoArray(dst, offset);
  }

  @Override
  public ImmutableList<E> asList() {
    return keyList;
  }

  @Override
  public UnmodifiableIterator unmodifiableIterator() {
    return keyList.listIterator(0);
  }

  @Override
  public boolean contains(Object object) {
    // Membership costs one map lookup instead of a scan of the key list.
    return map.get(object) != null;
  }

  protected boolean isPartialView() {
    throw new AbstractMethodError();
  }
}
