package app.xml;

import com.valritix.mbcphone.structures.InvestmentOffer;

import org.xml.sax.Attributes;

import java.util.ArrayList;

import util.ValueParser;

/**
 * Reads the investment (deposit or minimum balance) offers: one {@code <offer>} each, its
 * attributes named as InvestmentOffer's fields (flags "1" when set; a calculated offer's rateScaleId, interestRate,
 * expectedIncome), with the branches it is
 * offered in as {@code <b id/>} and its rate table as {@code <s>} rows (id, currCode, minAmount,
 * maxAmount, minDaysCount, maxDaysCount, endDate, rate, canChangeRate, capitalized, periodicityId,
 * periodicityName).
 */
public final class InvestmentOffersHandler extends BaseXmlHandler {
    public final ArrayList<InvestmentOffer> offers = new ArrayList<>();
    public InvestmentOffer offer;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        switch (localName) {
            case "offer":
                offer = new InvestmentOffer();
                offer.bankRecordId = attributes.getValue("bankRecordId");
                offer.documentType = attributes.getValue("documentType");
                offer.productId = attributes.getValue("productId");
                offer.productName = attributes.getValue("productName");
                offer.productDesc = attributes.getValue("productDesc");
                offer.url = attributes.getValue("url");
                offer.infoUrl = attributes.getValue("infoUrl");
                offer.downloadId = attributes.getValue("downloadId");
                offer.bankAgreementType = attributes.getValue("bankAgreementType");
                offer.bankAgreementTerms = attributes.getValue("bankAgreementTerms");
                offer.bankAgreementContent = attributes.getValue("bankAgreementContent");
                offer.placementPeriodEditable = "1".equals(attributes.getValue("placementPeriodEditable"));
                offer.replenishment = "1".equals(attributes.getValue("replenishment"));
                offer.partialWithdrawal = "1".equals(attributes.getValue("partialWithdrawal"));
                offer.earlyTermination = "1".equals(attributes.getValue("earlyTermination"));
                offer.autoprolongation = "1".equals(attributes.getValue("autoprolongation"));
                offer.prolongation = "1".equals(attributes.getValue("prolongation"));
                offer.capitalization = "1".equals(attributes.getValue("capitalization"));
                offer.canChangeTimeTerm = "1".equals(attributes.getValue("canChangeTimeTerm"));
                offer.canTransfer = "1".equals(attributes.getValue("canTransfer"));
                offer.micalciEnabled = "1".equals(attributes.getValue("micalciEnabled"));
                offer.dopExists = "1".equals(attributes.getValue("dopExists"));
                offer.commentAllowed = "1".equals(attributes.getValue("commentAllowed"));
                offer.specifyContactPersonAllowed = "1".equals(attributes.getValue("specifyContactPersonAllowed"));
                // an offer the bank calculated for the filter's amount and term: its scale, rate and income
                offer.rateScaleId = attributes.getValue("rateScaleId");
                offer.interestRate = ValueParser.parseDouble(attributes.getValue("interestRate"), null);
                offer.expectedIncome = ValueParser.parseDouble(attributes.getValue("expectedIncome"), null);
                break;
            case "b":
                if (offer != null) {
                    offer.branchIds.add(attributes.getValue("id"));
                }
                break;
            case "s":
                if (offer != null) {
                    InvestmentOffer.RateScale scale = new InvestmentOffer.RateScale();
                    scale.id = attributes.getValue("id");
                    scale.currCode = attributes.getValue("currCode");
                    scale.minAmount = ValueParser.parseDouble(attributes.getValue("minAmount"), null);
                    scale.maxAmount = ValueParser.parseDouble(attributes.getValue("maxAmount"), null);
                    scale.minDaysCount = ValueParser.parseInteger(attributes.getValue("minDaysCount"), null);
                    scale.maxDaysCount = ValueParser.parseInteger(attributes.getValue("maxDaysCount"), null);
                    scale.endDate = ValueParser.parseDate(attributes.getValue("endDate"), null);
                    scale.rate = ValueParser.parseDouble(attributes.getValue("rate"), null);
                    scale.canChangeRate = "1".equals(attributes.getValue("canChangeRate"));
                    scale.capitalized = "1".equals(attributes.getValue("capitalized"));
                    scale.periodicityId = attributes.getValue("periodicityId");
                    scale.periodicityName = attributes.getValue("periodicityName");
                    offer.rateScales.add(scale);
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equals("offer") && offer != null) {
            offers.add(offer);
            offer = null;
        }
    }
}
