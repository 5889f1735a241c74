/*
 * Creates and looks up employees whose personal data (name, email, registration number, gender,
 * birth date) lives in a separate identity service reached through IdentityClient, while the
 * employee record keeps only its own identifier, the identity identifier and the first service
 * start date. Each public operation first runs its own validateXxx method, which gathers messages
 * into one StringList and hands them to the inherited throwInputValidationException. It then
 * builds an Audit, calls the identity service and/or persistence, and logs a summary both to the
 * local logger and to LogClient. Creation goes identity first, then employee. Lookups join the two
 * sides by identity identifier, starting from whichever side the request names.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.MapHelper;
import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateByBatchResponseDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateByBatchResponseExistingDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateByBatchResponseFailureDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateByBatchResponseSuccessDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateResponseDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;
import ci.gouv.dgbf.system.employee.server.impl.Configuration;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;
import ci.gouv.dgbf.system.employee.server.impl.persistence.EmployeePersistence;
import ci.gouv.dgbf.system.identity.server.api.IdentityClient;
import ci.gouv.dgbf.system.identity.server.api.IdentityDto;
import ci.gouv.dgbf.system.identity.server.api.IdentityService;
import ci.gouv.dgbf.system.logging.server.api.LogClient;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.transaction.Transactional;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * A single application-scoped instance serves all callers, so it keeps no per-request state in
 * fields, only injected collaborators.
 */
@ApplicationScoped
public class EmployeeBusiness extends AbstractBusiness {
	private static final Logger LOGGER = Logger.getLogger(EmployeeBusiness.class.getName());
	
	@Inject private EmployeePersistence persistence;
	@Inject private EmployeeValidator validator;
	@Inject private IdentityClient identityClient;
	@Inject private MapHelper mapHelper;
	@Inject private Configuration configuration;
	@Inject private EmployeeMapper mapper;
	@Inject private LogClient logClient;
	@Inject private CollectionHelper collectionHelper;
	
	/**
	 * The checks are nested: data nullity and audit author are checked only when validateRequest
	 * does not report the request as invalid, and validate runs only when the data is not null, so
	 * no getter is called on a null request or null data.
	 */
	void validateCreateInput(EmployeeService.CreateRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		// Boolean.TRUE.equals treats a null result like false, so a validator returning null lets
		// the later checks run.
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			Boolean isEmployeeNull = validator.validateNullity(request.getData(), messages);
			if(!Boolean.TRUE.equals(isEmployeeNull)) {
				validate(request.getData(), messages);
			}
			validateAuditWho(request.getAuditWho(), messages);
		}
		// All messages from the checks above reach throwInputValidationException together, after
		// every check has run.
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
	}
	
	/**
	 * Performs no checks, but both create and createBatchElement call it, so a rule added here
	 * applies to single and batch creation alike.
	 */
	void validate(EmployeeDto employee,StringList messages) {}
	
	
	/**
	 * The order matters: the remote identity must exist before instantiate, because the employee
	 * stores the identity identifier returned by the identity service, and only after persisting
	 * does employee.identifier hold the value returned to the caller.
	 */
	public CreateResponseDto create(EmployeeService.CreateRequestDto request) {
		validateCreateInput(request);
		
		// One Audit is shared by the identity call, the persisted entity and the final log entry,
		// so all three carry the same author, session and functionality identifier;
		// sessionIsNewIfBlank supplies a session when the request gives a blank one.
		Audit audit = new Audit().generateIdentifier()
				.setFunctionality(configuration.employee().creation().identifier()).whatIsCreate()
						.setWho(request.getAuditWho()).whenIsNow()
								.sessionIsNewIfBlank(request.getAuditSession());
		
		String identityIdentifier = createIdentity(request.getData() , audit);
		
		Employee employee = instantiate(request.getData(), identityIdentifier , audit);
		createInTransaction(employee);
		
		CreateResponseDto response = new CreateResponseDto();
		// The response message comes from configuration, not from the persisted data.
		response.setIdentifier(employee.identifier).setMessage(configuration.employee().creation().message());
		String message = String.format("Employé créé. %s", response.getIdentifier());
		LOGGER.log(Level.FINE,message);
		// The summary goes both to the local logger and to the remote log service under the audit
		// author and session.
		logClient.create(message, audit.who,audit.session);
		
		return response;
	}
	
	/**
	 * Wraps persistence.create in a transaction; createByBatch calls it once per element, so each
	 * employee is written in its own call rather than in one batch-wide transaction.
	 */
	@Transactional
	void createInTransaction(Employee employee) {
		persistence.create(employee);
	}
	
	/**
	 * Copies the seven personal fields of the employee DTO into a new IdentityDto and returns the
	 * identifier the identity service assigns; the employee-only field firstServiceStartDate is
	 * not sent.
	 */
	String createIdentity(EmployeeDto employee , Audit audit) {
		IdentityDto identity = new IdentityDto();
		identity.setEmailAddress(employee.getEmailAddress());
		identity.setRegistrationNumber(employee.getRegistrationNumber());
		identity.setRegistrationNumberGroupIdentifier(employee.getRegistrationNumberGroupIdentifier());
		identity.setFirstName(employee.getFirstName());
		identity.setLastNames(employee.getLastNames());
		identity.setGenderIdentifier(employee.getGenderIdentifier());
		identity.setBirthDate(employee.getBirthDate());
		
		LOGGER.log(Level.FINER , "Création d''identité.");
		// The audit author and session are forwarded so the identity service records the same
		// actor as this service.
		CreateResponseDto identityCreationResponseDto = identityClient.create(identity, audit.who,audit.session);
		LOGGER.log(Level.FINER, "Identité créé. {0}", identityCreationResponseDto.getIdentifier());
		
		return identityCreationResponseDto.getIdentifier();
	}
	
	/**
	 * mapper.mapFromDto builds the entity, generateIdentifier gives it a new employee identifier
	 * distinct from the identity identifier, and the identity link, start date and audit are then
	 * set on it explicitly.
	 */
	Employee instantiate(EmployeeDto dto,String identityIdentifier,Audit audit) {
		Employee employee = mapper.mapFromDto(dto);
		employee.generateIdentifier();
		employee.setIdentityIdentifier(identityIdentifier);
		employee.setFirstServiceStartDate(dto.getFirstServiceStartDate());
				
		employee.setAudit(audit);
		return employee;
	}
	
	/**
	 * Emptiness is checked first; blank references and null data are checked only for a non-empty
	 * list, and the audit author is checked whenever the request itself passes validateRequest.
	 */
	void validateCreateByBatchInput(EmployeeService.CreateByBatchRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			Boolean isEmpty = validator.validateEmptiness(request.getDatas(), messages);
			if(!Boolean.TRUE.equals(isEmpty)) {				
				validator.validateReferenceBlank(request.getDatas(), messages);
				validator.validateDataNullity(request.getDatas(), messages);
			}
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		// Only the element count is logged, not the batch contents.
		LOGGER.log(Level.FINER, "Entreés validées. {0}", "#"+request.getDatas().size());
	}
	
	/**
	 * All identities are created in one remote batch call first; then each request element is
	 * matched to its identity outcome by reference and persisted or reported on its own, so one
	 * failing element does not stop the rest.
	 */
	public CreateByBatchResponseDto createByBatch(EmployeeService.CreateByBatchRequestDto request) {
		//Validate
		validateCreateByBatchInput(request);	
		//Create
		Audit audit = new Audit().generateIdentifier()
				.setFunctionality(configuration.employee().creationByBatch().identifier())
						.setWho(request.getAuditWho())
						.whatIsCreate().whenIsNow().sessionIsNewIfBlank(request.getAuditSession());
		
		CreateByBatchResponseDto identitiesCreationResponse = createIdentities(request , audit);
		//Instantiate
		CreateByBatchResponseDto response = new CreateByBatchResponseDto();
		// The total count is the number of request elements, whatever mix of successes, failures
		// and existing entries follows.
		response.setTotalCount(request.getDatas().size());
		// Elements are processed one after another on the caller's thread, each adding to the same
		// response.
		request.getDatas().forEach(element -> createBatchElement(identitiesCreationResponse, response, element, audit));
		
		response.setMessage(configuration.employee().creationByBatch().message());
				
		// formatLogMessage builds the summary from the response counts, with "Employés" as the
		// subject.
		String message = response.formatLogMessage("Employés");
		LOGGER.log(Level.FINE,message);
		logClient.create(message, audit.who,audit.session);
		return response;
	}
	
	/**
	 * Sends every element to the identity service in one request carrying the batch audit author
	 * and session, and returns its per-reference outcome unchanged for createBatchElement to read.
	 */
	CreateByBatchResponseDto createIdentities(EmployeeService.CreateByBatchRequestDto request,Audit audit){
		List<IdentityService.CreateByBatchRequestElementDto> identitiesElements = buildIdentities(request);
		
		// create identities
		IdentityService.CreateByBatchRequestDto identityRequest = new IdentityService.CreateByBatchRequestDto();
		identityRequest.setDatas(identitiesElements);
		identityRequest.setAuditWho(audit.who);
		identityRequest.setAuditSession(audit.session);
		CreateByBatchResponseDto response = identityClient.createByBatch(identityRequest);		
		LOGGER.log(Level.FINE,"Identités créées par lot. #{0}, succès = #{1}, échec = #{2}",new Object[]{request.getDatas().size(),response.getSuccessesCount(),response.getFailuresCount()});
		return response;
	}
	
	/**
	 * Each identity element carries the employee element's reference, which is the only key
	 * linking an identity outcome back to its employee; the result of toList is unmodifiable.
	 */
	List<IdentityService.CreateByBatchRequestElementDto> buildIdentities(EmployeeService.CreateByBatchRequestDto request){
		return request.getDatas().stream().map(element -> {
			IdentityService.CreateByBatchRequestElementDto identityElement = new IdentityService.CreateByBatchRequestElementDto();
			identityElement.setData(new IdentityDto());
			identityElement.getData().setEmailAddress(element.getData().getEmailAddress());
			identityElement.getData().setRegistrationNumber(element.getData().getRegistrationNumber());
			identityElement.getData().setRegistrationNumberGroupIdentifier(element.getData().getRegistrationNumberGroupIdentifier());
			identityElement.getData().setFirstName(element.getData().getFirstName());
			identityElement.getData().setLastNames(element.getData().getLastNames());
			identityElement.getData().setGenderIdentifier(element.getData().getGenderIdentifier());
			identityElement.getData().setBirthDate(element.getData().getBirthDate());
			identityElement.setReference(element.getReference());
			return identityElement;
		}).toList();
	}
	
	/**
	 * Handles one element from the three identity outcomes for its reference. For reference "r1"
	 * with a success, the employee is persisted with the returned identity identifier and "r1" is
	 * recorded as a success with the employee identifier. With a failure, the identity message
	 * becomes an employee failure. With an existing identity, "r1" is recorded as existing with
	 * the identifier taken from the identity response. A reference found in none of the three
	 * records nothing from these branches.
	 */
	void createBatchElement(CreateByBatchResponseDto identitiesCreationResponse,CreateByBatchResponseDto response,EmployeeService.CreateByBatchRequestElementDto element,Audit audit) {
		StringList messages = new StringList();
		validate(element.getData(),messages);
		
		if(identitiesCreationResponse.isSuccess(element.getReference())) {
			CreateByBatchResponseSuccessDto success = identitiesCreationResponse.getSuccess(element.getReference());
			Employee employee = instantiate(element.getData(),success.getIdentifier(),audit);
			try {
				createInTransaction(employee);
				response.addSuccess(element.getReference(),employee.getIdentifier());
			} catch (Exception exception) {
				// The exception is caught and its text kept as a failure message, so one
				// persistence error does not stop the remaining elements.
				messages.add(exception.toString());
			}
		}else if(identitiesCreationResponse.isFailure(element.getReference())) {
			CreateByBatchResponseFailureDto failure = identitiesCreationResponse.getFailure(element.getReference());
			messages.add(failure.getMessage());
		}else if(identitiesCreationResponse.isExisting(element.getReference())) {
			CreateByBatchResponseExistingDto existing = identitiesCreationResponse.getExisting(element.getReference());
			response.addExisting(element.getReference(), existing.getIdentifier());
		}
				
		// Messages gathered by validate, by a caught exception or by an identity failure are
		// joined with stringify and recorded as this element's failure.
		if(messages.getList() != null)
			response.addFailure(element.getReference(),messages.stringify());
	}

	/**
	 * The group identifier and the registration numbers are both checked, since a registration
	 * number is looked up within its group.
	 */
	void validateGetIdentifiersByRegistrationNumbersInput(EmployeeService.GetIdentifiersByRegistrationNumbersRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateRegistrationNumberGroupIdentifier(request.getRegistrationNumberGroupIdentifier(), messages);
			validator.validateRegistrationNumbers(request.getRegistrationNumbers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
	}
	
	/**
	 * Resolves identities in the given group from the identity service, then hands them to
	 * getIdentifiersByIdentityIdentification, which maps them to employee identifiers.
	 */
	public Collection<EmployeeDto> getIdentifiersByRegistrationNumbers(EmployeeService.GetIdentifiersByRegistrationNumbersRequestDto request) {
		validateGetIdentifiersByRegistrationNumbersInput(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		
		List<IdentityDto> identities = identityClient.getIdentifiersByRegistrationNumbers(request.getRegistrationNumberGroupIdentifier(), request.getRegistrationNumbers(), audit.who, audit.session);
		
		// The getter and setter tell the shared helper to key on the registration number and to
		// write it back into each resulting DTO.
		return getIdentifiersByIdentityIdentification("matricules",request.getRegistrationNumbers(), identities, IdentityDto::getRegistrationNumber, EmployeeDto::setRegistrationNumber,
				audit);
	}
	
	void validateGetIdentifiersByEmailAddressesInput(EmployeeService.GetIdentifiersByEmailAddressesRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateEmailAddresses(request.getEmailAddresses(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINE, "Entreés validées. {0}", request);
	}
	
	/**
	 * Same flow as the registration number lookup, keyed on email addresses instead, with no group
	 * identifier.
	 */
	public Collection<EmployeeDto> getIdentifiersByEmailAddresses(EmployeeService.GetIdentifiersByEmailAddressesRequestDto request) {
		validateGetIdentifiersByEmailAddressesInput(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		
		List<IdentityDto> identities = identityClient.getIdentifiersByEmailAddresses(request.getEmailAddresses(), audit.who, audit.session);
		String message = logMessageFormatter.formatDoneGetCollectionBy("identité identifiant","adresses email", request.getEmailAddresses(), identities);
		LOGGER.log(Level.FINER,message);
		
		return getIdentifiersByIdentityIdentification("adresses email",request.getEmailAddresses(), identities, IdentityDto::getEmailAddress, EmployeeDto::setEmailAddress,
				audit);
	}
	
	/**
	 * Joins lookup values to employee identifiers in three steps. It builds a
	 * value-to-identity-identifier map, inverts it, and asks persistence for employee identifiers
	 * keyed by identity identifier. For an identity "I1" with email "a@x", the map holds a@x→I1
	 * and the swapped map I1→a@x; if persistence returns I1→E7, the result is a DTO with
	 * identifier E7 and email a@x. Identities with no stored employee drop out of the result.
	 */
	Collection<EmployeeDto> getIdentifiersByIdentityIdentification(String name,Set<String> values,List<IdentityDto> identities,Function<IdentityDto,String> identificationGetter
			,BiFunction<EmployeeDto,String,EmployeeDto> identificationSetter,Audit audit) {
		
		String message = logMessageFormatter.formatDoneGetCollectionBy("identité identifiant",name, values, identities);
		LOGGER.log(Level.FINER, message);
		
		// Collectors.toMap throws IllegalStateException when two identities return the same
		// identification value, and NullPointerException when an identity identifier is null.
		Map<String,String> map = identities.stream().collect(Collectors.toMap(identificationGetter, i -> i.getIdentifier()));
		Map<String,String> swappedMap = map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
		LOGGER.log(Level.FINER, "Map ({0},identifiants identités) permutée. #{1}", new Object[]{name , map.size()});
		
		// Only the identity identifiers are sent to persistence; the returned map's keys are
		// identity identifiers, and its values are employee identifiers.
		Map<String,String> identifiersByIdentitiesIdentifiers = persistence.getIdentifiersByIdentitiesIdentifiers(swappedMap.keySet());
		message = logMessageFormatter.formatDoneGetCollectionBy("identifiant","identifiants identité", swappedMap.keySet(), identifiersByIdentitiesIdentifiers.values());
		LOGGER.log(Level.FINER, message);
		
		Collection<EmployeeDto> employees = identifiersByIdentitiesIdentifiers.entrySet().stream().map(entry -> {
			EmployeeDto employee = new EmployeeDto();
			employee.setIdentifier(entry.getValue());
			// swappedMap turns the identity identifier back into the value the caller searched by.
			identificationSetter.apply(employee, swappedMap.get(entry.getKey()));
			return employee;
		}).toList();
		
		message = logMessageFormatter.formatDoneGetCollectionBy("identifiant",name, values, employees);
		LOGGER.log(Level.FINE, message);
		// Only the final count summary goes to the remote log service; the intermediate messages
		// stay local at FINER.
		logClient.create(message, audit.who,audit.session);
		
		return employees;
	}
	
	/**
	 * Checks the identifier collection and the audit author only; the identifiers are not resolved
	 * at this stage.
	 */
	void validateGetExistingIdentifiersByIdentifiersInput(EmployeeService.GetExistingIdentifiersByIdentifiersRequestDto request) {
		StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateIdentifiers(request.getIdentifiers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
	}
	
    /**
     * Returns those requested identifiers that persistence reports as existing; the logged count
     * is that of the result, not of the request.
     */
    public Collection<String> getExistingIdentifiersByIdentifiers(EmployeeService.GetExistingIdentifiersByIdentifiersRequestDto request) {
    	validateGetExistingIdentifiersByIdentifiersInput(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
		
		Collection<String> identifiers = persistence.getExistingIdentifiersByIdentifiers(request.getIdentifiers());
		String message = String.format("Identifiants d'employés existants par identifiants obtenus. #%s",identifiers.size());
		LOGGER.log(Level.FINE, message);
		logClient.create(message, audit.who,audit.session);
		
		return identifiers;
	}
    
    void validateGetByIdentifiersInput(EmployeeService.GetByIdentifiersRequestDto request) {
    	StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateIdentifiers(request.getIdentifiers(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }
	
    /**
     * Starts from the employee side: it loads employees, collects their identity identifiers into
     * a set so shared ones are requested once, fetches those identities in one remote call, then
     * joins both in buildDtos.
     */
    public Collection<EmployeeDto> getByIdentifiers(EmployeeService.GetByIdentifiersRequestDto request) {
    	validateGetByIdentifiersInput(request);
		Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
    	
    	Collection<Employee> employees = persistence.getByIdentifiers(request.getIdentifiers());
    	
    	Collection<IdentityDto> identities = identityClient.getByIdentifiers(employees.stream().map(employee -> employee.getIdentityIdentifier())
    			.collect(Collectors.toSet()), audit.who, audit.session);
    	    	
    	Collection<EmployeeDto> dtos = buildDtos(employees, identities);
    	
    	// The log shows requested count against returned count, so identifiers with no employee
    	// show up as a shortfall.
    	String message = String.format("Employés par identifiants obtenus. #%s -> #%s",request.getIdentifiers().size(),dtos.size());
		LOGGER.log(Level.FINE, message);
		logClient.create(message, audit.who,audit.session);
		
		return dtos;
	}
    
  /**
   * Produces exactly one DTO per employee, in the order of the employees collection. Each DTO gets
   * the employee identifier and start date, and its personal fields are filled from the matching
   * identity found by identityClient.getByIdentifier in the already fetched collection.
   */
  Collection<EmployeeDto> buildDtos(Collection<Employee> employees,Collection<IdentityDto> identities){
    	return  employees.stream().map(employee -> {
    		EmployeeDto dto = new EmployeeDto();    		
    		dto.setIdentifier(employee.identifier)
    			.setFirstServiceStartDate(employee.firstServiceStartDate);
    		
    		IdentityDto identity = identityClient.getByIdentifier(employee.identityIdentifier, identities);
    		// A missing identity is logged as SEVERE rather than thrown, and the DTO is still
    		// returned with only its identifier and start date.
    		if(identity == null) {
    			LOGGER.log(Level.SEVERE, "Identité référencée par {0} inexistante", employee.identityIdentifier);
    		}else {
    			setIdentity(dto, identity);	
    		}
    		return dto;
    	}).toList();
    }  
    
    void validateGetByEmailAddressesInput(EmployeeService.GetByEmailAddressesRequestDto request) {
    	StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateEmailAddresses(request.getEmailAddresses(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }
    
    /**
     * Starts from the identity side, the reverse of getByIdentifiers: identities are found by
     * email first, then employees are loaded by those identities' identifiers, and the same
     * identities are reused for the join.
     */
    public Collection<EmployeeDto> getByEmailAddresses(EmployeeService.GetByEmailAddressesRequestDto request) {
    	validateGetByEmailAddressesInput(request);
    	Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
    	List<IdentityDto> identities = identityClient.getByEmailAddresses(request.getEmailAddresses(), audit.who, audit.session);
    	
    	// Copying into a HashSet removes duplicate identity identifiers before the persistence
    	// query.
    	Collection<Employee> employees = persistence.getByIdentitiesIdentifiers(new HashSet<>(AbstractIdentifiableDto.getIdentifiers(identities)));
    	
    	Collection<EmployeeDto> dtos = buildDtos(employees, identities);
    	
    	String message = String.format("Employés par adresses email obtenus. #%s -> #%s",request.getEmailAddresses().size(),dtos.size());
		LOGGER.log(Level.FINE, message);
		logClient.create(message, audit.who,audit.session);
		
		return dtos;
	}
    
    /**
     * Mirror of createIdentity: copies the same seven personal fields from an identity onto an
     * employee DTO, overwriting whatever those fields held.
     */
    void setIdentity(EmployeeDto employee , IdentityDto identity) {
    	employee.setBirthDate(identity.getBirthDate());
		employee.setEmailAddress(identity.getEmailAddress());
		employee.setFirstName(identity.getFirstName());
		employee.setLastNames(identity.getLastNames());
		employee.setRegistrationNumber(identity.getRegistrationNumber());
		employee.setRegistrationNumberGroupIdentifier(identity.getRegistrationNumberGroupIdentifier());
		employee.setGenderIdentifier(identity.getGenderIdentifier());
    }
    
    /**
     * Checks the group identifier and audit author; there is no list of numbers to check, because
     * all numbers in the group are returned.
     */
    void validateGetAllRegistrationNumbers(EmployeeService.GetAllRegistrationNumbersRequestDto request) {
    	StringList messages = new StringList();
		Boolean isRequestNotValid = validateRequest(request, messages);
		if(!Boolean.TRUE.equals(isRequestNotValid)) {
			validator.validateRegistrationNumberGroupIdentifier(request.getRegistrationNumberGroupIdentifier(), messages);
			validateAuditWho(request.getAuditWho(), messages);
		}
		throwInputValidationException(messages);
		LOGGER.log(Level.FINER, "Entreés validées. {0}", request);
    }
    
    /**
     * Same join as getIdentifiersByIdentityIdentification, but without a caller-supplied value
     * list: every registration number in the group is mapped to its identity identifier, inverted
     * with mapHelper.swap, and matched to stored employees. Identities without an employee are
     * left out.
     */
    public Collection<EmployeeDto> getAllRegistrationNumbers(EmployeeService.GetAllRegistrationNumbersRequestDto request) {
    	validateGetAllRegistrationNumbers(request);
    	Audit audit = new Audit().setWho(request.getAuditWho()).sessionIsNewIfBlank(request.getAuditSession());
    	List<IdentityDto> identities = identityClient.getAllRegistrationNumbers(request.getRegistrationNumberGroupIdentifier(), audit.who, audit.session);
    	
    	// Collectors.toMap throws IllegalStateException if two identities in the group share a
    	// registration number.
    	Map<String , String> registrationNumbers = identities.stream().collect(Collectors.toMap(IdentityDto::getRegistrationNumber, identity -> identity.getIdentifier()));    	 
    	Map<String , String> identitiesIdentifiers = mapHelper.swap(String.class, String.class, registrationNumbers);
    	
    	Map<String,String> identifiers = persistence.getIdentifiersByIdentitiesIdentifiers(identitiesIdentifiers.keySet());
    	
    	Collection<EmployeeDto> employees = identifiers.entrySet().stream().map(entry -> new EmployeeDto().setIdentifier(entry.getValue()).setRegistrationNumber(identitiesIdentifiers.get(entry.getKey())))
    			.toList();
    	
    	String message = String.format("Tous les matricules obtenus. #%s",employees.size());
		LOGGER.log(Level.FINE, message);
		logClient.create(message, audit.who,audit.session);
    	
    	return employees;
    }
    
    /**
     * Only the request and the audit author are checked here; the email address itself is passed
     * on to the identity service as given.
     */
    void validateGetByEmailAddress(EmployeeService.GetByEmailAddressRequestDto request) {
    	StringList messages = new StringList();
    	boolean isRequestNull = validateRequest(request, messages);
    	if(!isRequestNull) {
    		validateAuditWho(request.getAuditWho(), messages);
    	}
    	throwInputValidationException(messages);
    	LOGGER.log(Level.FINER, "Entreés validées. {0}", String.format("adresse email = %s",request.getEmailAddress()));
    }
    
    /**
     * No Audit is built here, so the request's author and session, even a blank session, go
     * unchanged to the identity service and the log service.
     */
    public EmployeeDto getByEmailAddress(EmployeeService.GetByEmailAddressRequestDto request) {
    	validateGetByEmailAddress(request);
    	IdentityDto identity = identityClient.getByEmailAddress(request.getEmailAddress(), request.getAuditWho(), request.getAuditSession());
    	EmployeeDto dto;
    	// Returns null in two cases: no identity for the address, which is logged as a warning, or
    	// an identity with no stored employee, which is not logged separately.
    	if(identity == null) {
    		dto = null;
    		// The doubled apostrophe is required because a log call with parameters formats its
    		// text with MessageFormat, where a single apostrophe starts a quoted section.
    		LOGGER.log(Level.WARNING, "Aucune identité existe pour l''adresse email {0}", request.getEmailAddress());
    	}else {
    		Employee employee = persistence.getByIdentityIdentifier(identity.getIdentifier());
    		if(employee == null) {
    			dto = null;
    		}else {
    			// The mapped entity supplies the employee fields, and setIdentity then overlays
    			// the personal fields that live only in the identity.
    			dto = mapper.mapToDto(employee);
    			setIdentity(dto, identity);
    		}
    	}
    	
    	// The DTO is formatted with %s, so a null result is logged as the text "null".
    	String message = String.format("Employé par adresse email obtenu. %s",dto);
		LOGGER.log(Level.FINE, message);
		logClient.create(message, request.getAuditWho(), request.getAuditSession());
    	
    	return dto;
    }
    
    /**
     * Like validateGetByEmailAddress, only the request and audit author are validated; the
     * registration number and group identifier are only logged.
     */
    void validateGetByRegistrationNumber(EmployeeService.GetByRegistrationNumberRequestDto request) {
    	StringList messages = new StringList();
    	boolean isRequestNull = validateRequest(request, messages);
    	if(!isRequestNull) {
    		validateAuditWho(request.getAuditWho(), messages);
    	}
    	throwInputValidationException(messages);
    	LOGGER.log(Level.FINER, "Entreés validées. {0}", String.format("matricule = %s, identifiant groupe = %s",request.getRegistrationNumber()
    			,request.getRegistrationNumberGroupIdentifier()));
    }
    
    /**
     * Same flow as getByEmailAddress, except that the identity is found by registration number
     * within its group.
     */
    public EmployeeDto getByRegistrationNumber(EmployeeService.GetByRegistrationNumberRequestDto request) {
    	validateGetByRegistrationNumber(request);
    	IdentityDto identity = identityClient.getByRegistrationNumber(request.getRegistrationNumber(), request.getRegistrationNumberGroupIdentifier()
    			,request.getAuditWho(), request.getAuditSession());
    	EmployeeDto dto;
    	if(identity == null) {
    		dto = null;
    		LOGGER.log(Level.WARNING, "Aucune identité existe pour le matricule {0}", request.getRegistrationNumber());
    	}else {
    		Employee employee = persistence.getByIdentityIdentifier(identity.getIdentifier());
    		if(employee == null) {
    			dto = null;
    		}else {
    			dto = mapper.mapToDto(employee);
    			setIdentity(dto, identity);
    		}
    	}
    	
    	// The remote log entry is written whether or not an employee was found.
    	String message = String.format("Employé par matricule obtenu. %s",dto);
		LOGGER.log(Level.FINE, message);
		logClient.create(message, request.getAuditWho(), request.getAuditSession());
    	
    	return dto;
    }
    
}
