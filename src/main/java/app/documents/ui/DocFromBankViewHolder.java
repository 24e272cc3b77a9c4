/*
 * Builds and fills a card view for a document sent by the bank. The constructor inflates the card
 * layout, requires every child view it needs and packs them into a CardFormBinding. bind then
 * reads named values from a DocFromBank and writes them into that binding's fields, showing or
 * hiding the rejection, agreement, attachment and extra-data sections according to what the
 * document holds. bindFieldWithLink is a static helper that puts text and an underlined "more"
 * link into a field-with-link row, and bind uses it for both the description and the agreement.
 * Attachment rows are rebuilt on each bind call and all share one click handler created with this
 * holder.
 */
package app.documents.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.u0_2;

import app.banking.ConfigKey;
import app.binding.CardFormBinding;
import app.binding.FieldWithLinkBinding;
import app.cards.ActionCardView;
import app.chat.adapter.ActionClickListener2;
import app.dialogs.ViewUtils;
import widget.ButtonHolder;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.DocFromBank;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.dalrelix.Localization;

import java.util.Iterator;
import java.util.List;

/**
 * Implements ActionCardView by exposing the wrapped main action button and the actions container,
 * both taken from the binding.
 */
public final class DocFromBankViewHolder implements ActionCardView {
  /**
   * Set once in the constructor, and read by bind and by the ActionCardView getters. Its field
   * names do not match the layout IDs, so the view each field holds is fixed by the argument order
   * of the CardFormBinding constructor call.
   */
  public final CardFormBinding binding;

  /**
   * Public and never assigned in this class, so any value comes from outside the holder; it stays
   * null until something sets it.
   */
  public DocFromBankDownloadListener downloadListener;
  /**
   * One handler instance, created with a reference to this holder, is attached to every attachment
   * name row that bind builds.
   */
  public final ClickHandler attachmentClickListener = new ClickHandler(1, this);

  /**
   * Throws NullPointerException naming the first absent view. A view that is present but of
   * another class fails at its cast with ClassCastException instead.
   */
  public DocFromBankViewHolder(ViewGroup parent) {
    View root = LayoutInflater.from(parent.getContext())
        .inflate(LayoutIds.doc_from_bank_view_layout, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    {
      // id is overwritten before each lookup. When a check fails, it still holds the ID that was
      // not found, and control drops out of the nested block to the throw.
      id = ViewIds.actions_container;
      LinearLayout actions_container = (LinearLayout) ViewUtils.findChildViewById(root, id);
      if (actions_container != null) {
        id = ViewIds.agreementTerms;
        View agreementTerms = ViewUtils.findChildViewById(root, id);
        if (agreementTerms != null) {
          // The agreement row is an included layout, so it is wrapped in its own
          // FieldWithLinkBinding rather than stored as a bare view.
          FieldWithLinkBinding headerHolder = FieldWithLinkBinding.bind(agreementTerms);
          id = ViewIds.attachmentsContainer;
          LinearLayout attachmentsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
          if (attachmentsContainer != null) {
            id = ViewIds.attachmentsContainerHeader;
            StyledAppCompatTextView attachmentsContainerHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (attachmentsContainerHeader != null) {
              id = ViewIds.contactPersonEmail;
              StyledAppCompatTextView contactPersonEmail = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
              if (contactPersonEmail != null) {
                id = ViewIds.contactPersonPhone;
                StyledAppCompatTextView contactPersonPhone = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                if (contactPersonPhone != null) {
                  id = ViewIds.date_and_number;
                  StyledAppCompatTextView date_and_number = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                  if (date_and_number != null) {
                    id = ViewIds.divider;
                    StyledView divider = (StyledView) ViewUtils.findChildViewById(root, id);
                    if (divider != null) {
                      id = ViewIds.mainActionBtn;
                      View mainActionBtn = ViewUtils.findChildViewById(root, id);
                      if (mainActionBtn != null) {
                        // The main action button is stored wrapped in a ButtonHolder, and
                        // getActionButton unwraps it again.
                        ButtonHolder mainActionBtn1 = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                        id = ViewIds.offerBankBranch;
                        StyledAppCompatTextView offerBankBranch = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                        if (offerBankBranch != null) {
                          id = ViewIds.offerBankBranchBic;
                          StyledAppCompatTextView offerBankBranchBic = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                          if (offerBankBranchBic != null) {
                            id = ViewIds.offerContactPerson;
                            StyledAppCompatTextView offerContactPerson = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                            if (offerContactPerson != null) {
                              id = ViewIds.offer_data;
                              LinearLayout offer_data = (LinearLayout) ViewUtils.findChildViewById(root, id);
                              if (offer_data != null) {
                                id = ViewIds.offer_data_divider;
                                StyledView offer_data_divider = (StyledView) ViewUtils.findChildViewById(root, id);
                                if (offer_data_divider != null) {
                                  id = ViewIds.offerDescription;
                                  View offerDescription = ViewUtils.findChildViewById(root, id);
                                  if (offerDescription != null) {
                                    // The description row is wrapped the same way as the agreement
                                    // row, and bind fills it through bindFieldWithLink.
                                    FieldWithLinkBinding contentHolder = FieldWithLinkBinding.bind(offerDescription);
                                    id = ViewIds.offerDetailsContainer;
                                    LinearLayout offerDetailsContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
                                    if (offerDetailsContainer != null) {
                                      id = ViewIds.offerDetailsHeader;
                                      StyledAppCompatTextView offerDetailsHeader = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                      if (offerDetailsHeader != null) {
                                        id = ViewIds.offerOtherData;
                                        LinearLayout offerOtherData = (LinearLayout) ViewUtils.findChildViewById(root, id);
                                        if (offerOtherData != null) {
                                          id = ViewIds.offerRelevantDate;
                                          StyledAppCompatTextView offerRelevantDate = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                          if (offerRelevantDate != null) {
                                            id = ViewIds.rejectionReason;
                                            StyledAppCompatTextView rejectionReason = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                            if (rejectionReason != null) {
                                              id = ViewIds.rejectionReasonLabel;
                                              StyledAppCompatTextView rejectionReasonLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                              if (rejectionReasonLabel != null) {
                                                id = ViewIds.status;
                                                StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                if (status != null) {
                                                  id = ViewIds.title;
                                                  StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                                  if (title != null) {
                                                    // Reached only when all twenty-three lookups
                                                    // succeed; the return skips the throw below.
                                                    binding = new CardFormBinding((ConstraintLayout) root,
                                                        actions_container, headerHolder, attachmentsContainer,
                                                        attachmentsContainerHeader, contactPersonEmail, contactPersonPhone,
                                                        date_and_number, divider, mainActionBtn1, offerBankBranch,
                                                        offerBankBranchBic, offerContactPerson, offer_data, offer_data_divider,
                                                        contentHolder, offerDetailsContainer, offerDetailsHeader, offerOtherData,
                                                        offerRelevantDate, rejectionReason, rejectionReasonLabel, status, title);
                                                    return;
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // getResourceName turns the failed ID into its full package:type/entry name, so the message
    // points to the layout entry that is missing.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * ll must contain views with the IDs fieldValue and link, or the setTextSize calls throw
   * NullPointerException. text goes into the field, and dialogTitle and dialogContent go only to
   * the link's click listener. A maxLines of zero or less leaves the field's line limit untouched.
   */
  public static void bindFieldWithLink(LinearLayout ll, String text, String dialogTitle, String dialogContent, int maxLines) {
    Context context = ll.getContext();
    TextView fld = ll.findViewById(ViewIds.fieldValue);
    TextView link = ll.findViewById(ViewIds.link);

    Resources resources = context.getResources();
    // getDimensionPixelSize already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
    // avoid scaling it a second time. The field and the link share this size.
    float textSize = resources.getDimensionPixelSize(DimenIds.base_text_size);
    fld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    link.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

    // The link label is the localized "more" string, underlined over its whole length, from index
    // 0 to its length.
    CharSequence linkText = Localization.getLocalizedString(context, StringIds.more);
    SpannableString underlinedString = new SpannableString(linkText);
    UnderlineSpan underlineSpan = new UnderlineSpan();
    underlinedString.setSpan(underlineSpan, 0, underlinedString.length(), 0);

    // Example: bind passes 9 for the description, which caps it at nine lines ending in an
    // ellipsis. The agreement row passes 0 and keeps the field's existing limit.
    if (maxLines > 0) {
      fld.setMaxLines(maxLines);
      fld.setEllipsize(TextUtils.TruncateAt.END);
    }
    fld.setText(text);
    link.setText(underlinedString);
    // TextUtils.isEmpty is true for null as well as for "", so the link is hidden whenever there
    // is no text to expand.
    link.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);

    // A new listener is built on each call, so binding the row again replaces the earlier dialog
    // title and content.
    View.OnClickListener clickListener =
        new ActionClickListener2(dialogTitle, context, dialogContent, 3);
    link.setOnClickListener(clickListener);
  }

  @Override
  public final Button getActionButton() {
    // The binding keeps the button inside a ButtonHolder; its value is cast to
    // StyledGradientButton here.
    return (StyledGradientButton) ((ButtonHolder) binding.footerHolder).value;
  }

  @Override
  public final LinearLayout getActionsContainer() {
    return binding.container;
  }

  /**
   * Copies one DocFromBank into the card. Text values are read by string key from the document and
   * formatted, then written to binding fields. The trailing steps show or hide the rejection,
   * agreement, attachment and extra-data sections. It changes views, so it must run on the UI
   * thread.
   */
  public final void bind(DocFromBank doc) {
    CardFormBinding binding = this.binding;
    Context context = ((ConstraintLayout) binding.root).getContext();
    String typeName = doc.getStringValue("DocumentName");
    int documentState = doc.status;
    // The same doc-type string serves both for the status text lookup and for the agreement
    // settings lookups further down.
    String str = "DocFromBank";
    String status = ConversionStyles.getStatusText(str, documentState);
    // The status colour tints the status badge background. The text colour comes from
    // getStatusTextColor, which takes only the context and so does not vary with the status.
    int statusIconRes = ConversionStyles.getStatusColor(context, doc.status);
    int tint = ConversionStyles.getStatusTextColor(context);

    String documentDate = DateUtils.formatDate(doc.documentDate);
    // The document number and the formatted document date are passed, in that order, as the two
    // arguments of documentDateNumberTmpl, giving one line that holds both.
    String dateNumberAndText = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
        new Object[] {doc.getStringValue("DocumentNumber"), documentDate});
    // RelevantTo is a long timestamp shown with date and time, while documentDate above is shown
    // as a date only.
    String versionNum = DateUtils.formatDateTime(doc.getLongValue("RelevantTo"));
    String offerDescription = doc.getStringValue("Description");
    String bankBranch = doc.getStringValue("BranchName");
    String bankBic = doc.getStringValue("BIC");
    String contactPerson = doc.getStringValue("ContactPersonName");
    String contactPhone = doc.getStringValue("ContactPersonPhone");
    String contactEmail = doc.getStringValue("ContactPersonEmail");
    String requestComment = doc.getStringValue("ReqComment");
    String text = doc.getStringValue("ReqText");

    binding.extraText.setText(typeName);
    StyledAppCompatTextView binding_errorText = binding.errorText;
    binding_errorText.setText(status);
    // The status view must have a background drawable, or the setTint call throws
    // NullPointerException.
    binding_errorText.getBackground().setTint(statusIconRes);
    binding_errorText.setTextColor(tint);
    binding.dateText.setText(dateNumberAndText);
    binding.buttonText.setText(versionNum);
    binding.label.setText(bankBranch);
    binding.value.setText(bankBic);
    binding.hint.setText(contactPerson);
    binding.amountText.setText(contactPhone);
    binding.subtitleText.setText(contactEmail);
    LinearLayout binding_contentHolder = ((FieldWithLinkBinding) binding.separator).rootLayout;
    // The description is both the field text and the dialog content, with a null dialog title, and
    // it is capped at nine lines.
    bindFieldWithLink(binding_contentHolder, offerDescription, null, offerDescription, 9);
    int status2 = doc.status;
    // The rejection reason and its label appear only for status 70 with a non-empty ReqComment.
    // Otherwise both are hidden.
    boolean b = status2 == 70 && !TextUtils.isEmpty(requestComment);
    if (b) {
      StyledAppCompatTextView rejectionText = binding.buttonHint;
      rejectionText.setText(requestComment);
      binding.statusText.setVisibility(View.VISIBLE);
      rejectionText.setVisibility(View.VISIBLE);
    } else {
      // Clearing the text as well as hiding both views keeps an old reason from reappearing when
      // the holder is bound to another document.
      binding.buttonHint.setText(null);
      binding.statusText.setVisibility(View.GONE);
      binding.buttonHint.setVisibility(View.GONE);
    }

    String configDialogContent;
    // The agreement row is filled only when ReqText is non-empty. Its field shows the agreement
    // text from DocumentUtils2, while the link's dialog gets ReqText. When ReqText is empty, this
    // block does not touch the row's visibility.
    if (!TextUtils.isEmpty(text)) {
      ConfigKey configDialogTitle = ConfigKey.DOC_FROM_BANK_AGREEMENT_NAME;
      int defaultDialogTitle = StringIds.serviceActivationAgreementText;
      configDialogContent = DocumentUtils2.getSignAgreementText(str, configDialogTitle, defaultDialogTitle);
      ConfigKey key_dialogTitle = ConfigKey.DOC_FROM_BANK_AGREEMENT_DIALOG_TITLE;
      // The dialog title comes from the push manager settings, looked up with the doc-type string
      // and the ConfigKey's toString value.
      String dialogTitle = MBSClient.instance.pushManager.getSettings().getString(str, key_dialogTitle.toString());
      Object headerHolder = binding.headerHolder;
      LinearLayout binding_headerHolder = ((FieldWithLinkBinding) headerHolder).rootLayout;
      bindFieldWithLink(binding_headerHolder, configDialogContent, dialogTitle, text, 0);
      ((FieldWithLinkBinding) headerHolder).rootLayout.setVisibility(View.VISIBLE);
    }

    // The raw meta value is cast without a check. A null list counts as having no attachments.
    List<DocumentAttachment> attachments = (List<DocumentAttachment>) doc.getMetaField("Attachments").value;
    boolean attachmentsNotEmpty = attachments != null && attachments.size() > 0;

    View binding_header = binding.header;
    ((LinearLayout) binding_header).removeAllViews();
    if (attachmentsNotEmpty) {
      LayoutInflater inflater = LayoutInflater.from(((LinearLayout) binding_header).getContext());
      Iterator<DocumentAttachment> iterator = attachments.iterator();
      // Existing children are cleared above, so each call to bind shows one full set of rows.
      while (iterator.hasNext()) {
        DocumentAttachment docAttachment = iterator.next();
        String attachmentId = docAttachment.getMetaField("AttachmentID").asString(null);
        String fileName = docAttachment.getMetaField("FileName").asString(null);

        int template_item_resId = LayoutIds.list_item_attachment_template;
        ViewGroup binding_header2 = (LinearLayout) binding_header;
        // attachToRoot is false, so the row gets layout params from the container without being
        // attached; addView below adds it exactly once.
        View attachmentView = inflater.inflate(template_item_resId, binding_header2, false);
        TextView fileNameView = attachmentView.findViewById(ViewIds.templateName);
        View infoButton = attachmentView.findViewById(ViewIds.infoBtn);

        fileNameView.setText(fileName);
        // The file name goes into the plain tag and the attachment ID goes under the listItem key.
        // These are the two values onDownloadClick takes. The shared click handler receives the
        // tapped name view.
        fileNameView.setTag(fileName);
        int id_constant = ViewIds.listItem;
        fileNameView.setTag(id_constant, attachmentId);
        fileNameView.setOnClickListener(this.attachmentClickListener);
        // The template's info button is hidden on every attachment row.
        infoButton.setVisibility(View.GONE);

        binding_header2.addView(attachmentView);
      }
    }

    // The attachments header and the list share one flag, so they are always shown or hidden
    // together.
    int int_attachmentsVisibility_header = attachmentsNotEmpty ? View.VISIBLE : View.GONE;
    StyledAppCompatTextView binding_titleText = binding.titleText;
    binding_titleText.setVisibility(int_attachmentsVisibility_header);
    LinearLayout binding_attachments = (LinearLayout) binding_header;
    binding_attachments.setVisibility(attachmentsNotEmpty ? View.VISIBLE : View.GONE);

    List attributes = (List) doc.getMetaField("Attributes").value;
    View offerData = binding.secondaryRoot;
    // The extra-data container is handed to u0_2.i together with the Attributes list. Visibility
    // is decided afterwards from how many children the container then has.
    u0_2.i((LinearLayout) offerData, attributes);

    // Example: a container with zero children sets the note view to GONE, and one or more children
    // set it to VISIBLE.
    int int_fieldsVisibility_offerData = ((LinearLayout) offerData).getChildCount() > 0 ? View.VISIBLE : View.GONE;
    binding.note.setVisibility(int_fieldsVisibility_offerData);
  }
}
