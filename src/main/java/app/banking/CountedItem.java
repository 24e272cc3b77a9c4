/*
 * Base item holding a label and a count, starting at one and empty.
 */
package app.banking;

public class CountedItem
{
	public String label;
	public int count;

	public CountedItem()
	{
		count = 1;
		label = "";
	}
}
