/*
 * Factory that, given one screen instance, returns the injector for that screen. Each constructor
 * overload stores a numeric id chosen by the static type of its second argument, and create
 * switches on that id to check the instance's type and build an InjectorImpl or SecondaryInjector
 * bound to the same FormBinding. The id numbering is separate from InjectorImpl's own; create
 * translates between them by choosing which InjectorImpl constructor to call. For example, factory
 * id 10 (SettingsFragment) builds InjectorImpl id 9.
 */
package app.inject;

import app.binding.FormBinding;
import app.changepassword.ChangePasswordFragment;
import app.injection.Injector;
import app.injection.InjectorFactory;
import app.localization.ui.LanguagesFragment;
import app.mydevices.MyDevicesFragment;
import app.news.NewsListFragment;
import app.offices.OfficesFragment;
import app.pincode.PinCodeFragment;
import app.security.SecurityFragment;
import app.settings.SettingsFragment;
import app.signin.SignInFragment;
import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;
import com.valritix.mbcphone.screen.news.NewsDetailActivity;
import exchangerate.ExchangeRateFragment;
import sms.login.SmsLoginFragment;

public final class ActivityInjectorFactory implements InjectorFactory {
    public final FormBinding component;
    /**
     * Expected values are 0 to 13; create treats any value outside 0 to 12 like 13, the
     * SmsLoginFragment case.
     */
    public int id;

    /**
     * Default id 0, the LanguagesFragment case.
     */
    public ActivityInjectorFactory(FormBinding formBinding) {
        this(formBinding, 0);
    }

    public ActivityInjectorFactory(FormBinding formBinding, int id) {
        this.id = id;
        this.component = formBinding;
    }

    /**
     * In each key overload the second argument is not stored; only its declared type matters, so a
     * null cast to the right type selects the overload.
     */
    public ActivityInjectorFactory(FormBinding formBinding, android.support.v4.media.session.e_2 e2) {
        this(formBinding, 2);
    }

    public ActivityInjectorFactory(FormBinding formBinding, ExchangeRateKey key) {
        this(formBinding, 4);
    }

    public ActivityInjectorFactory(FormBinding formBinding, OfficesKey key) {
        this(formBinding, 8);
    }

    public ActivityInjectorFactory(FormBinding formBinding, SignInKey key) {
        this(formBinding, 12);
    }

    public ActivityInjectorFactory(FormBinding formBinding, MyDevicesKey key) {
        this(formBinding, 5);
    }

    public ActivityInjectorFactory(FormBinding formBinding, SmsLoginKey key) {
        this(formBinding, 13);
    }

    public ActivityInjectorFactory(FormBinding formBinding, NewsDetailKey key) {
        this(formBinding, 6);
    }

    public ActivityInjectorFactory(FormBinding formBinding, PinCodeKey key) {
        this(formBinding, 9);
    }

    public ActivityInjectorFactory(FormBinding formBinding, SecurityKey key) {
        this(formBinding, 11);
    }

    public ActivityInjectorFactory(FormBinding formBinding, SettingsKey key) {
        this(formBinding, 10);
    }

    public ActivityInjectorFactory(FormBinding formBinding, NewsListKey key) {
        this(formBinding, 7);
    }

    public ActivityInjectorFactory(FormBinding formBinding, ChangePasswordKey key) {
        this(formBinding, 3);
    }

    /**
     * Chosen only when the argument's static type matches no more specific overload; an untyped
     * null literal is ambiguous between the overloads and does not compile. Gives id 1, the
     * AuthActivity case.
     */
    public ActivityInjectorFactory(FormBinding formBinding, Object marker) {
        this(formBinding, 1);
    }

    /**
     * The cast in each branch throws ClassCastException when instance is not the screen type this id
     * stands for, and getClass() throws on a null instance. InjectorImpl catches the ClassCastException
     * and reports it as a factory mismatch.
     */
    public final Injector create(Object instance) {
        int i = this.id;
        FormBinding formBinding = this.component;
        switch (i) {
            case 0:
                ((LanguagesFragment) instance).getClass();
                // InjectorImpl(FormBinding) gives injector id 0.
                return new InjectorImpl(formBinding);
            case 1:
                ((AuthActivity) instance).getClass();
                // The int argument only selects the overload that yields injector id 1; its value
                // is not used.
                return new InjectorImpl(formBinding, 0);
            case 2:
                ((BottomMenuSettingsActivity) instance).getClass();
                // The Object overload, injector id 2.
                return new InjectorImpl(formBinding, (Object) null);
            case 3:
                ((ChangePasswordFragment) instance).getClass();
                return new InjectorImpl(formBinding, (android.support.v4.media.session.e_2) null);
            case 4:
                ((ExchangeRateFragment) instance).getClass();
                return new InjectorImpl(formBinding, (ExchangeRateMarker) null);
            case 5:
                ((MyDevicesFragment) instance).getClass();
                return new InjectorImpl(formBinding, (MyDevicesMarker) null);
            case 6:
                ((NewsDetailActivity) instance).getClass();
                return new InjectorImpl(formBinding, (NewsDetailMarker) null);
            case 7:
                ((NewsListFragment) instance).getClass();
                return new InjectorImpl(formBinding, (NewsListMarker) null);
            case 8:
                ((OfficesFragment) instance).getClass();
                return new InjectorImpl(formBinding, (OfficesMarker) null);
            case 9:
                ((PinCodeFragment) instance).getClass();
                // PinCodeFragment, SignInFragment and SmsLoginFragment get a SecondaryInjector,
                // each built through a different overload.
                return new SecondaryInjector(formBinding);
            case 10:
                ((SettingsFragment) instance).getClass();
                return new InjectorImpl(formBinding, (SettingsMarker) null);
            case 11:
                ((SecurityFragment) instance).getClass();
                return new InjectorImpl(formBinding, (SecurityMarker) null);
            case 12:
                ((SignInFragment) instance).getClass();
                return new SecondaryInjector(formBinding, 0);
            // Covers id 13 and any other value not listed.
            default:
                ((SmsLoginFragment) instance).getClass();
                return new SecondaryInjector(formBinding, (Object) null);
        }
    }
}
