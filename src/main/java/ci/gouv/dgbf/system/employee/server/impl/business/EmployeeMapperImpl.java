/*
 * Copies employee data between the persistence entity and the API transfer object in both
 * directions, as an application-scoped bean that can be injected instead of using the static
 * INSTANCE. Each public method builds a new target and copies the identifier and first service
 * start date unchanged. It passes the nested audit through a helper that also builds a new object.
 * A null input at either level gives null rather than an empty object.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.entity.AuditDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class EmployeeMapperImpl implements EmployeeMapper {

    @Override
    public EmployeeDto mapToDto(Employee employee) {
        if ( employee == null ) {
            return null;
        }

        EmployeeDto employeeDto = new EmployeeDto();

        // The audit is rebuilt rather than shared, so later changes to the entity's audit object
        // do not reach the DTO's audit; the field values inside it are copied as they are.
        employeeDto.setAudit( auditToAuditDto( employee.getAudit() ) );
        employeeDto.setIdentifier( employee.getIdentifier() );
        employeeDto.setFirstServiceStartDate( employee.getFirstServiceStartDate() );

        return employeeDto;
    }

    @Override
    public Employee mapFromDto(EmployeeDto employeeDto) {
        if ( employeeDto == null ) {
            return null;
        }

        Employee employee = new Employee();

        employee.setIdentifier( employeeDto.getIdentifier() );
        employee.setAudit( auditDtoToAudit( employeeDto.getAudit() ) );
        employee.setFirstServiceStartDate( employeeDto.getFirstServiceStartDate() );

        return employee;
    }

    protected AuditDto auditToAuditDto(Audit audit) {
        if ( audit == null ) {
            return null;
        }

        AuditDto auditDto = new AuditDto();

        auditDto.setIdentifier( audit.getIdentifier() );
        auditDto.setFunctionality( audit.getFunctionality() );
        auditDto.setWho( audit.getWho() );
        auditDto.setSession( audit.getSession() );

        return auditDto;
    }

    protected Audit auditDtoToAudit(AuditDto auditDto) {
        if ( auditDto == null ) {
            return null;
        }

        Audit audit = new Audit();

        audit.setIdentifier( auditDto.getIdentifier() );
        audit.setFunctionality( auditDto.getFunctionality() );
        audit.setWho( auditDto.getWho() );
        audit.setSession( auditDto.getSession() );

        return audit;
    }
}
