package com.calnotec.basics.retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Lenient list reading: anything that is not a JSON array (the server sends "" or {} for an empty
 * list) becomes an empty list. Elements are read as the element type of the requested list.
 */
public class ListAdapter implements JsonDeserializer<List<?>> {

    @Override
    public List<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        List<Object> list = new ArrayList<>();
        if (!json.isJsonArray()) {
            return list;
        }
        // For List<CityEntity> the items are read as CityEntity. A raw List reads them as Object,
        // which gives Gson's own maps, lists, doubles and strings.
        Type itemType = typeOfT instanceof ParameterizedType
                ? ((ParameterizedType) typeOfT).getActualTypeArguments()[0] : Object.class;
        JsonArray array = json.getAsJsonArray();
        for (JsonElement item : array) {
            // A null element is added as null, not skipped.
            list.add(context.deserialize(item, itemType));
        }
        return list;
    }
}
