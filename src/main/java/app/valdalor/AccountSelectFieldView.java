/*
 * Form field view that shows a chosen account: its description or masked number, an optional
 * balance with currency, an ISO code, and a select or icon button. bindViews finds the child views
 * and then calls updateVisibility, which rereads the AccountFormField each time and sets texts,
 * visibility and click listeners. onMeasure uses those visibilities to size the balance column and
 * to reserve right padding in the edit text, so the description stops short of the balance,
 * currency and buttons. Clicks go to the listener's dictionary call, to a tooltip dialog, or to
 * toggling the error text.
 */
package app.valdalor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.u0_2;

import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.action.NumberFormatter;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;

import app.callbacks.FieldViewCallbacks;

import util.ValueParser;

public final class AccountSelectFieldView extends BaseFormField implements View.OnClickListener {

    public StyledTextInputLayout inputLayout;
    public StyledTextInputEditText editText;
    public TextView isoCodeText;
    public TextView balanceText;
    public TextView currencyText;
    public ImageButton warningButton;
    public ImageButton selectButton;
    public TextView hintText;
    public StyledAppCompatTextView errorText;

    public AccountSelectFieldView(Context context, AccountFormField field, FieldViewCallbacks listener) {
        super(context, field, listener);
    }

    @Override
    public final void bindViews() {
        editText = findViewById(ViewIds.account_description);

        balanceText = findViewById(ViewIds.account_rest);
        currencyText = findViewById(ViewIds.currency);
        isoCodeText = findViewById(ViewIds.isoCode);

        inputLayout = findViewById(ViewIds.inputLayout);

        warningButton = findViewById(ViewIds.warningBtn);

        selectButton = findViewById(ViewIds.selectButton);

        hintText = findViewById(ViewIds.fieldHint);
        errorText = findViewById(ViewIds.fieldError);

        // Called last, because updateVisibility dereferences the view fields set above.
        updateVisibility();
    }

    @Override
    public final void updateVisibility() {
        super.updateVisibility();

        inputLayout.setHint(formField.label);

        AccountFormField field = (AccountFormField) formField;

        // As in InputField: the account is set with the label already above it, not drawn over it.
        boolean animateLabel = inputLayout.isHintAnimationEnabled();
        inputLayout.setHintAnimationEnabled(false);
        // A non-empty description wins, and the account number is shown only when it is empty,
        // passed through maskAccountNumber.
        if (!TextUtils.isEmpty(field.accountDescription)) {
            editText.setText(field.accountDescription);
        } else {
            editText.setText(AccountUtils.maskAccountNumber(field.value));
        }
        // Restores the layout's own animation setting, so later label changes animate as before.
        inputLayout.setHintAnimationEnabled(animateLabel);

        String accountRest = field.accountRest;
        if (!TextUtils.isEmpty(accountRest)) {
            balanceText.setVisibility(View.VISIBLE);
            // A balance that parses as a decimal is reformatted by formatAmount, and one that does
            // not parse is shown as the raw string.
            Double value = ValueParser.parseDecimal(accountRest, null);
            if (value != null) {
                accountRest = NumberFormatter.formatAmount(value, null, -1, -1);
            }
            balanceText.setText(accountRest);

            // The currency is shown only alongside a balance, so without a balance both views are
            // hidden whatever currencyCode holds.
            if (!TextUtils.isEmpty(field.currencyCode)) {
                currencyText.setText(AmountFormatter.format(field.currencyCode));
                currencyText.setVisibility(View.VISIBLE);
            } else {
                currencyText.setVisibility(View.GONE);
            }
        } else {
            balanceText.setVisibility(View.GONE);
            currencyText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(field.isoCode)) {
            isoCodeText.setText(field.isoCode);
            isoCodeText.setVisibility(View.VISIBLE);
        } else {
            isoCodeText.setVisibility(View.GONE);
        }

        // With no icon name, the button acts as a picker shown only for editable fields. With one,
        // the drawable is looked up by name, and getIdentifier returns 0 when none matches, in
        // which case the button is left as it was.
        if (field.iconName == null) {
            selectButton.setVisibility(field.editable ? View.VISIBLE : View.GONE);
            selectButton.setOnClickListener(field.editable ? this : null);
        } else {
            final Context context = getContext();
            final int id = context.getResources().getIdentifier(field.iconName, "drawable", context.getPackageName());
            if (id > 0) {
                // The icon button takes no clicks, so picking is reached through the description's
                // own listener.
                selectButton.setClickable(false);
                selectButton.setImageDrawable(ThemeUtils.getIconDrawable(context, id));
                selectButton.setVisibility(View.VISIBLE);
            }
        }

        if (warningButton != null) {
            if (TextUtils.isEmpty(formField.tooltipText)) {
                warningButton.setVisibility(View.GONE);
            } else {
                warningButton.setVisibility(View.VISIBLE);
                warningButton.setOnClickListener(this);
            }
        }

        // formField and field are the same object, so the check and the text read the same hint.
        if (!TextUtils.isEmpty(formField.hint)) {
            hintText.setText(field.hint);
            hintText.setVisibility(VISIBLE);
        } else {
            hintText.setVisibility(View.GONE);
        }

        if (field.hideBackground) {
            editText.setBackground(null);
        }

        // A tap on the description opens the picker only for editable fields, and onClick matches
        // it by the account_description id.
        editText.setOnClickListener(formField.editable ? this : null);

        // The error text is always clickable, and onClick toggles its single-line mode.
        errorText.setOnClickListener(this);
        updateErrorText();

        u0_2.g(this);
    }

    @Override
    public StyledTextInputEditText getEditText() {
        return editText;
    }

    @Override
    public StyledTextInputLayout getInputLayout() {
        return inputLayout;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are set before super.onMeasure, so the new balance width and padding take part in
        // this measure pass.
        final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setupSizes(viewWidth);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void setupSizes(int viewWidth) {
        // Uses the first child's horizontal padding, so the inflated layout must have at least one
        // child.
        final int paddingWidth = getChildAt(0).getPaddingLeft() + getChildAt(0).getPaddingRight();

        int balanceWidth = 0;
        // The balance counts only when it has text, as that text's width plus its own padding.
        if (!TextUtils.isEmpty(balanceText.getText())) {
            int textWidth = u0_2.e(balanceText);
            balanceWidth = textWidth + balanceText.getPaddingLeft() + balanceText.getPaddingRight();
        }

        int currencyWidth = 0;
        // The currency reserves its minimum width plus padding, not its measured text width.
        if (currencyText.getVisibility() == VISIBLE) {
            currencyWidth = currencyText.getMinWidth() + currencyText.getPaddingLeft() + currencyText.getPaddingRight();
        }

        int selectButtonWidth = 0;
        if (selectButton.getVisibility() == VISIBLE) {
            selectButtonWidth = selectButton.getMinimumWidth();
        }

        int warnBtnWidth = 0;
        if (warningButton.getVisibility() == VISIBLE) {
            warnBtnWidth = warningButton.getMinimumWidth();
        }

        // Example: view 1000, padding 40, select button 100 and no warning button give 860.
        final int descriptionMaxWidth = viewWidth - paddingWidth - selectButtonWidth - warnBtnWidth;
        // Continuing: 60% of 860 is 516, and minus a currency width of 80 that leaves 436 for the
        // balance.
        int availableTextViewWidth = Math.round(descriptionMaxWidth * 0.6f) - currencyWidth;

        // The balance keeps its natural width but is capped, so a 300 balance stays 300 and a 600
        // one is cut to 436.
        int textViewWidth = Math.min(availableTextViewWidth, balanceWidth);

        balanceText.setWidth(textViewWidth);
        // The right padding equals the space taken by balance, currency and buttons, so the
        // description text ends before them.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(),
                textViewWidth + currencyWidth + selectButtonWidth + warnBtnWidth, editText.getPaddingBottom());
    }

    @Override
    public int getLayoutID() {
        return LayoutIds.field_select_account;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // The select button and the description both clear focus and the keyboard, then ask the
        // listener for the dictionary.
        if (id == ViewIds.selectButton || id == ViewIds.account_description) {
            Keyboard.clearFocusAndHideKeyboard((Activity) getContext());
            listener.onCallDictionary(this);
        } else if (id == ViewIds.warningBtn) {
            Keyboard.clearFocusAndHideKeyboard((androidx.appcompat.app.AppCompatActivity) view.getContext());
            DialogHelper.showTooltipDialog((androidx.appcompat.app.AppCompatActivity) view.getContext(), formField.label, formField.tooltipText);
        } else if (id == ViewIds.fieldError) {
            // A tap on the error text calls the base class's toggleSingleLine.
            toggleSingleLine();
        }
    }

    @Override
    public StyledAppCompatTextView getErrorTextView() {
        return errorText;
    }
}
