/*
 * Tests the attribute readers and TextAppearance against the app theme under Robolectric. The
 * first test reads a colour state list, a drawable, a dimension that a layout gives as a theme
 * reference, and a nested text appearance. Values are taken both from a style's attributes and
 * from a hand-built theme attribute array. The second test builds a TextAppearance from the button
 * style, applies it to paints and checks what the font callback reports. The @After hook turns off
 * the global synchronous-font flag that the second test sets, so the flag cannot carry over into
 * later tests.
 */
package c.c.b.b.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.TintTypedArray;

import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;
import com.jaldarex.absworkout.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {

    /**
     * Wrapping the application in the app theme lets ?attr references in styles and layouts
     * resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    /**
     * Expected text sizes are 14 times this value, so at a density of 2 the assertions look for 28
     * pixels.
     */
    private final float density = context.getResources().getDisplayMetrics().density;

    @After
    public void loadFontsLater() {
        TextAppearanceConfig.setShouldLoadFontSynchronously(false);
    }

    @Test
    public void readsColoursDrawableDimensionAndTextAppearanceFromAttributes() throws Exception {
        int style = R.style.TextAppearance_MaterialComponents_Button;
        TypedArray appearance = context.obtainStyledAttributes(style, R.styleable.TextAppearance);
        // The button's text colour is a selector, so the list must be stateful. The shadow colour
        // attribute reads as null.
        ColorStateList color = MaterialResources.getColorStateList(context, appearance, R.styleable.TextAppearance_android_textColor);
        assertTrue(color.isStateful());
        assertNull(MaterialResources.getColorStateList(context, appearance, R.styleable.TextAppearance_android_shadowColor));
        // The TintTypedArray overload must yield the same default colour as the plain TypedArray
        // one.
        TintTypedArray tint = TintTypedArray.obtainStyledAttributes(context, style, R.styleable.TextAppearance);
        assertEquals(color.getDefaultColor(), MaterialResources.getColorStateList(context, tint, R.styleable.TextAppearance_android_textColor).getDefaultColor());

        // Later calls pass positions in this array: 0 is windowBackground, 1 actionBarSize, 2
        // textAppearanceButton and 3 fontProviderQuery.
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.windowBackground, R.attr.actionBarSize,
                R.attr.textAppearanceButton, R.attr.fontProviderQuery});
        assertNotNull(MaterialResources.getDrawable(context, theme, 0));

        // The toolbar's height is ?attr/actionBarSize, resolved against the theme.
        XmlResourceParser layout = context.getResources().getLayout(R.layout.activity_day);
        // Skips parser events until the first start tag whose name ends in Toolbar. The empty body
        // is intended, and the layout must contain a toolbar for the loop to stop.
        while (layout.next() != XmlPullParser.START_TAG || !layout.getName().endsWith("Toolbar")) { }
        // This reads the raw layout_height. The reader must resolve it through the theme to equal
        // actionBarSize.
        TypedArray toolbar = context.getResources().obtainAttributes(layout, new int[]{android.R.attr.layout_height});
        int actionBarSize = theme.getDimensionPixelSize(1, -1);
        // Checking for a positive value rules out comparing two -1 defaults.
        assertTrue(actionBarSize > 0);
        assertEquals(actionBarSize, MaterialResources.getDimensionPixelSize(context, toolbar, 0, -1));

        // Index 2 points to the button appearance, whose size is 14 scaled by density. Index 3
        // yields no appearance.
        assertEquals(14 * density, MaterialResources.getTextAppearance(context, theme, 2).textSize, 0.01f);
        assertNull(MaterialResources.getTextAppearance(context, theme, 3));
    }

    @Test
    public void textAppearanceGivesTypefaceAndFillsAPaint() {
        // The base button style gives a bold weight and the sans-serif-medium family, and no font
        // resource.
        TextAppearance button = new TextAppearance(context, R.style.Base_TextAppearance_MaterialComponents_Button);
        assertEquals(Typeface.BOLD, button.textStyle);
        assertEquals("sans-serif-medium", button.fontFamily);
        Typeface fallback = button.getFallbackFont();
        assertNotNull(fallback);

        // No font resource: the callback hears the fallback at once, from memory.
        final Object[] heard = new Object[2];
        // The callback runs during updateDrawState. heard[1] holds either the fromMemory flag or a
        // failure reason, so checking it equals true also rules out a failure.
        TextPaint paint = new TextPaint();
        button.updateDrawState(context, paint, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromMemory) {
                heard[0] = typeface;
                heard[1] = fromMemory;
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                heard[1] = reason;
            }
        });
        assertSame(fallback, heard[0]);
        assertEquals(true, heard[1]);
        // The paint takes the fallback typeface, the default text colour, a transparent shadow,
        // the 14-unit size scaled by density and no skew.
        assertSame(fallback, paint.getTypeface());
        assertEquals(button.textColor.getDefaultColor(), paint.getColor());
        assertEquals(Color.TRANSPARENT, paint.getShadowLayerColor());
        assertEquals(14 * density, paint.getTextSize(), 0.01f);
        assertEquals(0f, paint.getTextSkewX(), 0f);

        // Loaded at once, the same fallback is kept for good.
        TextAppearanceConfig.setShouldLoadFontSynchronously(true);
        TextAppearance again = new TextAppearance(context, R.style.Base_TextAppearance_MaterialComponents_Button);
        TextPaint measured = new TextPaint();
        again.updateMeasureState(context, measured, null);
        assertNotNull(measured.getTypeface());
        assertSame(again.getFont(context), measured.getTypeface());
    }
}
