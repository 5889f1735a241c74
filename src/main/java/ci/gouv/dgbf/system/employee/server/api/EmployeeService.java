/*
 * Declares the JSON-over-HTTP contract for employee operations under /employees, as a JAX-RS
 * interface that a server implements or a client proxy calls. Every operation is a POST taking one
 * request object, including the read-only lookups, so keys and filters travel in the body rather
 * than the URL. Each request type extends the audit base that records who calls and in which
 * session. Results come back as a raw Response, so the payload shape is fixed by the
 * implementation, not by this interface.
 */
package ci.gouv.dgbf.system.employee.server.api;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

/**
 * Taking the path from the constant lets clients build the same base URL without repeating the
 * literal.
 */
@Path(EmployeeService.PATH)
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public interface EmployeeService {
	String PATH = "/employees";

	@POST
	Response create(CreateRequestDto request);

	/**
	 * Takes a list rather than a set, so element order and repeated entries reach the server as
	 * sent; each element pairs a reference string with one employee.
	 */
	@POST @Path("create-by-batch")
	Response createByBatch(CreateByBatchRequestDto request);

	@POST @Path("get-identifiers-by-registration-numbers")
	Response getIdentifiersByRegistrationNumbers(GetIdentifiersByRegistrationNumbersRequestDto request);

	@POST @Path("get-identifiers-by-email-addresses")
	Response getIdentifiersByEmailAddresses(GetIdentifiersByEmailAddressesRequestDto request);

	@POST @Path("get-by-identifiers")
	Response getByIdentifiers(GetByIdentifiersRequestDto request);

	@POST @Path("get-by-email-addresses")
	Response getByEmailAddresses(GetByEmailAddressesRequestDto request);

	@POST @Path("get-existing-identifiers-by-identifiers")
	Response getExistingIdentifiersByIdentifiers(GetExistingIdentifiersByIdentifiersRequestDto request);

	@POST @Path("get-all-registration-numbers")
	Response getAllRegistrationNumbers(GetAllRegistrationNumbersRequestDto request);

	@POST @Path("get-by-email-address")
	Response getByEmailAddress(GetByEmailAddressRequestDto request);

	@POST @Path("get-by-registration-number")
	Response getByRegistrationNumber(GetByRegistrationNumberRequestDto request);

	/** Who asks, and in which session: every request carries them. */
	@Getter @Setter
	abstract class AbstractRequestDto {
		private String auditWho;
		private String auditSession;
	}

	@Getter @Setter
	class CreateRequestDto extends AbstractRequestDto {
		private EmployeeDto data;
	}

	@Getter @Setter
	class CreateByBatchRequestElementDto {
		private String reference;
		private EmployeeDto data;
	}

	@Getter @Setter
	class CreateByBatchRequestDto extends AbstractRequestDto {
		private List<CreateByBatchRequestElementDto> datas;
	}

	@Getter @Setter
	class GetIdentifiersByRegistrationNumbersRequestDto extends AbstractRequestDto {
		private String registrationNumberGroupIdentifier;
		/**
		 * Lookup keys arrive as sets, so duplicate values in a request collapse into one; the
		 * group identifier goes with the numbers, matching the pair of fields on EmployeeDto.
		 */
		private Set<String> registrationNumbers;
	}

	@Getter @Setter
	class GetIdentifiersByEmailAddressesRequestDto extends AbstractRequestDto {
		private Set<String> emailAddresses;
	}

	@Getter @Setter
	class GetByIdentifiersRequestDto extends AbstractRequestDto {
		private Set<String> identifiers;
	}

	@Getter @Setter
	class GetByEmailAddressesRequestDto extends AbstractRequestDto {
		private Set<String> emailAddresses;
	}

	@Getter @Setter
	class GetExistingIdentifiersByIdentifiersRequestDto extends AbstractRequestDto {
		private Set<String> identifiers;
	}

	@Getter @Setter
	class GetAllRegistrationNumbersRequestDto extends AbstractRequestDto {
		private String registrationNumberGroupIdentifier;
	}

	@Getter @Setter
	class GetByEmailAddressRequestDto extends AbstractRequestDto {
		private String emailAddress;
	}

	@Getter @Setter
	class GetByRegistrationNumberRequestDto extends AbstractRequestDto {
		private String registrationNumber;
		private String registrationNumberGroupIdentifier;
	}
}
