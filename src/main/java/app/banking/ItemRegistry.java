/*
 * List of items with a capacity fixed at construction, plus removal by action key.
 */
package app.banking;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemRegistry 
{
	public final ArrayList items;
	public final int capacity;

	public ItemRegistry(int capacity)
    {
		this.items = new ArrayList();
		this.capacity = capacity;
    }

	/**
	 * Scans in list order, casting each element to DocActionLabel, and removes only the first
	 * whose action equals the key. It returns immediately after removing, so the iterator is never
	 * advanced over the modified list; with no match the list is left as it was.
	 */
	public final void removeByKey(String key)
	{
		Iterator it = items.iterator();
		while(it.hasNext())
		{
			DocActionLabel dal =  (DocActionLabel) it.next();
			if (dal.action.equals(key))
			{
				items.remove(dal);
				return;
			}
		}
	}
}
