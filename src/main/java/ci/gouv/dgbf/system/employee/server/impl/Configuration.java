/*
 * Binds properties under the prefix dgbf.system.employee into nested read-only accessors that give
 * an identifier and a message for single employee creation and for batch creation, each with a
 * built-in default.
 */
package ci.gouv.dgbf.system.employee.server.impl;

import io.quarkus.runtime.annotations.StaticInitSafe;
import io.smallrye.config.ConfigMapping;
import io.smallrye.config.WithDefault;

@StaticInitSafe
@ConfigMapping(prefix = "dgbf.system.employee")
public interface Configuration {

	Employee employee();

	interface Employee {

		Creation creation();

		CreationByBatch creationByBatch();

		interface Creation {
			
			@WithDefault("CREATION_EMPLOYE") String identifier();
			
			@WithDefault("L'employé a été créé") String message();
		}

		interface CreationByBatch {

			@WithDefault("CREATION_PAR_LOT_EMPLOYE") String identifier();

			@WithDefault("Les employés ont été créés par lot") String message();
		}
	}
}
