/*
 * Links a fragment showing an account's requisites to the builder that draws them. The account is
 * looked up from the fragment's AccountID argument when the controller is created. drawForm builds
 * the list once, a long press on a value row copies that value to the clipboard, and
 * shareRequisites sends every value row as plain text through a share intent.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.widget.Toast;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Account;
import com.valritix.mbcphone.structures.Customer;

import app.banking.AccountRegistry;
import app.resources2.StringIds;
import app.screens.BaseFragment;
import app.dalrelix.Localization;

public class RequisitesFormController implements RequisitesViewFormBuilder.OnItemLongClickListener {

    private static final char COLON = ':';

    private BaseFragment context;
    private AccountRegistry bankData;
    private Account account;
    private RequisitesViewFormBuilder formBuilder;

    @SuppressWarnings("ConstantConditions")
    public RequisitesFormController(BaseFragment context) {
        this.context = context;
        this.bankData = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;
        // A missing AccountID argument falls back to -1; getArguments() must be non-null here.
        this.account = bankData.findAccountByNumber(context.getArguments().getInt("AccountID", -1));
        this.formBuilder = new RequisitesViewFormBuilder(this);
    }

    public void drawForm() {
        // Once a form view is set, later calls do nothing, so the list is built only once per
        // controller.
        if (formBuilder.getFormView() == null) {
            formBuilder.setFormView(context.rootView);
            formBuilder.buildForm(bankData, account);
        }
    }

    @Override
    public void onRequisitesItemLongClick(Pair<String, String> item) {
        // A fragment that is detached from its activity cannot reach the clipboard, so the press
        // is ignored.
        if (context.getActivity() == null) return;
        ClipboardManager clipboard = (ClipboardManager)context.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The copied value serves as both the clip's label and its text.
            ClipData clip = ClipData.newPlainText(item.second, item.second);
            clipboard.setPrimaryClip(clip);
            String toastMessage = Localization.getLocalizedString(context.getContext(), StringIds.copied);
            // The toast shows the localized "copied" text directly followed by the value.
            Toast.makeText(context.getActivity(), toastMessage + item.second, Toast.LENGTH_SHORT).show();
        }
    }

    public void shareRequisites() {
        sharePlainTextRequisites();
    }

    private void sharePlainTextRequisites() {
        Customer customer = bankData.findCustomer(account.description);
        StringBuilder sb = new StringBuilder();
        String pageTitle =  Localization.getLocalizedString(context.getContext(), StringIds.requisites);
        // The text starts like "Title ShortName:" followed by a blank line, and each value row
        // adds "Label:", the value on the next line, and a blank line.
        sb = sb.append(pageTitle).append(" ")
                .append(customer.nameShort).append(COLON)
                .append(System.lineSeparator()).append(System.lineSeparator());
        // Only code-3 value rows are included; headers and separators are left out.
        for (Pair<String, String> tableRow : formBuilder.getRequisitesItems()) {
            sb = sb.append(tableRow.first).append(COLON)
                    .append(System.lineSeparator())
                    .append(tableRow.second)
                    .append(System.lineSeparator()).append(System.lineSeparator());
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }
}
