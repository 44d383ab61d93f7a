/*
 * Null-tolerant helpers over Gson's tree model. Getters return a typed value only when the object
 * exists, the key is present, the element is not JSON null and it has the expected kind; otherwise
 * they return a default. Putters add a property and create the object when null is passed. All
 * getters route through getElement, and the scalar ones through getPrimitive, so a null object, a
 * missing key and an explicit null all read the same.
 */
package unnamed;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

final public class JsonUtils {

    /**
     * Malformed text makes Gson throw rather than return null.
     */
    public static JsonElement parse(String source) {
        final JsonParser parser = new JsonParser();
        return parser.parse(source);
    }

    public static JsonObject parseObject(String source) {
        // getAsJsonObject throws IllegalStateException when the text parses to an array or a
        // primitive.
        return parse(source).getAsJsonObject();
    }

    public static int getInt(JsonObject params, String key) {
        // Missing, null or non-numeric values read as 0, the same as a stored 0.
        return getIntOrDefault(params, key, 0);
    }

    public static JsonArray getJsonArray(JsonObject params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static JsonElement getElement(JsonObject object, String key) {
        if (object == null) return null;
        if (!object.has(key)) return null;
        JsonElement element = object.get(key);
        // JSON null is mapped to Java null here, so callers need a single null check.
        if (element.isJsonNull()) {
            return null;
        } else {
            return element;
        }
    }

    public static JsonObject getJsonObject(JsonObject params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static JsonPrimitive getPrimitive(JsonObject params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }

    public static long getLong(JsonObject params, String key) {
        return getLongOrDefault(params, key, 0);
    }

    public static String getString(JsonObject params, String key) {
        return getStringOrDefault(params, key, "");
    }

    public static String getStringOrDefault(JsonObject params, String key, String defValue) {
        JsonPrimitive primitive = getPrimitive(params, key);
        // Only string primitives pass: a stored number 5 yields the default, not "5".
        return primitive != null && primitive.isString() ? StringUtils.valueOrDefault(primitive.getAsString(), defValue) : defValue;
    }

    public static long getLongOrDefault(JsonObject params, String key, int defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        // A fractional number is truncated: 2.7 reads as 2.
        return primitive != null && primitive.isNumber() ? primitive.getAsLong() : defValue;
    }

    public static boolean getBoolean(JsonObject params, String key) {
        return getBooleanOrDefault(params, key, false);
    }

    public static JsonObject putString(JsonObject params, String key, String value) {
        // Callers must keep the return value, since a null argument is replaced by a new object; a
        // repeated key overwrites the earlier value.
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static boolean getBooleanOrDefault(JsonObject params, String key, boolean defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        // Only JSON true or false counts; the string "true" yields the default.
        return primitive != null && primitive.isBoolean() ? primitive.getAsBoolean() : defValue;
    }

    public static JsonObject putBoolean(JsonObject params, String key, boolean value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static double getDouble(JsonObject params, String key) {
        return getDoubleOrDefault(params, key, 0);
    }

    public static JsonObject putInt(JsonObject params, String key, int value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static JsonObject putLong(JsonObject params, String key, long value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static JsonObject putFloat(JsonObject params, String key, float value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static double getDoubleOrDefault(JsonObject params, String key, double defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        return primitive != null && primitive.isNumber() ? primitive.getAsDouble() : defValue;
    }

    public static int getIntOrDefault(JsonObject params, String key, int defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        // Uses the same number check as the long and double getters, so 3.9 reads as 3.
        return primitive != null && primitive.isNumber() ? primitive.getAsInt() : defValue;
    }

    public static boolean isNull(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    public static JsonObject ensureObject(JsonObject params) {
        // Hands back the given object itself, so the put methods modify the caller's object in
        // place.
        return params == null ? new JsonObject() : params;
    }
}
