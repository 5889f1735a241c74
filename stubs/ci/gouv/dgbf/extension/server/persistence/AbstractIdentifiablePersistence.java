/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.persistence;

import ci.gouv.dgbf.extension.core.CollectionHelper;
import ci.gouv.dgbf.extension.core.ValidationHelper;

import jakarta.annotation.PostConstruct;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AbstractIdentifiablePersistence<T> {
	private static final Logger LOGGER = Logger.getLogger(AbstractIdentifiablePersistence.class.getName());

	protected String name;
	@Inject protected CollectionHelper collectionHelper;
	@Inject protected ValidationHelper validationHelper;

	public abstract EntityManager getEntityManager();

	public abstract List<T> getByIdentifiers(Set<String> identifiers);

	@PostConstruct
	void postConstruct() {
		initialize();
	}

	protected void initialize() {}

	public void create(T identifiable) {
		getEntityManager().persist(identifiable);
		LOGGER.log(Level.FINE, "{0} créé.", name);
	}

	/** Puts "WHERE field IN :parameterName " (AND in place of WHERE when the query has one already) in place of %s. */
	protected <V> List<T> getByFieldInValues(Class<T> entityClass, String queryFormat, Class<V> valueClass, Set<V> values, String field, String parameterName
			, Boolean isWhereExisting) {
		if(collectionHelper.getSize(values) == 0)
			return List.of();
		String condition = String.format("%s %s IN :%s ", Boolean.TRUE.equals(isWhereExisting) ? "AND" : "WHERE", field, parameterName);
		return getEntityManager().createQuery(String.format(queryFormat, condition), entityClass).setParameter(parameterName, values).getResultList();
	}
}
