/*
 * Checks employee creation inputs, both single and batch. Each check appends a French message to
 * the caller's StringList when it fails and returns true in that case. So a true result means a
 * problem was found, not that the input is valid. Results are logged at FINE level only.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.StringHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractIdentifiableValidator;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;
import ci.gouv.dgbf.system.employee.server.impl.persistence.EmployeePersistence;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

@ApplicationScoped
public class EmployeeValidator extends AbstractIdentifiableValidator<Employee> {
	private static final Logger LOGGER = Logger.getLogger(EmployeeValidator.class.getName());
	
	@Inject @Getter private EmployeePersistence persistence;
	
	@Inject private CollectionHelper collectionHelper;
	@Inject private StringHelper stringHelper;
	
	Boolean validateNullity(EmployeeDto employee,StringList messages) {
		Boolean isNull = messages.addIfNull(employee, "L'employé est obligatoire");
		LOGGER.log(Level.FINE,"Nullité employé validée. est nulle = {0}",isNull);
		return isNull;
	}
	
	Boolean validateEmptiness(Collection<EmployeeService.CreateByBatchRequestElementDto> collection,StringList messages) {
		Boolean isEmpty = messages.addIfCollectionEmpty(collection, "La liste d'employé est obligatoire");
		// The apostrophe is doubled because java.util.logging formats messages that have
		// parameters through MessageFormat, where a single quote starts quoted text and would hide
		// {0}.
		LOGGER.log(Level.FINE,"Vide de la liste d''employé validé. est vide = {0}",isEmpty);
		return isEmpty;
	}
	
	/**
	 * Collects the positions of blank references but uses them only to decide whether any exist,
	 * so two blanks at indexes 1 and 2 still add a single message; the list must be non-null
	 * because its size is read directly.
	 */
	Boolean validateReferenceBlank(List<EmployeeService.CreateByBatchRequestElementDto> list,StringList messages) {
		List<Integer> indexes = new ArrayList<>();
		for(Integer index = 0; index < list.size(); index++)
			if(Boolean.TRUE.equals(stringHelper.isBlank(list.get(index).getReference())))
				indexes.add(index);
		Boolean isExistBlankReference = messages.addIfTrue(!indexes.isEmpty(), "Tout employé doit avoir une référence");
		LOGGER.log(Level.FINE,"Référence employé blanc existe validée. #{0}",isExistBlankReference);
		return isExistBlankReference;
	}
	
	/**
	 * Unlike the reference check, adds one message for each element whose data is null, naming its
	 * reference; with three elements of which two lack data, two messages are added, count becomes
	 * 2 and the result is true.
	 */
	Boolean validateDataNullity(Collection<EmployeeService.CreateByBatchRequestElementDto> collection,StringList messages) {
		Integer count = 0;
		for(EmployeeService.CreateByBatchRequestElementDto element : collection)
			if(Boolean.TRUE.equals(messages.addIfNull(element.getData(), String.format("L'employé référencée par %s est obligatoire", element.getReference()))))
				count++;
		LOGGER.log(Level.FINE,"Nullité employé de la liste validée. nombre d''employé nulle = #{0}",count);
		return count > 0;
	}
	
	/**
	 * Flags a blank group identifier; the identifier itself is logged next to the result so the
	 * rejected value can be traced.
	 */
	Boolean validateRegistrationNumberGroupIdentifier(String registrationNumberGroupIdentifier, StringList messages) {
		Boolean isBlank = messages.addIfBlank(registrationNumberGroupIdentifier, "Le groupe de matricule est obligatoire");
		LOGGER.log(Level.FINE,"Identifiant groupe de matricule validé. identifiant = {0}, est blanc = {1}",new Object[] {registrationNumberGroupIdentifier,isBlank});
		return isBlank;
	}
	
	Boolean validateRegistrationNumbers(Set<String> registrationNumbers, StringList messages) {
		Boolean isCollectionEmpty = messages.addIfCollectionEmpty(registrationNumbers, "Un matricule est obligatoire");
		LOGGER.log(Level.FINE,"Ensemble matricule validé. #matricule = {0}, est vide = {1}",new Object[] {collectionHelper.getSize(registrationNumbers),isCollectionEmpty});
		return isCollectionEmpty;
	}
	
	Boolean validateEmailAddresses(Set<String> emailAddresses, StringList messages) {
		Boolean isCollectionEmpty = messages.addIfCollectionEmpty(emailAddresses, "Une adresse email est obligatoire");
		LOGGER.log(Level.FINE,"Ensemble adresse email validé. #adresse email = {0}, est vide = {1}",new Object[] {collectionHelper.getSize(emailAddresses),isCollectionEmpty});
		return isCollectionEmpty;
	}
}
