// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api.model.impl;

import java.util.List;

import org.nuxeo.ecm.core.api.model.Property;

public class ListProperty extends Property {

    public ListProperty(List<Object> value) {
        super(value);
    }

    @Override
    public boolean isList() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public void addValue(Object item) {
        ((List<Object>) value).add(item);
    }
}
