// Stand-in for the questionnaire server: the showButton endpoint that FYQuestion.doInit asks.
package stubserver;

class QuestionRoutes {

    static void install(StubServer s) {
        // a questionnaire is open for every role on every server: the entry shows when the request names both
        s.route("/v1/qnc/showButton", req -> {
            if (!StubServer.signOk(req)) {
                return StubServer.Response.json("{\"code\":\"1001\",\"message\":\"sign error\",\"data\":null}");
            }
            String show = req.param("sid").isEmpty() || req.param("pid").isEmpty() ? "0" : "1";
            return StubServer.Response.json("{\"code\":\"0\",\"message\":\"ok\",\"data\":{\"is_show\":\"" + show + "\"}}");
        });
    }
}
