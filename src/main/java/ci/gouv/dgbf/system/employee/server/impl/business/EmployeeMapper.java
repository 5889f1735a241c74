/*
 * Declares the two-way conversion between the persisted employee entity and its transfer object,
 * with INSTANCE obtained through MapStruct's lookup.
 */
package ci.gouv.dgbf.system.employee.server.impl.business;

import ci.gouv.dgbf.system.employee.server.api.EmployeeDto;
import ci.gouv.dgbf.system.employee.server.impl.persistence.Employee;

import org.mapstruct.Mapper;
import org.mapstruct.factory.Mappers;

@Mapper
public interface EmployeeMapper {
	EmployeeMapper INSTANCE = Mappers.getMapper(EmployeeMapper.class);
	
	EmployeeDto mapToDto(Employee employee);
	Employee mapFromDto(EmployeeDto employeeDto);
}
