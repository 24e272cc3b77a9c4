/*
 * Parses the server's reply to a signing request into public fields that are read afterwards. F
 * carries the hash packet number, message name, reference id and date. C and D carry text that is
 * read at their end. Each K tag adds a CryptoKeyInfo with its confirmation method, and S gives the
 * session id. An errorList opens a Snapshot that the following error tags fill: general notices go
 * to entries and field notices to index.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.CryptoKeyInfo;

import app.banking.ConfirmationMethod;
import app.banking.MessageLevel;
import app.banking.Notice;
import app.banking.Snapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;

/**
 * Обработчик xml-ответа, содержащего данные об ошибках, полученных при подписи документа
 */
public final class CryptoResultHandler extends BaseXmlHandler {

  public final ArrayList<CryptoKeyInfo> keys = new ArrayList<CryptoKeyInfo>();
  /**
   * Коллекция ошибок, полученных при разборе ответа
   */
  public Snapshot errors;
  /**
   * Признак наличия сертификата
   */
  public boolean hasCertificate = false;
  /**
   * Признак ошибок, особого внимания
   */
  public boolean hasCriticalError;
  /**
   * Номер пакета хэшей
   */
  public int sequence;
  /**
   * Несколько хеш-значений отправлены на их проверку
   */
  public ArrayList<String> signedItems;
  /**
   * Хеш-значение результата обработки
   */
  public String content = "";
  public String date = "";
  /**
   * Идентификатор сообщения
   */
  public String name;
  /**
   * Номер проверяемого хеш-значения
   */
  public String item = "";
  /**
   * Идентификатор сессии авторизации
   */
  public String sessionId;
  /**
   * Ссылочный идентификатор
   */
  public String referenceId;

  @Override
  public void init(Properties params) throws CloneNotSupportedException {
    super.init(params);
    // For any other tag signedItems stays null, and the same check at the end of D keeps it from
    // being used.
    if (currentTag.equals("verifysign")) {
      signedItems = new ArrayList<String>();
    }
  }

  @Override
  public void endElement(String uri, String localName, String qName) {

    super.endElement(uri, localName, qName);

    // content and item take the text buffer inherited from the base handler when their tag closes;
    // their start tags reset them to empty first.
    if (localName.equalsIgnoreCase("C")) {
      content = text.toString();
    } else if (localName.equalsIgnoreCase("D")) {
      item = text.toString();
      if (currentTag.equals("verifysign")) {
        signedItems.add(item);
      }
    }

  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    super.startElement(uri, localName, qName, attributes);

    if (localName.equalsIgnoreCase("F")) {
      // sequence changes only when s is present, with Integer.MIN_VALUE passed first. name,
      // referenceId and date are overwritten on every F and become null when their attribute is
      // absent.
      if (attributes.getIndex("s") != -1) {
        sequence =
            a_2.b(
                Integer.MIN_VALUE, attributes.getValue("s"));
      }
      name = attributes.getValue("n");
      referenceId = attributes.getValue("i");
      date = attributes.getValue("d");
    } else if (localName.equalsIgnoreCase("C")) {
      // Only ce="1" marks a certificate, and each C tag recomputes the flag.
      hasCertificate = "1".equals(attributes.getValue("ce"));
      content = "";
    } else if (localName.equalsIgnoreCase("D")) {
      item = "";
    } else if (localName.equalsIgnoreCase("K")) {
      final CryptoKeyInfo key = new CryptoKeyInfo();
      key.name = attributes.getValue("u");
      key.description = attributes.getValue("p");
      key.code = a_2.b(-1, attributes.getValue("n"));
      String type =
          attributes.getValue("t");
      // A missing or empty t counts as "1", which means SMS.
      if (type == null || type.equals("")) {
        type = "1";
      }
      ConfirmationMethod method = null;
      switch (type) {
        case "1":
          method = ConfirmationMethod.SMS;
          break;
        case "3":
          method = ConfirmationMethod.E_TOKEN;
          break;
        case "4":
          method = ConfirmationMethod.PAY_CONTROL;
          key.comment = attributes.getValue("k");
          break;
      }
      // Types other than 1, 3 and 4 leave key.type as constructed, e.g. t="2" sets no method; the
      // key is still added.
      if (method != null) {
        key.type = method;
      }
      keys.add(key);
    } else if (localName.equalsIgnoreCase("S")) {
      if (attributes.getIndex("v") != -1) {
        sessionId = attributes.getValue("v");
      }
    } else if (localName.equalsIgnoreCase("errorList")) {
      errors = new Snapshot();
    } else if (localName.equalsIgnoreCase("error")) {
      String message = attributes.getValue("message");
      // An error is recorded only after an errorList has created errors, and only when its message
      // is non-empty.
      if (errors != null && !TextUtils.isEmpty(message)) {
        String type = attributes.getValue("type");// severity
        MessageLevel messageLevel;
        try {
          // A null type throws inside toUpperCase and an unknown name throws from valueOf; both
          // fall back to ERROR.
          messageLevel = MessageLevel.valueOf(type.toUpperCase());
        } catch (Exception e) {
          messageLevel = MessageLevel.ERROR;
        }
        String field = attributes.getValue("field");
        final Notice notice = new Notice(message, messageLevel, field);
        if (TextUtils.isEmpty(field)) {
          errors.entries.add(notice);
        } else {
          // ошибки по полям группируются по имени поля и уровню сообщения
          final HashMap fieldErrors = errors.index;
          Map levels;
          if (fieldErrors.containsKey(field)) {
            levels = (Map) fieldErrors.get(field);
          } else {
            levels = new HashMap<>();
          }
          List notices;
          if (levels.containsKey(messageLevel)) {
            notices = (List) levels.get(messageLevel);
          } else {
            notices = new ArrayList<>();
          }
          notices.add(notice);
          levels.put(messageLevel, notices);
          fieldErrors.put(field, levels);
        }
      }
      // The flag is sticky and is checked even when the error itself was skipped. The comparison
      // is case-sensitive, so a lower-case critical_error does not set it.
      if (!hasCriticalError) {
        hasCriticalError =
            "CRITICAL_ERROR".equals(attributes.getValue("type"));
      }
    }
  }
}
