package com.norvivel.app.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.Constants;
import com.norvivel.app.TestBackend;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.UserManager;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: requests through HnHttpClient + CommonObserver against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HnHttpClientTest {
    private String baseUrl;

    @Before
    public void setUp() {
        TestBackend.start();
        baseUrl = System.getProperty("hn.base.url");
    }

    @After
    public void tearDown() {
        System.setProperty("hn.base.url", baseUrl);
    }

    private static void login(String token) {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, token);
    }

    /** Runs the main looper until the Rx io() work has landed there. */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer within 5 s", ref.get());
    }

    @Test
    public void indexInfoIsDecryptedIntoItsBean() throws Exception {
        login(TestBackend.TOKEN_RICH);
        final String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());
        final AtomicReference<IndexInfo> info = new AtomicReference<>();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        assertEquals(0, result.getIntValue("code"));
                        String json = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", iv);
                        info.set(JSONObject.toJavaObject(JSONObject.parseObject(json).getJSONObject("indexInfo"), IndexInfo.class));
                    }
                });
        await(info);
        assertEquals("小明", info.get().getNickName());
        assertEquals("10001", info.get().getMemberId());
        assertEquals(12580, info.get().getGold());
        assertEquals(356, info.get().getBalance());
    }

    @Test
    public void nonZeroCodeReachesTheCallersFailPath() throws Exception {
        login(TestBackend.TOKEN_POOR);
        final AtomicReference<String> msg = new AtomicReference<>();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(MineService.class).changeGold(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (result.getIntValue("code") != 0) {
                            msg.set(result.getString("msg"));
                        }
                    }
                });
        await(msg);
        assertEquals("金币数额大于100才可兑换!", msg.get());
    }

    @Test
    public void unreachableServerReachesOnFail() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("hn.base.url", "http://127.0.0.1:" + closedPort + "/");
        final AtomicReference<String> failure = new AtomicReference<>();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        failure.set("unexpected answer " + result);
                    }

                    @Override
                    public void onFail(String message) {
                        failure.set("onFail: " + message);
                    }
                });
        await(failure);
        assertTrue(failure.get(), failure.get().startsWith("onFail: "));
    }
}
