/*
 * Robolectric test of the language switcher. From settings it opens the language screen and checks
 * the highlighted row, then picks Lao and later Chinese. For each choice it checks that the code
 * is saved under "language" and that Main restarts with a cleared task and a translated title. It
 * also checks that a freshly opened language screen highlights the saved row.
 */
package com.elvaro.takeawayrider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvaro.takeawayrider.activity.*;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import zuo.biao.library.util.SPUtils;

public class LanguageTest extends AppTestBase {

    @Test
    public void laoIsSavedAppliedAndHighlighted_thenChineseAgain() {
        loggedIn();
        SetActivity set = start(SetActivity.class);
        set.findViewById(R.id.switch_language_ll).performClick();
        Activity lang = next(set);
        assertHighlighted(lang, R.id.language_cn);
        lang.findViewById(R.id.language_lo).performClick();
        // 4 is the saved code for Lao; the Integer default 0 makes get read it with getInt.
        assertEquals(4, SPUtils.get(lang, "language", 0));
        assertEquals("ລາຍການອໍເດີ", title(lang));
        // the saved code highlights its row
        lang = start(SwithLanguageActivity.class);
        assertHighlighted(lang, R.id.language_lo);
        lang.findViewById(R.id.language_cn).performClick();
        assertEquals(2, SPUtils.get(lang, "language", 0));
        assertEquals("订单列表", title(lang));
        assertHighlighted(start(SwithLanguageActivity.class), R.id.language_cn);
    }

    /** Main's title after the language screen restarted it. */
    private static String title(Activity lang) {
        Intent intent = shadowOf(lang).peekNextStartedActivity();
        // The language screen must start Main with FLAG_ACTIVITY_CLEAR_TASK; the title is then
        // read from a Main freshly started with that intent.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return ((TextView) next(lang).findViewById(R.id.title_text)).getText().toString();
    }

    private static void assertHighlighted(Activity lang, int row) {
        // The row that must not be highlighted is whichever of the two language rows was not
        // passed in.
        int other = row == R.id.language_cn ? R.id.language_lo : R.id.language_cn;
        assertEquals(lang.getColor(R.color.c_ff7a15), ((TextView) lang.findViewById(row)).getCurrentTextColor());
        assertEquals(lang.getColor(R.color.c_333333), ((TextView) lang.findViewById(other)).getCurrentTextColor());
    }
}
