/*
 * Gathers static helpers in the companion object of an abstract class, exposed to Java through
 * @JvmStatic. They build and colour form fields, open pickers, lookup screens and detail dialogs,
 * manage a biometric-bound keystore key, and read document actions. Form data flows from field
 * models through FieldsGrouper and s into views, while a, c, f and n walk nested field groups to
 * regroup, clear or reset them, and g recolours a field view from its validation result.
 * Dictionary lookups start in G or H, which ask C whether to load through Dialogs or show through
 * a DictionaryHost, with t adding window texts and v routing the reply back to the listener. The
 * keystore pair runs in order: B creates the AES key under an alias, and w builds an encrypting
 * cipher from it, deleting the key once it is invalidated so that a later B call recreates it.
 */
package androidx.lifecycle

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt

import app.action.AccountUtils as AppState
import androidx.biometric.BiometricManager
import callbacks.DictionaryHost
import app.forms.FieldChangeListener as DictionaryListener
import listeners.AttachmentActionListener as FieldActionListener
import app.callbacks.FieldViewCallbacks as FieldChangeListener
import com.valritix.mbcphone.activities.CorpCardLimitFormActivity
import com.valritix.mbcphone.application.MBSClient
import com.valritix.mbcphone.structures.ContractorsGroup
import com.valritix.mbcphone.structures.CorpCardLimit
import com.valritix.mbcphone.structures.DocumentAttachment
import com.valritix.mbcphone.structures.SbpOperation
import com.valritix.mbcphone.structures.StatementDoc
import com.valritix.mbcphone.structures.Template
import com.valritix.mbcphone.view.styled.StyledAppCompatAutoCompleteTextView
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView
import com.valritix.mbcphone.view.styled.StyledTextInputEditText
import com.valritix.mbcphone.widget.fields.model.AccountFormField as AccountField
import com.valritix.mbcphone.widget.fields.model.AccountsField as AccountListField
import com.valritix.mbcphone.widget.fields.model.AttachmentsField as AttachmentsListField
import com.valritix.mbcphone.widget.fields.model.CorpCardLimitsField
import com.valritix.mbcphone.widget.fields.model.CreditDocsListField
import com.valritix.mbcphone.widget.fields.model.AttachmentListField as DocsBlocksListField
import com.valritix.mbcphone.widget.fields.model.FieldType
import com.valritix.mbcphone.widget.fields.model.FieldContainer as FieldsGroup
import com.valritix.mbcphone.widget.fields.model.ChipFieldModel as FilterChipsField
import com.valritix.mbcphone.widget.fields.model.FormField
import com.valritix.mbcphone.widget.fields.model.FormFieldBase as FormItem
import com.valritix.mbcphone.widget.fields.model.GroupField
import com.valritix.mbcphone.widget.fields.model.ImageFieldModel as ImageField
import com.valritix.mbcphone.widget.fields.model.GoodsFieldModel as InvoiceGoodsField
import com.valritix.mbcphone.widget.fields.model.LabelFieldModel as LabelField
import com.valritix.mbcphone.widget.fields.model.PeriodFormField as PeriodField
import com.valritix.mbcphone.widget.fields.model.RatesFieldModel as RatesListField
import com.valritix.mbcphone.widget.fields.model.ImageFormFieldModel as ValuesListField
import com.valritix.mbcphone.widget.forms.CancellationRequestViewFormController
import com.valritix.mbcphone.widget.forms.CorpCardPetitionViewFormController
import com.valritix.mbcphone.widget.forms.CreateQRCodePetitionViewFormController
import com.valritix.mbcphone.widget.forms.CreditContractViewFormController
import com.valritix.mbcphone.widget.forms.CreditOfferViewFormController
import com.valritix.mbcphone.widget.forms.CreditTermsViewFormController
import com.valritix.mbcphone.widget.forms.CurConversionViewFormController
import com.valritix.mbcphone.widget.forms.CurTransferViewFormController
import com.valritix.mbcphone.widget.forms.DocFromBankViewFormController
import com.valritix.mbcphone.widget.forms.EnableServicePetitionViewFormController
import com.valritix.mbcphone.widget.forms.FilingViewFormController
import com.valritix.mbcphone.widget.forms.InvestmentOfferViewFormController
import com.valritix.mbcphone.widget.forms.InvestmentPetitionViewFormController
import com.valritix.mbcphone.widget.forms.InvoiceViewFormController
import com.valritix.mbcphone.widget.forms.IssueAdditionalAccountPetitionViewFormController
import com.valritix.mbcphone.widget.forms.IssueCreditPetitionViewFormController
import com.valritix.mbcphone.widget.forms.OneTimeServiceViewFormController
import com.valritix.mbcphone.widget.forms.PaymentViewFormController
import com.valritix.mbcphone.widget.forms.ReferencePetitionViewFormController
import com.valritix.mbcphone.widget.forms.RestrictionViewFormController
import com.valritix.mbcphone.widget.forms.SbpPaymentViewFormController
import com.google.android.material.textfield.TextInputLayout
import app.banking.AccountRegistry as AccountsStorage
import app.banking.DocActionLabel as DocumentAction
import app.banking.ItemCache as DocumentActions
import app.banking.NotificationKind as Right
import app.banking.ConfigKey as SettingKey
import app.banking.ItemRegistry as StatusActions
import account.details.ContractorDetailsFragment as ContractorsGroupDialog
import account.details.PreviewFragment as DocumentViewDialog
import account.details.SbpOperationFragment as SbpOperationDialog
import account.details.SheetHeight as SheetState
import account.details.StatementDocDialog
import account.details.TemplateDetailsFragment as TemplateDialog
import app.valdalor.AccountsFieldView as AccountListFieldView
import app.valdalor.AttachmentsFieldView as AttachmentsListFieldView
import app.valdalor.ButtonFieldView
import app.valdalor.CheckBoxFieldView as CheckboxFieldView
import app.valdalor.CorpCardLimitsFieldView
import app.valdalor.CreditFilesFieldView as CreditDocsListFieldView
import app.valdalor.DictionaryFieldView
import app.valdalor.AttachmentListFieldView as DocsBlocksListFieldView
import app.valdalor.DropdownFieldView as DropdownListFieldView
import app.valdalor.InputField as EditTextFieldView
import app.valdalor.ButtonInputField as EditTextWithButtonFieldView
import app.valdalor.BaseFormField as FieldView
import app.valdalor.ChipFilterField as FilterChipsFieldView
import app.valdalor.SubgroupView as GroupFieldView
import app.valdalor.HiddenField as HiddenFieldView
import app.valdalor.ImageField as ImageFieldView
import app.valdalor.InvoiceGoodsField as InvoiceGoodsFieldView
import app.valdalor.LabelWithIconField as LabelFieldView
import app.valdalor.PeriodFieldView
import app.valdalor.RatesFieldView as RatesListFieldView
import app.valdalor.AccountSelectFieldView as SelectAccountFieldView
import app.valdalor.DateSelectFieldView as SelectDateFieldView
import app.valdalor.SwitchFieldView
import app.valdalor.TariffGroupFieldView as TariffFieldView
import app.valdalor.TextFieldView
import app.valdalor.TextLinkFieldView as TextWithLinkFieldView
import app.valdalor.ToggleGroupFieldView
import app.valdalor.TrafficLightReportFieldView
import app.valdalor.RadioGroupFieldView as ValuesListFieldView
import android.view.View.OnClickListener as AttachmentClickListener
import app.documents.ui.ScreenComponent as ViewFormController
import app.fields2.FieldModelMapper as FieldsGrouper
import app.screens2.ContractorLinkManager as ContractorsGroupListener
import app.screens2.TemplateActions as TemplateListener
import com.valritix.mbcphone.R
import app.dialogs.actions.StatementDocumentPresenter as StatementListener
import app.dalrelix.Localization as Strings
import app.dialogs.DialogHelper as Dialogs
import androidx.core.content.ContextCompat as Drawables
import app.bank.response.TaggedHolder as UserSession
import app.fields.validation.Severity as ValidationLevel

import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Locale
import java.util.SortedMap
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipException

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * The class itself keeps no instance state worth using. Every helper lives in the companion object
 * and is reached as a Java static, while concrete subclasses must supply the two abstract observer
 * methods declared at the end.
 */
@Suppress("DEPRECATION", "UNCHECKED_CAST")
abstract class u0_2 {

    init {
        AtomicReference<Any?>()
    }

    companion object {
        // AndroidX internals once merged here (SavedStateHandle support, emoji2's zip scan, the media router
        // dialog width) are left to their libraries: nothing in the app calls them.

        @JvmField
        var a: Long = 0L

        /**
         * Together with a, this field caches the reflective lookup used by z. It stays null until
         * z falls back to reflection, which stores the TRACE_TAG_APP value in a and the
         * Trace.isTagEnabled(long) method here. From then on z skips Trace.isEnabled entirely and
         * invokes this cached method with a on every call.
         */
        @JvmField
        var b: Method? = null

        /**
         * Recolours the text cursor of editText to tint. From API 29 it tints the drawable exposed
         * by textCursorDrawable and assigns it back. Below API 28 it reads the cursor resource id
         * and the editor object from hidden TextView fields, loads that resource, applies a colour
         * filter and writes it into the editor's cursor drawable field. Any reflection or lookup
         * failure is caught and ignored, so the cursor simply keeps its old colour.
         */
        @JvmStatic
        fun J(editText: EditText, @ColorInt tint: Int) {
            try {
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= Build.VERSION_CODES.Q) {
                    // When the view has no cursor drawable, the tint step is skipped and the null
                    // value is assigned back unchanged.
                    val drawable = editText.textCursorDrawable
                    if (drawable != null) drawable.setTint(tint)
                    editText.textCursorDrawable = drawable
                } else if (sdk < Build.VERSION_CODES.P) {
                    // на старых версиях курсор перекрашивается через скрытые поля TextView
                    val resField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
                    resField.isAccessible = true
                    val drawableRes = resField.getInt(editText)
                    val editorField = TextView::class.java.getDeclaredField("mEditor")
                    editorField.isAccessible = true
                    val editor = editorField.get(editText)
                    // A zero resource id means the view has no cursor drawable resource, so the
                    // method stops here instead of trying to load resource 0.
                    if (drawableRes == 0) {
                        return
                    }
                    val context = editText.context
                    val drawable = androidx.core.content.ContextCompat.getDrawable(context, drawableRes) ?: return
                    // SRC_IN keeps the drawable's shape, taken from its alpha, and replaces every
                    // visible pixel's colour with tint.
                    drawable.setColorFilter(tint, PorterDuff.Mode.SRC_IN)
                    // The array written to the editor has two slots, and both hold the same tinted
                    // drawable instance.
                    val drawables = arrayOf(drawable, drawable)
                    val cursorField = editor.javaClass.getDeclaredField("mCursorDrawable")
                    cursorField.isAccessible = true
                    cursorField.set(editor, drawables)
                }
            } catch (ignored: Exception) {
            }
        }

        /**
         * Replaces a ColorStateList field of TextInputLayout, named by fieldName, with a list that
         * resolves to color in every state. An unknown field name, or a field of another type that
         * rejects the value, throws inside the try and is ignored, leaving the layout unchanged.
         */
        @JvmStatic
        fun K(textInputLayout: TextInputLayout, fieldName: String, color: Int) {
            try {
                val mDefaultTextColorField = TextInputLayout::class.java.getDeclaredField(fieldName)
                mDefaultTextColorField.isAccessible = true
                // One empty state set matches every view state, so focused, disabled and idle all
                // resolve to the single colour in textColors.
                val states = arrayOf(IntArray(0))
                val textColors = intArrayOf(color)
                val myColorList = ColorStateList(states, textColors)
                mDefaultTextColorField.set(textInputLayout, myColorList)
            } catch (ignored: Exception) {
            }
        }

        /**
         * Checks the attachment limits before letting the user add one more file, then either
         * shows an alert with the limit message or launches a system file chooser. A limit of zero
         * or below disables that check. The count check includes the file about to be added: with
         * a limit of 5 and 5 files attached, 5 + 1 > 5 shows the too-many message, while with 4
         * attached it passes and the size check runs.
         */
        @JvmStatic
        fun E(m: androidx.appcompat.app.AppCompatActivity, actualTotalFilesCount: Int, actualTotalSizeInMB: Double, maxAllowedFilesCount: Int, maxAllowedTotalSizeInMB: Double) {
            val errorMsg: String?
            if (maxAllowedFilesCount > 0 && actualTotalFilesCount + 1 > maxAllowedFilesCount) {
                errorMsg = Strings.getLocalizedFormat(m, R.string.tooManyAttachmentsTmpl, maxAllowedFilesCount)
            } else if (java.lang.Double.compare(maxAllowedTotalSizeInMB, 0.0) > 0 && java.lang.Double.compare(actualTotalSizeInMB, maxAllowedTotalSizeInMB) >= 0) {
                errorMsg = Strings.getLocalizedFormat(m, R.string.attachmentsTotalSizeIsTooLargeTmpl, maxAllowedTotalSizeInMB)
            } else {
                // Asks for any openable, local-only content of any MIME type. The chosen file
                // returns to the activity's result handling under request code 115, which that
                // handling must match.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                // resolveActivity gives null when no installed app can take the request. In that
                // case the user is asked to install a file manager instead of starting an intent
                // that would fail.
                if (intent.resolveActivity(m.packageManager) != null) {
                    val chooser = Intent.createChooser(intent, Strings.getLocalizedString(m, R.string.titleChooseFile))
                    m.startActivityForResult(chooser, 115)
                } else {
                    Dialogs.showMessage(m, Strings.getLocalizedString(m, R.string.pleaseInstallFileManager))
                }
                // Returning here skips the alert at the end, which is reached only when one of the
                // two limit checks has set errorMsg.
                return
            }
            Dialogs.showAlert(m, errorMsg, null, null)
        }

        /**
         * Открывает форму лимита корпоративной карты
         *
         * @param m      текущая активность
         * @param limits уже заданные лимиты
         * @param limit  редактируемый лимит или null для нового
         */
        @JvmStatic
        fun F(m: androidx.appcompat.app.AppCompatActivity?, limits: List<CorpCardLimit>?, limit: CorpCardLimit?) {
            // A null activity ends the call before any database work is done.
            if (m == null) {
                return
            }
            // Collects every limit type id from CCCardLimitType. A failing query is swallowed,
            // which leaves the list empty or partly filled, and the cursor is closed in either
            // case.
            val database = MBSClient.instance.database
            val limitTypes = ArrayList<String?>()
            var cursor: Cursor? = null
            try {
                cursor = database.rawQuery("SELECT BankRecordID FROM CCCardLimitType", null)
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        limitTypes.add(cursor.getString(0))
                    }
                }
            } catch (ignored: Exception) {
            } finally {
                cursor?.close()
            }
            // Types already used by the existing limits are removed, so the form offers only free
            // types. For example, table types A, B and C with existing limits of types A and C
            // leave only B.
            val usedTypes = ArrayList<String?>()
            if (limits != null) {
                for (item in limits) {
                    usedTypes.add(item.getStringValue("TypeId"))
                }
            }
            limitTypes.removeAll(usedTypes)
            // When a limit is being edited, its own type is added back, because the removal above
            // dropped it as used. The empty-list alert therefore only blocks creating a new limit
            // and never editing one.
            if (limit != null) {
                limitTypes.add(limit.getStringValue("TypeId"))
            } else if (limitTypes.isEmpty()) {
                Dialogs.showAlert(m, Strings.getLocalizedString(m, R.string.noAvailableLimits), null, null)
                return
            }
            val intent = Intent(m, CorpCardLimitFormActivity::class.java)
            // The current activity's extras are copied first, so the form receives the same values
            // plus the Position, DATA and type list added below.
            if (m.intent.extras != null) {
                intent.putExtras(m.intent.extras!!)
            }
            if (limit != null) {
                // Position is the edited limit's index in limits as found by indexOf. A caller
                // passing a limit must also pass a non-null limits list, or the !! throws.
                intent.putExtra("Position", limits!!.indexOf(limit))
                intent.putExtra("DATA", limit)
            }
            intent.putStringArrayListExtra("CORP_CARD_LIMIT_TYPES", ArrayList(limitTypes))
            // Request code 80 lets the calling activity recognise this form's result.
            m.startActivityForResult(intent, 80)
        }

        @JvmStatic
        fun i(layout: LinearLayout, formFields: List<*>?) {
            // FieldsGrouper.buildFormFields turns the raw custom fields into grouped form items.
            // Each item is then turned into a view by s, with no change listener and no action
            // listener, and appended in order.
            val groupedFormFields = FieldsGrouper.buildFormFields(formFields as List<com.valritix.mbcphone.structures.CustomField<*>>?, false, false) as ArrayList<FormItem>
            for (formField in groupedFormFields) {
                val fieldLayout = s(layout.context, formField, null, null)
                layout.addView(fieldLayout)
            }
        }

        /**
         * Adds a section title view to the layout
         *
         * @param layout the layout to where we want to add a title
         * @param title  a section title
         */
        @JvmStatic
        fun k(layout: LinearLayout, title: String?) {
            // isFirst is read before the title is added. The first child of the layout gets the
            // standard top margin, and any later section title gets the medium one.
            val isFirst = (layout.childCount == 0)
            val context = layout.context
            val sectionTitle = StyledAppCompatTextView(context)
            sectionTitle.applyTextColors(R.string.key_primaryTextColor, R.color.primary_text_color, 0, 0)
            val textSize = context.resources.getDimensionPixelSize(R.dimen.medium_text_size)
            sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            sectionTitle.setTypeface(sectionTitle.typeface, Typeface.BOLD)
            sectionTitle.text = title
            layout.addView(sectionTitle)
            // The params are read only after addView, because the parent assigns its default
            // layout params when the view is added. The margin cast relies on the LinearLayout's
            // params type.
            val params = sectionTitle.layoutParams as ViewGroup.MarginLayoutParams
            val topMargin = if (isFirst)
                R.dimen.standard_vertical_margin
            else
                R.dimen.medium_vertical_margin

            params.topMargin = context.resources.getDimensionPixelSize(topMargin)
        }

        /**
         * Добавляет в слой root_view представления вложений
         * @param root_view слой, где расположен список вложений
         * @param attachmentList список вложений
         * @param canViewCommentText признак, можно ли показывать комментарий к вложению
         * @param onAttachmentListener обработчик нажатий на вложение
         */
        @JvmStatic
        fun j(root_view: LinearLayout, attachmentList: List<DocumentAttachment>?, canViewCommentText: Boolean, onAttachmentListener: AttachmentClickListener?) {
            // A null or empty list adds no views.
            if (attachmentList == null || attachmentList.isEmpty()) return

            val root_context = root_view.context
            val layoutInflater = LayoutInflater.from(root_context)

            for (att in attachmentList) {
                val id = att.getField("AttachmentID").asString(null)
                val name = att.getField("FileName").asString(null)
                val comment = att.getField("Comment").asString(null)

                // Inflating with attachToRoot false applies the parent's layout params, while the
                // item itself is added explicitly at the end of the loop.
                val item = layoutInflater.inflate(R.layout.list_item_attachment_view_layout, root_view, false)
                val tvName = item.findViewById<TextView>(R.id.attachment_name)!!
                val tvComment = item.findViewById<TextView>(R.id.comment)!!

                tvName.text = name
                // The plain tag carries the file name and the tag under R.id.listItem carries the
                // attachment id. This lets the one shared click listener tell which attachment was
                // tapped from the view it receives.
                tvName.setTag(name)
                tvName.setTag(R.id.listItem, id)
                tvName.setOnClickListener(onAttachmentListener)
                tvComment.text = comment
                // The comment line is visible only when the caller allows comments and the text is
                // non-empty. Otherwise it is GONE and takes no space in the item.
                tvComment.visibility = if (canViewCommentText && !TextUtils.isEmpty(comment)) View.VISIBLE else View.GONE
                root_view.addView(item)
            }
        }

        /**
         * Измеряет ширину текста заданного TextView
         *
         * @param view TextView, текст которого измеряется
         * @return измеренная ширина
         */
        @JvmStatic
        fun e(view: TextView): Int {
            if (TextUtils.isEmpty(view.text)) {
                return 0
            }
            // measureText returns a fractional width, and adding 1 before truncating to Int avoids
            // losing the fraction. For example, 42.3 px becomes 43, and an exact 42.0 also gives
            // 43.
            return (view.paint.measureText(view.text.toString()) + 1.0f).toInt()
        }

        /**
         * Показывает окно просмотра/выбора элемента справочника
         *
         * @param m     активность, из которой открывается окно поиска
         * @param params аргументы для поиска
         * @param searchListener обработчик результатов поиска
         */
        @JvmStatic
        fun G(m: androidx.appcompat.app.AppCompatActivity?, params: Bundle, searchListener: DictionaryListener?, field: FormField?) {
            // Stores the dictionary name as the session's current dictionary before deciding how
            // to show it.
            val dictionaryType = params.getString("DictionaryName")
            MBSClient.instance.sessionHolder.setCurrentDictionary(dictionaryType)
            if (field != null) {
                // The field name is put into params before the branch, so both the loader and the
                // host receive it.
                params.putString("FieldName", field.name)
            }
            // When C says the dictionary must be loaded, Dialogs.loadDictionary does it with the
            // listener. Otherwise an activity implementing DictionaryHost shows it from params
            // merged with the texts built by t. An activity that is neither shows nothing.
            if (C(dictionaryType)) {
                Dialogs.loadDictionary(m, params, searchListener)
            } else if (m is DictionaryHost) {
                val additionalParams = t(field, m, params)
                params.putAll(additionalParams)
                val fragment = m as DictionaryHost
                fragment.showDictionary(params)
            }
        }

        /**
         * Показывает окно просмотра/выбора элемента справочника
         *
         * @param y   фрагмент, из которого открывается окно поиска
         * @param params аргументы для поиска
         * @param searchListener обработчик результатов поиска
         */
        @JvmStatic
        fun H(y: androidx.fragment.app.Fragment, params: Bundle, searchListener: DictionaryListener?, field: FormField?) {
            // Same flow as G but started from a fragment. The loader path uses the fragment's
            // activity, and the host path requires the fragment itself to be a DictionaryHost. The
            // fragment must be attached, because t needs a non-null activity.
            val dictionaryType = params.getString("DictionaryName")
            MBSClient.instance.sessionHolder.setCurrentDictionary(dictionaryType)
            if (field != null) {
                params.putString("FieldName", field.name)
            }
            if (C(dictionaryType)) {
                Dialogs.loadDictionary(y.activity as androidx.appcompat.app.AppCompatActivity?, params, searchListener)
            } else if (y is DictionaryHost) {
                val additionalParams = t(field, y.activity as androidx.appcompat.app.AppCompatActivity, params)
                params.putAll(additionalParams)
                val fragment = y as DictionaryHost
                fragment.showDictionary(params)
            }
        }

        /**
         * исключения, для которых загрузка ТЧ не требуется или требуется всегда
         *
         * @param dictionaryType - тип ТЧ
         * @return true - нужно загружать
         */
        @JvmStatic
        fun C(dictionaryType: String?): Boolean {
            // SystemContacts and BranchesMapViewMode are never loaded this way and GoodsService
            // always is. Any other type is loaded only when the session holds none of its items in memory.
            return "SystemContacts" != dictionaryType && "BranchesMapViewMode" != dictionaryType &&
                    ((MBSClient.instance.sessionHolder.getCachedItems(Bundle(), dictionaryType)?.size ?: 0) == 0 || "GoodsService" == dictionaryType)
        }

        /**
         * Строит дополнительные параметры для окна справочника
         *
         * @param field значение поля
         * @param m     активность, из которой открывается окно поиска
         * @param params параметры для поиска
         * @return дополнительные параметры
         */
        @JvmStatic
        fun t(field: FormField?, m: androidx.appcompat.app.AppCompatActivity, params: Bundle): Bundle {
            // Builds the window texts for the dictionary screen. It reads the title currently
            // shown in the activity's app bar, and from the field its hint, a group title, the
            // initial search text and the maximum length.
            val bundle = Bundle()
            val appBar = m.findViewById<View>(R.id.appbar)
            var windowTitle: String? = null
            var title: TextView? = null
            // If either the app bar or its title view is missing, Title is simply left out of the
            // bundle.
            if (appBar != null) {
                title = appBar.findViewById(R.id.title)
            }
            if (title != null) windowTitle = title.text.toString()
            if (windowTitle != null) bundle.putString("Title", windowTitle)
            if (field != null) {
                bundle.putString("Hint", field.hint)
                val group = field.group
                // The group title falls back to the field hint when the field has no group or the
                // group title is empty. A non-empty title is uppercased with the default locale,
                // so a group titled "Payer" becomes "PAYER".
                val groupTitle = if (group != null && !TextUtils.isEmpty(group.title)) field.group.title else field.hint
                bundle.putString("GroupTitle", if (!TextUtils.isEmpty(groupTitle)) groupTitle.uppercase(Locale.getDefault()) else groupTitle)
                // A Search value already in params takes priority. Because the caller merges this
                // bundle into params with putAll, putting the field value here unconditionally
                // would overwrite it.
                if (!params.containsKey("Search")) {
                    bundle.putString("Search", field.value)
                }
                // MAX_LENGTH is sent only when params opts in with IS_MAX_LENGTH_LIMIT and the
                // field's limit is positive, since zero or below means no limit.
                if (params.getBoolean("IS_MAX_LENGTH_LIMIT")) {
                    val maxlen = field.maxLength
                    if (maxlen > 0) bundle.putInt("MAX_LENGTH", maxlen)
                }
            }
            return bundle
        }

        /**
         * Обрабатывает результат выбора значения из справочника: вызывает соответствующий метод обработчика
         *
         * @param replyBundle параметры из поиска
         * @param context     обработчик результата
         */
        @JvmStatic
        fun v(replyBundle: Bundle, context: Any?) {
            // Only a DictionaryListener receives the reply, and any other object, including null,
            // is ignored. A true IS_NO_DICTIONARY_ITEM_DATA_SELECTED flag goes to
            // onDictionaryDismissed, and a false or missing flag goes to onDictionaryClosed.
            if (context is DictionaryListener) {
                if (replyBundle.getBoolean("IS_NO_DICTIONARY_ITEM_DATA_SELECTED")) {
                    context.onDictionaryDismissed(replyBundle)
                } else {
                    context.onDictionaryClosed(replyBundle)
                }
            }
        }

        /**
         * Показывает окно группы контрагентов
         *
         * @param m        текущая активность
         * @param group    группа контрагентов
         * @param listener обработчик действий в окне
         */
        @JvmStatic
        fun L(m: androidx.appcompat.app.AppCompatActivity, group: ContractorsGroup?, listener: ContractorsGroupListener?) {
            // The group travels in the arguments bundle, while the listener is set as a property
            // on the dialog instance.
            val params = Bundle(1)
            params.putParcelable("CONTRACTORS_GROUP", group)
            val tag = ContractorsGroupDialog.TAG
            // Any dialog under the same tag is first passed to Dialogs.removeDialog and the new
            // one is then shown under that tag. M, N, O and P repeat this remove-then-show order.
            Dialogs.removeDialog(m, tag)
            val dialog = ContractorsGroupDialog()
            dialog.presenter = listener
            dialog.arguments = params
            dialog.show(m.supportFragmentManager, tag)
        }

        /**
         * Показать окно просмотра документа заданного типа
         *
         * @param m     текущая активность, вызвавшая окно
         * @param params аргументы открытия окна
         * @param type  тип документа
         */
        @JvmStatic
        fun M(m: androidx.appcompat.app.AppCompatActivity, params: Bundle, type: String) {
            // Maps the document type to its view form controller using exact, case-sensitive
            // matches. Several types share a controller, for example MinBalance and
            // NewDepositPetition both use InvestmentPetitionViewFormController. An unlisted type
            // yields null, and then no dialog is shown.
            val documentFormFactory: ViewFormController? = when (type) {
                "DocFromBank" -> DocFromBankViewFormController()
                "accountseizure" -> RestrictionViewFormController()
                "MinBalance",
                "NewDepositPetition" -> InvestmentPetitionViewFormController()
                "DepositOffer", "NSOOffer" -> InvestmentOfferViewFormController()
                "PaymentOrder" -> PaymentViewFormController()
                "CurTransfer" -> CurTransferViewFormController()
                "ReferenceRequest" -> ReferencePetitionViewFormController()
                "CorpCardReissue", "CorpCardNew", "CorpCardAbroadOperReq", "CorpCardBlock", "CorpCardUnblock" -> CorpCardPetitionViewFormController()
                "CreditContract" -> CreditContractViewFormController()
                "CancellationRequest" -> CancellationRequestViewFormController()
                "ServiceConnection" -> EnableServicePetitionViewFormController()
                "ActWorkComplete", "OutgoingInvoice" -> InvoiceViewFormController()
                "WarningCard" -> FilingViewFormController()
                "CreditApplication" -> IssueCreditPetitionViewFormController()
                "CreditOffer" -> CreditOfferViewFormController()
                "AdditionalAcc" -> IssueAdditionalAccountPetitionViewFormController()
                "CreditTerms" -> CreditTermsViewFormController()
                "OneTimeService" -> OneTimeServiceViewFormController()
                "OnlineCurConv" -> CurConversionViewFormController()
                "SystemFastPay", "SystemFastPayBack" -> SbpPaymentViewFormController()
                "SystemFastPayQR" -> CreateQRCodePetitionViewFormController()
                else -> null
            }

            if (documentFormFactory != null) {
                val args = Bundle()
                // DocumentType is put first and params are merged after it, so a DocumentType key
                // inside params replaces the type argument.
                args.putString("DocumentType", type)
                args.putAll(params)
                val tag = DocumentViewDialog.PREVIEW_TAG
                Dialogs.removeDialog(m, tag)
                val dialog = DocumentViewDialog()
                dialog.arguments = args
                // The controller is handed to the dialog as its preview object rather than through
                // the arguments bundle.
                dialog.preview = documentFormFactory
                dialog.show(m.supportFragmentManager, tag)
            }
        }

        /**
         * Показывает окно с информацией о СБП операции
         * @param m текущая активность, в которой показывается окно
         * @param SPBOperation  информация о просматриваемой операции по СБП
         */
        @JvmStatic
        fun N(m: androidx.appcompat.app.AppCompatActivity, SPBOperation: SbpOperation?) {
            val params = Bundle(1)
            // The operation, which may be null, travels as a Parcelable under SBP_OPERATION.
            // Bundle(1) only sizes the bundle's initial capacity.
            params.putParcelable("SBP_OPERATION", SPBOperation)
            val tag = SbpOperationDialog.SBP_OPERATION_TAG
            Dialogs.removeDialog(m, tag)
            val dialog = SbpOperationDialog()
            dialog.arguments = params
            dialog.show(m.supportFragmentManager, tag)
        }

        /**
         * Показывает окно просмотра выписки
         * @param m текущая активность, вызывающая окно просмотра выписки
         * @param statementDoc  просматриваемая выписка
         * @param accountId ИД счёта
         * @param listener обработчик результата на открытие окна
         */
        @JvmStatic
        fun O(m: androidx.appcompat.app.AppCompatActivity, statementDoc: StatementDoc?, accountId: Int, listener: StatementListener?) {
            val args = Bundle(2)
            args.putParcelable("StatementDoc", statementDoc)
            args.putInt("AccountID", accountId)
            val tag = StatementDocDialog.TAG
            Dialogs.removeDialog(m, tag)
            val dialog = StatementDocDialog()
            dialog.actionListener = listener
            dialog.arguments = args
            // The statement dialog opens with the EXPANDED sheet height state.
            dialog.initialHeight = SheetState.EXPANDED
            dialog.show(m.supportFragmentManager, tag)
        }

        /**
         * Показывает окно шаблона
         * @param m текущая активность
         * @param template  просматриваемый шаблон
         * @param listener обработчик действий с шаблоном
         */
        @JvmStatic
        fun P(m: androidx.appcompat.app.AppCompatActivity, template: Template?, listener: TemplateListener?) {
            val args = Bundle(1)
            // The template is stored under the key Document, not under a template-specific key.
            args.putParcelable("Document", template)
            val tag = TemplateDialog.TAG
            Dialogs.removeDialog(m, tag)
            val dialog = TemplateDialog()
            dialog.arguments = args
            dialog.presenter = listener
            dialog.show(m.supportFragmentManager, tag)
        }

        /**
         * Проверяет, нужно ли показывать остаток по счёту
         *
         * @return true, если остаток показывается
         */
        @JvmStatic
        fun y(): Boolean {
            // Returns true only when both checks pass. The first is the result of e_2.v for
            // PAYMENT_ORDER_SHOW_ACCOUNT_BALANCE, the push manager's functionality settings,
            // "PaymentOrder" and "1". The second is the result of p_2.J on the session payload for
            // the current customer id and ONLINE_UPDATE. Both calls run every time, because the
            // right is read before the setting and the && comes last.
            val userSession = UserSession.getInstance()
            val orgId = AppState.getCurrentCustomerId()
            userSession.checkLicenseAvailable()
            val hasRight = (userSession.payload as android.support.v4.media.session.p_2).J(orgId, Right.ONLINE_UPDATE)
            val settings = MBSClient.instance.pushManager.getFunctionalitySettings()
            return android.support.v4.media.session.e_2.v(SettingKey.PAYMENT_ORDER_SHOW_ACCOUNT_BALANCE, settings, "PaymentOrder", "1") && hasRight
        }

        @JvmStatic
        fun A(context: Context): Boolean {
            // Returns true only when BiometricManager reports success, code 0, for the
            // authenticator flags passed here. Every error or unavailable status gives false.
            return BiometricManager.from(context).canAuthenticate(15) == 0
        }

        @JvmStatic
        fun B(keyAlias: String): Boolean {
            // Makes sure an AES key exists under keyAlias in AndroidKeyStore, creating it on first
            // use. An alias that is already present returns true at once, without checking the
            // key's parameters. The listed keystore and generator failures return false.
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)

                if (keyStore.containsAlias(keyAlias)) return true

                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                // The new key serves CBC with PKCS7 padding and requires user authentication to be
                // used. Randomized encryption is turned off so that encryption may use an IV
                // supplied by the caller, as w does when iv is non-null.
                val builder = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setRandomizedEncryptionRequired(false)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                // With this flag, enrolling a new biometric permanently invalidates the key. w
                // then meets it as KeyPermanentlyInvalidatedException and deletes it.
                builder.setInvalidatedByBiometricEnrollment(true)

                keyGenerator.init(builder.build())
                keyGenerator.generateKey()
            } catch (e: KeyStoreException) {
                return false
            } catch (e: NoSuchAlgorithmException) {
                return false
            } catch (e: NoSuchProviderException) {
                return false
            } catch (e: InvalidAlgorithmParameterException) {
                return false
            } catch (e: CertificateException) {
                return false
            } catch (e: IOException) {
                return false
            }

            return true
        }

        /**
         * Returns an AES/CBC/PKCS7 cipher set up for encryption with the keystore key named
         * keyName, or null on any listed failure. With an iv it encrypts under that IV. Without
         * one, the provider picks the IV, and the caller must read it from the cipher to be able
         * to decrypt later.
         */
        @JvmStatic
        fun w(keyName: String, iv: ByteArray?): Cipher? {
            val cipher: Cipher

            try {
                cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            } catch (e: NoSuchAlgorithmException) {
                return null
            } catch (e: NoSuchPaddingException) {
                return null
            }

            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val key = keyStore.getKey(keyName, null) as SecretKey?
                if (iv != null)
                    cipher.init(Cipher.ENCRYPT_MODE, key, IvParameterSpec(iv))
                else
                    cipher.init(Cipher.ENCRYPT_MODE, key)
                return cipher

            } catch (e: KeyPermanentlyInvalidatedException) {
                // ключ стал недействительным: удаляем его
                try {
                    // This handler must stay ahead of the InvalidKeyException handler, because
                    // KeyPermanentlyInvalidatedException is a subclass of it. Once the entry is
                    // deleted, the next B call finds no alias and generates a fresh key, so
                    // callers recover by calling B and then w again.
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    keyStore.load(null)
                    keyStore.deleteEntry(keyName)
                    return null
                } catch (deleteException: KeyStoreException) {
                    return null
                } catch (deleteException: IOException) {
                    return null
                } catch (deleteException: NoSuchAlgorithmException) {
                    return null
                } catch (deleteException: CertificateException) {
                    return null
                }

            } catch (e: IOException) {
                return null
            } catch (e: NoSuchAlgorithmException) {
                return null
            } catch (e: CertificateException) {
                return null
            } catch (e: UnrecoverableKeyException) {
                return null
            } catch (e: KeyStoreException) {
                return null
            } catch (e: InvalidKeyException) {
                return null
            } catch (e: InvalidAlgorithmParameterException) {
                return null
            }
        }

        /**
         * Builds the view for one form item. A FormField picks its view class by fieldType and is
         * cast to the model subtype that view needs, while a FieldsGroup becomes a GroupFieldView.
         * Only the attachments, goods, card limits, chips, credit docs, docs blocks and account
         * list views also receive wrapper. Types without a branch, and items of any other class
         * including null, give null.
         */
        @JvmStatic
        fun s(ctx: Context?, formField: FormItem?, listener: FieldChangeListener?, wrapper: FieldActionListener?): LinearLayout? {
            if (formField is FormField) {
                when (formField.fieldType) {
                    FieldType.TEXT -> return TextFieldView(ctx, formField, listener)
                    FieldType.EDIT_TEXT -> return EditTextFieldView(ctx, formField, listener)
                    FieldType.SWITCH -> return SwitchFieldView(ctx, formField, listener)
                    FieldType.DICTIONARY -> return DictionaryFieldView(ctx, formField, listener)
                    FieldType.SELECT_DATE -> return SelectDateFieldView(ctx, formField, listener)
                    FieldType.EDIT_TEXT_WITH_BUTTON -> return EditTextWithButtonFieldView(ctx, formField, listener)
                    FieldType.HIDDEN -> return HiddenFieldView(ctx, formField, listener)
                    // Each cast requires the field's fieldType to agree with its model class,
                    // otherwise a ClassCastException is thrown. VALUES_LIST, TOGGLE_GROUP and
                    // DROPDOWN_LIST all take the same model class.
                    FieldType.PERIOD -> return PeriodFieldView(ctx, formField as PeriodField, listener)
                    FieldType.ATTACHMENTS_LIST -> return AttachmentsListFieldView(ctx, formField as AttachmentsListField, listener, wrapper)
                    FieldType.TRAFFIC_LIGHT_REPORT -> return TrafficLightReportFieldView(ctx, formField, listener)
                    FieldType.INVOICE_GOODS -> return InvoiceGoodsFieldView(ctx, formField as InvoiceGoodsField, listener, wrapper)
                    FieldType.VALUES_LIST -> return ValuesListFieldView(ctx, formField as ValuesListField, listener)
                    FieldType.SELECT_ACCOUNT -> return SelectAccountFieldView(ctx, formField as AccountField, listener)
                    FieldType.TOGGLE_GROUP -> return ToggleGroupFieldView(ctx, formField as ValuesListField, listener)
                    FieldType.DROPDOWN_LIST -> return DropdownListFieldView(ctx, formField as ValuesListField, listener)
                    FieldType.LABEL -> return LabelFieldView(ctx, formField as LabelField, listener)
                    FieldType.RATES_LIST -> return RatesListFieldView(ctx, formField as RatesListField, listener)
                    FieldType.CHECKBOX -> return CheckboxFieldView(ctx, formField, listener)
                    FieldType.CORP_CARD_LIMITS -> return CorpCardLimitsFieldView(ctx, formField as CorpCardLimitsField, listener, wrapper)
                    FieldType.BUTTON -> return ButtonFieldView(ctx, formField, listener)
                    FieldType.FILTER_CHIPS -> return FilterChipsFieldView(ctx, formField as FilterChipsField, listener, wrapper)
                    FieldType.CREDIT_DOCS_LIST -> return CreditDocsListFieldView(ctx, formField as CreditDocsListField, listener, wrapper)
                    FieldType.DOCS_BLOCKS_LIST -> return DocsBlocksListFieldView(ctx, formField as DocsBlocksListField, listener, wrapper)
                    FieldType.TEXT_WITH_LINK -> return TextWithLinkFieldView(ctx, formField, listener)
                    FieldType.TARIFF -> return TariffFieldView(ctx, formField, listener)
                    FieldType.ACCOUNT_LIST -> return AccountListFieldView(ctx, formField as AccountListField, listener, wrapper)
                    FieldType.IMAGE -> return ImageFieldView(ctx, formField as ImageField, listener)
                    else -> {
                    }
                }
            } else if (formField is FieldsGroup) {
                return GroupFieldView(ctx, formField, listener)
            }
            return null
        }

        /**
         * Inserts items into every group in pair.first whose name equals groupName, and registers
         * the fields they contain by name in pair.second. Each matching group is marked
         * hasAddedFields. Each item gets that group as its own and is appended to the group's item
         * list. Plain fields are registered directly, and nested groups are registered through c.
         */
        @JvmStatic
        fun a(pair: Pair<*, *>, groupName: String, items: List<*>) {
            val first = pair.first
            if (first != null && !(first as SortedMap<*, *>).isEmpty()) {
                val second = pair.second
                // The fields map must already hold at least one entry. An empty or null map skips
                // the insertion entirely, as does an empty items list or an empty group map.
                if (second != null && !(second as Map<*, *>).isEmpty() && !items.isEmpty()) {
                    val fields = pair.second as MutableMap<String?, FormField>
                    for ((key, groupItems) in pair.first as SortedMap<GroupField, MutableList<FormItem>?>) {
                        if (groupName == key.name) {
                            key.hasAddedFields = true
                            val value = groupItems ?: ArrayList<FormItem>(items.size)
                            for (item in items as List<FormItem>) {
                                item.setGroup(key)
                                value.add(item)
                                if (item is FormField) {
                                    // A later field with the same name replaces the earlier entry
                                    // in the map.
                                    fields[item.name] = item
                                    continue
                                }
                                if (item is FieldsGroup) {
                                    c(item, key, fields)
                                }
                            }
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun c(fieldsGroup: FieldsGroup, group: GroupField, fields: MutableMap<String?, FormField>) {
            // Walks a nested group depth-first, gives every descendant the outer group passed in
            // rather than the nested one, and registers each FormField by name. A child that is
            // not a FormField is treated as a FieldsGroup and recursed into, so any other item
            // type would throw here.
            for (item in fieldsGroup.children as ArrayList<FormItem>) {
                item.setGroup(group)
                if (item is FormField) {
                    fields[item.name] = item
                    continue
                }
                c(item as FieldsGroup, group, fields)
            }
        }

        @JvmStatic
        fun f(fieldsGroup: FieldsGroup) {
            // Recursively sets the value and the display text of every field under the group to
            // empty strings, descending into nested groups the same way.
            for (field in fieldsGroup.children as ArrayList<FormItem>) {
                if (field is FormField) {
                    val maskedField = field
                    maskedField.value = ""
                    maskedField.text = ""
                } else {
                    f(field as FieldsGroup)
                }
            }
        }

        @JvmStatic
        fun n(fieldsGroup: FieldsGroup) {
            // Same walk as f, but each field gets back its defaultValue and defaultDisplayValue
            // instead of being cleared.
            for (field in fieldsGroup.children as ArrayList<FormItem>) {
                if (field is FormField) {
                    val maskedField = field
                    maskedField.value = maskedField.defaultValue
                    maskedField.text = maskedField.defaultDisplayValue
                } else {
                    n(field as FieldsGroup)
                }
            }
        }

        /**
         * Раскрашивает поле в соответствии с результатом его проверки
         */
        @JvmStatic
        fun g(fieldView: FieldView) {
            // The field's highlightSettings decide which parts are recoloured. Without settings
            // the method returns before touching any view.
            val formField = fieldView.formField
            val highlightSettings = formField.highlightSettings ?: return
            // Each colour array holds two pairs: indices 0 and 1 are the colour key string
            // resource and colour resource for the accent state, and indices 2 and 3 are those for
            // the idle state. ERROR uses the error colour in both states and WARNING uses the
            // warning colour in both. No message, or any other severity, restores the normal
            // accent and hint colours. For example, a field with a WARNING message shows the
            // warning colour whether or not it is focused.
            if (highlightSettings.forInputLayout() && fieldView.inputLayout != null) {
                val validationResult = formField.validationMessage
                val colors: IntArray
                if (validationResult != null) {
                    if (validationResult.severity == ValidationLevel.ERROR) {
                        colors = intArrayOf(R.string.key_fieldValidationErrorColor, R.color.field_validation_error_color,
                                R.string.key_fieldValidationErrorColor, R.color.field_validation_error_color)
                    } else if (validationResult.severity != ValidationLevel.WARNING) {
                        colors = intArrayOf(R.string.key_inputAccentColor, R.color.input_accent_color,
                                R.string.key_inputHintColor, R.color.input_idle_color)
                    } else {
                        colors = intArrayOf(R.string.key_fieldValidationWarningColor, R.color.field_validation_warning_color,
                                R.string.key_fieldValidationWarningColor, R.color.field_validation_warning_color)
                    }
                } else {
                    colors = intArrayOf(R.string.key_inputAccentColor, R.color.input_accent_color,
                            R.string.key_inputHintColor, R.color.input_idle_color)
                }
                fieldView.inputLayout.updateAccentColor(colors[0], colors[1])
                fieldView.inputLayout.updateIdleColor(colors[2], colors[3])
            }
            // The same severity rules tint the edit text. The call used depends on its styled
            // class, and an edit text of any other class keeps its tint.
            if (formField.highlightSettings.forEditText() && fieldView.editText != null) {
                val validationResult = formField.validationMessage
                val colors: IntArray
                if (validationResult != null) {
                    if (validationResult.severity == ValidationLevel.ERROR) {
                        colors = intArrayOf(R.string.key_fieldValidationErrorColor, R.color.field_validation_error_color,
                                R.string.key_fieldValidationErrorColor, R.color.field_validation_error_color)
                    } else if (validationResult.severity != ValidationLevel.WARNING) {
                        colors = intArrayOf(R.string.key_inputAccentColor, R.color.input_accent_color,
                                R.string.key_inputHintColor, R.color.input_idle_color)
                    } else {
                        colors = intArrayOf(R.string.key_fieldValidationWarningColor, R.color.field_validation_warning_color,
                                R.string.key_fieldValidationWarningColor, R.color.field_validation_warning_color)
                    }
                } else {
                    colors = intArrayOf(R.string.key_inputAccentColor, R.color.input_accent_color,
                            R.string.key_inputHintColor, R.color.input_idle_color)
                }
                if (fieldView.editText is StyledTextInputEditText) {
                    (fieldView.editText as StyledTextInputEditText).applyBackgroundTint(colors[0], colors[1], colors[2], colors[3])
                }
                if (fieldView.editText is StyledAppCompatAutoCompleteTextView) {
                    (fieldView.editText as StyledAppCompatAutoCompleteTextView).applyTintList(colors[0], colors[1], colors[2], colors[3])
                }
            }
            // The error text uses one colour for both slots: the error or warning colour for those
            // severities, and the idle hint colour otherwise. This block runs whenever the view
            // has an error text view, regardless of the highlight settings.
            if (fieldView.errorTextView != null) {
                val validationResult = formField.validationMessage
                val colorKey: Int
                val color: Int
                if (validationResult != null) {
                    if (validationResult.severity == ValidationLevel.ERROR) {
                        colorKey = R.string.key_fieldValidationErrorColor
                        color = R.color.field_validation_error_color
                    } else if (validationResult.severity == ValidationLevel.WARNING) {
                        colorKey = R.string.key_fieldValidationWarningColor
                        color = R.color.field_validation_warning_color
                    } else {
                        colorKey = R.string.key_inputHintColor
                        color = R.color.input_idle_color
                    }
                } else {
                    colorKey = R.string.key_inputHintColor
                    color = R.color.input_idle_color
                }
                val colors = intArrayOf(colorKey, color, colorKey, color)
                fieldView.errorTextView!!.applyTextColors(colors[0], colors[1], colors[2], colors[3])
            }
        }

        /**
         * Заполняет поле выбора счёта данными счёта
         *
         * @param field           поле выбора счёта
         * @param accountId       ИД счёта
         * @param withBranch      признак, нужно ли заполнять подразделение
         * @param preferShortName признак, использовать ли краткое наименование подразделения
         */
        @JvmStatic
        fun m(field: AccountField, accountId: Int, withBranch: Boolean, preferShortName: Boolean) {
            // The account is looked up through findAccountByNumber with the numeric accountId.
            // When none is found, the field is left untouched.
            val accounts = MBSClient.instance.notificationController.accountRegistry as AccountsStorage
            val account = accounts.findAccountByNumber(accountId) ?: return
            // The balance and currency code are filled only when y allows showing balances.
            // Otherwise both are set to empty strings.
            val showBalance = y()
            field.value = account.accountNumber
            field.accountDescription = account.branchName
            field.accountRest = if (showBalance) account.balance.toString() else ""
            field.currencyCode = if (showBalance) account.currency.isoCode else ""
            // With withBranch, the description becomes the branch BIC, a space and a name. The
            // name is the short one when preferShortName is set and the short name is non-empty,
            // and the payment name otherwise, giving for example "123456789 Branch name". Both the
            // BIC and the chosen name must be non-null for the !! checks to pass.
            if (withBranch) {
                val branch = accounts.findLink(account.accountState)?.branch
                if (branch != null) {
                    field.description = branch.bic!! + " " + (if (preferShortName && !TextUtils.isEmpty(branch.nameShort)) branch.nameShort else branch.paymentName)!!
                }
            }
        }

        @JvmStatic
        fun D(phone: String?): String {
            // Normalises a phone number to a +7 form. Null or empty input gives an empty string.
            if (TextUtils.isEmpty(phone)) {
                return ""
            }
            // All non-digits are stripped first. An 11-digit result starting with 8 or 7 has that
            // first digit turned into +7, and anything not yet starting with +7 gets +7 prepended.
            // For example, "8 (900) 000-00-00" becomes 89000000000 and then +79000000000, and "900
            // 000 00 00" becomes 9000000000 and then +79000000000. An 11-digit number starting
            // with another digit keeps all 11 digits after the +7.
            var digits = phone!!.replace(Regex("\\D"), "")
            if (digits.length == 11) {
                if (digits.startsWith("8")) {
                    digits = digits.replaceFirst("8", "+7")
                } else if (digits.startsWith("7")) {
                    digits = "+$digits"
                }
            }
            return if (!digits.startsWith("+7")) "+7$digits" else digits
        }

        @JvmStatic
        fun z(): Boolean {
            // Reports whether app tracing is on. Where Trace.isEnabled exists, its answer is
            // returned directly as long as b is still null. On older platforms it throws
            // NoSuchMethodError, which is caught, and the method falls through to the reflective
            // path.
            try {
                if (b == null) {
                    return Trace.isEnabled()
                }
            } catch (ignored: NoSuchMethodError) {
            } catch (ignored: NoClassDefFoundError) {
            }
            var enabled = false
            try {
                // The hidden TRACE_TAG_APP field and isTagEnabled method are looked up only once,
                // and every later call reuses a and b. A failed lookup leaves enabled false.
                if (b == null) {
                    a = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                    b = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
                }
                enabled = b!!.invoke(null, a) as Boolean
            } catch (e: Exception) {
                // An exception thrown inside isTagEnabled arrives wrapped in
                // InvocationTargetException. Its cause is rethrown as-is when it is a
                // RuntimeException, and wrapped in a new RuntimeException otherwise.
                if (e is InvocationTargetException) {
                    val cause = e.cause
                    if (cause is RuntimeException) {
                        throw cause
                    }
                    throw RuntimeException(cause)
                }
            }
            return enabled
        }

        @JvmStatic
        fun x(target: Any, methodName: String, vararg args: Any?) {
            // Calls a public method by name on target, choosing the overload from the exact
            // runtime classes of args. Any failure is swallowed, including no matching method, a
            // null argument hitting !!, or an exception inside the call. Because exact classes are
            // used, a method declared with a primitive or supertype parameter is not found: an Int
            // argument becomes Integer, so a method taking int does not match.
            try {
                val method: Method
                if (args.size > 0) {
                    val types = arrayOfNulls<Class<*>>(args.size)
                    for (index in args.indices) {
                        types[index] = args[index]!!.javaClass
                    }
                    method = target.javaClass.getMethod(methodName, *types)
                } else {
                    method = target.javaClass.getMethod(methodName)
                }
                method.invoke(target, *args)
            } catch (ignored: Exception) {
            }
        }

        @JvmStatic
        fun p(ctx: Context?, action: String): Drawable? {
            // Maps an action code to its icon. Several codes share icons: SEND and
            // DOCUMENT_FORWARD both use ic_send, and SIGN and SIGN_AND_SEND both use ic_signature.
            var rc = 0
            when (action) {
                "ADD", "COPY" -> rc = R.drawable.ic_repeat
                "PRINT_FORM" -> rc = R.drawable.ic_view_doc
                "REQUISITES" -> rc = R.drawable.ic_requisites
                "SIGN" -> rc = R.drawable.ic_signature
                "EDIT" -> rc = R.drawable.ic_edit
                "SAVE_TO_TEMPLATE" -> rc = R.drawable.ic_template
                "SEND" -> rc = R.drawable.ic_send
                "DOCUMENT_FORWARD" -> rc = R.drawable.ic_send
                "DOCUMENT_FORWARD_WITH_AMOUNT" -> rc = R.drawable.ic_wallet
                "SIGN_AND_SEND" -> rc = R.drawable.ic_signature
                "RENAME" -> rc = R.drawable.ic_rename
                "REVOKE" -> rc = R.drawable.ic_recall
                "QR_IMAGE_SBP" -> rc = R.drawable.ic_qr
                "VERIFY_SIGN" -> rc = R.drawable.ic_signature_ok
                "REMOVE_SIGN" -> rc = R.drawable.ic_signature_del
                "STATEMENT" -> rc = R.drawable.ic_statement
                "DECLINE" -> rc = R.drawable.ic_circle_cross
                "MOVE_TO_ARCHIVE" -> rc = R.drawable.ic_archive
                "RETURN_FROM_ARCHIVE" -> rc = R.drawable.ic_unarchive
                "REFUSE" -> rc = R.drawable.ic_delete
                "DOCUMENT_HISTORY" -> rc = R.drawable.ic_history
                "VIEW_DETAILS" -> rc = R.drawable.ic_mail
            }

            // Unknown codes leave rc at 0 and return null without touching ctx. A null ctx is
            // allowed only in that case, because a known icon dereferences it with !!.
            return if (rc != 0)
                Drawables.getDrawable(ctx!!, rc)
            else
                null
        }

        /**
         * Возвращает действия, доступные документу в заданном статусе
         *
         * @param nameDoc     тип документа
         * @param statusIdDoc ИД статуса документа
         * @param isReadOnly  признак формы просмотра
         */
        @JvmStatic
        fun q(nameDoc: String, statusIdDoc: Int, isReadOnly: Boolean): StatusActions {
            // 2 - исключить действия без формы просмотра, 1 - без формы редактирования
            val forViewForm = if (!isReadOnly) 2 else 1
            // Document actions are cached per document name in the list held in g, which is
            // created here when null. A later call for the same name reuses the cached entry
            // instead of querying again, and if several entries share the name, the last one wins.
            val templatesDB = MBSClient.instance.notificationController
            if (templatesDB.g == null)
                templatesDB.g = ArrayList<DocumentActions?>()

            var actionsByDocName: DocumentActions? = null

            for (t in templatesDB.g as List<DocumentActions>) {
                if (t.key == nameDoc) {
                    actionsByDocName = t
                }
            }

            // On a cache miss, the status-to-action mapping joined with Actions is read for this
            // document name, one row per status and action pair.
            if (actionsByDocName == null) {
                val database = (templatesDB.e as MBSClient).database
                var loaded: DocumentActions? = null
                val created = DocumentActions(nameDoc)
                val cursor = database.rawQuery("SELECT StatusActionDocMapping.StatusID, Actions.Action, StatusActionDocMapping.NoViewForm, StatusActionDocMapping.NoEditForm, StatusActionDocMapping.IsMain FROM StatusActionDocMapping,  Actions WHERE StatusActionDocMapping.DocName = ? AND StatusActionDocMapping.ActionName = Actions.Action",
                        arrayOf(nameDoc))
                try {
                    if (cursor.count > 0) {
                        while (cursor.moveToNext()) {
                            // Each row becomes an action whose selected flag comes from IsMain.
                            // NoViewForm sets or clears bit 2 of year and NoEditForm sets or
                            // clears bit 1. For example, starting from 0, NoViewForm 1 and
                            // NoEditForm 0 give year 2.
                            val action = DocumentAction(cursor.getString(1), cursor.getInt(4) == 1)
                            action.year = if (cursor.getInt(2) == 1) action.year or 2 else action.year and 2.inv()
                            action.year = if (cursor.getInt(3) == 1) action.year or 1 else action.year and 1.inv()
                            val statusId = cursor.getInt(0)
                            // Actions are grouped into one StatusActions per status id, which is
                            // created on the first row for that status.
                            val byStatus = created.entries
                            var statusActions = byStatus.get(statusId) as StatusActions?
                            if (statusActions == null) {
                                statusActions = StatusActions(statusId)
                                byStatus.put(statusId, statusActions)
                            }
                            statusActions.items.add(action)
                        }
                    }
                    // loaded is assigned only after every row has been read. If reading throws,
                    // nothing is cached, an empty DocumentActions serves this call, and the next
                    // call queries again.
                    loaded = created
                } catch (ignored: Exception) {
                } finally {
                    cursor.close()
                }
                if (loaded != null) (templatesDB.g as MutableList<DocumentActions?>).add(loaded)
                actionsByDocName = loaded ?: DocumentActions(nameDoc)
            }

            // A status with no mapped actions yields an empty action set.
            var tmpl = actionsByDocName!!.entries.get(statusIdDoc) as StatusActions?

            if (tmpl == null) tmpl = StatusActions(statusIdDoc)

            // The returned set holds new action objects carrying only the name and the selected
            // flag. Changes the caller makes to them therefore do not reach the cached ones.
            val template = StatusActions(tmpl.capacity)

            for (action in tmpl.items as ArrayList<DocumentAction>) {
                // forViewForm is 2 for an editable form and 1 for a read-only one. An action is
                // dropped when it has that same bit set in year: bit 2 on an editable form, bit 1
                // on a read-only one. For example, year 2 on a read-only form shares no bit with
                // 1, so that action stays.
                var include = !((forViewForm and 2) == 2 && (action.year and 2) == 2)
                if (include && (forViewForm and 1) == 1 && (action.year and 1) == 1) {
                    include = false
                }
                if (include) {
                    template.items.add(DocumentAction(action.action, action.selected))
                }
            }

            return template
        }
    }

    /**
     * Concrete subclasses must implement both abstract methods, and none of the companion helpers
     * above calls them.
     */
    abstract fun I(observer: LifecycleObserver)

    abstract fun b(observer: LifecycleObserver)
}
