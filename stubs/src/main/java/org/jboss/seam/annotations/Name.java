// Stand-in for the host's type: the Seam web layer brings the real one; not packaged.
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Name {

    String value();
}
