/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.persistence.query;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.ValidationHelper;

import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.Set;

/** Runs a query whose %s becomes "field IN (the values)". */
public class GetByParameterIn<V, R> {

	private final String queryFormat;
	private final Class<R> resultClass;
	private final EntityManager entityManager;
	private final CollectionHelper collectionHelper;
	private String field;
	private Set<V> values;

	public GetByParameterIn(String queryFormat, Class<R> resultClass, EntityManager entityManager, CollectionHelper collectionHelper
			, ValidationHelper validationHelper) {
		this.queryFormat = queryFormat;
		this.resultClass = resultClass;
		this.entityManager = entityManager;
		this.collectionHelper = collectionHelper;
	}

	public Builder builder() {
		return new Builder();
	}

	public void valuesFromSet(Set<V> values) {
		this.values = values;
	}

	public List<R> get() {
		if(collectionHelper.getSize(values) == 0)
			return List.of();
		return entityManager.createQuery(String.format(queryFormat, field + " IN :values"), resultClass).setParameter("values", values).getResultList();
	}

	public class Builder {
		public Builder field(String field) {
			GetByParameterIn.this.field = field;
			return this;
		}
	}
}
