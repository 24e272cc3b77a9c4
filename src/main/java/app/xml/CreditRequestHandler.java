package app.xml;

import com.valritix.mbcphone.structures.CreditPetitionChangeRequest;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest.Docs;
import com.valritix.mbcphone.structures.CreditPetitionChangeRequest.Remark;

import org.xml.sax.Attributes;

import java.util.HashMap;

/**
 * Reads the bank's remarks on a credit petition into a CreditPetitionChangeRequest. A remark is
 * {@code <remark n="{field}" u="1" t="{text}"/>} (u "1" for urgent). Remarks at the top level
 * belong to the petition's fields. {@code <block type id u t>} holds a remark of its own and the
 * remarks of its attachments: type "2" are the common documents (blocks), type "1" the financial
 * ones (docBlocks). {@code <org bic>} gives the remarks of one other credit organisation: its
 * remarks named BankBic, HasAccountInOtherCreditOrgText and HasCreditInOtherCreditOrgText, and its
 * blocks.
 */
public final class CreditRequestHandler extends BaseXmlHandler {
    public final CreditPetitionChangeRequest request = new CreditPetitionChangeRequest();
    public String orgBic;
    public HashMap<String, Remark> orgRemarks;
    public HashMap<String, Docs.Block> orgBlocks;
    public String blockType;
    public String blockId;
    public Docs.Block block;

    private static Remark remark(Attributes attributes) {
        return new Remark("1".equals(attributes.getValue("u")), attributes.getValue("t"));
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        switch (localName) {
            case "org":
                orgBic = attributes.getValue("bic");
                orgRemarks = new HashMap<>();
                orgBlocks = new HashMap<>();
                break;
            case "block":
                blockType = attributes.getValue("type");
                blockId = attributes.getValue("id");
                block = new Docs.Block(remark(attributes));
                break;
            case "remark":
                String name = attributes.getValue("n");
                if (block != null) {
                    block.remarks.put(name, remark(attributes));
                } else if (orgRemarks != null) {
                    orgRemarks.put(name, remark(attributes));
                } else {
                    request.remarks.put(name, remark(attributes));
                }
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);
        switch (localName) {
            case "block":
                if (block != null) {
                    if (orgBlocks != null) {
                        orgBlocks.put(blockId, block);
                    } else if ("1".equals(blockType)) {
                        request.docBlocks.put(blockId, block);
                    } else {
                        request.blocks.put(blockId, block);
                    }
                }
                block = null;
                break;
            case "org":
                if (orgRemarks != null) {
                    Docs docs = new Docs(orgRemarks.get("BankBic"), orgRemarks.get("HasAccountInOtherCreditOrgText"),
                            orgRemarks.get("HasCreditInOtherCreditOrgText"));
                    docs.blocks.putAll(orgBlocks);
                    request.docs.put(orgBic, docs);
                }
                orgRemarks = null;
                orgBlocks = null;
                break;
        }
    }
}
