/*
 * Builds a ServiceParams description of one service from XML under the owner key given at
 * construction. A service element fills its scalar settings, attachment and file elements build
 * document blocks with template files, currency and c elements collect ISO codes, and addparam
 * elements add custom fields. Blocks and custom fields are sorted by their type attribute into
 * main, extra or footer groups. Child elements are only used after a service element has created
 * params, and lists opened at a start tag are handed to params or the block at the matching end
 * tag.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.CustomField;
import com.valritix.mbcphone.structures.ServiceDocsBlock;
import com.valritix.mbcphone.structures.ServiceParams;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import app.dialogs.ViewUtils;

public final class ServiceParamsHandler extends BaseXmlHandler {

    public ArrayList<String> currencies;
    public ServiceParams params;
    public final String ownerKey;

    /**
     * Counts attachment elements seen since construction, including those without an id. It is not
     * reset when a new service starts, so block positions continue across services.
     */
    public int attachmentCount;
    public ArrayList<ServiceDocsBlock.Template> templates;
    public ServiceDocsBlock currentBlock;

    public ServiceParamsHandler(String key) {
        this.ownerKey = key;
    }

    @Override
    public final void endElement(String uri, String localName, String tag) {
        super.endElement(uri, localName, tag);
        if (localName.equalsIgnoreCase("attachment")) {
            if (currentBlock != null) {
                // The block was already registered in its group when its start tag was read; its
                // template list is set only here, at the closing tag.
                currentBlock.templates = templates;
            }
            currentBlock = null;
            templates = null;
        } else if (localName.equalsIgnoreCase("currency")) {
            if (params != null) {
                params.tags = currencies;
            }
            currencies = null;
        }
    }

    @Override
    public final void startElement(String uri, String localName, String tag, Attributes attributes) {
        super.startElement(uri, localName, tag, attributes);
        if (localName.equalsIgnoreCase("service")) {
            // A new service element replaces params, and attribute names are lower-cased before
            // matching. Flags are true only for the exact text 1, so values such as true or 01
            // give false; numberacc is converted with a_2.b.
            params = new ServiceParams(ownerKey);
            for (int i = 0; i < attributes.getLength(); i++) {
                String n = attributes.getLocalName(i).toLowerCase();
                String v = attributes.getValue(i);
                switch (n) {
                    case "name":
                        params.name = v;
                        break;
                    case "desc":
                        params.label = v;
                        break;
                    case "context":
                        params.hint = v;
                        break;
                    case "attach":
                        params.active = "1".equals(v);
                        break;
                    case "allowstmt":
                        params.editable = "1".equals(v);
                        break;
                    case "numberacc":
                        params.order = org.spongycastle.asn1.cmc.a_2.b(0, v);
                        break;
                    case "closeacc":
                        params.visible = "1".equals(v);
                        break;
                    case "discontext":
                        params.note = v;
                        break;
                    case "selectacc":
                        params.required = "1".equals(v);
                        break;
                }
            }
        } else if (localName.equalsIgnoreCase("attachment")) {
            if (params != null) {
                // The counter rises before the id check, so positions also count skipped
                // attachments. Example: three attachments where the second has no id give blocks
                // numbered 1 and 3. No block is created for an attachment without an id, so its
                // file elements are skipped while currentBlock is null.
                ++attachmentCount;
                templates = new ArrayList<>();
                String id = attributes.getValue("id");
                if (!TextUtils.isEmpty(id)) {
                    String kind = attributes.getValue("type");
                    String title = attributes.getValue("name");
                    String hint = attributes.getValue("hint");
                    boolean required = "1".equals(attributes.getValue("req"));
                    currentBlock = new ServiceDocsBlock(id, attachmentCount, title, required, hint);
                    // ServiceConnection goes to mainBlocks, ServiceDeactivation goes to
                    // extraBlocks, and any other or missing type goes to footerBlocks.
                    if ("ServiceConnection".equals(kind)) {
                        params.mainBlocks.put(id, currentBlock);
                    } else if ("ServiceDeactivation".equals(kind)) {
                        params.extraBlocks.put(id, currentBlock);
                    } else {
                        params.footerBlocks.put(id, currentBlock);
                    }
                }
            }
        } else if (localName.equalsIgnoreCase("file")) {
            if (params != null && currentBlock != null) {
                String id = attributes.getValue("id");
                String fileName = attributes.getValue("name");
                String comment = attributes.getValue("comment");
                ServiceDocsBlock.Template doc = new ServiceDocsBlock.Template(id, fileName, comment);
                templates.add(doc);
            }
        } else if (localName.equalsIgnoreCase("currency")) {
            if (params != null) {
                currencies = new ArrayList<>();
            }
        } else if (localName.equalsIgnoreCase("c")) {
            String isoCode = attributes.getValue("isoCode");
            // A c element outside an open currency element, or without isoCode, is ignored.
            if (params != null && currencies != null && isoCode != null) {
                currencies.add(isoCode);
            }
        } else if (localName.equalsIgnoreCase("addparam")) {
            if (params != null) {
                String kind = attributes.getValue("type");
                // Fields that parseCustomField returns as null are skipped. The rest are keyed by
                // their name and grouped by type in the same way as attachment blocks.
                CustomField field = ViewUtils.parseCustomField(attributes);
                if (field != null) {
                    if ("ServiceConnection".equals(kind)) {
                        params.mainFields.put(field.name, field);
                    } else if ("ServiceDeactivation".equals(kind)) {
                        params.extraFields.put(field.name, field);
                    } else {
                        params.footerFields.put(field.name, field);
                    }
                }
            }
        }
    }

}
