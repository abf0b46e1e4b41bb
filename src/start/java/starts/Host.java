package starts;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.core.utils.FYResUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The host's part in a start: the main looper turning while the servers answer, and a person
 * reading a dialog and tapping one of its views.
 */
final class Host {

    private Host() {
    }

    /** Runs the main looper until done holds (answers arrive on other threads). */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("waited in vain for " + what);
    }

    /** Reads the showing dialog once it shows the view, then taps the view. */
    static void tap(String id) throws InterruptedException {
        final View[] view = new View[1];
        final Dialog[] dialog = new Dialog[1];
        await("a dialog with " + id, () -> {
            dialog[0] = ShadowDialog.getLatestDialog();
            view[0] = dialog[0] == null || !dialog[0].isShowing() ? null : dialog[0].findViewById(FYResUtils.getId(id));
            return view[0] != null;
        });
        System.out.println("host sees: " + texts(dialog[0].getWindow().getDecorView()));
        System.out.println("host taps: " + texts(view[0]));
        view[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The text of every visible TextView under view, joined by " | ". */
    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    sb.append(sb.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return sb.toString();
    }
}
