package com.brivania.platform.userCenter.bindThirdPart;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.login.fblogin.FBLoginActivity;
import com.brivania.platform.msgbus.MsgBus;
import com.brivania.platform.userCenter.UserCenterActivity;
import com.brivania.platform.userCenter.UserCenterActivityTest;
import com.brivania.platform.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BindThirdPartFragmentTest {

    @Test
    public void aSwitchStartsTheBindAndFollowsOnlyTheResultTags() throws Exception {
        UserCenterActivityTest.login(false);
        ActivityController<UserCenterActivity> controller = UserCenterActivityTest.openUserCenter();
        UserCenterActivity center = controller.get();
        MsgBus.get().post("", "to_third_part");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = center.getFragmentManager().findFragmentById(FYResUtils.getId("content"));
        assertTrue(shown instanceof BindThirdPartFragment);
        SwitchButton facebook = shown.getView().findViewById(FYResUtils.getId("sb_facebook"));
        assertFalse(facebook.isChecked());

        // the user's toggle starts the Facebook bind and leaves the switch as it was
        facebook.toggle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FBLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("FBBind", started.getStringExtra("type"));
        assertFalse(facebook.isChecked());

        MsgBus.get().post(1, "fb_bind_result");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(facebook.isChecked());

        // unbinding asks first; its result turns the switch off
        facebook.toggle();
        assertTrue(facebook.isChecked());
        MsgBus.get().post(1, "fb_unbind_result");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(facebook.isChecked());

        MsgBus.get().post("", "to_close_third_part");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown.isRemoving() || !shown.isAdded());
        controller.destroy();
    }
}
