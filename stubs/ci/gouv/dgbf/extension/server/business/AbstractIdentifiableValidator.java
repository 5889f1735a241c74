/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.business;

import ci.gouv.dgbf.extension.core.StringList;

import java.util.Set;

public abstract class AbstractIdentifiableValidator<T> {

	public Boolean validateIdentifiers(Set<String> identifiers, StringList messages) {
		return messages.addIfCollectionEmpty(identifiers, "Un identifiant est obligatoire");
	}
}
