package fr.cybero.services.p1d.ecm.automation;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.automation.core.collectors.BlobCollector;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.model.Property;
import org.nuxeo.ecm.core.api.model.impl.ListProperty;

/**
 * Ajoute un fichier annualisé à la liste désignée par le chemin XPath.<br/>
 * La date enregistrée est la date du jour.
 * 
 */
@Operation(id = AddDocumentYearlyFile.ID, category = "Files", label = "Ajout de fichier annualisé", description = "Ajoute un fichier annualisé à la liste désignée par le chemin XPath.")
public class AddDocumentYearlyFile {

    /** id de l'opération. */
    public static final String ID = "PRM.AjoutFichierAnnualise";

    /** Champ pour l'année scolaire (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_ANNEE_SCOLAIRE = "anneeScolaire";

    /** Champ pour la date (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_DATE = "date";

    /** Champ pour le fichier (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_FICHIER = "fichier";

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

    /** l'annee scolaire. */
    @Param(name = "anneeScolaire")
    protected String anneeScolaire;

    /** le type du fichier. */
    @Param(name = "type", required = false)
    protected String type;

    /** si le document doit être mis à jour (par défaut {@code true}). */
    @Param(name = "save", required = false, values = "true")
    protected boolean save = true;

    /**
     * Constructeur par défaut.
     */
    public AddDocumentYearlyFile() {
        super();
    }

    /**
     * Invoke.
     *
     * @param blob the blob
     * @return the blob
     */
    @OperationMethod(collector = BlobCollector.class)
    public Blob run(Blob blob) {
        // Only a list property is accepted; any other kind ends in an IllegalArgumentException and
        // nothing is appended.
        Property prop = doc.getProperty(xpath);

        if (prop.isList()) {
            appendYearlyFile((ListProperty) prop, blob);
            if (save) {
                // Saving is skipped when save is false, leaving the appended item pending on this
                // DocumentModel.
                this.doc = session.saveDocument(doc);
            }
        } else {
            throw new IllegalArgumentException("La propriété '"
                    + xpath
                    + "' du document devrait désigner une liste. Mais ça n'est pas le cas.");
        }

        // The blob goes back unchanged so a chain can continue with it.
        return blob;
    }

    /**
     * Appende le fichier annuel dans la liste.
     *
     * @param list la liste
     * @param blob le fichier à ajouter
     */
    private void appendYearlyFile(ListProperty list, Blob blob) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        // The school year is a required parameter and is stored as given, with no format check.
        map.put(PROP_ANNEE_SCOLAIRE, anneeScolaire);
        // The stored date is always the current time; unlike the dated variant it cannot be
        // supplied by the caller.
        map.put(PROP_DATE, new Date());
        map.put(PROP_FICHIER, (Serializable) blob);
        // A null type leaves the "type" key out of the map, so the item keeps whatever default its
        // schema gives.
        if (type != null) {
            map.put(PROP_TYPE, type);
        }
        list.addValue(map);
    }

}
