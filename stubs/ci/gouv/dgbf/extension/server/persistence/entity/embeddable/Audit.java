/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.persistence.entity.embeddable;

import ci.gouv.dgbf.extension.core.StringHelper;

import jakarta.persistence.Column;
import jakarta.persistence.Embeddable;

import java.time.LocalDateTime;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Embeddable
@Getter @Setter @Accessors(chain = true)
public class Audit {

	@Column(name = "AUDIT_IDENTIFIANT") private String identifier;
	@Column(name = "AUDIT_FONCTIONNALITE") private String functionality;
	@Column(name = "AUDIT_ACTION") private String what;
	@Column(name = "AUDIT_ACTEUR") public String who;
	@Column(name = "AUDIT_DATE") private LocalDateTime when;
	@Column(name = "AUDIT_SESSION") public String session;

	public Audit generateIdentifier() {
		identifier = UUID.randomUUID().toString();
		return this;
	}

	public Audit whatIsCreate() {
		what = "CREATION";
		return this;
	}

	public Audit whenIsNow() {
		when = LocalDateTime.now();
		return this;
	}

	public Audit sessionIsNewIfBlank(String session) {
		this.session = StringHelper.isBlankString(session) ? UUID.randomUUID().toString() : session;
		return this;
	}
}
