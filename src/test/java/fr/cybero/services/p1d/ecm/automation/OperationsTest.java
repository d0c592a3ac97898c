/*
 * Runs the four automation operations directly, setting their session, document and parameter
 * fields by hand, and checks what they leave in the session. The CoreSession here stores a
 * serialized clone on save and hands out a fresh clone on each read, so storedList and storedItem
 * show only what was saved, while doc also shows unsaved changes.
 */
package fr.cybero.services.p1d.ecm.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fr.cybero.services.p1d.ecm.HostExample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;
import org.nuxeo.ecm.platform.task.TaskService;

/**
 * Les quatre opérations, sur un document enregistré dans la session.
 */
public class OperationsTest {

    private static final String LIST = "p1d:fichiers";

    /**
     * JUnit builds a new instance for each test, so each test gets an empty session and a fresh
     * doc.
     */
    private final CoreSession session = new CoreSession();

    private final DocumentModel doc = new DocumentModel("doc1", "projet1D");

    private final Blob blob = new StringBlob("contenu", "text/plain");

    @Before
    public void setUp() {
        // The list is set before the save because the session keeps a copy made at save time, and
        // an ArrayList can be serialized for that copy.
        doc.setPropertyValue(LIST, new ArrayList<Serializable>());
        doc.setPropertyValue("p1d:titre", "Projet");
        // Saving also links doc to this session, so doc.getCoreSession() returns it.
        session.saveDocument(doc);
    }

    /**
     * Reads a new clone of the saved state through getDocument, never through doc.
     */
    private List<?> storedList() {
        return (List<?>) session.getDocument(doc.getRef()).getPropertyValue(LIST);
    }

    private Map<?, ?> storedItem(int index) {
        return (Map<?, ?>) storedList().get(index);
    }

    private AddDocumentFileWithDate addWithDate(String xpath) {
        AddDocumentFileWithDate op = new AddDocumentFileWithDate();
        op.session = session;
        op.doc = doc;
        op.xpath = xpath;
        return op;
    }

    @Test
    public void contributionRegistersTheFourOperations() throws Exception {
        // Reads OSGI-INF/operations-contrib.xml from the classpath; ids are map keys, so two
        // contributions sharing an id would leave fewer than four entries.
        Map<String, Class<?>> operations = HostExample.registerOperations();
        assertEquals(4, operations.size());
        assertEquals(AddDocumentFileWithDate.class, operations.get(AddDocumentFileWithDate.ID));
        assertEquals(AddDocumentYearlyFile.class, operations.get(AddDocumentYearlyFile.ID));
        assertEquals(UpdateDocumentYearlyFile.class, operations.get(UpdateDocumentYearlyFile.ID));
        assertEquals(GetCurrentStepWorkflow.class, operations.get(GetCurrentStepWorkflow.ID));
    }

    @Test
    public void addAttachmentWithDateAppendsAndSaves() {
        AddDocumentFileWithDate op = addWithDate(LIST);
        op.date = new Date(0);
        // The operation is expected to return its very input blob.
        assertSame(blob, op.run(blob));
        assertEquals(1, storedList().size());
        assertEquals("contenu", ((Blob) storedItem(0).get("fichier")).getString());
        assertEquals(new Date(0), storedItem(0).get("date"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void addAttachmentWithDateRejectsNonList() {
        // p1d:titre holds a String, not a list, which the operation is expected to refuse.
        addWithDate("p1d:titre").run(blob);
    }

    @Test
    public void addAttachmentWithDateWithoutSaveLeavesStoredDocument() {
        AddDocumentFileWithDate op = addWithDate(LIST);
        op.save = false;
        op.run(blob);
        // With save off, doc holds the new item but the stored copy still has the empty list.
        assertEquals(1, ((List<?>) doc.getPropertyValue(LIST)).size());
        assertEquals(0, storedList().size());
    }

    @Test
    public void ajoutFichierAnnualiseStoresYearAndOptionalType() {
        AddDocumentYearlyFile op = new AddDocumentYearlyFile();
        op.session = session;
        op.doc = doc;
        op.xpath = LIST;
        op.anneeScolaire = "2026-2027";
        op.type = "convention";
        op.run(blob);
        // The second run, with no type, must add an item with no type key at all, not one mapped
        // to null.
        op.type = null;
        op.run(blob);
        Map<?, ?> item = storedItem(0);
        assertEquals("2026-2027", item.get("anneeScolaire"));
        assertEquals("convention", item.get("type"));
        assertTrue(item.get("date") instanceof Date);
        assertEquals("contenu", ((Blob) item.get("fichier")).getString());
        assertFalse(storedItem(1).containsKey("type"));
    }

    @Test
    public void updateFichierAnnualiseSetsTypeOfItem() {
        // These items go only into doc's in-memory list, so the stored list shows them only once
        // the operation saves doc.
        for (String type : Arrays.asList("a", "b")) {
            HashMap<String, Serializable> item = new HashMap<String, Serializable>();
            item.put("type", type);
            ((List<Serializable>) doc.getPropertyValue(LIST)).add(item);
        }
        UpdateDocumentYearlyFile op = new UpdateDocumentYearlyFile();
        op.session = session;
        op.doc = doc;
        op.xpath = LIST + "/1";
        op.type = "c";
        op.run();
        assertEquals("a", storedItem(0).get("type"));
        assertEquals("c", storedItem(1).get("type"));

        // Index 2 is past the end of the two-item list, so the path leads nowhere and the error
        // message must name the document id.
        op.xpath = LIST + "/2";
        try {
            op.run();
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("doc1"));
        }
    }

    @Test
    public void getCurrentStepWorkflowGivesStepOfTaskOnDocument() {
        GetCurrentStepWorkflow op = new GetCurrentStepWorkflow();
        op.coreSession = session;
        op.taskService = new TaskService();
        assertEquals("{}", ((Blob) op.run(doc)).getString());

        op.taskService.createTask(session, "autre", Arrays.asList("doc2"));
        // doc1 is the second target here, so the operation must look past the first id; the task
        // on doc2 alone is skipped.
        op.taskService.createTask(session, "validation", Arrays.asList("doc3", "doc1"));
        Blob result = (Blob) op.run(doc);
        assertEquals("{\"step\":\"validation\"}", result.getString());
        assertEquals("application/json", result.getMimeType());
    }
}
