/*
 * Named mutable list; the constructor sets the name and creates an empty list.
 */
package app.banking;

import java.util.ArrayList;
import java.util.List;

public final class NamedItemList
{
	  public List items;
	    public String name;

	    public NamedItemList(String s)
	    {
	        name = s;
	        items = new ArrayList();
	    }
}
