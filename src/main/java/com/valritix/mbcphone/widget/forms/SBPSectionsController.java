/*
 * Builds the list of fast-payment sections for a fragment and routes taps on them. drawSections
 * fills a RecyclerView with items from buildSections, whose contents depend on the current
 * customer's rights, and attaches a touch listener that maps a tapped position back to the item's
 * section id. onSectionClick then opens a ContainerActivity with a MenuSection extra, or shows a
 * dialog fragment for organization data. The fragment given to the constructor supplies the
 * context, activity and fragment manager for all of this.
 */
package com.valritix.mbcphone.widget.forms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.MultiTypeAdapter2;
import app.ui.list.SbpSectionItem;
import account.details.SbpOrgInfoFragment;
import app.screens.BaseFragment;
import app.bank.response.TaggedHolder;
import app.auth.listeners.MenuSection;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import app.action.AccountUtils;

import com.valritix.mbcphone.activities.ContainerActivity;

import java.util.ArrayList;
import java.util.List;

public class SBPSectionsController {
    /**
     * Section ids are stored in each item and switched on in onSectionClick; they are not list
     * positions, because the QR section can be missing.
     */
    private static final int SECTION_OPERATIONS = 0;
    private static final int SECTION_DOCS = 1;
    private static final int SECTION_TSP = 2;
    private static final int SECTION_QR = 3;
    private static final int SECTION_ANALYTICS = 4;
    private static final int SECTION_ORG_DATA = 5;

    private final BaseFragment fragment;

    public SBPSectionsController(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dispatch goes through the item's sectionId, not its position, so a missing QR entry does not
     * shift the mapping: without it, position 3 is analytics and still opens analytics.
     */
    void onSectionItemClick(List<SbpSectionItem> sectionItems, View view, int position) {
        SbpSectionItem sectionItem = sectionItems.get(position);
        onSectionClick(sectionItem.sectionId);
    }

    private void openScreen(MenuSection target){
        // The target section travels as the "TARGET_FRAGMENT" extra; requireActivity throws if the
        // fragment is not attached.
        Intent intent = new Intent(fragment.getContext(), ContainerActivity.class);
        intent.putExtra("TARGET_FRAGMENT", target);
        fragment.requireActivity().startActivity(intent);
    }

    private List<SbpSectionItem> buildSections() {
        // All three rights are checked for the current customer. The QR right decides whether the
        // QR section appears, and together with the payment and refund rights it shapes the
        // documents subtitle.
        String customerId = AccountUtils.getCurrentCustomerId();
        boolean hasCreateQRRight = TaggedHolder.getInstance().hasSbpQrRight(customerId);
        boolean hasSbpPaymentRight = TaggedHolder.getInstance().hasSbpPaymentRight(customerId);
        boolean hasSbpBackPaymentRight = TaggedHolder.getInstance().hasSbpBackPaymentRight(customerId);
        String docsSubtitle = getDocsDesc(hasCreateQRRight, hasSbpPaymentRight, hasSbpBackPaymentRight);
        // A capacity of six matches the full list; without the QR right only five items are added.
        // The order of adds is the display order.
        List<SbpSectionItem> sections = new ArrayList<>(6);
        sections.add(new SbpSectionItem(SECTION_OPERATIONS, StringIds.operationsFeed, StringIds.key_sbpSectionOperationsIcon, DrawableIds.ic_sbp_section_operations, StringIds.allSbpOperations));
        // The documents item is the only one built with a computed subtitle string as its first
        // argument and an empty-string resource.
        sections.add(new SbpSectionItem(docsSubtitle, SECTION_DOCS, StringIds.sbpDocuments, StringIds.key_sbpSectionDocsIcon, DrawableIds.ic_doc, StringIds.emptyString));
        sections.add(new SbpSectionItem(SECTION_TSP, StringIds.tsp, StringIds.key_sbpSectionTSPIcon, DrawableIds.ic_sbp_section_tsp, StringIds.informationAboutRegisteredTsp));

        if (hasCreateQRRight)
            sections.add(new SbpSectionItem(SECTION_QR, StringIds.qr, StringIds.key_sbpSectionQRIcon, DrawableIds.ic_sbp_section_qr, StringIds.createdQrInfo));

        sections.add(new SbpSectionItem(SECTION_ANALYTICS, StringIds.sbpAnalytics, StringIds.key_sbpSectionAnalyticsIcon, DrawableIds.ic_sbp_section_analytics, StringIds.operationsAnalyticsInSbp));
        sections.add(new SbpSectionItem(SECTION_ORG_DATA, StringIds.organizationData, StringIds.key_sbpSectionRequisitesIcon, DrawableIds.ic_sbp_section_requisites, StringIds.registrationDataOfOrganizationInSbp));

        return sections;
    }

    /**
     * Joins the names of the allowed document kinds with ", ", lowercasing the transfers and
     * refunds names, then drops the trailing separator and capitalizes the first character. For
     * example, with QR and refunds allowed and names "Create QR" and "Refunds", the builder holds
     * "Create QR, refunds, " and the method returns "Create QR, refunds". With no rights it
     * returns an empty string.
     */
    private String getDocsDesc(boolean hasQR, boolean hasTransfers, boolean hasRefunds) {
        StringBuilder docsSubtitleBuilder = new StringBuilder();
        if (hasQR) {
            docsSubtitleBuilder.append(Localization.getLocalizedString(fragment.getContext(), StringIds.createQr));
            docsSubtitleBuilder.append(", ");
        }

        if (hasTransfers) {
            docsSubtitleBuilder.append(Localization.getLocalizedString(fragment.getContext(), StringIds.transfers).toLowerCase());
            docsSubtitleBuilder.append(", ");
        }

        if (hasRefunds) {
            docsSubtitleBuilder.append(Localization.getLocalizedString(fragment.getContext(), StringIds.refunds).toLowerCase());
            docsSubtitleBuilder.append(", ");
        }

        // We must delete last ", "
        int lastSeparatorPosition = docsSubtitleBuilder.lastIndexOf(", ");
        // Every append ends in ", ", so in a non-empty builder the last separator sits at length
        // minus 2 and is removed; in an empty builder lastIndexOf gives -1, which never equals -2,
        // so nothing is deleted.
        if (lastSeparatorPosition == docsSubtitleBuilder.length() - 2)
            docsSubtitleBuilder.delete(lastSeparatorPosition, docsSubtitleBuilder.length());

        // Guarded because charAt(0) would throw on an empty builder.
        if (docsSubtitleBuilder.length() > 0)
            docsSubtitleBuilder.replace(0, 1, String.valueOf(Character.toUpperCase(docsSubtitleBuilder.charAt(0))));

        return docsSubtitleBuilder.toString();
    }

    private void onSectionClick(int sectionId) {
        // A tap that arrives after the fragment has lost its context is ignored.
        if (fragment.getContext() == null) {
            return;
        }

        MenuSection destination = null;
        switch (sectionId) {
            case SECTION_OPERATIONS:
                destination = MenuSection.SBP_OPERATIONS_LIST;
                break;

            case SECTION_DOCS:
                destination = MenuSection.SBP_DOCUMENTS;
                break;

            case SECTION_TSP:
                destination = MenuSection.SBP_SALE_POINTS;
                break;

            case SECTION_QR:
                destination = MenuSection.SBP_QR_CODES;
                break;

            case SECTION_ANALYTICS:
                destination = MenuSection.SBP_ANALYTICS;
                break;
            // Organization data opens as a dialog rather than a screen, so destination stays null
            // and openScreen is skipped.
            case SECTION_ORG_DATA:
                showOrganizationData();
                break;
        }

        // An unknown section id also leaves destination null, and the tap does nothing.
        if(destination != null)
            openScreen(destination);
    }

    private void showOrganizationData() {
        Bundle extras = new Bundle(1);
        // The dialog learns which customer to show from the "CustomerBankRecordID" argument, set
        // to the current customer.
        extras.putString("CustomerBankRecordId", AccountUtils.getCurrentCustomerId());
        SbpOrgInfoFragment dialog = new SbpOrgInfoFragment();
        dialog.setArguments(extras);
        dialog.show(fragment.getParentFragmentManager(), SbpOrgInfoFragment.SBP_ORG_INFO_TAG);
    }

    /**
     * The adapter and the touch listener share the same list, so a tapped position indexes the
     * item that is displayed.
     */
    public void drawSections(RecyclerView rvSections) {
        List<SbpSectionItem> sectionItems = buildSections();
        rvSections.setHasFixedSize(true);
        MultiTypeAdapter2 adapter = new MultiTypeAdapter2(1, sectionItems);
        rvSections.setAdapter(adapter);
        rvSections.addOnItemTouchListener(new RecyclerTouchListener(rvSections.getContext(),
                (view, position) -> onSectionItemClick(sectionItems, view, position)));
    }

}
