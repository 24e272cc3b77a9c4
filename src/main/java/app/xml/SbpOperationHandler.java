/*
 * Turns a fast-payment operation response into a list of Totals, each holding its SbpOperation
 * entries. An M start creates currentMessage with counts from c and d and a currency name from n.
 * Each D inside it builds an operation from its attributes, and the D end appends that operation
 * to currentMessage.entries. The M end appends the message to messages. D tags must therefore sit
 * inside an M, because the D end uses currentMessage. A DS tag only updates dsEnabled.
 */
package app.xml;

import app.banking.Totals;

import app.ui.list.UiUtils;

import com.valritix.mbcphone.structures.SbpOperation;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import util.ValueParser;

/**
 * Обработчик xml-ответа, в котором содержатся данные об операции СБПэй
 */
public final class SbpOperationHandler extends BaseXmlHandler {

  // список операций
  public ArrayList<Totals> messages;
  /**
   * Operation of the D tag being parsed; null between D tags.
   */
  public SbpOperation operation;             //операция
  /**
   * Message of the open M tag; null after its end.
   */
  public Totals currentMessage;
  /**
   * Changes only when a DS tag carries l, and is then true only for "1".
   */
  public boolean dsEnabled = true;      // получить значение тега <DS> в ответе;

  @Override
  public void endElement(String uri, String localName, String qName) {
    super.endElement(uri, localName, qName);
    if (localName.equalsIgnoreCase("D")) {
      currentMessage.entries.add(operation);
      // Cleared once stored, so it holds only the D tag currently open.
      operation = null;
    } else if (localName.equalsIgnoreCase("M")) {
      // messages stays null until the first M closes, so a response without M leaves it null.
      if (messages == null) {
        messages = new ArrayList<>();
      }
      messages.add(currentMessage);
      currentMessage = null;
    }
  }

  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) {
    super.startElement(uri, localName, qName, attributes);
    if (localName.equalsIgnoreCase("DS")) {
      // проверка списка на сервере
      if (attributes.getIndex("l") != -1) {
        dsEnabled = "1".equals(attributes.getValue("l"));
      }
    } else if (localName.equalsIgnoreCase("D")) {
      //создаем экземпляр класса
      operation = new SbpOperation();
      for (int i = 0; i < attributes.getLength(); i++) {
        // Attribute names are lower-cased before matching, so NAMQR and namqr map alike; unknown
        // attributes are ignored.
        final String lName = attributes.getLocalName(i).toLowerCase();
        final String value = attributes.getValue(i);
        switch (lName) {
          case "idqr":
            operation.merchantName = value;//Наименование ТСП
            break;
          case "namqr":
            operation.merchantId = value;//Идентификатор ТСП
            break;
          case "cs":
            operation.senderName = value;//Наименование счета отправителя
            break;
          case "a":
            operation.senderAccount = value;//Счет отправителя
            break;
          case "c":
            operation.terminalId = value;//Идентификатор (телефон) контрагента, as the rows, the operation's view and the refund read it
            break;
          case "e":
            operation.senderBic = value;//БИК банка отправителя
            break;
          case "k":
            operation.senderBankName = value;//Наименование банка отправителя
            break;
          case "f":
            operation.receiverName = value;//Фамилия, имя и отчество получателя
            break;
          case "i":
            operation.receiverAccount = value;//Счет получателя
            break;
          case "d":
            operation.receiverBankName = value;//Наименование банка получателя
            break;
          case "n":
            operation.receiverBic = value;//БИК банка получателя
            break;
          case "surname":
            // surname and iso fill the two extra fields.
            operation.extraFieldOne = value;
            break;
          case "iso":
            operation.extraFieldTwo = value;
            break;
          case "id":
            operation.paymentPurpose = value;//Назначение платежа
            break;
          case "tb":
            operation.feeCode = value;//Код взимания комиссии
            break;
          case "adtsp":
            operation.refundId = value;//Идентификатор возврата
            break;
          case "nb":
            operation.refundStatus = value;//Статус возврата
            break;
          case "ab":
            operation.refundReason = value;//Причина возврата
            break;
          case "amtsp":
            operation.feeText = value;
            break;
          case "pbms":
            // pbms and p both go through UiUtils.formatNumber with 0.0 passed first.
            operation.fee = UiUtils.formatNumber(0.0, value);
            break;
          case "p":
            operation.amount = UiUtils.formatNumber(0.0, value);
            break;
          case "itc":
            operation.currencyCode = value;//Валюта операции
            break;
          case "m":
            operation.statusCode = value;//Код статуса операции
            break;
          case "pam":
            operation.statusText = value;//Статус операции
            break;
          case "t":
            // t is parsed as a long with null passed as the default.
            operation.operationDate =
                ValueParser.parseLong(value, null);
            break;
          case "merid":
            operation.paymentCode = value;
            break;
          case "bp":
            operation.qrCodeId = value;
            break;
          case "idbr":
            operation.qrCodeData = value;
            break;
          case "midname":
            operation.noteType = value;
            break;
          case "nam":
            operation.errorCode = value;
            break;
          case "nbp":
            operation.updatedAt = value;
            break;
          case "regn":
            operation.errorText = value;
            break;
          case "name":
            operation.noteText = value;
            break;
          case "pinn":
            operation.pinNumber = value;
            break;
          case "s":
            // s gives the operation id, while st feeds orderNumber.
            operation.operationId = value;
            break;
          case "aid":
            operation.aid = value;
            break;
          case "voperid":
            operation.createdAt = value;
            break;
          case "operid":
            operation.memberId = value;
            break;
          case "st":
            operation.orderNumber = value;
            break;
        }
      }

    } else if (localName.equalsIgnoreCase("M")) {
      // c and d are parsed as doubles with null passed as the default. c becomes the first count
      // argument of Totals and d the third, with null for the second and fourth.
      final Double debetCount = ValueParser.parseDouble(attributes.getValue("c"),
          null);
      final Double creditCount = ValueParser.parseDouble(
          attributes.getValue("d"), null);
      final String currencyName = attributes.getValue("n");
      currentMessage = new Totals(
          debetCount, null,
          creditCount, null,
          currencyName);
    }

  }
}
