package app.inject;

import app.binding.FormBinding;
import app.injection.Injector;
import app.pincode.PinCodeFragment;
import app.pincode.PinEntryHandler;
import app.signin.PresenterProvider;
import app.signin.SignInFragment;
import app.signin.SignInPresenter;
import lazy.LazyProvider;
import sms.login.DependencyProvider;
import sms.login.SmsLoginFragment;
import sms.login.SmsLoginPresenter;

/**
 * The injectors of the three sign-in screens whose presenters are built by a provider: id 0 the
 * PIN screen, id 1 the sign-in form, id 2 the code entry screen.
 */
public final class SecondaryInjector implements Injector {
    public final int id;
    public final FormBinding component;

    public SecondaryInjector(FormBinding formBinding) {
        this(formBinding, 0, 0);
    }

    public SecondaryInjector(FormBinding formBinding, int unused) {
        this(formBinding, 1, 0);
    }

    public SecondaryInjector(FormBinding formBinding, Object unused) {
        this(formBinding, 2, 0);
    }

    private SecondaryInjector(FormBinding formBinding, int id, int unused) {
        this.id = id;
        this.component = formBinding;
    }

    @Override
    public final void inject(Object instance) {
        FormBinding graph = component;
        switch (id) {
            case 0:
                ((PinCodeFragment) instance).presenter = (PinEntryHandler) presenterProvider(graph, 1).get();
                return;
            case 1:
                ((SignInFragment) instance).presenter = (SignInPresenter) presenterProvider(graph, 0).get();
                return;
            default:
                ((SmsLoginFragment) instance).smsLoginPresenter = (SmsLoginPresenter) new DependencyProvider(0, graph.frameView).get();
        }
    }

    private static PresenterProvider presenterProvider(FormBinding graph, int mode) {
        return new PresenterProvider((LazyProvider) graph.frameView, (LazyProvider) graph.maskedFieldOne,
                (LazyProvider) graph.maskedFieldTwo, (LazyProvider) graph.maskedFieldFive, mode);
    }
}
