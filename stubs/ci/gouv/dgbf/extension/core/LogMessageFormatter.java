/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;

import java.util.Collection;

@ApplicationScoped
public class LogMessageFormatter {

	@Inject CollectionHelper collectionHelper;

	public String formatDoneGetCollectionBy(String what, String by, Collection<?> values, Collection<?> results) {
		return String.format("%s par %s obtenu(s). #%s -> #%s", what, by, collectionHelper.getSize(values), collectionHelper.getSize(results));
	}
}
