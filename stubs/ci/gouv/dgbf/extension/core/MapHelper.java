/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import jakarta.enterprise.context.ApplicationScoped;

import java.util.LinkedHashMap;
import java.util.Map;

@ApplicationScoped
public class MapHelper {

	/** The values of the map become the keys of the result, and its keys the values. */
	public <K, V> Map<K, V> swap(Class<K> keyClass, Class<V> valueClass, Map<V, K> map) {
		Map<K, V> swapped = new LinkedHashMap<>();
		map.forEach((key, value) -> swapped.put(value, key));
		return swapped;
	}
}
