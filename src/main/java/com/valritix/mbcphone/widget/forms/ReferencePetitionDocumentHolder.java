package com.valritix.mbcphone.widget.forms;

import app.action.AccountUtils;
import app.banking.AccountRegistry;

import com.valritix.mbcphone.structures.ReferencePetition;
import com.valritix.mbcphone.structures.ReferenceParams;

/**
 * Creates the reference petition of a scenario and fills in the reference type it asks for.
 */
public class ReferencePetitionDocumentHolder implements IDocumentHolder<ReferencePetition>
{
    private ReferencePetition document;
    private ReferenceParams referenceParams;

    /**
     * The reference type of the petition; a new or copied petition takes its id, name,
     * description, price and term from it.
     */
    public void setReferenceParams(ReferenceParams referenceParams)
    {
        this.referenceParams = referenceParams;
    }

    public ReferencePetition createDocument(ReferencePetition toCopy, String docNumber, long date,
        AccountRegistry bankData, String scenario)
    {
        // EDIT works on the given object itself. NEW, or a null source, starts an empty document.
        // Any other scenario, such as COPY, builds a new document from the source.
        if ("EDIT".equals(scenario))
            document = toCopy;
        else if ("NEW".equals(scenario) || toCopy == null)
            document = new ReferencePetition();
        else
            document = new ReferencePetition(toCopy);

        // Status, number, customer and reference type are reset for every scenario except EDIT.
        // The document date is always overwritten.
        if (!"EDIT".equals(scenario))
        {
            document.setFieldValue(Integer.valueOf(0), "Status");
            document.setFieldValue(docNumber == null ? "" : docNumber, "DocumentNumber");
            document.setFieldValue(AccountUtils.getCurrentCustomerId(), "CustomerBankRecordID");
            if (referenceParams != null)
            {
                document.setFieldValue(referenceParams.code, "ReferenceTypeID");
                document.setFieldValue(referenceParams.name, "ReferenceTypeName");
                document.setFieldValue(referenceParams.description, "ReferenceDesc");
                document.setFieldValue(referenceParams.price, "Price");
                document.setFieldValue(referenceParams.term, "DeliveryTime");
            }
        }
        document.setFieldValue(Long.valueOf(date), "DocumentDate");
        return document;
    }

    @Override
    public ReferencePetition getDocument()
    {
        return document;
    }

    @Override
    public void setDocument(ReferencePetition document)
    {
        this.document = document;
    }
}
