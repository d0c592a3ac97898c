package fr.cybero.ecm.platform.core.helper;

import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.IdRef;
import org.nuxeo.ecm.core.api.UnrestrictedSessionRunner;

/**
 * Méthodes utilitaires d'accès aux documents.
 * 
 */
public final class CyberoDocumentHelper {

    /**
     * Constructeur privé : classe utilitaire.
     */
    private CyberoDocumentHelper() {
        super();
    }

    /**
     * Charge un document sans tenir compte des droits de l'utilisateur courant.
     *
     * @param session la session
     * @param id l'id du document
     * @return le document, ou {@code null} si aucun document n'a cet id
     */
    public static DocumentModel getUnrestrictedDocument(CoreSession session, final String id) {
        // One-element array, because the anonymous runner can only hand its result back through a
        // final local.
        final DocumentModel[] document = new DocumentModel[1];
        new UnrestrictedSessionRunner(session) {
            @Override
            public void run() {
                // Here session names the runner's own field, not the parameter.
                IdRef ref = new IdRef(id);
                // Checking first turns an unknown id into null rather than an exception.
                if (session.exists(ref)) {
                    document[0] = session.getDocument(ref);
                }
            }
        }.runUnrestricted();
        return document[0];
    }

}
