/*
 * Builds an EnableServicePetition from XML. f elements set a fixed set of named fields,
 * attachments/attachment/file elements build ServiceDocsBlock groups of attachment structures, and
 * accounts/account elements collect account numbers. Each list field is created when its opening
 * tag starts and filled by child elements. When its closing tag ends, the list is stored on the
 * document and the field is cleared, so these fields carry state from startElement to endElement.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.structures.ServiceDocsBlock;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import util.ValueParser;

public final class ServiceEnablePetitionHandler extends AbstractDocumentHandler {

    public ArrayList accounts;
    public ArrayList blocks;
    public ArrayList<BaseStructure> blockFiles;
    public ServiceDocsBlock currentBlock;

    public ServiceEnablePetitionHandler() {
        // The document exists from construction, so f elements never meet a null document.
        document = new EnableServicePetition();
    }

    @Override
    public final void endElement(String uri, String localName, String tag) {
        super.endElement(uri, localName, tag);
        if (localName.equalsIgnoreCase("attachment")) {
            // currentBlock is only created while blocks is open, and its collected files are
            // attached before the block joins blocks. Both fields are then cleared so the next
            // attachment element starts fresh.
            if (currentBlock != null) {
                currentBlock.attachments = blockFiles;
                blocks.add(currentBlock);
            }
            currentBlock = null;
            blockFiles = null;
        } else if (localName.equalsIgnoreCase("attachments")) {
            document.setFieldValue(blocks, "Attachments");
            blocks = null;
        } else if (localName.equalsIgnoreCase("accounts")) {
            document.setFieldValue(accounts, "Accounts");
            accounts = null;
        } else if (localName.equalsIgnoreCase("addparams")) {
            document.setFieldValue(addParams, "AddParams");
        }
    }

    @Override
    public final void startElement(String uri, String localName, String tag, Attributes attributes) {
        super.startElement(uri, localName, tag, attributes);
        if (localName.equalsIgnoreCase("f")) {
            String fieldName = attributes.getValue("n");
            String strVal = attributes.getValue("v");
            Object value = strVal;
            // Only the listed names are stored, as raw text. Tariff is converted with a_2.b before
            // storing, and any other name returns without touching the document. A missing n
            // attribute makes this switch throw NullPointerException.
            switch (fieldName) {
                case "ServiceId":
                case "ServiceName":
                case "ServiceDesc":
                case "ContractID":
                case "ConText":
                case "CustomerBankRecordID":
                case "BranchName":
                case "BranchBankRecordID":
                case "ContactPersonName":
                case "ContactPersonPhone":
                case "ParamName":
                case "ServiceTypeName":
                    break;
                case "Tariff": {
                    value = org.spongycastle.asn1.cmc.a_2.b(0, strVal);
                    break;
                }
                default:
                    return;
            }
            document.setFieldValue(value, fieldName);
        } else if (localName.equalsIgnoreCase("attachments")) {
            blocks = new ArrayList();
        } else if (localName.equalsIgnoreCase("attachment")) {
            // An attachment outside an attachments element is ignored, and so are its file
            // children, because currentBlock stays null.
            if (blocks != null) {
                blockFiles = new ArrayList<>();
                String id = attributes.getValue("id");
                String title = attributes.getValue("name");
                currentBlock = new ServiceDocsBlock(id, title);
            }
        } else if (localName.equalsIgnoreCase("file")) {
            if (currentBlock != null) {
                BaseStructure attach = new DocumentAttachment();
                for (int i = 0; i < attributes.getLength(); i++) {
                    // Attribute names are lower-cased, so ID and Name map like id and name. skb
                    // becomes the numeric FileSize with 0.0 passed as the default, and unknown
                    // attributes are dropped.
                    String n = attributes.getLocalName(i).toLowerCase();
                    String v = attributes.getValue(i);
                    String attrName = null;
                    switch (n) {
                        case "id":
                            attrName = "AttachmentID";
                            break;
                        case "name":
                            attrName = "FileName";
                            break;
                        case "comment":
                            attrName = "Comment";
                            break;
                        case "skb":
                            attach.setFieldValue(ValueParser.parseDouble(v, 0.0), "FileSize");
                            break;
                    }
                    if (attrName != null) {
                        attach.setFieldValue(v, attrName);
                    }
                }
                blockFiles.add(attach);
            }
        } else if (localName.equalsIgnoreCase("accounts")) {
            accounts = new ArrayList<>();
        } else if (localName.equalsIgnoreCase("account")) {
            String accNum = attributes.getValue("a");
            // Account elements outside accounts, or with an empty or missing a attribute, add
            // nothing.
            if (accounts != null && !TextUtils.isEmpty(accNum)) {
                accounts.add(accNum);
            }
        }
    }

}
