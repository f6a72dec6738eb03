/*
 * Part of the back-end stand-in (see StubServer): start-up, home, update, settings and the more-sections page.
 */
package stubserver;

import org.json.JSONObject;

final class Start {

	static void register(StubServer s) {
		// The search types the search screens offer, each with the field type the search request carries.
		s.route("search/types", r -> new JSONObject().put("types", r.data.getJSONArray("searchTypes")));
	}
}
