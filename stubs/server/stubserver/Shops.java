/*
 * Part of the back-end stand-in (see StubServer): the requests of one area of the app.
 */
package stubserver;

final class Shops {

	static void register(StubServer s) {
	}
}
