/*
 * Current selection of branch, customer and list position, all mutable.
 */
package app.banking;

import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;

public final class SelectionState
{
	public Branch branch;
    public Customer customer;
    public int selectedIndex;

	public SelectionState() 
	{
    	// An index of -1 stands for no selection, and customer and branch are built from 0 and an
    	// empty string, so neither starts null.
    	selectedIndex = -1;
    	customer = new Customer(0, "");
    	branch = new Branch(0, "");
	}	
}
