/*
 * Reads an XML description of a local table into a Table. The table element creates it with its
 * name, and the columns element's text becomes its column list. Each row element adds a
 * ContentValues to the table's rows, filled by its field children. Text is buffered only while
 * textBuffer is non-null, which is between the start and end of columns or field.
 */
package app.xml;

import android.content.ContentValues;
import android.support.v4.media.session.Table;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import util.ValueParser;

/**
 * Предназначен для парсинга xml со структурой локальных таблиц
 *
 */
public final class TableXmlHandler extends DefaultHandler {

    public Table table;

    public StringBuilder textBuffer;

    public String fieldName;
    public String fieldType;

    public ContentValues rowValues;


    @Override
    public void startDocument() throws SAXException {
        // All state is cleared at document start so one handler instance can parse several
        // documents in turn.
        super.startDocument();
        table = null;
        fieldName = null;
        fieldType = null;
        rowValues = null;
        textBuffer = null;
    }

    @Override
    public void startElement(final String namespaceURI, final String localName, final String qName, final Attributes attrs) {

        if (localName.equalsIgnoreCase("table")) {

            table = new Table(24, attrs.getValue("name"));

        } else if (localName.equalsIgnoreCase("columns")) {

            textBuffer = new StringBuilder();

        } else if (localName.equalsIgnoreCase("row")) {

            rowValues = new ContentValues();

            // Rows go to the table from the most recent table element, and the list is created on
            // the first row.
            if (table.rows == null) {
                table.rows = new ArrayList<ContentValues>();
            }
            ((ArrayList) table.rows).add(rowValues);

        } else if (localName.equalsIgnoreCase("field")) {

            textBuffer = new StringBuilder();

            fieldName = attrs.getValue("name");
            fieldType = attrs.getValue("type");

        }
    }

    @Override
    public void characters(final char[] chars, final int i, final int n) {
        if (textBuffer != null)
            textBuffer.append(chars, i, n);
    }

    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) {

        if (localName.equalsIgnoreCase("columns")) {
            table.columns = textBuffer.toString();
        } else if (localName.equalsIgnoreCase("field")) {

            // The type attribute chooses the conversion and is matched case-sensitively. INT gives
            // an integer, LONG and NUMERIC a long, REAL a double, and TEXT keeps the text. Numeric
            // text that does not parse becomes 0, e.g. <field type="INT">x</field> stores 0. Any
            // other type adds nothing to the row.
            if (fieldType.equals("INT")) {
                rowValues.put(fieldName, ValueParser.toInteger(textBuffer.toString(), 0));
            } else if (fieldType.equals("LONG")) {
                rowValues.put(fieldName, ValueParser.toLong(textBuffer.toString(), 0L));
            } else if (fieldType.equals("REAL")) {
                rowValues.put(fieldName, ValueParser.toDouble(textBuffer.toString(), 0D));
            } else if (fieldType.equals("TEXT")) {
                rowValues.put(fieldName, textBuffer.toString());
            } else if (fieldType.equals("NUMERIC")) {
                rowValues.put(fieldName, ValueParser.toLong(textBuffer.toString(), 0L));
            }

        } else {
            // Other end tags leave the buffer as it is, so only the ends of columns and field stop
            // text collection.
            return;
        }

        textBuffer = null;
    }

}
