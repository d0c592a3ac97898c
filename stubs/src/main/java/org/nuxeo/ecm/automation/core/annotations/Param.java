// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.automation.core.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {

    String name();

    boolean required() default true;

    String[] values() default {};
}
