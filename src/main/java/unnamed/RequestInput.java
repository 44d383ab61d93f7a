package unnamed;

import java.util.HashMap;

/**
 * Base of request bodies: CustomConverterFactory writes getParams() as the JSON body.
 */
public abstract class RequestInput {

    public abstract HashMap<String, Object> getParams();
}
