// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api;

public class IdRef {

    public final String value;

    public IdRef(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
