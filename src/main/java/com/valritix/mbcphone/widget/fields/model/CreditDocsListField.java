package com.valritix.mbcphone.widget.fields.model;

import com.valritix.mbcphone.structures.CreditDocs;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The list of other credit organizations of a credit petition, each with its document blocks. Once
 * the bank's remarks are applied, remarkedIndexes holds the organizations with a remark and
 * remarkedAttributes, per organization, the remarked attributes of each block. The list's view
 * (app.valdalor.CreditFilesFieldView) shows the remarked organizations expanded, with their errors.
 */
public final class CreditDocsListField extends FormField {
    public List<CreditDocs> documents;
    public boolean remarksApplied;
    public final SparseArray<Map<String, Set<String>>> remarkedAttributes = new SparseArray<>();
    public final Set<Integer> remarkedIndexes = new HashSet<>();
}
