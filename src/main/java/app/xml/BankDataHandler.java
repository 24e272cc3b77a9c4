/*
 * Builds an in-memory model of customers, branches, their links, contract bindings and
 * confirmation rights from a SAX stream of short-named XML elements. startElement creates one
 * record per element and keeps the record being filled in a public current* field. endElement
 * attaches the child lists gathered meanwhile (addresses, accounts) and closes the contracts and
 * confirmation scopes, so both callbacks share state through these fields and depend on document
 * order. Links resolve customer and branch ids only against records already parsed, and contract
 * bindings take their ids from the latest link. Callers read the public lists and maps after
 * parsing.
 */
package app.xml;

import android.text.TextUtils;

import com.valritix.mbcphone.structures.Branch;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.Customer;
import com.valritix.mbcphone.structures.CustomerAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.xml.sax.Attributes;

import app.banking.MenuSection;
import app.banking.RecordFields;
import app.banking.SectionTexts;
import app.banking.SelectionState;
import app.banking.NotificationKind;
import app.map.ListenerRegistry;
import util.ValueParser;

/**
 * The final collections are appended to for every matching element and are never cleared, so
 * feeding a second document to the same instance adds to the first one's results.
 */
public final class BankDataHandler extends BaseXmlHandler {
    public final ArrayList<Customer> customers = new ArrayList<>();
    public final ArrayList<Branch> branches = new ArrayList<>();
    /**
     * Gets one entry per v element, added together with the matching entry in contracts, so both
     * lists share indices.
     */
    public final ArrayList<SelectionState> customerBranchLinks = new ArrayList<>();
    public final ArrayList<SectionTexts> contracts = new ArrayList<>();
    /**
     * Keyed by the customer's bank record id, or by the empty string when a c element has no i
     * attribute. A later customer with the same key replaces the earlier map, and a map holds only
     * the flags whose attribute was present.
     */
    public final HashMap<String, HashMap<NotificationKind,Boolean>> customerFlags = new HashMap<>();
    public final ArrayList<ContractBindingInfo> contractInfos = new ArrayList<>();
    /**
     * Created anew by each f and filled by the cor elements that follow; null until the first f.
     */
    public ArrayList<RecordFields> accounts;
    /**
     * Set from the m attribute of w; a later non-empty value overwrites an earlier one.
     */
    public String mainNumber;
    public String defaultCode;
    public Customer currentCustomer;
    public Branch currentBranch;
    public CustomerAddress currentAddress;
    public ArrayList<CustomerAddress> addresses;
    public HashMap<NotificationKind, Boolean> currentFlags;
    /**
     * Latest SectionTexts created by a v; the end of contracts compares bindings only against this
     * one.
     */
    public SectionTexts currentContract;

    /**
     * True between the start and end tags of contracts; contract elements outside that span are
     * ignored.
     */
    public boolean inContracts;
    public SelectionState currentLink;
    /**
     * Created at the first confirmation that follows a customer and shared by all later ones.
     */
    public ListenerRegistry confirmations;
    /**
     * Non-null only between a confirmation start and end tag; d elements inside it add types here
     * and to sendTypes.
     */
    public ArrayList<String> signTypes;
    public ArrayList<String> sendTypes;
    public boolean inConfirmation;

    @Override public void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);

        switch (localName) {
            case "w":
                for (int i = 0; i < attributes.getLength(); i++) {
                    String name = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    // Only a non-empty m changes mainNumber, so an empty m keeps the previous
                    // value.
                    if (name.equals("m") && value != null && !value.isEmpty()) {
                        mainNumber = value;
                    }
                }
                break;
            case "i":
                for (int i = 0; i < attributes.getLength(); i++) {
                    String name = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    if (name.equals("w") && value != null && !value.isEmpty()) {
                        defaultCode = value;
                    }
                }
                break;
            case "a":
                // The address is kept only when its end tag adds it to addresses, which a c
                // element creates, so a elements have to follow a c.
                currentAddress = new CustomerAddress();
                for (int i = 0; i < attributes.getLength(); i++) {
                    String value = attributes.getValue(i);
                    String name = attributes.getLocalName(i);
                    switch (name){
                        case "a":  currentAddress.type = value; break;
                        case "t":  currentAddress.code = value; break;
                        case "tr": currentAddress.description = value; break;
                    }
                }
                break;
            case "c":
                // The first argument is the position the customer takes in customers, e.g. the
                // third c gets 2.
                currentCustomer = new Customer(customers.size(), "1");
                addresses = new ArrayList<CustomerAddress>();
                currentFlags = new HashMap<>();

                // Stays empty when the element has no i attribute, and that empty string then
                // becomes the customerFlags key.
                String cCustBankRecId = "";
                for (int i = 0; i < attributes.getLength(); i++) {
                    String value = attributes.getValue(i);
                    String name = attributes.getLocalName(i);
                    switch (name){
                        case "idsbp": currentCustomer.sbpId = value; break;
                        case "a": currentCustomer.inn = value; break;
                        case "k": currentCustomer.code = value; break;
                        case "i": cCustBankRecId = value; currentCustomer.bankRecordId = value;  break;
                        case "m": currentCustomer.nameShortInt = value; break;
                        case "n": currentCustomer.nameShort = value; break;
                        case "q": currentCustomer.nameFull = value; break;
                        case "e": currentCustomer.propertyType = value; break;
                        case "r": currentCustomer.ogrn = value; break;
                        case "t": currentCustomer.locality = value;  break;
                        case "y": currentCustomer.stateProvince = value;  break;
                        case "u": currentCustomer.country = value; break;
                        case "w": currentCustomer.kpp = value; break;
                        case "okpo": currentCustomer.okpo = value; break;
                        // A flag is true only for the exact value "1"; "0", "true" or an empty
                        // value all give false.
                        case "erdt": currentFlags.put(NotificationKind.CUR_CONVERSION_DEALS, "1".equals(value)); break;
                        case "ou": currentFlags.put(NotificationKind.ONLINE_UPDATE, "1".equals(value)); break;
                        case "sv": currentFlags.put(NotificationKind.TRAFFIC_LIGHT, "1".equals(value)); break;
                        case "zku": currentFlags.put(NotificationKind.ZHKU_PAYMENT, "1".equals(value)); break;
                    }
                }
                // The customer is listed at its start tag, before its addresses exist; the c end
                // tag attaches them.
                customers.add(currentCustomer);
                customerFlags.put(cCustBankRecId, currentFlags);
                break;
            case "f":
                // As with customers, the index is the branch's position in branches at creation.
                currentBranch = new Branch(branches.size(), "1");
                accounts = new ArrayList<RecordFields>();

                for (int i = 0; i < attributes.getLength(); i++) {
                    String value = attributes.getValue(i);
                    String name = attributes.getLocalName(i);
                    switch (name) {
                        case "b":   currentBranch.bic = value;  break;
                        case "q":   currentBranch.placeInt = value;  break;
                        case "u":   currentBranch.addressInt = value;  break;
                        case "c":   currentBranch.paymentNameInt = value;  break;
                        case "gbn": currentBranch.paymentGluedName = value;  break;
                        case "i":   currentBranch.bankRecordId = value;  break;
                        case "m":   currentBranch.nameShortInt = value; break;
                        case "n":   currentBranch.nameShort = value; break;
                        case "p":   currentBranch.paymentName = value; break;
                        case "g":   currentBranch.place = value; break;
                        case "w":   currentBranch.address = value; break;
                        case "a":   currentBranch.corrAccount = value; break;
                        case "r":   currentBranch.placeType = value; break;
                        case "x":   currentBranch.letterCodeCountry = value; break;
                        case "z":   currentBranch.numericalCodeCountry = value; break;
                        case "e":   currentBranch.type = value; break;
                        case "s":   currentBranch.swiftCode = value; break;
                        // dt goes through the parser with 0 as fallback value.
                        case "dt": currentBranch.timeZone = ValueParser.parseInt(value, 0); break;
                    }
                }
                branches.add(currentBranch);
                break;
            case "cor":
                // Each cor goes into the accounts list of the latest f, which requires an f to
                // come first; the f end tag makes that list the branch's children.
                RecordFields currentAccount = new RecordFields();
                for (int i = 0; i < attributes.getLength(); i++) {
                    String name = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    switch (name) {
                        case "sc": currentAccount.secondValue = value; break;
                        case "ac": currentAccount.thirdValue = value; break;
                        case "accountc": currentAccount.fourthValue = value; break;
                        case "nc": currentAccount.firstValue = value; break;
                        case "curr": currentAccount.fifthValue = value; break;
                    }
                }
                accounts.add(currentAccount);
                break;
            case "d": {
                // d counts only inside a confirmation and needs a type; sign="1" send="1" adds the
                // same type to both lists.
                if (inConfirmation) {
                    String type = attributes.getValue("type");
                    if (TextUtils.isEmpty(type)) break;
                    String canSign = attributes.getValue("sign");
                    if ("1".equals(canSign)) signTypes.add(type);
                    String canSend = attributes.getValue("send");
                    if ("1".equals(canSend)) sendTypes.add(type);
                }
                break;
            }
            case "contracts":
                inContracts = true;
                break;
            case "contract":
                if(inContracts) {
                    ContractBindingInfo contractBindingInfo = new ContractBindingInfo();
                    for (int i = 0; i < attributes.getLength(); i++) {
                        String name = attributes.getLocalName(i);
                        String value = attributes.getValue(i);
                        switch (name) {
                            case "contractId": contractBindingInfo.setBankRecordId(value); break;
                            // The date is parsed with null as fallback and tar with 0, so a bad
                            // tar gives integer 0 for IsTariffEnabled.
                            case "date": contractBindingInfo.setLongField("ContractDate", ValueParser.parseLong(value, null)); break;
                            case "num": contractBindingInfo.setStringField("ContractNumber", value); break;
                            case "tar": contractBindingInfo.setIntegerField("IsTariffEnabled", ValueParser.parseInteger(value, 0)); break;
                            case "tariff": contractBindingInfo.setStringField("TariffID", value); break;
                        }
                    }
                    // The binding takes its customer and branch ids from the most recent "v". An
                    // id that link did not resolve is left unset.
                    if(currentLink != null) {
                        if (currentLink.customer != null) contractBindingInfo.setStringField("CustomerBankRecordID", currentLink.customer.bankRecordId);
                        if (currentLink.branch != null) contractBindingInfo.setStringField("BranchBankRecordID", currentLink.branch.bankRecordId);
                    }

                    contractInfos.add(contractBindingInfo);
                }
                break;
            case "v":
                // v can point only at customers and branches whose c and f elements came earlier,
                // since the lookups search the lists built so far.
                currentLink = new SelectionState();
                String lCustBankRecId = "";
                String lBranchBankRecId = "";
                // Holds one entry per recognised section attribute, mapped to its raw value; the c
                // and f ids and unknown attributes are left out.
                HashMap<MenuSection, String> link = new HashMap<MenuSection,String>(attributes.getLength());
                for (int i = 0; i < attributes.getLength(); i++) {
                    String value = attributes.getValue(i);
                    String name = attributes.getLocalName(i);
                    MenuSection menuSection = null;
                    switch (name) {
                        case "c":
                            lCustBankRecId = value;
                            // An id with no match leaves this side null; when several records
                            // share the id, the first one listed wins.
                            currentLink.customer = null;
                            for (Customer customer: customers) {
                                if(value.equals(customer.bankRecordId)) {
                                    currentLink.customer = customer;
                                    break;
                                }
                            }
                            break;
                        case "f":
                            lBranchBankRecId = value;
                            currentLink.branch = null;
                            for (Branch branch: branches) {
                                if(value.equals(branch.bankRecordId)) {
                                    currentLink.branch = branch;
                                    break;
                                }
                            }
                            break;
                        case "req": menuSection = MenuSection.CANCELLATION_REQUEST; break;
                        case "ctr": menuSection = MenuSection.CUR_TRANSFER; break;
                        case "refReq": menuSection = MenuSection.REFERENCES; break;
                        case "cr": menuSection = MenuSection.CREDITS; break;
                        case "cc": menuSection = MenuSection.CORP_CARDS; break;
                        case "warn": menuSection = MenuSection.RESTRICTIONS; break;
                        case "minBalance": menuSection = MenuSection.NSO; break;
                        case "sv": menuSection = MenuSection.TRAFFIC_LIGHT; break;
                        case "dtb": menuSection = MenuSection.FREE_DOC_TO_BANK; break;
                        case "dfb": menuSection = MenuSection.FREE_DOC_FROM_BANK; break;
                        case "docflow": menuSection = MenuSection.DOC_FLOW; break;
                        case "info": menuSection = MenuSection.INFO; break;
                        case "adv": menuSection = MenuSection.ADVANCED; break;
                        case "addAcc": menuSection = MenuSection.ADDITIONAL_ACCOUNTS; break;
                        case "curracc": menuSection = MenuSection.CURRENCY_ACCOUNTS; break;
                        case "dep": menuSection = MenuSection.DEPOSIT; break;
                        case "exch": menuSection = MenuSection.CUR_CONVERSION; break;
                        case "ots": menuSection = MenuSection.ONE_TIME_SERVICE; break;
                        case "ph": menuSection = MenuSection.PHOTO_PAY; break;
                        case "sm": menuSection = MenuSection.SERVICE_MANAGEMENT; break;
                        case "backpay": menuSection = MenuSection.SBP_BACK_PAYMENT; break;
                        case "payQR": menuSection = MenuSection.PAY_QR; break;
                        case "pc": menuSection = MenuSection.PAY_CONTROL; break;
                        case "push": menuSection = MenuSection.PUSH; break;
                        case "bn": menuSection = MenuSection.BANNERS; break;
                        case "paybc": menuSection = MenuSection.SBP_PAYMENT; break;
                        case "newqr": menuSection = MenuSection.SBP_QR; break;
                        case "dcc": menuSection = MenuSection.DIGITAL_CARDS; break;
                        case "offer": menuSection = MenuSection.OFFER; break;
                    }
                    if(menuSection != null) {
                        link.put(menuSection, value);
                    }
                }
                // lCustBankRecId and lBranchBankRecId stay empty when c or f is absent. The
                // contract and the link are appended together to keep the two lists index-aligned.
                currentContract = new SectionTexts(lCustBankRecId, lBranchBankRecId, link);
                contracts.add(currentContract);
                customerBranchLinks.add(currentLink);
                break;
            case "confirmation":{
                // A confirmation is taken only after some customer has started, and it belongs to
                // the latest customer parsed.
                if (currentCustomer != null) {
                    inConfirmation = true;
                    // Only the sign and send lists are fresh for each confirmation; the registry
                    // collects entries for all customers.
                    if (confirmations == null) confirmations = new ListenerRegistry(1);
                    signTypes = new ArrayList<>();
                    sendTypes = new ArrayList<>();
                }
                break;
            }
        }
    }

    @Override public void endElement(String uri, String localName, String qName) {
        super.endElement(uri, localName, qName);

        switch (localName) {
            case "c":
                // Hands over the list filled by the a elements seen since this c started.
                currentCustomer.addresses=addresses;
                break;
            case "a":
                // Requires an a start tag first, since currentAddress is set only there.
                addresses.add(currentAddress);
                break;
            case "f":
                // Hands the branch the list filled by the cor elements since this f started.
                currentBranch.children = accounts;
                break;
            case "contracts":
                inContracts = false;
                // A tariff-enabled binding for the current customer and branch replaces the contract with a copy
                for (ContractBindingInfo contractBindingInfo : contractInfos) {
                    // With no v seen yet there is no contract to compare against.
                    if (currentContract == null) break;
                    boolean custFlag = currentContract.title.equals(contractBindingInfo.customerBankRecordId);
                    boolean conFlag = currentContract.subtitle.equals(contractBindingInfo.branchBankRecordId);
                    // A binding qualifies when its customer and branch ids equal the title and
                    // subtitle of currentContract and tariffEnabled is true.
                    if(custFlag && conFlag && contractBindingInfo.tariffEnabled) {
                        // The copy goes in at the same index so contracts stays aligned with
                        // customerBranchLinks.
                        int index = contracts.indexOf(currentContract);
                        if(index != -1) {
                            contracts.remove(index);
                            contracts.add(index, new SectionTexts(currentContract));
                        }
                    }
                }
                break;
            case "confirmation":
                if(inConfirmation) {
                    ListenerRegistry listenerRegistry = this.confirmations;
                    // Types are stored under the bank record id of the customer current when
                    // confirmation ends; another confirmation for the same id overwrites the
                    // earlier sets.
                    String token = currentCustomer.bankRecordId;
                    ArrayList<String> callbacks1 = this.signTypes;
                    ArrayList<String> callbacks2 = this.sendTypes;

                    if (callbacks1 != null) {
                        // Copying into a HashSet drops repeated types, e.g. two signable d
                        // elements of one type give a single entry.
                        HashSet<String> callbacksClone = new HashSet<>(callbacks1);
                        // Sign types go into callbacksByToken and send types into
                        // tokensByCallback, both keyed by the customer id.
                        listenerRegistry.callbacksByToken.put(token, callbacksClone);
                    }
                    if (callbacks2 != null) {
                        HashSet<String> tokensClone = new HashSet<>(callbacks2);
                        listenerRegistry.tokensByCallback.put(token, tokensClone);
                    }
                }
                // Reset even when the start tag was ignored, so d elements after this point are
                // not collected.
                inConfirmation = false;
                signTypes = null;
                sendTypes = null;
                break;
        }
    }
}
