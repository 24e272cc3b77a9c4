package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * The views of the statement document sheet, looked up once when it is created. The two
 * document actions come first (act of acceptance, bill), then the template, receipt and
 * repeat-payment actions.
 */
public final class StatementDocBinding implements ViewBinding {
    public final NestedScrollView root;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView bankBic;
    public final StyledAppCompatTextView bankCorrAccount;
    public final StyledAppCompatTextView bankName;
    public final StyledAppCompatTextView contractor;
    public final StyledAppCompatTextView executedAt;
    public final StyledAppCompatTextView docNumber;
    public final StyledAppCompatTextView ground;
    public final StyledAppCompatTextView innContractor;
    public final StyledAppCompatTextView actionOne;
    public final StyledAppCompatTextView actionTwo;
    public final StyledAppCompatTextView createTemplate;
    public final StyledAppCompatTextView sendReceipt;
    public final StyledAppCompatTextView repeatPayment;
    public final StyledAppCompatTextView labelBankBic;
    public final StyledAppCompatTextView labelBankCorrAccount;
    public final StyledAppCompatTextView labelNatEquivalent;
    public final StyledAppCompatTextView labelPayerAccount;
    public final StyledAppCompatTextView natEquivalent;
    public final StyledAppCompatTextView payerAccount;
    public final StyledAppCompatTextView targetBank;

    public StatementDocBinding(NestedScrollView root, StyledAppCompatTextView amount, StyledAppCompatTextView bankBic, StyledAppCompatTextView bankCorrAccount, StyledAppCompatTextView bankName, StyledAppCompatTextView contractor, StyledAppCompatTextView executedAt, StyledAppCompatTextView docNumber, StyledAppCompatTextView ground, StyledAppCompatTextView innContractor, StyledAppCompatTextView actionOne, StyledAppCompatTextView actionTwo, StyledAppCompatTextView createTemplate, StyledAppCompatTextView sendReceipt, StyledAppCompatTextView repeatPayment, StyledAppCompatTextView labelBankBic, StyledAppCompatTextView labelBankCorrAccount, StyledAppCompatTextView labelNatEquivalent, StyledAppCompatTextView labelPayerAccount, StyledAppCompatTextView natEquivalent, StyledAppCompatTextView payerAccount, StyledAppCompatTextView targetBank) {
        this.root = root;
        this.amount = amount;
        this.bankBic = bankBic;
        this.bankCorrAccount = bankCorrAccount;
        this.bankName = bankName;
        this.contractor = contractor;
        this.executedAt = executedAt;
        this.docNumber = docNumber;
        this.ground = ground;
        this.innContractor = innContractor;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.createTemplate = createTemplate;
        this.sendReceipt = sendReceipt;
        this.repeatPayment = repeatPayment;
        this.labelBankBic = labelBankBic;
        this.labelBankCorrAccount = labelBankCorrAccount;
        this.labelNatEquivalent = labelNatEquivalent;
        this.labelPayerAccount = labelPayerAccount;
        this.natEquivalent = natEquivalent;
        this.payerAccount = payerAccount;
        this.targetBank = targetBank;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
