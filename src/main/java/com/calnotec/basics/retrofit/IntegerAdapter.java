package com.calnotec.basics.retrofit;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Lenient integer reading: a number or numeric text ("12.5") gives an integer; "", other text, an
 * object or an array gives 0. JSON null stays null.
 */
public class IntegerAdapter implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // intValue drops the fraction toward zero, so "12.9" gives 12 and "-1.5" gives -1.
            // Beyond int range only the low 32 bits are kept.
            return new BigDecimal(json.getAsString().trim()).intValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
