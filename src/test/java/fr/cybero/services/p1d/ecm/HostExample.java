package fr.cybero.services.p1d.ecm;

import fr.cybero.services.p1d.ecm.web.Projet1DActions;
import fr.cybero.services.p1d.ecm.web.Projet1DActionsBean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.seam.annotations.Name;
import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.automation.core.annotations.Param;
import org.nuxeo.ecm.core.api.Blob;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;
import org.nuxeo.ecm.platform.task.TaskService;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Exemple de démarrage : joue le rôle de l'hôte, sur le stand-in de stubs/, et lance chaque opération et le bean
 * {@code projet1dActions}.
 */
public final class HostExample {

    /** Liste de fichiers du projet 1D. */
    private static final String LIST = "p1d:fichiers";

    /** La session. */
    private static final CoreSession SESSION = new CoreSession();

    /** Le service des tâches. */
    private static final TaskService TASKS = new TaskService();

    /**
     * Constructeur privé.
     */
    private HostExample() {
        super();
    }

    /**
     * Enregistre, comme l'hôte, chaque opération de {@code OSGI-INF/operations-contrib.xml} sous son id.
     *
     * @return les classes d'opération par id
     * @throws Exception si la contribution ne peut être lue
     */
    public static Map<String, Class<?>> registerOperations() throws Exception {
        Map<String, Class<?>> operations = new HashMap<String, Class<?>>();
        // A missing resource gives a null stream, which parse rejects with
        // IllegalArgumentException.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(HostExample.class.getClassLoader().getResourceAsStream("OSGI-INF/operations-contrib.xml"))
                .getElementsByTagName("operation");
        for (int i = 0; i < nodes.getLength(); i++) {
            // Each operation element must name, in its class attribute, a loadable class carrying
            // @Operation, or this line or the next throws.
            Class<?> type = Class.forName(((Element) nodes.item(i)).getAttribute("class"));
            // With two operations under the same id, the later one replaces the earlier.
            operations.put(type.getAnnotation(Operation.class).id(), type);
        }
        return operations;
    }

    /**
     * Lance une opération : champs {@code @Context} par type, champs {@code @Param} par nom, puis la méthode
     * {@code @OperationMethod} avec l'entrée.
     *
     * @param type la classe de l'opération
     * @param input l'entrée
     * @param params noms et valeurs des paramètres, en alternance
     * @return le résultat de l'opération
     * @throws Exception si l'opération échoue
     */
    private static Object run(Class<?> type, Object input, Object... params) throws Exception {
        Map<Object, Object> values = new HashMap<Object, Object>();
        // Values come in name, value pairs: ("xpath", LIST, "document", projet) gives
        // xpath=p1d:fichiers and document=projet. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        // Needs an accessible no-argument constructor.
        Object operation = type.newInstance();
        // Only fields declared by the class itself are set; inherited ones stay unset.
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            Param param = field.getAnnotation(Param.class);
            if (field.isAnnotationPresent(Context.class)) {
                // Each context whose type fits is assigned in turn, so a field accepting both ends
                // up with TASKS.
                for (Object context : new Object[] {SESSION, TASKS}) {
                    if (field.getType().isInstance(context)) {
                        field.set(operation, context);
                    }
                }
            } else if (param != null && values.containsKey(param.name())) {
                field.set(operation, values.get(param.name()));
            }
        }
        // Only public methods are searched. The first annotated one met is run, in an order
        // reflection does not fix.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(OperationMethod.class)) {
                // A method without parameters is called without the input.
                return method.getParameterTypes().length == 0 ? method.invoke(operation) : method.invoke(operation, input);
            }
        }
        // Gives null when the class has no public @OperationMethod.
        return null;
    }

    /**
     * Démarre l'exemple.
     *
     * @param args inutilisés
     * @throws Exception si une étape échoue
     */
    public static void main(String[] args) throws Exception {
        Map<String, Class<?>> operations = registerOperations();

        DocumentModel subTheme = new DocumentModel("sth-1", "p1dSousThematique");
        subTheme.setPropertyValue("p1dsth:ecoleUniquement", true);
        subTheme.setPropertyValue("p1dsth:archivageUniquement", false);
        subTheme.setPropertyValue("p1dsth:circuitCourtDsden", true);
        // The session keeps a copy, so later changes to subTheme need another save to be seen.
        SESSION.saveDocument(subTheme);
        DocumentModel projet = new DocumentModel("p1d-1", "projet1D");
        projet.setPropertyValue("p1d:subtheme", subTheme.getId());
        // Starts the list empty, and the operations below append to it.
        projet.setPropertyValue(LIST, new ArrayList<Serializable>());
        SESSION.saveDocument(projet);

        run(operations.get("P1D.AddAttachmentWithDate"), new StringBlob("convention.pdf", "application/pdf"),
                "xpath", LIST, "document", projet);
        run(operations.get("PRM.AjoutFichierAnnualise"), new StringBlob("bilan.pdf", "application/pdf"),
                "xpath", LIST, "document", projet, "anneeScolaire", "2026-2027", "type", "bilan");
        // LIST + "/1" is the second item, the bilan.pdf entry, since indexes start at 0.
        run(operations.get("PRM.UpdateFichierAnnualise"), null, "xpath", LIST + "/1", "document", projet, "type", "bilan final");
        // The task targets the project, so the step read next is {"step":"validationDirecteur"}.
        TASKS.createTask(SESSION, "validationDirecteur", Arrays.asList(projet.getId()));
        Blob step = (Blob) run(operations.get("Service.GetCurrentStepWorkflow"), projet);

        System.out.println("Liste " + LIST + " enregistrée :");
        // Read back from the session to print what was saved, not the local projet.
        for (Object item : (List<?>) SESSION.getDocument(projet.getRef()).getPropertyValue(LIST)) {
            Map<?, ?> fields = (Map<?, ?>) item;
            System.out.println("  fichier=" + ((Blob) fields.get("fichier")).getString() + ", date=" + fields.get("date")
                    + ", anneeScolaire=" + fields.get("anneeScolaire") + ", type=" + fields.get("type"));
        }
        System.out.println("Service.GetCurrentStepWorkflow : " + step.getString());

        // Built directly, without Seam; the @Name value only labels the output.
        Projet1DActions actions = Projet1DActionsBean.class.newInstance();
        System.out.println(Projet1DActionsBean.class.getAnnotation(Name.class).value() + " : isSchoolOnly="
                + actions.isSchoolOnly(projet) + ", isArchiveOnly=" + actions.isArchiveOnly(projet)
                + ", isDsdenShortCircuit=" + actions.isDsdenShortCircuit(projet));
    }
}
