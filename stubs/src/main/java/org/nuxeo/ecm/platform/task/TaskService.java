// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.platform.task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nuxeo.ecm.core.api.CoreSession;

public class TaskService {

    /** The tasks created in each session. */
    private final Map<CoreSession, List<Task>> tasks = new HashMap<CoreSession, List<Task>>();

    public Task createTask(CoreSession session, String name, List<String> targetDocumentsIds) {
        Task task = new Task(name, targetDocumentsIds);
        getCurrentTaskInstances(session).add(task);
        return task;
    }

    public List<Task> getCurrentTaskInstances(CoreSession session) {
        if (!tasks.containsKey(session)) {
            tasks.put(session, new ArrayList<Task>());
        }
        return tasks.get(session);
    }
}
