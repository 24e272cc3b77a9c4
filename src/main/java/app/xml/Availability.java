/*
 * Declares one boolean query telling callers whether something is currently available.
 */
package app.xml;

public interface Availability {
  boolean isAvailable();
}
