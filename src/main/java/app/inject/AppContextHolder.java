package app.inject;

import android.content.Context;

import java.util.List;

/**
 * The app's context together with the state of the current bank session: the session id the
 * sign-in reply gave, the banks of the MyBank reply, and the device's touch capability.
 */
public final class AppContextHolder {

    public final Context context;

    public String sessionId;
    public Object sessionData;
    public List banks;
    /** The server settings of the MyBank reply (BankResponseHandler), kept with its banks. */
    public com.valritix.mbcphone.screen.model.docs.bank.MyBankResponse.ServerSettings serverSettings;

    public Object biometricManager;
    public boolean touchIdAvailable;
    public boolean touchEnabled;

    public List cachedList;
    public Object cachedValue;
    public List extraList;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
