// Stand-in for the trading platform's API: marks a field of a strategy or indicator as a user setting.
package com.dalralix.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Configurable {
    /** The label shown for the setting. */
    String value();
}
