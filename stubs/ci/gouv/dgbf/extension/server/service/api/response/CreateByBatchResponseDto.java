/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.server.service.api.response;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

/** The outcome of a creation by batch: by reference, a success, an existing or a failure. */
@Getter @Setter @Accessors(chain = true)
public class CreateByBatchResponseDto {

	private Integer totalCount;
	private String message;
	private Map<String, CreateByBatchResponseSuccessDto> successes = new LinkedHashMap<>();
	private Map<String, CreateByBatchResponseExistingDto> existings = new LinkedHashMap<>();
	private Map<String, CreateByBatchResponseFailureDto> failures = new LinkedHashMap<>();

	public void addSuccess(String reference, String identifier) {
		successes.put(reference, new CreateByBatchResponseSuccessDto(identifier));
	}

	public void addExisting(String reference, String identifier) {
		existings.put(reference, new CreateByBatchResponseExistingDto(identifier));
	}

	public void addFailure(String reference, String message) {
		failures.put(reference, new CreateByBatchResponseFailureDto(message));
	}

	public Boolean isSuccess(String reference) {
		return successes.containsKey(reference);
	}

	public Boolean isExisting(String reference) {
		return existings.containsKey(reference);
	}

	public Boolean isFailure(String reference) {
		return failures.containsKey(reference);
	}

	public CreateByBatchResponseSuccessDto getSuccess(String reference) {
		return successes.get(reference);
	}

	public CreateByBatchResponseExistingDto getExisting(String reference) {
		return existings.get(reference);
	}

	public CreateByBatchResponseFailureDto getFailure(String reference) {
		return failures.get(reference);
	}

	public Integer getSuccessesCount() {
		return successes.size();
	}

	public Integer getFailuresCount() {
		return failures.size();
	}

	public String formatLogMessage(String name) {
		return String.format("%s créés par lot. #%s, succès = #%s, existants = #%s, échecs = #%s", name, totalCount, successes.size(), existings.size()
				, failures.size());
	}
}
