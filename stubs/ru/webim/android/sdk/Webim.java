// Stand-in for the chat SDK's ru.webim.android.sdk.Webim (not served by any registry here): the session
// builder the app calls. The session is local: what the visitor sends is kept, nothing answers in place of an operator.
package ru.webim.android.sdk;

import android.content.Context;

import ru.webim.android.sdk.impl.WebimSessionImpl;

public final class Webim {

    public enum PushSystem { NONE, FCM }

    private Webim() {
    }

    public static SessionBuilder newSessionBuilder() {
        return new SessionBuilder();
    }

    public static final class SessionBuilder {
        private Context context;
        private FatalErrorHandler errorHandler;
        private String accountName;
        private String location;
        private PushSystem pushSystem = PushSystem.NONE;
        private String pushToken;
        private String visitorFieldsJson;

        public SessionBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SessionBuilder setErrorHandler(FatalErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public SessionBuilder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public SessionBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        public SessionBuilder setPushSystem(PushSystem pushSystem) {
            this.pushSystem = pushSystem;
            return this;
        }

        public SessionBuilder setPushToken(String pushToken) {
            this.pushToken = pushToken;
            return this;
        }

        public SessionBuilder setVisitorFieldsJson(String visitorFieldsJson) {
            this.visitorFieldsJson = visitorFieldsJson;
            return this;
        }

        public WebimSession build() {
            if (context == null) {
                throw new IllegalArgumentException("context must be set");
            }
            if (accountName == null || accountName.isEmpty()) {
                throw new IllegalArgumentException("account name must be set");
            }
            return new WebimSessionImpl(accountName, location, pushSystem, pushToken, visitorFieldsJson, errorHandler);
        }
    }
}
