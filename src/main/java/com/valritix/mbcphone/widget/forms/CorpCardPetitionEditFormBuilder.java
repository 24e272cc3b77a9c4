/*
 * Builds the edit form for a corporate card petition as a grouped RecyclerView list. The
 * document's editForm field groups are synced with the form data and given to a
 * GroupedFieldsAdapter. The adapter is tied to a fields listener chosen by petition type, and that
 * listener sets up the form before the groups are built. isAmountField returns false for every
 * field.
 */
package com.valritix.mbcphone.widget.forms;

import android.util.Pair;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import com.valritix.mbcphone.structures.BaseDocument;
import com.valritix.mbcphone.widget.fields.model.FormField;

import java.util.Map;
import java.util.SortedMap;

import listeners.FieldsListener;
import app.callbacks.FieldViewCallbacks;

public class CorpCardPetitionEditFormBuilder extends DocumentEditFormBuilder {
    private FieldViewCallbacks fieldsListener;

    @Override
    public boolean isAmountField(final FormField formField) {
        return false;
    }

    @Override
    public void buildForm(BaseDocument doc, String newsData) {
        // A null pair means the document has no editForm groups, so the form is left unbuilt.
        Pair fieldsPair = doc.buildFieldGroups("editForm");
        if (fieldsPair == null) {
            return;
        }
        // first holds the sorted groups and second the fields; form data and group data are synced
        // before the adapter receives them.
        syncFormDataWithStructure((Map) fieldsPair.second, doc);
        syncGroupData(((SortedMap) fieldsPair.first).keySet());
        RecyclerView recyclerView = (RecyclerView) formView.findViewById(ViewIds.recyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
        recyclerView.setLayoutManager(layoutManager);

        fieldsListener = createFieldsListener(doc.getDocumentType(), recyclerView);

        GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
        adapter.fieldSource = fieldsListener;
        adapter.setFields((SortedMap) fieldsPair.first, (Map) fieldsPair.second);

        recyclerView.setAdapter(adapter);

        ((FieldsListener) fieldsListener).setupForm();
        adapter.rebuildGroups();
    }

    /**
     * Picks the listener for the four known petition types; any other type gets null.
     */
    private FieldViewCallbacks createFieldsListener(String docType, RecyclerView recyclerView) {
        switch (docType) {
            case "CorpCardReissue":
                return new ReissueCorpCardPetitionFieldsListener(recyclerView);
            case "CorpCardBlock":
                return new BlockCorpCardPetitionFieldsListener(recyclerView);
            case "CorpCardUnblock":
                return new UnblockCorpCardPetitionFieldsListener(recyclerView);
            case "CorpCardAbroadOperReq":
                return new UsingAbroadCorpCardPetitionFieldsListener(recyclerView);
        }

        return null;
    }

    @Override
    public FieldsListener getFieldsListener() {
        return (FieldsListener) fieldsListener;
    }
}
