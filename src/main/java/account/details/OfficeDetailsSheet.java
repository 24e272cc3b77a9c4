/*
 * Shows the details of one bank point, an office or an ATM, in a bottom sheet and acts on taps in
 * it. The point arrives as the "Document" parcelable in the arguments or the saved state.
 * createContentView checks that every view of the details layout exists, builds the binding, fills
 * it from the point and hides rows with no data. onClick dials the phone, builds a route in an
 * external navigation app, or returns the chosen office to the calling activity and finishes it.
 * On dismiss, the hosting offices screen leaves search mode if it is in it.
 */
package account.details;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.dialogs.ViewUtils;
import app.offices.OfficesFragment;
import app.offices.SheetPage;
import app.binding.MultiLayoutBinding;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

import com.valritix.mbcphone.screen.model.docs.bank.Atm;
import com.valritix.mbcphone.screen.model.docs.bank.Office;
import com.valritix.mbcphone.screen.model.docs.bank.Point;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

import files.FileUtils;

public class OfficeDetailsSheet extends BaseBottomSheet implements View.OnClickListener {
    public static final String TAG = android.support.v4.media.session.e_2.e(OfficeDetailsSheet.class, new StringBuilder(), "_TAG");
    /**
     * Set once createContentView has found every view; onClick reads the phone text from it.
     */
    public MultiLayoutBinding binding;
    /**
     * onDismiss treats this as an OfficesFragment; while it is null, dismissing does nothing
     * extra.
     */
    public DialogHost host;
    public Point point;
    /**
     * When true, the route button is hidden and the binding's subtitleText is shown instead.
     */
    public boolean gpsDisabled = false;
    /**
     * Start point for routes; while it is null, the route tap shows a GPS-disabled message instead
     * of opening a navigator.
     */
    public Location location = null;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state wins over arguments: a fresh sheet has a null bundle and reads its
        // arguments, while a recreated one reads the "Document" written by onSaveInstanceState.
        // With neither, point stays null and createContentView builds no view.
        if (bundle != null || (bundle = this.getArguments()) != null) {
            this.point = (Point) bundle.getParcelable("Document");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key as the arguments, so onCreate reads both sources the same way.
        bundle.putParcelable("Document", this.point);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Phone tap: ACTION_DIAL only opens the dialer with the number that createContentView put
        // into footerText; it places no call.
        if (id == ViewIds.phone_container) {
            String charSequence = this.binding.footerText.getText().toString();
            // startActivity needs a context, so without one the tap does nothing.
            if (getContext() != null) {
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + charSequence));
                getContext().startActivity(intent);
                return;
            }
            return;
        }
        if (id == ViewIds.build_route_btn) {
            // Navigators are tried in order: the Yandex navigator with a build_route deep link,
            // then Google Maps with a web maps URL. Each link's four %f placeholders are filled
            // with the current location as the start and the point as the destination.
            if (this.location != null) {
                boolean opened = ViewUtils.openWithPackage(getActivity(), "ru.yandex.yandexnavi", ViewUtils.formatRouteUri("yandexnavi://build_route_on_map?lat_from=%f&lon_from=%f&lat_to=%f&lon_to=%f", this.location, this.point));
                if (!opened) {
                    opened = ViewUtils.openWithPackage(getActivity(), "com.google.android.apps.maps", ViewUtils.formatRouteUri("http://maps.google.com/maps?saddr=%f,%f&daddr=%f,%f", this.location, this.point));
                }
                // If neither app opens, the store page of the Yandex navigator is opened instead.
                if (!opened) {
                    FragmentActivity activity = getActivity();
                    FileUtils.openInMarket(activity, "ru.yandex.yandexnavi");
                    return;
                }
                return;
            }
            Toast.makeText(getContext(), Localization.getLocalizedString(getContext(), StringIds.messageGpsServiceDisabled), Toast.LENGTH_LONG).show();
            return;
        }
        // Choose-department tap: returns the office as RESULT_OK to the activity's caller, then
        // finishes the activity. The result intent carries the activity's own extras plus a
        // ContentValues under "DictionaryItemData" with the id, name, phone and address. The casts
        // require the point to be an Office.
        if (id == ViewIds.label_choose_department) {
            Intent intent2 = new Intent();
            intent2.putExtras(getActivity().getIntent().getExtras());
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("BankRecordID", this.point.id);
            contentValues2.put("Name", ((Office) this.point).name);
            contentValues2.put("TELEPHONE", ((Office) this.point).phone);
            contentValues2.put("ADDRESS", ((Office) this.point).address);
            intent2.putExtra("DictionaryItemData", contentValues2);
            getActivity().setResult(Activity.RESULT_OK, intent2);
            getActivity().finish();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Acts only when a point was shown and a host is set: if the host's search is active, its
        // main menu item is passed to its onOptionsItemSelected as if the user had chosen it.
        if (this.point != null) {
            DialogHost host = this.host;
            if (host != null) {
                SheetPage page = (SheetPage) ((OfficesFragment) host).pagerAdapter.getPage(0);
                if (((OfficesFragment) host).searchActive) {
                    ((OfficesFragment) host).onOptionsItemSelected(((OfficesFragment) host).mainMenuItem);
                }
            }
        }
    }

    @Override
    public final View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // With no point there is nothing to show, so no view is built.
        if (this.point == null) {
            return null;
        }
        View inflate = layoutInflater.inflate(LayoutIds.bottom_fragment_atms_offices_details, viewGroup, false);
        // Every view of the layout is required; the first one missing is reported by its resource name
        int missingId = ViewIds.address;
        // Each view is looked up in turn, and missingId is set before each lookup, so a break
        // leaves it naming the view that was not found. The success path returns from inside the
        // block, so the throw after it runs only after a break.
        lookup:
        {
            StyledAppCompatTextView addressView = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (addressView == null) {
                break lookup;
            }
            missingId = ViewIds.build_route_btn;
            StyledGradientButton routeButton = (StyledGradientButton) ViewUtils.findChildView(inflate, missingId);
            if (routeButton == null) {
                break lookup;
            }
            missingId = ViewIds.divider;
            // The divider is only checked for presence; it is not passed to the binding.
            if ((StyledView) ViewUtils.findChildView(inflate, missingId) == null) {
                break lookup;
            }
            missingId = ViewIds.divider_individual_entity;
            StyledView entityDivider = (StyledView) ViewUtils.findChildView(inflate, missingId);
            if (entityDivider == null) {
                break lookup;
            }
            missingId = ViewIds.divider_phone;
            StyledView phoneDivider = (StyledView) ViewUtils.findChildView(inflate, missingId);
            if (phoneDivider == null) {
                break lookup;
            }
            missingId = ViewIds.icon_phone;
            StyledImageView phoneIcon = (StyledImageView) ViewUtils.findChildView(inflate, missingId);
            if (phoneIcon == null) {
                break lookup;
            }
            missingId = ViewIds.individual_entity_container;
            LinearLayout entityContainer = (LinearLayout) ViewUtils.findChildView(inflate, missingId);
            if (entityContainer == null) {
                break lookup;
            }
            missingId = ViewIds.label_choose_department;
            StyledAppCompatTextView chooseLabel = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (chooseLabel == null) {
                break lookup;
            }
            missingId = ViewIds.label_working_time;
            StyledAppCompatTextView workingTimeLabel = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (workingTimeLabel == null) {
                break lookup;
            }
            missingId = ViewIds.name;
            StyledAppCompatTextView nameView = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (nameView == null) {
                break lookup;
            }
            missingId = ViewIds.phone_container;
            LinearLayout phoneContainer = (LinearLayout) ViewUtils.findChildView(inflate, missingId);
            if (phoneContainer == null) {
                break lookup;
            }
            missingId = ViewIds.phone_number;
            StyledAppCompatTextView phoneNumber = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (phoneNumber == null) {
                break lookup;
            }
            missingId = ViewIds.working_entity;
            StyledAppCompatTextView workingEntity = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (workingEntity == null) {
                break lookup;
            }
            missingId = ViewIds.working_individual;
            StyledAppCompatTextView workingIndividual = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (workingIndividual == null) {
                break lookup;
            }
            missingId = ViewIds.working_time;
            StyledAppCompatTextView workingTimeView = (StyledAppCompatTextView) ViewUtils.findChildView(inflate, missingId);
            if (workingTimeView == null) {
                break lookup;
            }
            missingId = ViewIds.working_time_container;
            LinearLayout workingTimeContainer = (LinearLayout) ViewUtils.findChildView(inflate, missingId);
            if (workingTimeContainer == null) {
                break lookup;
            }
            // The binding gets the root, which must be a LinearLayout, and fifteen of the sixteen
            // views found above, all but the divider.
            this.binding = new MultiLayoutBinding((LinearLayout) inflate, addressView, routeButton, entityDivider,
                    phoneDivider, phoneIcon, entityContainer, chooseLabel, workingTimeLabel, nameView, phoneContainer,
                    phoneNumber, workingEntity, workingIndividual, workingTimeView, workingTimeContainer);
            Point point = this.point;
            // Offices and ATMs take their name from different subclasses. An ATM has no phone, so
            // its phone is empty and the phone row is hidden below.
            String name = point instanceof Office ? ((Office) point).name : ((Atm) point).name;
            String address = point.address;
            String phone = point instanceof Office ? ((Office) point).phone : "";
            String workingTime = point.workingTime;
            // Each flag is true only for an Office whose fiz or legal field is exactly "1". For
            // example, fiz "1" with legal "0" shows detailsLayout and bottomBar but hides label,
            // and an ATM hides all three.
            boolean individual = (point instanceof Office) && TextUtils.equals(((Office) point).fiz, "1");
            Point point2 = this.point;
            boolean legal = (point2 instanceof Office) && TextUtils.equals(((Office) point2).legal, "1");
            // The binding fields get the name, address, working time and phone in that order. Each
            // is hidden below when its text is empty, and an empty working time also hides
            // divider.
            this.binding.hintText.setText(name);
            this.binding.titleText.setText(address);
            this.binding.captionText.setText(workingTime);
            this.binding.footerText.setText(phone);
            boolean isEmpty = TextUtils.isEmpty(name);
            boolean showChooser = true;
            this.binding.hintText.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            this.binding.titleText.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
            ((LinearLayout) this.binding.divider).setVisibility(TextUtils.isEmpty(workingTime) ? View.GONE : View.VISIBLE);
            this.binding.captionText.setVisibility(TextUtils.isEmpty(workingTime) ? View.GONE : View.VISIBLE);
            this.binding.detailsLayout.setVisibility(individual ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) this.binding.label).setVisibility((individual && legal) ? View.VISIBLE : View.GONE);
            ((StyledAppCompatTextView) this.binding.bottomBar).setVisibility(individual ? View.VISIBLE : View.GONE);
            ((LinearLayout) this.binding.extraIcon).setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            this.binding.footerText.setVisibility(TextUtils.isEmpty(phone) ? View.GONE : View.VISIBLE);
            ((StyledGradientButton) this.binding.valueB).setVisibility((TextUtils.isEmpty(String.valueOf(this.point.lat)) || TextUtils.isEmpty(String.valueOf(this.point.lon)) || this.gpsDisabled) ? View.GONE : View.VISIBLE);
            StyledAppCompatTextView styledAppCompatTextView = this.binding.subtitleText;
            // showChooser starts true and is cleared unless gpsDisabled is set, so subtitleText
            // shows only while gpsDisabled is true.
            if (!this.gpsDisabled) {
                showChooser = false;
            }
            styledAppCompatTextView.setVisibility(showChooser ? View.VISIBLE : View.GONE);
            ((LinearLayout) this.binding.extraIcon).setOnClickListener(this);
            ((StyledGradientButton) this.binding.valueB).setOnClickListener(this);
            // Like the two views before it, this one hands its taps to onClick, which picks the
            // action by the view's id.
            this.binding.subtitleText.setOnClickListener(this);
            return this.binding.container;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
