package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Request inputs go out as their getParams() in JSON; entity answers come back through the
 * entity's own loadJson. Plain strings pass through as they are. Other types are left to Gson.
 */
public class CustomConverterFactory extends Converter.Factory {

    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type == String.class) {
            return ResponseBody::string;
        }
        final Class<?> rawType = getRawType(type);
        if (!ListItem.class.isAssignableFrom(rawType) || Modifier.isAbstract(rawType.getModifiers())) {
            return null;
        }
        return (Converter<ResponseBody, Object>) body -> {
            try {
                ListItem item = (ListItem) rawType.getDeclaredConstructor().newInstance();
                item.loadJson(JsonParser.parseString(body.string()));
                return item;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + rawType.getName(), e);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return (Converter<String, RequestBody>) value -> RequestBody.create(JSON, value);
        }
        if (!RequestInput.class.isAssignableFrom(getRawType(type))) {
            return null;
        }
        return (Converter<RequestInput, RequestBody>) value -> RequestBody.create(JSON, new Gson().toJson(value.getParams()));
    }
}
