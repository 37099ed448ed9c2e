/*
 * Holds the Type annotation, which has source retention and so is dropped at compile time.
 */
package net.valvinex.common.internal.simplejob;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Strategy {

    public Strategy() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

}
