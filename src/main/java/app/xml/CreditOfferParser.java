/*
 * Builds CreditOffer objects from a SAX event stream and appends one to offers each time an offer
 * element closes. startElement opens a CreditOfferDraft on each offer element and fills it from
 * nested elements. It uses currentElement to remember which container (goals, opf, proceeds and so
 * on) a short child such as g or o belongs to, and currentDocs to hold the attachment block being
 * read. endElement files a finished attachment into the draft, clears the container name, and on
 * offer close turns the draft into a CreditOffer through buildOffer. Most child branches write to
 * currentOffer without a null check, so they assume an offer element has already started.
 */
package app.xml;

import app.ui.list.UiUtils;
import com.valritix.mbcphone.structures.CreditOffer;
import com.valritix.mbcphone.structures.CreditOfferDraft;
import com.valritix.mbcphone.structures.OrgProceeds;
import com.valritix.mbcphone.structures.SimpleDictItem;
import util.ValueParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class CreditOfferParser extends BaseXmlHandler {
    /**
     * Offers completed so far, in the order their offer elements closed.
     */
    public final ArrayList offers;
    /**
     * Name of the last opened container element. Child elements such as p, s, o, g, r, commission,
     * attribute and file are recorded only when it matches their container, and endElement sets it
     * back to null for most containers.
     */
    public String currentElement;
    /**
     * Draft of the offer being read; replaced at each offer start and not cleared at offer end.
     */
    public CreditOfferDraft currentOffer;
    /**
     * Attachment block being read, non-null only between an attachment start and its end; while it
     * is set, o elements go to the block instead of the offer.
     */
    public CreditOffer.DocsBlock currentDocs;
    /**
     * Set from the l attribute of a ds element, where only "1" gives true; it starts true, so a
     * document without ds keeps it true.
     */
    public boolean localFlag;

    public CreditOfferParser() {
        localFlag = true;
        offers = new ArrayList();
    }

    /**
     * Passes every draft field to the CreditOffer constructor in a fixed order and returns null
     * when no offer has been started. The rate scale is the one required field: an offer with no
     * rateScale child makes this throw IllegalStateException, which escapes from endElement when
     * that offer closes.
     */
    public final CreditOffer buildOffer() {

        CreditOffer result;
        if (currentOffer != null) {
            CreditOfferDraft draft = currentOffer;
            CreditOffer.RateScale rateScale = draft.rateScale;
            if (rateScale == null) {
                throw new IllegalStateException("Rate scale not set");
            }
            result = new CreditOffer(draft.productId, draft.productType, draft.productName, draft.productDesc,
                    draft.calcAvailable, draft.relDocs, draft.relDocId, draft.indRate, draft.otherKo, draft.expText,
                    rateScale, draft.goalsApplyInCalc, draft.opfApplyInCalc, draft.proceedsApplyInCalc,
                    draft.provisionApplyInCalc, draft.goals, draft.opfs, draft.proceeds, draft.provisions,
                    draft.repayments, draft.commissions, draft.attributes, draft.extraAttributes, draft.branchIds,
                    draft.type1Docs, draft.type2Docs, draft.type3Docs);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Builds a dictionary entry from two named attributes; for example makeDictItem(a, "id",
     * "name") on <g id="7" name="Car"/> gives the pair 7 and Car. An absent attribute yields null
     * under the SAX Attributes contract.
     */
    public final SimpleDictItem makeDictItem(Attributes attributes, String nameAttr, String valueAttr) {
        return new SimpleDictItem(attributes.getValue(nameAttr), attributes.getValue(valueAttr));
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        switch (localName) {
            case "offer":
                // The guard stops an offer end seen before any offer start from adding a null
                // entry.
                if (currentOffer != null) {
                    offers.add(buildOffer());
                }
                break;
            case "attachment":
                // A block is kept only when both an offer and a block are open. A type code other
                // than 1, 2 or 3, or a missing type, drops the block; mapping null to an empty
                // string keeps the string switch from throwing.
                if (currentOffer != null && currentDocs != null) {
                    // the document type code selects the map the block is filed under
                    switch (currentDocs.type != null ? currentDocs.type : "") {
                        case "1":
                            currentOffer.type1Docs.put(currentDocs.id, currentDocs);
                            break;
                        case "2":
                            currentOffer.type2Docs.put(currentDocs.id, currentDocs);
                            break;
                        case "3":
                            currentOffer.type3Docs.put(currentDocs.id, currentDocs);
                            break;
                    }
                }
                // Cleared in every case, so the next o element goes back to the offer's own opf
                // list.
                currentDocs = null;
                break;
            case "commissions":
            case "attributes":
            case "files":
            case "provision":
            case "proceeds":
            case "repayment":
            case "opf":
            case "goals":
                // Leaving one of these containers stops its children from being recorded.
                // additAttributes is not in this list, so its name stays set until another
                // container opens.
                currentElement = null;
                break;
            default:
                break;
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        switch (localName) {
            case "p":
                if ("proceeds".equals(currentElement)) {
                    // Proceeds entry for one organisation; any of the four attributes that is
                    // absent stays null.
                    String orgId = null;
                    String from = null;
                    String to = null;
                    String unit = null;
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        switch (attributes.getLocalName(i)) {
                            case "id":
                                orgId = attributes.getValue(i);
                                break;
                            case "from":
                                from = attributes.getValue(i);
                                break;
                            case "to":
                                to = attributes.getValue(i);
                                break;
                            case "unit":
                                unit = attributes.getValue(i);
                                break;
                        }
                    }
                    currentOffer.proceeds.add(new OrgProceeds(orgId, from, to, unit));
                }
                return;
            case "s":
                if ("provision".equals(currentElement)) {
                    // Provision items take id as the key and name as the value.
                    currentOffer.provisions.add(makeDictItem(attributes, "id", "name"));
                }
                return;
            case "branch":
                // Branch ids are read whatever currentElement is, and they are skipped when no
                // offer is open.
                if (currentOffer == null) return;
                currentOffer.branchIds.add(attributes.getValue("id"));
                return;
            case "o":
                if ("opf".equals(currentElement)) {
                    // The same o element feeds two lists: inside an attachment it goes to the
                    // block's opfs, otherwise to the offer's.
                    SimpleDictItem dictItem = makeDictItem(attributes, "id", "name");
                    if (currentDocs != null) {
                        currentDocs.opfs.add(dictItem);
                    } else {
                        currentOffer.opfs.add(dictItem);
                    }
                }
                return;
            case "g":
                if ("goals".equals(currentElement)) {
                    currentOffer.goals.add(makeDictItem(attributes, "id", "name"));
                }
                return;
            case "commission":
                if ("commissions".equals(currentElement)) {
                    // Commission entries, like attribute entries, use f and v instead of id and
                    // name.
                    currentOffer.commissions.add(makeDictItem(attributes, "f", "v"));
                }
                return;
            case "proceeds":
                // This is the container element itself. Its applyInCalc flag is true only for the
                // exact text "1", and break rather than return lets the tail record proceeds as
                // currentElement.
                currentOffer.proceedsApplyInCalc = "1".equals(attributes.getValue("applyInCalc"));
                break;
            case "r":
                if ("repayment".equals(currentElement)) {
                    currentOffer.repayments.add(makeDictItem(attributes, "id", "name"));
                }
                return;
            case "provision":
                // The same rule applies to the provision container: "1" sets the flag, and break
                // makes provision the current container.
                currentOffer.provisionApplyInCalc = "1".equals(attributes.getValue("applyInCalc"));
                break;
            case "attachment": {
                // Attachment attributes may come in any order. id defaults to an empty string
                // rather than null, req is true only for "1", and maxSize stays 0 when absent.
                String id = "";
                String name = null;
                String type = null;
                boolean req = false;
                String hint = null;
                double maxSize = 0;
                for (int i = 0; i < attributes.getLength(); ++i) {
                    String value = attributes.getValue(i);
                    switch (attributes.getLocalName(i)) {
                        case "id":
                            id = value;
                            break;
                        case "name":
                            name = value;
                            break;
                        case "type":
                            type = value;
                            break;
                        case "req":
                            req = "1".equals(value);
                            break;
                        case "hint":
                            hint = value;
                            break;
                        case "maxSize":
                            // The maxSize text goes through UiUtils.formatNumber with 0.0 as its
                            // first argument.
                            maxSize = UiUtils.formatNumber(0.0, value);
                            break;
                    }
                }
                // The block is held, not filed, until its end tag, so file and o children read in
                // between can add to it.
                currentDocs = new CreditOffer.DocsBlock(id, name, type, req, hint, maxSize);
                return;
            }
            case "ds":
                // An absent l attribute, or any value other than "1", sets the flag false, so the
                // last ds element read decides it.
                localFlag = "1".equals(attributes.getValue("l"));
                return;
            case "opf":
                // Inside an attachment the container's applyInCalc is ignored, so the offer's flag
                // is not overwritten. currentElement is still set to opf in both cases, so o
                // children are collected in both places.
                if (currentDocs == null) {
                    currentOffer.opfApplyInCalc = "1".equals(attributes.getValue("applyInCalc"));
                }
                break;
            case "file":
                // Template files are recorded only inside a files container with an attachment
                // open; the id defaults to an empty string.
                if ("files".equals(currentElement) && currentDocs != null) {
                    String imgId = "";
                    String imgName = null;
                    String comment = null;
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        String value = attributes.getValue(i);
                        switch (attributes.getLocalName(i)) {
                            case "id":
                                imgId = value;
                                break;
                            case "name":
                                imgName = value;
                                break;
                            case "comment":
                                comment = value;
                                break;
                        }
                    }
                    currentDocs.templates.add(new CreditOffer.DocsBlock.Template(imgId, imgName, comment));
                }
                return;
            case "attribute":
                if ("attributes".equals(currentElement)) {
                    currentOffer.attributes.add(makeDictItem(attributes, "f", "v"));
                }
                return;
            case "additAttribute":
                // Extra attributes map f to the name and also read hint and req, where req is true
                // only for "1".
                if ("additAttributes".equals(currentElement)) {
                    String attrId = "";
                    String attrHint = null;
                    String attrName = null;
                    boolean attrReq = false;
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        String value = attributes.getValue(i);
                        switch (attributes.getLocalName(i)) {
                            case "id":
                                attrId = value;
                                break;
                            case "f":
                                attrName = value;
                                break;
                            case "hint":
                                attrHint = value;
                                break;
                            case "req":
                                attrReq = "1".equals(value);
                                break;
                        }
                    }
                    currentOffer.extraAttributes.add(new CreditOffer.ExtraAttribute(attrId, attrName, attrHint, attrReq));
                }
                return;
            // These containers carry no data of their own; break lets the tail remember their
            // name.
            case "additAttributes":
            case "attributes":
            case "repayment":
            case "files":
            case "commissions":
                break;
            case "goals":
                // As with proceeds and provision, "1" sets the offer's goals flag and break makes
                // goals the current container.
                currentOffer.goalsApplyInCalc = "1".equals(attributes.getValue("applyInCalc"));
                break;
            case "offer":
                // Each offer start replaces the draft with an empty one, and unknown attributes
                // are ignored. The three flags are true only for "1", and relDocs is parsed with 0
                // passed as ValueParser's default.
                currentOffer = new CreditOfferDraft();
                for (int i = 0; i < attributes.getLength(); ++i) {
                    String value = attributes.getValue(i);
                    switch (attributes.getLocalName(i)) {
                        case "productId":
                            currentOffer.productId = value;
                            break;
                        case "productType":
                            currentOffer.productType = value;
                            break;
                        case "productName":
                            currentOffer.productName = value;
                            break;
                        case "productDesc":
                            currentOffer.productDesc = value;
                            break;
                        case "calcAv":
                            currentOffer.calcAvailable = "1".equals(value);
                            break;
                        case "relDocs":
                            currentOffer.relDocs = ValueParser.parseInt(value, 0);
                            break;
                        case "relDocId":
                            currentOffer.relDocId = value;
                            break;
                        case "indRate":
                            currentOffer.indRate = "1".equals(value);
                            break;
                        case "otherKo":
                            currentOffer.otherKo = "1".equals(value);
                            break;
                        case "expText":
                            currentOffer.expText = value;
                            break;
                    }
                }
                return;
            case "rateScale": {
                // A rate scale outside an offer is skipped.
                if (currentOffer == null) return;
                // Amounts and rates are boxed and start null, so an absent bound stays distinct
                // from zero, while day, month, year and period bounds start at 0. For <rateScale
                // minMonths="3" maxMonths="60" minRate="9.5"/> the scale gets months 3 to 60,
                // minRate 9.5, maxRate null and 0 for every other integer bound.
                Double minAmount = null;
                Double maxAmount = null;
                int minDays = 0;
                int maxDays = 0;
                int minMonths = 0;
                int maxMonths = 0;
                int minYears = 0;
                String periodUnit = null;
                String currencyCode = null;
                int maxYears = 0;
                int minPeriod = 0;
                int maxPeriod = 0;
                Float minRate = null;
                Float maxRate = null;
                boolean textRate = false;
                for (int i = 0; i < attributes.getLength(); ++i) {
                    String value = attributes.getValue(i);
                    switch (attributes.getLocalName(i)) {
                        case "currencyIsoCode":
                            currencyCode = value;
                            break;
                        case "minAmount":
                            minAmount = ValueParser.parseDouble(value, null);
                            break;
                        case "maxAmount":
                            maxAmount = ValueParser.parseDouble(value, null);
                            break;
                        case "minDays":
                            minDays = ValueParser.parseInt(value, 0);
                            break;
                        case "maxDays":
                            maxDays = ValueParser.parseInt(value, 0);
                            break;
                        case "minMonths":
                            minMonths = ValueParser.parseInt(value, 0);
                            break;
                        case "maxMonths":
                            maxMonths = ValueParser.parseInt(value, 0);
                            break;
                        case "minYears":
                            minYears = ValueParser.parseInt(value, 0);
                            break;
                        case "maxYears":
                            maxYears = ValueParser.parseInt(value, 0);
                            break;
                        case "periodUnit":
                            periodUnit = value;
                            break;
                        case "minPeriod":
                            minPeriod = ValueParser.parseInt(value, 0);
                            break;
                        case "maxPeriod":
                            maxPeriod = ValueParser.parseInt(value, 0);
                            break;
                        case "minRate":
                            minRate = ValueParser.parseFloat(value, null);
                            break;
                        case "maxRate":
                            maxRate = ValueParser.parseFloat(value, null);
                            break;
                        case "textRate":
                            textRate = "1".equals(value);
                            break;
                    }
                }
                // Constructor order is currency, amounts, day, month, year and period bounds,
                // unit, rates, then textRate. A second rateScale in the same offer replaces the
                // first.
                currentOffer.rateScale = new CreditOffer.RateScale(currencyCode, minAmount, maxAmount, minDays, maxDays, minMonths, maxMonths, minYears, maxYears, minPeriod, maxPeriod, periodUnit, minRate, maxRate, textRate);
                return;
            }
            default:
                // Unlisted elements return before the tail, so they never change currentElement.
                return;
        }
        // container elements are remembered so that nested items know which list they belong to
        currentElement = localName;
    }
}
