/*
 * Serializable holder of an entry list and a lookup map, both initially empty.
 */
package app.banking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class Snapshot implements Serializable {
	public final ArrayList entries;
	public final HashMap index;

	public Snapshot() {
		entries = new ArrayList();
		index = new HashMap();
	}
}
