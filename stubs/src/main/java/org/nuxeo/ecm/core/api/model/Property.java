// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api.model;

import java.util.Map;

/** A live view of a value of the document: changes made through it are the document's. */
public class Property {

    protected final Object value;

    public Property(Object value) {
        this.value = value;
    }

    public boolean isList() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public void setValue(String name, Object fieldValue) {
        ((Map<String, Object>) value).put(name, fieldValue);
    }
}
