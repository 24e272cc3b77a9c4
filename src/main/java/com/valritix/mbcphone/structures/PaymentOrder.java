/*
 * Holds one payment order's payer, receiver, bank, amount, tax and acceptance values as public
 * Java fields, each paired with a named meta field from the base class. Each constructor that
 * builds a fresh or copied order loads the "PaymentOrder" meta field set and pushes every value
 * through setFieldValue. The base class handles a name first; otherwise the matching meta field's
 * value is copied back into the Java field. getStrValueByFieldName reads values back as text by
 * name, writeToParcel and the Parcel constructor move them across Android parcels in one fixed
 * order, and appendFields writes them as XML elements. loadMetaFields must run before
 * setFieldValue, because a name with no meta field makes it return false.
 */
package com.valritix.mbcphone.structures;

import android.os.Parcel;
import android.os.Parcelable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.banking.StructureCreator;

/**
 * Every value is kept twice, in a public field and in a meta field reached through getMetaField;
 * the constructors and the four setters below keep the two in step by routing each value through
 * setFieldValue.
 */
public class PaymentOrder extends BasePayDocument {

	/**
	 * Fills every field with an empty or zero default and registers it under its meta field name.
	 * loadMetaFields comes first so the names below find their meta fields; if one is missing,
	 * setFieldValue returns false and the field keeps the default assigned here.
	 */
	public PaymentOrder() {
		super();
		// Uses the same key that getDocumentType returns.
		loadMetaFields("PaymentOrder");
		payerName = "";
		setFieldValue(payerName, "Payer");
		payerInn = "";
		setFieldValue(payerInn, "PayerINN");
		payerAccount = "";
		setFieldValue(payerAccount, "PayerAccount");
		payerBic = "";
		setFieldValue(payerBic, "PayerBIC");
		// The receiver name, receiver account, amount and payment type go through their setters,
		// which do the same assign-then-register pair as the other lines.
		setReceiverName("");
		receiverInn = "";
		setFieldValue(receiverInn, "ReceiverINN");
		setReceiverAccount("");
		receiverBic = "";
		setFieldValue(receiverBic, "ReceiverBIC");
		receiverBankName = "";
		setFieldValue(receiverBankName, "ReceiverBankName");
		// The int 0 widens to the double 0.0, which setAmount boxes as a Double, the type the
		// Amount case in setFieldValue casts to.
		setAmount(0);
		// nds is a Double, so 0.0 is stored boxed and the NDS case can cast it back.
		nds = 0.0;
		setFieldValue(nds, "NDS");
		cbcCode = "";
		setFieldValue(cbcCode, "CBCcode");
		templateName = "";
		setFieldValue(templateName, "TemplateName");
		payerPropertyType = "";
		setFieldValue(payerPropertyType, "PayerPropertyType");
		orderPayer = "";
		setFieldValue(orderPayer, "OrderPayer");
		payerKpp = "";
		setFieldValue(payerKpp, "PayerKPP");
		orderPayerAccount = "";
		setFieldValue(orderPayerAccount, "OrderPayerAccount");
		payerCorrAccount = "";
		setFieldValue(payerCorrAccount, "PayerCorrAccount");
		payerBankName = "";
		setFieldValue(payerBankName, "PayerBankName");
		payerBankType = "";
		setFieldValue(payerBankType, "PayerBankType");
		payerPlace = "";
		setFieldValue(payerPlace, "PayerPlace");
		payerPlaceType = "";
		setFieldValue(payerPlaceType, "PayerPlaceType");
		receiverPropertyType = "";
		setFieldValue(receiverPropertyType, "ReceiverPropertyType");
		orderReceiver = "";
		setFieldValue(orderReceiver, "OrderReceiver");
		orderReceiverAccount = "";
		setFieldValue(orderReceiverAccount, "OrderReceiverAccount");
		receiverCorrAccount = "";
		setFieldValue(receiverCorrAccount, "ReceiverCorrAccount");
		receiverBankType = "";
		setFieldValue(receiverBankType, "ReceiverBankType");
		receiverPlace = "";
		setFieldValue(receiverPlace, "ReceiverPlace");
		receiverPlaceType = "";
		setFieldValue(receiverPlaceType, "ReceiverPlaceType");
		ground = "";
		setFieldValue(ground, "Ground");
		paymentUrgent = "";
		setFieldValue(paymentUrgent, "PaymentUrgent");
		// 0L boxes as a Long, matching the Long cast in the PayUntil case.
		payUntil = 0L;
		setFieldValue(payUntil, "PayUntil");
		operType = "";
		setFieldValue(operType, "OperType");
		sendType = "";
		setFieldValue(sendType, "SendType");
		knfCode = "";
		setFieldValue(knfCode, "KNFCode");
		receiverKpp = "";
		setFieldValue(receiverKpp, "ReceiverKPP");
		stat1256 = "";
		setFieldValue(stat1256, "Stat1256");
		cbcCode = "";
		setFieldValue(cbcCode, "CBCcode");
		okatoCode = "";
		setFieldValue(okatoCode, "OKATOcode");
		payGrndParam = "";
		setFieldValue(payGrndParam, "PayGrndParam");
		taxPeriodParam1 = "";
		setFieldValue(taxPeriodParam1, "TaxPeriodParam1");
		taxPeriodParam2 = "";
		setFieldValue(taxPeriodParam2, "TaxPeriodParam2");
		taxPeriodParam3 = "";
		setFieldValue(taxPeriodParam3, "TaxPeriodParam3");
		docNumParam1 = "";
		setFieldValue(docNumParam1, "DocNumParam1");
		docNumParam2 = "";
		setFieldValue(docNumParam2, "DocNumParam2");
		docDateParam1 = "";
		setFieldValue(docDateParam1, "DocDateParam1");
		docDateParam2 = "";
		setFieldValue(docDateParam2, "DocDateParam2");
		docDateParam3 = "";
		setFieldValue(docDateParam3, "DocDateParam3");
		payTypeParam = "";
		setFieldValue(payTypeParam, "PayTypeParam");
		sendTypeCode = "";
		setFieldValue(sendTypeCode, "SendTypeCode");
		// The int fields box as Integer here, which the Integer casts in setFieldValue expect.
		checkedFraud = 0;
		setFieldValue(checkedFraud, "CheckedFraud");
		accepted = 0;
		setFieldValue(accepted, "Accepted");
		// The literal 0 is widened into the long field, so it boxes as a Long; the DateTimeAccept
		// case needs a Long, and an Integer there would fail the cast.
		dateTimeAccept = 0;
		setFieldValue(dateTimeAccept, "DateTimeAccept");
		acceptType = 0;
		setFieldValue(acceptType, "AcceptType");
		acceptComment = "";
		setFieldValue(acceptComment, "AcceptComment");
		// The only numeric default that is not zero; the value is passed on unchanged.
		ndsCalculationType = 4;
		setFieldValue(ndsCalculationType, "NDSCalculationType");
		ndsPercent = 0.0;
		setFieldValue(ndsPercent, "NDSPercent");
		codeUip = "";
		setFieldValue(codeUip, "CodeUIP");
		// fixInfo is an Integer field; 0 gives it a non-null value, which the int conversions in
		// the Parcel and copy code rely on.
		fixInfo = 0;
		setFieldValue(fixInfo, "FIXINFO");
		ndsSystemName = "";
		setFieldValue(ndsSystemName, "NDSSystemName");
		setPaymentType(0);
		massPayment = 0;
		setFieldValue(massPayment, "MassPayment");
		ndsTemplate = "";
		setFieldValue(ndsTemplate, "NDSTemplate");
		operCode = "";
		setFieldValue(operCode, "OperCode");
		trafficLightColor = "";
		setFieldValue(trafficLightColor, "TrafficLightColor");
		trafficLightDescription = "";
		setFieldValue(trafficLightDescription, "TrafficLightDescription");
		reserv23 = "";
		setFieldValue(reserv23, "Reserv23");
		incomeTypeCode = "";
		setFieldValue(incomeTypeCode, "IncomeTypeCode");
		phone = "";
		setFieldValue(phone, "Phone");
		email = "";
		setFieldValue(email, "Email");
		error = "";
		setFieldValue(error, "Error");
	}

    /**
     * Returns the same key that the constructors pass to loadMetaFields.
     */
    @Override
    public final String getDocumentType() {
        return "PaymentOrder";
    }

    /**
     * Names the base class accepts are handled there first, and a true result from it returns
     * true. Otherwise the name must have a meta field here, or the result is false and nothing is
     * stored; a name of this class's own fields returns true.
     */
    @Override
    public final boolean setFieldValue(Object value, String fieldName) {

        // The base class has first say: a name it accepts never reaches the switch below, so a
        // case for that name here would not run.
        if (super.setFieldValue(value, fieldName))
            return true;

        // From here on the value argument is not read; each Java field is loaded from field.value,
        // the meta field's current value.
        BaseAbstractField field = getMetaField(fieldName);

        // With no meta field, nothing is assigned and the caller gets false.
        if (field == null)
            return false;

        // Matching here is case-sensitive, unlike the equalsIgnoreCase checks in
        // getStrValueByFieldName; "payer" reads back fine there but is not stored here, where only
        // "Payer" matches.
        switch (fieldName) {
            case "Payer":
                payerName = (String) field.value;
                break;
            case "PayerINN":
                payerInn = (String) field.value;
                break;
            case "PayerAccount":
                payerAccount = (String) field.value;
                break;
            case "PayerBIC":
                payerBic = (String) field.value;
                break;
            case "Receiver":
                receiverName = (String) field.value;
                break;
            case "ReceiverINN":
                receiverInn = (String) field.value;
                break;
            case "ReceiverAccount":
                receiverAccount = (String) field.value;
                break;
            case "ReceiverBIC":
                receiverBic = (String) field.value;
                break;
            case "ReceiverBankName":
                receiverBankName = (String) field.value;
                break;
            // Casting an Object to double needs a Double inside; a null meta value gives amount
            // 0.0 instead of failing the unboxing.
            case "Amount":
                amount = field.value != null ? (double) field.value : 0.0;
                break;
            // A null value is turned into 0.0 here, even though the nds field itself may hold
            // null.
            case "NDS":
                nds = field.value != null ? (Double) field.value : 0.0;
                break;
            case "CBCcode":
                cbcCode = (String) field.value;
                break;
            case "TemplateName":
                templateName = (String) field.value;
                break;
            case "PayerPropertyType":
                payerPropertyType = (String) field.value;
                break;
            case "OrderPayer":
                orderPayer = (String) field.value;
                break;
            case "PayerKPP":
                payerKpp = (String) field.value;
                break;
            case "OrderPayerAccount":
                orderPayerAccount = (String) field.value;
                break;
            case "PayerCorrAccount":
                payerCorrAccount = (String) field.value;
                break;
            case "PayerBankName":
                payerBankName = (String) field.value;
                break;
            case "PayerBankType":
                payerBankType = (String) field.value;
                break;
            case "PayerPlace":
                payerPlace = (String) field.value;
                break;
            case "PayerPlaceType":
                payerPlaceType = (String) field.value;
                break;
            case "ReceiverPropertyType":
                receiverPropertyType = (String) field.value;
                break;
            case "OrderReceiver":
                orderReceiver = (String) field.value;
                break;
            case "OrderReceiverAccount":
                orderReceiverAccount = (String) field.value;
                break;
            case "ReceiverCorrAccount":
                receiverCorrAccount = (String) field.value;
                break;
            case "ReceiverBankType":
                receiverBankType = (String) field.value;
                break;
            case "ReceiverPlace":
                receiverPlace = (String) field.value;
                break;
            case "ReceiverPlaceType":
                receiverPlaceType = (String) field.value;
                break;
            case "Ground":
                ground = (String) field.value;
                break;
            case "PaymentUrgent":
                paymentUrgent = (String) field.value;
                break;
            // payUntil is a Long, so a null meta value is kept as null.
            case "PayUntil":
                payUntil = (Long) field.value;
                break;
            case "OperType":
                operType = (String) field.value;
                break;
            case "SendType":
                sendType = (String) field.value;
                break;
            case "KNFCode":
                knfCode = (String) field.value;
                break;
            case "ReceiverKPP":
                receiverKpp = (String) field.value;
                break;
            case "Stat1256":
                stat1256 = (String) field.value;
                break;
            case "OKATOcode":
                okatoCode = (String) field.value;
                break;
            case "PayGrndParam":
                payGrndParam = (String) field.value;
                break;
            case "TaxPeriodParam1":
                taxPeriodParam1 = (String) field.value;
                break;
            case "TaxPeriodParam2":
                taxPeriodParam2 = (String) field.value;
                break;
            case "TaxPeriodParam3":
                taxPeriodParam3 = (String) field.value;
                break;
            case "DocNumParam1":
                docNumParam1 = (String) field.value;
                break;
            case "DocNumParam2":
                docNumParam2 = (String) field.value;
                break;
            case "DocDateParam1":
                docDateParam1 = (String) field.value;
                break;
            case "DocDateParam2":
                docDateParam2 = (String) field.value;
                break;
            case "DocDateParam3":
                docDateParam3 = (String) field.value;
                break;
            case "PayTypeParam":
                payTypeParam = (String) field.value;
                break;
            case "SendTypeCode":
                sendTypeCode = (String) field.value;
                break;
            // checkedFraud is an int, so the meta value must be a non-null Integer; null throws
            // NullPointerException on unboxing, and another number type throws ClassCastException.
            case "CheckedFraud":
                checkedFraud = (Integer) field.value;
                break;
            case "Accepted":
                accepted = (Integer) field.value;
                break;
            // The (long) cast on an Object casts to Long and then unboxes, so the value must be a
            // non-null Long; an Integer such as 5 fails the cast.
            case "DateTimeAccept":
                dateTimeAccept = (long) field.value;
                break;
            case "AcceptType":
                acceptType = (Integer) field.value;
                break;
            case "AcceptComment":
                acceptComment = (String) field.value;
                break;
            // ndsCalculationType is an Integer, so a null meta value stays null here.
            case "NDSCalculationType":
                ndsCalculationType = (Integer) field.value;
                break;
            // Same null-to-0.0 rule as NDS, for the percent field.
            case "NDSPercent":
                ndsPercent = field.value != null ? (Double) field.value : 0.0;
                break;
            case "CodeUIP":
                codeUip = (String) field.value;
                break;
            // The (int) cast unboxes before the result is boxed again into the Integer field, so a
            // null meta value throws here instead of being stored.
            case "FIXINFO":
                fixInfo = (int) field.value;
                break;
            case "NDSSystemName":
                ndsSystemName = (String) field.value;
                break;
            // paymentType is an int, so this case needs a non-null Integer, as setPaymentType
            // always supplies.
            case "PaymentType":
                paymentType = (Integer) field.value;
                break;
            case "MassPayment":
                massPayment = (Integer) field.value;
                break;
            case "NDSTemplate":
                ndsTemplate = (String) field.value;
                break;
            case "OperCode":
                operCode = (String) field.value;
                break;
            case "TrafficLightColor":
                trafficLightColor = (String) field.value;
                break;
            case "TrafficLightDescription":
                trafficLightDescription = (String) field.value;
                break;
            case "Reserv23":
                reserv23 = (String) field.value;
                break;
            case "IncomeTypeCode":
                incomeTypeCode = (String) field.value;
                break;
			case "Phone":
                phone = (String) field.value;
                break;
			case "Email":
                email = (String) field.value;
                break;
			case "Error":
                error = (String) field.value;
                break;
            // A name that has a meta field but no case here, and that the base class did not
            // accept, returns false with no Java field changed.
            default:
                return false;
        }

        // A field of this class is stored above, so the result is true
        return true;
    }

    /**
     * Compares names case-insensitively in the order listed, so "payerinn" and "PAYERINN" both
     * return payerInn. Numeric fields are converted to text, while string fields are returned as
     * stored, null included. NDSTemplate, MassPayment and PaymentType have no check here and fall
     * through to the base class.
     */
    @Override
    public String getStrValueByFieldName(String fieldName) {
        if (fieldName.equalsIgnoreCase("Payer"))
            return  payerName;
        if (fieldName.equalsIgnoreCase("PayerINN"))
            return payerInn;
        if (fieldName.equalsIgnoreCase("PayerAccount"))
            return payerAccount;
        if (fieldName.equalsIgnoreCase("Receiver"))
            return receiverName;
        if (fieldName.equalsIgnoreCase("ReceiverINN"))
            return receiverInn;
        if (fieldName.equalsIgnoreCase("ReceiverAccount"))
            return receiverAccount;
        if (fieldName.equalsIgnoreCase("ReceiverBIC"))
            return receiverBic;
        if (fieldName.equalsIgnoreCase("ReceiverBankName"))
            return receiverBankName;
        // Double.toString always gives a decimal form: an amount of 1500.5 returns "1500.5", and 0
        // returns "0.0".
        if (fieldName.equalsIgnoreCase("Amount"))
            return Double.toString(amount);
        // A null nds returns an empty string, not "null".
        if (fieldName.equalsIgnoreCase("NDS"))
            return nds != null ? Double.toString(nds) : "";
        if (fieldName.equalsIgnoreCase("CBCcode"))
            return cbcCode;
        if (fieldName.equalsIgnoreCase("TemplateName"))
            return templateName;
        if (fieldName.equalsIgnoreCase("PayerPropertyType"))
            return payerPropertyType;
        if (fieldName.equalsIgnoreCase("OrderPayer"))
            return orderPayer;
        if (fieldName.equalsIgnoreCase("PayerKPP"))
            return payerKpp;
        if (fieldName.equalsIgnoreCase("OrderPayerAccount"))
            return orderPayerAccount;
        if (fieldName.equalsIgnoreCase("PayerBIC"))
            return payerBic;
        if (fieldName.equalsIgnoreCase("PayerCorrAccount"))
            return payerCorrAccount;
        if (fieldName.equalsIgnoreCase("PayerBankName"))
            return payerBankName;
        if (fieldName.equalsIgnoreCase("PayerBankType"))
            return payerBankType;
        if (fieldName.equalsIgnoreCase("PayerPlace"))
            return payerPlace;
        if (fieldName.equalsIgnoreCase("PayerPlaceType"))
            return payerPlaceType;
        if (fieldName.equalsIgnoreCase("ReceiverPropertyType"))
            return receiverPropertyType;
        if (fieldName.equalsIgnoreCase("OrderReceiver"))
            return orderReceiver;
        if (fieldName.equalsIgnoreCase("OrderReceiverAccount"))
            return orderReceiverAccount;
        if (fieldName.equalsIgnoreCase("ReceiverCorrAccount"))
            return receiverCorrAccount;
        if (fieldName.equalsIgnoreCase("ReceiverBankType"))
            return receiverBankType;
        if (fieldName.equalsIgnoreCase("ReceiverPlace"))
            return receiverPlace;
        if (fieldName.equalsIgnoreCase("ReceiverPlaceType"))
            return receiverPlaceType;
        if (fieldName.equalsIgnoreCase("PaymentUrgent"))
            return paymentUrgent;
        // A null payUntil is reported as an empty string.
        if (fieldName.equalsIgnoreCase("PayUntil"))
            return payUntil != null ? Long.toString(payUntil) : "";
        if (fieldName.equalsIgnoreCase("OperType"))
            return operType;
        if (fieldName.equalsIgnoreCase("SendType"))
            return sendType;
        if (fieldName.equalsIgnoreCase("KNFCode"))
            return knfCode;
        if (fieldName.equalsIgnoreCase("ReceiverKPP"))
            return receiverKpp;
        if (fieldName.equalsIgnoreCase("Stat1256"))
            return stat1256;
        if (fieldName.equalsIgnoreCase("OKATOcode"))
            return okatoCode;
        if (fieldName.equalsIgnoreCase("PayGrndParam"))
            return payGrndParam;
        if (fieldName.equalsIgnoreCase("TaxPeriodParam1"))
            return taxPeriodParam1;
        if (fieldName.equalsIgnoreCase("TaxPeriodParam2"))
            return taxPeriodParam2;
        if (fieldName.equalsIgnoreCase("TaxPeriodParam3"))
            return taxPeriodParam3;
        if (fieldName.equalsIgnoreCase("DocNumParam1"))
            return docNumParam1;
        if (fieldName.equalsIgnoreCase("DocNumParam2"))
            return docNumParam2;
        if (fieldName.equalsIgnoreCase("DocDateParam1"))
            return docDateParam1;
        if (fieldName.equalsIgnoreCase("DocDateParam2"))
            return docDateParam2;
        if (fieldName.equalsIgnoreCase("DocDateParam3"))
            return docDateParam3;
        if (fieldName.equalsIgnoreCase("PayTypeParam"))
            return payTypeParam;
        if (fieldName.equalsIgnoreCase("SendTypeCode"))
            return sendTypeCode;

        // The int and long fields always have a value, so these return digits such as "0" after
        // the default constructor.
        if (fieldName.equalsIgnoreCase("CheckedFraud"))
            return Integer.toString(checkedFraud);
        if (fieldName.equalsIgnoreCase("Accepted"))
            return Integer.toString(accepted);
        if (fieldName.equalsIgnoreCase("DateTimeAccept"))
            return Long.toString(dateTimeAccept);
        if (fieldName.equalsIgnoreCase("AcceptType"))
            return Integer.toString(acceptType);
        if (fieldName.equalsIgnoreCase("AcceptComment"))
            return acceptComment;
        // Both NDS fields are boxed and may be null after a parcel or copy, so null maps to an
        // empty string.
        if (fieldName.equalsIgnoreCase("NDSCalculationType"))
            return ndsCalculationType != null ? Integer.toString(ndsCalculationType) : "";
        if (fieldName.equalsIgnoreCase("NDSPercent"))
            return ndsPercent != null ? Double.toString(ndsPercent) : "";
        if (fieldName.equalsIgnoreCase("CodeUIP"))
            return codeUip;
        // fixInfo is unboxed by Integer.toString, so a null fixInfo throws here.
        if (fieldName.equalsIgnoreCase("FIXINFO"))
            return Integer.toString(fixInfo);
        if (fieldName.equalsIgnoreCase("Ground"))
            return ground;
        if (fieldName.equalsIgnoreCase("NDSSystemName"))
            return ndsSystemName;
        if (fieldName.equalsIgnoreCase("OperCode"))
            return operCode;
        if (fieldName.equalsIgnoreCase("TrafficLightColor"))
            return trafficLightColor;
        if (fieldName.equalsIgnoreCase("TrafficLightDescription"))
            return trafficLightDescription;
        if (fieldName.equalsIgnoreCase("Reserv23"))
            return reserv23;
        if (fieldName.equalsIgnoreCase("IncomeTypeCode"))
            return incomeTypeCode;
		if (fieldName.equalsIgnoreCase("Phone"))
            return phone;
		if (fieldName.equalsIgnoreCase("Email"))
            return email;
		if (fieldName.equalsIgnoreCase("Error"))
            return error;
        // Names not matched above are looked up by the base class.
        return super.getStrValueByFieldName(fieldName);
    }

	/**
	 * Assigns the field and then runs the meta field path through setFieldValue. The method is
	 * final, so the constructors that call it cannot reach a subclass override.
	 */
	public final void setAmount(double amount) {
		this.amount = amount;
		setFieldValue(amount, "Amount");
	}

	/**
	 * Same assign-then-register pattern for the payment type, boxed as an Integer.
	 */
	public final void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
		setFieldValue(paymentType, "PaymentType");
	}

	/**
	 * Registers the receiver name under the meta field "Receiver", the same name
	 * getStrValueByFieldName and appendFields use.
	 */
	public final void setReceiverName(String s) {
		this.receiverName = s;
		setFieldValue(s, "Receiver");
	}

	/**
	 * Registers the receiver account under "ReceiverAccount".
	 */
	public final void setReceiverAccount(String s) {
		this.receiverAccount = s;
		setFieldValue(s, "ReceiverAccount");
	}

	/**
	 * Android rebuilds Parcelable objects through this public static CREATOR field; the argument
	 * 25 is handed to StructureCreator, which decides what is built from it.
	 */
	public final static Parcelable.Creator<PaymentOrder> CREATOR = new StructureCreator(25); //see StructureCreator class

	/**
	 * Rebuilds an order from a parcel after the base class has read its own part. Each read must
	 * match writeToParcel in type and position. Unlike the other two constructors, this one
	 * neither calls loadMetaFields nor routes values through setFieldValue; it sets only the Java
	 * fields.
	 */
	public PaymentOrder (Parcel in) {
		super(in);

		payerName = in.readString();
		payerInn = in.readString();
		payerAccount = in.readString();
		payerBic = in.readString();
		receiverName = in.readString();
		receiverInn = in.readString();
		receiverAccount = in.readString();
		receiverBic = in.readString();
		receiverBankName = in.readString();
		// Read as a primitive double, matching writeDouble, so amount never comes back null.
		amount = in.readDouble();
		cbcCode = in.readString();
		templateName = in.readString();
		// readValue returns whatever writeValue stored, including null, so a null nds survives the
		// round trip.
		nds = (Double) in.readValue(Double.class.getClassLoader());
		payerPropertyType = in.readString();
        orderPayer = in.readString();
        payerKpp = in.readString();
        orderPayerAccount = in.readString();
        payerCorrAccount = in.readString();
        payerBankName = in.readString();
        payerBankType = in.readString();
        payerPlace = in.readString();
        payerPlaceType = in.readString();
        receiverPropertyType = in.readString();
        orderReceiver = in.readString();
        orderReceiverAccount = in.readString();
        receiverCorrAccount = in.readString();
        receiverBankType = in.readString();
        receiverPlace = in.readString();
        receiverPlaceType = in.readString();
        paymentUrgent = in.readString();
        operType = in.readString();
        sendType = in.readString();
        knfCode = in.readString();
        receiverKpp = in.readString();
        stat1256 = in.readString();
        okatoCode = in.readString();
        payGrndParam = in.readString();
        taxPeriodParam1 = in.readString();
        taxPeriodParam2 = in.readString();
        taxPeriodParam3 = in.readString();
        docNumParam1 = in.readString();
        docNumParam2 = in.readString();
        docDateParam1 = in.readString();
        docDateParam2 = in.readString();
        docDateParam3 = in.readString();
        payTypeParam = in.readString();
        // These four values were written with writeInt and writeLong and are read back with the
        // matching calls in the same order.
        checkedFraud = in.readInt();
        accepted = in.readInt();
        dateTimeAccept = in.readLong();
        acceptType = in.readInt();
        acceptComment = in.readString();
        codeUip = in.readString();
        // readInt always gives a number, so fixInfo is non-null after this constructor.
        fixInfo = in.readInt();
        // payUntil, ndsCalculationType and ndsPercent use readValue, so null survives for each.
        payUntil = (Long)in.readValue(Long.class.getClassLoader());
        sendTypeCode = in.readString();
        ndsCalculationType = (Integer)in.readValue(Integer.class.getClassLoader());
        ndsPercent = (Double)in.readValue(Double.class.getClassLoader());
		// ground is read here, after ndsPercent, because that is where writeToParcel writes it,
		// not next to the other strings.
		ground = in.readString();
        ndsSystemName = in.readString();
        paymentType = in.readInt();
        massPayment = in.readInt();
        ndsTemplate = in.readString();
        operCode = in.readString();
        trafficLightColor = in.readString();
        trafficLightDescription = in.readString();
        reserv23 = in.readString();
        incomeTypeCode = in.readString();
		// The last three strings close the parcel layout; a new field added after them must also
		// be written last.
		phone = in.readString();
		email = in.readString();
		error = in.readString();
	}

    /**
     * Builds a copy of another order after loading this order's meta fields. Each field is
     * assigned inside the setFieldValue argument, so the Java field and the meta path both get the
     * other order's value. Strings and boxed numbers are immutable, so sharing their references is
     * enough.
     */
    public PaymentOrder (PaymentOrder other) {
        super(other);
        loadMetaFields("PaymentOrder");
        setFieldValue(payerName = other.payerName, "Payer");
        setFieldValue(payerInn = other.payerInn, "PayerINN");
        setFieldValue(payerAccount = other.payerAccount, "PayerAccount");
        setFieldValue(payerBic = other.payerBic, "PayerBIC");
        setReceiverName(other.receiverName);
        setFieldValue(receiverInn = other.receiverInn, "ReceiverINN");
        setReceiverAccount(other.receiverAccount);
        setFieldValue(receiverBic = other.receiverBic, "ReceiverBIC");
        setFieldValue(receiverBankName = other.receiverBankName, "ReceiverBankName");
        setAmount(other.amount);
        setFieldValue(nds = other.nds, "NDS");
        setFieldValue(cbcCode = other.cbcCode, "CBCcode");
        // The template name is not copied; every copy starts with an empty template name.
        templateName = "";
        setFieldValue(templateName, "TemplateName");
        setFieldValue(payerPropertyType = other.payerPropertyType, "PayerPropertyType");
        setFieldValue(orderPayer = other.orderPayer, "OrderPayer");
        setFieldValue(payerKpp = other.payerKpp, "PayerKPP");
        setFieldValue(orderPayerAccount = other.orderPayerAccount, "OrderPayerAccount");
        setFieldValue(payerCorrAccount = other.payerCorrAccount, "PayerCorrAccount");
        setFieldValue(payerBankName = other.payerBankName, "PayerBankName");
        setFieldValue(payerBankType = other.payerBankType, "PayerBankType");
        setFieldValue(payerPlace = other.payerPlace, "PayerPlace");
        setFieldValue(payerPlaceType = other.payerPlaceType, "PayerPlaceType");
        setFieldValue(receiverPropertyType = other.receiverPropertyType, "ReceiverPropertyType");
        setFieldValue(orderReceiver = other.orderReceiver, "OrderReceiver");
        setFieldValue(orderReceiverAccount = other.orderReceiverAccount, "OrderReceiverAccount");
        setFieldValue(receiverCorrAccount = other.receiverCorrAccount, "ReceiverCorrAccount");
        setFieldValue(receiverBankType = other.receiverBankType, "ReceiverBankType");
        setFieldValue(receiverPlace = other.receiverPlace, "ReceiverPlace");
        setFieldValue(receiverPlaceType = other.receiverPlaceType, "ReceiverPlaceType");
        setFieldValue(paymentUrgent = other.paymentUrgent, "PaymentUrgent");
        setFieldValue(payUntil = other.payUntil, "PayUntil");
        setFieldValue(operType = other.operType, "OperType");
        setFieldValue(sendType = other.sendType, "SendType");
        setFieldValue(knfCode = other.knfCode, "KNFCode");
        setFieldValue(receiverKpp = other.receiverKpp, "ReceiverKPP");
        setFieldValue(stat1256 = other.stat1256, "Stat1256");
        setFieldValue(okatoCode = other.okatoCode, "OKATOcode");
        setFieldValue(payGrndParam = other.payGrndParam, "PayGrndParam");
        setFieldValue(taxPeriodParam1 = other.taxPeriodParam1, "TaxPeriodParam1");
        setFieldValue(taxPeriodParam2 = other.taxPeriodParam2, "TaxPeriodParam2");
        setFieldValue(taxPeriodParam3 = other.taxPeriodParam3, "TaxPeriodParam3");
        setFieldValue(docNumParam1 = other.docNumParam1, "DocNumParam1");
        setFieldValue(docNumParam2 = other.docNumParam2, "DocNumParam2");
        setFieldValue(docDateParam1 = other.docDateParam1, "DocDateParam1");
        setFieldValue(docDateParam2 = other.docDateParam2, "DocDateParam2");
        setFieldValue(docDateParam3 = other.docDateParam3, "DocDateParam3");
        setFieldValue(payTypeParam = other.payTypeParam, "PayTypeParam");
        setFieldValue(sendTypeCode = other.sendTypeCode, "SendTypeCode");
        setFieldValue(checkedFraud = other.checkedFraud, "CheckedFraud");
        setFieldValue(accepted = other.accepted, "Accepted");
        setFieldValue(dateTimeAccept = other.dateTimeAccept, "DateTimeAccept");
        setFieldValue(acceptType = other.acceptType, "AcceptType");
        setFieldValue(acceptComment = other.acceptComment, "AcceptComment");
        setFieldValue(ndsCalculationType = other.ndsCalculationType, "NDSCalculationType");
        setFieldValue(ndsPercent = other.ndsPercent, "NDSPercent");
        setFieldValue(codeUip = other.codeUip, "CodeUIP");
        // intValue() is called on the other order's fixInfo, so that value must be non-null or
        // this line throws NullPointerException.
        setFieldValue(fixInfo = other.fixInfo.intValue(), "FIXINFO");
        setFieldValue(ground = other.ground, "Ground");
        setFieldValue(ndsSystemName = other.ndsSystemName, "NDSSystemName");
        // Goes through setPaymentType so the value is boxed as an Integer for the PaymentType
        // case.
        setPaymentType(other.paymentType);
        setFieldValue(massPayment = other.massPayment, "MassPayment");
        setFieldValue(ndsTemplate = other.ndsTemplate, "NDSTemplate");
        setFieldValue(operCode = other.operCode, "OperCode");
        setFieldValue(trafficLightColor = other.trafficLightColor, "TrafficLightColor");
        setFieldValue(trafficLightDescription = other.trafficLightDescription, "TrafficLightDescription");
        setFieldValue(reserv23 = other.reserv23, "Reserv23");
        setFieldValue(incomeTypeCode = other.incomeTypeCode, "IncomeTypeCode");
        setFieldValue(phone = other.phone, "Phone");
        setFieldValue(email = other.email, "Email");
        setFieldValue(error = other.error, "Error");
    }

    @Override
    public final String getFormName() {
        throw null;
    }

    /**
     * 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public final int describeContents() {
		return 0;
	}

	/**
	 * Writes the base class's part first, then this class's fields in the fixed order the Parcel
	 * constructor reads them. Adding or moving a field needs the same change at the same position
	 * on both sides; otherwise every later read is shifted onto the wrong value.
	 */
	@Override
	public final void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out,flags);

		out.writeString(payerName);
		out.writeString(payerInn);
		out.writeString(payerAccount);
		out.writeString(payerBic);
		out.writeString(receiverName);
		out.writeString(receiverInn);
		out.writeString(receiverAccount);
		out.writeString(receiverBic);
		out.writeString(receiverBankName);
		// Written as a primitive double, so it takes a fixed width rather than a typed value.
		out.writeDouble(amount);
		out.writeString(cbcCode);
		out.writeString(templateName);
		// writeValue records the type and allows null, which the boxed fields need; writeDouble
		// would unbox and throw on null.
		out.writeValue(nds);
		out.writeString(payerPropertyType);
        out.writeString(orderPayer);
        out.writeString(payerKpp);
        out.writeString(orderPayerAccount);
        out.writeString(payerCorrAccount);
        out.writeString(payerBankName);
        out.writeString(payerBankType);
        out.writeString(payerPlace);
        out.writeString(payerPlaceType);
        out.writeString(receiverPropertyType);
        out.writeString(orderReceiver);
        out.writeString(orderReceiverAccount);
        out.writeString(receiverCorrAccount);
        out.writeString(receiverBankType);
        out.writeString(receiverPlace);
        out.writeString(receiverPlaceType);
        out.writeString(paymentUrgent);
        out.writeString(operType);
        out.writeString(sendType);
        out.writeString(knfCode);
        out.writeString(receiverKpp);
        out.writeString(stat1256);
        out.writeString(okatoCode);
        out.writeString(payGrndParam);
        out.writeString(taxPeriodParam1);
        out.writeString(taxPeriodParam2);
        out.writeString(taxPeriodParam3);
        out.writeString(docNumParam1);
        out.writeString(docNumParam2);
        out.writeString(docDateParam1);
        out.writeString(docDateParam2);
        out.writeString(docDateParam3);
        out.writeString(payTypeParam);
        // These ints and the long are written raw and read back with readInt and readLong.
        out.writeInt(checkedFraud);
        out.writeInt(accepted);
        out.writeLong(dateTimeAccept);
        out.writeInt(acceptType);
        out.writeString(acceptComment);
        out.writeString(codeUip);
        // writeInt unboxes fixInfo, so a null fixInfo throws here.
        out.writeInt(fixInfo);
        // The boxed payUntil, ndsCalculationType and ndsPercent go through writeValue so a null
        // can be restored.
        out.writeValue(payUntil);
        out.writeString(sendTypeCode);
        out.writeValue(ndsCalculationType);
        out.writeValue(ndsPercent);
		// ground sits here in the layout, after ndsPercent, mirroring the Parcel constructor.
		out.writeString(ground);
        out.writeString(ndsSystemName);
        out.writeInt(paymentType);
        out.writeInt(massPayment);
        out.writeString(ndsTemplate);
        out.writeString(operCode);
        out.writeString(trafficLightColor);
        out.writeString(trafficLightDescription);
        out.writeString(reserv23);
        out.writeString(incomeTypeCode);
		// phone, email and error are always the last three values written.
		out.writeString(phone);
		out.writeString(email);
		out.writeString(error);
	}

    /**
     * Appends one child element per field to customElement, using createFieldElement with the
     * prefix "p" for both the base class's elements and these, whatever ns is passed. The
     * acceptance fields, CheckedFraud, FIXINFO, NDSTemplate and Error have no element here, though
     * they travel through parcels and getStrValueByFieldName.
     */
    @Override
    public final void appendFields(String ns, Document doc, Element customElement) throws Exception {
        super.appendFields("p", doc, customElement);
        final String pNS = "p";

        // amount is formatted with Double.toString, so 1500.5 is written as "1500.5" and 0 as
        // "0.0".
        customElement.appendChild(createFieldElement(doc, "Amount", Double.toString(amount), pNS));
        customElement.appendChild(createFieldElement(doc, "CBCcode", cbcCode, pNS));
        // A null nds writes an empty element instead of "null".
        customElement.appendChild(createFieldElement(doc, "NDS", nds != null ? Double.toString(nds) : "", pNS));
        customElement.appendChild(createFieldElement(doc, "Payer", payerName, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerAccount", payerAccount, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerBIC", payerBic, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerINN", payerInn, pNS));
        customElement.appendChild(createFieldElement(doc, "Receiver", receiverName, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverAccount", receiverAccount, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverBIC", receiverBic, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverBankName", receiverBankName, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverINN", receiverInn, pNS));
        customElement.appendChild(createFieldElement(doc, "Ground", ground, pNS));
        customElement.appendChild(createFieldElement(doc, "KNFCode", knfCode, pNS));
        customElement.appendChild(createFieldElement(doc, "OKATOcode", okatoCode, pNS));
        customElement.appendChild(createFieldElement(doc, "OperType", operType, pNS));
        customElement.appendChild(createFieldElement(doc, "OrderPayer", orderPayer, pNS));
        customElement.appendChild(createFieldElement(doc, "OrderPayerAccount", orderPayerAccount, pNS));
        customElement.appendChild(createFieldElement(doc, "OrderReceiver", orderReceiver, pNS));
        customElement.appendChild(createFieldElement(doc, "OrderReceiverAccount", orderReceiverAccount, pNS));
        // payUntil, as a Long, is written as its digits, or as an empty string when null.
        customElement.appendChild(createFieldElement(doc, "PayUntil", payUntil != null ? Long.toString(payUntil) : "", pNS));
        customElement.appendChild(createFieldElement(doc, "PayerBankName", payerBankName, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerBankType", payerBankType, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerCorrAccount", payerCorrAccount, pNS));
        // payerKpp is the only plain string field given an explicit null-to-empty rule.
        customElement.appendChild(createFieldElement(doc, "PayerKPP", payerKpp != null ? payerKpp : "", pNS));
        customElement.appendChild(createFieldElement(doc, "PayerPlace", payerPlace, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerPlaceType", payerPlaceType, pNS));
        customElement.appendChild(createFieldElement(doc, "PayerPropertyType", payerPropertyType, pNS));
        customElement.appendChild(createFieldElement(doc, "PaymentUrgent", paymentUrgent, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverBankType", receiverBankType, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverCorrAccount", receiverCorrAccount, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverKPP", receiverKpp, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverPlace", receiverPlace, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverPlaceType", receiverPlaceType, pNS));
        customElement.appendChild(createFieldElement(doc, "ReceiverPropertyType", receiverPropertyType, pNS));
        customElement.appendChild(createFieldElement(doc, "SendType", sendType, pNS));
        customElement.appendChild(createFieldElement(doc, "SendTypeCode", sendTypeCode, pNS));
        // Both nullable NDS values use the same rule: null becomes an empty element.
        customElement.appendChild(createFieldElement(doc, "NDSCalculationType", ndsCalculationType != null ? Integer.toString(ndsCalculationType) : "", pNS));
        customElement.appendChild(createFieldElement(doc, "NDSPercent", ndsPercent != null ? Double.toString(ndsPercent) : "", pNS));
        customElement.appendChild(createFieldElement(doc, "Stat1256", stat1256, pNS));
        customElement.appendChild(createFieldElement(doc, "TaxPeriodParam1", taxPeriodParam1, pNS));
        customElement.appendChild(createFieldElement(doc, "TaxPeriodParam2", taxPeriodParam2, pNS));
        customElement.appendChild(createFieldElement(doc, "TaxPeriodParam3", taxPeriodParam3, pNS));
        customElement.appendChild(createFieldElement(doc, "DocDateParam1", docDateParam1, pNS));
        customElement.appendChild(createFieldElement(doc, "DocDateParam2", docDateParam2, pNS));
        customElement.appendChild(createFieldElement(doc, "DocDateParam3", docDateParam3, pNS));
        customElement.appendChild(createFieldElement(doc, "DocNumParam1", docNumParam1, pNS));
        customElement.appendChild(createFieldElement(doc, "DocNumParam2", docNumParam2, pNS));
        customElement.appendChild(createFieldElement(doc, "PayGrndParam", payGrndParam, pNS));
        customElement.appendChild(createFieldElement(doc, "PayTypeParam", payTypeParam, pNS));
        customElement.appendChild(createFieldElement(doc, "CodeUIP", codeUip, pNS));
        customElement.appendChild(createFieldElement(doc, "NDSSystemName", ndsSystemName, pNS));
        // The int fields always have a value, so these elements carry digits such as "0".
        customElement.appendChild(createFieldElement(doc, "PaymentType", String.valueOf(paymentType), pNS));
        customElement.appendChild(createFieldElement(doc, "MassPayment", String.valueOf(massPayment), pNS));
        customElement.appendChild(createFieldElement(doc, "OperCode", operCode, pNS));
        customElement.appendChild(createFieldElement(doc, "TrafficLightColor", trafficLightColor, pNS));
        customElement.appendChild(createFieldElement(doc, "TrafficLightDescription", trafficLightDescription, pNS));
        customElement.appendChild(createFieldElement(doc, "Reserv23", reserv23, pNS));
        customElement.appendChild(createFieldElement(doc, "IncomeTypeCode", incomeTypeCode, pNS));
        // SaveTemplate has no Java field and is read straight from its meta field; getMetaField
        // must find it here, or asString is called on null and throws.
        customElement.appendChild(createFieldElement(doc, "SaveTemplate", getMetaField("SaveTemplate").asString(""), pNS));
        customElement.appendChild(createFieldElement(doc, "TemplateName", templateName, pNS));
        // DoNotifyContractor is also read from its meta field and counts as set only when its text
        // is exactly "1".
        boolean doNotifyContractor = "1".equals(getMetaField("DoNotifyContractor").asString(""));
        // With "1", phone and email are written; with "0" or an empty value, the Phone and Email
        // elements are still appended but left empty.
        customElement.appendChild(createFieldElement(doc, "Phone", doNotifyContractor ? phone : "", pNS));
        customElement.appendChild(createFieldElement(doc, "Email", doNotifyContractor ? email : "", pNS));

    }


    /**
     * The methods above read and write these public fields directly. The four setters and the
     * constructors also route values through setFieldValue, but code assigning a field from
     * outside skips that step.
     */
    public String orderPayer;
    public String payerPropertyType;

    public String payerName;
	public String payerInn;
	public String payerAccount;
	public String payerBic;
	public String payerKpp;
	public String payerCorrAccount;
	public String payerBankName;

	public String receiverPropertyType;
	public String receiverName;
	public String receiverInn;
	public String receiverAccount;

	public String receiverBic;
	public String receiverCorrAccount;
	public String receiverBankName;

	public String ground;

	public String paymentUrgent;
	public int massPayment;
    public String sendTypeCode;

    /**
     * A primitive, so it is never null; setFieldValue and the parcel code both keep it a double.
     */
    public double amount;
	public String cbcCode;
	/**
	 * Boxed and so nullable; getStrValueByFieldName and appendFields turn null into an empty
	 * string, while setFieldValue turns a null meta value into 0.0.
	 */
	public Double nds;
    public String operCode;

	public String payerPlace;
	public String payerPlaceType;
	public String payerBankType;
	public String operType;
	public String sendType;
	public String knfCode;
	public String receiverKpp;

	public String receiverBankType;
	public String receiverPlace;
	public String receiverPlaceType;
	/**
	 * Nullable Long; the parcel code uses writeValue and readValue for it so null is kept.
	 */
	public Long payUntil;

	public String orderReceiver;
	public String orderReceiverAccount;
	public String orderPayerAccount;

	public String okatoCode;
	public String stat1256;
	public String payGrndParam;

	public String taxPeriodParam1;
	public String taxPeriodParam2;
	public String taxPeriodParam3;

	public String docNumParam1;
	public String docNumParam2;

	public String docDateParam1;
	public String docDateParam2;
	public String docDateParam3;

	public String payTypeParam;
	public int checkedFraud;
	public int accepted;
	/**
	 * A primitive long; getStrValueByFieldName formats it with Long.toString, and appendFields
	 * does not write it.
	 */
	public long dateTimeAccept;
	public int acceptType;
	public String acceptComment;

	/**
	 * Starts at 4 in the default constructor and is nullable after a parcel or copy.
	 */
	public Integer ndsCalculationType;
	public Double ndsPercent;

	public String codeUip;
	/**
	 * Declared Integer, but getStrValueByFieldName, writeToParcel and the copy constructor all
	 * unbox it, so each of them throws if it is null.
	 */
	public Integer fixInfo;
    public String ndsSystemName;
    public String ndsTemplate;
    /**
     * Set through setPaymentType; read back by appendFields but not matched in
     * getStrValueByFieldName.
     */
    public int paymentType;
    public String trafficLightColor;
    public String trafficLightDescription;
    public String reserv23;
    public String incomeTypeCode;
	/**
	 * Written to XML only when DoNotifyContractor is "1"; otherwise their elements stay empty.
	 */
	public String phone;
	public String email;
	/**
	 * Kept through parcels, copies and getStrValueByFieldName, but never appended to XML.
	 */
	public String error;

}
