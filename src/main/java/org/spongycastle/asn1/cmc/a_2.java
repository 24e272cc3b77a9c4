package org.spongycastle.asn1.cmc;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

// The app's small shared helpers: number parsing with a fallback, one-entry bundles, request elements.
public final class a_2 {

    private a_2() {
    }

    // Linear interpolation between start and end by weight, added to base.
    public static float a(float end, float start, float weight, float base) {
        return (end - start) * weight + base;
    }

    // Parses an integer; a missing or non-numeric value gives the default.
    public static int b(int defaultValue, String value) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    // As b, with surrounding blanks ignored.
    public static int C(int defaultValue, String value) {
        return value == null ? defaultValue : b(defaultValue, value.trim());
    }

    // A bundle of the given capacity holding one string.
    public static Bundle c(int capacity, String key, String value) {
        Bundle bundle = new Bundle(capacity);
        bundle.putString(key, value);
        return bundle;
    }

    public static FragmentTransaction d(FragmentManager fragmentManager, FragmentManager owner) {
        return fragmentManager.beginTransaction();
    }

    public static String e(Exception ex, StringBuilder prefix) {
        prefix.append(ex.getMessage());
        return prefix.toString();
    }

    public static String h(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    // Sets the attribute on the element and adds the node to the request's root element.
    public static void y(Element element, String name, String value, Document document, Node node) {
        element.setAttribute(name, value);
        document.getDocumentElement().appendChild(node);
    }
}
