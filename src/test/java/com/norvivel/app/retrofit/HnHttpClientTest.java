/*
 * Sends real requests through HnHttpClient to the TestBackend server and checks which
 * CommonObserver callback receives each answer. Each request is asynchronous: execute returns at
 * once, the callback fills an AtomicReference, and TestBackend.await runs the main looper until
 * that reference is set. The stored token chooses which member the server answers for, so login
 * must come before the request. For the index request it also sets the AES IV that the test uses
 * to decrypt the response.
 */
package com.norvivel.app.retrofit;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.app.Constants;
import com.norvivel.app.TestBackend;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.home.HomeService;
import com.norvivel.app.mine.MineService;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.UserManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests through HnHttpClient + CommonObserver against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HnHttpClientTest {
    @Before
    public void setUp() {
        // Reloads the backend data and restores hn.base.url, which the second test leaves pointing
        // at a dead port.
        TestBackend.start();
    }

    private static void login(String token) {
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, token);
    }

    @Test
    public void indexInfoIsDecryptedIntoItsBean() throws Exception {
        login(TestBackend.TOKEN_RICH);
        // The IV comes from the stored token, so it is read after login; the response's data field
        // can only be decrypted with this member's IV.
        final String iv = AesEncryptUtil.subTokenSixteen(UserManager.getToken());
        final AtomicReference<IndexInfo> info = new AtomicReference<>();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo(),
                new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        assertEquals(0, result.getIntValue("code"));
                        String json = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", iv);
                        // The decrypted text is a JSON object whose indexInfo member is mapped
                        // onto the IndexInfo bean.
                        info.set(JSONObject.toJavaObject(JSONObject.parseObject(json).getJSONObject("indexInfo"), IndexInfo.class));
                    }
                });
        TestBackend.await(() -> info.get() != null);
        assertEquals("小明 10001 12580", info.get().getNickName() + " " + info.get().getMemberId() + " " + info.get().getGold());
    }

    /** A refusal reaches onSuccess with its code and msg (the caller reads them); an unreachable server reaches onFail. */
    @Test
    public void refusalAndUnreachableServerReachTheirPaths() throws Exception {
        // The poor member has 80 gold, so the exchange request is refused with code 1 and a
        // message.
        login(TestBackend.TOKEN_POOR);
        final AtomicReference<String> answer = new AtomicReference<>();
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result.getIntValue("code") + " " + result.getString("msg"));
            }

            @Override
            public void onFail(String message) {
                answer.set("onFail");
            }
        };
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(MineService.class).changeGold(), observer);
        TestBackend.await(() -> answer.get() != null);
        assertEquals("1 金币数额大于100才可兑换!", answer.get());

        // Cleared so that the second await waits for the new answer instead of returning on the
        // old one.
        answer.set(null);
        // The same observer is reused; with no server listening, the request fails and only onFail
        // sets the answer.
        TestBackend.unreachable();
        HnHttpClient.getInstance().execute(HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo(), observer);
        TestBackend.await(() -> answer.get() != null);
        assertEquals("onFail", answer.get());
    }
}
