// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api;

public interface Blob {

    String getString();

    String getMimeType();
}
