/*
 * Binds service and tariff enabling petitions to a list row held in an ItemBinding. The
 * constructor finds the required views, throwing with the first missing ID, and loads the two
 * themed row icons once, so each bind only swaps them. bindPetition picks the tariff or service
 * layout from the petition's "Tariff" meta field. In the tariff case with status shown, it reads a
 * contract description from the ContractBindingInfo table through the shared MBSClient database.
 * The hideStatusFields flag changes both which texts are chosen and whether the status caption and
 * badge are shown.
 */
package app.documents.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.action.ConversionStyles;
import app.binding.ItemBinding;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.storage.DictionaryDao;

import app.graphics.DrawableTint;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.ContractBindingInfo;
import com.valritix.mbcphone.structures.EnableServicePetition;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import app.dalrelix.Localization;

/**
 * List item for a service or tariff enabling petition.
 */
public final class ServicePetitionHolder extends RecyclerView.ViewHolder {
  public final ItemBinding binding;
  /**
   * Both icons are created once per holder and set as the same instances on every bind, so
   * rebinding never reloads them.
   */
  public final Drawable serviceIcon;
  public final Drawable tariffIcon;

  public ServicePetitionHolder(View view) {
    super(view);
    int id = ViewIds.document_type_label;
    final StyledAppCompatTextView documentTypeLabelView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
    if (documentTypeLabelView != null) {
      id = ViewIds.image;
      final StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, id);
      if (imageView != null) {
        id = ViewIds.service_info;
        final StyledAppCompatTextView serviceInfoView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (serviceInfoView != null) {
          id = ViewIds.status;
          final StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
          if (statusView != null) {
            id = ViewIds.status_indicator;
            final ImageView statusIndicatorView = (ImageView) ViewUtils.findChildViewById(view, id);
            if (statusIndicatorView != null) {
              id = ViewIds.title;
              final StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
              if (titleView != null) {
                // The root must be a ConstraintLayout, otherwise this cast throws before any icon
                // is loaded.
                binding = new ItemBinding((ConstraintLayout) view, documentTypeLabelView, imageView, serviceInfoView,
                    statusView, statusIndicatorView, titleView, 5);

                final Context context = view.getContext();
                // Each icon is resolved from a theme key together with a drawable resource ID,
                // using the row's context.
                tariffIcon = ThemeUtils.getDrawable(
                    context,
                    StringIds.key_tariffPetitionsItemIcon,
                    false,
                    DrawableIds.ic_item_tariffs
                );
                serviceIcon = ThemeUtils.getDrawable(
                    context,
                    StringIds.key_servicePetitionsItemIcon,
                    false,
                    DrawableIds.ic_item_requisites
                );
                return;
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; id holds the first missing view, in the order document
    // type label, image, service info, status, status indicator, title.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public final void bindPetition(EnableServicePetition petition, boolean hideStatusFields) {
    String tariffName;
    // Only the exact string "1" selects the tariff path; any other value of the meta field takes
    // the service path.
    if ("1".equals(petition.getMetaField("Tariff").asString(""))) {
      final String number = Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, petition.documentNumber);

      String contractDesc;
      String description = petition.getStringValue("ServiceDesc");
      final String serviceName = petition.getStringValue("ServiceTypeName");
      final String title = Localization.getLocalizedString(itemView.getContext(), StringIds.enableTariffPetitionFullTitle);
      final String tariff = Localization.getLocalizedString(itemView.getContext(), StringIds.tariff);
      // With status shown, the value line describes the linked contract; with it hidden, the value
      // line shows the document number instead.
      if (!hideStatusFields) {
        String contractID = petition.getStringValue("ContractID");
        final SQLiteDatabase db = MBSClient.instance.database;
        ContractBindingInfo contract = null;
        // ContractID is bound as a query parameter and only the first matching row is read;
        // try-with-resources closes the cursor even when reading fails.
        try (Cursor cursor = db.rawQuery("SELECT * FROM ContractBindingInfo WHERE BankRecordID = ? LIMIT 1",
            new String[]{contractID})) {
          if (cursor.moveToFirst()) {
            contract = (ContractBindingInfo) DictionaryDao.readRecord(cursor, "ContractBindingInfo");
          }
        } catch (Exception e) {
          // a contract that cannot be read leaves the description empty
        }
        // If no row matched or reading threw, contract stays null and the value text is empty;
        // otherwise it is the localized contract label and the contract's description, joined by a
        // space.
        contractDesc = contract != null
            ? AmountFormatter.join(" ", Localization.getLocalizedString(itemView.getContext(), StringIds.tariffsContract), contract.getDescription())
            : "";
      } else {
        contractDesc = number;
      }
      // For example, with status shown the title is the full tariff title plus the service type
      // name and the subtitle is ServiceDesc; with status hidden the title stands alone and the
      // subtitle becomes the tariff label plus the service type name.
      tariffName = !hideStatusFields ? AmountFormatter.join(" ", title, serviceName) : title;
      description = hideStatusFields ? AmountFormatter.join(" ", tariff, serviceName) : description;

      binding.value.setText(contractDesc);
      binding.title.setText(tariffName);
      // ServiceDesc is parsed as HTML only when status is shown and it has text; the joined tariff
      // label used when hidden is set as plain text.
      if (!hideStatusFields && AmountFormatter.hasText(description))
        binding.subtitle.setText(Html.fromHtml(description));
      else
        binding.subtitle.setText(description);
      binding.icon.setImageDrawable(tariffIcon);
    } else {
      // The service path always uses the document number, the service petition title and
      // ServiceName, whatever hideStatusFields is.
      final String number = Localization.getLocalizedFormat(itemView.getContext(), StringIds.numberTmpl, petition.documentNumber);
      final String title = Localization.getLocalizedString(itemView.getContext(), StringIds.enableServicePetitionFullTitle);
      final String description = petition.getStringValue("ServiceName");

      binding.value.setText(number);
      binding.title.setText(title);
      binding.subtitle.setText(description);
      binding.icon.setImageDrawable(serviceIcon);
    }
    // Status text is formatted with the fixed type "ServiceConnection" for both tariff and service
    // petitions, and the status color tints the badge drawable.
    if (!hideStatusFields) {
      final String statusText = ConversionStyles.formatStatusText("ServiceConnection", petition.status);
      final int statusColor = ConversionStyles.getStatusColor(itemView.getContext(), petition.status);

      binding.caption.setText(statusText);

      DrawableTint.applyTint(binding.badge.getDrawable(), statusColor);
    } else {
      // Hidden status removes both caption and badge from the layout with GONE, so they take no
      // space.
      binding.caption.setVisibility(View.GONE);
      binding.badge.setVisibility(View.GONE);
    }
  }
}
