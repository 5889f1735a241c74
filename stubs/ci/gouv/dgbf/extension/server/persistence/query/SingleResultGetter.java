/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.persistence.query;

import jakarta.persistence.NoResultException;
import jakarta.persistence.TypedQuery;

public class SingleResultGetter<T> {

	private final TypedQuery<T> query;

	public SingleResultGetter(TypedQuery<T> query) {
		this.query = query;
	}

	/** The single result, or null when there is none. */
	public T get() {
		try {
			return query.getSingleResult();
		} catch (NoResultException exception) {
			return null;
		}
	}
}
