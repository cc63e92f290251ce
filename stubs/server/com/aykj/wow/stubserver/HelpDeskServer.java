package com.aykj.wow.stubserver;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class HelpDeskServer {
    static MockResponse dispatch(RecordedRequest request) {
        if (request.getPath().startsWith("/sdkmobile/init/ImUser") || request.getPath().startsWith("/sdkmobile/kchat/getmessagecount")) return ChatServer.helpDesk(request);
        return new MockResponse().setResponseCode(404);
    }
}
