/*
 * Parses four kinds of reference response, chosen by kind at construction: one-time service types,
 * reference parameters, statement distribution settings, and a status message. Each startElement
 * call first passes the event to the base handler, then handles the few elements that matter for
 * its kind. Kinds 0 to 2 add items to the list held in result, and any other kind stores a message
 * string there. enabled records a flag from p, ds or s elements, and isEnabled returns it for
 * every kind.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.ReferenceParams;
import com.valritix.mbcphone.structures.StatementDistribution;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class ReferenceParser extends BaseXmlHandler {
    public boolean enabled;
    public Object result;
    /**
     * Fixed at construction: 0, 1 and 2 select list parsing, and any other value takes the message
     * branch.
     */
    public final int kind;

    public ReferenceParser(int type) {
        this.kind = type;
        // kind 3 stores a message string instead of a list
        if (type != 3) {
            result = new ArrayList();
        }
    }

    // the second argument only selects this overload
    public ReferenceParser(int type, int marker) {
        // result stays null here; kinds 0 and 1 create the list on their first r element.
        this.kind = type;
        enabled = true;
    }

    /**
     * Every branch returns the same enabled field, so the answer depends only on the last flag
     * element read.
     */
    public final boolean isEnabled() {
        boolean result;
        switch (this.kind) {
            case 0:
                result = enabled;
                break;
            case 1:
                result = enabled;
                break;
            case 2:
            default:
                result = enabled;
                break;
        }
        return result;
    }

    @Override
    public final void startElement(String uri, String localName, String qualifiedName, Attributes attributes) {
        switch (kind) {
            case 0:
                super.startElement(uri, localName, qualifiedName, attributes);

                if (localName.equalsIgnoreCase("r")) {
                    String id = attributes.getValue("id");
                    String name = attributes.getValue("name");
                    // Both id and name must be non-empty; otherwise the r element is skipped.
                    if (!(TextUtils.isEmpty(id) || TextUtils.isEmpty(name))) {
                        OneTimeServiceType ots = new OneTimeServiceType(id, name);
                        List list = (List) result;
                        // Creating the list lazily lets the two-argument constructor, which leaves
                        // result null, still collect items.
                        if (list == null) {
                            list = new ArrayList();
                        }
                        result = list;
                        list.add(ots);
                    }
                } else if (localName.equalsIgnoreCase("p")) {
                    int lAttr = attributes.getIndex("l");
                    // enabled changes only when p carries an l attribute, and it is true only for
                    // "1".
                    if (lAttr >= 0) {
                        enabled = "1".equals(attributes.getValue(lAttr));
                    }
                }
                break;
            case 1:
                super.startElement(uri, localName, qualifiedName, attributes);

                if (localName.equalsIgnoreCase("r")) {
                    String id = attributes.getValue("id");
                    String name = attributes.getValue("name");
                    // Kind 1 needs only an id; name may be null.
                    if (!TextUtils.isEmpty(id)) {
                        ReferenceParams params = new ReferenceParams(id);
                        params.name = name;
                        List list = (List) result;
                        if (list == null) {
                            list = new ArrayList();
                        }
                        result = list;
                        list.add(params);
                    }
                } else if (localName.equalsIgnoreCase("p")) {
                    int lAttr = attributes.getIndex("l");
                    if (lAttr >= 0) {
                        enabled = "1".equals(attributes.getValue(lAttr));
                    }
                }
                break;
            case 2:
                super.startElement(uri, localName, qualifiedName, attributes);

                if (localName.equalsIgnoreCase("a")) {
                    // a elements with at most one attribute are skipped. The later cast of result
                    // assumes the one-argument constructor created the list.
                    if (attributes.getLength() <= 1) {
                        return;
                    }
                    BaseStructure distribution = new StatementDistribution();
                    for (int i = 0; i < attributes.getLength(); ++i) {
                        String key = null;
                        String attrName = attributes.getLocalName(i);
                        String attrValue = attributes.getValue(i);
                        // Attribute letters are matched to field keys without regard to case; for
                        // example i="42" stores 42 under BankRecordID, and unknown letters are
                        // ignored.
                        if (attrName.equalsIgnoreCase("i")) {
                            key = "BankRecordID";
                        } else if (attrName.equalsIgnoreCase("g")) {
                            key = "CustomerBankRecordID";
                        } else if (attrName.equalsIgnoreCase("a")) {
                            key = "Account";
                        } else if (attrName.equalsIgnoreCase("p")) {
                            key = "ExportPeriodCode";
                        } else if (attrName.equalsIgnoreCase("f")) {
                            key = "ExportFormatCode";
                        } else if (attrName.equalsIgnoreCase("e")) {
                            key = "ExportEmail";
                        }

                        if (key != null) {
                            distribution.setFieldValue(attrValue, key);
                        }
                    }

                    ((List) result).add(distribution);
                } else if (localName.equalsIgnoreCase("ds")) {
                    String lValue = attributes.getValue("l");
                    // Unlike p in kinds 0 and 1, a ds element without l sets enabled to false.
                    enabled = "1".equals(lValue);
                }
                break;
            default:
                super.startElement(uri, localName, qualifiedName, attributes);

                if (localName.equalsIgnoreCase("s")) {
                    // result becomes the m attribute string, or null when it is absent, and
                    // replaces any list held before.
                    enabled = "1".equals(attributes.getValue("v"));
                    result = attributes.getValue("m");
                }
                break;
        }
    }
}
