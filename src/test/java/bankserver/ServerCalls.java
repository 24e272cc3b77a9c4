package bankserver;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Properties;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import app.xml.BaseXmlHandler;

/**
 * Calls to the bank server stand-in the way the app makes them: document-stack requests written and
 * replies read with the app's DocumentUtils (Simple XML), legacy replies read with the app's SAX
 * handlers (namespace aware, as AbstractDictionaryRequest parses them). The session goes back as the
 * SID cookie and the config's SID header, as the app sends it.
 */
final class ServerCalls {

    final BankServer server;
    String sid;

    ServerCalls(BankServer server) {
        this.server = server;
    }

    static BankServer start() throws Exception {
        return BankServer.start(0, Paths.get("stubs/bankserver/bank.xml"));
    }

    String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        return read(c);
    }

    String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/service/?").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        if (sid != null) {
            c.setRequestProperty("Cookie", "SID=" + sid);
            c.setRequestProperty("X-SID", "SID=" + sid);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** A document-stack call: the request written by DocumentUtils, the reply read as the given class (null if it does not parse). */
    <T> T doc(BaseDocument request, Class<T> type) throws Exception {
        String reply = post(DocumentUtils.documentToString(request));
        try {
            return DocumentUtils.stringToXml(reply, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** A document-stack call the server refuses: its reply read as the app reads errors (DocumentError). */
    DocumentError error(BaseDocument request) throws Exception {
        return DocumentUtils.stringToXml(post(DocumentUtils.documentToString(request)), DocumentError.class);
    }

    /** A legacy call {@code <R v t n c>children</R>}, its reply read by the given SAX handler. */
    <H extends BaseXmlHandler> H legacy(String t, String n, String c, String children, H handler) throws Exception {
        String body = "<R v=\"1.0\" t=\"" + t + "\" n=\"" + n + "\" c=\"" + c + "\">" + children + "</R>";
        String reply = post(body);
        Properties params = new Properties();
        params.setProperty("RequestType", t);
        params.setProperty("RequestName", n);
        params.setProperty("RequestContext", c);
        handler.begin(params);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(handler);
        reader.parse(new InputSource(new ByteArrayInputStream(reply.getBytes(StandardCharsets.UTF_8))));
        return handler;
    }
}
