package com.androidnetworking.h;

import com.androidnetworking.interfaces.Parser;
import com.google.gson.Gson;

public class a_2 {
    private static Parser.Factory a;

    /**
     * Built on the first call and the same instance is returned on every later call.
     */
    public static Parser.Factory a() {
        if (a == null)
            a = new com.androidnetworking.gsonparserfactory.GsonParserFactory(new Gson());
        return a;
    }
}
