package unnamed;

/**
 * Lookups never throw on a null object, a missing key, a JSON null or a wrong type. They return
 * null or the given default.
 */
final public class JsonUtils {

    public static JsonElement parse(String source) {
        final JsonParser parser = new JsonParser();
        return parser.parse(source);
    }

    public static EventParams parseArray(String source) {
        return parse(source).getAsObject();
    }

    public static int getInt(EventParams params, String key) {
        // Returns 0 when the key is absent or does not hold a number.
        return getIntOrDefault(params, key, 0);
    }

    /**
     * Returns null unless the value is a JSON array.
     */
    public static JsonArray getObject(EventParams params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isArray() ? element.getAsArray() : null;
    }

    /**
     * An absent key and an explicit JSON null both give null, so callers treat them alike.
     */
    public static JsonElement getElement(EventParams object, String key) {
        if (object == null) return null;
        if (!object.has(key)) return null;
        JsonElement element = object.get(key);
        if (element.isNull()) {
            return null;
        } else {
            return element;
        }
    }

    /**
     * Returns null unless the value is a JSON object.
     */
    public static EventParams getArray(EventParams params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isObject() ? element.getAsObject() : null;
    }

    public static JsonPrimitive getPrimitive(EventParams params, String key) {
        JsonElement element = getElement(params, key);
        return element != null && element.isPrimitive() ? element.getAsPrimitive() : null;
    }

    public static long getLong(EventParams params, String key) {
        return getLongOrDefault(params, key, 0);
    }

    public static String getString(EventParams params, String key) {
        // Returns "" rather than null when the key is absent.
        return getStringOrDefault(params, key, "");
    }

    public static String getStringOrDefault(EventParams params, String key, String defValue) {
        JsonPrimitive primitive = getPrimitive(params, key);
        // Only string primitives count. A number or boolean under the key yields defValue, not its
        // text.
        return primitive != null && primitive.isString() ? StringUtils.orDefault(primitive.getAsString(), defValue) : defValue;
    }

    /**
     * The int default is widened to long.
     */
    public static long getLongOrDefault(EventParams params, String key, int defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        return primitive != null && primitive.isNumber() ? primitive.getAsLong() : defValue;
    }

    public static boolean getBoolean(EventParams params, String key) {
        return getBooleanOrDefault(params, key, false);
    }

    /**
     * A null params gets a new object, so callers must keep the returned instance.
     */
    public static EventParams putString(EventParams params, String key, String value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static boolean getBooleanOrDefault(EventParams params, String key, boolean defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        return primitive != null && primitive.isBoolean() ? primitive.getAsBoolean() : defValue;
    }

    public static EventParams putBoolean(EventParams params, String key, boolean value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static double getDouble(EventParams params, String key) {
        return getDoubleOrDefault(params, key, 0);
    }

    public static EventParams putInt(EventParams params, String key, int value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static EventParams putLong(EventParams params, String key, long value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static EventParams putFloat(EventParams params, String key, float value) {
        params = ensureObject(params);
        params.addProperty(key, value);
        return params;
    }

    public static double getDoubleOrDefault(EventParams params, String key, double defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        return primitive != null && primitive.isNumber() ? primitive.getAsDouble() : defValue;
    }

    public static int getIntOrDefault(EventParams params, String key, int defValue) {
        final JsonPrimitive primitive = getPrimitive(params, key);
        return primitive != null && primitive.isNumber() ? primitive.getAsInt() : defValue;
    }

    /**
     * A Java null and a JSON null are treated alike.
     */
    public static boolean isNull(JsonElement element) {
        return element == null || element.isNull();
    }

    public static EventParams ensureObject(EventParams params) {
        return params == null ? new EventParams() : params;
    }
}
