/*
 * Shows a RemindDialog over a Robolectric activity and checks that the texts from its setters land
 * in the views tv_title, tv_desc and tv_positive. It also checks that each button runs its
 * listener and dismisses the dialog. View ids are looked up by name through resources, so the test
 * depends on the layout keeping those names.
 */
package com.kwai.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindDialogTest {

    @Test
    public void opensOverTheGameWithItsTextsAndAnswersItsButtons() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> clicks = new ArrayList<>();
        RemindDialog dialog = new RemindDialog(game)
                .setTitleText("Live")
                .setDescText("Under 18")
                .setPositiveText("Agree")
                .setNegativeText("Leave")
                .setPositiveListener(v -> clicks.add("positive"))
                .setNegativeListener(v -> clicks.add("negative"));
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Live", text(dialog, "tv_title"));
        assertEquals("Under 18", text(dialog, "tv_desc"));
        assertEquals("Agree", text(dialog, "tv_positive"));

        // The negative button is clicked first and must close the dialog. The same instance is
        // then shown again to test the positive button.
        dialog.findViewById(id(dialog, "tv_negative")).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(id(dialog, "tv_positive")).performClick();
        // The list order shows each listener ran once, negative before positive.
        assertEquals("[negative, positive]", clicks.toString());
        assertFalse(dialog.isShowing());
    }

    private static int id(RemindDialog dialog, String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    private static String text(RemindDialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(dialog, name))).getText().toString();
    }
}
