/*
 * Checks custom views from the app's layouts inside a plain Activity. It covers title bars that
 * take their text from XML attributes, SlideButton turning on by drag, and GuagualeView clearing
 * its cover where the finger moves. drag() produces every touch sequence used here.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.view.*;
import android.widget.TextView;

import com.dalletra.miaoju.view.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

    private static String t(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sends DOWN at x = 1, one MOVE per given x and UP at the last x, all at y = 10. It returns
     * true only if both DOWN and UP were consumed; the non-short-circuit & makes sure UP is always
     * sent.
     */
    private static boolean drag(View v, float... xs) {
        boolean took = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 10, 0));
        for (float x : xs) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        return took & v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xs[xs.length - 1], 10, 0));
    }

    @Test
    public void titleViewsTakeTheirTextsFromTheXml() {
        View region = View.inflate(act, R.layout.activity_myregion, null);
        assertEquals("我的房产", t(region, R.id.title_text));
        BackTitleView empty = new BackTitleView(act, Robolectric.buildAttributeSet().build());
        assertEquals("", t(empty, R.id.title_text));
        empty.setTitle("Repair");
        assertEquals("Repair", t(empty, R.id.title_text));
        // The tag attribute becomes the title and contentDescription becomes the button text,
        // which gives "KeysGrant".
        BackTitleBtnView btn = new BackTitleBtnView(act, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.tag, "Keys").addAttribute(android.R.attr.contentDescription, "Grant").build());
        assertEquals("KeysGrant", t(btn, R.id.title_text) + t(btn, R.id.title_btn));
    }

    @Test
    public void slideButtonTurnsOnPastHalfUnlessForbidden() {
        SlideButton b = (SlideButton) View.inflate(act, R.layout.mykey_item, null).findViewById(R.id.slideButton);
        List<Object> heard = new ArrayList<>();
        b.setOnStateChangeListener((v, on) -> heard.add(on));
        // Unspecified measure specs give the button's own width of 220 px.
        b.measure(0, 0);
        int width = b.getMeasuredWidth();
        assertEquals(220, width);
        // The first drag ends at 0.4 of the width (88 px), below half, so nothing changes. The
        // second ends at 0.6 (132 px), past half, so it turns on and the listener hears true once.
        assertTrue(drag(b, width * 0.8f, width * 0.4f));
        assertTrue(heard.isEmpty());
        assertTrue(drag(b, width * 0.3f, width * 0.6f));
        assertEquals(List.of(true), heard);
        assertEquals(true, ReflectionHelpers.getField(b, "on"));
        b.setOnOrOff(false);
        b.setForbidden(true);
        // While forbidden, the touch is not consumed and the listener is not called.
        assertFalse(drag(b, width));
        assertEquals(1, heard.size());
    }

    @Test
    public void guagualeViewMovingClearsTheCover() {
        GuagualeView g = (GuagualeView) View.inflate(act, R.layout.package_dialog1, null).findViewById(R.id.guagualeView);
        int[] opened = {0};
        g.setOnGuaOpenListener(() -> opened[0]++);
        // The cover bitmap is read by reflection; the pixel at (60, 10) is opaque before any drag.
        Bitmap cover = ReflectionHelpers.getField(g, "coverBitmap");
        assertNotEquals(Color.TRANSPARENT, cover.getPixel(60, 10));
        // The drag from x = 1 to 60 clears its track and also (0, 0), which lies near the start
        // point, but leaves (100, 10) untouched.
        assertTrue(drag(g, 60, 0));
        assertEquals(Color.TRANSPARENT, cover.getPixel(60, 10));
        assertEquals(Color.TRANSPARENT, cover.getPixel(0, 0));
        assertNotEquals(Color.TRANSPARENT, cover.getPixel(100, 10));
        // A further drag clears more of the cover and fires the open listener exactly once.
        drag(g, 150);
        assertEquals(Color.TRANSPARENT, cover.getPixel(150, 10));
        assertEquals(1, opened[0]);
    }
}
