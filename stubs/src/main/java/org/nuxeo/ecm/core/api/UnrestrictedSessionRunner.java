// Stand-in for the host's type: the Nuxeo platform brings the real one; not packaged.
package org.nuxeo.ecm.core.api;

/** With no users nor rights in the stand-in, running on the given session stands for the host's system rights. */
public abstract class UnrestrictedSessionRunner {

    protected CoreSession session;

    protected UnrestrictedSessionRunner(CoreSession session) {
        this.session = session;
    }

    public void runUnrestricted() {
        run();
    }

    public abstract void run();
}
