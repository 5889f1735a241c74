package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.extension.server.persistence.entity.embeddable.Audit;
import ci.gouv.dgbf.extension.server.service.api.entity.AuditDto;
import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class EmployeeMapperImpl implements EmployeeMapper {

    @Override
    public EmployeeDto mapToDto(Employee identity) {
        if ( identity == null ) {
            return null;
        }

        EmployeeDto employeeDto = new EmployeeDto();

        employeeDto.setAudit( auditToAuditDto( identity.getAudit() ) );
        employeeDto.setIdentifier( identity.getIdentifier() );
        employeeDto.setFirstServiceStartDate( identity.getFirstServiceStartDate() );

        return employeeDto;
    }

    @Override
    public Employee mapFromDto(EmployeeDto identityDto) {
        if ( identityDto == null ) {
            return null;
        }

        Employee employee = new Employee();

        employee.setIdentifier( identityDto.getIdentifier() );
        employee.setAudit( auditDtoToAudit( identityDto.getAudit() ) );
        employee.setFirstServiceStartDate( identityDto.getFirstServiceStartDate() );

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
