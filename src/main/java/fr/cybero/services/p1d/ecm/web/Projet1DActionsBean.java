/*
 * Seam conversation-scoped bean that answers three yes/no questions about a projet1D document by
 * reading a boolean flag on the sub-theme document it references. Each public check passes a
 * different flag name to one private helper. The helper validates the input, loads the sub-theme
 * from the id stored in p1d:subtheme, and returns that flag.
 */
package fr.cybero.services.p1d.ecm.web;

import fr.cybero.ecm.platform.core.helper.CyberoDocumentHelper;

import java.io.Serializable;

import org.apache.commons.lang.Validate;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.webapp.base.InputController;

/**
 * Actions contextuelles pour les projets 1D.
 * 
 */
@Name("projet1dActions")
@Scope(ScopeType.CONVERSATION)
public class Projet1DActionsBean extends InputController implements Projet1DActions, Serializable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** Type de document géré. */
    private static final String DOC_TYPE = "projet1D";

    /** Champ sous-thématique. */
    private static final String PROP_SUBTHEME = "p1d:subtheme";

    /**
     * Constructeur.
     */
    public Projet1DActionsBean() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSchoolOnly(DocumentModel dossier1d) {
        // The school-only check reads p1dsth:ecoleUniquement; the other two checks differ only in
        // the flag name passed.
        return this.getBooleanSubThemeProperty(dossier1d, "p1dsth:ecoleUniquement");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isArchiveOnly(DocumentModel dossier1d) {
        return this.getBooleanSubThemeProperty(dossier1d, "p1dsth:archivageUniquement");
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDsdenShortCircuit(DocumentModel dossier1d) {
        return this.getBooleanSubThemeProperty(dossier1d, "p1dsth:circuitCourtDsden");
    }

    /**
     * Fournit la propriété booléenne du document sous-thématique associé au projet 1D et correspondant à la propriété demandée.
     * 
     * @param dossier1d dossier 1D
     * @param propName  clé de la propriété du document sous-thématique
     * @return propriété booléenne
     */
    private boolean getBooleanSubThemeProperty(DocumentModel dossier1d, String propName) {
        // Validate throws IllegalArgumentException, so a null or non-projet1D input fails here
        // before any lookup.
        Validate.notNull(dossier1d, "[dossier1d] est null, mais ne doit pas l'être");

        Validate.isTrue(DOC_TYPE.equals(dossier1d.getType()), "L'action ne peut être utilisée qu'avec des documents de type " + DOC_TYPE);

        // The lookup uses the session attached to the given document rather than an injected one.
        CoreSession session = dossier1d.getCoreSession();
        DocumentModel subTheme = CyberoDocumentHelper.getUnrestrictedDocument(session, (String) dossier1d.getPropertyValue(PROP_SUBTHEME));
        if (subTheme == null) {
            // A missing sub-theme is raised as an error instead of being treated as false, so
            // callers never get a default answer.
            throw new IllegalStateException(
                    "Il n'y a pas de sous-thématique existante associée au document courant. "
                            + "Peut-être a-t-elle été supprimée par l'administrateur ? Cela ne devrait pas être le cas");
        }

        // The flag is unboxed to a primitive boolean, so the sub-theme must hold a value for it.
        return (Boolean) subTheme.getPropertyValue(propName);
    }

}
