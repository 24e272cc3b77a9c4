/*
 * Describes an act-of-acceptance document as an Invoice with two extra amount fields, NdsSum18 and
 * NdsSum20. The default and copy constructors set both fields, and appendFields writes them after
 * the Invoice fields.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ActOfAcceptance extends Invoice {

	public ActOfAcceptance(Parcel parcel) {
		super(parcel);
	}

	public ActOfAcceptance() {
		setFieldValue(0., "NdsSum18");
		setFieldValue(0., "NdsSum20");
	}
	
	@Override
	public final String getFormName() 
	{
		return "ActOfAcceptance";
	}
	
	@Override
	public final void appendFields(String xmlns, Document document, Element rootElement) throws Exception
	{
		// The passed xmlns is ignored: the Invoice fields and both sums all get the "p" prefix.
		// Sums are written with Double.toString, so 1500.5 becomes "1500.5" and 0 becomes "0.0".
		super.appendFields("p", document, rootElement);
		rootElement.appendChild(createFieldElement(document, "NdsSum18", Double.valueOf(getDouble("NdsSum18")).toString(), "p"));
		rootElement.appendChild(createFieldElement(document, "NdsSum20", Double.valueOf(getDouble("NdsSum20")).toString(), "p"));
	}

	@Override
	public final String getDocumentType()
	{
		return "ActWorkComplete";
	}

	public static final Parcelable.Creator<ActOfAcceptance> CREATOR = new android.support.v4.media.a_2(9);
	
	public ActOfAcceptance(ActOfAcceptance that)
	{
		super(that);
		setFieldValue(that.getDouble("NdsSum18"), "NdsSum18");
		setFieldValue(that.getDouble("NdsSum20"), "NdsSum20");
	}
}
