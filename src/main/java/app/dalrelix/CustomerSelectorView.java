/*
 * Shows the selected customer's short name in a clickable TextView and opens a picker when there
 * are several customers. setCustomers must run before showCustomer or a click has any effect,
 * since both read the customers list; it preselects the entry matching the current customer id and
 * falls back to the first. The name is split into a legal-form prefix in the secondary color and
 * the rest in the primary color, and a down arrow marks a selectable label.
 */
package app.dalrelix;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.valritix.mbcphone.structures.Customer;

import app.screens.BaseFragment;
import app.banking.AccountRegistry;
import app.action.AccountUtils;
import app.resources2.ArrayIds;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.dialogs.ThemeUtils;
import androidx.core.content.ContextCompat;
import content.MultiListener;
import account.details.CustomerSelectFragment;

import java.util.List;

public final class CustomerSelectorView implements View.OnClickListener {

    public String selectedKey;
    public TextView label;
    public BaseFragment activity;
    public boolean selectionLocked;
    public final CustomerSelectListener listener;
    public List customers;

    public final AccountRegistry customerStore;

    public CustomerSelectorView(BaseFragment activity, TextView customerNameTextView,
                                AccountRegistry customerStore, CustomerSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.customerStore = customerStore;
        // Starts from the current customer id so that the first setCustomers call can preselect
        // that customer.
        this.selectedKey = AccountUtils.getCurrentCustomerId();
        this.label = customerNameTextView;
        this.label.setOnClickListener(this);
    }

    public void setCustomers(List customers) {
        this.customers = customers;

        // A null or empty list hides the label and leaves the text shown there unchanged.
        if(customers != null && customers.size() != 0) {
            this.label.setVisibility(View.VISIBLE);
        } else {
            this.label.setVisibility(View.GONE);
            return;
        }

        int selectIndex = -1;
        // The id is looked up in the registry and then located in the list with indexOf, which
        // compares with equals; if either step finds nothing, the first customer is shown.
        Customer selectedCustomer = customerStore.findCustomer(selectedKey);
        if(selectedCustomer != null) {
            selectIndex = customers.indexOf(selectedCustomer);
        }
        if(selectIndex < 0) {
            selectIndex = 0;
        }

        showCustomer((Customer) customers.get(selectIndex));
    }

    public void showCustomer(Customer customer) {
        Drawable rightDrawable = null;

        SpannableString customerName = null;
        // A null customer, or one with an empty short name, clears the label text.
        if (customer != null) {
            Context context = activity.getContext();
            String name = customer.nameShort;
            if (!TextUtils.isEmpty(name)) {
                // a legal entity form at the start of the name gets the secondary color
                String[] legalForms = context.getResources().getStringArray(ArrayIds.legal_entity_forms);
                int formLength = 0;
                // Every form is checked and the last matching one in the array sets the prefix
                // length, which need not be the longest match.
                for (String form : legalForms) {
                    if (name.startsWith(form)) {
                        formLength = form.length();
                    }
                }
                customerName = new SpannableString(name);
                // A name that is only a legal form stays fully primary; a form of length 3 on a
                // 10-character name colors 0..3 secondary and 3..10 primary.
                if (formLength > 0 && formLength != name.length()) {
                    int secondaryColor = ThemeUtils.getTextColor(context, ColorIds.secondary_text_color);
                    customerName.setSpan(new ForegroundColorSpan(secondaryColor), 0, formLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                int primaryColor = ThemeUtils.getTextColor(context, ColorIds.primary_text_color);
                customerName.setSpan(new ForegroundColorSpan(primaryColor), formLength, name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        label.setText(customerName);

        // The arrow needs unlocked selection and at least two customers; otherwise rightDrawable
        // stays null and the call below removes any arrow.
        if (!selectionLocked && customers.size() > 1) {
            rightDrawable = ContextCompat.getDrawable(label.getContext(), DrawableIds.ic_arrow_down);
            if (rightDrawable != null) {
                // mutate gives this label its own drawable state, so later changes do not affect
                // other users of the same resource.
                rightDrawable = rightDrawable.mutate();
            }
            label.setCompoundDrawablePadding(rightDrawable != null ?
                    activity.getResources().getDimensionPixelSize(DimenIds.standard_horizontal_padding) : 0);
        }

        label.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }

    @Override
    public void onClick(View v) {
        // Needs at least two customers and an attached fragment manager; selectionLocked is not
        // consulted here.
        if (customers != null && customers.size() >= 2) {
            if (activity.getFragmentManager() != null) {
                CustomerSelectFragment selectFragment = new CustomerSelectFragment();
                selectFragment.listener = new MultiListener(24, this);
                selectFragment.show(activity.getFragmentManager(), CustomerSelectFragment.TAG);
            }
        }
    }
}
