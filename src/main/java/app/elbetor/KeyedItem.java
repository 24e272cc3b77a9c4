/*
 * An item with an id, a name and a PayKey; getProvider returns null unless overridden.
 */
package app.elbetor;

import app.qrscan.PayKey;
import app.qrscan.RawMessage;

public interface KeyedItem {
  default RawMessage getProvider() { return null; }

  String getId();
  String getName();
  PayKey getKey();
}
