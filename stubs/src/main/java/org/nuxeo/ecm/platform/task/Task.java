// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.platform.task;

import java.util.List;

public class Task {

    private final String name;

    private final List<String> targetDocumentsIds;

    Task(String name, List<String> targetDocumentsIds) {
        this.name = name;
        this.targetDocumentsIds = targetDocumentsIds;
    }

    public String getName() {
        return name;
    }

    public List<String> getTargetDocumentsIds() {
        return targetDocumentsIds;
    }
}
