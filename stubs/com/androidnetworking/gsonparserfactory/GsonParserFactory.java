// Replacement for Fast Android Networking (com.androidnetworking.gsonparserfactory.GsonParserFactory):
// response bodies are read as JSON with Gson.
package com.androidnetworking.gsonparserfactory;

import com.androidnetworking.interfaces.Parser;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Only response bodies are parsed, while the library's factory also turns objects into request
 * bodies, which this stub lacks.
 */
public final class GsonParserFactory extends Parser.Factory {
    private final Gson gson;

    public GsonParserFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Parser<ResponseBody, ?> responseBodyParser(Type type) {
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Parser<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    return adapter.fromJson(value.charStream());
                } finally {
                    value.close();
                }
            }
        };
    }
}
