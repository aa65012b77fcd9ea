/*
 * Stand-in for the app's server (see StubServer): the debug "log in as a user" redirect the Mine
 * tab's debug menu opens (debug/RedirectTask): /user/10000?xxxu=<user id> starts a session for
 * that user and answers with the user, as a login does.
 */
package server;

class DebugApi {

	static void register(StubServer s) {
		s.on("/user/10000", c -> {
			com.alibaba.fastjson.JSONObject u = c.store.user(c.need("xxxu"));
			if (u == null) {
				throw new Call.Fail(1, "没有这个用户");
			}
			c.startSession(u);
			return Store.publicUser(u);
		});
	}
}
