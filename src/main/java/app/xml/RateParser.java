/*
 * Reads one result from SAX events, its type chosen by mode. Mode 0 turns an "r" element into a
 * RateInfo and mode 1 turns one into a Measurement. Mode 2 maps each "d" element's type to a pair
 * of its "o" and "count" attributes, and other modes copy attributes of "f" elements into a Bundle
 * under fixed keys. Modes 0 and 1 replace result outright, so the last "r" element wins, while the
 * other modes write into the object already in result.
 */
package app.xml;

import android.os.Bundle;
import android.util.Pair;

import app.banking.Measurement;
import app.banking.RateInfo;
import app.ui.list.UiUtils;
import util.ValueParser;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Парсер результатов расчёта ставки, количества документов или данных получателя в зависимости от режима.
 */
public final class RateParser extends BaseXmlHandler {
    public final int mode;
    /**
     * Holds the parse result; callers cast it according to mode.
     */
    public Object result;

    /**
     * Создание парсера данных.
     *
     * @param mode Режим работы парсера.
     */
    public RateParser(int mode) {
        // Mode 3 starts with an empty Bundle and every other mode with an empty HashMap; modes 0
        // and 1 later overwrite it.
        super();
        this.mode = mode;

        switch (mode) {
            case 3:
                result = new Bundle();
                break;

            default:
                result = new HashMap<String, Pair<String, String>>();
                break;
        }
    }

    /**
     * Создание парсера данных без начального результата.
     *
     * @param mode Режим работы парсера.
     */
    public RateParser(int mode, int ignored) {
        // The second argument is not used. result stays null until a mode 0 or 1 parser meets an
        // "r" element, whereas the mode 2 and later branches write into an object that must
        // already be in result.
        super();
        this.mode = mode;
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes atts) {
        switch (mode) {
            case 0:
                super.startElement(uri, localName, name, atts);
                if (localName.equals("r")) {
                    // Attributes missing from the element leave calculatedRate at 0.0f and every
                    // other RateInfo argument null. monthlyPayment, lastPayment and overpayment
                    // are parsed with a null fallback, and the rate with 0.0f.
                    float calculatedRate = 0.0f;
                    String calculatedRateText = null;
                    Double monthlyPayment = null;
                    Double lastPayment = null;
                    String monthlyPaymentText = null;
                    Double overpayment = null;
                    String overpaymentText = null;
                    String scaleInDaysText = null;
                    for (int i = 0; i < atts.getLength(); i++) {
                        String key = atts.getLocalName(i);
                        String value = atts.getValue(i);
                        switch (key) {
                            case "calculatedRateText":
                                calculatedRateText = value;
                                break;

                            case "monthlyPaymentText":
                                monthlyPaymentText = value;
                                break;

                            case "monthlyPayment":
                                monthlyPayment = ValueParser.parseDoubleOrNull(value, null);
                                break;

                            case "calculatedRate":
                                calculatedRate = ValueParser.parseFloat(value, 0.0f);
                                break;

                            case "lastPayment":
                                lastPayment = ValueParser.parseDoubleOrNull(value, null);
                                break;

                            case "overpayment":
                                overpayment = ValueParser.parseDoubleOrNull(value, null);
                                break;

                            case "overpaymentText":
                                overpaymentText = value;
                                break;

                            case "scaleInDaysText":
                                scaleInDaysText = value;
                                break;
                        }
                    }

                    result = new RateInfo(
                            calculatedRate, calculatedRateText, monthlyPayment, lastPayment,
                            monthlyPaymentText, overpayment, overpaymentText, scaleInDaysText);
                }
                break;

            case 1:
                super.startElement(uri, localName, name, atts);
                if (localName.equals("r")) {
                    String calculatedRateScaleId = null;
                    float calculatedRate = 0.0f;
                    double calculatedProfit = 0.0;
                    for (int i = 0; i < atts.getLength(); i++) {
                        String key = atts.getLocalName(i);
                        String value = atts.getValue(i);
                        switch (key) {
                            case "calculatedRateScaleId":
                                calculatedRateScaleId = value;
                                break;

                            case "calculatedRate":
                                calculatedRate = ValueParser.parseFloat(value, 0.0f);
                                break;

                            case "calculatedProfit":
                                // Profit goes through UiUtils.formatNumber with 0.0 as its first
                                // argument, while the scale id stays a raw string.
                                calculatedProfit = UiUtils.formatNumber(0.0, value);
                                break;
                        }
                    }

                    result = new Measurement(calculatedRateScaleId, calculatedRate, calculatedProfit);
                }
                break;

            case 2:
                super.startElement(uri, localName, name, atts);
                if (localName.equalsIgnoreCase("d")) {
                    // Entries are keyed by the "type" attribute, so a repeated type keeps only its
                    // last pair. The pair's first item is "o" and its second is "count", both raw
                    // strings.
                    String typeId = atts.getValue("type");
                    Pair<String, String> item = new Pair<>(atts.getValue("o"), atts.getValue("count"));
                    ((Map<String, Pair<String, String>>) result).put(typeId, item);
                }
                break;

            default:
                super.startElement(uri, localName, name, atts);

                // Only four attribute names are copied, under the Bundle keys "PAM",
                // "ReceiverName", "INN" and "DIFF_RESULT"; diffResult is parsed as an int with 1
                // as the fallback.
                if (localName.equalsIgnoreCase("f")) {
                    for (int i = 0; i < atts.getLength(); i++) {
                        final String value = atts.getValue(i);
                        switch (atts.getLocalName(i)) {
                            case "pam":
                                ((Bundle) result).putString("PAM", value);
                                break;

                            case "fio":
                                ((Bundle) result).putString("ReceiverName", value);
                                break;

                            case "inn":
                                ((Bundle) result).putString("INN", value);
                                break;

                            case "diffResult":
                                ((Bundle) result).putInt("DIFF_RESULT", ValueParser.parseInt(value, 1));
                                break;
                        }
                    }
                }
                break;
        }
    }
}
