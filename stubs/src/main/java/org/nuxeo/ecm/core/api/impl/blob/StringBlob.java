// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api.impl.blob;

import java.io.Serializable;

import org.nuxeo.ecm.core.api.Blob;

public class StringBlob implements Blob, Serializable {

    private static final long serialVersionUID = 1L;

    private final String content;

    private final String mimeType;

    public StringBlob(String content, String mimeType) {
        this.content = content;
        this.mimeType = mimeType;
    }

    @Override
    public String getString() {
        return content;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }
}
