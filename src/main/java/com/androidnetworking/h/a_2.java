package com.androidnetworking.h;

import com.androidnetworking.e.o;
import com.google.gson.f;

public class a_2 {
    private static o.a_2 a;

    /**
     * Built on the first call and the same instance is returned on every later call.
     */
    public static o.a_2 a() {
        if (a == null)
            a = new com.androidnetworking.d.a_2(new f());
        return a;
    }
}
