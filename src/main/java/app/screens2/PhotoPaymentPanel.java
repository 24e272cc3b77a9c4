/*
 * Wires the payment shortcut buttons in a container to one shared click listener and hides the
 * buttons the current customer may not use. The contractor and budget buttons always get the
 * listener. The own-account transfer, photo and QR buttons get it only when their checks pass, and
 * are set to GONE otherwise. Rights are checked again on each bindButtons call, for the customer
 * current at that moment.
 */
package app.screens2;

import android.view.View;

import androidx.appcompat.widget.c3_2;

import app.action.AccountUtils;
import app.bank.response.TaggedHolder;
import app.forms.ButtonBinder;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.forms.PhotoPaymentActionsHandler;
import app.banking.AccountRegistry;
import app.banking.MenuSection;

public final class PhotoPaymentPanel implements ButtonBinder {
    public final androidx.fragment.app.Fragment fragment;
    public final AccountRegistry session;
    public final PhotoPaymentActionsHandler photoHandler;
    public final c3_2 clickListener;

    public PhotoPaymentPanel(androidx.fragment.app.Fragment bridge, AccountRegistry registry) {
        clickListener = new c3_2(14, this);
        fragment = bridge;
        session = registry;
        TaggedHolder controller = TaggedHolder.getInstance();
        // The photo handler exists only if the photo payment right held at construction and stays
        // null otherwise; bindButtons repeats the check on its own.
        boolean hasPhotoRights
            = controller.hasPhotoPayRight(AccountUtils.getCurrentCustomerId());
        photoHandler = hasPhotoRights
            ? new PhotoPaymentActionsHandler(bridge)
            : null;
    }

    @Override
    public final void bindButtons(View container) {
        View btnPhoto = container.findViewById(ViewIds.btn_photo);
        View btnTransfer = container.findViewById(ViewIds.btn_self);
        View btnPayQR = container.findViewById(ViewIds.btn_qr_pay);
        View btnCheckOrder = container.findViewById(ViewIds.btn_contractor);
        View.OnClickListener listener = clickListener;
        btnCheckOrder.setOnClickListener(listener);
        container.findViewById(ViewIds.btn_budget)
            .setOnClickListener(listener);
        String customer = AccountUtils.getCurrentCustomerId();
        // Only RUR accounts in the two listed operation classes are counted. For example, one such
        // account gives size 1 and hides the transfer button.
        String[] currencies = {"RUR"};
        int[] operationClasses = {0, 5};
        // A transfer between own accounts needs at least two of them
        if (session.filterAccounts(customer, currencies, operationClasses, null).size() > 1) {
            btnTransfer.setOnClickListener(listener);
        } else {
            btnTransfer.setVisibility(View.GONE);
        }
        boolean hasPhotoRights
            = TaggedHolder.getInstance()
                .hasPhotoPayRight(AccountUtils.getCurrentCustomerId());
        if (hasPhotoRights) {
            btnPhoto.setOnClickListener(listener);
        } else {
            btnPhoto.setVisibility(View.GONE);
        }
        TaggedHolder controller = TaggedHolder.getInstance();
        String customerId = AccountUtils.getCurrentCustomerId();
        // The QR button needs the advanced right and also a second check on the payload with
        // PAY_QR; that second check runs only when the first passes.
        boolean hasQRPayRightToShow
            = controller.hasAdvancedRight(customerId)
            && ((android.support.v4.media.session.p_2) controller.payload)
                .I(customerId, MenuSection.PAY_QR);
        if (hasQRPayRightToShow) {
            btnPayQR.setOnClickListener(listener);
        } else {
            btnPayQR.setVisibility(View.GONE);
        }
    }
}
