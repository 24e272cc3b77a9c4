/*
 * Access-recovery screen that shows a main text and up to two contact phones read from the
 * restoreAuthAccess settings group, and opens the dialer when a shown phone is tapped.
 * onCreateView looks up each required view in a nested null-check chain, keeping the last searched
 * ID in id, so a missing view raises a NullPointerException with its resource name. The found
 * views go into a BottomMenuSettingsHolder stored in views, which onClick later reads. A phone's
 * label and number are hidden when the matching setting is empty.
 */
package app.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mbc.screens.MultiHolder;
import app.auth.listeners.ThemedBaseActivity;
import app.banking.ConfigKey;
import app.binding.BottomMenuSettingsHolder;
import app.dialogs.ViewUtils;
import app.host.HostActivity;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import app.dalrelix.Localization;

public class RemindLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled only when every required view is found; onClick reads phone text from it, so clicks
     * depend on onCreateView having completed.
     */
    public BottomMenuSettingsHolder views;

    public RemindLoginFragment() {super();}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle ) {
        // Returns null without inflating when the host's initialized flag is set.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) return null;
        View view = inflater.inflate(LayoutIds.fragment_remind_login_or_password, viewGroup, false);
        int id = ViewIds.appbar;
        View appbar = ViewUtils.findChildViewById(view, id);
        if (appbar != null) {
            // The appbar is bound before the remaining lookups; the third slot of its holder later
            // receives the localized title.
            MultiHolder appbarBinding = MultiHolder.bindToolbarView(appbar);
            id = ViewIds.first_contact_phone;
            StyledAppCompatTextView firstContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (firstContactPhone != null) {
                id = ViewIds.icon_info;
                StyledImageView iconInfo = (StyledImageView) ViewUtils.findChildViewById(view, id);
                if (iconInfo != null) {
                    id = ViewIds.label_first_contact_phone;
                    StyledAppCompatTextView labelFirstContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (labelFirstContactPhone != null) {
                        id = ViewIds.label_second_contact_phone;
                        StyledAppCompatTextView labelSecondContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (labelSecondContactPhone != null) {
                            // The root is cast to StyledRelativeLayout, so the layout's top
                            // element must be one; it is passed to the holder twice.
                            StyledRelativeLayout layout = (StyledRelativeLayout) view;
                            id = ViewIds.second_contact_phone;
                            StyledAppCompatTextView secondContactPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (secondContactPhone != null) {
                                id = ViewIds.warning_text;
                                StyledAppCompatTextView warningText = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (warningText != null) {
                                    views = new BottomMenuSettingsHolder(layout, appbarBinding, firstContactPhone, iconInfo,
                                            labelFirstContactPhone, labelSecondContactPhone, layout, secondContactPhone, warningText);
                                    // rootView is set, and setupToolbar called, only after all
                                    // lookups succeed.
                                    rootView = layout;
                                    setupToolbar();

                                    ((StyledAppCompatTextView) ((MultiHolder) views.orderedItems).third)
                                            .setText(Localization.getLocalizedString(getContext(), StringIds.accessRecovery));

                                    // Every text comes from the restoreAuthAccess group, keyed by
                                    // the string form of a ConfigKey constant.
                                    final FunctionalitySettings settings = MBSClient.instance.pushManager.getSettings();
                                    final String mainText = settings.getSetting("restoreAuthAccess", ConfigKey.RESTORE_AUTH_MAIN_TEXT.toString());
                                    ((StyledAppCompatTextView)views.enabledItems)
                                            .setText(mainText);

                                    final String firstPhone = settings.getSetting("restoreAuthAccess", ConfigKey.RESTORE_AUTH_FIRST_PHONE.toString());

                                    // An empty or null first phone hides both its label and its
                                    // number; otherwise both are filled and only the number view
                                    // gets the click listener.
                                    if (TextUtils.isEmpty(firstPhone)) {
                                        ((StyledAppCompatTextView)views.login).setVisibility(View.GONE);
                                        ((StyledAppCompatTextView)views.menuStorage).setVisibility(View.GONE);
                                    } else {
                                        final String firstLabel = settings.getSetting("restoreAuthAccess", ConfigKey.RESTORE_AUTH_FIRST_LABEL.toString());
                                        ((StyledAppCompatTextView)views.login)
                                                .setText(firstLabel);
                                        ((StyledAppCompatTextView)views.menuStorage)
                                                .setText(firstPhone);
                                        ((StyledAppCompatTextView)views.menuStorage)
                                                .setOnClickListener(this);
                                    }
                                    // The second phone is handled independently, so either row,
                                    // both rows or neither can be shown.
                                    final String secondPhone = settings.getSetting("restoreAuthAccess", ConfigKey.RESTORE_AUTH_SECOND_PHONE.toString());
                                    if (TextUtils.isEmpty(secondPhone)) {
                                        ((StyledAppCompatTextView)views.menuItems).setVisibility(View.GONE);
                                        ((StyledAppCompatTextView)views.displayItems).setVisibility(View.GONE);
                                    } else {
                                        final String secondLabel = settings.getSetting("restoreAuthAccess", ConfigKey.RESTORE_AUTH_SECOND_LABEL.toString());
                                        ((StyledAppCompatTextView)views.menuItems)
                                                .setText(secondLabel);
                                        ((StyledAppCompatTextView)views.displayItems)
                                                .setText(secondPhone);
                                        ((StyledAppCompatTextView)views.displayItems)
                                                .setOnClickListener(this);
                                    }
                                    return rootView;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a lookup returned null; id then holds that view's ID, so, for example, a
        // missing warning_text gives a message ending with its resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onClick(View v) {
        // Stays null for any other view, and the isEmpty check below then skips dialing.
        String uri = null;
        // The clicked view's ID picks which stored number to read; listeners are set only on
        // number views that are shown.
        if (v.getId() == ViewIds.first_contact_phone) {
            uri = ((StyledAppCompatTextView) views.menuStorage).getText().toString();
        }
        if (v.getId() == ViewIds.second_contact_phone) {
            uri = ((StyledAppCompatTextView) views.displayItems).getText().toString();
        }
        // Also skipped when the fragment has no context, since startActivity needs one.
        if (!TextUtils.isEmpty(uri) && getContext()!=null) {
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            // The shown text is appended as is; for example, 12345 becomes tel:12345.
            callIntent.setData(Uri.parse("tel:"+uri));
            getContext().startActivity(callIntent);
        }
    }
}
