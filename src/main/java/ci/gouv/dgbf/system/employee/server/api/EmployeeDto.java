/*
 * Carries one employee's personal, registration and service-start data plus an audit record, on
 * top of the identifiable base; the Lombok setters return this object so calls can be chained.
 */
package ci.gouv.dgbf.system.employee.server.api;

import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;
import ci.gouv.dgbf.extension.server.service.api.entity.AuditDto;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public class EmployeeDto extends AbstractIdentifiableDto {

	private AuditDto audit;
	private LocalDate firstServiceStartDate;
	private String emailAddress;
	private String registrationNumber;
	private String registrationNumberGroupIdentifier;
	private String firstName;
	private String lastNames;
	private String genderIdentifier;
	private LocalDate birthDate;
	
	/**
	 * Narrows the inherited setter's return type so a chain begun with setIdentifier can go on to
	 * this class's setters.
	 */
	@Override
	public EmployeeDto setIdentifier(String identifier) {
		return (EmployeeDto) super.setIdentifier(identifier);
	}
}
