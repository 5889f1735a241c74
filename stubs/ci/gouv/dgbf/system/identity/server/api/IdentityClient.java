/*
 * Stand-in for the identity service's client (ci.gouv.dgbf.system.identity), which can't be had here:
 * it does the identity service's work itself, in memory, for the life of the process.
 */
package ci.gouv.dgbf.system.identity.server.api;

import ci.gouv.dgbf.extension.core.StringList;
import ci.gouv.dgbf.extension.server.business.AbstractBusiness;
import ci.gouv.dgbf.extension.server.service.api.response.CreateByBatchResponseDto;
import ci.gouv.dgbf.extension.server.service.api.response.CreateResponseDto;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

@ApplicationScoped
public class IdentityClient extends AbstractBusiness {

	static final String MESSAGE_INCOMPLETE = "L'adresse email ou le matricule est obligatoire";
	static final String MESSAGE_HELD = "L'adresse email ou le matricule appartient déjà à une identité";

	private final Map<String, IdentityDto> identities = new LinkedHashMap<>();

	public synchronized CreateResponseDto create(IdentityDto identity, String who, String session) {
		StringList messages = new StringList();
		if(!messages.addIfTrue(isIncomplete(identity), MESSAGE_INCOMPLETE))
			messages.addIfTrue(getHeld(identity) != null, MESSAGE_HELD);
		throwInputValidationException(messages);
		return new CreateResponseDto().setIdentifier(keep(identity));
	}

	public synchronized CreateByBatchResponseDto createByBatch(IdentityService.CreateByBatchRequestDto request) {
		CreateByBatchResponseDto response = new CreateByBatchResponseDto().setTotalCount(request.getDatas().size());
		for(IdentityService.CreateByBatchRequestElementDto element : request.getDatas()) {
			if(isIncomplete(element.getData())) {
				response.addFailure(element.getReference(), MESSAGE_INCOMPLETE);
				continue;
			}
			IdentityDto held = getHeld(element.getData());
			if(held == null)
				response.addSuccess(element.getReference(), keep(element.getData()));
			else
				response.addExisting(element.getReference(), held.getIdentifier());
		}
		return response;
	}

	public synchronized List<IdentityDto> getIdentifiersByRegistrationNumbers(String registrationNumberGroupIdentifier, Set<String> registrationNumbers, String who
			, String session) {
		return filter(identity -> Objects.equals(registrationNumberGroupIdentifier, identity.getRegistrationNumberGroupIdentifier())
				&& registrationNumbers.contains(identity.getRegistrationNumber()));
	}

	public synchronized List<IdentityDto> getIdentifiersByEmailAddresses(Set<String> emailAddresses, String who, String session) {
		return getByEmailAddresses(emailAddresses, who, session);
	}

	public synchronized List<IdentityDto> getByIdentifiers(Set<String> identifiers, String who, String session) {
		return filter(identity -> identifiers.contains(identity.getIdentifier()));
	}

	public synchronized List<IdentityDto> getByEmailAddresses(Set<String> emailAddresses, String who, String session) {
		return filter(identity -> emailAddresses.contains(identity.getEmailAddress()));
	}

	public synchronized List<IdentityDto> getAllRegistrationNumbers(String registrationNumberGroupIdentifier, String who, String session) {
		return filter(identity -> identity.getRegistrationNumber() != null
				&& Objects.equals(registrationNumberGroupIdentifier, identity.getRegistrationNumberGroupIdentifier()));
	}

	public IdentityDto getByEmailAddress(String emailAddress, String who, String session) {
		return emailAddress == null ? null : first(getByEmailAddresses(Set.of(emailAddress), who, session));
	}

	public IdentityDto getByRegistrationNumber(String registrationNumber, String registrationNumberGroupIdentifier, String who, String session) {
		return registrationNumber == null ? null
				: first(getIdentifiersByRegistrationNumbers(registrationNumberGroupIdentifier, Set.of(registrationNumber), who, session));
	}

	/** Looks in the given identities, not in those held. */
	public IdentityDto getByIdentifier(String identifier, Collection<IdentityDto> identities) {
		return first(identities.stream().filter(identity -> Objects.equals(identifier, identity.getIdentifier())).toList());
	}

	boolean isIncomplete(IdentityDto identity) {
		return identity.getEmailAddress() == null && identity.getRegistrationNumber() == null;
	}

	IdentityDto getHeld(IdentityDto identity) {
		return first(filter(held -> (identity.getEmailAddress() != null && identity.getEmailAddress().equals(held.getEmailAddress()))
				|| (identity.getRegistrationNumber() != null && identity.getRegistrationNumber().equals(held.getRegistrationNumber())
						&& Objects.equals(identity.getRegistrationNumberGroupIdentifier(), held.getRegistrationNumberGroupIdentifier()))));
	}

	String keep(IdentityDto identity) {
		IdentityDto copy = new IdentityDto().setEmailAddress(identity.getEmailAddress()).setRegistrationNumber(identity.getRegistrationNumber())
				.setRegistrationNumberGroupIdentifier(identity.getRegistrationNumberGroupIdentifier()).setFirstName(identity.getFirstName())
				.setLastNames(identity.getLastNames()).setGenderIdentifier(identity.getGenderIdentifier()).setBirthDate(identity.getBirthDate());
		copy.setIdentifier(UUID.randomUUID().toString());
		identities.put(copy.getIdentifier(), copy);
		return copy.getIdentifier();
	}

	List<IdentityDto> filter(Predicate<IdentityDto> predicate) {
		return identities.values().stream().filter(predicate).toList();
	}

	static IdentityDto first(List<IdentityDto> identities) {
		return identities.isEmpty() ? null : identities.get(0);
	}
}
