/* Stand-in for the maker's shared framework (ci.gouv.dgbf.extension), which can't be had here. */
package ci.gouv.dgbf.extension.core;

import jakarta.ws.rs.core.Response;

import lombok.Setter;
import lombok.experimental.Accessors;

@Setter @Accessors(chain = true)
public class ResponseBuilder {

	private Integer statusCode = Response.Status.OK.getStatusCode();
	private Object dto;

	public Response build() {
		return Response.status(statusCode).entity(dto).build();
	}
}
