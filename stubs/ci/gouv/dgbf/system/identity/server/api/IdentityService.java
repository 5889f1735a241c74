/* Stand-in for the identity service's client (ci.gouv.dgbf.system.identity), which can't be had here. */
package ci.gouv.dgbf.system.identity.server.api;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public interface IdentityService {

	@Getter @Setter
	class CreateByBatchRequestDto {
		private List<CreateByBatchRequestElementDto> datas;
		private String auditWho;
		private String auditSession;
	}

	@Getter @Setter
	class CreateByBatchRequestElementDto {
		private String reference;
		private IdentityDto data;
	}
}
