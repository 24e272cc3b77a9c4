/*
 * Supplies the petition object for an InvestmentDocumentHandler that is always constructed with 1,
 * choosing the petition class by its own mode2.
 */
package app.xml;

import com.valritix.mbcphone.structures.IssueDepositPetition;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;
import com.valritix.mbcphone.structures.IssueNsoPetition;

/**
 * Фабрика для получения объекта заявки на инвестиции.
 */
public final class InvestmentPetitionFactory extends InvestmentDocumentHandler {

    public final int mode2;

    public InvestmentPetitionFactory(int mode) {
        super(1);
        mode2 = mode;
    }

    @Override
    public final IssueInvestmentPetition createDocument() {
        // Mode 0 yields an IssueDepositPetition and any other value an IssueNsoPetition; both
        // start with status 3.
        switch (mode2) {
            case 0:
                IssueDepositPetition deposit = new IssueDepositPetition();
                deposit.setStatus(3);
                return deposit;

            default:
                IssueNsoPetition nso = new IssueNsoPetition();
                nso.setStatus(3);
                return nso;
        }
    }
}
