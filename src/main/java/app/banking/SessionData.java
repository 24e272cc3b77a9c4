/*
 * Mutable session container with scalar fields and several keyed collections created at field
 * initialization. Those collections are final, so they are never null and live as long as the
 * object.
 */
package app.banking;

import android.support.v4.media.session.p_2;
import android.util.SparseArray;

import java.util.HashMap;

public final class SessionData {

	public boolean active = false;
	public String type;
	public final HashMap properties = new HashMap();
	public String title;
	public String code;
	public String value;
	public  final p_2 counters = new p_2(24);
	public final HashMap listeners = new HashMap();
	public final HashMap cache  = new HashMap();
	public final HashMap extras = new HashMap();
	public final SparseArray sparseItems = new SparseArray();
	/**
	 * Parent lets instances form a chain; null marks one with no parent.
	 */
	public SessionData parent = null;

}
