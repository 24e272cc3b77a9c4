/*
 * Gives callers one object whose Object-typed fields hold either the child views of one of four
 * layouts or, in variant 4, providers built from a NetworkModule and a Context. Each view
 * constructor writes its variant number and then stores its arguments positionally, so the
 * concrete type in a field depends on which constructor ran. getRoot and getLinearLayout switch on
 * variant and cast a stored Object back to a layout type, and reading a field with another
 * variant's type in mind fails with ClassCastException at the cast.
 */
package app.binding;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatCheckBox;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;
import com.valritix.mbcphone.view.styled.StyledView;

import component.ActivityInjectorFactoryProvider;
import app.inject.NetworkModule;
import di.CachedProvider;
import app.providers.InstanceProvider;
import factory.DefaultFactory;
import lazy.LazyProvider;
import sms.login.DependencyProvider;
import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

// Holds the views of several layouts, or the providers of variant 4; variant tells which one was set up.
public final class FormBinding
    implements ViewBinding {
    /**
     * A LinearLayout in variants 0 to 3 and an ActivityInjectorFactoryProvider built with index 5
     * in variant 4; getLinearLayout and most getRoot branches cast this field.
     */
    public Object container;
    public Object actionText;
    public Object buttonText;
    public Object captionText;
    public Object footerText;
    /**
     * Object because each variant stores different view types here. Variant 4 stores
     * ActivityInjectorFactoryProvider objects and providers instead of views.
     */
    public Object hintText;
    public Object leftText;
    public Object rightText;
    public Object frameView;
    public Object labelLayout;
    public Object checkBox;
    /**
     * Variant 3 stores a LinearLayout here, variant 1 a ButtonHolder, variant 0 a StyledView,
     * variant 2 the CoordinatorLayout getRoot returns, and variant 4 the InstanceProvider wrapping
     * the Context that its later providers read back from this field.
     */
    public Object rootView;
    public Object secondaryLayout;
    public Object maskedFieldFive;
    public Object separator;
    public Object titleText;
    /**
     * The maskedField slots hold TextViewMasked only in variant 0; variant 1 puts text views here,
     * variant 2 a RelativeLayout, Guideline, ImageView and two text views, variant 3 a
     * LinearLayout, p_2, ButtonHolder, LinearLayout and p_2, and variant 4 providers.
     */
    public Object maskedFieldOne;
    public Object maskedFieldTwo;
    public Object maskedFieldThree;
    public Object maskedFieldFour;
    public Object valueText;
    /**
     * Fixed by the constructor used: 3, 1, 0 and 2 for the view constructors in declaration order
     * and 4 for the provider ones; it is not final, so a later write changes which cast getRoot
     * performs.
     */
    public int variant;

    /**
     * Variant 3, the only view constructor taking a StyledAppCompatCheckBox; rootView is a
     * LinearLayout here, while getRoot for this variant falls to its default branch and returns
     * container.
     */
    public FormBinding(final LinearLayout container, final LinearLayout secondaryLayout, final LinearLayout labelLayout, final StyledAppCompatCheckBox checkBox, final LinearLayout rootView, final StyledAppCompatTextView titleText, final LinearLayout frameView, final StyledView separator, final LinearLayout maskedFieldOne, final android.support.v4.media.session.p_2 maskedFieldTwo, final StyledAppCompatTextView valueText, final StyledAppCompatTextView captionText, final StyledAppCompatTextView leftText, final StyledAppCompatTextView rightText, final StyledAppCompatTextView hintText, final ButtonHolder maskedFieldThree, final LinearLayout maskedFieldFour, final android.support.v4.media.session.p_2 maskedFieldFive, final StyledAppCompatTextView buttonText, final StyledAppCompatTextView footerText, final StyledAppCompatTextView actionText) {
        this.variant = 3;
        this.container = container;
        this.secondaryLayout = secondaryLayout;
        this.labelLayout = labelLayout;
        this.checkBox = checkBox;
        this.rootView = rootView;
        this.titleText = titleText;
        this.frameView = frameView;
        this.separator = separator;
        this.maskedFieldOne = maskedFieldOne;
        this.maskedFieldTwo = maskedFieldTwo;
        this.valueText = valueText;
        this.captionText = captionText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.hintText = hintText;
        this.maskedFieldThree = maskedFieldThree;
        this.maskedFieldFour = maskedFieldFour;
        this.maskedFieldFive = maskedFieldFive;
        this.buttonText = buttonText;
        this.footerText = footerText;
        this.actionText = actionText;
    }

    /**
     * Variant 1: nearly every slot is a StyledAppCompatTextView, rootView holds a ButtonHolder,
     * secondaryLayout a second LinearLayout, and getRoot returns container.
     */
    public FormBinding(final LinearLayout container, final ButtonHolder rootView, final StyledView separator, final StyledAppCompatTextView titleText, final StyledAppCompatTextView valueText, final StyledAppCompatTextView captionText, final StyledAppCompatTextView leftText, final StyledAppCompatTextView rightText, final StyledAppCompatTextView hintText, final StyledAppCompatTextView buttonText, final StyledAppCompatTextView footerText, final StyledAppCompatTextView actionText, final StyledAppCompatTextView labelLayout, final StyledAppCompatTextView checkBox, final StyledAppCompatTextView frameView, final LinearLayout secondaryLayout, final StyledAppCompatTextView maskedFieldOne, final StyledAppCompatTextView maskedFieldTwo, final StyledAppCompatTextView maskedFieldThree, final StyledAppCompatTextView maskedFieldFour, final StyledAppCompatTextView maskedFieldFive) {
        this.variant = 1;
        this.container = container;
        this.rootView = rootView;
        this.separator = separator;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.hintText = hintText;
        this.buttonText = buttonText;
        this.footerText = footerText;
        this.actionText = actionText;
        this.labelLayout = labelLayout;
        this.checkBox = checkBox;
        this.frameView = frameView;
        this.secondaryLayout = secondaryLayout;
        this.maskedFieldOne = maskedFieldOne;
        this.maskedFieldTwo = maskedFieldTwo;
        this.maskedFieldThree = maskedFieldThree;
        this.maskedFieldFour = maskedFieldFour;
        this.maskedFieldFive = maskedFieldFive;
    }

    /**
     * Variant 0: separator and rootView are both StyledView, frameView is a FrameLayout and all
     * five maskedField slots are TextViewMasked.
     */
    public FormBinding(final LinearLayout container, final LinearLayout secondaryLayout, final StyledAppCompatTextView titleText, final StyledAppCompatTextView valueText, final StyledAppCompatTextView captionText, final StyledView separator, final StyledView rootView, final FrameLayout frameView, final StyledAppCompatTextView leftText, final StyledAppCompatTextView rightText, final StyledAppCompatTextView hintText, final StyledAppCompatTextView buttonText, final TextViewMasked maskedFieldOne, final TextViewMasked maskedFieldTwo, final TextViewMasked maskedFieldThree, final TextViewMasked maskedFieldFour, final StyledAppCompatTextView footerText, final StyledAppCompatTextView actionText, final StyledAppCompatTextView labelLayout, final StyledAppCompatTextView checkBox, final TextViewMasked maskedFieldFive) {
        this.variant = 0;
        this.container = container;
        this.secondaryLayout = secondaryLayout;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.separator = separator;
        this.rootView = rootView;
        this.frameView = frameView;
        this.leftText = leftText;
        this.rightText = rightText;
        this.hintText = hintText;
        this.buttonText = buttonText;
        this.maskedFieldOne = maskedFieldOne;
        this.maskedFieldTwo = maskedFieldTwo;
        this.maskedFieldThree = maskedFieldThree;
        this.maskedFieldFour = maskedFieldFour;
        this.footerText = footerText;
        this.actionText = actionText;
        this.labelLayout = labelLayout;
        this.checkBox = checkBox;
        this.maskedFieldFive = maskedFieldFive;
    }

    /**
     * Variant 2, the only view constructor whose root comes from rootView rather than container;
     * container still receives a LinearLayout.
     */
    public FormBinding(final CoordinatorLayout rootView, final StyledAppCompatTextView titleText, final StyledAppCompatTextView valueText, final StyledAppCompatTextView captionText, final StyledAppCompatTextView leftText, final StyledAppCompatTextView rightText, final StyledAppCompatTextView hintText, final StyledAppCompatTextView buttonText, final StyledAppCompatTextView footerText, final LinearLayout container, final StyledAppCompatTextView actionText, final StyledMaterialCardView frameView, final StyledAppCompatTextView labelLayout, final RelativeLayout maskedFieldOne, final StyledView separator, final StyledAppCompatTextView checkBox, final Guideline maskedFieldTwo, final ImageView maskedFieldThree, final StyledAppCompatTextView maskedFieldFour, final StyledAppCompatTextView maskedFieldFive, final LinearLayout secondaryLayout) {
        this.variant = 2;
        this.rootView = rootView;
        this.titleText = titleText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.leftText = leftText;
        this.rightText = rightText;
        this.hintText = hintText;
        this.buttonText = buttonText;
        this.footerText = footerText;
        this.container = container;
        this.actionText = actionText;
        this.frameView = frameView;
        this.labelLayout = labelLayout;
        this.maskedFieldOne = maskedFieldOne;
        this.separator = separator;
        this.checkBox = checkBox;
        this.maskedFieldTwo = maskedFieldTwo;
        this.maskedFieldThree = maskedFieldThree;
        this.maskedFieldFour = maskedFieldFour;
        this.maskedFieldFive = maskedFieldFive;
        this.secondaryLayout = secondaryLayout;
    }

    /**
     * Valid where container holds a LinearLayout, which is variants 0 to 3. Variant 4 stores a
     * ActivityInjectorFactoryProvider there, so the cast throws.
     */
    public LinearLayout getLinearLayout() {
        // All three labels perform the same cast, so the outcome depends on what container holds,
        // not on which variant number is set.
        switch (this.variant) {
            default:
                return (LinearLayout) this.container;

            case 0:
                return (LinearLayout) this.container;

            case 1:
                return (LinearLayout) this.container;
        }
    }

    @Override
    public View getRoot() {
        // Example: variant 2 returns the CoordinatorLayout in rootView; variants 0, 1 and 3 return
        // container through getLinearLayout, and variant 4 takes the default branch as well and
        // meets the cast that fails on its provider.
        switch (this.variant) {
            default:
                return this.getLinearLayout();

            case 0:
                return this.getLinearLayout();

            case 1:
                return this.getLinearLayout();

            case 2:
                return (CoordinatorLayout) this.rootView;
        }
    }

    /**
     * Delegates to the two-argument constructor, which builds every provider, then writes variant
     * 4 again.
     */
    public FormBinding(final NetworkModule networkModule, final Context context, final int n) {
        this(networkModule, context);
        this.variant = 4;
    }

    /**
     * Variant 4 holds no views. Fields 0 to 13 get ActivityInjectorFactoryProvider objects that receive this
     * binding and an index, and the remaining fields get providers.
     */
    public FormBinding(final NetworkModule networkModule, final Context context) {
        this.variant = 4;
        // Indices run 5 to 13 and then 0 to 4 in field order, e.g. buttonText gets 13 and
        // footerText 0; this binding is handed over while rootView and the frame and masked fields
        // are still null.
        this.container = new ActivityInjectorFactoryProvider(this, 5);
        this.secondaryLayout = new ActivityInjectorFactoryProvider(this, 6);
        this.titleText = new ActivityInjectorFactoryProvider(this, 7);
        this.valueText = new ActivityInjectorFactoryProvider(this, 8);
        this.captionText = new ActivityInjectorFactoryProvider(this, 9);
        this.leftText = new ActivityInjectorFactoryProvider(this, 10);
        this.rightText = new ActivityInjectorFactoryProvider(this, 11);
        this.hintText = new ActivityInjectorFactoryProvider(this, 12);
        this.buttonText = new ActivityInjectorFactoryProvider(this, 13);
        this.footerText = new ActivityInjectorFactoryProvider(this, 0);
        this.actionText = new ActivityInjectorFactoryProvider(this, 1);
        this.labelLayout = new ActivityInjectorFactoryProvider(this, 2);
        this.checkBox = new ActivityInjectorFactoryProvider(this, 3);
        this.separator = new ActivityInjectorFactoryProvider(this, 4);
        // The check runs after the fourteen ActivityInjectorFactoryProvider fields are assigned,
        // so a null Context throws NullPointerException from a partly built object that the caller
        // never receives.
        if (context == null) {
            throw new NullPointerException("instance cannot be null");
        }
        // rootView is assigned and read into instanceProvider in one expression; the LazyProvider
        // casts below read the same object back from rootView, so this line must run before them.
        InstanceProvider instanceProvider = (InstanceProvider) (this.rootView = new InstanceProvider(context));
        this.frameView = CachedProvider.of(new DependencyProvider(1, instanceProvider));
        // The one provider built from networkModule instead of the Context-backed rootView;
        // networkModule itself is not null-checked.
        this.maskedFieldOne = CachedProvider.of(new DependencyProvider(5, networkModule));
        LazyProvider lazyProvider = (LazyProvider) this.rootView;
        this.maskedFieldTwo = CachedProvider.of(new DependencyProvider(2, lazyProvider));
        // Wraps the shared DefaultFactory.INSTANCE rather than a new DependencyProvider.
        this.maskedFieldThree = CachedProvider.of(DefaultFactory.INSTANCE);
        LazyProvider lazyProvider1 = (LazyProvider) this.rootView;
        this.maskedFieldFour = CachedProvider.of(new DependencyProvider(3, lazyProvider1));
        LazyProvider lazyProvider2 = (LazyProvider) this.rootView;
        this.maskedFieldFive = CachedProvider.of(new DependencyProvider(4, lazyProvider2));
    }
}
