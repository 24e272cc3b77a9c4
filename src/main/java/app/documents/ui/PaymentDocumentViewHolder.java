/*
 * Builds the payment document card. The constructor inflates the payment layout, looks up each
 * required child in a fixed order, and collects the results into a ConstraintScreenBinding. If a
 * child is missing, it throws a NullPointerException naming the first one. The binding is the only
 * state, and it is final and complete once construction returns. The two ActionCardView methods
 * read the actions container and the main action button from it, so they work at any time after
 * construction. No document data is written here; callers reach the views through the public
 * binding field.
 */
package app.documents.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;

import app.binding.ConstraintScreenBinding;
import app.dialogs.ViewUtils;
import app.cards.ActionCardView;
import widget.ButtonHolder;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

public final class PaymentDocumentViewHolder implements ActionCardView {
    /**
     * Holds the root ConstraintLayout and the resolved children. It is assigned once, and only on
     * the success path.
     */
    public final ConstraintScreenBinding binding;

    /**
     * The parent supplies the context and the layout parameters for inflation. With attachToRoot
     * false, the parent gets no new child and keeps the children it has.
     */
    public PaymentDocumentViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.payment_document_view, parent, false);
        // id always holds the ID of the lookup in progress. When a lookup yields null, every
        // enclosing if is skipped and control reaches the throw at the end with id naming that
        // view. Example: if the layout lacks okatoCode, every earlier lookup succeeds, id has just
        // been set to ViewIds.okatoCode, and the message ends with that resource name.
        int id = ViewIds.actions_container;
        // A lookup that finds nothing yields null, and casting null does not throw in Java, so the
        // null check below handles absence. A view of another class throws ClassCastException here
        // instead of the missing-view exception.
        LinearLayout actionsContainer = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.actions_container);
        if (actionsContainer != null) {
            id = ViewIds.amount;
            StyledAppCompatTextView amount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.amount);
            if (amount != null) {
                id = ViewIds.cbcCode;
                StyledAppCompatTextView cbcCode = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.cbcCode);
                if (cbcCode != null) {
                    // Text views are cast to StyledAppCompatTextView, so the layout must declare
                    // that class or a subclass for each of them.
                    id = ViewIds.customsOfficeCode;
                    StyledAppCompatTextView customsOfficeCode = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.customsOfficeCode);
                    if (customsOfficeCode != null) {
                        // The customs office code has both a text view and a separate LinearLayout
                        // container. Both are required, and the text view is checked first.
                        id = ViewIds.customs_office_code_layout;
                        // Containers such as this one are cast to LinearLayout, so switching one
                        // to another ViewGroup type in the layout breaks construction with
                        // ClassCastException.
                        LinearLayout customsOfficeCodeLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.customs_office_code_layout);
                        if (customsOfficeCodeLayout != null) {
                            id = ViewIds.date_and_number;
                            StyledAppCompatTextView dateAndNumber = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.date_and_number);
                            if (dateAndNumber != null) {
                                // Required like every other lookup: removing this view from the
                                // layout makes construction throw with this ID.
                                id = ViewIds.details_fields_list;
                                LinearLayout detailsFieldsList = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.details_fields_list);
                                if (detailsFieldsList != null) {
                                    id = ViewIds.divider;
                                    StyledView divider = (StyledView) ViewUtils.findChildViewById(view, ViewIds.divider);
                                    if (divider != null) {
                                        // The document date and number parameters are two separate
                                        // required text views, checked date first.
                                        id = ViewIds.docDateParam;
                                        StyledAppCompatTextView docDateParam = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.docDateParam);
                                        if (docDateParam != null) {
                                            id = ViewIds.docNumParam;
                                            StyledAppCompatTextView docNumParam = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.docNumParam);
                                            if (docNumParam != null) {
                                                id = ViewIds.ground;
                                                StyledAppCompatTextView ground = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.ground);
                                                if (ground != null) {
                                                    // The main action button is found as a plain View
                                                    // and cast only when it is wrapped below.
                                                    id = ViewIds.mainActionBtn;
                                                    View mainActionBtn = ViewUtils.findChildViewById(view, ViewIds.mainActionBtn);
                                                    if (mainActionBtn != null) {
                                                        // Wraps the button in a ButtonHolder with the
                                                        // constant 24. A view that is not a
                                                        // StyledGradientButton throws ClassCastException
                                                        // here rather than the missing-view exception.
                                                        ButtonHolder ba = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                                                        id = ViewIds.okatoCode;
                                                        StyledAppCompatTextView okatoCode = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.okatoCode);
                                                        if (okatoCode != null) {
                                                            id = ViewIds.payGrndParam;
                                                            StyledAppCompatTextView payGrndParam = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.payGrndParam);
                                                            if (payGrndParam != null) {
                                                                // The pay-type value and its label are separate
                                                                // required text views, looked up value first.
                                                                id = ViewIds.payTypeParam;
                                                                StyledAppCompatTextView payTypeParam = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.payTypeParam);
                                                                if (payTypeParam != null) {
                                                                    id = ViewIds.payTypeParamLabel;
                                                                    StyledAppCompatTextView payTypeParamLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.payTypeParamLabel);
                                                                    if (payTypeParamLabel != null) {
                                                                        id = ViewIds.payerAccount;
                                                                        StyledAppCompatTextView payerAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.payerAccount);
                                                                        if (payerAccount != null) {
                                                                            id = ViewIds.payment_details;
                                                                            LinearLayout paymentDetails = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.payment_details);
                                                                            if (paymentDetails != null) {
                                                                                // The receiver views are checked from account
                                                                                // through name. If several are absent, only
                                                                                // receiverAccount, the first, is reported, because
                                                                                // the chain stops at the first null.
                                                                                id = ViewIds.receiverAccount;
                                                                                StyledAppCompatTextView receiverAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverAccount);
                                                                                if (receiverAccount != null) {
                                                                                    id = ViewIds.receiverBIC;
                                                                                    StyledAppCompatTextView receiverBIC = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverBIC);
                                                                                    if (receiverBIC != null) {
                                                                                        id = ViewIds.receiverBankName;
                                                                                        StyledAppCompatTextView receiverBankName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverBankName);
                                                                                        if (receiverBankName != null) {
                                                                                            id = ViewIds.receiverCorrAccount;
                                                                                            StyledAppCompatTextView receiverCorrAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverCorrAccount);
                                                                                            if (receiverCorrAccount != null) {
                                                                                                id = ViewIds.receiverINN;
                                                                                                StyledAppCompatTextView receiverINN = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverINN);
                                                                                                if (receiverINN != null) {
                                                                                                    id = ViewIds.receiverName;
                                                                                                    StyledAppCompatTextView receiverName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.receiverName);
                                                                                                    if (receiverName != null) {
                                                                                                        id = ViewIds.stat1256;
                                                                                                        StyledAppCompatTextView stat1256 = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.stat1256);
                                                                                                        if (stat1256 != null) {
                                                                                                            // status is looked up between stat1256 and the tax
                                                                                                            // period views, so a missing status is reported only
                                                                                                            // when every earlier view exists.
                                                                                                            id = ViewIds.status;
                                                                                                            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.status);
                                                                                                            if (status != null) {
                                                                                                                // From here the tax period views come as a text view
                                                                                                                // followed by its LinearLayout, for date, half-year,
                                                                                                                // month, quarter and year, with tax_period_layout
                                                                                                                // between the half-year and month pairs. Example: a
                                                                                                                // layout that drops both quarter views fails on
                                                                                                                // taxPeriodQuarter, the first of that pair to be
                                                                                                                // looked up.
                                                                                                                id = ViewIds.taxPeriod;
                                                                                                                StyledAppCompatTextView taxPeriod = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriod);
                                                                                                                if (taxPeriod != null) {
                                                                                                                    id = ViewIds.taxPeriodDate;
                                                                                                                    StyledAppCompatTextView taxPeriodDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriodDate);
                                                                                                                    if (taxPeriodDate != null) {
                                                                                                                        id = ViewIds.tax_period_date_layout;
                                                                                                                        LinearLayout taxPeriodDateLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_date_layout);
                                                                                                                        if (taxPeriodDateLayout != null) {
                                                                                                                            id = ViewIds.taxPeriodHalfYear;
                                                                                                                            StyledAppCompatTextView taxPeriodHalfYear = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriodHalfYear);
                                                                                                                            if (taxPeriodHalfYear != null) {
                                                                                                                                id = ViewIds.tax_period_half_year_layout;
                                                                                                                                LinearLayout taxPeriodHalfYearLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_half_year_layout);
                                                                                                                                if (taxPeriodHalfYearLayout != null) {
                                                                                                                                    id = ViewIds.tax_period_layout;
                                                                                                                                    LinearLayout taxPeriodLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_layout);
                                                                                                                                    if (taxPeriodLayout != null) {
                                                                                                                                        id = ViewIds.taxPeriodMonth;
                                                                                                                                        StyledAppCompatTextView taxPeriodMonth = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriodMonth);
                                                                                                                                        if (taxPeriodMonth != null) {
                                                                                                                                            id = ViewIds.tax_period_month_layout;
                                                                                                                                            LinearLayout taxPeriodMonthLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_month_layout);
                                                                                                                                            if (taxPeriodMonthLayout != null) {
                                                                                                                                                id = ViewIds.taxPeriodQuarter;
                                                                                                                                                StyledAppCompatTextView taxPeriodQuarter = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriodQuarter);
                                                                                                                                                if (taxPeriodQuarter != null) {
                                                                                                                                                    id = ViewIds.tax_period_quarter_layout;
                                                                                                                                                    LinearLayout taxPeriodQuarterLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_quarter_layout);
                                                                                                                                                    if (taxPeriodQuarterLayout != null) {
                                                                                                                                                        id = ViewIds.taxPeriodYear;
                                                                                                                                                        StyledAppCompatTextView taxPeriodYear = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, ViewIds.taxPeriodYear);
                                                                                                                                                        if (taxPeriodYear != null) {
                                                                                                                                                            id = ViewIds.tax_period_year_layout;
                                                                                                                                                            LinearLayout taxPeriodYearLayout = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_period_year_layout);
                                                                                                                                                            if (taxPeriodYearLayout != null) {
                                                                                                                                                                // tax_requisites and tax_requisites_fields_list are
                                                                                                                                                                // the last lookups, so their absence is reported
                                                                                                                                                                // only when every other view is present.
                                                                                                                                                                id = ViewIds.tax_requisites;
                                                                                                                                                                LinearLayout taxRequisites = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_requisites);
                                                                                                                                                                if (taxRequisites != null) {
                                                                                                                                                                    id = ViewIds.tax_requisites_fields_list;
                                                                                                                                                                    LinearLayout taxRequisitesFieldsList = (LinearLayout) ViewUtils.findChildViewById(view, ViewIds.tax_requisites_fields_list);
                                                                                                                                                                    if (taxRequisitesFieldsList != null) {
                                                                                                                                                                        // Reached only when every lookup succeeded. The root
                                                                                                                                                                        // must be a ConstraintLayout or this cast throws
                                                                                                                                                                        // ClassCastException. Many arguments share the
                                                                                                                                                                        // StyledAppCompatTextView type, so the compiler
                                                                                                                                                                        // cannot catch two of them being swapped; the order
                                                                                                                                                                        // must match the binding constructor's parameters.
                                                                                                                                                                        binding = new ConstraintScreenBinding(
                                                                                                                                                                            (ConstraintLayout) view,
                                                                                                                                                                            actionsContainer,
                                                                                                                                                                            amount,
                                                                                                                                                                            cbcCode,
                                                                                                                                                                            customsOfficeCode,
                                                                                                                                                                            customsOfficeCodeLayout,
                                                                                                                                                                            dateAndNumber,
                                                                                                                                                                            docDateParam,
                                                                                                                                                                            docNumParam,
                                                                                                                                                                            ground,
                                                                                                                                                                            ba,
                                                                                                                                                                            okatoCode,
                                                                                                                                                                            payGrndParam,
                                                                                                                                                                            payTypeParam,
                                                                                                                                                                            payTypeParamLabel,
                                                                                                                                                                            payerAccount,
                                                                                                                                                                            receiverAccount,
                                                                                                                                                                            receiverBIC,
                                                                                                                                                                            receiverBankName,
                                                                                                                                                                            receiverCorrAccount,
                                                                                                                                                                            receiverINN,
                                                                                                                                                                            receiverName,
                                                                                                                                                                            stat1256,
                                                                                                                                                                            status,
                                                                                                                                                                            taxPeriod,
                                                                                                                                                                            taxPeriodDate,
                                                                                                                                                                            taxPeriodDateLayout,
                                                                                                                                                                            taxPeriodHalfYear,
                                                                                                                                                                            taxPeriodHalfYearLayout,
                                                                                                                                                                            taxPeriodLayout,
                                                                                                                                                                            taxPeriodMonth,
                                                                                                                                                                            taxPeriodMonthLayout,
                                                                                                                                                                            taxPeriodQuarter,
                                                                                                                                                                            taxPeriodQuarterLayout,
                                                                                                                                                                            taxPeriodYear,
                                                                                                                                                                            taxPeriodYearLayout,
                                                                                                                                                                            taxRequisites
                                                                                                                                                                        );
                                                                                                                                                                        // This return is the only way to skip the throw
                                                                                                                                                                        // below.
                                                                                                                                                                        return;
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package-qualified name, such as one ending in id/okatoCode,
        // so the message identifies the exact layout element.
        String name = view.getResources().getResourceName(id);
        // Thrown explicitly as a NullPointerException, so code catching that type also catches a
        // missing layout view.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    /**
     * Satisfies ActionCardView with binding.container. This is always available after
     * construction, because the binding is final.
     */
    @Override
    public final LinearLayout getActionsContainer() {
        return binding.container;
    }

    /**
     * Reads the button field of binding.contentView and returns it as a Button.
     */
    @Override
    public final Button getActionButton() {
        return (StyledGradientButton) binding.contentView.button; // StyledGradientButton extends Button
    }
}
