/*
 * Turns a list of deal types into pairs of a deal type and its accounts. A d element opens a new
 * ExchangeDealType whose customerId is the constructor's index and whose attributes fill its
 * fields. An accounts element inside it starts a fresh list, and debetAccount and creditAccount
 * elements add to that list through addAccount. The end of d appends the pair to deals and clears
 * both current values. The current deal type and account list are the state these callbacks share,
 * so account elements only count while both are open.
 */
package app.xml;

import android.util.Pair;

import com.valritix.mbcphone.structures.ExchangeAccount;
import com.valritix.mbcphone.structures.ExchangeDealType;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import app.banking.OperationType;
import app.banking.RateSource;
import app.dalrelix.CurrencyCodes;
import util.ValueParser;

/**
 * Предназначен для парсинга списка видов сделок.
 *
 * В результате парсинга формируется список вида [вид сделки, коллекция счетов]
 *
 */
public final class DealTypeHandler extends BaseXmlHandler {

    /**
     * Result list, one entry per d element in document order; repeated deal types are not merged.
     */
    public final ArrayList<Pair<ExchangeDealType, ArrayList<ExchangeAccount>>> deals;
    /**
     * Copied into customerId of every deal type this handler builds.
     */
    public final int typeIndex;

    public ExchangeDealType currentDealType;
    public ArrayList<ExchangeAccount> accounts;


    public DealTypeHandler(final int index) {
        typeIndex = index;
        deals = new ArrayList<Pair<ExchangeDealType, ArrayList<ExchangeAccount>>>();
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

        super.startElement(namespaceURI, localName, qName, attrs);

        if (localName.equalsIgnoreCase("d")) {

            currentDealType = new ExchangeDealType();
            currentDealType.customerId = typeIndex;

            for (int i = 0, len = attrs.getLength(); i < len; i++) {

                // Attribute names are lower-cased before the switch, so matching ignores case;
                // unknown names fall to default and are ignored.
                String attrName = attrs.getLocalName(i).toLowerCase();
                String attrValue = attrs.getValue(i);

                switch (attrName) {

                    case "id":
                        currentDealType.setBankRecordId(attrValue);
                        break;
                    case "name":
                        currentDealType.name = attrValue;
                        break;
                    case "ratetypeint":

                        // ratetypeint is parsed as an integer, giving null when it does not parse.
                        // The value 3 maps to SMART_FX directly, and any other value is used as an
                        // index into RateSource.values(). A value past the end, or unparseable
                        // text, leaves rateType null. For example "1" gives
                        // RateSource.values()[1], while "99" gives null when the enum has fewer
                        // than 100 constants.
                        Integer type = ValueParser.parseInteger(attrValue, null);

                        if (type != null && type == 3) {

                            currentDealType.rateType = RateSource.SMART_FX;

                        } else {

                            final RateSource rateSource =  type == null || type >= RateSource.values().length ? null : RateSource.values()[type];

                            currentDealType.rateType = rateSource;
                        }

                        break;
                    case "desc":
                        currentDealType.comment = attrValue;
                        break;
                    case "showfioandtel":
                        // This flag and the ones below are true only for the exact string "1";
                        // "0", "true" or an empty value all give false.
                        currentDealType.isExecutorRequired = "1".equals(attrValue);
                        break;
                    case "showaddinfo":
                        currentDealType.isCommentRequired = "1".equals(attrValue);
                        break;
                    case "allowexternalpayment":
                        currentDealType.isExternalPaymentAllowed = "1".equals(attrValue);
                        break;
                    case "allowtwoamounts":
                        currentDealType.areTwoAmountsAllowed = "1".equals(attrValue);
                        break;
                    case "allcurpairs":
                        currentDealType.areAllCurPairsAllowed = "1".equals(attrValue);
                        break;
                    case "checkcurpair":
                        currentDealType.checkCurPair = "1".equals(attrValue);
                        break;
                    case "checkcurpaircrqts":
                        currentDealType.checkCurPairCrqts = "1".equals(attrValue);
                        break;
                    case "roundtypesysname":
                        currentDealType.roundTypeCode = attrValue;
                        break;
                    case "ratetypesysname":
                        currentDealType.rateTypeCode = attrValue;
                        break;
                    case "praimnotexistsysname":
                        currentDealType.praimNotExistCode = attrValue;
                        break;
                    case "ratenotexistsysname":
                        currentDealType.rateNotExistCode = attrValue;
                        break;
                    case "notenoughmoneysysname":
                        currentDealType.notEnoughMoneyCode = attrValue;
                        break;
                    case "timenotexistsysname":
                        currentDealType.timeNotExistCode = attrValue;
                        break;
                    case "roundtypename":
                        currentDealType.roundTypeName = attrValue;
                        break;
                    case "ratetypename":
                        currentDealType.rateTypeName = attrValue;
                        break;
                    case "praimnotexistname":
                        currentDealType.praimNotExistText = attrValue;
                        break;
                    case "ratenotexistname":
                        currentDealType.rateNotExistText = attrValue;
                        break;
                    case "notenoughmoneyname":
                        currentDealType.notEnoughMoneyText = attrValue;
                        break;
                    case "timenotexistname":
                        currentDealType.timeNotExistText = attrValue;
                        break;
                    default:
                        break;
                }
            }
        } else if (localName.equalsIgnoreCase("accounts")) {

            // accounts is cleared at the end of d. A d without its own accounts element is paired
            // with null.
            accounts = new ArrayList<ExchangeAccount>();

        } else if (localName.equalsIgnoreCase("debetAccount")) {

            addAccount(OperationType.DEBIT, attrs);

        } else if (localName.equalsIgnoreCase("creditAccount")) {

            addAccount(OperationType.CREDIT, attrs);

        }
    }


    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) {

        super.endElement(namespaceURI, localName, qName);

        if (localName.equalsIgnoreCase("d")) {

            // The pair holds the current references, not copies, so both fields are set to null
            // below rather than cleared in place. The next d therefore cannot write into a list
            // already stored in deals.
            Pair<ExchangeDealType, ArrayList<ExchangeAccount>> pair = new Pair<ExchangeDealType, ArrayList<ExchangeAccount>>(currentDealType, accounts);

            deals.add(pair);

            currentDealType = null;
            accounts = null;
        }
    }

    /**
     * Создает счет по атрибутам и добавляет его к текущему виду сделки
     *
     * @param accountType - признак того, что это за счет
     * @param attrs       - атрибуты XML документа
     */
    public void addAccount(final OperationType accountType, final Attributes attrs) {

        // Accounts outside a d element, or inside d before its accounts element opens, are dropped
        // because one of these fields is null.
        if (currentDealType != null && accounts != null) {

            ExchangeAccount account = new ExchangeAccount();
            account.type = accountType;
            // The d element's own attributes are processed at its start, before any child, so its
            // id is already set when an account element starts.
            account.dealTypeId = currentDealType.bankRecordId;

            for (int i = 0, len = attrs.getLength(); i < len; i++) {

                String k = attrs.getLocalName(i).toLowerCase();
                String v = attrs.getValue(i);

                switch (k) {

                    case "id": // уникальный идентификатор
                        account.setBankRecordId(v);
                        break;
                    case "acc": // номер счета
                        account.accountNumber = v;
                        break;
                    case "bic":
                        account.bic = v;
                        break;
                    case "branchid":
                        account.branchBankRecordId = v;
                        break;
                    case "isocode":   // код валюты
                        account.currCodeIso = v;
                        // The numeric ISO code is looked up in the CurrencyCodes table to get the
                        // letter code. An unknown numeric code stores an empty string rather than
                        // null, while currCodeIso keeps the raw value.
                        String curr = (String) CurrencyCodes.getInstance().alphaByNumeric.get(v);
                        account.currCode = curr == null ? "" : curr;
                        break;
                    case "rest":
                        // rest stays null when the text does not parse, so a missing balance
                        // differs from a zero one.
                        account.availableRest = ValueParser.parseDouble(v, null);
                        break;
                    default:
                        break;
                }
            }


            accounts.add(account);
        }

    }

}
