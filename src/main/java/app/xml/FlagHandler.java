/*
 * Reads a yes/no server answer: each s tag sets flag to true only when its v attribute is exactly
 * "1", so a missing or other value gives false and the last s tag wins.
 */
package app.xml;

import org.xml.sax.Attributes;

/**
 * Обработчик xml-ответа, содержащего атрибут v="0/1" в виде ответа success
 */
public final class FlagHandler extends BaseXmlHandler {

  /**
   * Stays false when the response has no s tag.
   */
  public boolean flag = false;
  public final int mode;

  public FlagHandler(int mode) {
    this.mode = mode;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    switch (mode) {
      case 0:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("s")) {
          flag = "1".equals(attributes.getValue("v"));
        }
        break;
      default:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("s")) {
          flag = "1".equals(attributes.getValue("v"));
        }
        break;
    }

  }
}
