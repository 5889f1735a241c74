/*
 * Turns employee operations into HTTP responses. Each method passes its request DTO to the
 * injected EmployeeBusiness and wraps the returned object as the DTO of a Response built by
 * ResponseBuilder. The class keeps no state besides that business reference, so all validation and
 * lookup happen in the business layer. Only creation sets an explicit status code.
 */
package ci.gouv.dgbf.system.employee.server.impl.service;

import ci.gouv.dgbf.extension.core.ResponseBuilder;
import ci.gouv.dgbf.extension.server.service.impl.AbstractServiceImpl;
import ci.gouv.dgbf.system.employee.server.api.EmployeeService;
import ci.gouv.dgbf.system.employee.server.impl.business.EmployeeBusiness;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.core.Response;

/**
 * The container manages a single instance for the application, so the business field below is
 * shared by every request.
 */
@ApplicationScoped
public class EmployeeServiceImpl extends AbstractServiceImpl implements EmployeeService {
	
	/**
	 * The container fills this field; if the class is built with new, the field stays null and
	 * every method fails.
	 */
	@Inject EmployeeBusiness business;
	
	@Override
	public Response create(CreateRequestDto request) {
		// Marks the response 201 Created and carries whatever business.create returns.
		return new ResponseBuilder().setStatusCode(Response.Status.CREATED.getStatusCode()).setDto(business.create(request)).build();
	}
	
	@Override
	public Response createByBatch(CreateByBatchRequestDto request) {
		// No status code is set here, so the status comes from ResponseBuilder's default.
		return new ResponseBuilder().setDto(business.createByBatch(request)).build();
	}

	@Override
	public Response getIdentifiersByRegistrationNumbers(GetIdentifiersByRegistrationNumbersRequestDto request) {
		return new ResponseBuilder().setDto(business.getIdentifiersByRegistrationNumbers(request)).build();
	}	
	
	@Override
	public Response getIdentifiersByEmailAddresses(GetIdentifiersByEmailAddressesRequestDto request) {
		return new ResponseBuilder().setDto(business.getIdentifiersByEmailAddresses(request)).build();
	}
	
	@Override
	public Response getByIdentifiers(GetByIdentifiersRequestDto request) {
		return new ResponseBuilder().setDto(business.getByIdentifiers(request)).build();
	}
	
	@Override
	public Response getByEmailAddresses(GetByEmailAddressesRequestDto request) {
		return new ResponseBuilder().setDto(business.getByEmailAddresses(request)).build();
	}
	
	@Override
	public Response getExistingIdentifiersByIdentifiers(GetExistingIdentifiersByIdentifiersRequestDto request) {
		return new ResponseBuilder().setDto(business.getExistingIdentifiersByIdentifiers(request)).build();
	}
	
	@Override
	public Response getAllRegistrationNumbers(GetAllRegistrationNumbersRequestDto request) {
		return new ResponseBuilder().setDto(business.getAllRegistrationNumbers(request)).build();
	}
	
	@Override
	public Response getByEmailAddress(GetByEmailAddressRequestDto request) {
		// The singular lookups wrap their result exactly like the batch ones; only the business
		// method called differs.
		return new ResponseBuilder().setDto(business.getByEmailAddress(request)).build();
	}
	
	@Override
	public Response getByRegistrationNumber(GetByRegistrationNumberRequestDto request) {
		return new ResponseBuilder().setDto(business.getByRegistrationNumber(request)).build();
	}
}
