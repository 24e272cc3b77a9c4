package app.xml;

import app.banking.DictionaryItem;
import app.banking.FormatType;

import com.valritix.mbcphone.structures.DictionaryField;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class DictionaryHandler extends DefaultHandler {

  public final HashMap<String, DictionaryItem> items =
      new HashMap<String, DictionaryItem>();
  public DictionaryItem currentItem;
  public HashMap<String, DictionaryField> currentFields;

  @Override
  public void endElement(String namespaceURI, String localName, String qName) {
    if (localName.equalsIgnoreCase("I")) {
      currentItem.prepare();
      currentItem.finish();
      // An item name seen again replaces the earlier item.
      items.put(currentItem.name, currentItem);
    } else if (localName.equalsIgnoreCase("F")) {
      // Assigns the same map instance each time, so the item sees every field added so far.
      currentItem.fields = currentFields;
    }
  }

  @Override
  public void startElement(String namespaceURI, String localName, String qName,
      Attributes atts) {
    if (localName.equalsIgnoreCase("I")) {
      currentItem = new DictionaryItem();
      currentFields = new LinkedHashMap<String, DictionaryField>();
      currentItem.name = atts.getValue("FN");
      currentItem.editable = "1".equals(atts.getValue("E"));
      final String fieldCount = atts.getValue("F");
      if (fieldCount != null && !fieldCount.equals("")) {
        // A non-empty, non-numeric F attribute throws NumberFormatException from Integer.parseInt.
        currentItem.fieldCount = Integer.parseInt(fieldCount);
      }
      currentItem.blockType = atts.getValue("ABT");
      currentItem.addFieldType = atts.getValue("AFT");
      currentItem.editFieldType = atts.getValue("EFT");
      currentItem.dataCode = atts.getValue("DC");
      final String isMainItem = atts.getValue("MI");
      // MI="1" marks a main item, "2" a secondary one, and any other value neither.
      currentItem.isMainItem = "1".equals(isMainItem);
      currentItem.isSecondaryItem = "2".equals(isMainItem);
    } else if (localName.equalsIgnoreCase("F")) {
      final DictionaryField field = new DictionaryField();
      field.name = atts.getValue("FN");
      field.required = "1".equals(atts.getValue("S"));
      field.size = a_2.b(0, atts.getValue("V"));
      // A field is unique exactly when its size is non-zero.
      field.unique = (field.size != 0) ? true : false;
      field.readOnly = "1".equals(atts.getValue("SR"));
      field.dataType = FormatType.getFormatTypeByName(
          atts.getValue("DA"));
      field.defaultValue = atts.getValue("SR_FIELD");
      // A repeated field name replaces the earlier field but keeps its first position in the
      // LinkedHashMap.
      currentFields.put(field.name, field);
    }
  }
}
