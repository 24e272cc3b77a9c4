package com.valritix.mbcphone.widget.fields.model;

import android.util.SparseArray;

import java.util.List;
import java.util.Set;

/**
 * A block of credit documents: its entries (items), the positions shown expanded, the errors of
 * the attachments by position, and whether entries can be checked.
 */
public class CreditFilesFieldModel extends FormField {
    public List items;
    public Set expandedIds;
    public SparseArray attachmentErrors;
    public boolean checkable;
}
