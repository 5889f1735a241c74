/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.service.api.entity;

import java.util.Collection;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter @Setter @Accessors(chain = true)
public abstract class AbstractIdentifiableDto {

	private String identifier;

	public static List<String> getIdentifiers(Collection<? extends AbstractIdentifiableDto> dtos) {
		return dtos.stream().map(AbstractIdentifiableDto::getIdentifier).toList();
	}
}
