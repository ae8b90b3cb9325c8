package com.calnotec.basics.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Lenient string reading: a number or boolean becomes its text, an object or array (such as the
 * empty [] sent for a missing value) becomes "".
 */
public class StringAdapter implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Only primitives have text: 12 reads as "12" and true as "true". Any object or array,
        // whatever it holds, reads as "".
        return json.isJsonPrimitive() ? json.getAsString() : "";
    }
}
