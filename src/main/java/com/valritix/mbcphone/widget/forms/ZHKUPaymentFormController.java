/*
 * Drives an edit screen that parses a payment purpose string from the GROUND extra into
 * ZHKUPayment meta fields, lets the user edit them, and returns a result string. The constructor
 * fills DataHolder either from a saved DATA parcel or by parsing GROUND. drawForm then builds the
 * field list through FormBuilder on its first call and wires the build button and footer
 * repositioning. saveState and onFormExit both copy form values back into the structure first, so
 * the parcel and the returned GROUND carry the user's latest edits.
 */
package com.valritix.mbcphone.widget.forms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.action.DateUtils;
import app.action.FieldValidator;
import app.dalrelix.Localization;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.GroupedFieldsAdapter;

import app.callbacks.FieldViewCallbacks;
import contracts.FormController;

import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.ZHKUPayment;
import com.valritix.mbcphone.view.Keyboard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The context, formBuilder and dataHolder fields are set once in the constructor and never
 * reassigned.
 */
public class ZHKUPaymentFormController implements FormController {

    /**
     * Time of the last accepted tap on the build button, in elapsedRealtime milliseconds. Taps
     * that come within 1000 ms of it are dropped.
     */
    private long btnLastClickTime = 0L;

    /**
     * текущая активность
     */
    private Activity context;

    /**
     * объект, управляющий отрисовкой формы
     */
    private FormBuilder formBuilder;
    /**
     * объект, хранящий данные, отображаемые на форме
     */
    private DataHolder dataHolder;

    /**
     * Extends EditFormBuilder with the fields listener created in buildForm. getFieldsListener
     * returns null until buildForm has run with a non-null group pair.
     */
    public static class FormBuilder extends EditFormBuilder {
        private ZHKUPaymentFieldsListener fieldsListener;

        /**
         * Private, so only code inside ZHKUPaymentFormController can create a builder.
         */
        private FormBuilder() {}

        public ZHKUPaymentFieldsListener getFieldsListener() {
            return fieldsListener;
        }

        public void buildForm(BaseStructure structure) {
            // The pair holds the sorted group map as first and the field map as second, built for
            // the editForm layout. A null result returns early, leaving the recycler unset and the
            // fields listener null.
            Pair groupPair = structure.buildFieldGroups("editForm");
            if (groupPair == null) {
                return;
            }
            // Loads the structure's values into the builder's form data and records the group keys
            // before any recycler, adapter or listener is set up.
            syncFormDataWithStructure((Map) groupPair.second, structure);
            syncGroupData(((SortedMap) groupPair.first).keySet());

            RecyclerView recycler = formView.findViewById(ViewIds.recyclerView);
            recycler.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(formView.getContext());
            recycler.setLayoutManager(layoutManager);

            // The listener is given the recycler and also becomes the adapter's field source, so
            // the fields the adapter asks for come from it.
            fieldsListener = new ZHKUPaymentFieldsListener(recycler);
            GroupedFieldsAdapter adapter = new GroupedFieldsAdapter();
            adapter.fieldSource = fieldsListener;

            adapter.setFields((SortedMap) groupPair.first, (Map) groupPair.second);
            recycler.setAdapter(adapter);
            // Order here: the adapter is attached, the listener applies the data, then
            // rebuildGroups runs last, after setupFormByData.
            fieldsListener.setupFormByData();

            adapter.rebuildGroups();
        }
    }

    /**
     * Holds the ZHKUPayment shown on the form. data stays null until setData or createZHKUPayment
     * runs, and createZHKUPayment always replaces it with a new object.
     */
    public static class DataHolder {
        private ZHKUPayment data;

        private DataHolder() {}

        public ZHKUPayment getData() {
            return data;
        }

        public void setData(ZHKUPayment data) {
            this.data = data;
        }

        /**
         * Creates a fresh ZHKUPayment and, when ground is non-empty, pulls meta-field values out
         * of it with per-field regexes that may include field prefixes. With null or empty ground
         * the payment keeps its defaults, and neither ZHKUText nor GroundFinalValue is set.
         */
        public void createZHKUPayment(String ground) {
            this.data = new ZHKUPayment();

            // если есть информация о ZHKU
            if (!TextUtils.isEmpty(ground)) {
                // Field names come from the new payment's metaFields keys. Only names with a
                // pattern in the switch below take part in parsing.
                ArrayList<String> groundFields = new ArrayList<>(this.data.metaFields.keySet());
                // Normalized once here for ZHKUText; the same normalization is repeated below for
                // matching.
                String normalizedData = FieldValidator.normalizeText(ground);
                // контейнер распарсенной строки назначения
                Map<String, String> metaFieldValues = new HashMap<>();

                // таблица спец. префиксов
                Map<String, String> prefixes = new HashMap<>();

                // Only fields for which getFieldPrefix returns non-null get an entry; a missing
                // entry means no prefix.
                for (String df : groundFields) {
                    String prefix = FieldValidator.getFieldPrefix(df);
                    if (prefix != null) {
                        prefixes.put(df, prefix);
                    }
                }

                // регулярные выражения для поиска значений полей
                Map<String, String> table = new HashMap<>(groundFields.size());

                // For each field: pick its validation pattern, strip the pattern's anchors, then
                // add the prefix if the field has one.
                for (String df : groundFields) {
                    String prefix = prefixes.get(df);

                    Pattern rx = null;
                    // Field names not listed here keep rx null, get no table entry, and so are
                    // never filled from the ground text.
                    switch (df) {
                        case "LegalPersonINN": {
                            rx = FieldValidator.innPattern;
                            break;
                        }
                        case "CommonPersonalAccount": {
                            rx = FieldValidator.accountPattern;
                            break;
                        }
                        case "DocumentId": {
                            rx = FieldValidator.documentIdPattern;
                            break;
                        }
                        case "PayPeriod": {
                            rx = FieldValidator.payPeriodPattern;
                            break;
                        }
                        case "PlacementNumber":
                        case "RoomNumber":
                        case "PhysicalPersonName": {
                            rx = FieldValidator.textPattern;
                            break;
                        }
                        case "PlacementUniqueId": {
                            rx = FieldValidator.placementUniquePattern;
                            break;
                        }
                        case "ZHKUId": {
                            rx = FieldValidator.zhkuIdPattern;
                            break;
                        }
                    }

                    String pattern = null;
                    if (rx != null) {
                        pattern = rx.toString();
                    }

                    if (pattern != null) {
                        // The pattern is used with find inside longer text, where a leading ^
                        // would only match at the start of the input.
                        if (pattern.startsWith("^")) {
                            pattern = pattern.substring(1);
                        }
                        // PayPeriod keeps a trailing $, so with no flags its value only matches at
                        // the very end of the normalized text, in both alternatives built below.
                        if (pattern.endsWith("$") && !df.equals("PayPeriod")) {
                            pattern = pattern.substring(0, pattern.length() - 1);
                        }
                        // For PlacementUniqueId and PayPeriod the prefix is optional: prefix X and
                        // pattern Y give XY|Y. At each position the prefixed form is tried first,
                        // and a bare value still matches.
                        if (df.equals("PlacementUniqueId") || df.equals("PayPeriod")) {
                            if (prefix != null) {
                                pattern = prefix.concat(pattern).concat("|") + pattern;
                            }
                        } else if (prefix != null) {
                            // Every other field with a prefix matches only when the prefix is
                            // present. The matched text keeps the prefix until it is stripped
                            // below.
                            pattern = prefix.concat(pattern);
                        }
                    }

                    // Only fields with a known pattern enter the table.
                    if (pattern != null) {
                        table.put(df, pattern);
                    }
                }

                // Skips all matching when no field has a pattern, leaving metaFieldValues empty.
                if (!table.isEmpty()) {
                    // приведенный текст дополнительной информации
                    String normalizedAdditionalText = FieldValidator.normalizeText(ground);

                    // If normalization yields empty text, nothing is matched and metaFieldValues
                    // stays empty.
                    if (!TextUtils.isEmpty(normalizedAdditionalText)) {
                        for (Map.Entry<String, String> te : table.entrySet()) {
                            String key = te.getKey();

                            // The outer parentheses make group 1 the whole match, whichever
                            // alternative of an optional-prefix pattern matched.
                            String pattern = "(" + te.getValue() + ")";
                            // Compiled without flags, so $ matches only at the end of input or
                            // before a final line terminator.
                            Pattern p = Pattern.compile(pattern);
                            Matcher m = p.matcher(normalizedAdditionalText);

                            String value = null;
                            // если матч есть - сохраняем
                            if (m.find()) {
                                value = m.group(1);
                            }

                            // если есть
                            if (value != null) {
                                String prefix = prefixes.get(key);

                                // если есть префикс - убираем его из найденного значения
                                if (prefix != null && value.startsWith(prefix)) {
                                    // Only a match that starts with the prefix is trimmed. With
                                    // prefix X, a match of X123 becomes 123, while a bare match
                                    // 123 from the second alternative stays 123.
                                    value = value.substring(prefix.length());
                                }
                                // Only the first match per field is kept; a field that never
                                // matches gets no entry.
                                metaFieldValues.put(key, value);
                            }
                        }
                    }
                }

                // PayPeriod text is parsed with the MM.yyyy format and stored as the Long that
                // parseDate returns; when that is null the field stays unset. All other values are
                // stored as the matched strings.
                for (Map.Entry<String, String> entry : metaFieldValues.entrySet()) {
                    if ("PayPeriod".equals(entry.getKey())) {
                        Long date = DateUtils.parseDate(entry.getValue(), "MM.yyyy");
                        if (date != null) {
                                this.data.setFieldValue(date, entry.getKey());
                        }
                    } else {
                            this.data.setFieldValue(entry.getValue(), entry.getKey());
                    }
                }

                String strKey = "ZHKUText";
                // ZHKUText gets the normalized ground only when at least one field was recognized;
                // otherwise it is set to the empty string.
                this.data.setFieldValue(metaFieldValues.isEmpty() ? "" : normalizedData, strKey);
                // GroundFinalValue starts as the raw, unnormalized ground, and onFormExit returns
                // this field.
                this.data.setFieldValue(ground, "GroundFinalValue");
            }
        }
    }

    /**
     * Entry point for FormGlobalLayoutListener's default case; it delegates to the private
     * adjustButtonForKeyboard.
     */
    public static void repositionButton(View rootView, RecyclerView recyclerView, Button button, int btnMargin) {
        adjustButtonForKeyboard(rootView, recyclerView, button, btnMargin);
    }

    /**
     * Public static bridge that lets a listener holding only the controller reach the
     * package-private onBuildGroundTapped.
     */
    public static void handleBuildGroundClick(ZHKUPaymentFormController controller, View view) {
        controller.onBuildGroundTapped(view);
    }

    /**
     * Restores from the DATA parcel when savedInstanceState contains it. Otherwise it parses the
     * GROUND extra of the launching intent, where getExtras returns null if the intent carries no
     * extras, so a fresh start needs extras present.
     */
    public ZHKUPaymentFormController(Activity context, Bundle savedInstanceState) {
        this.context = context;
        this.formBuilder = new FormBuilder();
        this.dataHolder = new DataHolder();
        if (savedInstanceState != null && savedInstanceState.containsKey("DATA")) {
            //если экран восстанавливается, то данные хранятся в savedInstanceState
            this.dataHolder.setData((ZHKUPayment) savedInstanceState.getParcelable("DATA"));
        } else {
            //иначе - из переданного назначения платежа
            this.dataHolder.createZHKUPayment(context.getIntent().getExtras().getString("GROUND"));
        }
    }

    /**
     * Returns null before drawForm has built the form, because the listener is created in
     * buildForm.
     */
    @Override
    public FieldViewCallbacks getFieldsListener() {
        return formBuilder.getFieldsListener();
    }

    /**
     * слушатель нажатия на кнопку добавления в назначение платежа
     */
    void onBuildGroundTapped(View view) {
        // Taps less than 1000 ms after the last accepted tap are ignored. For example, taps at
        // 5000 and 5600 ms run once, and a tap at 6100 ms runs again.
        if (SystemClock.elapsedRealtime() - btnLastClickTime < 1000) {
            return;
        }
        // Updated only on accepted taps, so the 1000 ms window counts from the last tap that ran.
        btnLastClickTime = SystemClock.elapsedRealtime();
        formBuilder.getFieldsListener().onBuildGroundBtnClick();
        // The keyboard is hidden after the listener has handled the tap, using the content view
        // that drawForm set as the form view.
        Keyboard.hideSoftInput(formBuilder.getFormView());
    }

    /**
     * реализация "липкости" кнопки внизу экрана, когда на экране
     * открыта клавиатура или появилась полоса прокрутки.
     */
    private static void adjustButtonForKeyboard(final View rootView, final RecyclerView recyclerView, final Button button, final int btnMargin) {
        Keyboard.positionFooterInRecycler(rootView, recyclerView, button, btnMargin);
    }

    @Override
    public void drawForm() {
        // drawForm may run more than once. Only the first call builds the form and registers the
        // layout and scroll listeners, so those listeners are not added twice.
        final boolean firstDraw = formBuilder.getFormView() == null;
        if (firstDraw) {
            formBuilder.setFormView(context.findViewById(ViewIds.content));
            formBuilder.buildForm(dataHolder.getData());
        }
        // Text and click listener are set on every call. setOnClickListener replaces any previous
        // listener, so repeated calls do not stack handlers.
        final Button button = (Button) context.findViewById(ViewIds.buildGroundBtn);
        button.setText(Localization.getLocalizedString(context, StringIds.addToGround));
        // 6 is the dispatch code passed to FormClickListener2 for this button.
        button.setOnClickListener(new FormClickListener2(this, 6));

        final View rootView = context.findViewById(ViewIds.activityRoot);
        final RecyclerView recyclerView = (RecyclerView) context.findViewById(ViewIds.recyclerView);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
        // Read before the listeners are created and captured by both of them. The cast requires
        // the button's parent to be a RelativeLayout.
        final int btnMargin = layoutParams.bottomMargin;

        if (firstDraw) {
            // Kind 5 sends every global layout pass, such as the keyboard opening or closing, to
            // repositionButton through FormGlobalLayoutListener's default case.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new FormGlobalLayoutListener(rootView, recyclerView, button, btnMargin, 5));
            ((RecyclerView) context.findViewById(ViewIds.recyclerView)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Scrolling also repositions the button, using the recycler passed to the callback
                // with the root view, button and margin captured on first draw.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    adjustButtonForKeyboard(rootView, recyclerView, button, btnMargin);
                }
            });
        }
    }

    public void onFormExit() {
        // Copies edited form values into the structure first, so the value read next includes
        // edits still held only in the form.
        formBuilder.syncStructureWithFormData(dataHolder.getData());

        String resultValue = dataHolder.getData().getMetaField("GroundFinalValue").asString("");

        Intent intent = new Intent();
        // The result goes back under the same GROUND key the screen was started with, marked
        // RESULT_OK, and the activity then finishes.
        intent.putExtra("GROUND", resultValue);
        context.setResult(Activity.RESULT_OK, intent);
        context.finish();
    }

    @Override
    public void saveState(Bundle bundle)  {
        // Skipped when there is no data. The bundle then lacks DATA, and a restore would parse
        // GROUND again.
        if (dataHolder.getData() != null) {
            // Sync before parcelling, so the saved object includes the current form edits.
            formBuilder.syncStructureWithFormData(dataHolder.getData());
            bundle.putParcelable("DATA", dataHolder.getData());
        }
    }
}
