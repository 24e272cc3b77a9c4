package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;
import com.valritix.mbcphone.view.styled.StyledView;
import widget.ButtonHolder;

/**
 * The views of the screens and rows that bind to it, each under the name its screen uses for
 * the view at one constructor position. A name stays null when that position holds a view of
 * another type.
 */
public final class CreditContractBinding {
    public final View root;
    public final Object appbar;
    public final RelativeLayout appLanguageItem;
    public final StyledAppCompatTextView authSignItem;
    public final StyledAppCompatTextView bottomMenuItem;
    public final StyledAppCompatTextView currentAppLanguageItem;
    public final StyledAppCompatTextView logoutItem;
    public final RelativeLayout myDevicesItem;
    public final StyledAppCompatTextView pushItem;
    public final LinearLayout attributesContainer;
    public final LinearLayout commissionsContainer;
    public final StyledAppCompatTextView contractNumber;
    public final LinearLayout details;
    public final StyledAppCompatTextView attributesTitle;
    public final StyledAppCompatTextView commissionsTitle;
    public final StyledAppCompatTextView status;
    public final StyledAppCompatTextView productName;
    public final StyledAppCompatTextView account;
    public final TextViewMasked amount;
    public final StyledAppCompatTextView customer;
    public final StyledAppCompatTextView ground;
    public final ImageView image;
    public final ImageView statusIndicator;
    public final ImageView checkIcon;
    public final StyledAppCompatTextView contractor;
    public final StyledLinearLayout deleteTemplateButton;
    public final TextViewMasked templateAmount;
    public final LinearLayout templateLayout;
    public final StyledAppCompatTextView templateName;
    public final LinearLayout bankDetailsContainer;
    public final LinearLayout detailsContainer;
    public final StyledView divider;
    public final StyledAppCompatTextView itemActionOne;
    public final StyledAppCompatTextView itemActionTwo;
    public final StyledAppCompatTextView labelBank;
    public final StyledAppCompatTextView labelUsers;
    public final StyledAppCompatTextView tspName;
    public final LinearLayout usersContainer;
    public final RecyclerView cardsList;
    public final ButtonHolder exchangeButton;
    public final StyledSwipeRefreshLayout swipeContainer;
    public final Object appBar;
    public final LinearLayout attachmentsLayout;
    public final FrameLayout attachmentsList;
    public final StyledImageView mustReadIcon;
    public final StyledAppCompatTextView newsDate;
    public final StyledAppCompatTextView newsText;
    public final StyledAppCompatTextView newsTitle;
    public final StyledAppCompatTextView newsUrl;
    /** The exchange-rates screen's rates (v7), no-rates message (v8) and swipe layout (v9). */
    public final LinearLayout ratesLayout;
    public final StyledAppCompatTextView emptyText;
    public final StyledSwipeRefreshLayout swipeRefreshLayout;
    /** The settings screen's my-devices row (v7) and its device count (v8). */
    public final RelativeLayout containerLayout;
    public final StyledAppCompatTextView countText;
    /**
     * The investment calculator result's views (InvestmentCalculatorViews): expected income (v1)
     * and its label (v5), info icon (v2), description (v3), product name (v4), rate label (v6) and
     * value (v9), options container (v7) and payment periodicity (v8).
     */
    public final StyledAppCompatTextView amountView;
    public final StyledImageView imageButton;
    public final StyledAppCompatTextView descriptionView;
    public final StyledAppCompatTextView titleView;
    public final StyledAppCompatTextView expectedIncomeLabel;
    public final StyledAppCompatTextView rateLabel;
    public final LinearLayout optionsContainer;
    public final StyledAppCompatTextView paymentPeriodView;
    public final StyledAppCompatTextView rateValue;

    public CreditContractBinding(Object v0, Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, Object v7, Object v8, Object v9) {
        this.root = v0 instanceof View ? (View) v0 : null;
        this.appbar = v1;
        this.appLanguageItem = v2 instanceof RelativeLayout ? (RelativeLayout) v2 : null;
        this.authSignItem = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.bottomMenuItem = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.currentAppLanguageItem = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.logoutItem = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.myDevicesItem = v7 instanceof RelativeLayout ? (RelativeLayout) v7 : null;
        this.pushItem = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.attributesContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.commissionsContainer = v2 instanceof LinearLayout ? (LinearLayout) v2 : null;
        this.contractNumber = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.details = v4 instanceof LinearLayout ? (LinearLayout) v4 : null;
        this.attributesTitle = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.commissionsTitle = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.status = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.productName = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.account = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.amount = v2 instanceof TextViewMasked ? (TextViewMasked) v2 : null;
        this.customer = v3 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v3 : null;
        this.ground = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.image = v5 instanceof ImageView ? (ImageView) v5 : null;
        this.statusIndicator = v9 instanceof ImageView ? (ImageView) v9 : null;
        this.checkIcon = v7 instanceof ImageView ? (ImageView) v7 : null;
        this.contractor = v1 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v1 : null;
        this.deleteTemplateButton = v2 instanceof StyledLinearLayout ? (StyledLinearLayout) v2 : null;
        this.templateAmount = v7 instanceof TextViewMasked ? (TextViewMasked) v7 : null;
        this.templateLayout = v8 instanceof LinearLayout ? (LinearLayout) v8 : null;
        this.templateName = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.bankDetailsContainer = v1 instanceof LinearLayout ? (LinearLayout) v1 : null;
        this.detailsContainer = v2 instanceof LinearLayout ? (LinearLayout) v2 : null;
        this.divider = v3 instanceof StyledView ? (StyledView) v3 : null;
        this.itemActionOne = v4 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v4 : null;
        this.itemActionTwo = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.labelBank = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.labelUsers = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.tspName = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.usersContainer = v9 instanceof LinearLayout ? (LinearLayout) v9 : null;
        this.cardsList = v2 instanceof RecyclerView ? (RecyclerView) v2 : null;
        this.exchangeButton = v6 instanceof ButtonHolder ? (ButtonHolder) v6 : null;
        this.swipeContainer = v9 instanceof StyledSwipeRefreshLayout ? (StyledSwipeRefreshLayout) v9 : null;
        this.appBar = v1;
        this.attachmentsLayout = v2 instanceof LinearLayout ? (LinearLayout) v2 : null;
        this.attachmentsList = v3 instanceof FrameLayout ? (FrameLayout) v3 : null;
        this.mustReadIcon = v5 instanceof StyledImageView ? (StyledImageView) v5 : null;
        this.newsDate = v6 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v6 : null;
        this.newsText = v7 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v7 : null;
        this.newsTitle = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.newsUrl = v9 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v9 : null;
        this.ratesLayout = v7 instanceof LinearLayout ? (LinearLayout) v7 : null;
        this.emptyText = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.swipeRefreshLayout = this.swipeContainer;
        this.containerLayout = v7 instanceof RelativeLayout ? (RelativeLayout) v7 : null;
        this.countText = v8 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v8 : null;
        this.amountView = this.account;
        this.imageButton = v2 instanceof StyledImageView ? (StyledImageView) v2 : null;
        this.descriptionView = this.contractNumber;
        this.titleView = this.ground;
        this.expectedIncomeLabel = v5 instanceof StyledAppCompatTextView ? (StyledAppCompatTextView) v5 : null;
        this.rateLabel = this.attributesTitle;
        this.optionsContainer = v7 instanceof LinearLayout ? (LinearLayout) v7 : null;
        this.paymentPeriodView = this.status;
        this.rateValue = this.productName;
    }

    public View getRoot() {
        return root;
    }
}
