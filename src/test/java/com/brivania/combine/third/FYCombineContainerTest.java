/*
 * Tests FYCombineContainer with its callback replaced by a dynamic proxy that keeps responses of
 * one named kind. One test starts two pays back to back and expects the refused second pay to be
 * reported with its own ids. The other sends init under a wrong platform app key and expects an
 * init failure. Each test starts the stub server and builds an activity first, and tearDown stops
 * the server.
 */
package com.brivania.combine.third;

import android.app.Activity;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.TestApplication;
import com.brivania.platform.bean.FYLoginUserInfo;
import com.brivania.platform.config.FYPlateConfig;
import com.brivania.platform.login.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYCombineContainerTest {

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A pay the billing refuses at once ("purchasing") is reported with its own order ids. */
    @Test
    public void payRefusedWhileOneRunsCarriesItsOwnOrder() {
        StubServer.start();
        Robolectric.buildActivity(Activity.class).setup();
        FYLoginUserInfo.getInstence().setIsvisitor("0");
        final List<FYCombineResponse> pays = new ArrayList<>();
        FYCombineContainer container = container("payCallback", pays);
        container.doInit(new FYCombineInitInfo());
        ShadowLooper.idleMainLooper();

        container.doPay(payInfo("cp-a"), order("order-a"));
        // Called right after the first pay with no looper idling in between, so the first pay is
        // still running.
        container.doPay(payInfo("cp-b"), order("order-b"));
        ShadowLooper.idleMainLooper();

        // The first kept pay response is the refusal, and it carries cp-b and order-b rather than
        // the ids of the pay still running.
        assertEquals(FYCombineResponse.PAY_FAILURE, pays.get(0).getStatus());
        assertEquals("cp-b", pays.get(0).getDataValue("cp_order_id"));
        assertEquals("order-b", pays.get(0).getDataValue("order_id"));
    }

    /** The platform's config answer without data (the server refuses the sign) is an init failure. */
    @Test
    public void configAnswerWithoutDataIsInitFailure() {
        StubServer.start();
        Robolectric.buildActivity(Activity.class).setup();
        final List<FYCombineResponse> inits = new ArrayList<>();
        FYCombineConfigManager config = FYCombineConfigManager.getInstance();
        // The key is swapped only around doInit and restored in finally, in both the config
        // manager and FYPlateConfig, so later tests see the real key even if doInit throws.
        String key = config.FY_PLATFORM_APPKEY;
        config.FY_PLATFORM_APPKEY = "wrong";
        try {
            container("initCallback", inits).doInit(new FYCombineInitInfo());
        } finally {
            config.FY_PLATFORM_APPKEY = key;
            FYPlateConfig.getInstance().setAppKey(key);
        }
        // The failure is awaited after the key is restored; doInit was already called under the
        // wrong one.
        LoginTestSupport.await(() -> !inits.isEmpty());
        assertEquals(FYCombineResponse.INIT_FAILURE, inits.get(0).getStatus());
    }

    /** A container whose callback keeps the responses of the named kind. */
    private FYCombineContainer container(final String kind, final List<FYCombineResponse> kept) {
        FYCombineContainer container = new FYCombineContainer();
        // Every interface method reaches this handler. It keeps the first argument only when the
        // method name equals kind, and it returns null, which suits void methods.
        container.setCallback((FYCombine.FYCombineContainerCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FYCombine.FYCombineContainerCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals(kind)) {
                        kept.add((FYCombineResponse) args[0]);
                    }
                    return null;
                }));
        return container;
    }

    private static FYCombinePayInfo payInfo(String cpOrderId) {
        FYCombinePayInfo payInfo = new FYCombinePayInfo();
        payInfo.setProductId("gem_60");
        payInfo.setAmount("0.99");
        payInfo.setOrderId(cpOrderId);
        return payInfo;
    }

    /**
     * Builds an order response with status 0 and the given order_id, passed to doPay as the order.
     */
    private static FYCombineResponse order(String orderId) {
        FYCombineResponse response = new FYCombineResponse();
        response.setStatus(0);
        response.setDataValue("order_id", orderId);
        return response;
    }
}
