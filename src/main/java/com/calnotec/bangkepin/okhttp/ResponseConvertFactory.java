package com.calnotec.bangkepin.okhttp;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns a JSON answer {"code":1,"msg":"...","data":...} into the requested type with Gson. An
 * answer whose code is not 1 becomes an {@link ApiException} carrying the server's msg, so it
 * reaches the observer's onError instead of onNext.
 */
public class ResponseConvertFactory extends Converter.Factory {

    private final Gson gson;

    private ResponseConvertFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConvertFactory create(Gson gson) {
        return new ResponseConvertFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    JsonElement json = JsonParser.parseString(value.string());
                    if (json.isJsonObject()) {
                        JsonObject answer = json.getAsJsonObject();
                        JsonElement code = answer.get("code");
                        if (code != null && !code.isJsonNull() && !"1".equals(code.getAsString())) {
                            JsonElement msg = answer.get("msg");
                            throw new ApiException(msg == null || msg.isJsonNull() ? "" : msg.getAsString());
                        }
                    }
                    return gson.fromJson(json, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    /**
     * A failed answer from the shop server; the message is the server's msg.
     */
    public static class ApiException extends IOException {
        public ApiException(String msg) {
            super(msg);
        }
    }
}
