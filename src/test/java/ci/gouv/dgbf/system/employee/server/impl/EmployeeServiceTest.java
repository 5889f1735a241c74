/*
 * Drives the employee REST endpoints under /employees over HTTP with RestAssured, against the
 * application Quarkus starts for the test, and checks status codes and JSON bodies. Every call
 * goes through post, with a body map built by request (which always carries auditWho) and, for
 * creations, by employee. Two employees, M001 and M002 in group GROUP, are created once, and their
 * identifiers are kept in first and second for the lookup tests to compare against. Other tests
 * create employees only outside GROUP and with other email addresses, so the counts of two hold in
 * whatever order JUnit runs the tests.
 */
package ci.gouv.dgbf.system.employee.server.impl;

import static io.restassured.RestAssured.given;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.emptyString;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasSize;
import static org.hamcrest.Matchers.notNullValue;

import io.quarkus.test.junit.QuarkusTest;
import io.restassured.http.ContentType;
import io.restassured.response.ValidatableResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@QuarkusTest
class EmployeeServiceTest {

	/**
	 * Group of the two stored employees. getAllRegistrationNumbers expects exactly two numbers in
	 * it, so no other test may create an employee with this group.
	 */
	static final String GROUP = "FONCTIONNAIRES";
	/**
	 * Static so the values outlive each test instance, since JUnit builds a new instance for every
	 * test method; they hold the identifiers returned when the two employees were created.
	 */
	static String first, second;

	@BeforeEach
	void storeTwoEmployees() {
		if(first == null) {
			first = post("", request("data", employee("awa@example.ci", "M001", GROUP))).statusCode(201).extract().path("identifier");
			second = post("", request("data", employee("ali@example.ci", "M002", GROUP))).statusCode(201).extract().path("identifier");
		}
	}

	@Test
	void create() {
		// Uses group CONTRACTUELS so the two-employee count in GROUP is unchanged; the identifier
		// is then read back to check what was stored.
		String identifier = post("", request("data", employee("koffi@example.ci", "C001", "CONTRACTUELS"))).statusCode(201)
				.body("message", equalTo("L'employé a été créé")).extract().path("identifier");
		post("/get-by-identifiers", request("identifiers", List.of(identifier))).statusCode(200)
				.body("emailAddress", contains("koffi@example.ci")).body("registrationNumber", contains("C001"));
	}

	@Test
	void createSecondWithHeldEmailAddressIsRefused() {
		// Refused although C002 is new, because the email address alone already belongs to the
		// first stored employee; contains requires this to be the only message.
		post("", request("data", employee("awa@example.ci", "C002", "CONTRACTUELS"))).statusCode(400)
				.body("", contains("L'adresse email ou le matricule appartient déjà à une identité"));
	}

	@Test
	void createByBatch() {
		// Three elements, one per outcome. nouveau has a new address and becomes a success,
		// existant reuses the second employee's address and becomes an existing, and incomplet has
		// neither address nor number and becomes a failure. The call still answers 200, and
		// totalCount counts all three.
		String identifier = post("/create-by-batch", request("datas", List.of(Map.of("reference", "nouveau", "data", employee("lot@example.ci", null, null))
				, Map.of("reference", "existant", "data", employee("ali@example.ci", null, null)), Map.of("reference", "incomplet", "data", employee(null, null, null)))))
				.statusCode(200).body("totalCount", equalTo(3)).body("message", equalTo("Les employés ont été créés par lot"))
				.body("existings.existant.identifier", notNullValue())
				.body("failures.incomplet.message", equalTo("L'adresse email ou le matricule est obligatoire"))
				.body("successes.keySet()", contains("nouveau")).body("existings.keySet()", contains("existant")).body("failures.keySet()", contains("incomplet"))
				.extract().path("successes.nouveau.identifier");
		// Reads back the success to confirm it was stored under the returned identifier.
		post("/get-by-identifiers", request("identifiers", List.of(identifier))).body("emailAddress", contains("lot@example.ci"));
	}

	@Test
	void getIdentifiersByRegistrationNumbers() {
		// M999 matches nothing and is dropped rather than reported, so two entries come back; find
		// picks an entry by its field in the GPath expression.
		post("/get-identifiers-by-registration-numbers", request("registrationNumberGroupIdentifier", GROUP, "registrationNumbers", List.of("M001", "M002", "M999")))
				.statusCode(200).body("", hasSize(2)).body("find { it.registrationNumber == 'M001' }.identifier", equalTo(first))
				.body("find { it.registrationNumber == 'M002' }.identifier", equalTo(second));
	}

	@Test
	void getIdentifiersByEmailAddresses() {
		post("/get-identifiers-by-email-addresses", request("emailAddresses", List.of("awa@example.ci", "ali@example.ci", "inconnu@example.ci")))
				.statusCode(200).body("", hasSize(2)).body("find { it.emailAddress == 'awa@example.ci' }.identifier", equalTo(first))
				.body("find { it.emailAddress == 'ali@example.ci' }.identifier", equalTo(second));
	}

	@Test
	void getExistingIdentifiersByIdentifiers() {
		// The order of the result is not checked, and the unknown identifier is left out.
		post("/get-existing-identifiers-by-identifiers", request("identifiers", List.of(first, second, "inconnu"))).statusCode(200)
				.body("", containsInAnyOrder(first, second));
	}

	@Test
	void getByIdentifiers() {
		assertWholeEmployees(post("/get-by-identifiers", request("identifiers", List.of(first, second, "inconnu"))));
	}

	@Test
	void getByEmailAddresses() {
		assertWholeEmployees(post("/get-by-email-addresses", request("emailAddresses", List.of("awa@example.ci", "ali@example.ci", "inconnu@example.ci"))));
	}

	@Test
	void getAllRegistrationNumbers() {
		post("/get-all-registration-numbers", request("registrationNumberGroupIdentifier", GROUP)).statusCode(200).body("", hasSize(2))
				.body("find { it.identifier == '" + first + "' }.registrationNumber", equalTo("M001"))
				.body("find { it.identifier == '" + second + "' }.registrationNumber", equalTo("M002"));
	}

	@Test
	void getByEmailAddress() {
		post("/get-by-email-address", request("emailAddress", "awa@example.ci")).statusCode(200).body("identifier", equalTo(first))
				.body("registrationNumber", equalTo("M001")).body("firstServiceStartDate", equalTo("2015-01-02"));
		// An unknown address gives an empty body, not an error entity.
		post("/get-by-email-address", request("emailAddress", "inconnu@example.ci")).body(emptyString());
	}

	@Test
	void getByRegistrationNumber() {
		post("/get-by-registration-number", request("registrationNumber", "M002", "registrationNumberGroupIdentifier", GROUP)).statusCode(200)
				.body("identifier", equalTo(second)).body("emailAddress", equalTo("ali@example.ci"));
		// The same number under another group finds nothing, because the lookup is scoped by
		// group.
		post("/get-by-registration-number", request("registrationNumber", "M002", "registrationNumberGroupIdentifier", "AUTRE")).body(emptyString());
	}

	@Test
	void requestsRefusedByTheValidatorAnswer400WithTheMessages() {
		// Sent with no body at all, so the request is null and only that one message comes back;
		// post is bypassed because it always sets a body.
		given().contentType(ContentType.JSON).post("/employees/get-by-identifiers").then().statusCode(400).body("", contains("La requête est obligatoire"));
		Map<String, Object> request = request("emailAddresses", List.of());
		// A blank author is refused as if it were missing; contains also fixes the order, with the
		// email message before the author message.
		request.put("auditWho", " ");
		post("/get-by-email-addresses", request).statusCode(400)
				.body("", contains("Une adresse email est obligatoire", "L'auteur de l'action est obligatoire"));
		// hasItem is used because a blank reference may come with other messages.
		post("/create-by-batch", request("datas", List.of(Map.of("reference", " ", "data", employee("blanc@example.ci", null, null))))).statusCode(400)
				.body("", hasItem("Tout employé doit avoir une référence"));
	}

	void assertWholeEmployees(ValidatableResponse response) {
		response.statusCode(200).body("", hasSize(2)).body("find { it.identifier == '" + first + "' }.emailAddress", equalTo("awa@example.ci"))
				.body("find { it.identifier == '" + second + "' }.registrationNumber", equalTo("M002"))
				.body("find { it.identifier == '" + second + "' }.firstServiceStartDate", equalTo("2015-01-02"))
				.body("find { it.identifier == '" + second + "' }.firstName", equalTo("Prénom"));
	}

	/**
	 * Map.of refuses null values, so the fixed fields go through it and the nullable ones are put
	 * into the HashMap copy afterwards.
	 */
	static Map<String, Object> employee(String emailAddress, String registrationNumber, String registrationNumberGroupIdentifier) {
		Map<String, Object> employee = new HashMap<>(Map.of("firstName", "Prénom", "lastNames", "Nom", "genderIdentifier", "F", "birthDate", "1990-05-12"
				, "firstServiceStartDate", "2015-01-02"));
		employee.put("emailAddress", emailAddress);
		employee.put("registrationNumber", registrationNumber);
		employee.put("registrationNumberGroupIdentifier", registrationNumberGroupIdentifier);
		return employee;
	}

	/**
	 * Takes key, value pairs; an odd count throws at index + 1. For example, request("a", 1) gives
	 * {auditWho=admin, a=1}. A pair keyed auditWho replaces the default, and the map stays mutable
	 * for later puts.
	 */
	static Map<String, Object> request(Object... keysAndValues) {
		Map<String, Object> request = new HashMap<>(Map.of("auditWho", "admin"));
		for(int index = 0; index < keysAndValues.length; index += 2)
			request.put((String) keysAndValues[index], keysAndValues[index + 1]);
		return request;
	}

	/**
	 * An empty path posts to /employees itself, which is the creation endpoint; then() returns the
	 * response for chained assertions.
	 */
	static ValidatableResponse post(String path, Object body) {
		return given().contentType(ContentType.JSON).body(body).post("/employees" + path).then();
	}
}
