/*
 * Converts documents to and from XML with the Simple framework. Each call builds a new Persister
 * with an AnnotationStrategy, so converter annotations on model classes take effect, and a matcher
 * that supplies EnumTransform for enum types. handleError parses a server error reply into a
 * DocumentError. If that fails, it wraps the raw text in a localized unknown-network-error message
 * instead.
 */
package com.valritix.mbcphone.screen.model.docs;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.common.converters.EnumTransform;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import lombok.SneakyThrows;

import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.NodeException;
import org.simpleframework.xml.transform.Transform;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import app.resources2.StringIds;

import app.dalrelix.Localization;

public final class DocumentUtils {

    private DocumentUtils() {
    }

    @SneakyThrows
    public static String documentToString(final BaseDocument document) {
        final Writer writer = new StringWriter();
        final Strategy strategy = new AnnotationStrategy();
        // The method reference acts as the Matcher. It gives enums an EnumTransform and returns
        // null for other classes, which then keep the Persister's default transforms.
        final Persister persister = new Persister(strategy, DocumentUtils::documentEnumTransform);
        try {
            persister.write(document, writer);
            writer.flush();
            return writer.toString();
        } finally {
            writer.close();
        }
    }

    /**
     * Builds an instance of doctype from the XML text. Every parse or mapping failure propagates
     * to the caller.
     */
    public static <T> T stringToXml(final String data, final Class<T> doctype)
            throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException,
            ParserConfigurationException, XMLStreamException, ConvertException, PersistenceException, NodeException,
            SAXException, XmlPullParserException, Exception {
        final Strategy strategy = new AnnotationStrategy();
        final Persister persister = new Persister(strategy, DocumentUtils::readEnumTransform);
        return persister.read(doctype, data);
    }

    /**
     * Returning null means the matcher supplies no transform, so the Persister falls back to its
     * own handling for that class.
     */
    public static Transform readEnumTransform(final Class aClass) {
        if (aClass.isEnum()) {
            return new EnumTransform(aClass);
        }
        return null;
    }

    /**
     * Applies the same enum rule as readEnumTransform and is used when writing.
     */
    public static Transform documentEnumTransform(final Class aClass) {
        if (aClass.isEnum()) {
            return new EnumTransform(aClass);
        }
        return null;
    }

    public static DocumentError handleError(final String errorString) {
        DocumentError error;
        try {
            error = DocumentUtils.stringToXml(errorString, DocumentError.class);
        } catch (final Exception e) {
            // Any exception, including text that does not map to DocumentError, ends here. The raw
            // text is embedded with CRLF pairs removed, and a null input shows as an empty string.
            error = new DocumentError(Localization.getLocalizedFormat(MBSClient.instance, StringIds.errorNetworkUnknown,
                    errorString != null ? errorString.replace("\r\n", "") : ""));
        }
        return error;
    }
}
