/*
 * Shows a read-only detail screen for one corporate card. onCreate reads the card ID from the
 * "CORP_CARD_ID" intent extra and loads the card record from the client's database manager. It
 * fills an inflated view binding field by field, and looks up the card's branch through the
 * account registry to get the BIC and short name. The toolbar home button is the only option
 * handled here, and it simply goes back.
 */
package com.valritix.mbcphone.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.banking.AccountRegistry;
import app.auth.listeners.ThemedBaseActivity;
import binding.CorpCardViewBinding;
import app.dalrelix.CurrencyCodes;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import app.bank.response.TaggedHolder;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.CorpCard;

import java.util.regex.Pattern;

public class CorpCardFormActivity extends ThemedBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only when the base class has not flagged the activity as initialized;
        // otherwise nothing below executes.
        if (initialized) return;

        setContentView(LayoutIds.corp_card_view_form_activity);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        ThemeUtils.applyDefaultNavigationIcon(this);
        TextView title = findViewById(ViewIds.title);
        String localizedString = Localization.getLocalizedString(this, StringIds.cardInfo);
        title.setText(localizedString);

        String id = getIntent().getStringExtra("CORP_CARD_ID");

        CorpCard card = MBSClient.instance.databaseManager.findCorpCard(id);
        AccountRegistry accountRegistry = (AccountRegistry)MBSClient.instance.notificationController.accountRegistry;

        ViewGroup content = findViewById(ViewIds.content);
        // The holder's payload is the card view binding. Its root is added to the content
        // container before any field is filled, and every following line reads the binding back
        // from this payload.
        TaggedHolder holder = new TaggedHolder(10, content);
        content.addView(((CorpCardViewBinding) holder.payload).root);
        // The masked number from the record goes through the card-number formatter before it is
        // displayed.
        String maskedNumber = DocumentUtils2.formatCardNumber(card.getStringValue("CardNumberMasked"));
        ((CorpCardViewBinding) holder.payload).cardNumber.setText(maskedNumber);

        ((CorpCardViewBinding) holder.payload).type.setText(card.getStringValue("Type"));

        ((CorpCardViewBinding) holder.payload).status.setText(card.getStringValue("StatusName"));

        // getLongValue returns a boxed Long, so a missing expiry arrives as null and shows the
        // placeholder. A present value is formatted as month and two-digit year.
        Long expiryDate = card.getLongValue("ExpiryDate");
        // loads DateUtils before formatting
        Pattern datePattern = DateUtils.datePattern;
        ((CorpCardViewBinding) holder.payload).expiry.setText(expiryDate == null
                ? "--.----"
                : DateUtils.formatMillis("MM/yy", expiryDate));
        ((CorpCardViewBinding) holder.payload).ownerName.setText(card.getStringValue("OwnerName"));
        ((CorpCardViewBinding) holder.payload).ownerNameEmbossed.setText(card.getStringValue("OwnerNameEmbossed"));

        String currCode = card.getStringValue("CurrCode");
        // When the currency code has a numeric equivalent, that is shown; when the lookup returns
        // null, the raw CurrCode string is shown instead.
        String code = CurrencyCodes.getInstance().getNumericCode(currCode);
        ((CorpCardViewBinding) holder.payload).currency.setText(code != null ? code : currCode);

        ((CorpCardViewBinding) holder.payload).account.setTextMasked(card.getStringValue("AccountNumber"));

        // The branch is resolved from the card's BranchBankRecordID, and its bic and nameShort
        // fill two separate fields.
        Branch branch = accountRegistry.findBranch(card.getStringValue("BranchBankRecordID"));
        ((CorpCardViewBinding) holder.payload).bic.setText(branch.bic);
        ((CorpCardViewBinding) holder.payload).branchName.setText(branch.nameShort);

        // Balance and blocked funds go through setTextMasked, as the account number does, rather
        // than plain setText.
        double balance = card.getDoubleValue("Balance");
        ((CorpCardViewBinding) holder.payload).balance.setTextMasked(balance);
        double blocked = card.getDoubleValue("BlockedFunds");
        ((CorpCardViewBinding) holder.payload).blockedFunds.setTextMasked(blocked);

        // Only an IsDigital value of exactly 1 counts as digital; any other value hides both the
        // label and the category.
        boolean digital = card.getIdValue("IsDigital") == 1;
        TextView digitalCategory = ((CorpCardViewBinding) holder.payload).digitalCardCategory;
        // The category text is set whatever the flag is; visibility alone decides whether it is
        // seen.
        digitalCategory.setText(DocumentUtils2.getDigitalCardCategory(card));
        ((CorpCardViewBinding) holder.payload).digitalLabel.setVisibility(digital ? View.VISIBLE : View.GONE);
        ((CorpCardViewBinding) holder.payload).digitalCardCategory.setVisibility(digital ? View.VISIBLE : View.GONE);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home acts as a plain back press with no exit confirmation.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
