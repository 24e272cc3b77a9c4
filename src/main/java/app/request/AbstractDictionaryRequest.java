/*
 * Builds an XML request over an HttpRequest, posts it and parses the reply with a caller-supplied
 * SAX handler, collecting failures as Errors entries. A subclass calls buildDocument to add the
 * standard request parameters and get the DOM, appends its own elements, then passes the DOM to
 * processResponse. processResponse derives the body string from that DOM, sends it to the explicit
 * URL or the session card URL, and feeds the stored body to the handler. The errors list and
 * xmlRequest are per-instance state that processResponse reads and may replace, so one instance
 * carries one request.
 */
package app.request;

import android.os.Bundle;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.Errors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import androidx.appcompat.widget.y_2;

import org.spongycastle.asn1.cmc.a_2;

import app.action.DocumentUtils2;
import app.banking.AccountRegistry;
import app.banking.FormState;
import app.resources2.StringIds;
import app.xml.BaseXmlHandler;
import app.dalrelix.HttpMethod;
import app.dalrelix.HttpRequest;
import app.dalrelix.Localization;

// Base of XML requests: builds the request document, sends it and parses the response with a SAX handler.
public abstract class AbstractDictionaryRequest extends FutureTask {

    /**
     * FutureTask requires a callable, and this shared instance fills that constructor argument;
     * DictionaryRequest overrides run, so this callable does not carry out its request.
     */
    public static final NullCallable placeholderCallable = new NullCallable();
    public final MBSClient client;
    public final Bundle args;
    public final AccountRegistry session;
    public final String requestId;
    public HttpRequest xmlRequest;
    /**
     * Entries accumulate over the life of the instance, and processResponse may replace the whole
     * list with the handler's results.
     */
    public ArrayList errors;
    /**
     * While this stays false, addRequestHeaders sends RequestSID and processResponse copies the
     * same form-state label into sessionId.
     */
    public boolean sidAttached;


    public AbstractDictionaryRequest(MBSClient client, String requestId, AccountRegistry session, Bundle args)
    {
        super(placeholderCallable);
        this.client = client;
        this.session = session;
        // Every request is a POST bound to the session passed in, which also supplies the fallback
        // URL at send time.
        this.xmlRequest = new HttpRequest(this.client, HttpMethod.POST, this.session);
        this.args = args;
        this.errors = new ArrayList();
        this.requestId = requestId;
        this.sidAttached = false;
    }

    public final void addParameter(String paramName, String value)
    { this.xmlRequest.addParam(paramName, value); }

    public final void addConnectionError()
    {
        // Code "0" marks a connection-level failure; xmlRequest is left untouched.
        final String connError = Localization.getLocalizedString(this.client, StringIds.errorServerConnectionOrResponseNotRecognized);
        Errors ec = new Errors("0", connError);
        this.errors.add(ec);
    }

    public final void addRequestHeaders(String requestType, String requestName, String context, String requestVersion)
    {
        // The controller state is cast to FormState, so any other state type throws
        // ClassCastException here.
        String requestSid = ((FormState) this.client.notificationController.state).label;
        if (this.sidAttached == false)
        {
            // A null or empty label sends no RequestSID, but the four fixed parameters below are
            // still added.
            if (requestSid != null && requestSid.length() > 0)
            { this.xmlRequest.addParam("RequestSID", requestSid); }
        }

        this.xmlRequest.addParam("RequestType", requestType);
        this.xmlRequest.addParam("RequestName", requestName);
        this.xmlRequest.addParam("RequestContext", context);
        this.xmlRequest.addParam("RequestVersion", requestVersion);
    }

    public final Document buildDocument(String requestType, String requestName, String context)
            throws CloneNotSupportedException
    {
        // Element 1 of the lookup result holds the cached version; when it is null the request is
        // sent as version "1.0".
        String version = this.client.databaseManager.findVersion(requestType, requestName, context, null)[1];
        if (version == null)
        {
            version = "1.0";
        }

        this.addRequestHeaders(requestType, requestName, context, version);
        // Headers must be added before parsing so the returned DOM already carries them; callers
        // append their own elements to its root.
        return this.xmlRequest.parseXml();
    }

    public final HttpRequest getXmlRequest()
    { return this.xmlRequest; }

    /**
     * Runs the same version lookup and header steps as buildDocument but processes the DOM at
     * once, with no caller additions.
     */
    public final boolean sendRequest(String requestType, String requestName, String context, BaseXmlHandler aHandler)
            throws CloneNotSupportedException
    {
        final String versionFromCache = this.client.databaseManager.findVersion(requestType, requestName, context, null)[1];
        final String version = versionFromCache != null ? versionFromCache : "1.0";

        this.addRequestHeaders(requestType, requestName, context, version);
        final Document dom = this.xmlRequest.parseXml();
        return this.processResponse(dom, aHandler);
    }

    /**
     * Returns true only when the request was sent, the response parsed with no recorded error and
     * no handler result carries a code or a message. A parse or send failure always returns false,
     * with the reason left in errors.
     */
    public final boolean processResponse(Document requestDOM, BaseXmlHandler aHandler) throws CloneNotSupportedException
    {
        boolean result = false;
        String bodyString;

        // Cleared so a CertSN from an earlier send is not attached to this request's failure.
        this.xmlRequest.certSerial = "";
        y_2 resultBag = new y_2(requestDOM);

        if (resultBag.i())
        {
            bodyString = (String) resultBag.b;
        }
        else
        {
            // When the wrapper does not yield a body, a nonempty g string becomes the error
            // message and the body stays empty.
            final int errorLen = ((String) resultBag.g).length();
            if (errorLen > 0)
            {
                this.xmlRequest.errorMessage = "Parse XML Request Error: " + (String) resultBag.g;
            }
            bodyString = "";
        }

        // "sent" first means "no error so far" and is then overwritten with the real send result;
        // errorMessage must not be null here.
        boolean sent = !(this.xmlRequest.errorMessage.length() > 0);
        final MBSClient cClient = this.client;
        // Preference text, empty when unset, shown in place of the raw message for request-parse
        // failures.
        final String parsingError = cClient.preferences.getString("PARSING_ERROR", "");
        if (!sent)
        {
            final String errorMessage = this.xmlRequest.errorMessage;
            if (errorMessage.contains("Parse XML Request Error"))
            { this.errors.add(new Errors("L004", parsingError)); }
            else
            { this.errors.add(new Errors("L004", errorMessage)); }
        }
        else
        {
            this.xmlRequest.body = bodyString;
            this.xmlRequest.contentType = "text/xml; charset=utf-8";
            if (this.sidAttached == false)
            {
                this.xmlRequest.sessionId = ((FormState) cClient.notificationController.state).label;
            }

            final String requestedURL = this.xmlRequest.url;
            // An empty url falls back to the bank card URL of the session.
            final String requestedHost = requestedURL.length() == 0 ? this.session.bankCard.url : requestedURL;

            // The parser later reads xmlRequest.body, so whatever send leaves there is what gets
            // parsed.
            sent = this.xmlRequest.send(requestedHost);
        }

        if (sent)
        {
            aHandler.begin(this.xmlRequest.params);
            String responseBody = "";
            try {
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                // The handlers match elements by local name, which a parser fills only when it is namespace aware.
                parserFactory.setNamespaceAware(true);
                SAXParser saxParser = parserFactory.newSAXParser();
                XMLReader newReader = saxParser.getXMLReader();

                newReader.setContentHandler(aHandler);
                responseBody = this.xmlRequest.body;

                // getBytes uses the default charset, which on Android is UTF-8.
                final byte[] rawBody = responseBody.getBytes();
                ByteArrayInputStream newInputStream = new ByteArrayInputStream(rawBody);
                final InputSource inputSource = new InputSource(newInputStream);

                newReader.parse(inputSource);
            }

            catch (ParserConfigurationException ex) {
                final String errorContent = "ParserConfigurationException; " + ex.getMessage();
                // L001 marks a parser setup failure, L002 an unparseable response and L003 an I/O
                // failure.
                this.errors.add(new Errors("L001", errorContent));
            }

            catch (SAXException ex) {
                final Pattern pattern = DocumentUtils2.VO_CODE_PATTERN;
                final String ws = "";
                // CR-LF pairs are removed before the body is put into the localized message and
                // the "text" property.
                final String banner = responseBody != null ? responseBody.replace("\r\n", ws) : ws;
                final String errorContent = Localization.getLocalizedFormat(
                        MBSClient.instance, StringIds.errorNetworkUnknown, banner);
                final Errors e = new Errors("L002", errorContent);
                e.properties.setProperty("text", responseBody.replace("\r\n", ws));
                this.errors.add(e);
            }

            catch (IOException ex) {
                final String errorContent = a_2.e(ex, new StringBuilder("IOException; "));
                this.errors.add(new Errors("L003", errorContent));
            }

            // Any recorded error, including ones left from earlier calls on this instance, skips
            // the result check and leaves the method returning false.
            if (this.errors.size() == 0)
            {
                boolean hasErrors = false;
                final ArrayList links = aHandler.results;
                for (Object linkObject : links) {
                    Errors anchor = (Errors) linkObject;
                    // Example: an entry with number 0 and message "" is ignored, while number 0
                    // with message "x" marks the response as failed.
                    final boolean hasCode = (anchor.number != 0);
                    final boolean hasDesc = (anchor.message.length() > 0);
                    if (hasCode || hasDesc)
                    { hasErrors = true; break; }
                }

                final boolean isFine = !hasErrors;
                if (!isFine)
                {
                    // The handler's whole result list replaces errors, blank entries included.
                    this.errors = links;
                }
                return isFine;
            }
        }
        else
        {
            // A missing error code is reported as "0".
            final String errorCode = this.xmlRequest.errorCode != null ? this.xmlRequest.errorCode : "0";
            final Errors xmlRequestError = new Errors(errorCode, this.xmlRequest.errorMessage);
            final String certSerialNumber = this.xmlRequest.certSerial;
            if (certSerialNumber.length() > 0)
            { xmlRequestError.properties.setProperty("CertSN", certSerialNumber); }

            // request-parse failures were already reported as L004 above
            if (!this.xmlRequest.errorMessage.contains("Parse XML Request Error"))
            {
                this.errors.add(xmlRequestError);
            }
            // sent is false on this branch, so the method returns false.
            result = sent;
        }

        return result;
    }

}
