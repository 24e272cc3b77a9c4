/*
 * Builds a bank-contacts screen. The layout is inflated and every required child is fetched into a
 * CancellationRequestBinding. Each contact row is then shown, hidden or wired according to the
 * "restoreAuthAccess" functionality settings and the account's hotline mail. The fragment listens
 * to its own views: taps on the call, email and chat items go to onClick, and long presses on the
 * two phone numbers and the email go to onLongClick. Both handlers read values back out of the
 * binding's text views. Nothing is inflated when the host activity's initialized flag is set.
 */
package app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valritix.mbcphone.activities.ChatActivity;
import com.valritix.mbcphone.activities.ContainerActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledView;

import app.auth.listeners.MenuSection;
import app.banking.AccountRegistry;
import app.banking.ConfigKey;
import app.binding.CancellationRequestBinding;
import app.dialogs.ViewUtils;
import app.host.HostActivity;
import app.mbc.screens.MultiHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import files.FileUtils;
import app.dalrelix.Localization;

public class ContactsFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Filled only when every lookup in onCreateView succeeds; onClick and onLongClick read from
     * it, so they rely on the view having been built.
     */
    public CancellationRequestBinding binding;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        HostActivity host = (HostActivity) getActivity();
        // The host must be both a HostActivity and a ThemedBaseActivity or the casts throw; with
        // initialized set the method returns null and binding stays unset.
        if (((app.auth.listeners.ThemedBaseActivity) host).initialized) return null;

        View view = inflater.inflate(LayoutIds.fragment_contacts, container, false);

        // Every required child is looked up in turn; the first missing one is reported below
        int id = ViewIds.appbar;
        // Each break lookup jumps past the block to the throw after it. Because id is reassigned
        // just before every lookup, the message names the exact view that was absent; for example,
        // a layout lacking divider reports the divider resource name.
        lookup:
        {
            View appbarView = ViewUtils.findChildViewById(view, id);
            if (appbarView == null) break lookup;
            MultiHolder appbar = MultiHolder.bindToolbarView(appbarView);

            id = ViewIds.bank_email;
            StyledAppCompatTextView bankEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (bankEmail == null) break lookup;

            id = ViewIds.divider;
            StyledView divider = (StyledView) ViewUtils.findChildViewById(view, id);
            if (divider == null) break lookup;

            id = ViewIds.first_contact_phone;
            StyledAppCompatTextView firstContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (firstContactPhone == null) break lookup;

            id = ViewIds.item_call;
            StyledAppCompatTextView itemCall = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (itemCall == null) break lookup;

            id = ViewIds.item_callback;
            StyledAppCompatTextView itemCallback = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (itemCallback == null) break lookup;

            id = ViewIds.item_chat;
            StyledAppCompatTextView itemChat = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (itemChat == null) break lookup;

            id = ViewIds.item_email;
            StyledAppCompatTextView itemEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (itemEmail == null) break lookup;

            id = ViewIds.label_bank_email;
            StyledAppCompatTextView labelBankEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelBankEmail == null) break lookup;

            id = ViewIds.label_first_contact_phone;
            StyledAppCompatTextView labelFirstContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelFirstContactPhone == null) break lookup;

            id = ViewIds.label_second_contact_phone;
            StyledAppCompatTextView labelSecondContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (labelSecondContactPhone == null) break lookup;

            id = ViewIds.notice_container;
            StyledRelativeLayout noticeContainer = (StyledRelativeLayout) ViewUtils.findChildViewById(view, id);
            if (noticeContainer == null) break lookup;

            id = ViewIds.second_contact_phone;
            StyledAppCompatTextView secondContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (secondContactPhone == null) break lookup;

            // The inflated root itself must be a CoordinatorLayout, otherwise this cast throws.
            CoordinatorLayout root = (CoordinatorLayout) view;
            binding = new CancellationRequestBinding(root, appbar, bankEmail, divider, firstContactPhone, itemCall,
                    itemCallback, itemChat, itemEmail, labelBankEmail, labelFirstContactPhone,
                    labelSecondContactPhone, noticeContainer, secondContactPhone);
            this.rootView = root;

            this.setupToolbar();

            // The toolbar title is the third view held by the appbar's MultiHolder, so that slot
            // must be a StyledAppCompatTextView.
            StyledAppCompatTextView topTitle = (StyledAppCompatTextView) ((MultiHolder) this.binding.appbar).third;
            topTitle.setText(Localization.getLocalizedString(getContext(), StringIds.bankContacts));

            AccountRegistry account = (AccountRegistry) MBSClient.instance.notificationController.accountRegistry;

            // The callback item is hidden in every case, which matches the empty callback branch
            // in onClick.
            binding.itemCallback.setVisibility(View.GONE);

            FunctionalitySettings settings = MBSClient.instance.pushManager.getFunctionalitySettings();

            // Chat is clickable only when both FileUtils checks pass; otherwise it is removed from
            // the layout with GONE.
            if (FileUtils.isEnabled() && FileUtils.isAvailable()) {
                binding.itemChat.setOnClickListener(this);
            } else {
                binding.itemChat.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so a missing or blank first number hides
            // the call button, its label and the number together. Only a non-empty number makes
            // the call item clickable, since onClick dials whatever text firstContactPhone shows.
            String firstPhone = settings.getSetting("restoreAuthAccess",
                    ConfigKey.RESTORE_AUTH_FIRST_PHONE.toString());
            if (TextUtils.isEmpty(firstPhone)) {
                binding.itemCall.setVisibility(View.GONE);
                binding.labelFirstContactPhone.setVisibility(View.GONE);
                binding.firstContactPhone.setVisibility(View.GONE);
            } else {
                binding.itemCall.setOnClickListener(this);

                String labelText = settings.getSetting("restoreAuthAccess",
                        ConfigKey.RESTORE_AUTH_FIRST_LABEL.toString());
                binding.labelFirstContactPhone.setText(labelText);
                binding.firstContactPhone.setText(firstPhone);
                binding.firstContactPhone.setOnLongClickListener(this);
            }

            // The second number has no call button of its own; when present it is only displayed
            // and can be copied by long press.
            String secondPhone = settings.getSetting("restoreAuthAccess",
                    ConfigKey.RESTORE_AUTH_SECOND_PHONE.toString());
            if (TextUtils.isEmpty(secondPhone)) {
                ((StyledAppCompatTextView) binding.labelSecondContactPhone).setVisibility(View.GONE);
                ((StyledAppCompatTextView) binding.secondContactPhone).setVisibility(View.GONE);
            } else {
                String labelText = settings.getSetting("restoreAuthAccess",
                        ConfigKey.RESTORE_AUTH_SECOND_LABEL.toString());
                ((StyledAppCompatTextView) binding.labelSecondContactPhone).setText(labelText);
                ((StyledAppCompatTextView) binding.secondContactPhone).setText(secondPhone);
                ((StyledAppCompatTextView) binding.secondContactPhone).setOnLongClickListener(this);
            }

            // Unlike the phone numbers, the email comes from the account's bank card rather than
            // from the settings.
            String email = account.bankCard.hotLineMail;
            if (TextUtils.isEmpty(email)) {
                binding.labelBankEmail.setVisibility(View.GONE);
                binding.bankEmail.setVisibility(View.GONE);
            } else {
                binding.bankEmail.setText(email);
                binding.bankEmail.setOnLongClickListener(this);
            }

            // The send-email item needs both a non-empty address and a flag equal to exactly "1".
            // For example, an address with flag "0" or no flag still shows the address and lets it
            // be copied, but hides the item.
            String emailFlag = settings.getSetting("restoreAuthAccess",
                    ConfigKey.RESTORE_AUTH_SEND_EMAIL.toString());
            if (TextUtils.isEmpty(email) || !"1".equals(emailFlag)) {
                binding.itemEmail.setVisibility(View.GONE);
            } else {
                binding.itemEmail.setOnClickListener(this);
            }

            return rootView;
        }
        // Reached only through a break above, reporting a layout that lacks one of the required
        // children.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onClick(View v) {
        // Dispatches on the clicked view's id; only item_call, item_email and item_chat get this
        // listener in onCreateView.
        int id = v.getId();
        String phone;

        if (id == ViewIds.item_call) {
            phone = binding.firstContactPhone.getText().toString();
            if (getContext() != null) {
                // ACTION_DIAL opens the dialer with the number filled in through a tel: URI and
                // does not place the call. For a shown number 123 the URI is tel:123.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                getContext().startActivity(intent);
            }
        } else if (id == ViewIds.item_callback) {
            // no action for the callback item
        } else if (id == ViewIds.item_email) {
            // A fragment without a context gets null here, so this branch returns rather than
            // start an activity.
            if (getContext() == null) return;
            Intent intent = new Intent(getContext(), ContainerActivity.class);
            // ContainerActivity learns which section to show through the TARGET_FRAGMENT extra.
            intent.putExtra("TARGET_FRAGMENT", MenuSection.EMAIL_BANK);
            startActivity(intent);
        } else if (id == ViewIds.item_chat) {
            if (getContext() == null) return;
            Intent intent = new Intent(getContext(), ChatActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // Copies the text of whichever of the three long-press views was pressed. phone holds the
        // email address too when bank_email is pressed. For any other id it stays null and nothing
        // is copied.
        StyledAppCompatTextView contact = null;

        int id = v.getId();
        String phone = null;

        if (id == ViewIds.first_contact_phone) {
            contact = binding.firstContactPhone;
            phone = contact.getText().toString();
        } else if (id == ViewIds.second_contact_phone) {
            contact = (StyledAppCompatTextView) binding.secondContactPhone;
            phone = contact.getText().toString();
        } else if (id == ViewIds.bank_email) {
            contact = binding.bankEmail;
            phone = contact.getText().toString();
        }

        if (!TextUtils.isEmpty(phone) && getContext() != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);

            if (clipboard != null) {
                // The copied text doubles as the clip's label.
                ClipData clip = ClipData.newPlainText(phone, phone);
                clipboard.setPrimaryClip(clip);

                // The toast shows the localized copied text immediately followed by the copied
                // value.
                Toast.makeText(getContext(), Localization.getLocalizedString(getContext(), StringIds.copied)
                        + phone, Toast.LENGTH_SHORT).show();
            }
        }

        // Returning false reports the long press as not consumed.
        return false;
    }
}
