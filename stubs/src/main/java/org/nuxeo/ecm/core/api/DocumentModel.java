// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;
import org.nuxeo.ecm.core.api.model.Property;
import org.nuxeo.ecm.core.api.model.impl.ListProperty;

public class DocumentModel {

    private final String id;

    private final String type;

    /** Values keyed "prefix:name": lists of items, items being maps of fields. */
    private HashMap<String, Serializable> properties = new HashMap<String, Serializable>();

    CoreSession session;

    public DocumentModel(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public IdRef getRef() {
        return new IdRef(id);
    }

    public CoreSession getCoreSession() {
        return session;
    }

    /**
     * Any key is stored with no schema check, unlike Nuxeo, which throws PropertyNotFoundException
     * for an undefined path.
     */
    public void setPropertyValue(String xpath, Serializable value) {
        properties.put(xpath, value);
    }

    /**
     * A path that leads nowhere gives null here, where Nuxeo throws PropertyNotFoundException.
     */
    public Serializable getPropertyValue(String xpath) {
        return (Serializable) resolve(xpath);
    }

    @SuppressWarnings("unchecked")
    public Property getProperty(String xpath) {
        Object value = resolve(xpath);
        if (value == null) {
            return null;
        }
        return value instanceof List ? new ListProperty((List<Object>) value) : new Property(value);
    }

    /** Follows "prefix:name", then list indexes and item fields; null where the path leads nowhere. */
    private Object resolve(String xpath) {
        String[] steps = xpath.split("/");
        Object value = properties.get(steps[0]);
        for (int i = 1; i < steps.length && value != null; i++) {
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                int index = steps[i].matches("\\d+") ? Integer.parseInt(steps[i]) : list.size();
                value = index < list.size() ? list.get(index) : null;
            } else {
                value = value instanceof Map ? ((Map<?, ?>) value).get(steps[i]) : null;
            }
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    DocumentModel copy(CoreSession owner) {
        DocumentModel copy = new DocumentModel(id, type);
        copy.properties = (HashMap<String, Serializable>) SerializationUtils.clone(properties);
        copy.session = owner;
        return copy;
    }
}
