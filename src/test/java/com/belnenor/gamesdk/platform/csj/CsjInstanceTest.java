/*
 * Robolectric tests that drive reward ads through CsjInstance and check the codes and messages the
 * game callback gets, the toasts shown, and what reaches an AdLogServer on a free local port.
 * Viewer actions are played by calling methods on TTRewardVideoAd.showing. Server answers arrive
 * through the main looper, so checks on server state go through idleUntil.
 */
package com.belnenor.gamesdk.platform.csj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;

import com.belnenor.adlog.AdLogServer;
import com.belnenor.gamesdk.callback.DispacherCallbackListener;
import com.belnenor.gamesdk.platform.Dispatcher;
import com.belnenor.gamesdk.platform.PlatFormConstants;
import com.belnenor.gamesdk.platform.csj.adtype.AdShowReward;
import com.belnenor.gamesdk.solid.GameSdkConstants;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CsjInstanceTest {
    /**
     * These hold callback results in arrival order, and JUnit builds a new test object per test,
     * so both start empty.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<String> msgs = new ArrayList<>();
    private Activity activity;
    private AdLogServer server;

    @Before
    public void setUp() throws Exception {
        forgetLoadedAd();
        TTRewardVideoAd.showing = null;
        // Port 0 lets the system pick a free port, which getUrl then reports.
        server = new AdLogServer(0);
        GameSdkConstants.ad_log_server_url = server.getUrl();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Nulls the private static AdShowReward.instance by reflection, both in setUp and mid-test to
     * reach the not-loaded path.
     */
    private static void forgetLoadedAd() throws ReflectiveOperationException {
        Field instance = AdShowReward.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void showAd() {
        CsjInstance.getInstance().showAd(activity, PlatFormConstants.ADTYPE_REWARD, (code, msg) -> {
            codes.add(code);
            msgs.add(msg);
        });
    }

    /**
     * Runs at most 1000 rounds of 10 ms before the assertion fails the test; idling is what runs
     * the answers Dispatcher posts to the main thread.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void preloadedAdIsShown() {
        CsjInstance.getInstance().preLoadAd(activity);
        // The ad goes on screen at once, and nothing is reported while it shows.
        showAd();
        assertNotNull(TTRewardVideoAd.showing);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void rewardedCloseGivesZeroAndLoadsNext() {
        CsjInstance.getInstance().preLoadAd(activity);
        showAd();
        assertEquals("激励onRewardedAdShow！", ShadowToast.getTextOfLatestToast());
        // A rewarded view followed by close reports 0 once, and the next showAd puts another ad on
        // screen without a new preLoadAd.
        TTRewardVideoAd.showing.watchToEnd(true);
        TTRewardVideoAd.showing.close();
        assertEquals(List.of(0), codes);
        showAd();
        assertNotNull(TTRewardVideoAd.showing);
    }

    @Test
    public void notLoadedErrorAndNoRewardGiveMinusOne() throws Exception {
        CsjInstance.getInstance().preLoadAd(activity);
        forgetLoadedAd();
        // showAd then fails at once with a toast, code -1 and the expected message, and no ad goes
        // on screen.
        showAd();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(-1), codes);
        assertEquals("广告未加载成功", msgs.get(0));
        assertNull(TTRewardVideoAd.showing);

        showAd();
        TTRewardVideoAd.showing.playbackError();
        assertEquals(List.of(-1), codes);
        TTRewardVideoAd.showing.skip();
        TTRewardVideoAd.showing.close();
        assertEquals(List.of(-1, -1), codes);
        assertTrue(msgs.get(1).contains("广告播放失败"));

        showAd();
        // Save ids count up from 1 per saveAdLog call, so this waits for record 2 and its first
        // log text.
        idleUntil(() -> server.getRecord("2") != null && server.getRecord("2").log.length() > 0);
        // A completed view with an invalid reward still gives -1, and its record logs the close
        // but stays unverified.
        TTRewardVideoAd.showing.watchToEnd(false);
        TTRewardVideoAd.showing.close();
        assertEquals(List.of(-1, -1, -1), codes);
        AdLogServer.Record record = server.getRecord("2");
        idleUntil(() -> record.log.toString().contains("Closed"));
        assertFalse(record.verified);
    }

    @Test
    public void shownAdIsRecordedWithItsEvents() throws Exception {
        CsjInstance.getInstance().preLoadAd(activity);
        showAd();
        idleUntil(() -> server.getRecord("1") != null && server.getRecord("1").log.length() > 0);
        TTRewardVideoAd.showing.click();
        TTRewardVideoAd.showing.watchToEnd(true);
        TTRewardVideoAd.showing.close();
        AdLogServer.Record record = server.getRecord("1");
        idleUntil(() -> record.log.toString().contains("onRewardedAdClosed"));

        // Each event is one line ending in a space and a newline; the regex drops the yyyy-MM-dd
        // HH:mm:ss timestamp in front of it.
        assertEquals("onRewardedAdShow \nonRewardClick \nonVideoComplete \nonRewardVerify \nonRewardedAdClosed \n",
                record.log.toString().replaceAll("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d ", ""));
        assertTrue(record.verified);
        Map<String, String> fields = new HashMap<>(record.fields);
        // sign must equal the MD5, as 32 zero-padded lowercase hex digits, of the other fields'
        // HashMap toString, such as {key=value, key=value}.
        String sign = fields.remove("sign");
        byte[] md5 = MessageDigest.getInstance("MD5").digest(fields.toString().getBytes());
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sign);
        // The remaining fields are the device info plus log type, platform, ad type, network name,
        // preEcpm and slot id.
        assertEquals(Map.of("brand", Build.BRAND, "model", Build.MODEL, "osVersion", Build.VERSION.RELEASE,
                "logType", "LOG_TYPE_SHOWAD", "platform", "csj", "adType", "reward", "adnName", "pangle", "preEcpm", "0",
                "ritId", GameSdkConstants.csj_reward_vertical_unit_id), fields);
    }

    @Test
    public void unknownRecordAndDeadServerAnswerFailure() throws Exception {
        List<String> answers = new ArrayList<>();
        DispacherCallbackListener<String> listener = (success, msg, jo) -> answers.add(success + " " + msg + " " + jo);
        // This server never issued ecpmId 42, so the answer is false, with its message and an
        // empty data object.
        Dispatcher.getInstance().updateEcpmLog(Map.of("ecpmId", "42", "log", "x"), listener);
        idleUntil(() -> answers.size() == 1);
        assertEquals("false unknown ecpmId {}", answers.get(0));

        server.stop();
        // With the server stopped the connection fails, giving false, the exception's message and
        // null data.
        Dispatcher.getInstance().saveAdLog(GameSdkConstants.getDeviceInfo(), listener);
        idleUntil(() -> answers.size() == 2);
        assertTrue(answers.get(1).matches("false .* null"));
    }
}
