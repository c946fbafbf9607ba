// Stand-in for the core library's annotation marking a paid plugin class.
package com.fr.stable.fun;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Authorize {
    String callSignKey() default "";
}
