/*
 * Parses the reply to a client rate request into an ExchangeDealInfo built from the given deal
 * parameters. An availableRates element collects its rate children into a list that is moved into
 * dealInfo.rates at its end tag. A currentRate element supplies the current rate and several reply
 * values. These are kept in fields until its end tag copies them into dealInfo and resets the
 * per-reply ones. When no rate list was received, the end of currentRate builds a one-item list
 * from the current rate itself.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.ExchangeDealInfo;
import com.valritix.mbcphone.structures.ExchangeDealParams;
import com.valritix.mbcphone.structures.ExchangeRate;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Предназначен для парсинга ответа на запрос курсов клиенту.
 */
public final class ExchangeDealHandler extends BaseXmlHandler {

    /**
     * Target of the parse, created once per handler and filled in place by endElement.
     */
    public final ExchangeDealInfo dealInfo;
    /**
     * Non-null only between the start and end of availableRates, or after a valid currentRate
     * start; rate elements outside those spans are ignored.
     */
    public ArrayList<ExchangeRate> availableRates;
    public ExchangeRate currentRate;

    public String errorMessage;
    public String tradeLimitMessage;
    public String hashForm;

    /**
     * rateSource, instrument, tenor, currFirst, currSecond and hashForm are never reset. A later
     * currentRate element without these attributes therefore reuses the earlier values.
     */
    public String rateSource;
    public String instrument;
    public String tenor;

    public String currFirst;
    public String currSecond;
    public String errorCode;

    public Double amountDebit;
    public Double amountCredit;


    public ExchangeDealHandler(final ExchangeDealParams dealParams) {
        dealInfo = new ExchangeDealInfo(dealParams);
    }

    @Override
    public void endElement(final String uri, final String localName, final String qName) {

        super.endElement(uri, localName, qName);

        // Only the end tag hands the collected list to dealInfo. Clearing it afterwards stops
        // later rate elements being added, and a later currentRate end checks dealInfo.rates too.
        if (localName.equalsIgnoreCase("availableRates")) {
            // курсы
            dealInfo.rates = availableRates;
            availableRates = null;

        } else if (localName.equalsIgnoreCase("currentRate")) {

            // если ничего не прочитано
            boolean addDefaultRate = (availableRates == null || availableRates.isEmpty())
                    && (dealInfo.rates == null || dealInfo.rates.isEmpty());

            // The fallback list is built only when neither the list being collected nor one
            // already given to dealInfo holds a rate. It also needs a valid start tag with both
            // ISO codes and both rates; otherwise dealInfo.rates is left as it was. For example, a
            // reply with only a valid currentRate and no rate elements ends with dealInfo.rates
            // holding exactly that rate.
            if (addDefaultRate && currentRate != null) {

                ArrayList<ExchangeRate> rates = new ArrayList<ExchangeRate>();

                // An absent rateSource is stored as an empty string on the fallback rate, and the
                // field itself keeps that empty value afterwards.
                if (this.rateSource == null) this.rateSource = "";

                currentRate.rateSource = this.rateSource;
                currentRate.instrument = this.instrument;
                currentRate.tenor = this.tenor;
                currentRate.currencyFirst = this.currFirst;
                currentRate.currencySecond = this.currSecond;

                currentRate.minSumText = "1";
                currentRate.maxSumText = "3";

                rates.add(currentRate);

                dealInfo.rates = rates;
            }

            // текущий курс
            dealInfo.comment = hashForm;
            dealInfo.rate = currentRate;

            // The error message, error code and both amounts are copied as they stand, null when
            // the start tag lacked them. The limit message replaces dealNumber only when
            // non-empty, so an empty one keeps whatever dealNumber already held.
            dealInfo.dealId = errorMessage;
            // если пришло сообщение о лимите
            if (tradeLimitMessage != null && !tradeLimitMessage.isEmpty()) dealInfo.dealNumber = tradeLimitMessage;

            dealInfo.currency = errorCode;
            dealInfo.amount = amountDebit;
            dealInfo.sellAmount = amountCredit;

            // Per-reply values are cleared so a later currentRate without them does not inherit
            // them. A null currentRate also stops a second end tag from rebuilding the fallback
            // list.
            currentRate = null;
            errorMessage = null;
            tradeLimitMessage = null;
            errorCode = null;
            amountDebit = null;
            amountCredit = null;
        }
    }

    @Override
    public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {

        super.startElement(uri, localName, qName, attributes);

        if (localName.equalsIgnoreCase("availableRates")) {

            availableRates = new ArrayList<ExchangeRate>();

        } else if (localName.equalsIgnoreCase("rate")) {

            if (availableRates != null) {

                ExchangeRate rate = new ExchangeRate();

                for(int i = 0; i < attributes.getLength(); i++) {

                    String attrName = attributes.getLocalName(i);
                    String attrValue = attributes.getValue(i);

                    switch (attrName.toLowerCase())
                    {
                        case "sumdebit":
                            // sumdebit and sumcredit default to 0.0 on unparseable text, while
                            // minsum and maxsum stay null, so a missing limit differs from a zero
                            // one.
                            rate.rateDebit = ValueParser.parseDouble(attrValue, 0.0);
                            break;
                        case "sumcredit":
                            rate.rateCredit = ValueParser.parseDouble(attrValue, 0.0);
                            break;
                        case "minsum":
                            rate.minSum = ValueParser.parseDouble(attrValue,null);
                            break;
                        case "maxsum":
                            rate.maxSum = ValueParser.parseDouble(attrValue,null);
                            break;
                        case "ratededitiso":
                            rate.debitIso = attrValue;
                            break;
                        case "ratecreditiso":
                            rate.creditIso = attrValue;
                            break;
                        default:
                            break;

                    }
                }

                availableRates.add(rate);
            }

        } else if (localName.equalsIgnoreCase("currentRate")) {

            String currInputIso = null;
            String currOutputIso = null;
            Double rateDeb = null;
            Double rateCred = null;

            for(int i = 0; i < attributes.getLength(); i++) {

                String attrName = attributes.getLocalName(i);
                String attrValue = attributes.getValue(i);

                switch (attrName.toLowerCase())
                {
                    case "ratesource":
                        this.rateSource = attrValue;
                        break;

                    case "instrument":
                        this.instrument = attrValue;
                        break;

                    case "tenor":
                        this.tenor = attrValue;
                        break;

                    case "ratededit":
                        rateDeb = ValueParser.parseDouble(attrValue, null);
                        break;

                    case "ratecredit":
                        rateCred = ValueParser.parseDouble(attrValue, null);
                        break;

                    case "ratededitiso":
                        currInputIso = attrValue;
                        break;

                    case "ratecreditiso":
                        currOutputIso = attrValue;
                        break;

                    case "currfirst":
                        this.currFirst = attrValue;
                        break;

                    case "currsecond":
                        this.currSecond = attrValue;
                        break;

                    case "amountdebit":
                        this.amountDebit = ValueParser.parseDouble(attrValue, null);
                        break;

                    case "amountcredit":
                        this.amountCredit = ValueParser.parseDouble(attrValue, null);
                        break;

                    case "errorcode":
                        this.errorCode = attrValue;
                        break;

                    case "errormessage":
                        this.errorMessage = attrValue;
                        break;

                    case "hashform":
                        this.hashForm = attrValue;
                        break;

                    case "tradeterminallimitmessage":
                        this.tradeLimitMessage = attrValue;
                        break;

                    default:
                        break;

                }
            }

            // The header counts as valid only with both ISO codes non-empty and both rates parsed.
            // For example, ratededit="abc" leaves rateDeb null, so no currentRate is created and
            // the end tag gives dealInfo a null rate.
            boolean isCorrectHeader = !TextUtils.isEmpty(currInputIso) && !TextUtils.isEmpty(currOutputIso) && rateDeb != null && rateCred != null;

            if (isCorrectHeader) {
                // A valid header starts a new, empty rate list, dropping any list still open, so
                // rate elements nested inside currentRate are collected here. If any arrive, the
                // end tag does not substitute the fallback list.
                availableRates = new ArrayList<ExchangeRate>();
                currentRate = new ExchangeRate();

                currentRate.debitIso = currInputIso;
                currentRate.creditIso = currOutputIso;
                currentRate.rateDebit = rateDeb;
                currentRate.rateCredit = rateCred;

            }
        }
    }
}
