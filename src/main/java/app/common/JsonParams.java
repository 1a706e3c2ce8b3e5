package app.common;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lenient reader of one JSON object. Values come back as text: a string or number as it is, an
 * object or array as its JSON text. Missing keys give null (getString), an empty map or an empty
 * list; text that is not a JSON object reads as an empty object.
 */
public class JsonParams {
    /**
     * Never null: every failed or non-object parse resets it to an empty object.
     */
    private JsonObject object = new JsonObject();

    public void parse(String json) {
        try {
            JsonElement root = JsonParser.parseString(json == null ? "" : json);
            object = root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            object = new JsonObject();
        }
    }

    public String getString(String key) {
        return text(object.get(key));
    }

    public Map<String, String> getMap(String key) {
        Map<String, String> map = new HashMap<>();
        JsonElement value = object.get(key);
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), text(entry.getValue()));
            }
        }
        return map;
    }

    public List<String> getList(String key) {
        List<String> list = new ArrayList<>();
        JsonElement value = object.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                list.add(text(item));
            }
        }
        return list;
    }

    private static String text(JsonElement value) {
        // A JSON null reads as null, also inside maps and lists.
        if (value == null || value.isJsonNull()) {
            return null;
        }
        // Primitives lose their quotes and numbers keep their text; objects and arrays come back
        // as JSON text.
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
