/*
 * Adds handling of certain named payment fields after BaseAttributeHandler's own parseField has
 * run, with mode choosing which names get it. Each field carries its name in "n" and its text in
 * "v".
 */
package app.xml;

import util.ValueParser;

import org.xml.sax.Attributes;

/**
 * Парсер отдельных свойств платёжного документа.
 */
public final class PaymentAttributeHandler extends BaseAttributeHandler {

    public final int mode;

    public PaymentAttributeHandler(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void parseField(Attributes atts) {
        // Mode 0 rewrites only NdsSum18 and NdsSum20, as doubles parsed with a 0.0 fallback.
        switch (mode) {
            case 0:
                super.parseField(atts);
                String property = atts.getValue("n");
                if (property.equals("NdsSum18") || property.equals("NdsSum20")) {
                    document.setFieldValue(ValueParser.parseDouble(atts.getValue("v"), 0.0), property);
                }
                break;

            default:
                super.parseField(atts);

                final String property1 = atts.getValue("n");
                Object value = atts.getValue("v");

                // Other modes also rewrite NdsSum10 and turn PayUpToDate into a date through
                // ValueParser.parseDate with a null fallback. They store the four receiver bank
                // fields as raw strings, and leave any other name to the base handler alone.
                switch (property1) {
                    case "PayUpToDate":
                        value = ValueParser.parseDate(atts.getValue("v"), null);
                        document.setFieldValue(value, property1);
                        break;

                    case "NdsSum10":
                    case "NdsSum18":
                    case "NdsSum20":
                        value = ValueParser.parseDouble(atts.getValue("v"), 0.0);
                        document.setFieldValue(value, property1);
                        break;

                    case "ReceiverBankBic":
                    case "ReceiverBankName":
                    case "ReceiverBankCorrAccount":
                    case "ReceiverAccount":
                        document.setFieldValue(value, property1);
                        break;
                }
                break;
        }
    }
}
