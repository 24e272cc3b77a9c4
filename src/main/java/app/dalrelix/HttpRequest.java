/*
 * Performs one HTTP exchange through the Apache DefaultHttpClient from NetworkClient and keeps the
 * outcome in public fields. For a POST a caller fills body and contentType; for a GET it fills
 * params through addParam; it then calls send. send builds the request via setUrl, adds headers
 * and a Cookie header taken from the injected OkHttpClient's cookie jar, executes the request and
 * lets parseResponse store the reply's body and headers. Failures are turned into a reason code
 * and a localized message by reportError. The body field first carries the outgoing POST body and
 * then the response text, and responseHeaders likewise holds headers to send until a response
 * arrives.
 */
package app.dalrelix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;

import java.net.ConnectException;
import java.net.PortUnreachableException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertPathValidatorException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.OkHttpClient;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;

import app.dialogs.NetworkClient;
import app.dialogs.UrlUtils;
import app.inject.ServiceLocator;
import app.resources2.StringIds;
import app.session.InMemoryCookieJar;
import app.session.SessionUtils;
import app.di.AppComponent;
import app.banking.AccountRegistry;
import app.banking.CertificateError;
import app.banking.CertificateFailure;
import app.banking.SchemaException;
import lazy.LazyProvider;

public final class HttpRequest {
    /**
     * In this class only its cookie jar is read, to build the Cookie header for POST requests.
     */
    public OkHttpClient httpClient;
    /**
     * Passed to SessionUtils.buildServiceUrl to choose the URL whose cookies are sent.
     */
    public ServiceLocator sessionSource;
    /**
     * Serial number of the certificate behind a CertificateError; it is set only on that failure
     * path and never cleared.
     */
    public String certSerial;
    /**
     * Query parameters appended to GET URLs; POST does not send them, though parseXml reads them.
     */
    public final Properties params;
    /**
     * Maps header name to value. Before any response these are copied onto the outgoing request;
     * after parseResponse the map holds the last response's headers.
     */
    public final HashMap responseHeaders;
    /**
     * Set by send; once it is non-null, send no longer copies responseHeaders onto new requests.
     */
    public HttpResponse response;
    /**
     * Rebuilt by each setUrl call, and null when the URL could not be turned into a request.
     */
    public HttpUriRequest request;
    public String url;
    /**
     * When non-empty, it makes a POST add the bank card headers and fills their [SID] placeholder.
     */
    public String sessionId;
    public String errorMessage;
    /**
     * Reason code such as L512 from the last failed send; a later success does not reset it.
     */
    public String errorCode;
    public String body;
    public String contentType;
    public final DefaultHttpClient client;
    public final Context context;
    public final AccountRegistry settings;
    public final HttpMethod method;

    public HttpRequest(Context context, HttpMethod method, AccountRegistry settings) {
        // Both dependencies are taken once from the application-wide DI component when the object
        // is created.
        AppComponent component = MBSClient.diComponent;
        this.httpClient = (OkHttpClient) ((LazyProvider) component.okHttpClientProvider).get();
        this.sessionSource = (ServiceLocator) ((LazyProvider) component.serviceLocatorProvider).get();
        this.context = context;
        this.settings = settings;
        this.sessionId = "";
        this.client = NetworkClient.getClient();
        this.params = new Properties();
        this.method = method;
        this.responseHeaders = new HashMap();
        this.url = "";
        this.errorMessage = "";
        this.body = "";
        this.contentType = "";
        this.request = null;
    }

    /**
     * Properties is a Hashtable, so a null name or value throws NullPointerException; a repeated
     * name replaces the earlier value.
     */
    public final void addParam(String name, String value) {
        this.params.put(name, value);
    }

    /**
     * Returns true only after the request executed. On false, reportError has already set
     * errorCode. If the URL cannot be parsed, request is cleared to null and the call then ends
     * as L512.
     */
    public final boolean send(String url) {
        DefaultHttpClient client = this.client;
        Context context = this.context;
        // Rebuilds request from url and method. A bad URL leaves request null, which the check
        // below turns into code L512.
        this.setUrl(url);


        try {
            // The network check runs first, so with no connection the code is L513 even if the URL
            // was bad.
            if (!NetworkClient.isNetworkAvailable(context)) throw new SchemaException();

            if (request == null)
                throw new Exception("URL is not defined");

            if (method == HttpMethod.POST) {

                // An empty body skips this whole block, so such a POST is sent without these
                // headers, without a Cookie header and without an entity.
                if (body.length() > 0) {
                    StringEntity se = new StringEntity(body, StandardCharsets.UTF_8.name());
                    Header type = new BasicHeader("Content-Type", contentType);
                    se.setContentType(type);

                    // Bank card headers are copied only when there is a session or an XML body. A
                    // value equal to [SID], in any letter case, becomes SID= plus the session id,
                    // so sessionId abc gives SID=abc; non-String keys or values are skipped.
                    if (sessionId.length() > 0 || contentType.contains("text/xml")) {

                        Properties props = this.settings.getBankCard().httpHeaders;


                        for (Object key1 : props.keySet()) {
                            Object val = props.get(key1);

                            if (val instanceof String && key1 instanceof String) {
                                String value = (String) val;

                                if (value.equalsIgnoreCase("[SID]")) {
                                    value = "SID=" + sessionId;
                                }

                                Header header = new BasicHeader((String) key1, value);
                                this.request.setHeader(header);
                            }
                        }
                    }

                    Header lang = new BasicHeader("Accept-Language", "ru");
                    this.request.setHeader(lang);
                    Header accept = new BasicHeader("Accept", "*/*");
                    request.setHeader(accept);
                    Header appLang = new BasicHeader("AppLanguage", Localization.getSystemName(MBSClient.instance));
                    request.setHeader(appLang);
                    Header appVer = new BasicHeader("AppVersionName", "4.7.2.049");
                    request.setHeader(appVer);
                    Header deviceType = new BasicHeader("DeviceOSType", "Android");
                    request.setHeader(deviceType);
                    Header appType = new BasicHeader("AppMSType", Integer.toString(0));
                    request.setHeader(appType);

                    final String sessionUrl = SessionUtils.buildServiceUrl(sessionSource);

                    // The cast throws ClassCastException if the OkHttp client uses another jar
                    // type, and the call ends with code L512.
                    final String cookieHeader = ((InMemoryCookieJar) httpClient.cookieJar()).buildCookieHeader(sessionUrl);

                    // When there are no cookies for that URL, any existing Cookie header is
                    // removed rather than sent empty.
                    if (!TextUtils.isEmpty(cookieHeader)) {
                        this.request.setHeader(new BasicHeader("Cookie", cookieHeader));
                    } else {
                        Header header = this.request.getFirstHeader("Cookie");
                        if (header != null) {
                            this.request.removeHeader(header);
                        }
                    }

                    ((HttpPost) request).setEntity(se);
                }

            } else if (method == HttpMethod.GET) {
                // Builds, for example, "?a=1&b=2" from params, starting with '&' instead when the
                // URL already has a query. The trailing '&' is cut, and with no params the lone
                // first character is cut to nothing.
                String postParams = request.getURI().getRawQuery() == null ? "?" : "&";
                Properties props = this.params;

                for (Object value1 : props.keySet()) {
                    Object o = value1; // key name

                    if (o instanceof String) {
                        String key1 = (String) o;
                        String value = props.getProperty(key1);
                        postParams = postParams.concat(URLEncoder.encode(key1, "UTF-8")).concat("=").concat(URLEncoder.encode(value, "UTF-8")).concat("&");
                    }
                }

                postParams = postParams.substring(0, postParams.length() - 1);
                ((HttpGet) request).setURI(new URI(request.getURI().toString().concat(postParams)));
            }

            // Copy the stored headers onto the request
            Iterator iterator = this.responseHeaders.keySet().iterator();

            // Once a response was parsed, responseHeaders holds its headers (see parseResponse) and
            // they are not sent back. Header names set earlier are overwritten, but User-agent
            // below wins.
            while (this.response == null && iterator.hasNext()) {
                String item = (String) iterator.next();
                String value = (String) this.responseHeaders.get(item);
                Header header = new BasicHeader(item, value);
                this.request.setHeader(header);
            }

            // Set user agent

            String appName = "Latest";
            String pkgName = "MBSClient";

            // Missing package info keeps the fallback User-agent "MBSClient; Latest". If
            // getPackageInfo throws NameNotFoundException, the call ends as L512.
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo pInfo = pm.getPackageInfo(context.getPackageName(), 0);
                if (pInfo != null) {
                    appName = pInfo.versionName;
                    pkgName = pInfo.packageName;
                }
            }

            String userAgent = pkgName.concat("; ").concat(appName);
            Header agent = new BasicHeader("User-agent", userAgent);
            this.request.setHeader(agent);

            // Clearing the shared client's cookie store keeps cookies from earlier responses from
            // being added, so cookies go out only as a header set on the request itself.
            client.getCookieStore().clear();
            response = client.execute(this.request);
            // Success only means a reply arrived: the status code is not checked, and failures
            // inside parseResponse are swallowed.
            parseResponse();
            return true;
        } catch (UnknownHostException | SocketTimeoutException | PortUnreachableException |
                ConnectException e) {
            // Connection-level failures: the host could not be resolved, the connection timed out,
            // or the port or connection was refused.
            reportError(StringIds.errorServerUnavailable, "L520");
        } catch (SchemaException e) {
            reportError(StringIds.errorNetworkUnavailable, "L513");
        } catch (ClientProtocolException e) {
            reportError(StringIds.errorNetworkHTTP, "L510");
        } catch (SSLPeerUnverifiedException e) {
            // This catch must stay before its superclass SSLException, or it would be unreachable
            // and the code would not compile.
            reportError(StringIds.errorNetworkSSL, "L543");
            NetworkClient.shutdownClient();
        } catch (SSLException e) {
            // The cause decides the code. A CertificateError saves its certificate's serial and
            // gives L541 when its own cause is a CertPathValidatorException, or L540 otherwise. A
            // CertificateFailure gives L545, and any other SSL error gives L511.
            Throwable t = e.getCause();
            if (t instanceof CertificateError) {
                CertificateError certEx = (CertificateError) t;
                Throwable cause = certEx.getCause();
                String localizedString = "L540";
                this.certSerial = certEx.getCertificate().getSerialNumber().toString();
                if (cause instanceof CertPathValidatorException) {
                    localizedString = "L541";
                }
                reportError(StringIds.errorNetworkSSL, localizedString);
                NetworkClient.shutdownClient();
            } else if (t instanceof CertificateFailure) {
                reportError(StringIds.errorNetworkSSL, "L545");
                NetworkClient.shutdownClient();
            } else {
                reportError(StringIds.errorNetworkSSL, "L511");
                NetworkClient.shutdownClient();
            }
        } catch (Exception e) {
            // Everything else lands here, including a null request, a URI syntax error from the
            // GET query and a failed cast.
            reportError(StringIds.errorNetworkUnknown, "L512");
        }
        return false;
    }

    /**
     * Reads the entity into body, using the charset from its Content-Type and UTF-8 when none is
     * given. It then replaces responseHeaders with the response headers; for a repeated header
     * name the last value wins. A response with no headers leaves the old map in place.
     */
    public final void parseResponse() {
        String encoding;
        try {
            // With a null response this throws at once and the exception is swallowed, so nothing
            // changes; a later failure can leave body updated but the headers old.
            HttpEntity res = response.getEntity();
            encoding = EntityUtils.getContentCharSet(res);
            if (encoding == null || encoding.length() == 0) {
                encoding = "UTF-8";
            }
            body = EntityUtils.toString(res, encoding);
            Header[] headers = response.getAllHeaders();
            if (headers.length > 0) {
                responseHeaders.clear();
            }

            for (Header h : headers) {
                responseHeaders.put(h.getName(), h.getValue());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores url even when it cannot be parsed. UrlUtils.toNormalizedUri builds the URI, and the
     * switch map value 1 picks HttpGet and 2 picks HttpPost.
     */
    public final void setUrl(String input) {
        this.url = input;

        try {
            URI uri = UrlUtils.toNormalizedUri(input);

            switch (HttpMethodSwitchMap.ordinalMap[this.method.ordinal()]) {
                case 1:
                    request = new HttpGet(uri);
                    break;
                case 2:
                    request = new HttpPost(uri);
            }
        } catch (Exception e) {
            // Any failure clears request, so a failed setUrl never leaves the previous request in
            // place.
            request = null;
            return;
        }
    }

    public final HttpUriRequest getRequest() {
        return this.request;
    }

    /**
     * Built from params. Returns the Document held in c when i() is true. Otherwise it returns
     * null and sets errorMessage only when the text in g is non-empty, keeping any earlier message
     * in other cases.
     */
    public final Document parseXml() throws CloneNotSupportedException {
        androidx.appcompat.widget.y_2 props = new androidx.appcompat.widget.y_2(this.params);
        if (props.i()) {
            return (Document) props.c;
        } else {
            if ((((String) props.g).length() > 0)) {
                errorMessage = String.format("Parse Document Request Error: %s", ((String) props.g));
            }
        }
        return null;
    }


    /**
     * code selects the localized text and reasonCode is stored as given; both overwrite the values
     * from any earlier error.
     */
    public final void reportError(int code, String reasonCode) {
        String error = Localization.getLocalizedString(MBSClient.instance, code);
        StringBuilder message = new StringBuilder(error);
        this.errorCode = reasonCode;
        this.errorMessage = message.toString();
    }

}
