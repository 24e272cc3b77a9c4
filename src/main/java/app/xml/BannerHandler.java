/*
 * Collects advertising banners, the block swipe interval and close reasons from a banner response.
 * FullscreenType and BlockType tags set currentBlockType at their start and clear it at their end.
 * Each banner tag met in between is filled from its attributes and appended to the list for that
 * container. closeReason tags are collected wherever they appear.
 */
package app.xml;

import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.CloseReason;

import java.util.ArrayList;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

import util.ValueParser;

public final class BannerHandler extends BaseXmlHandler {

  /**
   * Полноэкранные предложения
   */
  public final ArrayList<Banner> fullscreenBanners = new ArrayList<Banner>();
  /**
   * Баннеры (предложения)
   */
  public final ArrayList<Banner> blockBanners = new ArrayList<Banner>();
  /**
   * Таймер автоматического сдвига блочных предложений
   */
  public int blockTypeSwipeDuration;
  /**
   * Причины отказа
   */
  public final ArrayList<CloseReason> closeReasons = new ArrayList<CloseReason>();
  /**
   * Name of the open FullscreenType or BlockType container, or null outside both; it decides which
   * list a banner joins.
   */
  public String currentBlockType;

  @Override
  public void endElement(String uri, String localName, String qName) {
    super.endElement(uri, localName, qName);
    if(localName.equalsIgnoreCase("FullscreenType")
        || localName.equalsIgnoreCase("BlockType")) {
      // Clearing here keeps banners that follow a closed container out of the last container's
      // list.
      currentBlockType = null;
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    super.startElement(uri, localName, qName, attributes);

    if (localName.equalsIgnoreCase("FullscreenType")
        || localName.equalsIgnoreCase("BlockType")) {
      currentBlockType = localName;
    } else if (localName.equals("banner")) {
      // The banner tag is matched case-sensitively, unlike its containers; attribute names are
      // matched exactly, and unknown ones are ignored.
      final Banner banner = new Banner();
      final Integer nulled = 0;
      for (int i = 0; i < attributes.getLength(); i++) {
        final String lName = attributes.getLocalName(i);
        final String value = attributes.getValue(i);
        switch (lName) {
          case "id":
            banner.id = value;
            break;
          case "imageBase64":
            banner.imageBase64 = value;
            break;
          case "bcg":
            banner.bcg = value;
            break;
          case "link":
            banner.link = value;
            break;
          case "name":
            banner.name = value;
            break;
          case "showingDuration":
            // showingDuration and priority are parsed with 0 passed as the default.
            banner.showingDuration = ValueParser.parseInteger(value, nulled);
            break;
          case "priority":
            banner.priority = ValueParser.parseInteger(value, nulled);
            break;
        }
      }
      // A banner outside both containers is built but added to neither list.
      if ("FullscreenType".equalsIgnoreCase(currentBlockType)) {
        fullscreenBanners.add(banner);
      } else if ("BlockType".equalsIgnoreCase(currentBlockType)) {
        blockBanners.add(banner);
      }
    } else if (localName.equals("BlockTypeSwipeDuration")) {
      blockTypeSwipeDuration = a_2.b(0, attributes.getValue("value"));
    } else if (localName.equals("closeReason")) {
      // Every closeReason tag adds one entry: value gives the text, memo feeds reasonOrder and
      // priority feeds reasonCode, both parsed with 0 as the default.
      final CloseReason closeReason = new CloseReason();
      final Integer nulled = 0;
      for (int i = 0; i < attributes.getLength(); i++) {
        final String lName = attributes.getLocalName(i);
        final String value = attributes.getValue(i);
        switch (lName) {
          case "value":
            closeReason.reasonText = value;
            break;
          case "memo":
            closeReason.reasonOrder = ValueParser.parseInteger(value, nulled);
            break;
          case "priority":
            closeReason.reasonCode = ValueParser.parseInteger(value, nulled);
            break;
        }
      }
      closeReasons.add(closeReason);
    }
  }
}
