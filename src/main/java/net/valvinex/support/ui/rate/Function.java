/*
 * Memberless marker annotation; SOURCE retention drops it after compiling.
 */
package net.valvinex.support.ui.rate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Function {
}
