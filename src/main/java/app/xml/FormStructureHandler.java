/*
 * Parses a form-structure XML document through SAX callbacks into one SessionData container,
 * created in startDocument, that collects table column definitions, data rows, form layouts and
 * three id mappings. startElement switches a set of section flags on section elements (meta,
 * values, views and the three mapping sections) and reads item, row, view, group, subgroup, widget
 * and mapping child elements according to whichever flag is set. endElement closes rows, groups
 * and subgroups. Row values come either from a v attribute or from the text that characters
 * gathers into textBuffer, which is renewed at each start tag. Subgroup nesting is tracked on
 * groupStack, and endDocument turns the column definitions into one comma-separated column list
 * string.
 */
package app.xml;

import android.content.ContentValues;
import android.support.v4.media.session.p_2;

import com.valritix.mbcphone.structures.BaseMetaField;
import com.valritix.mbcphone.widget.fields.model.AccountFormField;
import com.valritix.mbcphone.widget.fields.model.AccountsField;
import com.valritix.mbcphone.widget.fields.model.FieldContainer;
import com.valritix.mbcphone.widget.fields.model.AttachmentListField;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.ChipFieldModel;
import com.valritix.mbcphone.widget.fields.model.CorpCardLimitsField;
import com.valritix.mbcphone.widget.fields.model.CreditDocsListField;
import com.valritix.mbcphone.widget.fields.model.FieldType;
import com.valritix.mbcphone.widget.fields.model.FormField;
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel;
import com.valritix.mbcphone.widget.fields.model.GroupField;
import com.valritix.mbcphone.widget.fields.model.GroupOrientation;
import com.valritix.mbcphone.widget.fields.model.ImageFieldModel;
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel;
import com.valritix.mbcphone.widget.fields.model.LabelFieldModel;
import com.valritix.mbcphone.widget.fields.model.RatesFieldModel;

import app.banking.ColumnAffinity;
import app.banking.ColumnDefinition;
import app.banking.CountedItem;
import app.banking.DocActionLabel;
import app.banking.FieldValueType;
import app.banking.FormatType;
import app.banking.SessionData;
import util.ValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.spongycastle.asn1.cmc.a_2;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Form structures XML handler implementation
 */
public final class FormStructureHandler extends DefaultHandler {

    // основной контейнер для распарсенной структуры
    public SessionData structure;

    // текущая группа полей формы
    public GroupField currentGroup;
    /**
     * Id of the view being parsed; group and widget lists are stored under this key in
     * structure.listeners, so a view element must set it before the groups and widgets of that
     * view.
     */
    public String currentViewId;
    /**
     * Open subgroups of the current group, innermost on top; new widgets and subgroups attach to
     * the top entry, and the whole stack is emptied when the group ends.
     */
    public Stack<FieldContainer> groupStack;
    /**
     * Section flags: each section start tag sets one of them and clears the others, except that a
     * row keeps inValues set alongside inRow; item elements are read according to whichever flag
     * is set.
     */
    public boolean inStatusActionMapping;
    public boolean inRow;
    public boolean inMeta;
    public boolean inViews;
    /**
     * Set between a group start and its end; a second group start inside it is ignored, and a
     * subgroup outside any group is ignored.
     */
    public boolean inGroup;
    /**
     * True only for a view with an id whose type attribute is exactly widgets; in other views
     * widget elements are skipped and subgroups are never stacked.
     */
    public boolean widgetsMode;
    public boolean inValues;
    public boolean inCategoryStatusMapping;
    public boolean inPageCategoryMapping;
    /**
     * Field wrappers of the row being read, keyed by field code; rebuilt at each row start with
     * one entry per known column.
     */
    public HashMap<String, BaseMetaField> rowFields;

    /**
     * Keys of the mapping lists that following category, status and action elements append to;
     * each is set by the latest item element of its own section.
     */
    public String currentPageId;
    public String currentCategoryId;
    public int currentStatusId;

    // текущий анализируемый текст, ловится функцией characters()
    public StringBuffer textBuffer;
    /**
     * True when the current row child already got its value from a v attribute, so its end tag
     * must not overwrite that value with text.
     */
    public boolean valueAssigned;

    /**
     * Вспомогательный метод, заносящий в коллекцию поле, забираемое по коду, с указанным значением.
     * В случае, если запрошенного в наборе полей не оказалось,
     * формируется новое поле и заносится в коллекцию.
     *
     * @param value     занесённое значение
     * @param fieldCode код поля
     */
    public void putRowValue(Object value, String fieldCode) {
        // Reuses the row's existing wrapper when there is one, so only its value changes;
        // otherwise a wrapper is built from the column definition registered under the same code
        // in structure.properties.
        BaseMetaField wrapper = rowFields.get(fieldCode);
        boolean newField = false;
        if (wrapper == null) {
            wrapper = new BaseMetaField((ColumnDefinition) structure.properties.get(fieldCode));
            newField = true;
        }
        wrapper.value = value;
        // Only a newly built wrapper has to be stored; an existing one is already in rowFields and
        // was changed in place.
        if (newField) {
            rowFields.put(fieldCode, wrapper);
        }
    }

    /**
     * Текст найден, сохраняем его в буфере
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // textBuffer is null until the first start tag; SAX may deliver one text run in several
        // chunks, so chunks are appended rather than replaced.
        if (textBuffer != null) {
            textBuffer.append(ch, start, length);
        }
    }

    /**
     * Парсинг завершен, осталось сформировать список столбцов таблицы
     * из распарсенной структуры контейнера
     */
    @Override
    public void endDocument()
            throws SAXException {
        super.endDocument();

        // по всем полям с типом столбца формируем список вида «имя ТИП флаги»
        String query = "", fieldName;
        // One entry per column definition that has an affinity, that is each meta item with a
        // dbFieldType; others are left out. For example, constraints amount, affinity REAL and
        // references NOT NULL give "amount REAL NOT NULL", and a second column code of affinity
        // TEXT makes the list "amount REAL NOT NULL, code TEXT".
        Iterator<String> iter = structure.properties.keySet().iterator();
        while (iter.hasNext()) {
            ColumnDefinition metaField = (ColumnDefinition) structure.properties.get(iter.next());
            if (metaField.affinity != null) {
                // The column name is the dbFieldName value when one was given, else falls back to
                // the definition's name.
                fieldName = (metaField.constraints != null) ? metaField.constraints : metaField.name;
                StringBuilder builder = new StringBuilder(fieldName).append(" ").append(metaField.affinity.name());
                if (metaField.references != null && metaField.references.length() > 0) {
                    builder.append(" ").append(metaField.references);
                }
                // The separator goes only before the second and later entries; with no column
                // definitions the stored list is an empty string.
                if (query.length() > 0) query = query.concat(", ");
                query = query.concat(builder.toString());
            }
        }            // сохраняем список в свойство контейнера

        // Stored on structure.counters next to the table name taken from the meta element.
        structure.counters.c = query;
    }

    /**
     * Конец элемента: значение поля записи, завершение записи, группы или подгруппы.
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        // Any end tag other than row inside a row of the values section closes a field element,
        // whose local name is the field code. Its collected text becomes the value unless a v
        // attribute already supplied one, so <amount>10</amount> stores "10" under amount.
        if ((!localName.equalsIgnoreCase("row"))) {
            if (this.inValues && this.inRow && !valueAssigned) {
                this.putRowValue(textBuffer.toString(), localName);
                return;
            }
        }

        // Ending a row converts each wrapper to a ContentValues entry according to its column
        // format, passing a typed default (empty string, 0, 0L or 0.0) to the converter; wrappers
        // of any other format are left out of the row.
        if (localName.equalsIgnoreCase("row") && this.inRow) {
            // переносим значения полей записи в набор для вставки
            p_2 row = structure.counters;

            Iterator<String> iterator = rowFields.keySet().iterator();
            ContentValues fields = new ContentValues();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                BaseMetaField cacheItem = rowFields.get(key);
                switch (cacheItem.format) {
                    case TEXT:
                        fields.put(key, cacheItem.asString(""));
                        break;
                    case INTEGER:
                        fields.put(key, cacheItem.asInteger(Integer.valueOf(0)));
                        break;
                    case NUMERIC:
                        fields.put(key, cacheItem.asLong(Long.valueOf(0L)));
                        break;
                    case REAL:
                        fields.put(key, cacheItem.asDouble(Double.valueOf(0.0)));
                        break;
                    default:
                        break;
                }
            }
            // добавляем запись в список строк таблицы
            if (row.d == null) {
                row.d = new ArrayList<>();
            }
            ((ArrayList<ContentValues>) row.d).add(fields);
            return;
        }

        // Ending a group drops the current group and any subgroups still on the stack, so the next
        // group starts again at top level.
        if (localName.equalsIgnoreCase("group")) {
            inGroup = false;
            this.currentGroup = null;
            groupStack.clear();
            return;
        }
        if (localName.equalsIgnoreCase("subgroup")) {
            // Subgroups are pushed only in widgets mode, so the stack may be empty here, and
            // popping an empty Stack would throw EmptyStackException.
            if (groupStack.isEmpty()) return;
            groupStack.pop();
        }
    }

    /**
     * Документ с xml-структурами был найден, открываем
     */
    @Override
    public void startDocument()
            throws SAXException {
        super.startDocument();

        // Every later callback writes into this container and stack, so startDocument must run
        // before any element is handled.
        this.structure = new SessionData();
        this.groupStack = new Stack<>();
    }

    /**
     * Начало элемента: переключение разделов структуры и разбор их элементов.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Text is collected afresh from each start tag, so at an end tag the buffer holds only
        // text after the most recent start tag; in <a>x<b/>y</a> the end of a sees "y".
        textBuffer = new StringBuffer();

        // The structure element clears every section flag and copies its header attributes.
        if (localName.equalsIgnoreCase("structure")) {
            inMeta = false;
            inViews = false;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;

            // Header attributes are copied as the code names them: type into title, name into
            // code, id into value and parent into type.
            this.structure.title = attributes.getValue("type");
            this.structure.code = attributes.getValue("name");
            this.structure.value = attributes.getValue("id");
            this.structure.type = attributes.getValue("parent");
            return;
        } else if (localName.equalsIgnoreCase("meta")) {
            // инициализация контейнера таблицы
            inMeta = true;
            inViews = false;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;

            // The table name goes into structure.counters, where endDocument later also stores the
            // column list.
            structure.counters.b = attributes.getValue("tableName");
            return;
        } else if (localName.equalsIgnoreCase("values")) {
            // раздел значений
            inMeta = false;
            inViews = false;
            inValues = true;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;
            return;
        } else if (inValues && localName.equalsIgnoreCase("row")) {
            // свойства записи и её наполнение

            // свойства обнуляются
            inRow = true;
            inMeta = false;
            inViews = false;
            inValues = true;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;

            // инициализация контейнера записи
            rowFields = new HashMap<>();

            // Every known column gets a wrapper in advance, so each completed row carries an entry
            // for every column of a handled format even when the XML omits that field's element.
            Iterator<String> iterator = structure.properties.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                rowFields.put(key,
                        new BaseMetaField((ColumnDefinition) structure.properties.get(key)));
            }
            return;
        } else if (localName.equalsIgnoreCase("views")) {
            // раздел описаний форм
            inMeta = false;
            inViews = true;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;
            return;

        } else if (localName.equalsIgnoreCase("pageCategoryMapping")) {
            inMeta = false;
            inViews = false;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = true;
            inCategoryStatusMapping = false;
            inStatusActionMapping = false;
            return;

        } else if (localName.equalsIgnoreCase("categoryStatusMapping")) {
            inMeta = false;
            inViews = false;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = true;
            inStatusActionMapping = false;
            return;

        } else if (localName.equalsIgnoreCase("statusActionMapping")) {
            inMeta = false;
            inViews = false;
            inValues = false;
            inRow = false;
            inPageCategoryMapping = false;
            inCategoryStatusMapping = false;
            inStatusActionMapping = true;
            return;

        } else if (localName.equalsIgnoreCase("item")) {
            // элемент текущего раздела
            if (inMeta) {
                // Meta items define columns keyed by their id. innerType is upper-cased and
                // matched by valueOf against FieldValueType names; a missing or unknown name
                // throws, and the exception leaves startElement.
                String name = attributes.getValue("id");
                String type = attributes.getValue("innerType");
                String skipNull = attributes.getValue("skipIfNull");

                FieldValueType valueType = FieldValueType.valueOf(type.toUpperCase());
                ColumnDefinition item = new ColumnDefinition(name, valueType);

                // признак skipIfNull читается, но не используется
                boolean skipIfNull = false;
                if (skipNull != null) {
                    skipIfNull = skipNull.equals("1");
                }

                // имя тега читается, но не используется
                String tag = attributes.getValue("tagName");

                // описание столбца таблицы
                type = attributes.getValue("dbFieldType");
                // Only items with a dbFieldType get an affinity, and only those appear in the
                // column list built by endDocument.
                if (type != null) {
                    String fieldName = attributes.getValue("dbFieldName");
                    String fieldFlags = attributes.getValue("dbFieldFlags");

                    // dbFieldName may be absent, leaving constraints null so that endDocument
                    // falls back to the definition's name.
                    item.constraints = fieldName;
                    // dbFieldType is matched ignoring case: real, integer and numeric pick those
                    // affinities and any other value falls back to TEXT, so "blob" becomes TEXT.
                    item.affinity = type.equalsIgnoreCase("REAL")
                            ? ColumnAffinity.REAL
                            : (type.equalsIgnoreCase("INTEGER")
                            ? ColumnAffinity.INTEGER
                            : (type.equalsIgnoreCase("NUMERIC")
                            ? ColumnAffinity.NUMERIC
                            : ColumnAffinity.TEXT));
                    if (fieldFlags != null) {
                        item.references = fieldFlags;
                    }
                }

                String value = attributes.getValue("defaultValue");
                if (value != null) item.defaultValue = value;

                // помещение в коллекцию полей таблицы
                this.structure.properties.put(name, item);
            } else if (inPageCategoryMapping) {
                // The item opens a new category list for its page, and category elements that
                // follow append to it; a repeated pageId replaces the earlier list in
                // structure.cache.
                currentPageId = attributes.getValue("pageId");
                ArrayList<CountedItem> categories = new ArrayList<>();
                structure.cache.put(currentPageId, categories);
            } else if (inCategoryStatusMapping) {
                // Likewise a categoryId opens the list of status ids that following status
                // elements fill, kept in structure.extras.
                currentCategoryId = attributes.getValue("categoryId");
                ArrayList<Integer> invisibleStatuses = new ArrayList<>();
                structure.extras.put(currentCategoryId, invisibleStatuses);
            } else if (inStatusActionMapping) {
                // statusId is parsed with 0 as the fallback argument, and the action list is keyed
                // by that int in structure.sparseItems.
                currentStatusId = ValueParser.toInteger(attributes.getValue("statusId"), 0);
                ArrayList<DocActionLabel> array = new ArrayList<>();
                structure.sparseItems.put(currentStatusId, array);
            }
            return;
        } else if (localName.equalsIgnoreCase("view") && inViews) {
            // начало описания формы; для формы с виджетами заводится контейнер групп
            currentViewId = attributes.getValue("id");
            // A view enters widgets mode only when it has an id and its type equals "widgets"
            // exactly, with case counted; it then gets an empty map from group to field list in
            // structure.listeners. Any other view turns widgets mode off.
            String type = attributes.getValue("type");
            widgetsMode = false;
            if (currentViewId != null && type != null && type.equals("widgets")) {
                widgetsMode = true;

                structure.listeners.put(currentViewId, new HashMap<>());
            }
            return;
        } else if (localName.equalsIgnoreCase("widget")) {
            if (widgetsMode) {
                FormField newWidget = null;
                FieldType widgetType = null;
                // The innermost open subgroup, if any, becomes the widget's parent, and the group
                // is the one opened last.
                FieldContainer parentWidget = (groupStack.isEmpty()) ? null : groupStack.peek();

                GroupField group = currentGroup;

                try {
                    boolean customWidget = false;
                    // FieldType.parse selects the model class: the three list-like types share
                    // ImageFormFieldModel, IMAGE alone enables the image-only attributes below,
                    // and unlisted types become a plain FormField. Any exception thrown while
                    // building or filling the widget is caught below.
                    widgetType = FieldType.parse(attributes.getValue("type"));
                    switch (widgetType) {
                        case VALUES_LIST:
                        case TOGGLE_GROUP:
                        case DROPDOWN_LIST:
                            newWidget = new ImageFormFieldModel();
                            break;
                        case LABEL:
                            newWidget = new LabelFieldModel();
                            break;
                        case IMAGE:
                            newWidget = new ImageFieldModel();
                            customWidget = true;
                            break;
                        case SELECT_ACCOUNT:
                            newWidget = new AccountFormField();
                            break;
                        case ACCOUNT_LIST:
                            newWidget = new AccountsField();
                            break;
                        case INVOICE_GOODS:
                            newWidget = new GoodsFieldModel();
                            break;
                        case DOCS_BLOCKS_LIST:
                            newWidget = new AttachmentListField();
                            break;
                        case RATES_LIST:
                            newWidget = new RatesFieldModel();
                            break;
                        case CORP_CARD_LIMITS:
                            newWidget = new CorpCardLimitsField();
                            break;
                        case FILTER_CHIPS:
                            newWidget = new ChipFieldModel();
                            break;
                        case CREDIT_DOCS_LIST:
                            newWidget = new CreditDocsListField();
                            break;
                        case ATTACHMENTS_LIST:
                            newWidget = new AttachmentsField();
                            break;
                        default:
                            newWidget = new FormField();
                            break;
                    }
                    newWidget.fieldType = widgetType;
                    newWidget.group = group;
                    newWidget.parentGroup = parentWidget;
                    // STRING stays the format unless a format attribute, handled in the loop,
                    // replaces it.
                    newWidget.formatType = FormatType.STRING;

                    // Attributes are matched by local name ignoring case, and unknown ones are
                    // skipped. Flags such as enabled, editable, singleline, required and
                    // requestfocus are true only for "1", while visible is true for every value
                    // except "0".
                    for (int i = 0; i < attributes.getLength(); i++) {
                        // разбор очередного атрибута
                        String propName = attributes.getLocalName(i), propValue = attributes.getValue(i);
                        if (propName.equalsIgnoreCase("name")) {
                            newWidget.name = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("label")) {
                            newWidget.label = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("hint")) {
                            newWidget.hint = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("format")) {
                            newWidget.formatType = FormatType.getFormatTypeByName(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("enabled")) {
                            newWidget.enabled = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("size")) {
                            // The numeric attributes size, lines and requiredlength are parsed
                            // with 0 as the fallback argument.
                            newWidget.size = ValueParser.toInteger(propValue, 0);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("onchange")) {
                            newWidget.onChange = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("onclick")) {
                            newWidget.onClick = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("onlostfocus")) {
                            newWidget.onLostFocus = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("editable")) {
                            newWidget.editable = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("visible")) {
                            newWidget.visible = !"0".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("singleline")) {
                            newWidget.singleLine = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("lines")) {
                            newWidget.lines = ValueParser.toInteger(propValue, 0);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("dictionary")) {
                            newWidget.dictionary = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("buttoniconname")) {
                            newWidget.buttonIconName = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("requestfocus")) {
                            newWidget.requestFocus = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("value")) {
                            newWidget.value = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("buttontext")) {
                            newWidget.buttonText = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("description")) {
                            newWidget.description = propValue;
                            continue;
                        }
                        if (propName.equalsIgnoreCase("buttonvisible")) {
                            newWidget.buttonVisible = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("required")) {
                            newWidget.required = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("requiredlength")) {
                            newWidget.requiredLength = ValueParser.toInteger(propValue, 0);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("invisiblesync")) {
                            newWidget.invisibleSync = "1".equals(propValue);
                            continue;
                        }
                        if (propName.equalsIgnoreCase("mask")) {
                            newWidget.mask = propValue;
                            continue;
                        }
                        // Обработка атрибутов, которые специфичны для кастомных FormField
                        if (customWidget) {
                            // These casts hold because customWidget is set only for IMAGE, which
                            // creates an ImageFieldModel; width and height are parsed as floats
                            // with 0 as the fallback argument.
                            if (propName.equalsIgnoreCase("styledKeyResId")) {
                                ((ImageFieldModel) newWidget).textResName = propValue;
                                continue;
                            }
                            if (propName.equalsIgnoreCase("defaultResId")) {
                                ((ImageFieldModel) newWidget).imageName = propValue;
                                continue;
                            }
                            if (propName.equalsIgnoreCase("widthDp")) {
                                ((ImageFieldModel) newWidget).width = ValueParser.toFloat(propValue, 0f);
                                continue;
                            }
                            if (propName.equalsIgnoreCase("heightDp")) {
                                ((ImageFieldModel) newWidget).height = ValueParser.toFloat(propValue, 0f);
                                continue;
                            }
                        }
                    }
                } catch (Exception e) {
                    // ошибочно описанный виджет добавляется как null
                    newWidget = null;
                }
                // виджет добавляется в текущую подгруппу или в список полей группы
                if (parentWidget != null) {
                    // группировка - в коллекцию подчинённых полей
                    parentWidget.addChild(newWidget);
                } else {
                    // первый уровень - общая коллекция полей группы
                    Map container = (Map) structure.listeners.get(currentViewId);
                    List links = (List) container.get(group);
                    links.add(newWidget);
                }
            }
            return;
        } else if (localName.equalsIgnoreCase("group")) {
            // Groups do not nest: a group start inside an open group is ignored.
            if (inGroup) {
                return;
            }
            // начало группы и порция анализируемых атрибутов
            GroupField newGroup = null;
            try {
                int order = ValueParser.toInteger(attributes.getValue("order"), 0);
                String title = attributes.getValue("name");
                String subtitle = attributes.getValue("label");
                newGroup = new GroupField(title, order, subtitle);
                // visible defaults to 1 and collapsed to 0, so a group without these attributes is
                // visible and not collapsed, while visible="0" hides it.
                newGroup.visible = ValueParser.toInteger(attributes.getValue("visible"), 1) == 1;
                newGroup.collapsed = ValueParser.toInteger(attributes.getValue("collapsed"), 0) == 1;
            } catch (Exception e) {
                // ошибочно описанная группа становится null
                newGroup = null;
            }
            currentGroup = newGroup;
            inGroup = true;

            // для формы с виджетами заводится список полей группы
            if (widgetsMode) {
                // Each group gets its own empty field list in the view's map, keyed by the
                // GroupField; a group that failed to build is keyed by null, which the HashMap
                // created for the view accepts.
                Map model = (Map) structure.listeners.get(currentViewId);
                model.put(currentGroup, new ArrayList<>());
            }
            return;
        } else if (localName.equalsIgnoreCase("subgroup")) {
            // A subgroup is linked to the current group and to the innermost open subgroup, which
            // becomes its parent.
            if (inGroup) {
                FieldContainer parentWidget = groupStack.isEmpty() ? null : groupStack.peek();
                GroupField group = currentGroup;
                FieldContainer newGroup = new FieldContainer(attributes.getValue("name"));
                newGroup.visible = a_2.b(1, attributes.getValue("visible")) == 1;
                newGroup.group = group;
                newGroup.parent = parentWidget;
                GroupOrientation or;
                try {
                    // A missing orientation (null has no toUpperCase) or a name outside
                    // GroupOrientation ends up in the catch and gives HORIZONTAL.
                    String param = attributes.getValue("orientation");
                    or = GroupOrientation.valueOf(param.toUpperCase());
                } catch (Exception e) {
                    // по умолчанию горизонтальная
                    or = GroupOrientation.HORIZONTAL;
                }
                newGroup.orientation = or;

                // Only in widgets mode is the subgroup attached and pushed; otherwise it is built
                // and dropped, and its end tag leaves the stack as it was.
                if (inGroup && widgetsMode) {
                    Map model = (Map) structure.listeners.get(currentViewId);
                    List links = (List) model.get(this.currentGroup);
                    if (parentWidget == null) {
                        // первый уровень - в общую коллекцию
                        links.add(newGroup);
                    } else {
                        // подчинение предыдущему
                        parentWidget.addChild(newGroup);
                    }
                    // подгруппа становится текущей
                    groupStack.push(newGroup);
                }
            }
            return;
        } else if (localName.equalsIgnoreCase("category") && inPageCategoryMapping) {
            // A category is appended to the list opened by the latest pageCategoryMapping item, so
            // it must follow such an item; its v attribute becomes the label.
            CountedItem item = new CountedItem();
            item.label = attributes.getValue("v");
            item.count = a_2.C(1, attributes.getValue("orderOnPage"));
            ((List) structure.cache.get(currentPageId)).add(item);
            return;

        } else if (localName.equalsIgnoreCase("status") && inCategoryStatusMapping) {
            // The status id is parsed with Integer.MIN_VALUE as the fallback argument and appended
            // to the list of the latest categoryStatusMapping item.
            Integer statusId = ValueParser.toInteger(attributes.getValue("v"), Integer.MIN_VALUE);
            ((List) structure.extras.get(currentCategoryId)).add(statusId);
            return;

        } else if (localName.equalsIgnoreCase("action") && inStatusActionMapping) {
            String actionName = attributes.getValue("v");
            DocActionLabel actionItem = new DocActionLabel(actionName);
            // noEditForm and noViewForm set bits 1 and 2 of year, so both set to "1" give 3;
            // isMain="1" marks the action as selected.
            String param = attributes.getValue("noEditForm");
            if (param != null && param.equals("1")) actionItem.year |= 1;
            param = attributes.getValue("noViewForm");
            if (param != null && param.equals("1")) actionItem.year |= 2;
            actionItem.selected = "1".equals(attributes.getValue("isMain"));
            ((List) structure.sparseItems.get(currentStatusId)).add(actionItem);
            return;

        } else if (this.inValues && inRow) {
            // Any other element inside a row is a field whose code is its local name. A v
            // attribute supplies the value at once, so <amount v="10"/> stores "10", and
            // valueAssigned then keeps the end tag from storing the element's text.
            this.valueAssigned = false;
            String value = attributes.getValue("v");
            if (value != null) {
                this.putRowValue(value, localName);
                this.valueAssigned = true;
            }
            return;
        }

        // прочие элементы передаются предку
        super.startElement(uri, localName, qName, attributes);
    }

}
