/* Stand-in for the identity service's client (ci.gouv.dgbf.system.identity), which can't be had here. */
package ci.gouv.dgbf.system.identity.server.api;

import ci.gouv.dgbf.extension.server.service.api.entity.AbstractIdentifiableDto;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public class IdentityDto extends AbstractIdentifiableDto {

	private String emailAddress;
	private String registrationNumber;
	private String registrationNumberGroupIdentifier;
	private String firstName;
	private String lastNames;
	private String genderIdentifier;
	private LocalDate birthDate;
}
