package app.binding;

import android.view.View;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

/**
 * The views of the SBP operation details sheet, looked up once when it is created.
 */
public final class SbpOperationDetailsBinding implements ViewBinding {
    public final NestedScrollView root;
    public final StyledAppCompatTextView amount;
    public final StyledAppCompatTextView bankAddress;
    public final StyledAppCompatTextView bankName;
    public final StyledAppCompatTextView bankPhone;
    public final StyledAppCompatTextView date;
    public final StyledAppCompatTextView ground;
    public final StyledImageView iconInfo;
    public final StyledAppCompatTextView itemActionOne;
    public final StyledAppCompatTextView itemActionTwo;
    public final StyledAppCompatTextView labelOperationAmountCurrency;
    public final StyledAppCompatTextView labelOperationDate;
    public final StyledAppCompatTextView labelOperationId;
    public final StyledAppCompatTextView labelOperationTime;
    public final StyledAppCompatTextView labelParentOperationGround;
    public final StyledAppCompatTextView labelParentOperationId;
    public final StyledAppCompatTextView labelParentOperationInfo;
    public final StyledAppCompatTextView labelParentOperationType;
    public final StyledAppCompatTextView labelParentQrId;
    public final StyledAppCompatTextView labelParentQrName;
    public final StyledAppCompatTextView labelPayerFullName;
    public final StyledAppCompatTextView labelPayerPhoneNumber;
    public final StyledAppCompatTextView labelPayerReceiverBank;
    public final StyledAppCompatTextView labelQrId;
    public final StyledAppCompatTextView labelQrName;
    public final StyledAppCompatTextView labelReceiverInn;
    public final StyledAppCompatTextView labelSenderBank;
    public final StyledAppCompatTextView labelTargetAccount;
    public final StyledAppCompatTextView labelTsp;
    public final StyledAppCompatTextView labelTspAddress;
    public final StyledAppCompatTextView labelTspName;
    public final StyledAppCompatTextView labelTspSbpId;
    public final StyledAppCompatTextView operationAmountCurrency;
    public final StyledAppCompatTextView operationDate;
    public final StyledAppCompatTextView operationId;
    public final StyledAppCompatTextView operationTime;
    public final StyledAppCompatTextView operationType;
    public final StyledAppCompatTextView parentOperationGround;
    public final StyledAppCompatTextView parentOperationId;
    public final StyledAppCompatTextView parentOperationType;
    public final StyledAppCompatTextView parentQrId;
    public final StyledAppCompatTextView parentQrName;
    public final StyledAppCompatTextView payerFullName;
    public final StyledAppCompatTextView payerPhoneNumber;
    public final StyledAppCompatTextView payerReceiverBank;
    public final StyledAppCompatTextView payerReceiverBankBic;
    public final StyledAppCompatTextView phoneNumber;
    public final StyledAppCompatTextView qrId;
    public final StyledAppCompatTextView qrName;
    public final StyledAppCompatTextView receiverInn;
    public final StyledAppCompatTextView senderBank;
    public final StyledAppCompatTextView targetAccount;
    public final StyledAppCompatTextView tsp;
    public final StyledAppCompatTextView tspAddress;
    public final StyledAppCompatTextView tspName;
    public final StyledAppCompatTextView tspPam;
    public final StyledAppCompatTextView tspSbpId;

    public SbpOperationDetailsBinding(NestedScrollView root, StyledAppCompatTextView amount, StyledAppCompatTextView bankAddress, StyledAppCompatTextView bankName, StyledAppCompatTextView bankPhone, StyledAppCompatTextView date, StyledAppCompatTextView ground, StyledImageView iconInfo, StyledAppCompatTextView itemActionOne, StyledAppCompatTextView itemActionTwo, StyledAppCompatTextView labelOperationAmountCurrency, StyledAppCompatTextView labelOperationDate, StyledAppCompatTextView labelOperationId, StyledAppCompatTextView labelOperationTime, StyledAppCompatTextView labelParentOperationGround, StyledAppCompatTextView labelParentOperationId, StyledAppCompatTextView labelParentOperationInfo, StyledAppCompatTextView labelParentOperationType, StyledAppCompatTextView labelParentQrId, StyledAppCompatTextView labelParentQrName, StyledAppCompatTextView labelPayerFullName, StyledAppCompatTextView labelPayerPhoneNumber, StyledAppCompatTextView labelPayerReceiverBank, StyledAppCompatTextView labelQrId, StyledAppCompatTextView labelQrName, StyledAppCompatTextView labelReceiverInn, StyledAppCompatTextView labelSenderBank, StyledAppCompatTextView labelTargetAccount, StyledAppCompatTextView labelTsp, StyledAppCompatTextView labelTspAddress, StyledAppCompatTextView labelTspName, StyledAppCompatTextView labelTspSbpId, StyledAppCompatTextView operationAmountCurrency, StyledAppCompatTextView operationDate, StyledAppCompatTextView operationId, StyledAppCompatTextView operationTime, StyledAppCompatTextView operationType, StyledAppCompatTextView parentOperationGround, StyledAppCompatTextView parentOperationId, StyledAppCompatTextView parentOperationType, StyledAppCompatTextView parentQrId, StyledAppCompatTextView parentQrName, StyledAppCompatTextView payerFullName, StyledAppCompatTextView payerPhoneNumber, StyledAppCompatTextView payerReceiverBank, StyledAppCompatTextView payerReceiverBankBic, StyledAppCompatTextView phoneNumber, StyledAppCompatTextView qrId, StyledAppCompatTextView qrName, StyledAppCompatTextView receiverInn, StyledAppCompatTextView senderBank, StyledAppCompatTextView targetAccount, StyledAppCompatTextView tsp, StyledAppCompatTextView tspAddress, StyledAppCompatTextView tspName, StyledAppCompatTextView tspPam, StyledAppCompatTextView tspSbpId) {
        this.root = root;
        this.amount = amount;
        this.bankAddress = bankAddress;
        this.bankName = bankName;
        this.bankPhone = bankPhone;
        this.date = date;
        this.ground = ground;
        this.iconInfo = iconInfo;
        this.itemActionOne = itemActionOne;
        this.itemActionTwo = itemActionTwo;
        this.labelOperationAmountCurrency = labelOperationAmountCurrency;
        this.labelOperationDate = labelOperationDate;
        this.labelOperationId = labelOperationId;
        this.labelOperationTime = labelOperationTime;
        this.labelParentOperationGround = labelParentOperationGround;
        this.labelParentOperationId = labelParentOperationId;
        this.labelParentOperationInfo = labelParentOperationInfo;
        this.labelParentOperationType = labelParentOperationType;
        this.labelParentQrId = labelParentQrId;
        this.labelParentQrName = labelParentQrName;
        this.labelPayerFullName = labelPayerFullName;
        this.labelPayerPhoneNumber = labelPayerPhoneNumber;
        this.labelPayerReceiverBank = labelPayerReceiverBank;
        this.labelQrId = labelQrId;
        this.labelQrName = labelQrName;
        this.labelReceiverInn = labelReceiverInn;
        this.labelSenderBank = labelSenderBank;
        this.labelTargetAccount = labelTargetAccount;
        this.labelTsp = labelTsp;
        this.labelTspAddress = labelTspAddress;
        this.labelTspName = labelTspName;
        this.labelTspSbpId = labelTspSbpId;
        this.operationAmountCurrency = operationAmountCurrency;
        this.operationDate = operationDate;
        this.operationId = operationId;
        this.operationTime = operationTime;
        this.operationType = operationType;
        this.parentOperationGround = parentOperationGround;
        this.parentOperationId = parentOperationId;
        this.parentOperationType = parentOperationType;
        this.parentQrId = parentQrId;
        this.parentQrName = parentQrName;
        this.payerFullName = payerFullName;
        this.payerPhoneNumber = payerPhoneNumber;
        this.payerReceiverBank = payerReceiverBank;
        this.payerReceiverBankBic = payerReceiverBankBic;
        this.phoneNumber = phoneNumber;
        this.qrId = qrId;
        this.qrName = qrName;
        this.receiverInn = receiverInn;
        this.senderBank = senderBank;
        this.targetAccount = targetAccount;
        this.tsp = tsp;
        this.tspAddress = tspAddress;
        this.tspName = tspName;
        this.tspPam = tspPam;
        this.tspSbpId = tspSbpId;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
