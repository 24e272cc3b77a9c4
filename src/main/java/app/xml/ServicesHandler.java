/*
 * Builds a OneTimeServiceType from SAX events, together with its currencies, custom fields and
 * attachment blocks. A "service" element creates the object and copies its attributes into fields.
 * Nested "currency"/"c", "addparam" and "attachments"/"attachment"/"file" elements fill temporary
 * lists. When their containers close, endElement attaches those lists to the service. Only the
 * latest service is held, because each "service" element replaces currentService.
 */
package app.xml;

import android.text.TextUtils;
import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.OneTimeServiceType;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import app.dialogs.ViewUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.xml.sax.Attributes;
import util.ValueParser;

public final class ServicesHandler extends BaseXmlHandler {

    /**
     * Passed into each OneTimeServiceType created by this handler.
     */
    public final String context;

    public ServicesHandler(String context) {
        super();
        this.context = context;
    }

    // temp part, list storage
    public ArrayList<String> currencies;
    public ArrayList<ServiceDocsBlock.Template> templates;
    public ArrayList<ServiceDocsBlock> blocks;

    public OneTimeServiceType currentService;
    public ServiceDocsBlock currentBlock;
    /**
     * Counts every "attachment" element seen by this handler, including those skipped for a
     * missing id. It is never reset, so numbering continues across "attachments" groups. For
     * example, with three attachments where the second has no id, the stored blocks get indices 1
     * and 3.
     */
    public int blockIndex;

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
        super.startElement(namespaceURI, localName, qName, atts);

        if (localName.equalsIgnoreCase("service")) {

            currentService = new OneTimeServiceType(context);

            for (int i = 0; i < atts.getLength(); i++) {
                String aName = atts.getLocalName(i).toLowerCase();
                String aValue = atts.getValue(i);

                switch (aName) {
                    case "name":
                        currentService.name = aValue;
                        break;
                    case "context":
                        currentService.comment = aValue;
                        break;
                    case "selectacc":
                        // Boolean attributes are true only for the exact string "1".
                        currentService.archived = "1".equals(aValue);
                        break;
                    case "desc":
                        currentService.description = aValue;
                        break;
                    case "numberacc":
                        // An unparsable value stores null.
                        currentService.sortOrder = ValueParser.parseInteger(aValue, null);
                        break;
                    case "closeacc":
                        currentService.defaultType = "1".equals(aValue);
                        break;
                    case "attach":
                        currentService.enabled = "1".equals(aValue);
                        break;
                }
            } // for
        } else if (localName.equalsIgnoreCase("currency")) {

            if (currentService != null) {
                // Currencies are collected only once a service has started; "c" elements checked
                // below are dropped otherwise.
                currencies = new ArrayList<>();
            }

        } else if (localName.equalsIgnoreCase("c")) {

            String isoCode = atts.getValue("isoCode");

            if (currentService != null && currencies != null && isoCode != null) {
                currencies.add(isoCode);
            }

        } else if (localName.equalsIgnoreCase("addparam")) {

            if (currentService != null) {
                CustomField cust = ViewUtils.createCustomField(atts);
                if (cust != null) {
                    Map<String, CustomField> map = currentService.fieldsByName;
                    // The map is created on the first custom field. A later field with the same
                    // name replaces the earlier one.
                    if (map == null) {
                        map = new HashMap<>();
                    }
                    currentService.fieldsByName = map;
                    map.put(cust.name, cust);
                }
            }
        } else if (localName.equalsIgnoreCase("attachments")) {

            // Any earlier block list not yet attached is discarded here.
            blocks = new ArrayList<ServiceDocsBlock>();

        } else if (localName.equalsIgnoreCase("attachment")) {

            if (blocks != null) {

                // Each attachment gets its own template list, created even when no block is built
                // for it.
                templates = new ArrayList<ServiceDocsBlock.Template>();
                blockIndex++;

                String id = atts.getValue("id");
                // Without an id, currentBlock stays null, so its "file" children are skipped and
                // no block is added when it closes.
                if (!TextUtils.isEmpty(id)) {
                    atts.getValue("type");
                    String name = atts.getValue("name");
                    String hint = atts.getValue("hint");
                    boolean required = "1".equals(atts.getValue("req"));
                    currentBlock = new ServiceDocsBlock(id, blockIndex, name, required, hint);
                }
            }

        } else if (localName.equalsIgnoreCase("file")) {

            if (currentBlock != null) {

                String id = atts.getValue("id");
                String name = atts.getValue("name");
                String comment = atts.getValue("comment");

                ServiceDocsBlock.Template t = new ServiceDocsBlock.Template(id, name, comment);
                // templates is non-null here because currentBlock is only set inside the same
                // "attachment" branch that creates the list.
                templates.add(t);
            }

        }
    } // startElement

    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        super.endElement(namespaceURI, localName, qName);
        if (localName.equalsIgnoreCase("currency")) {

            if (currentService != null) {
                // The list is handed over to the service, and then the field is cleared so a later
                // "currency" starts fresh.
                currentService.allowedTypes = currencies;
            }
            currencies = null;

        } else if (localName.equalsIgnoreCase("attachment")) {

            if (currentBlock != null) {
                currentBlock.templates = templates;
                // blocks is non-null here because currentBlock is only created when blocks exists.
                blocks.add(currentBlock);
            }
            currentBlock = null;
            templates = null;

        } else if (localName.equalsIgnoreCase("attachments")) {

            if (currentService != null) {
                // The whole block list is assigned even when no attachment produced a block, which
                // leaves an empty list.
                currentService.attachmentBlocks = blocks;
            }
            blocks = null;
        }
    } // endElement

}
