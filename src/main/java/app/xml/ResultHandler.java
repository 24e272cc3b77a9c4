/*
 * Handles two kinds of counter response, selected by mode. In mode 0, d tags name a document type,
 * and each c tag inside one writes a count into the caller's SparseCounter lists for that type. In
 * mode 1, r tags become FenbeRenInfo entries in entriesByType keyed by pcid, and s tags set
 * currentType.
 */
package app.xml;

import android.text.TextUtils;

import app.banking.SparseCounter;

import app.fenberen.FenbeRenInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

/**
 * Обработчик xml-ответа, в котором содержатся счетчики по платежам
 */
public final class ResultHandler extends BaseXmlHandler {

  public String currentType;

  public final int mode;
  public Map entriesByType;

  /**
   * Mode 1 collects FenbeRenInfo entries keyed by pcid and starts with no map.
   */
  public ResultHandler() {
    mode = 1;
  }

  /**
   * The caller's map is updated in place; it maps a type name to a list of SparseCounter.
   */
  public ResultHandler(HashMap counts) {
    mode = 0;
    entriesByType = counts;
  }

  @Override
  public void endElement(String uri, String localName, String qName) {
    switch (mode) {
      case 0:
        super.endElement(uri, localName, qName);
        if (localName.equalsIgnoreCase("d")) {
          // Clearing the type keeps c tags that follow a d tag from being counted under it.
          currentType = null;
        }
        break;
      default:
        super.endElement(uri, localName, qName);
    }

  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    switch (mode) {
      case 0:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("d")) {
          currentType = attributes.getValue("type");
        } else if (localName.equalsIgnoreCase("c")
            && currentType != null) {
          // Status comes from s with Integer.MIN_VALUE passed first, and the count from v with 0.
          final int status = (a_2.C(
              Integer.MIN_VALUE, attributes.getValue("s")));
          final int count = (a_2.C(
              0, attributes.getValue("v")));
          List<SparseCounter> counts = (entriesByType != null
              ? (List<SparseCounter>) entriesByType.get(currentType) : null);
          // Only a status already present as a key is updated, in the first counter holding it.
          // E.g. s=3 v=5 sets key 3 to 5 in that counter, while an unknown status or a type
          // missing from the map changes nothing.
          if (counts != null && !counts.isEmpty()) {
            for (SparseCounter counter : counts) {
              if (counter.counts.indexOfKey(status) >= 0) {
                counter.counts.put(status, count);
                break;
              }
            }
          }
        }
        break;

      default:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("r")) {
          String keyType = attributes.getValue("pcid");
          // r tags without pcid are skipped, and a repeated pcid replaces the earlier entry.
          if (!TextUtils.isEmpty(keyType)) {
            FenbeRenInfo key = new FenbeRenInfo();
            attributes.getValue("id");
            key.keyId = keyType;
            key.keyName = attributes.getValue("n");
            if (entriesByType == null) {
              entriesByType = new HashMap<>();
            }
            entriesByType.put(keyType, key);
          }
        } else if (localName.equalsIgnoreCase("s")) {
          currentType = attributes.getValue("v");
        }

    }

  }
}
