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
 * Ajoute un fichier à la liste désignée par le chemin XPath. Le fichier peut être accompagné d'une date. <br/>
 * La date par défaut (dans l'interface) est la date du jour.
 * 
 */
@Operation(id = AddDocumentFileWithDate.ID, category = "Files", label = "Ajout de fichier avec date", description = "Ajoute un fichier à la liste désignée par le chemin XPath. Le fichier peut être accompagné d'une date")
public class AddDocumentFileWithDate {

    /** id de l'opération. */
    public static final String ID = "P1D.AddAttachmentWithDate";

    /** Champ pour le fichier (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_FICHIER = "fichier";

    /** Champ pour la date (nom de la propriété à l'intérieur de la liste). */
    private static final String PROP_DATE = "date";

    /** la session. */
    @Context
    protected CoreSession session;

    /** le xpath. */
    @Param(name = "xpath")
    protected String xpath;

    /** le document. */
    @Param(name = "document")
    protected DocumentModel doc;

    /** la date (par défaut : {@code new Date()}). */
    @Param(name = "date", required = false)
    protected Date date = new Date();

    /** si le document doit être mis à jour (par défaut {@code true}). */
    @Param(name = "save", required = false, values = "true")
    protected boolean save = true;

    /**
     * Constructeur par défaut.
     */
    public AddDocumentFileWithDate() {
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
        // The property must exist at this path; only a list property is accepted below, anything
        // else ends in an IllegalArgumentException before the document is touched.
        Property prop = doc.getProperty(xpath);

        if (prop.isList()) {
            appendFileWithMetadata((ListProperty) prop, blob);
            if (save) {
                // With save false the change stays only in this DocumentModel; the caller must
                // save it, or it is lost.
                this.doc = session.saveDocument(doc);
            }
        } else {
            throw new IllegalArgumentException("La propriété '"
                    + xpath
                    + "' du document devrait désigner une liste. Mais ça n'est pas le cas.");
        }

        // The input blob is returned unchanged so the operation can be chained, and with
        // BlobCollector a list of blobs gives one appended entry per blob.
        return blob;
    }

    /**
     * Appende le fichier dans la liste.
     *
     * @param list la liste
     * @param blob le fichier à ajouter
     */
    private void appendFileWithMetadata(ListProperty list, Blob blob) {
        Map<String, Serializable> map = new HashMap<String, Serializable>();
        // The cast fails with a ClassCastException when the blob implementation is not
        // Serializable; the entry goes under the key "fichier", which must match the field name
        // inside the list items.
        map.put(PROP_FICHIER, (Serializable) blob);
        // When the caller passes no date, this is the instant the operation object was created,
        // not the moment of the append.
        map.put(PROP_DATE, date);
        list.addValue(map);
    }

}
