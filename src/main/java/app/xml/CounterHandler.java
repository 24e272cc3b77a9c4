/*
 * Reads payment counters for the main menu header from c tags: each attribute name is lower-cased
 * and matched to one of seven int fields, so the case of the name does not matter.
 */
package app.xml;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Обработчик xml-ответа, в котором содержатся счетчики по платежам для отображения в заголовке экрана главного меню
 */
public final class CounterHandler extends BaseXmlHandler {

  /**
   * All counters start at 0, and a counter not named in any c tag stays 0.
   */
  public int all;
  public int success;
  public int fail;
  public int signed;
  public int unsigned;
  public int send;
  public int unsend;

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    super.startElement(uri, localName, qName, attributes);

    if (localName.equals("c")) {
      // A later c tag overwrites only the counters it names, e.g. <c all="5"/> followed by <c
      // fail="2"/> leaves all=5 and fail=2.
      final Integer nulled = 0;
      for (int i = 0; i < attributes.getLength(); i++) {
        final String lName = attributes.getLocalName(i).toLowerCase();
        final String value = attributes.getValue(i);
        switch (lName) {
          case "unsend":
            // Each counter is parsed with 0 passed as the default.
            unsend = ValueParser.parseInteger(value, nulled);
            break;
          case "signed":
            signed = ValueParser.parseInteger(value, nulled);
            break;
          case "send":
            send = ValueParser.parseInteger(value, nulled);
            break;
          case "unsigned":
            unsigned = ValueParser.parseInteger(value, nulled);
            break;
          case "success":
            success = ValueParser.parseInteger(value, nulled);
            break;
          case "fail":
            fail = ValueParser.parseInteger(value, nulled);
            break;
          case "all":
            all = ValueParser.parseInteger(value, nulled);
            break;
        }
      }
    }
  }

}
