/*
 * Checks TipDialog.showTip over a plain activity: the title, message and cancel texts appear in
 * the activity's window, found by resource name. OK passes one click to the listener and removes
 * the tip; cancel removes it without calling the listener.
 */
package com.kwai.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TipDialogTest {

    @Test
    public void tipOpensOverTheGameWithItsTextsAndAnswersOk() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        TipDialog.showTip(game, "Live", "Stream now?", "Start", "Later", clicks::add);

        View decor = game.getWindow().getDecorView();
        assertEquals("Live", text(game, "tv_dialog_title"));
        assertEquals("Stream now?", text(game, "tv_dialog_message"));
        assertEquals("Later", text(game, "tv_dialog_cancel"));
        // OK is expected to call the listener once and take the tip's views out of the window, so
        // the OK id is no longer found.
        decor.findViewById(id(game, "tv_dialog_ok")).performClick();

        assertEquals(1, clicks.size());
        assertNull(decor.findViewById(id(game, "tv_dialog_ok")));
    }

    @Test
    public void cancelClosesTheTipWithoutAnswering() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicks = new ArrayList<>();
        TipDialog.showTip(game, "Live", "Stream now?", "Start", "Later", clicks::add);
        View decor = game.getWindow().getDecorView();
        // Checked before the click, so the later null shows that cancel removed the tip.
        assertNotNull(decor.findViewById(id(game, "tv_dialog_cancel")));

        decor.findViewById(id(game, "tv_dialog_cancel")).performClick();

        assertEquals(0, clicks.size());
        assertNull(decor.findViewById(id(game, "tv_dialog_title")));
    }

    /**
     * Resolves an id by resource name at run time; an unknown name gives 0.
     */
    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /**
     * Reads a TextView's text from the window by id name; it throws if no view has that id.
     */
    private static String text(Activity a, String name) {
        return ((TextView) a.getWindow().getDecorView().findViewById(id(a, name))).getText().toString();
    }
}
