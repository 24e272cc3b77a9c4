/*
 * Routes a radio group's checked-button change to one of several list screens. The branch is
 * chosen by the index given at construction, and the stored fragment is cast to that screen's
 * class. Most branches map the checked button id to a filter value, write it and call
 * refresh(true) on the screen's filter controller only when the value differs from the current
 * one, so checking the same button again does not reload. The tab-style screens (indices 6 to 8)
 * and the templates screen (13) instead switch state and schedule a refresh on every change. Any
 * index outside 0 to 13 is handled as the offices screen.
 */
package app.screens;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.finance.InvestmentsFilter;
import app.finance.StatementFilter;
import app.action.AccountUtils;
import app.action.DocumentUtils2;
import app.bank.response.TaggedHolder;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import com.valritix.mbcphone.widget.fields.model.PeriodType;
import com.valritix.mbcphone.widget.presenter.SbpDocsListPresenter;
import app.offices.OfficesFragment;

/** Dispatches radio group changes to the fragment selected by {@code index}. */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged. Values 0 to 13 name specific screens, and every
     * other value falls to the offices branch.
     */
    public final int index;
    /**
     * Must be an instance of the class that the index expects, because each branch casts it
     * without checking and a mismatch throws ClassCastException.
     */
    public final Fragment fragment;

    public CheckedChangeListener(int index, Fragment baseFragment) {
        this.index = index;
        this.fragment = baseFragment;
    }

    /**
     * i is the id of the newly checked button. Branches compare it only with ViewIds.btn_one,
     * btn_two and btn_three, so any other id gets the last alternative of each conditional.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int i) {

        switch (index) {
            case 0:
                ChoosePaymentTypeFragment choosePaymentTypeFragment = (ChoosePaymentTypeFragment)fragment;
                // The first button selects contractors and any other id selects templates.
                // listType must be written before refreshList and currentPresenter run, because
                // both read it to pick the presenter that is shown and then reloaded.
                int selectedListType = (i == ViewIds.btn_one ? StringIds.contractors : StringIds.templates);
                if (selectedListType != choosePaymentTypeFragment.listType) {
                    choosePaymentTypeFragment.listType = selectedListType;
                    choosePaymentTypeFragment.refreshList();
                    choosePaymentTypeFragment.currentPresenter().scheduleRefresh();
                }
                break;

            case 1:
                CreditsFragment creditsFragment = (CreditsFragment)fragment;
                StatementFilter statementFilter = creditsFragment.calculation;
                // Resetting first clears earlier criteria before the flag is set. The flag is true
                // only for the first button, and the matching presenter is shown before the reload
                // is requested.
                statementFilter.reset();
                statementFilter.active = (i == ViewIds.btn_one);
                creditsFragment.showActivePresenter();
                creditsFragment.filterController.refresh(true);
                break;

            case 2:
                FreeDocumentsFragment presenter = (FreeDocumentsFragment)fragment;
                String oldDocType = presenter.filterState.documentType;
                String oldStatus = presenter.filterState.category;
                // btn_one gives FreeDocFromBank with ALL, btn_two gives FreeDocToBank with
                // OUTGOING, and any other id gives FreeDocToBank with DRAFTS. A reload happens
                // when either of the two fields changes.
                String docType   = (i == ViewIds.btn_one) ? "FreeDocFromBank" : "FreeDocToBank";
                String status    = (i == ViewIds.btn_one) ? "ALL" : ((i == ViewIds.btn_two) ? "OUTGOING" : "DRAFTS");
                if (!docType.equals(oldDocType) || !status.equals(oldStatus)) {
                    presenter.filterState.documentType = docType;
                    presenter.filterState.category = status;
                    presenter.filterController.refresh(true);
                }
            break;

            case 3:
                InvestmentsFragment investmentsFragment = (InvestmentsFragment)fragment;
                InvestmentsFilter investmentsFilter = investmentsFragment.filterState;
                // Same pattern as the credits branch: reset, set dirty only for the first button,
                // show the presenter, then reload.
                investmentsFilter.reset();
                investmentsFilter.dirty = (i == ViewIds.btn_one);
                investmentsFragment.showPresenter();
                investmentsFragment.filterController.refresh(true);
                break;

            case 4:
                InvoicesListFragment invoicesListFragment = (InvoicesListFragment)fragment;
                String oldDocType2 = invoicesListFragment.filter.invoiceType;
                // The first button selects OutgoingInvoice and any other id selects
                // ActWorkComplete. The filter is written and reloaded only on a change.
                String docType2 = (i == ViewIds.btn_one) ? "OutgoingInvoice"
                                                          : "ActWorkComplete";
                if (!docType2.equals(oldDocType2)) {
                    invoicesListFragment.filter.invoiceType = docType2;
                    invoicesListFragment.filterController.refresh(true);
                }

                break;

            case 5:
                MyDocsFragment myDocsFragment = (MyDocsFragment)fragment;
                String oldFrom = (String)myDocsFragment.filter.j;
                String newFrom = (i == ViewIds.btn_one) ? "MyDocsFromBank" : "MyDocsToBank";
                boolean doResetFilter = !newFrom.equals(oldFrom);

                // While the filter controller or the list's paging is loading, a switch of
                // direction is refused by checking the other button, which reverts the group. That
                // call runs this listener again with the reverted id. Because that id matches the
                // stored direction, the nested call makes no reset.
                if (myDocsFragment.filterController.loading || myDocsFragment.presenter.scrollListener.loading) {

                    if (doResetFilter) {
                        group.check(i == ViewIds.btn_one ? ViewIds.btn_two : ViewIds.btn_one);
                    }

                    break;
                }

                // A change of direction rebuilds the whole filter: current customer, cleared
                // fields, PERIOD type, ALL, the new direction and the document types for that
                // direction. The reload runs only after all of these are set.
                if (doResetFilter) {
                    myDocsFragment.filter.b = AccountUtils.getCurrentCustomerId();
                    myDocsFragment.filter.d = null;
                    myDocsFragment.filter.e = PeriodType.PERIOD.toString();
                    myDocsFragment.filter.f = null;
                    myDocsFragment.filter.g = null;
                    myDocsFragment.filter.h = "ALL";
                    myDocsFragment.filter.j = newFrom;
                    myDocsFragment.filter.c = DocumentUtils2.getDocTypesFor(newFrom);

                    myDocsFragment.filterController.refresh(true);
                }

                // Runs on every change that is not refused, including a re-check of the same
                // button. The action button is visible only when the customer has the advanced
                // right and the stored direction is MyDocsToBank.
                boolean validAccounts = TaggedHolder.getInstance().hasAdvancedRight(AccountUtils.getCurrentCustomerId());
                validAccounts = validAccounts && ((String)myDocsFragment.filter.j).equals("MyDocsToBank");
                boolean showRegistryTypeRadio = validAccounts;
                myDocsFragment.presenter.actionButton.setVisibility(
                    showRegistryTypeRadio ? View.VISIBLE
                                          : View.GONE
                );

                break;

            case 6: {
                OneTimeServiceFragment otsFragment = (OneTimeServiceFragment)fragment;
                // Unlike the filter branches, these tab branches switch and schedule a refresh
                // even when the same button is checked again.
                otsFragment.selectTab(i);
                otsFragment.currentPresenter.scheduleRefresh();
                break;
            }

            case 7: {
                ElbeTorFragment elbeTorFragment = (ElbeTorFragment)fragment;
                elbeTorFragment.selectController(i);
                elbeTorFragment.currentController.scheduleRefresh();
                break;
            }

            case 8: {
                ReferencesQueryFragment referencesQueryFragment = (ReferencesQueryFragment)fragment;
                referencesQueryFragment.showTab(i);
                referencesQueryFragment.currentPresenter.scheduleRefresh();
                break;
            }

            case 9: {
                SbpDocsFragment sbpDocsFragment = (SbpDocsFragment)fragment;
                String old = sbpDocsFragment.fastPayTypes.selectedItem;
                // btn_three gives SystemFastPayBack, btn_two gives SystemFastPay, and any other id
                // gives SystemFastPayQR.
                String _new = (i == ViewIds.btn_three) ? "SystemFastPayBack" :
                        ((i == ViewIds.btn_two) ? "SystemFastPay"
                                                : "SystemFastPayQR");
                if (!_new.equals(old)) {
                    sbpDocsFragment.fastPayTypes.reset();
                    sbpDocsFragment.fastPayTypes.selectedItem = _new;
                    sbpDocsFragment.filterController.refresh(true);

                    SbpDocsListPresenter p = sbpDocsFragment.docsPresenter;

                    // The create button state is recomputed from the presenter's filter after the
                    // reset. A null selection becomes an empty string, because a switch on a null
                    // String throws NullPointerException. For example, SystemFastPayBack falls to
                    // default, so the button is hidden and disabled.
                    if (p.createButton != null) {
                        String docType1 = p.filter.selectedItem;
                        if (docType1 == null) {
                            docType1 = "";
                        }
                        boolean hasRight;
                        // The button is shown only for payment and QR documents.
                        boolean visible = true;

                        switch (docType1) {
                            case "SystemFastPay":
                                hasRight =
                                        TaggedHolder.getInstance().hasSbpPaymentRight(
                                                AccountUtils.getCurrentCustomerId());

                                break;

                            case "SystemFastPayQR":
                                hasRight =
                                        TaggedHolder.getInstance().hasSbpQrRight(
                                                AccountUtils.getCurrentCustomerId());

                                break;

                            default:
                                hasRight = false;
                                visible = false;

                        }

                        p.createButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                        p.createButton.setEnabled(hasRight);
                    }

                }

                break;
            }

            case 10: {
                SbpOperationsFragment sbpOperationsFragment =
                        (SbpOperationsFragment)fragment;

                // btn_two gives 1, btn_three gives 0, and any other id gives 2. The value is
                // stored and reloaded only when it differs from the current quantity.
                int quantity = (i == ViewIds.btn_two) ? 1 :
                        (i == ViewIds.btn_three) ? 0 : 2;

                if (quantity != sbpOperationsFragment.operationsFilter.quantity) {
                    sbpOperationsFragment.operationsFilter.quantity = quantity;
                    sbpOperationsFragment.filterController.refresh(true);
                }

                break;
            }

            case 11: {
                SbpQrCodesFragment sbpQrCodesFragment = (SbpQrCodesFragment)fragment;
                // btn_two gives "01" and any other id gives "02". This is compared with
                // qrModel.listener, which is read as a String.
                String _new = (i == ViewIds.btn_two) ? "01" : "02";
                if (!_new.equals((String) sbpQrCodesFragment.qrModel.listener)) {
                    sbpQrCodesFragment.qrModel.resetState();
                    sbpQrCodesFragment.qrModel.listener = _new;
                    sbpQrCodesFragment.filterController.refresh(true);
                }

                break;
            }

            case 12: {
                SeizuresFragment seizuresFragment = (SeizuresFragment)fragment;
                // The first button selects accountseizure and any other id selects WarningCard.
                // createPresenter runs before the reload, so the refresh serves the presenter for
                // the new type.
                String type = (i == ViewIds.btn_one) ? "accountseizure" : "WarningCard";

                if (!type.equals(seizuresFragment.filter.firstName)) {
                    seizuresFragment.filter.firstName = type;
                    seizuresFragment.createPresenter();
                    seizuresFragment.filterController.refresh(true);
                }

                break;
            }

            case 13: {
                TemplatesFragment fragment_ = (TemplatesFragment)fragment;
                String type = (i == ViewIds.btn_two) ? "OutgoingInvoice"
                                                     : ((i == ViewIds.btn_three) ? "ActWorkComplete"
                                                                                   : "PaymentOrder");

                // Only the first element of documentTypes is overwritten, so the array needs at
                // least one element. btn_two gives OutgoingInvoice, btn_three gives
                // ActWorkComplete, and any other id gives PaymentOrder. The refresh is scheduled
                // on every change.
                fragment_.filter.documentTypes[0] = type;
                fragment_.presenter.types = fragment_.filter;
                fragment_.presenter.scheduleRefresh();

                break;
            }

            default: {
                OfficesFragment officesFragment = (OfficesFragment)fragment;
                // The page is chosen by comparing the label id with mapRadioLabelRes. For example,
                // btn_one gives radioButtonOnTheMap, and if that equals mapRadioLabelRes the pager
                // moves to page 0; otherwise it moves to page 1.
                int newTab = (i == ViewIds.btn_one) ? StringIds.radioButtonOnTheMap
                                                    : StringIds.radioButtonList;

                ViewPager viewPager = (ViewPager)officesFragment.binding.g;
                viewPager.setCurrentItem(
                   newTab == officesFragment.mapRadioLabelRes ? 0 : 1
                );

            }

        }

    }
}
