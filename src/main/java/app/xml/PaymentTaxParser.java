/*
 * Collects one payment's tax and vendor details from s and p elements into public fields, and
 * fillPaymentOrder then copies them onto a PaymentOrder, so parsing must finish before that call.
 */
package app.xml;

import com.valritix.mbcphone.structures.PaymentOrder;

import app.ui.list.UiUtils;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

public final class PaymentTaxParser extends BaseXmlHandler {
    public double amount, nds;
    public String vendorName, vendorKpp, vendorInn, vendorAccount, vendorBic;
    public boolean hasTaxFlag;

    public String docId;
    public int docType;

    /**
     * Values never parsed keep Java defaults, 0.0 or null, and are copied as they are; NDS, INN,
     * KPP and BIC are written both to a public field and through setFieldValue, and VendorBIK from
     * the XML lands under ReceiverBIC.
     */
    public final void fillPaymentOrder(PaymentOrder payment) {
        payment.setAmount(amount);
        payment.nds = nds;
        payment.setFieldValue(nds, "NDS");
        payment.setReceiverName(vendorName);
        payment.receiverInn = vendorInn;
        payment.setFieldValue(vendorInn, "ReceiverINN");
        payment.receiverKpp = vendorKpp;
        payment.setFieldValue(vendorKpp, "ReceiverKPP");
        payment.setReceiverAccount(vendorAccount);
        payment.receiverBic = vendorBic;
        payment.setFieldValue(vendorBic, "ReceiverBIC");
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("s")) {
            String val = attributes.getValue("v");
            // The flag is true only when v is exactly "1"; an absent v or any other text gives
            // false.
            hasTaxFlag = "1".equals(val);
            docId = attributes.getValue("i");
            val = attributes.getValue("t");
            docType = a_2.b(0, val);

        } else if (localName.equalsIgnoreCase("p")) {
            String p = attributes.getValue("n");
            String val = attributes.getValue("v");
            // Unlisted names are ignored, a p without n throws NullPointerException here, and
            // Amount and TaxSum use 0.0 as first formatNumber argument.
            switch (p) {
                case "Amount":
                    amount = UiUtils.formatNumber(0.0, val);
                    break;
                case "TaxSum":
                    nds = UiUtils.formatNumber(0.0, val);
                    break;
                case "VendorName":
                    vendorName = val;
                    break;
                case "VendorINN":
                    vendorInn = val;
                    break;
                case "VendorKPP":
                    vendorKpp = val;
                    break;
                case "VendorAccount":
                    vendorAccount = val;
                    break;
                case "VendorBIK":
                    vendorBic =val;
                    break;
            }
        }
    }
}
