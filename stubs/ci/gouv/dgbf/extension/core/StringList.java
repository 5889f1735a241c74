/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.Getter;

/** Messages collected while validating. The list stays null until a message is added. */
public class StringList {

	@Getter private List<String> list;

	public void add(String message) {
		if(list == null)
			list = new ArrayList<>();
		list.add(message);
	}

	public Boolean addIfTrue(Boolean condition, String message) {
		if(Boolean.TRUE.equals(condition))
			add(message);
		return Boolean.TRUE.equals(condition);
	}

	public Boolean addIfNull(Object object, String message) {
		return addIfTrue(object == null, message);
	}

	public Boolean addIfBlank(String string, String message) {
		return addIfTrue(StringHelper.isBlankString(string), message);
	}

	public Boolean addIfCollectionEmpty(Collection<?> collection, String message) {
		return addIfTrue(collection == null || collection.isEmpty(), message);
	}

	public String stringify() {
		return list == null ? null : String.join(", ", list);
	}
}
