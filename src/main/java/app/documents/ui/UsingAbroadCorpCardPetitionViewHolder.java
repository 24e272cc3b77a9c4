/*
 * Builds and fills a card for a petition to use a corporate card abroad. The constructor inflates
 * the card layout, requires each child view and packs them into a MultiLayoutBinding. bind reads
 * named values from a UsingAbroadCorpCardPetition, writes them into that binding, and shows the
 * country and period rows only for a selective petition. The ActionCardView getters expose the
 * wrapped main button and the actions container from the same binding.
 */
package app.documents.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.MultiLayoutBinding;
import app.cards.ActionCardView;
import app.dialogs.ViewUtils;
import app.documents.holder.CorpCardViewHolder;
import app.graphics.DrawableTint;
import widget.ButtonHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.action.ConversionStyles;
import app.action.DateUtils;
import app.action.DocumentUtils2;
import com.valritix.mbcphone.structures.UsingAbroadCorpCardPetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledView;
import app.dalrelix.Localization;

public final class UsingAbroadCorpCardPetitionViewHolder implements ActionCardView {
  /**
   * Set once in the constructor and read by bind and the getters. Its field names do not match the
   * layout IDs, so the view each field holds depends on the argument order in the constructor
   * call.
   */
  public final MultiLayoutBinding binding;

  /**
   * Throws NullPointerException naming the first absent view. A view that is present but of the
   * wrong class fails its cast with ClassCastException.
   */
  public UsingAbroadCorpCardPetitionViewHolder(ViewGroup parent) {
    View root = LayoutInflater.from(parent.getContext())
        .inflate(LayoutIds.using_abroad_corp_card_petition_view_layout, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    {
      // id is reassigned before every lookup, so a failed check leaves it on the missing ID for
      // the message below.
      id = ViewIds.actions_container;
      LinearLayout actions_container = (LinearLayout) ViewUtils.findChildViewById(root, id);
      if (actions_container != null) {
        id = ViewIds.cardAccount;
        StyledAppCompatTextView cardAccount = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
        if (cardAccount != null) {
          id = ViewIds.cardType;
          StyledAppCompatTextView cardType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
          if (cardType != null) {
            id = ViewIds.country;
            StyledAppCompatTextView country = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
            if (country != null) {
              id = ViewIds.countryLabel;
              StyledAppCompatTextView countryLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
              if (countryLabel != null) {
                id = ViewIds.date_and_number;
                StyledAppCompatTextView date_and_number = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                if (date_and_number != null) {
                  id = ViewIds.divider;
                  StyledView divider = (StyledView) ViewUtils.findChildViewById(root, id);
                  if (divider != null) {
                    id = ViewIds.embossedName;
                    StyledAppCompatTextView embossedName = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                    if (embossedName != null) {
                      id = ViewIds.mainActionBtn;
                      View mainActionBtn = ViewUtils.findChildViewById(root, id);
                      if (mainActionBtn != null) {
                        // The button is stored wrapped in a ButtonHolder, and getActionButton
                        // unwraps it.
                        ButtonHolder mainActionBtn1 = new ButtonHolder(24, (StyledGradientButton) mainActionBtn);
                        id = ViewIds.period;
                        StyledAppCompatTextView period = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                        if (period != null) {
                          id = ViewIds.periodLabel;
                          StyledAppCompatTextView periodLabel = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                          if (periodLabel != null) {
                            id = ViewIds.status;
                            StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                            if (status != null) {
                              id = ViewIds.title;
                              StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                              if (title != null) {
                                id = ViewIds.using_abroad_details;
                                LinearLayout using_abroad_details = (LinearLayout) ViewUtils.findChildViewById(root, id);
                                if (using_abroad_details != null) {
                                  id = ViewIds.using_abroad_details_header;
                                  StyledAppCompatTextView using_abroad_details_header =
                                      (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                  if (using_abroad_details_header != null) {
                                    id = ViewIds.usingType;
                                    StyledAppCompatTextView usingType = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                    if (usingType != null) {
                                      // Reached only when every lookup succeeds; returning here
                                      // skips the throw.
                                      binding = new MultiLayoutBinding((ConstraintLayout) root, actions_container,
                                          cardAccount, cardType, country, countryLabel, date_and_number,
                                          embossedName, mainActionBtn1, period, periodLabel, status, title,
                                          using_abroad_details, using_abroad_details_header, usingType);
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
    // Resolves the failed ID to its resource name, so the message names the layout entry that is
    // missing.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public final Button getActionButton() {
    // Takes the holder's value and casts it to StyledGradientButton.
    return (StyledGradientButton) ((ButtonHolder) binding.iconB).value;
  }

  @Override
  public final LinearLayout getActionsContainer() {
    return binding.container;
  }

  /**
   * Copies one petition into the card. It changes views, so it must run on the UI thread. The type
   * title is built from a fixed doc type rather than read from the petition.
   */
  public final void bind(UsingAbroadCorpCardPetition petition) {
    MultiLayoutBinding binding = this.binding;
    Context context = ((ConstraintLayout) binding.rootView).getContext();
    // This fixed doc-type string is used both for the full title and for the status text lookup.
    String docType = "CorpCardAbroadOperReq";
    String typeName = DocumentUtils2.getDocTypeFullTitle(context, docType);
    int documentState = petition.status;
    String status = ConversionStyles.getStatusText(docType, documentState);
    int statusIconRes = ConversionStyles.getStatusColor(context, petition.status);
    int tint = ConversionStyles.getStatusTextColor(context);

    String documentDate = DateUtils.formatDate(petition.documentDate);
    String dateNumberAndText = Localization.getLocalizedFormat(context, StringIds.documentDateNumberTmpl,
        new Object[] {petition.getStringValue("DocumentNumber"), documentDate});
    String account = petition.getStringValue("Account");
    String operationType = petition.getStringValue("CardTypeName");
    String cardNumber = petition.getStringValue("CardNumber");
    // The card line combines the card type name and the card number through
    // CorpCardViewHolder.formatCardTitle.
    String cardType = CorpCardViewHolder.formatCardTitle(operationType, cardNumber);
    String name = petition.getStringValue("CardEmbossedName");
    String typeUsing = petition.getStringValue("UsingAbroadType");
    // Only the exact string "1" marks a selective petition; null, "0" or any other value counts as
    // not selective. Calling equals on the literal avoids a separate null check.
    boolean usingAbroadFlag = "1".equals(petition.getStringValue("UsingSelectively"));
    // Both stay null unless the petition is selective, and they are written to views only on that
    // path.
    String dateTimePeriod = null;
    String country = null;
    if (usingAbroadFlag) {
      String countryCode = petition.getStringValue("CountryCode");
      String countryName = petition.getStringValue("CountryName");
      // Example: code "FR" and name "France" give "FR France". An empty or null code gives "",
      // whatever the name is.
      country = TextUtils.isEmpty(countryCode) ? "" : String.format("%s %s", countryCode, countryName);
      String formDateStr = DateUtils.formatDate(petition.getLongValue("FromDate"));
      String toDateStr = DateUtils.formatDate(petition.getLongValue("ToDate"));
      // FromDate and ToDate are each formatted as dates and filled into fromDateToDateTmpl as its
      // first and second arguments.
      dateTimePeriod = Localization.getLocalizedFormat(context, StringIds.fromDateToDateTmpl,
          new Object[] {formDateStr, toDateStr});
    }

    ((StyledAppCompatTextView) binding.iconA).setText(typeName);
    StyledAppCompatTextView binding_valueB = (StyledAppCompatTextView) binding.valueB;
    binding_valueB.setText(status);
    // The status colour tints the badge background through DrawableTint. The text colour takes
    // only the context, so it does not vary with the status.
    DrawableTint.setTint(binding_valueB.getBackground(), statusIconRes);
    binding_valueB.setTextColor(tint);
    binding.footerText.setText(dateNumberAndText);
    binding.titleText.setText(account);
    binding.subtitleText.setText(cardType);
    ((StyledAppCompatTextView) binding.label).setText(name);
    ((StyledAppCompatTextView) binding.divider).setText(typeUsing);
    // bottomBar is held as Object and cast at each use; it is hidden, shown and given the period
    // text below.
    Object binding_valueC = binding.bottomBar;
    StyledAppCompatTextView binding_captionText = binding.captionText;
    // Four views are hidden and bind returns early. A later selective petition sets them back to
    // VISIBLE below.
    if (!usingAbroadFlag) {
      binding.hintText.setVisibility(View.GONE);
      binding_captionText.setVisibility(View.GONE);
      Object bindingValueA = binding.valueA;
      ((StyledAppCompatTextView) bindingValueA).setVisibility(View.GONE);
      StyledAppCompatTextView comparisonValue = (StyledAppCompatTextView) binding_valueC;
      comparisonValue.setVisibility(View.GONE);
      return;
    }

    binding.hintText.setVisibility(View.VISIBLE);
    binding_captionText.setVisibility(View.VISIBLE);
    ((StyledAppCompatTextView) binding.valueA).setVisibility(View.VISIBLE);
    ((StyledAppCompatTextView) binding_valueC).setVisibility(View.VISIBLE);
    // Only the selective path writes the country and period text. The non-selective path hides
    // these views but leaves their earlier text in place.
    binding_captionText.setText(country);
    ((StyledAppCompatTextView) binding_valueC).setText(dateTimePeriod);
  }
}
