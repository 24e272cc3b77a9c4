/*
 * Accepts items one at a time and hands back a value through get.
 */
package app.sync;

public interface Filter {
  boolean accept(Object item);
  Object get();
}
