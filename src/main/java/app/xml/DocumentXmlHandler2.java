/*
 * Parses document XML in one of two modes fixed by the constructor. The no-argument handler reads
 * the attributes of s elements into its fields as plain strings plus a flag. The registry handler
 * builds a list of bank documents: d opens a new document, f sets one named field on it, s
 * attaches a file to it and ds sets the flag. Because f and s act on current and attachments,
 * which only d sets, they must come after a d element in mode 1.
 */
package app.xml;

import app.banking.AccountRegistry;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.structures.FreeDocumentFromBank;
import com.valritix.mbcphone.structures.FreeDocumentToBank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;

public final class DocumentXmlHandler2 extends BaseXmlHandler {
  /**
   * 0 from the no-argument constructor and 1 from the registry constructor; startElement treats
   * any value but 0 as 1.
   */
  public final int mode;
  public boolean flagged;
  public String docType;
  /**
   * These fields change role with mode: all strings in mode 0, while in mode 1 documents and
   * attachments are ArrayLists, current is the document being filled and source is the
   * AccountRegistry.
   */
  public Serializable documents;
  public Serializable attachments;
  public Object current;
  public Object source;

  /**
   * Every string field starts as "", so attributes absent from the s element read back as empty
   * strings rather than null.
   */
  public DocumentXmlHandler2() {
    mode = 0;
    this.docType = "";
    this.documents = "";
    this.current = "";
    this.source = "";
    this.attachments = "";
    this.flagged = false;
  }

  /**
   * current and attachments stay null until the first d element, which is why f and s must not
   * precede it.
   */
  public DocumentXmlHandler2(AccountRegistry ctx, String docType) {
    super();
    mode = 1;
    this.source = ctx;
    this.docType = docType;
    this.documents = new ArrayList();
  }

  @Override
  public final void startElement(String uri, String localName, String name, Attributes attrs) {
    int mode1 = mode;
    int i;
    switch (mode1) {
      case 0: {
        super.startElement(uri, localName, name, attrs);
        // If reading an attribute throws, the loop stops there; fields assigned from earlier
        // attributes of the same element keep their values.
        try {
          if (localName.equalsIgnoreCase("s")) {
            int i1 = 0;
            while (true) {
              if (i1 >= attrs.getLength()) break;
              // Attribute local names are lower-cased before matching, so Q and q both select
              // docType; a repeated attribute overwrites the earlier value.
              String attrTag = attrs.getLocalName(i1).toLowerCase();
              int field = -1;
              switch (attrTag) {
                case "aac": {
                  field = 0;
                  break;
                }
                case "q": {
                  field = 1;
                  break;
                }
                case "e": {
                  field = 2;
                  break;
                }
                case "sac": {
                  field = 3;
                  break;
                }
                case "ti": {
                  field = 4;
                  break;
                }
                case "v": {
                  field = 5;
                  break;
                }
              }
              // Mapping: aac to source, q to docType, e to documents, sac to attachments, ti to
              // current; an unknown attribute leaves field at -1 and changes nothing.
              if (field == 0) {
                this.source = attrs.getValue(i1);
              } else if (field == 1) {
                this.docType = attrs.getValue(i1);
              } else if (field == 2) {
                this.documents = attrs.getValue(i1);
              } else if (field == 3) {
                this.attachments = attrs.getValue(i1);
              } else if (field == 4) {
                this.current = attrs.getValue(i1);
              } else if (field == 5) {
                // "v" is fetched by its index, as the attribute tag was matched
                // case-insensitively. A "V" attribute is therefore read the same as "v".
                this.flagged = attrs.getValue(i1).equals("1");
              }
              ++i1;
            }
          }
          return;
        } catch (Exception ex) {
          // malformed attributes are ignored
        }
        return;
      }
      default: {
        super.startElement(uri, localName, name, attrs);
        String tag = localName.toLowerCase();
        i = -1;
        switch (tag) {
          case "s":
            i = 2;
            break;
          case "ds":
            i = 3;
            break;
          case "d":
            i = 0;
            break;
          case "f":
            i = 1;
            break;
        }
        switch (i) {
          case 0:
            // The type check is case-sensitive; any other docType, including "", yields a
            // FreeDocumentToBank.
            if ("FreeDocFromBank".equals(this.docType))
              this.current = new FreeDocumentFromBank();
            else
              this.current = new FreeDocumentToBank();
            ((BaseDocument) current).setFieldValue(System.currentTimeMillis(), "DateTimeLastUpdate");
            // Each document gets its own new list, handed to it as Attachments; later s elements
            // add to this same list until the next d replaces it.
            this.attachments = new ArrayList();
            ((BaseDocument) this.current).setFieldValue((ArrayList) this.attachments, "Attachments");
            ((ArrayList) this.documents).add((BaseDocument) current);
            break;
          case 1: {
            String fieldName = attrs.getValue("n");
            String value = attrs.getValue("v");
            // Field names are compared ignoring case. The customer ID comes from the first
            // registry customer whose bankRecordId matches the value ignoring case; with no match
            // only the bank record ID is set. Branches follow the same rule below.
            if ("CustomerBankRecordID".equalsIgnoreCase(fieldName)) {
              ((BaseDocument) this.current).setCustomerBankRecordId(value);
              Iterator it = ((AccountRegistry) source).customers.iterator();
              while (it.hasNext()) {
                Customer cust = (Customer) it.next();
                if (cust.bankRecordId.equalsIgnoreCase(value)) {
                  ((BaseDocument) current).setCustomerId(cust.recordId);
                  break;
                }
              }
            } else if ("BranchBankRecordID".equalsIgnoreCase(fieldName)) {
              ((BaseDocument) this.current).setBranchBankRecordId(value);
              Iterator it = ((AccountRegistry) source).branches.iterator();
              while (it.hasNext()) {
                Branch branch = (Branch) it.next();
                if (branch.bankRecordId.equalsIgnoreCase(value)) {
                  ((BaseDocument) current).setBranchId(branch.recordId);
                  break;
                }
              }
            } else if ("DocumentDate".equalsIgnoreCase(fieldName)) {
              ((BaseDocument) this.current).setDocumentDate(Long.valueOf(value));
            } else if ("DocumentNumber".equalsIgnoreCase(fieldName)) {
              ((BaseDocument) this.current).setDocumentNumber(value);
            } else if ("BankRecordID".equalsIgnoreCase(fieldName)) {
              ((BaseDocument) this.current).setBankRecordId(value);
            } else if (!"Title".equalsIgnoreCase(fieldName)) {
              // Title, Message, MustRead, MessageType, WasRead, NoteFromBank, ConversationID and
              // BranchName are stored as raw strings under those field names; any other field name
              // is ignored.
              if (!"Message".equalsIgnoreCase(fieldName)) {
                // Status goes through Integer.valueOf and DocumentDate through Long.valueOf, so a
                // non-numeric value throws NumberFormatException, which mode 1 does not catch.
                if ("Status".equalsIgnoreCase(fieldName)) {
                  ((BaseDocument) this.current).setStatus(Integer.valueOf(value));
                } else if ("Favorite".equalsIgnoreCase(fieldName)) {
                  ((BaseDocument) this.current).setFieldValue(value, "Favorite");
                } else if (!fieldName.equalsIgnoreCase("MustRead")) {
                  if (!fieldName.equalsIgnoreCase("MessageType")) {
                    if (!fieldName.equalsIgnoreCase("WasRead")) {
                      if (!fieldName.equalsIgnoreCase("NoteFromBank")) {
                        if (!fieldName.equalsIgnoreCase("ConversationID")) {
                          if (fieldName.equalsIgnoreCase("BranchName")) {
                            ((BaseDocument) this.current).setFieldValue(value, "BranchName");
                          }
                        } else {
                          ((BaseDocument) this.current).setFieldValue(value, "ConversationID");
                        }
                      } else {
                        ((BaseDocument) this.current).setFieldValue(value, "NoteFromBank");
                      }
                    } else {
                      ((BaseDocument) this.current).setFieldValue(value, "WasRead");
                    }
                  } else {
                    ((BaseDocument) this.current).setFieldValue(value, "MessageType");
                  }
                } else {
                  ((BaseDocument) this.current).setFieldValue(value, "MustRead");
                }
              } else {
                ((BaseDocument) this.current).setFieldValue(value, "Message");
              }
            } else {
              ((BaseDocument) this.current).setFieldValue(value, "Title");
            }
            break;
          }
          case 2: {
            // The attachment is recorded only when both j (the AttachmentID) and i (the FileName)
            // are present; otherwise the s element is skipped.
            String attUid = attrs.getValue("j");
            String attName = attrs.getValue("i");
            if (attUid != null && attName != null) {
              BaseStructure att = new DocumentAttachment();
              att.setFieldValue(attUid, "AttachmentID");
              att.setFieldValue(attName, "FileName");
              ((ArrayList) this.attachments).add(att);
            }
            break;
          }
          case 3: {
            // i is reused as the l attribute's index; without l the flag keeps its previous value,
            // and only "1" sets it true.
            if ((i = attrs.getIndex("l")) >= 0) {
              String flag = attrs.getValue(i);
              this.flagged = flag.equals("1");
            }
          }
          break;
        }
      }
    }
  }
}
