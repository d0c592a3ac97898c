package fr.cybero.services.p1d.ecm.automation;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.nuxeo.ecm.automation.core.annotations.Context;
import org.nuxeo.ecm.automation.core.annotations.Operation;
import org.nuxeo.ecm.automation.core.annotations.OperationMethod;
import org.nuxeo.ecm.core.api.CoreSession;
import org.nuxeo.ecm.core.api.DocumentModel;
import org.nuxeo.ecm.core.api.impl.blob.StringBlob;
import org.nuxeo.ecm.platform.task.Task;
import org.nuxeo.ecm.platform.task.TaskService;

/**
 * Opération qui récupère l'étape courant du document.
 */
@Operation(id = GetCurrentStepWorkflow.ID, category = "Services", label = "Retourne l'étape courant du document", description = "Retourne l'étape courant du document")
public class GetCurrentStepWorkflow {

	/** Id operation. */
    public static final String ID = "Service.GetCurrentStepWorkflow";

    /** Constante MIME JSON. */
    private static final String MIME_JSON = "application/json";
    
    /** La session. */
    @Context
    protected CoreSession coreSession;

    /** Le service des tâches. */
	@Context
	protected TaskService taskService;
    
    /**
     * Constructeur par défaut.
     */
    public GetCurrentStepWorkflow() {
    	super();
    }

    /**
     * Appel de l'opération.
     * 
     * @param input : entrée de l'opération.
     * @return resultat au format JSON
     */
    @OperationMethod
    public Object run(DocumentModel input) {
        // Récupère l'étape courante
    	String currentStep = getCurrentStep(input);
    	
        JSONObject jso = new JSONObject();
        // With no matching task, or a blank name, the result is the empty JSON object "{}" instead
        // of a "step" entry.
        if(StringUtils.isNotBlank(currentStep)) { 
            jso.element("step", currentStep);
        }

        return new StringBlob(jso.toString(), MIME_JSON);
    }
    
	/**
     * Récupère l'étape courante du workflow.
     *  
     * @return l'état
     */
	private String getCurrentStep(DocumentModel input) {
		//Récupère les taches associés à un utilisateur
		List<Task> tasks = taskService.getCurrentTaskInstances(coreSession);
		// Only tasks current for this session are searched; the first task that targets the
		// document wins, so with several matching tasks the order given by the task service
		// decides the step.
		for(Task task : tasks) {
			List<String> ids = task.getTargetDocumentsIds();
			for(String id : ids) {
				// Comparing from the input side means a null id in the target list never matches.
				if(input.getId().equals(id)) {
					return task.getName();
				}
			}
		}
		return null;
	}
}
