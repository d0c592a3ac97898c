/*
 * Checks that the bean reads its three flags from the sub-theme whose id the project's
 * p1d:subtheme holds, rejects documents that are not projet1D, and fails when that sub-theme is
 * not saved.
 */
package fr.cybero.services.p1d.ecm.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;

/**
 * Lecture des indicateurs de la sous-thématique d'un projet 1D.
 */
public class Projet1DActionsBeanTest {

    private final CoreSession session = new CoreSession();

    private final DocumentModel subTheme = new DocumentModel("sth1", "p1dSousThematique");

    private final DocumentModel projet = new DocumentModel("p1", "projet1D");

    private final Projet1DActions actions = new Projet1DActionsBean();

    /**
     * Only the saved copy changes between checks, so the bean is expected to fetch the sub-theme
     * from the session each time.
     */
    private void saveFlags(boolean ecole, boolean archivage, boolean circuitCourt) {
        subTheme.setPropertyValue("p1dsth:ecoleUniquement", ecole);
        subTheme.setPropertyValue("p1dsth:archivageUniquement", archivage);
        subTheme.setPropertyValue("p1dsth:circuitCourtDsden", circuitCourt);
        session.saveDocument(subTheme);
    }

    @Before
    public void setUp() {
        projet.setPropertyValue("p1d:subtheme", "sth1");
        session.saveDocument(projet);
    }

    @Test
    public void flagsComeFromSubTheme() {
        saveFlags(true, false, false);
        assertTrue(actions.isSchoolOnly(projet));
        assertFalse(actions.isArchiveOnly(projet));
        assertFalse(actions.isDsdenShortCircuit(projet));

        saveFlags(false, true, false);
        assertFalse(actions.isSchoolOnly(projet));
        assertTrue(actions.isArchiveOnly(projet));
        assertFalse(actions.isDsdenShortCircuit(projet));
    }

    @Test(expected = IllegalArgumentException.class)
    public void otherTypeIsRejected() {
        saveFlags(true, true, true);
        // subTheme has type p1dSousThematique, not projet1D.
        actions.isSchoolOnly(subTheme);
    }

    @Test(expected = IllegalStateException.class)
    public void missingSubThemeIsAnError() {
        // saveFlags is never called here, so no document sth1 exists in the session.
        actions.isSchoolOnly(projet);
    }
}
