package unnamed;

import com.google.gson.JsonElement;

/**
 * Base of the response entities: CustomConverterFactory creates the entity and hands it the parsed
 * answer.
 */
public abstract class ListItem {

    public abstract void loadJson(JsonElement json);
}
