package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Writes a JSON object as XML elements, so the invoice can be shown through its XSL stylesheet.
 * Each key becomes an element holding its value; an array repeats the element once per item;
 * a null value gives an empty element. Text is escaped.
 */
public final class XmlEncoder {

    private XmlEncoder() {
    }

    public static String toXml(JSONObject object) {
        StringBuilder xml = new StringBuilder();
        appendObject(xml, object);
        return xml.toString();
    }

    private static void appendObject(StringBuilder xml, JSONObject object) {
        if (object == null) {
            return;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            appendValue(xml, key, object.opt(key));
        }
    }

    private static void appendValue(StringBuilder xml, String tag, Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                appendValue(xml, tag, array.opt(i));
            }
            return;
        }
        if (value == null || value == JSONObject.NULL) {
            xml.append('<').append(tag).append("/>");
            return;
        }
        xml.append('<').append(tag).append('>');
        if (value instanceof JSONObject) {
            appendObject(xml, (JSONObject) value);
        } else {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(tag).append('>');
    }

    private static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    escaped.append("&amp;");
                    break;
                case '<':
                    escaped.append("&lt;");
                    break;
                case '>':
                    escaped.append("&gt;");
                    break;
                case '"':
                    escaped.append("&quot;");
                    break;
                case '\'':
                    escaped.append("&apos;");
                    break;
                default:
                    escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
