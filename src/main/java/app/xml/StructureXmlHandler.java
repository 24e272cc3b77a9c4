/*
 * Collects bank structures from SAX events into items, their kind chosen by mode. Mode 0 turns
 * each r element into a FilingItem and mode 1 into a RestrictionItem, copying recognised
 * attributes into named fields, while p elements set enabled from their l attribute. Mode 2 builds
 * Template objects: d creates one, each f adds an attribute to it, and the closing d appends it to
 * items. current holds the item being filled and is shared by startElement and endElement, so in
 * mode 2 the order d, f, closing d matters.
 */
package app.xml;

import android.os.Parcelable;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.FilingItem;
import com.valritix.mbcphone.structures.RestrictionItem;
import com.valritix.mbcphone.structures.Template;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class StructureXmlHandler extends BaseXmlHandler {
  /**
   * Items are added in document order: at element start in modes 0 and 1, at element end in mode
   * 2.
   */
  public final ArrayList items = new ArrayList();
  public Parcelable current;

  /**
   * Starts true only in mode 2 and false in the other modes; afterwards the last p or ds element
   * seen decides it.
   */
  public boolean enabled;

  /**
   * 0 for filing items, 1 for restriction items, 2 for templates; any other value creates
   * templates in startElement, but endElement never adds them.
   */
  public final int mode;

  /**
   * Traced: mode 1 and any mode other than 2 return with enabled false; mode 2 sets it true until
   * a ds element reads its l attribute.
   */
  public StructureXmlHandler(int mode1) {
    super();
    this.mode = mode1;
    if (mode1 != 1) {
      if (mode1 != 2) return;
      this.enabled = true;
    } else {
      return;
    }
  }

  /**
   * Each branch returns the same field, so the result does not depend on mode.
   */
  public final boolean isEnabled() {
    switch (mode) {
      case 0:
        return enabled;
      case 1:
        return enabled;
      default:
        return enabled;
    }
  }

  @Override
  public final void endElement(String uri, String localName, String name) {
    // Only mode 2 acts on end tags; the other modes add their items at element start.
    switch (mode) {
      case 2:
        super.endElement(uri, localName, name);
        // A Template reaches items only when its d closes, so one still open when parsing stops is
        // not listed.
        if (localName.equalsIgnoreCase("d")) StructureXmlHandler.this.items.add((Template) current);
        break;
      default:
        super.endElement(uri, localName, name);
    }
  }

  @Override
  public final void startElement(String uri, String localName, String name, Attributes attrs) {
    // Local aliases for this handler and its items list, used by every branch below.
    StructureXmlHandler handler = StructureXmlHandler.this;
    ArrayList items = handler.items;
    switch (mode) {
      case 0:
        super.startElement(uri, localName, name, attrs);
        // An exception anywhere below is swallowed, ending handling of this element without error.
        try {
          if (localName.equalsIgnoreCase("p")) {
            // Only attributes named l in any case count; with several, the last one wins, and a
            // value other than "1" sets enabled false.
            for (int i = 0; i < attrs.getLength(); i++) {
              String tag = attrs.getLocalName(i).toLowerCase();
              boolean isEnabledAttribute = false;
              switch (tag) {
                case "l": {
                  isEnabledAttribute = true;
                }
              }
              if (isEnabledAttribute) {
                handler.enabled = "1".equals(attrs.getValue(i));
              }
            }
          } else if (localName.equalsIgnoreCase("r")) {
            // A fresh FilingItem per r element; attribute names are lower-cased, so RN and rn both
            // fill FilingReceiver, and unlisted names are ignored.
            handler.current = new FilingItem();
            for (int i = 0; i < attrs.getLength(); ++i) {
              switch ((attrs.getLocalName(i).toLowerCase())) {
                case "rn": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingReceiver");
                  break;
                }
                case "dc": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDocumentCurrency");
                  break;
                }
                case "rbca": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingCorrAccount");
                  break;
                }
                case "t": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingType");
                  break;
                }
                // Amounts (sr, ds) pass through ValueParser.parseDouble with 0d as second argument
                // and dates (cd, dd) through parseLong with null, so those fields receive Double
                // and Long values while the rest stay strings.
                case "sr": {
                  double v = util.ValueParser.parseDouble(attrs.getValue(i), 0d);
                  ((FilingItem) handler.current).setFieldValue(v, "FilingRemainingAmount");
                  break;
                }
                case "itc": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingIncomeTypeCode");
                  break;
                }
                case "on": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingOrganizationName");
                  break;
                }
                case "i": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "BankRecordID");
                  break;
                }
                case "ri": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingINN");
                  break;
                }
                case "a": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingAccount");
                  break;
                }
                case "ar": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDocumentAccept");
                  break;
                }
                case "ds": {
                  double v = util.ValueParser.parseDouble(attrs.getValue(i), 0d);
                  ((FilingItem) handler.current).setFieldValue(v, "FilingDocumentAmount");
                  break;
                }
                case "o": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingOrganizationID");
                  break;
                }
                case "dts": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDocumentTypeSystemName");
                  break;
                }
                case "cd": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((FilingItem) handler.current).setFieldValue(longVal, "FilingDateFrom");
                  break;
                }
                case "pa": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDebetAccount");
                  break;
                }
                case "dn": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDocumentNumber");
                  break;
                }
                case "ra": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingReceiverAccount");
                  break;
                }
                case "dd": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((FilingItem) handler.current).setFieldValue(longVal, "FilingDocumentDate");
                  break;
                }
                case "dtn": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingDocumentType");
                  break;
                }
                case "rbb": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingBIC");
                  break;
                }
                case "rbn": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingBankName");
                  break;
                }
                case "pp": {
                  ((FilingItem) handler.current).setFieldValue(attrs.getValue(i), "FilingPaymentPurpose");
                  break;
                }
              }
            }
            // The item is added after every attribute is processed; if one throws, the catch skips
            // this add, leaving the half-filled item in current but not in items.
            items.add((FilingItem) handler.current);
          }
        } catch (Exception e) {
        }
        break;
      // Same p handling as mode 0; r elements become RestrictionItems with their own attribute
      // table.
      case 1:
        super.startElement(uri, localName, name, attrs);
        try {
          if (localName.equalsIgnoreCase("p")) {
            for (int i = 0; i < attrs.getLength(); i++) {
              String tag = attrs.getLocalName(i).toLowerCase();
              boolean isEnabledAttribute = false;
              switch (tag) {
                case "l": {
                  isEnabledAttribute = true;
                }
              }
              if (isEnabledAttribute) {
                handler.enabled = "1".equals(attrs.getValue(i));
              }
            }
          } else if (localName.equalsIgnoreCase("r")) {
            handler.current = new RestrictionItem();
            for (int i = 0; i < attrs.getLength(); ++i) {
              switch ((attrs.getLocalName(i).toLowerCase())) {
                case "a": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionAccount");
                  break;
                }
                case "as": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionActionStatus");
                  break;
                }
                // Date attributes dd, ad, asd and dsd use parseLong with null, and amount
                // attributes sa and sac use parseDouble with 0d; swa stays a string.
                case "dd": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((RestrictionItem) handler.current).setFieldValue(longVal, "RestrictionDate");
                  break;
                }
                case "i": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "BankRecordID");
                  break;
                }
                case "rn": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionCreditorName");
                  break;
                }
                case "ad": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((RestrictionItem) handler.current).setFieldValue(longVal, "RestrictionDateReceiptToBank");
                  break;
                }
                case "ron": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionOrganizationName");
                  break;
                }
                case "rt": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionType");
                  break;
                }
                case "sa": {
                  double v = util.ValueParser.parseDouble(attrs.getValue(i), 0d);
                  ((RestrictionItem) handler.current).setFieldValue(v, "RestrictionAmount");
                  break;
                }
                case "asd": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((RestrictionItem) handler.current).setFieldValue(longVal, "RestrictionDateInstall");
                  break;
                }
                case "dnc": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionCancellationDecisionNumber");
                  break;
                }
                case "sac": {
                  double v = util.ValueParser.parseDouble(attrs.getValue(i), 0d);
                  ((RestrictionItem) handler.current).setFieldValue(v, "RestrictionAmountAccCurrency");
                  break;
                }
                case "g": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionGround");
                  break;
                }
                case "dsd": {
                  Long longVal = util.ValueParser.parseLong(attrs.getValue(i), null);
                  ((RestrictionItem) handler.current).setFieldValue(longVal, "RestrictionReleaseDate");
                  break;
                }
                case "dn": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionNumber");
                  break;
                }
                case "sic": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionAccCurrCode");
                  break;
                }
                case "swa": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "RestrictionLimitAmountAllFunds");
                  break;
                }
                // Here o fills OrganizationID, while in mode 0 it fills FilingOrganizationID.
                case "o": {
                  ((RestrictionItem) handler.current).setFieldValue(attrs.getValue(i), "OrganizationID");
                  break;
                }
              }
            }
            // As in mode 0, an exception inside the attribute loop keeps this item out of items.
            items.add((RestrictionItem) handler.current);
          }
        } catch (Exception e) {
        }
        break;
      // Mode 2 and any unlisted mode land here, with no try block, so exceptions propagate to the
      // caller.
      default:
        super.startElement(uri, localName, name, attrs);
        if (localName.equalsIgnoreCase("ds")) {
          // enabled becomes true only when ds has an l attribute equal to "1"; a ds with no l sets
          // it false, overriding the constructor's true.
          handler.enabled = "1".equals(
            attrs.getIndex("l") != -1 ? attrs.getValue("l") : null
          );
        } else if (localName.equalsIgnoreCase("d")) {
          // Each d replaces current, so f elements always target the most recent d.
          handler.current = new Template();
        } else if (localName.equalsIgnoreCase("f")) {
          // f must follow a d: before the first d, current is null and setAttribute would throw; n
          // and v are null when absent.
          String id = attrs.getValue("n");
          String value = attrs.getValue("v");
          ((Template) handler.current).setAttribute(id, value);
        }
        break;
    }
  }
}
