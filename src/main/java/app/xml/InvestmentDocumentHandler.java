/*
 * Fills an investment petition from f tags in one of two ways, chosen by mode. Mode 0 expects a
 * ready BasePayDocument and, after the base handler has applied its own fields, copies delivery
 * type, value date, officials and record ids into it. Any other mode creates the document lazily
 * through the subclass's createDocument on the first f tag and stores each parameter through
 * setParam.
 */
package app.xml;

import com.valritix.mbcphone.structures.BasePayDocument;
import com.valritix.mbcphone.structures.IssueInvestmentPetition;

import app.ui.list.UiUtils;

import org.xml.sax.Attributes;

import util.ValueParser;

public abstract class InvestmentDocumentHandler extends AbstractDocumentHandler {

  /**
   * Supplies the document up front and selects mode 0, whose casts to BasePayDocument rely on that
   * type.
   */
  public InvestmentDocumentHandler(BasePayDocument petition) {
    super(petition);
    mode = 0;
  }

  /**
   * Метод инстанцирования документа
   * @return документ
   */
  public abstract IssueInvestmentPetition createDocument();

  public void setParam(Attributes attributes) {
    final String paramName = attributes.getValue("n");
    final String paramValue = attributes.getValue("v");
    Object fieldValue = paramValue;
    switch (paramName) {
      // Status and DocumentDate are skipped because the base handler's f branch already applies
      // them.
      case "Status":
      case "DocumentDate":
        break;
      case "PlacementPeriodStartDate":
      case "PlacementPeriodEndDate":
        fieldValue = ValueParser.parseLong(paramValue, null);
        document.setFieldValue(fieldValue, paramName);
      break;
      // Amount is formatted with 0.0 passed first and falls through to default, so it is stored
      // under the same name; other names are stored as raw strings.
      case "Amount":
        fieldValue = UiUtils.formatNumber(0.0, paramValue);
      default:
        document.setFieldValue(fieldValue, paramName);
        break;
    }
  }

  public final int mode;

  /**
   * Leaves document null; with a non-zero mode the first f tag creates it.
   */
  public InvestmentDocumentHandler(int mode) {
    this.mode = mode;
  }

  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    switch (mode) {
      default:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equals("f")) {
          // On the first f tag the base handler ran while document was still null, so a Status or
          // DocumentDate in that tag is applied by neither class.
          document = (document == null ? createDocument() : document);
          setParam(attributes);
        }
        break;
      case 0:
        super.startElement(uri, localName, qName, attributes);
        if (localName.equalsIgnoreCase("f") && document != null) {
          final String paramName = attributes.getValue("n");
          final String paramValue = attributes.getValue("v");
          switch (paramName) {
            case "CustomerBankRecordID":
              document.setCustomerBankRecordId(paramValue);
              break;
            case "BranchBankRecordID":
              document.setBranchBankRecordId(paramValue);
              break;
            case "ValueDate":
              // An empty value becomes 0; a non-numeric one throws NumberFormatException.
              final long valueDate = Long.parseLong(paramValue.length() > 0 ? paramValue : "0");
              // The assignment expression stores valueDate on the document and passes the same
              // value to setFieldValue.
              document.setFieldValue((((BasePayDocument) document).valueDate = valueDate), "ValueDate");
              break;
            case "DeliveryType":
              int deliveryType = 0;
              if (paramValue.length() > 0) {
                deliveryType = Integer.parseInt(paramValue);
              }
              document.setFieldValue(((BasePayDocument) document).deliveryType=deliveryType, "DeliveryType");
              break;
            case "ReceiverOfficials":
              ((BasePayDocument) document).receiverOfficials = paramValue;
              document.setFieldValue(paramValue, "ReceiverOfficials");
              break;
            case "SenderOfficials":
              ((BasePayDocument) document).senderOfficials = paramValue;
              document.setFieldValue(paramValue, "SenderOfficials");
              break;
          }
        }
        break;
    }


  }
}
