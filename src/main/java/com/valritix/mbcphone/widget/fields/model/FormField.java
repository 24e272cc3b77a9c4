package com.valritix.mbcphone.widget.fields.model;

import com.valritix.mbcphone.structures.Tooltip;

import app.banking.FormatType;
import app.fields.validation.FieldValidator;
import app.fields.validation.ValidationMessage;

public class FormField implements Cloneable, FormFieldBase {
    public FieldType fieldType;
    public String name;
    public String text;
    public String format;
    public boolean clickable = true;
    public int inputType;
    public String prefix;
    public String suffix;
    public String hint;
    public String code;
    public boolean multiline;
    public int maxLines;
    public FormatType formatType;
    public String label;
    public String value;
    public boolean visible = true;
    public boolean required;
    public String urlConfirm;
    public boolean loaded;
    public Tooltip tooltip;
    public FieldValidator validator;
    public ValidationMessage validationMessage;
    /** Which parts of the field view show the validation colours; null: none are recoloured. */
    public HighlightSettings highlightSettings;
    public boolean changed;
    public String mask;
    public String pattern;
    public String defaultValue;
    /** The shown text that goes with defaultValue, restored together with it. */
    public String defaultDisplayValue;

    public String title;
    public String placeholder;
    public String description;
    public int minLength;
    public boolean secure;
    public String url;
    public String errorRequired;
    public String errorMaxLength;
    public String errorPattern;
    public String errorText;
    public Integer sortOrder;
    public GroupField group;
    public FieldContainer container;
    public boolean autoFocus = false;
    public boolean compact = false;

    // Set from the form's XML description.
    public FieldContainer parentGroup;
    public boolean enabled = true;
    public boolean editable = true;
    public int size;
    public boolean singleLine;
    public int lines;
    public String dictionary;
    public String onChange;
    public String onClick;
    public String onLostFocus;
    public String buttonIconName;
    public String buttonText;
    public boolean buttonVisible;
    public boolean requestFocus;
    public int requiredLength;
    public boolean invisibleSync;

    // Set by the form controllers and read by the field views.
    public boolean clearable;
    public boolean searchable;
    public boolean selectable;
    public boolean localDictionary;
    public String dictionaryFilter;
    public String selectedId;
    public int selectionLimit;
    public boolean multipleChoice;
    public int maxLength;
    public boolean dirty;
    public boolean active;
    public boolean selected;
    public boolean highlighted;
    public boolean focused;
    public boolean filled;
    public boolean calculated;
    public boolean forceUpdate;
    public boolean needsRefresh;
    public boolean addEnabled;
    public boolean wide;
    public boolean hasLink;
    public boolean hasDescription;
    public boolean iconVisible;
    public boolean isContract;
    public boolean ndsVisible;
    public String subtitle;
    public String summary;
    public String unit;
    public String groupName;
    public String contractHint;
    public String originalContractHint;
    public String originalHint;
    public String trafficLightColor;
    public String currencyCode;
    public String currencySymbol;
    public String currencyLabel;
    public String helpText;
    public String helpTextKey;
    public String labelKey;
    public String hintKey;
    public String iconName;
    public String iconText;
    public String badgeText;
    public String previousValue;
    public String tooltipText;
    public String linkText;
    public String warningText;
    public String formattedValue;
    public boolean showPickerButton = true;
    public boolean manualInputAllowed;
    public boolean deletable;
    public String backgroundColor;
    public Integer hintColor;
    public boolean hasCode;
    public String extra;
    public boolean invalid;
    public FieldContainer rangeField;
    /** The value may run between a lower and an upper limit (a placement term, its end date). */
    public boolean rangeEnabled;
    /** Why the field cannot be changed, shown in place of its picker; null when it can be. */
    public String disabledMessage;
    public boolean optional;
    public boolean local;
    /** The caption a required credit-petition attribute shows; null shows none. */
    public String requiredText;
    /** The attribute's extra text from the bank, shown with the field. */
    public String extraText;
    /** The switch of the field's input mask: the payment form turns it off where free input is taken. */
    public MaskSwitch maskHelper = new MaskSwitch();

    public static final class MaskSwitch {
        public boolean active = true;
    }

    /**
     * Makes a shallow copy, so the validator, tooltip, group, container and any subclass lists are
     * shared with the original. Only text changes, with null becoming "". Returns null if cloning
     * fails.
     */
    public FormField copyField() {
        try {
            FormField clone = (FormField) super.clone();
            clone.text = text == null ? "" : text;
            // Each copy switches its own mask.
            clone.maskHelper = new MaskSwitch();
            clone.maskHelper.active = maskHelper.active;
            return clone;
        } catch (Exception e) {
            return null;
        }
    }

    public FormField copy() {
        return copyField();
    }

    /** Marks the field as changed, so its view shows the new value. */
    public final void refresh() {
        changed = true;
    }

    /** Run when the field loses focus: checks it again if its validator checks on blur. */
    public final void resetState() {
        if (validator != null && validator.isCheckOnBlur()) {
            validator.validate(this);
        }
    }

    /**
     * Does nothing when no validator is set.
     */
    public final void validate() {
        if (validator != null) {
            validator.validate(this);
        }
    }

    @Override
    public Object clone() {
        return copyField();
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    @Override
    public final FieldContainer getParent() {
        return container;
    }

    @Override
    public final void setParent(FieldContainer fieldContainer) {
        this.container = fieldContainer;
        // The container a field sits in is its range (GroupedFieldsAdapter looks ranges up by name).
        this.rangeField = fieldContainer;
    }

    @Override
    public final GroupField getGroup() {
        return group;
    }

    @Override
    public final void setGroup(GroupField groupField) {
        this.group = groupField;
    }
}
