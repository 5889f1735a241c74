/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.LogMessageFormatter;
import ci.gouv.dgbf.extension.core.StringList;

import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

public abstract class AbstractBusiness {

	@Inject protected LogMessageFormatter logMessageFormatter;

	protected Boolean validateRequest(Object request, StringList messages) {
		return messages.addIfNull(request, "La requête est obligatoire");
	}

	protected Boolean validateAuditWho(String who, StringList messages) {
		return messages.addIfBlank(who, "L'auteur de l'action est obligatoire");
	}

	/** Answers HTTP 400 with the messages, when there are some. */
	protected void throwInputValidationException(StringList messages) {
		if(messages.getList() != null)
			throw new BadRequestException(messages.stringify(), Response.status(Response.Status.BAD_REQUEST)
					.entity(messages.getList()).type(MediaType.APPLICATION_JSON).build());
	}
}
