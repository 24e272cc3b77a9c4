/*
 * Receives scanned key records delivered together as one array.
 */
package app.keys;

import app.qrscan.KeyRecord;

public interface BatchListener {

    void onBatch(KeyRecord[] records);
}
