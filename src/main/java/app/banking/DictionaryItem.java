package app.banking;

import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.DictionaryField;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;

import app.xml.AccountsHandler;
import app.xml.BaseListHandler;
import app.xml.BaseXmlHandler;
import app.xml.DictionaryHandler;
import com.valritix.mbcphone.application.MBSClient;
import util.ValueParser;

/**
 * The description of one dictionary as the app carries it (assets/dictionaries.xml, read by DictionaryHandler): its name, its
 * fields and how items are added and edited. A dictionary is kept in the local table of its name
 * (storage type 1), searched page by page on the server (type 2), or built in memory from the
 * session's data (type 3).
 */
public class DictionaryItem {

    private static final Set<String> SERVER_PAGED = new HashSet<String>(Arrays.asList(
            "BankRu", "CBCCodes", "Conversation", "TSP", "GoodsService", "Currency", "Contractors",
            "ContractorsGroupRequisites", "Country", "CorpCard", "BanksSbp"));

    private static final Set<String> IN_MEMORY = new HashSet<String>(Arrays.asList(
            "Account", "AccountForInvestment", "Branches", "Categories", "CorpCardKind", "DocumentsTypes",
            "FilingsTypes", "Gender", "LocalCurrency", "PaymentPeriodicity", "Proceeds", "QrCodeTypes", "TaxPeriodParam",
            "Statuses", "YesNo", "ExchangeAccounts", "DistributionPeriod", "DistributionFormat", "CreditGoals",
            "LegalFormsLocal", "ProvisionsTypes", "Repayments", "TimeTermUnit"));

    /** Dictionaries whose item class is named differently from the dictionary. */
    private static final Map<String, String> ITEM_CLASSES = new HashMap<String, String>();

    static {
        ITEM_CLASSES.put("CCLimit", "CorpCardLimit");
        ITEM_CLASSES.put("CCReason", "CorpCardServiceReason");
        ITEM_CLASSES.put("CCUsingAbroadType", "CorpCardUsingAbroadType");
        ITEM_CLASSES.put("ForgotPassword", "ControlQuestions");
        ITEM_CLASSES.put("TSP", "SalePoint");
        ITEM_CLASSES.put("BanksSbp", "SbpMemberBank");
        ITEM_CLASSES.put("GoodsService", "Goods");
        ITEM_CLASSES.put("Contractors", "Contractor");
        ITEM_CLASSES.put("AddAccountsCurrencies", "AdditionalAccountsCurrency");
        ITEM_CLASSES.put("AddAccountsTypes", "AdditionalAccountsType");
        ITEM_CLASSES.put("OccDealType", "ExchangeDealType");
        ITEM_CLASSES.put("ExchangeAccounts", "ExchangeAccount");
        ITEM_CLASSES.put("DocIdentityProof", "IdentityResidenceDoc");
        ITEM_CLASSES.put("DocResidenceProof", "IdentityResidenceDoc");
        // a list property's choices (a requested detail's), each a name alone as a delivery type's
        ITEM_CLASSES.put("listprop", "DeliveryType");
    }

    /**
     * Dictionaries read by the structure handler's kind for them (DictionaryRecordXmlHandler, kind = place in
     * the list; -1: its Unit kind). Kinds no dictionary of the app asks for are left null.
     */
    private static final Map<String, Integer> STRUCTURE_KINDS = new HashMap<String, Integer>();

    static {
        String[] names = {"ContractSign", "ForgotPassword", "CCDeliveryType", "CCLimit", "CCCardLimitType", "CCReason",
                "CCCardStatus", "CCCardType", "CCUsingAbroadType", "CustomerKPP", "DeliveryType", null, null,
                "IncomeType", null, "MenuItem", "MessageType", "NDSCalculationType", "PayGrndParam",
                "PayOperTypeInt138i", "PaySendType", "PayTypeParam", "PayUrgentType", null, "RemoteOfficials",
                "SalaryAccount", "Stat1256"};
        for (int kind = 0; kind < names.length; kind++) {
            if (names[kind] != null) {
                STRUCTURE_KINDS.put(names[kind], kind);
            }
        }
        STRUCTURE_KINDS.put("Unit", -1);
    }

    /** The descriptions read so far, by dictionary name. */
    private static final Map<String, DictionaryItem> BY_NAME = new HashMap<String, DictionaryItem>();

    /** Whether the descriptions the app carries (assets/dictionaries.xml) have been read. */
    private static boolean described;

    public String name;
    public boolean editable;
    public int fieldCount;
    public String blockType;
    public String addFieldType;
    public String editFieldType;
    public String dataCode;
    public boolean isMainItem;
    public boolean isSecondaryItem;
    /** The fields by name. */
    public HashMap<String, DictionaryField> fields = new HashMap<String, DictionaryField>();

    /** Set by prepare: the table, the name under its other uses, and the columns of the table. */
    public String tableName;
    public String dictionaryName;
    public String type;
    public HashMap<String, DictionaryField> columns = new HashMap<String, DictionaryField>();

    /** How the dictionary screen shows it. */
    public boolean manualInput;
    public boolean clearable;
    public String addButtonLabel;
    public String titleKey;
    public boolean hasFooter;
    public boolean showFooter;
    /** Keys of the string resources naming the dictionary and one of its items. */
    public String nameRes;
    public String dataNameRes;

    private final ArrayList<DictionaryField> fieldList = new ArrayList<DictionaryField>();
    private final ArrayList<DictionaryField> searchFields = new ArrayList<DictionaryField>();
    private final ArrayList<String> groups = new ArrayList<String>();

    /** Derives the table and its columns from the name and fields just read. */
    public void prepare() {
        tableName = name;
        dictionaryName = name;
        type = name;
        columns = new HashMap<String, DictionaryField>(fields);
        if ("GoodsService".equals(name)) {
            // the goods item form's titles, the picker's add button and its delete question (ResourceKeyMap's keys)
            nameRes = "dictionaryGoodsAddItemForm";
            dataNameRes = "dictionaryGoodsEditItemForm";
            addButtonLabel = "dictionaryGoodsAddItemButton";
            titleKey = "deleteGoodsConfirmText";
        }
        // and the columns of the local table of that name (BankRecordID and the others), where the app keeps one
        try (android.database.Cursor table = MBSClient.instance.database.query(name, null, null, null, null, null, null, "0")) {
            for (String column : table.getColumnNames()) {
                columns.put(column, fields.get(column));
            }
        } catch (Exception e) {
            // no local table: the description's fields alone
        }
    }

    /**
     * Keeps the fields in the description's order, takes the unique ones (in their V order) as the fields to search
     * on, shows the items' edit controls where they can be edited, notes the block type as the dictionary's group,
     * and makes the description known by name.
     */
    public void finish() {
        fieldList.clear();
        fieldList.addAll(fields.values());
        searchFields.clear();
        for (DictionaryField field : fieldList) {
            if (field.unique) {
                searchFields.add(field);
            }
        }
        Collections.sort(searchFields, new Comparator<DictionaryField>() {
            @Override
            public int compare(DictionaryField a, DictionaryField b) {
                return Integer.compare(a.size, b.size);
            }
        });
        // Items of an editable dictionary with a form for edited items show their edit and delete controls.
        hasFooter = editable && editFieldType != null && editFieldType.length() > 0;
        groups.clear();
        if (blockType != null && blockType.length() > 0) {
            groups.add(blockType);
        }
        if (name != null) {
            synchronized (BY_NAME) {
                BY_NAME.put(name, this);
            }
        }
    }

    public ArrayList<DictionaryField> getFields() {
        return fieldList;
    }

    public List<DictionaryField> getSearchFields() {
        return searchFields;
    }

    public List<String> getGroups() {
        return groups;
    }

    /** Items can be added when the dictionary is editable and names a form for new items. */
    public boolean canAddItems() {
        return editable && addFieldType != null && addFieldType.length() > 0;
    }

    public boolean isFooterVisible() {
        return hasFooter;
    }

    /** The description read for the named dictionary, or null. */
    public static DictionaryItem byName(String name) {
        synchronized (BY_NAME) {
            if (!described) {
                described = true;
                readDescriptions();
            }
            DictionaryItem item = BY_NAME.get(name);
            if (item == null && name != null) {
                // Not described yet: a description of the name alone, with no fields (no local table columns).
                item = new DictionaryItem();
                item.name = name;
                item.prepare();
                item.finish();
            }
            return item;
        }
    }

    /**
     * Reads the descriptions the app carries, assets/dictionaries.xml, with DictionaryHandler: each
     * "I" element describes one dictionary and its "F" elements its fields (finish makes it known by
     * name). Without the file every dictionary stays described by its name alone.
     */
    private static void readDescriptions() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            InputStream in = MBSClient.instance.getAssets().open("dictionaries.xml");
            try {
                factory.newSAXParser().parse(in, new DictionaryHandler());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // no descriptions: names alone
        }
    }

    /** 1 kept in a local table, 2 searched on the server page by page, 3 built in memory. */
    public static int getDictionaryType(String name) {
        if (SERVER_PAGED.contains(name)) {
            return 2;
        }
        if (IN_MEMORY.contains(name)) {
            return 3;
        }
        return 1;
    }

    public static int getType(String name) {
        return getDictionaryType(name);
    }

    public static int getStorageType(String name) {
        return getDictionaryType(name);
    }

    /** An empty item of the named dictionary (or table). */
    public static BaseDictionaryData create(String name) {
        String className = ITEM_CLASSES.containsKey(name) ? ITEM_CLASSES.get(name) : name;
        try {
            Class<?> cls = Class.forName("com.valritix.mbcphone.structures." + className);
            if (BaseDictionaryData.class.isAssignableFrom(cls)) {
                try {
                    return (BaseDictionaryData) cls.getConstructor().newInstance();
                } catch (NoSuchMethodException e) {
                    // an item class made from its name (MenuItem): the name comes with its fields
                    return (BaseDictionaryData) cls.getConstructor(String.class).newInstance((Object) null);
                }
            }
        } catch (Exception e) {
            // not an item class of its own: a plain item below
        }
        return new BaseDictionaryData();
    }

    public static BaseDictionaryData createItem(String name) {
        return create(name);
    }

    /** The empty first entry a list offers to leave the value unset. */
    public static BaseDictionaryData createNotSpecifiedItem(String name) {
        return create(name);
    }

    /** The handler that reads the named dictionary when it is loaded as a whole. */
    public static BaseXmlHandler createLoader(AccountRegistry source, String name) {
        if ("AddAccountsCurrencies".equals(name)) {
            return new AccountsHandler(source);
        }
        return createHandler(source, name);
    }

    /** The handler that reads a page of the named dictionary. */
    public static BaseListHandler createHandler(AccountRegistry source, String name) {
        if (STRUCTURE_KINDS.containsKey(name)) {
            // The bank sends these in short attributes, which the structure handler's kind for them reads.
            return new app.xml.DictionaryRecordXmlHandler(STRUCTURE_KINDS.get(name), source);
        }
        return new ItemsHandler(source, name);
    }

    /**
     * Reads the items of a dictionary: each "r" element is one item, its attributes named after the
     * item's columns.
     */
    public static final class ItemsHandler extends BaseListHandler {

        private final String dictionary;

        public ItemsHandler(AccountRegistry source, String dictionary) {
            super(source);
            this.dictionary = dictionary;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            super.startElement(uri, localName, qName, attributes);
            if (localName.equalsIgnoreCase("r")) {
                BaseDictionaryData item = create(dictionary);
                for (int i = 0; i < attributes.getLength(); i++) {
                    String column = attributes.getLocalName(i);
                    String value = attributes.getValue(i);
                    switch (item.getFieldType(column)) {
                        case 5:
                            item.setLongField(column, ValueParser.parseLong(value, null));
                            break;
                        case 1:
                            item.setIntegerField(column, ValueParser.parseInteger(value, null));
                            break;
                        case 2:
                            item.setDoubleField(column, ValueParser.parseDouble(value, null));
                            break;
                        default:
                            item.setStringField(column, value);
                            // The reply carries no types: a whole number is also offered to the
                            // item as its integer field (PaySendType's IsDefault).
                            Integer number = ValueParser.parseInteger(value, null);
                            if (number != null) {
                                item.setIntegerField(column, number);
                            }
                            break;
                    }
                }
                items.add(item);
            }
        }
    }
}
