/*
 * Reads Employee entities and their identifiers through an injected entity manager, as an
 * application-scoped repository built on a generic identifiable persistence base. Set-based
 * lookups either use a GetByParameterIn helper, which fills the %s of a JPQL template with an IN
 * condition on one field, or use the inherited getByFieldInValues. Single and existence lookups
 * use the named queries declared on Employee. Each method logs its input and output sizes.
 */
package ci.gouv.dgbf.system.employee.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.AbstractIdentifiablePersistence;
import ci.gouv.dgbf.extension.server.persistence.query.GetByParameterIn;
import ci.gouv.dgbf.extension.server.persistence.query.SingleResultGetter;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.persistence.EntityManager;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import lombok.Getter;

/**
 * An employee persistence repository.<br>
 *
 */
@ApplicationScoped
public class EmployeePersistence extends AbstractIdentifiablePersistence<Employee> {
	private static final Logger LOGGER = Logger.getLogger(EmployeePersistence.class.getName());
	
	@Inject @Getter EntityManager entityManager;
	
	protected Class<Employee> getIdentifiableClass() {
		return Employee.class;
	}
	
	@Override
	protected void initialize() {
		super.initialize();
		// Assigned after super.initialize(), so it replaces any name the parent set.
		name = "employé";
		LOGGER.log(Level.FINE,"Instance initialisée.");
	}
	
	/**
	 * Returns a map from identity identifier to employee identifier: row [E1, I1] yields I1 -> E1.
	 * Collectors.toMap throws IllegalStateException on a duplicate key, which the unique identity
	 * column rules out.
	 */
	public Map<String, String> getIdentifiersByIdentitiesIdentifiers(Set<String> identitiesIdentifiers) {
		GetByParameterIn<String, Object[]> getByParameterIn = new GetByParameterIn<>("SELECT t.identifier,t.identityIdentifier FROM Employee t WHERE %s ORDER BY t.identifier ASC"
				, Object[].class, entityManager, collectionHelper, validationHelper);
		getByParameterIn.builder().field("t."+Employee.FIELD_IDENTITY_IDENTIFIER);
		getByParameterIn.valuesFromSet(identitiesIdentifiers);
		
		Collection<Object[]> arrays = getByParameterIn.get();
		Map<String, String> map = arrays.stream().collect(Collectors.toMap(array -> (String) array[1], array -> (String) array[0]));		
		
		LOGGER.log(Level.FINE,"Identifiants par identifiants identités obtenus. #{0} -> #{1}",new Object[] {identitiesIdentifiers.size(),map.size()});
		return map;
	}
	
	@Override
	public List<Employee> getByIdentifiers(Set<String> identifiers) {		
		// The %s is replaced by the IN condition on t.identifier built from the set, and the
		// results come back sorted by identifier.
		GetByParameterIn<String, Employee> getByParameterIn = new GetByParameterIn<>("SELECT t FROM Employee t WHERE %s ORDER BY t.identifier ASC"
				, Employee.class, entityManager, collectionHelper, validationHelper);
		getByParameterIn.builder().field("t.identifier");
		getByParameterIn.valuesFromSet(identifiers);
		
		List<Employee> employees = getByParameterIn.get();		
		
		LOGGER.log(Level.FINE,"Employés par identifiants obtenus. #{0} -> #{1}",new Object[] {identifiers.size(),employees.size()});
		return employees;
	}
	
	public List<Employee> getByIdentitiesIdentifiers(Set<String> identitiesIdentifiers) {
		// The template has no space between %s and ORDER BY, so the text substituted for %s must
		// supply the WHERE keyword and a trailing space.
		List<Employee> employees = getByFieldInValues(Employee.class, "SELECT t FROM Employee t %sORDER BY t.identifier ASC", String.class, identitiesIdentifiers, "t.identityIdentifier", "identityIdentifier",Boolean.FALSE);
		LOGGER.log(Level.FINE,"Employés par identifiants identités obtenus. #{0} -> #{1}",new Object[] {identitiesIdentifiers.size(),employees.size()});
		return employees;
	}
	
	public Employee getByIdentityIdentifier(String identityIdentifier) {
		// Binds the named query's parameter through FIELD_IDENTITY_IDENTIFIER; the log line below
		// allows for a null employee.
		Employee employee = new SingleResultGetter<>(entityManager.createNamedQuery(Employee.QUERY_READ_BY_IDENTITY_IDENTIFIER_IDENTIFIER, Employee.class).setParameter(
				Employee.FIELD_IDENTITY_IDENTIFIER, identityIdentifier)).get();
		LOGGER.log(Level.FINER,"Employé par identifiant identité obtenu. identifiant identité = {0}, employé = {1}",new Object[] {identityIdentifier, employee == null ? null : employee.getIdentifier()});
		return employee;
	}
	
	public Set<String> getExistingIdentifiersByIdentifiers(Set<String> identifiers) {
		// Binds the whole set to :identifiers; the LinkedHashSet keeps the identifier-sorted order
		// of the rows and drops any repeats.
		Collection<Object[]> arrays = entityManager.createNamedQuery(Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER, Object[].class).setParameter("identifiers",identifiers).getResultList();
		Set<String> strings = new LinkedHashSet<>(arrays.stream().map(array -> (String)array[0]).toList());
		LOGGER.log(Level.FINE, "Identifiant d''employés existants par identifiants obtenus. #{0}", strings.size());
		return strings;
	}

}
