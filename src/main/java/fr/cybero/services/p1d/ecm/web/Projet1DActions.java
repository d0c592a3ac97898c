package fr.cybero.services.p1d.ecm.web;

import org.nuxeo.ecm.core.api.DocumentModel;

/**
 * Actions contextuelles pour les projets 1D.
 * 
 */
public interface Projet1DActions {

    /**
     * Renvoie {@code true} si le projet 1D doit être traité uniquement par le niveau école.
     * 
     * @param dossier1d le dossier 1D
     * @return {@code true} si le projet 1D doit être traité uniquement par l'école
     */
    boolean isSchoolOnly(DocumentModel dossier1d);

    /**
     * Renvoie {@code true} si le projet 1D est faiblement ou non structuré.
     * 
     * @param dossier1d le dossier 1D
     * @return {@code true} si le projet 1D est faiblement ou non structuré
     */
    boolean isArchiveOnly(DocumentModel dossier1d);
    
    /**
     * Renvoie {@code true} si le circuit court DSDEN est autorisé.
     * 
     * @param dossier1d le dossier 1D
     * @return {@code true} si le circuit court DSDEN est autorisé
     */
    boolean isDsdenShortCircuit(DocumentModel dossier1d);

}
