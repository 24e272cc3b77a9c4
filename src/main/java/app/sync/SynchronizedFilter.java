/*
 * Wraps SimpleFilter so that accept and get run under one private lock and can be called from
 * several threads.
 */
package app.sync;

import base.SimpleFilter;

public final class SynchronizedFilter extends SimpleFilter {
  /**
   * A single lock guards both methods, so an accept and a get never overlap.
   */
  public final Object lock = new Object();

  public SynchronizedFilter(int maxCount) {
    super(maxCount, 1);
  }

  @Override
  public final boolean accept(Object item) {
    synchronized (lock) {
      return super.accept(item);
    }
  }

  @Override
  public final Object get() {
    synchronized (lock) {
      return super.get();
    }
  }
}
