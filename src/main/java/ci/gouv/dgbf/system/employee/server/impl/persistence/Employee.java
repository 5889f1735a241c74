/*
 * Maps the employee table as a JPA entity that adds a mandatory, unique identity reference and an
 * optional first service start date to an inherited identifier and audit. Column, field and JPQL
 * strings are kept as constants, so the named queries registered on the class and callers such as
 * the persistence repository share the same text. The overridden fluent methods narrow the
 * inherited return type so chained calls stay typed as Employee.
 */
package ci.gouv.dgbf.system.employee.server.impl.persistence;

import ci.gouv.dgbf.extension.server.persistence.entity.AbstractIdentifiableAuditable;
import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.NotNull;

import java.time.LocalDate;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Entity(name = Employee.ENTITY_NAME)
@Table(name = Employee.TABLE_NAME)
@NamedQueries(value = {
	@NamedQuery(name = Employee.QUERY_READ_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER, query = Employee.QUERY_READ_BY_IDENTITIES_IDENTIFIERS_VALUE)
	, @NamedQuery(name = Employee.QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER, query = Employee.QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_VALUE)
	, @NamedQuery(name = Employee.QUERY_READ_BY_IDENTITY_IDENTIFIER_IDENTIFIER, query = Employee.QUERY_READ_BY_IDENTITY_IDENTIFIER_VALUE)
	, @NamedQuery(name = Employee.QUERY_READ_BY_IDENTIFIERS_IDENTIFIER, query = Employee.QUERY_READ_BY_IDENTIFIERS_VALUE)
	, @NamedQuery(name = Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER, query = Employee.QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_VALUE)
	})
@Getter @Setter @Accessors(chain = true)
public class Employee extends AbstractIdentifiableAuditable {
	
	// Required both by validation and by the schema, and unique, so at most one row exists per
	// identity identifier; the single-result lookup by identity depends on this.
	@NotNull @Column(name = Employee.COLUMN_IDENTITY_IDENTIFIER,nullable = false,unique = true) 
	public String identityIdentifier;
	
	@Column(name = Employee.COLUMN_FIRST_SERVICE_START_DATE) 
	public LocalDate firstServiceStartDate;
	
	@Override
	public Employee generateIdentifier() {
		return (Employee) super.generateIdentifier();
	}
	@Override
	public Employee setAudit(Audit audit) {
		return (Employee) super.setAudit(audit);
	}
	
	public static final String ENTITY_NAME = "Employee";
	public static final String TABLE_NAME = "TA_EMPLOYE";
	
	/* Columns */
	
	public static final String COLUMN_IDENTITY_IDENTIFIER = "IDENTITE";
	public static final String COLUMN_FIRST_SERVICE_START_DATE = "DATE_PREMIERE_PRISE_SERVICE";
	
	/* Fields */
	public static final String FIELD_IDENTITY_IDENTIFIER = "identityIdentifier";
	public static final String FIELD_FIRST_SERVICE_START_DATE = "firstServiceStartDate";
	
	/* Queries */
	
	static final String SELECT_FROM_WHERE = "SELECT t FROM Employee t WHERE t.";
	
	// Each query pairs a name constant (…_IDENTIFIER), used to look it up, with a JPQL constant
	// (…_VALUE) registered under that name in @NamedQueries; SELECT_FROM_WHERE ends with "t." so
	// the appended text must begin with a field name.
	public static final String QUERY_READ_BY_IDENTITY_IDENTIFIER_IDENTIFIER = "Employee.readByIdentityIdentifier";
	// The parameter is named identityIdentifier, the same text as FIELD_IDENTITY_IDENTIFIER, which
	// the repository passes to setParameter; renaming one without the other breaks the binding.
	public static final String QUERY_READ_BY_IDENTITY_IDENTIFIER_VALUE = SELECT_FROM_WHERE
			+ FIELD_IDENTITY_IDENTIFIER + " = :identityIdentifier";
	
	public static final String QUERY_READ_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER = "Employee.readByIdentitiesIdentifiers";
	// IN queries sort by the entity identifier, so results come back in a stable order whatever
	// the order of the supplied collection.
	public static final String QUERY_READ_BY_IDENTITIES_IDENTIFIERS_VALUE = SELECT_FROM_WHERE
			+ FIELD_IDENTITY_IDENTIFIER + " IN :identitiesIdentifiers ORDER BY t.identifier ASC";
	
	public static final String QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_IDENTIFIER = "Employee.readIdentifiersByIdentitiesIdentifiers";
	// Returns two columns, identifier first and then identity identifier, so callers read index 0
	// and index 1 of each row in that order.
	public static final String QUERY_READ_IDENTIFIERS_BY_IDENTITIES_IDENTIFIERS_VALUE = "SELECT t.identifier,t."+FIELD_IDENTITY_IDENTIFIER+" FROM Employee t WHERE t." + FIELD_IDENTITY_IDENTIFIER + " IN :identitiesIdentifiers ORDER BY t.identifier ASC";
	
	public static final String QUERY_READ_BY_IDENTIFIERS_IDENTIFIER = "Employee.readByIdentifiers";
	public static final String QUERY_READ_BY_IDENTIFIERS_VALUE = SELECT_FROM_WHERE
			+ "identifier IN :identifiers ORDER BY t.identifier ASC";
	
	public static final String QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_IDENTIFIER = "Employee.readExistingIdentifiersByIdentifiers";
	// Selects only the identifier column, giving back the subset of the supplied identifiers that
	// are stored.
	public static final String QUERY_READ_EXISTING_IDENTIFIERS_BY_IDENTIFIERS_VALUE = "SELECT t.identifier FROM Employee t WHERE t.identifier IN :identifiers ORDER BY t.identifier ASC";

}
