/*
 * Base SAX handler that copies a server's document description into a BaseDocument while parsing.
 * Each start tag goes to the parent handler first. Then a ds tag sets active, f tags carry
 * name/value pairs of which a fixed set is applied to the document, and an addparams block gathers
 * its addparam children into a new list. inAddParams is raised at the addparams start and lowered
 * at its end, so addparam tags count only inside that block.
 */
package app.xml;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.structures.CustomField;

import app.dialogs.ViewUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import util.ValueParser;

public abstract class AbstractDocumentHandler extends BaseXmlHandler {


  /**
   * Признак активности документа
   */
  public boolean active = true;
  /**
   * Обрабатываемый документ
   */
  public BaseDocument document;

  /**
   * Список дополнительных параметров
   */
  public ArrayList<CustomField> addParams;

  /**
   * Признак обработки блока доп. параметров
   */
  public boolean inAddParams;

  /**
   * Leaves document null, so f tags change nothing here until a document is supplied.
   */
  public AbstractDocumentHandler() {}

  public AbstractDocumentHandler(BaseDocument document) {
    this.document = document;
  }

  public BaseDocument getDocument () {
    return document;
  }

  @Override
  public void endElement(String uri, String localName, String qName) {

    super.endElement(uri, localName, qName);

    if (localName.equalsIgnoreCase("addparams")) {
      inAddParams = false;
    }

  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    super.startElement(uri, localName, qName, attributes);
    if (localName.equalsIgnoreCase("ds")) {
      final int lockedAttIdx = attributes.getIndex("l");
      if (lockedAttIdx >= 0) {
        // Only the exact value "1" makes the document active; a ds tag without l keeps the
        // previous value, which starts as true.
        active = attributes.getValue(lockedAttIdx).equals("1");
      }
    } else if (localName.equalsIgnoreCase("f")) {
      final String paramName = attributes.getValue("n");
      final String paramValue = attributes.getValue("v");
      if (document != null) {
        // Names outside these cases are ignored here; subclasses handle further names after
        // calling super.
        switch (paramName) {
          case "MobileSignatures":
            document.mobileSignatures = paramValue;
            document.setFieldValue(paramValue, "MobileSignatures");
            break;
          case "Status":
            // Status is parsed with Integer.MIN_VALUE passed as the default, DocumentDate with
            // null.
            document.setStatus(ValueParser.parseInteger(paramValue, Integer.MIN_VALUE));
            break;
          case "DocumentNumber":
            document.setDocumentNumber(paramValue);
            break;
          case "NoteFromBank":
            document.setNoteFromBank(paramValue);
            break;
          case "BankRecordID":
            document.setBankRecordId(paramValue);
            break;
          case "DocumentDate":
            document.setDocumentDate(ValueParser.parseLong(paramValue, null));
            break;
        }



      }
    } else if (localName.equalsIgnoreCase("addparams")) {
      inAddParams = true;
      // Each addparams start replaces the list, so a second block discards the entries of the
      // first.
      addParams = new ArrayList<CustomField>();
    } else if (localName.equalsIgnoreCase("addparam") && inAddParams) {
      final CustomField addparam = ViewUtils.parseCustomField(attributes);
      if (addparam != null) {
        addParams.add(addparam);
      }
    }
  }
}
