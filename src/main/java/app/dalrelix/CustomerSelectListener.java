/*
 * Callback that receives the customer chosen in a customer picker.
 */
package app.dalrelix;

import com.valritix.mbcphone.structures.Customer;

public interface CustomerSelectListener {
    public abstract void onSelectCustomer(Customer customer);
}
