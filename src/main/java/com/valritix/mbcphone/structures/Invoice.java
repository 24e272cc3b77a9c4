/*
 * Serves as the abstract base for invoice documents whose values live in meta fields loaded under
 * the subclass's form name. A new invoice gets empty payer and receiver details, a zero sum and an
 * empty product list. The copy constructor copies the party details, the sum and the message, and
 * duplicates each product. appendFields turns the values into XML field elements with the "p" tag
 * argument and adds one row element per product under a Products element.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.ui.list.UiUtils;

public abstract class Invoice extends BaseDocument {
	public Invoice(Parcel parcel) {
		super(parcel);
	}

	public Invoice() {
		super();
		// getFormName is supplied by the subclass, so the subclass decides which field set is
		// loaded.
		loadMetaFields(getFormName());
		setFieldValue("", "PayerJurAddress");
		setFieldValue("", "PayerName");
		setFieldValue("", "PayerINN");
		setFieldValue("", "PayerKPP");
		setFieldValue("", "ReceiverJurAddress");
		setFieldValue("", "ReceiverName");
		setFieldValue("", "ReceiverINN");
		setFieldValue("", "ReceiverKPP");
		setFieldValue(0.0, "DocSum");
		setFieldValue("", "MessageForPayer");
		setFieldValue("", "TemplateName");
		setFieldValue("", "SaveTemplate");
		// Products holds an ArrayList of InvoiceGoods. appendFields and the copy constructor cast
		// the value back to that type.
		setFieldValue(new ArrayList<InvoiceGoods>(), "Products");
	}

	@Override
	public void appendFields(final String prefix, final Document document, final Element xmlns) throws Exception {
		// The prefix argument is not used, because the parent always receives "p".
		super.appendFields("p", document, xmlns);
		Element field;
		// customerBankRecordId is a field inherited from the parent document, not a meta field.
		field = createFieldElement(document, "CustomerBankRecordID", customerBankRecordId, "p");
		xmlns.appendChild(field);

		// PayerName
		field = createFieldElement(document, "PayerName", getMetaField("PayerName").asString(""), "p");
		xmlns.appendChild(field);

		// PayerINN
		field = createFieldElement(document, "PayerINN", getMetaField("PayerINN").asString(""), "p");
		xmlns.appendChild(field);

		// PayerKPP
		field = createFieldElement(document, "PayerKPP", getMetaField("PayerKPP").asString(""), "p");
		xmlns.appendChild(field);

		// PayerJurAddress
		field = createFieldElement(document, "PayerJurAddress", getMetaField("PayerJurAddress").asString(""), "p");
		xmlns.appendChild(field);

		// ReceiverName
		field = createFieldElement(document, "ReceiverName", getMetaField("ReceiverName").asString(""), "p");
		xmlns.appendChild(field);
		// ReceiverINN
		field = createFieldElement(document, "ReceiverINN", getMetaField("ReceiverINN").asString(""), "p");
		xmlns.appendChild(field);
		// ReceiverKPP
		field = createFieldElement(document, "ReceiverKPP", getMetaField("ReceiverKPP").asString(""), "p");
		xmlns.appendChild(field);
		// ReceiverJurAddress
		field = createFieldElement(document, "ReceiverJurAddress", getMetaField("ReceiverJurAddress").asString(""), "p");
		xmlns.appendChild(field);
		// DocSum
		field = createFieldElement(document, "DocSum", Double.valueOf(getDouble("DocSum")).toString(), "p");
		xmlns.appendChild(field);
		// MessageForPayer
		field = createFieldElement(document, "MessageForPayer", getMetaField("MessageForPayer").asString(""), "p");
		xmlns.appendChild(field);
		// SaveTemplate
		field = createFieldElement(document, "SaveTemplate", getMetaField("SaveTemplate").asString(""), "p");
		xmlns.appendChild(field);
		// TemplateName
		field = createFieldElement(document, "TemplateName", getMetaField("TemplateName").asString(""), "p");
		xmlns.appendChild(field);
		// The Products element is written even when the list is empty. The product rows are then
		// appended inside it.
		field = createFieldElement(document, "Products", "", "p");
		xmlns.appendChild(field);
		final ArrayList<InvoiceGoods> products = (ArrayList<InvoiceGoods>) getMetaField("Products").value;
		if (products.size() > 0) {
			for (final InvoiceGoods goods : products) {
				// Each product becomes a row element whose children use the tag argument "field"
				// rather than "p". Price, Amount and Sum default to 0.0 when unset.
				final Element row = document.createElement("row");
				field.appendChild(row);
				Element prodField;
				prodField = createFieldElement(document, "TableRecordID", goods.getMetaField("TableRecordID").asString(""), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "Name", goods.getMetaField("Name").asString(""), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "Price", Double.valueOf(goods.getMetaField("Price").asDouble(0.0)).toString(), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "Amount", Double.valueOf(goods.getMetaField("Amount").asDouble(0.0)).toString(), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "Units", goods.getMetaField("Units").asString(""), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "NdsType", goods.getMetaField("NdsType").asString(""), "field");
				row.appendChild(prodField);
				prodField = createFieldElement(document, "Sum", Double.valueOf(goods.getMetaField("Sum").asDouble(0.0)).toString(), "field");
				row.appendChild(prodField);
			}
		}
	}

	public final double getDouble(final String name) {
		final BaseMetaField metaField = getMetaField(name);
		// Reads the value through UiUtils.fieldValue with a default of 0, and returns 0 when no
		// field has that name.
		return (metaField != null) ? UiUtils.fieldValue(0d, metaField) : 0d;
	}

	@Override
	public final Long getLongValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// asLong(null) keeps an unset value as null, and unknown names go to the parent.
		return field != null ? field.asLong(null) : super.getLongValue(name);
	}

	@Override
	public final String getStringValue(final String name) {
		final BaseAbstractField field = getMetaField(name);
		// Unknown names give "" without asking the parent.
		return field != null ? field.asString("") : "";
	}

	/**
	 * Copies the parent state, then reloads this invoice's own field set before copying values
	 * into it.
	 */
	public Invoice(final Invoice other) {
		super(other);
		loadMetaFields(getFormName());
		setFieldValue(other.getStringValue("PayerJurAddress"), "PayerJurAddress");
		setFieldValue(other.getStringValue("PayerName"), "PayerName");
		setFieldValue(other.getStringValue("PayerINN"), "PayerINN");
		setFieldValue(other.getStringValue("PayerKPP"), "PayerKPP");
		setFieldValue(other.getStringValue("ReceiverJurAddress"), "ReceiverJurAddress");
		setFieldValue(other.getStringValue("ReceiverName"), "ReceiverName");
		setFieldValue(other.getStringValue("ReceiverINN"), "ReceiverINN");
		setFieldValue(other.getStringValue("ReceiverKPP"), "ReceiverKPP");
		setFieldValue(other.getDouble("DocSum"), "DocSum");
		setFieldValue(other.getStringValue("MessageForPayer"), "MessageForPayer");
		final ArrayList<InvoiceGoods> oldList = (ArrayList<InvoiceGoods>) other.getMetaField("Products").value;
		final ArrayList<InvoiceGoods> newList = new ArrayList<InvoiceGoods>();
		// Each product is copied through the InvoiceGoods copy constructor, so changes to the
		// copy's goods do not reach the original. Each copy's TableRecordID is reset to "".
		for (final InvoiceGoods goods : oldList) {
			newList.add(new InvoiceGoods(goods));
		}
		setFieldValue(newList, "Products");
	}

}
