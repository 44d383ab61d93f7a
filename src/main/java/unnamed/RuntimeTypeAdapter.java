package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public final class RuntimeTypeAdapter<T> extends ValueAdapter<T> {
    public final JsonContext gson;
    public final Type type;
    public final ValueAdapter<T> delegate;

    public RuntimeTypeAdapter(JsonContext gson, ValueAdapter<T> delegate, Type type) {
        this.gson = gson;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonInput in) throws IOException {
        return delegate.read(in);
    }

    @Override
    public void write(JsonOutput out, T value) throws IOException {
        // Order of preference for choosing type adapters
        // First preference: a type adapter registered for the runtime type
        // Second preference: a type adapter registered for the declared type
        // Third preference: reflective type adapter for the runtime type (if it is a sub class of the declared type)
        // Fourth preference: reflective type adapter for the declared type

        ValueAdapter<T> chosen = delegate;
        Type runtimeType = resolveType(type, value);
        if (runtimeType != type) {
            @SuppressWarnings({"unchecked", "rawtypes"}) // Runtime type is for the same type as the value
                    ValueAdapter<T> runtimeTypeAdapter = (ValueAdapter<T>) gson.getAdapter(TypeKey.get(runtimeType));
            if (! (runtimeTypeAdapter instanceof ReflectiveAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveAdapterFactory.Adapter) // The user registered type adapter takes precedence
            {
                chosen = runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }

    public final Type resolveType(Type type, Object value) {
        return value != null && (type == Object.class || (type instanceof TypeVariable<?>) || (type instanceof Class<?>)) ? value.getClass() : type;
    }
}
