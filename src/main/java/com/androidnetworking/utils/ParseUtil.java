/*
 * Lazily builds a Gson-backed parser factory on the first request, then returns that same stored
 * instance on later calls.
 */
package com.androidnetworking.utils;

import com.androidnetworking.interfaces.Parser;
import com.google.gson.Gson;

public class ParseUtil {
    /**
     * Null until getParserFactory first runs.
     */
    private static Parser.Factory mParserFactory;

    public static Parser.Factory getParserFactory() {
        if (mParserFactory == null)
            mParserFactory = new com.androidnetworking.gsonparserfactory.GsonParserFactory(new Gson());
        return mParserFactory;
    }
}
