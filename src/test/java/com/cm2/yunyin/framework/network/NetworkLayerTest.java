package com.cm2.yunyin.framework.network;


import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.framework.application.SoftApplication;
import com.cm2.yunyin.framework.bean.SubBaseResponse;
import com.cm2.yunyin.framework.parser.SubBaseParser;
import com.cm2.yunyin.standin.BackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The network layer: RequestMaker -> SoftApplication -> HttpRequestAsyncTask(Get) -> stand-in -> listener. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String CHECK_PHONE = ServerInterfaceDefinition.OPT_CHECKPHONE;

    private BackendStandIn server;
    private String address;
    /**
     * Filled by the recorder's callbacks; JUnit makes a new test instance per test method, so each
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Kept so tearDown can put it back after the refused-connection case overwrites it.
        address = SoftApplication.softApplication.getAppInfo().serverAddress;
        server = AppRun.server();
    }

    @After
    public void tearDown() {
        SoftApplication.softApplication.getAppInfo().serverAddress = address;
    }

    /**
     * The success tag records the parsed msg and whether the raw text holds an errCode key; the
     * completed tag records errCode, or "null" when no parsed result is passed, as in the failure
     * cases.
     */
    private OnCompleteListener<SubBaseResponse> recorder() {
        return new OnCompleteListener<SubBaseResponse>(SoftApplication.softApplication) {
            @Override
            public void onSuccessed(SubBaseResponse result, String raw) {
                calls.add("success:" + result.msg + ":" + raw.contains("\"errCode\""));
            }

            @Override
            public void onCodeError(SubBaseResponse result) {
                calls.add("codeError:" + result.errCode);
            }

            @Override
            public void onPostFail() {
                calls.add("postFail");
            }

            @Override
            public void onCompleted(SubBaseResponse result, String raw) {
                calls.add("completed:" + (result == null ? "null" : result.errCode));
            }
        };
    }

    private void post(Request request) throws Exception {
        SoftApplication.softApplication.requestNetWork(request, recorder(), new SubBaseParser<>(SubBaseResponse.class));
        waitForCompletion();
    }

    private void waitForCompletion() throws Exception {
        // Success, code error and post failure all come before completion, so only a trailing
        // "completed" entry means the sequence is finished; the wait is bounded at 20000.
        AppRun.until(() -> calls.size() > 0 && calls.get(calls.size() - 1).startsWith("completed"), 20000);
    }

    @Test
    public void successReachesOnSuccessedThenOnCompleted_andPostSendsAForm() throws Exception {
        post(RequestMaker.getInstance().getCheckPhone("13800000001"));

        assertEquals(List.of("success:ok:true", "completed:0"), calls);
        // The form carries no query string, the phone inside the info object, and an auth field
        // beside it.
        BackendStandIn.Recorded sent = server.last(CHECK_PHONE);
        assertEquals("POST", sent.method);
        assertNull(sent.query);
        assertEquals("13800000001", sent.info.getString("phone"));
        assertEquals(true, sent.fields.containsKey("auth"));
    }

    @Test
    public void errCodeReachesOnCodeErrorOnly() throws Exception {
        // A scripted errCode of 5 must reach onCodeError and then onCompleted with the same code,
        // and never onSuccessed.
        server.answer(CHECK_PHONE, "{\"errCode\":5,\"msg\":\"手机号格式错误\"}");
        post(RequestMaker.getInstance().getCheckPhone("1"));

        assertEquals(List.of("codeError:5", "completed:5"), calls);
    }

    @Test
    public void httpFailureAndRefusedConnectionReachOnPostFail() throws Exception {
        server.status(CHECK_PHONE, 500);
        post(RequestMaker.getInstance().getCheckPhone("13800000001"));
        assertEquals(List.of("postFail", "completed:null"), calls);

        // Cleared so the second sequence is compared on its own.
        calls.clear();
        SoftApplication.softApplication.getAppInfo().serverAddress = "http://127.0.0.1:1";
        post(RequestMaker.getInstance().getCheckPhone("13800000001"));
        assertEquals(List.of("postFail", "completed:null"), calls);
    }

    @Test
    public void getSendsTheParamsAsAQuery() throws Exception {
        Request request = RequestMaker.getInstance().getUnreadMessageCountRequest(1);
        SoftApplication.softApplication.requestNetWorkGet(request, recorder(), new SubBaseParser<>(SubBaseResponse.class));
        waitForCompletion();

        assertEquals(List.of("success:ok:true", "completed:0"), calls);
        BackendStandIn.Recorded sent = server.last(request.url);
        assertEquals("GET", sent.method);
        assertEquals(true, sent.query.contains("info="));
        assertEquals(request.params.get("info"), sent.fields.get("info"));
    }
}
