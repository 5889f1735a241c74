/*
 * Sets the JVM-wide default time zone to UTC each time this JAX-RS application class is
 * instantiated.
 */
package ci.gouv.dgbf.system.employee.server.impl;

import jakarta.ws.rs.core.Application;

import java.util.TimeZone;

import lombok.Getter;

public class EmployeeApplication extends Application {

	@Getter
	private String timeZoneIdentifier = "UTC";
	
	public EmployeeApplication() {
		TimeZone.setDefault(TimeZone.getTimeZone(timeZoneIdentifier));
	}
}
