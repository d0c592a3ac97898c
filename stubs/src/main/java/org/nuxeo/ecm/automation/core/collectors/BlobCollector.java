// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.automation.core.collectors;

public class BlobCollector {
}
