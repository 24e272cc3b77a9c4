package com.valritix.mbcphone.widget.fields.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The list of other credit organizations of a credit petition, each with its document blocks. Once
 * the bank's remarks are applied, remarkedIndexes holds the organizations with a remark and
 * remarkedAttributes, per organization, the remarked attributes of each block.
 */
public final class CreditDocsListField extends FormField {
    public List documents;
    public boolean remarksApplied;
    public final Map<Integer, Map<String, Set<String>>> remarkedAttributes = new HashMap<>();
    public final Set<Integer> remarkedIndexes = new HashSet<>();
}
