/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class StringHelper {

	public Boolean isBlank(String string) {
		return isBlankString(string);
	}

	public static Boolean isBlankString(String string) {
		return string == null || string.isBlank();
	}
}
