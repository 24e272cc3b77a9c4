/*
 * Counted item that also tallies integer values under sparse integer keys.
 */
package app.banking;

import android.util.SparseIntArray;

public final class SparseCounter extends CountedItem 
{
	public final SparseIntArray counts;

	public SparseCounter() 
	{        
		super();
		counts = new SparseIntArray();
	}

	/**
	 * Adds valueAt for every stored entry, for example keys 3 and 7 holding 2 and 5 give 7; with
	 * no entries the result is 0, and a sum beyond int range wraps.
	 */
	public final int getTotal()
	{
		int summ = 0;
		for(int i = 0; i < counts.size(); i++)
		{
			summ += counts.valueAt(i);
		}
		
		return summ;
	}
	
}
