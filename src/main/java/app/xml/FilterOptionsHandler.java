package app.xml;

import com.valritix.mbcphone.structures.InvestmentsFilterOptions;
import com.valritix.mbcphone.structures.PaymentPeriodicity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

import java.util.ArrayList;

import util.ValueParser;

/**
 * Reads the investment filter options of a section: one {@code <o>} per currency ({@code id}) with
 * its flags ({@code rp} replenishment, {@code pw} partial withdrawal, {@code cp} capitalization,
 * {@code et} early termination, {@code av} available, each "1" when set), its term bounds in days
 * ({@code tmin}, {@code tmax}, absent for no bound), its rate and amount bounds ({@code rmin},
 * {@code rmax}, {@code amin}, {@code amax}) and its payment periodicities as {@code <p c n/>}.
 */
public final class FilterOptionsHandler extends BaseXmlHandler {
    public final ArrayList<InvestmentsFilterOptions> filterOptions = new ArrayList<>();
    public AttributesImpl option;
    public ArrayList<PaymentPeriodicity> periodicities;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("o")) {
            option = new AttributesImpl(attributes);
            periodicities = new ArrayList<>();
        } else if (localName.equals("p") && option != null) {
            periodicities.add(new PaymentPeriodicity(attributes.getValue("c"), attributes.getValue("n")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        if (localName.equals("o") && option != null) {
            AttributesImpl o = option;
            filterOptions.add(new InvestmentsFilterOptions(o.getValue("id"),
                    "1".equals(o.getValue("rp")), "1".equals(o.getValue("pw")), "1".equals(o.getValue("cp")),
                    "1".equals(o.getValue("et")), "1".equals(o.getValue("av")),
                    ValueParser.parseInteger(o.getValue("tmin"), null), ValueParser.parseInteger(o.getValue("tmax"), null),
                    ValueParser.parseDouble(o.getValue("rmin"), 0.0).floatValue(),
                    ValueParser.parseDouble(o.getValue("rmax"), 0.0).floatValue(),
                    ValueParser.parseDouble(o.getValue("amin"), 0.0), ValueParser.parseDouble(o.getValue("amax"), 0.0),
                    periodicities));
            option = null;
            periodicities = null;
        }
    }
}
