package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Lets service methods return ErrorInfo&lt;T&gt;: the Retrofit call is wrapped, nothing is sent yet.
 */
public class ResponseCallAdapterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != ErrorInfo.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("ErrorInfo must name its response type, as ErrorInfo<T>");
        }
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ErrorInfo<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public ErrorInfo<Object> adapt(Call<Object> call) {
                return new ErrorInfo<>(call);
            }
        };
    }
}
