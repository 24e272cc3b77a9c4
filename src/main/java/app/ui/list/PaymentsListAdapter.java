/*
 * Lists QR code payment requests grouped under header rows, with an optional load-more row at the
 * end. getItemViewType gives 1 to the last position while loadMoreEnabled is set, 2 to Totals
 * items and 0 to the rest. onCreateViewHolder and onBindViewHolder both switch on that type.
 * Binding a QR row reads the fields of a CreateQRCodePetition and formats its time, merchant,
 * amount and status; the account is shown only under the condition in the code below.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.banking.AccountRegistry;
import app.banking.Totals;
import app.binding.QrItemBinding;
import app.documents.holder.QrPaymentHolder;
import app.resources2.LayoutIds;

import app.graphics.DrawableTint;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.CreateQRCodePetition;

public final class PaymentsListAdapter extends MergingListAdapter {
    @Override
    public int getItemViewType(int position) {
        // The load-more check comes first, so the last position is a load-more row even when its
        // item is a Totals. For example, with 6 items and loadMoreEnabled true, position 5 returns
        // 1.
        if (position == getItemCount() - 1 && loadMoreEnabled) {
            return 1;
        } else if (getItem(position) instanceof Totals) {
            return 2;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(v);
            }
            case 2: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.my_docs_header_list_item, parent, false);
                return new DateTextViewHolder(v);
            }
            // Any type other than 1 and 2 gets the QR row layout.
            default: {
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        LayoutIds.sbp_qr_code_list_item, parent, false);
                return new QrPaymentHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 0: {
                CreateQRCodePetition petition = (CreateQRCodePetition) getItem(position);
                Long dateTimeQRCreate = petition.getLongValue("DateTimeQRCreate");
                // A missing creation time shows the placeholder "--:--" instead of a formatted
                // HH:mm:ss time.
                String creTime = dateTimeQRCreate != null ?
                        DateUtils.formatMillis("HH:mm:ss", dateTimeQRCreate) :"--:--";
                String name = petition.getStringValue("QrcName");

                String payReceiver = petition.getStringValue("MerchantName");
                // MerchantRegName is used when MerchantName is null or empty.
                if (TextUtils.isEmpty(payReceiver)) {
                    payReceiver = petition.getStringValue("MerchantRegName");
                }
                double amount = petition.getAmount("Amount");
                String currCode = petition.getStringValue("CurrCode");

                String qrStatus = petition.getStringValue("QRStatus");
                String status = ConversionStyles.getStatusText(holder.itemView.getContext(), qrStatus);
                // The color depends on both the petition's status field and its QRStatus value.
                int statusColor = ConversionStyles.getStatusColor(petition.status, holder.itemView.getContext(), qrStatus);

                String account = petition.getStringValue("Account");
                AccountRegistry accountRegistry = (AccountRegistry) MBSClient.instance.notificationController.accounts;
                // The account is shown only when the client has more than one rouble account
                String singleLineAccount = accountRegistry.filterAccounts(petition.customerBankRecordId,
                        new String[]{"RUR", "RUB"}, new int[]{0, 5}, null).size() > 1 ?
                        AccountUtils.shortenAccountNumber(account, false) : null;

                String qrcType = petition.getStringValue("QrcType");

                QrItemBinding binding = ((QrPaymentHolder) holder).binding;
                binding.time.setText(creTime);
                binding.name.setText(name);
                binding.merchant.setText(payReceiver);
                AmountFormatter.setAmount(binding.amount, amount, null, currCode);
                // Only strictly positive amounts are shown; a zero or negative amount hides the
                // view.
                binding.amount.setVisibility(Double.compare(amount, 0.0) > 0 ? View.VISIBLE : View.GONE);

                binding.status.setText(status);
                // The status text shows only for QrcType "02".
                binding.status.setVisibility("02".equals(qrcType) ? View.VISIBLE : View.GONE);

                ImageView icon = binding.statusIcon;
                DrawableTint.tint(icon.getDrawable(), statusColor);
                // The icon copies the status view's visibility, so it is visible when the status
                // text is. DrawableTint.tint runs on its drawable even when it is hidden.
                icon.setVisibility(binding.status.getVisibility());

                binding.account.setText(singleLineAccount);
                break;
            }
            case 2: {
                // Header rows show the Totals code as their text.
                Totals group = (Totals) getItem(position);
                ((DateTextViewHolder) holder).dateView.setText(group.code);
            }
        }
    }
}
