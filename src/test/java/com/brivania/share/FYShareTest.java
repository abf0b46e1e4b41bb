/*
 * Exercises the share bridge under Robolectric. A plugin is added by name, and a share shows an
 * action-sheet dialog listing the added plugins. Tapping an entry either answers FYSHShareFinish
 * with status 1 when the Facebook app is absent, or starts a share intent for a result. That
 * result comes back through the game activity and is answered with its own status. setUp clears
 * the singleton and records every answer, so each test checks only its own answers.
 */
package com.brivania.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.GridView;
import android.widget.TextView;

import com.brivania.core.TestApplication;
import com.brivania.core.utils.FYResUtils;
import com.facebook.share.widget.ShareDialog;
import com.mirodex.projectc.ProjectCActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FYShareTest {
    /**
     * A web-link share; its url is what the Facebook intent must carry as EXTRA_LINK.
     */
    private static final String WEB = "{\"title\":\"t\",\"content\":\"c\",\"url\":\"https://game.example/x\",\"mediaType\":\"web\"}";

    private final List<String> answers = new ArrayList<>();
    private Activity top;

    @Before
    public void setUp() throws Exception {
        // Clears FYShare's static instance field by reflection before each test, so no plugin or
        // callback from an earlier test is reached through it.
        Field field = FYShare.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        top = Robolectric.buildActivity(Activity.class).setup().get();
        // Answers are recorded as type plus JSON in arrival order, which the tests index into.
        FYShare.getInstance().bridgeDoInit("", (type, json) -> answers.add(type + " " + json));
    }

    // shares, checks the sheet's single entry and taps it
    private void shareAndTap(String json) {
        FYShare.getInstance().bridgeCallFunc("share", json);
        GridView grid = sheet();
        // Builds the first cell through the adapter, as the grid would, to read its title;
        // position 0 must be the Facebook entry.
        TextView title = grid.getAdapter().getView(0, null, grid).findViewById(FYResUtils.getId("fysh_action_sheet_item_title"));
        assertEquals("facebook", title.getText().toString());
        // A null view and id 0 are enough for the grid's item click listener to act on position 0.
        grid.performItemClick(null, 0, 0);
    }

    private GridView sheet() {
        // The most recent dialog Robolectric saw is the sheet of the last share call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(FYResUtils.getId("fysh_action_sheet_grid"));
    }

    private void installFacebook() {
        PackageInfo info = new PackageInfo();
        // Registers a package under ShareDialog's FACEBOOK_PACKAGE name in the shadow package
        // manager, so a check for that app finds it.
        info.packageName = ShareDialog.FACEBOOK_PACKAGE;
        shadowOf(top.getPackageManager()).installPackage(info);
    }

    @Test
    public void tapWithoutTheAppAnswersNotApp() {
        FYShare.getInstance().bridgeCallFunc("add", "{\"plugin\":\"FYSHPluginFB\"}");
        shareAndTap(WEB);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("FYSHShareFinish ") && answers.get(0).contains("\"status\":1"));
    }

    @Test
    public void theDialogSharesTheLinkAndItsResultComesBack() {
        // the game's activity on top: Android hands the share's result to its onActivityResult
        top = Robolectric.buildActivity(ProjectCActivity.class).setup().get();
        installFacebook();
        FYShare.getInstance().bridgeCallFunc("add", "{\"plugin\":\"FYSHPluginFB\"}");
        shareAndTap(WEB);
        // The share was started for a result from the top activity; its intent must target the
        // Facebook package and carry the link.
        ShadowActivity.IntentForResult sent = shadowOf(top).getNextStartedActivityForResult();
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, sent.intent.getPackage());
        assertEquals("https://game.example/x", sent.intent.getStringExtra(ShareDialog.EXTRA_LINK));
        // receiveResult calls the activity's onActivityResult; RESULT_OK here must become status 0
        // and, below, RESULT_CANCELED must become -2.
        shadowOf(top).receiveResult(sent.intent, Activity.RESULT_OK, null);

        shareAndTap(WEB);
        shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // One answer per share, in order: a success for the first, a cancel for the second.
        assertEquals(2, answers.size());
        assertTrue(answers.get(0), answers.get(0).contains("\"status\":0"));
        assertTrue(answers.get(1), answers.get(1).contains("\"status\":-2"));
    }

    @Test
    public void anImageShareCarriesTheGivenBitmapOrTheHolder() {
        installFacebook();
        FYShare.getInstance().bridgeCallFunc("add", "{\"plugin\":\"FYSHPluginFB\"}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 5x3 PNG, Base64-encoded without line breaks so it fits inside a JSON string.
        Bitmap.createBitmap(5, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        shareAndTap("{\"mediaType\":\"image\",\"image\":\"" + image + "\"}");
        assertEquals(5, photo().getWidth());
        shareAndTap("{\"mediaType\":\"image\"}");
        // Without an image field the share still carries one bitmap, 16 pixels wide, rather than
        // none.
        assertEquals(16, photo().getWidth());
    }

    private Bitmap photo() {
        // Each call takes the next unread intent started for a result, so calls must match shares
        // one to one.
        Intent sent = shadowOf(top).getNextStartedActivityForResult().intent;
        ArrayList<Bitmap> photos = sent.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS);
        assertEquals(1, photos.size());
        return photos.get(0);
    }

    @Test
    public void anUnknownPluginAddsNothing() {
        FYShare.getInstance().bridgeCallFunc("add", "{\"plugin\":\"FYSHPluginNone\"}");
        FYShare.getInstance().bridgeCallFunc("share", WEB);
        // An unknown plugin name adds no entry, yet the sheet still shows, just empty.
        assertEquals(0, sheet().getAdapter().getCount());
    }
}
