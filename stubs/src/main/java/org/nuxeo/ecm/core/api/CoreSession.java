// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api;

import java.util.HashMap;
import java.util.Map;

public class CoreSession {

    /** The stored state of each saved document, by id. */
    private final Map<String, DocumentModel> documents = new HashMap<String, DocumentModel>();

    public DocumentModel saveDocument(DocumentModel doc) {
        documents.put(doc.getId(), doc.copy(this));
        doc.session = this;
        return doc;
    }

    public boolean exists(IdRef ref) {
        return documents.containsKey(ref.value);
    }

    public DocumentModel getDocument(IdRef ref) {
        if (!exists(ref)) {
            throw new IllegalArgumentException("No document " + ref);
        }
        return documents.get(ref.value).copy(this);
    }
}
