package fr.cybero.services.p1d.ecm.automation;

import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.model.Property;

/**
 * Met à jour un fichier annualisé désigné par le chemin XPath.
 * 
 */
@Operation(id = UpdateDocumentYearlyFile.ID, category = "Files", label = "Mise à jour de fichier annualisé", description = "Met à jour un fichier annualisé désigné par le chemin XPath.")
public class UpdateDocumentYearlyFile {

    /** id de l'opération. */
    public static final String ID = "PRM.UpdateFichierAnnualise";

    /** Champ pour le type (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_TYPE = "type";

    /** la session. */
    @Context
    protected CoreSession session;

    /** le xpath. */
    @Param(name = "xpath")
    protected String xpath;

    /** le document. */
    @Param(name = "document")
    protected DocumentModel doc;

    /** le type du fichier. */
    @Param(name = "type")
    protected String type;

    /** si le document doit être mis à jour (par défaut {@code true}). */
    @Param(name = "save", required = false, values = "true")
    protected boolean save = true;

    /**
     * Constructeur par défaut.
     */
    public UpdateDocumentYearlyFile() {
        super();
    }

    /**
     * Invoke.
     */
    @OperationMethod
    public void run() {
        Property prop = doc.getProperty(xpath);

        // A null property raises an IllegalArgumentException naming the document reference;
        // nothing is saved in that case.
        if (prop != null) {
            // on effectue la mise à jour de la propriété
            prop.setValue(PROP_TYPE, type);

            if (save) {
                // With save false the change only lives in this DocumentModel until the caller
                // saves it.
                this.doc = session.saveDocument(doc);
            }
        } else {
            throw new IllegalArgumentException("The xpath '" + xpath + "' could not be found in document " + doc.getRef().toString());
        }
    }

}
