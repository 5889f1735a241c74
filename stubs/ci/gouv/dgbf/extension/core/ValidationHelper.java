/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

/** Handed on to the queries; none of its members is called here. */
@ApplicationScoped
public class ValidationHelper {
}
