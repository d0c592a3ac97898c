// Stand-in for the host's type: the Seam web layer brings the real one; not packaged.
package org.jboss.seam;

public enum ScopeType {
    CONVERSATION
}
