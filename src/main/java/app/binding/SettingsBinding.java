/*
 * Holds direct references to the views of one layout: a ConstraintLayout root, two LinearLayout
 * containers, twenty-nine text views and one ButtonHolder. The constructor stores each argument in
 * the field of the same name and getRoot returns the root; nothing else here reads or changes the
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

/**
 * All fields are final and public, so callers read views straight from the binding and cannot
 * re-point them after construction.
 */
public final class SettingsBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * headerContainer and detailsContainer are the only LinearLayout fields; each comes before its
     * own run of text views, in both field and parameter order.
     */
    public final LinearLayout headerContainer;
    public final StyledAppCompatTextView titleText;
    public final StyledAppCompatTextView subtitleText;
    public final StyledAppCompatTextView amountText;
    public final StyledAppCompatTextView dateText;
    public final LinearLayout detailsContainer;
    public final StyledAppCompatTextView statusText;
    public final StyledAppCompatTextView typeText;
    public final StyledAppCompatTextView accountText;
    public final StyledAppCompatTextView balanceText;
    public final StyledAppCompatTextView currencyText;
    public final StyledAppCompatTextView referenceText;
    public final StyledAppCompatTextView payerText;
    public final StyledAppCompatTextView payeeText;
    public final StyledAppCompatTextView noteText;
    public final StyledAppCompatTextView timeText;
    public final StyledAppCompatTextView feeText;
    public final StyledAppCompatTextView totalText;
    public final StyledAppCompatTextView rateText;
    public final StyledAppCompatTextView countText;
    public final StyledAppCompatTextView limitText;
    public final StyledAppCompatTextView periodText;
    /**
     * The nine numbered action text views run from first to ninth, but actionButton sits between
     * the fifth and sixth in both declaration and parameter order.
     */
    public final StyledAppCompatTextView firstActionText;
    public final StyledAppCompatTextView secondActionText;
    public final StyledAppCompatTextView thirdActionText;
    public final StyledAppCompatTextView fourthActionText;
    public final StyledAppCompatTextView fifthActionText;
    /**
     * The single ButtonHolder; its type differs from its neighbours, so misplacing it in a
     * constructor call fails to compile, unlike swapping two text views.
     */
    public final ButtonHolder actionButton;
    public final StyledAppCompatTextView sixthActionText;
    public final StyledAppCompatTextView seventhActionText;
    public final StyledAppCompatTextView eighthActionText;
    public final StyledAppCompatTextView ninthActionText;

    // <editor-fold desc="Fold all" defaultstate="collapsed">
    public SettingsBinding(ConstraintLayout root, LinearLayout headerContainer, StyledAppCompatTextView titleText, StyledAppCompatTextView subtitleText, StyledAppCompatTextView amountText, StyledAppCompatTextView dateText, LinearLayout detailsContainer, StyledAppCompatTextView statusText, StyledAppCompatTextView typeText, StyledAppCompatTextView accountText, StyledAppCompatTextView balanceText, StyledAppCompatTextView currencyText, StyledAppCompatTextView referenceText, StyledAppCompatTextView payerText, StyledAppCompatTextView payeeText, StyledAppCompatTextView noteText, StyledAppCompatTextView timeText, StyledAppCompatTextView feeText, StyledAppCompatTextView totalText, StyledAppCompatTextView rateText, StyledAppCompatTextView countText, StyledAppCompatTextView limitText, StyledAppCompatTextView periodText, StyledAppCompatTextView firstActionText, StyledAppCompatTextView secondActionText, StyledAppCompatTextView thirdActionText, StyledAppCompatTextView fourthActionText, StyledAppCompatTextView fifthActionText, ButtonHolder actionButton, StyledAppCompatTextView sixthActionText, StyledAppCompatTextView seventhActionText, StyledAppCompatTextView eighthActionText, StyledAppCompatTextView ninthActionText) {
        // Twenty-nine parameters share the StyledAppCompatTextView type, so passing two of them in
        // swapped positions compiles and silently binds the wrong views. Arguments are not checked
        // for null.
        this.root = root;
        this.headerContainer = headerContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.dateText = dateText;
        this.detailsContainer = detailsContainer;
        this.statusText = statusText;
        this.typeText = typeText;
        this.accountText = accountText;
        this.balanceText = balanceText;
        this.currencyText = currencyText;
        this.referenceText = referenceText;
        this.payerText = payerText;
        this.payeeText = payeeText;
        this.noteText = noteText;
        this.timeText = timeText;
        this.feeText = feeText;
        this.totalText = totalText;
        this.rateText = rateText;
        this.countText = countText;
        this.limitText = limitText;
        this.periodText = periodText;
        this.firstActionText = firstActionText;
        this.secondActionText = secondActionText;
        this.thirdActionText = thirdActionText;
        this.fourthActionText = fourthActionText;
        this.fifthActionText = fifthActionText;
        this.actionButton = actionButton;
        this.sixthActionText = sixthActionText;
        this.seventhActionText = seventhActionText;
        this.eighthActionText = eighthActionText;
        this.ninthActionText = ninthActionText;
    }
    // </editor-fold>

    @Override
    public final View getRoot() {
        // Returns root as a plain View; callers needing ConstraintLayout methods can use the
        // public root field.
        return this.root;
    }
}
