package c.c.b.b.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Holds the values read from one text appearance style and the typeface derived from them; only
 * l_2 and k change after construction.
 */
public class d_2 {

    // text style flags
    public final int c_4;

    // typeface kind: 1 sans serif, 2 serif, 3 monospace
    public final int d;

    // text color
    public final ColorStateList b_4;

    // text size
    public final float a;

    // shadow dx
    public final float g;

    // shadow dy
    public final float h;

    // shadow radius
    public final float i;

    // shadow color
    public final ColorStateList f_3;

    // font family name
    public final String e_3;

    // font resource id
    private final int j;

    // resolved typeface
    private Typeface l_2;

    // whether font loading has finished
    private boolean k = false;

    public d_2(Context context, int id) {
        final TypedArray appearance =
                context.obtainStyledAttributes(id, R.styleable.TextAppearance);

        this.a = appearance.getDimension(
                R.styleable.TextAppearance_android_textSize,
                0);
        this.b_4 = c_2.a(
                context, appearance, R.styleable.TextAppearance_android_textColor);
        c_2.a(
                context, appearance, R.styleable.TextAppearance_android_textColorHint);
        c_2.a(
                context, appearance, R.styleable.TextAppearance_android_textColorLink);
        this.c_4 = appearance.getInt(
                R.styleable.TextAppearance_android_textStyle,
                0);
        this.d = appearance.getInt(
                R.styleable.TextAppearance_android_typeface,
                1);
        // One index feeds both the font resource ID and the family name, so both come from TextAppearance_fontFamily when
        // it is set, otherwise from TextAppearance_android_fontFamily.
        int fontFamilyIndex = c_2.e(appearance,
                R.styleable.TextAppearance_fontFamily,
                R.styleable.TextAppearance_android_fontFamily);
        this.j = appearance.getResourceId(fontFamilyIndex, 0);
        this.e_3 = appearance.getString(fontFamilyIndex);
        appearance.getBoolean(
                R.styleable.TextAppearance_textAllCaps,
                false);
        this.f_3 = c_2.a(
                context, appearance, R.styleable.TextAppearance_android_shadowColor);
        this.g = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowDx,
                0);
        this.h = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowDy,
                0);
        this.i = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowRadius,
                0);

        // Must stay after the last read, because the array cannot be used once it is recycled.
        appearance.recycle();
    }

    /**
     * Fills l_2 only while it is null, so a font already set by f or h is kept. The family name is
     * tried first, then the d kind (default 1, sans serif), with c_4 applied.
     */
    private void d() {
        if (l_2 == null) {
            if (e_3 != null) {
                this.l_2 = Typeface.create(e_3, c_4);
            }
        }
        if (l_2 == null) {
            switch (d) {
                case 1:
                    l_2 = Typeface.SANS_SERIF;
                    break;
                case 2:
                    l_2 = Typeface.SERIF;
                    break;
                case 3:
                    l_2 = Typeface.MONOSPACE;
                    break;
                default:
                    l_2 = Typeface.DEFAULT;
                    break;
            }

            l_2 = Typeface.create(l_2, c_4);
        }
    }

    public Typeface e() {
        d();
        return l_2;
    }

    /**
     * Runs once. k is set even when loading fails, so later calls return the fallback from d()
     * without retrying.
     */
    public Typeface f(Context context) {
        if (k) {
            return l_2;
        }

        // Restricted contexts skip the font resource and go straight to the fallback.
        if (!context.isRestricted()) {
            try {
                l_2 = ResourcesCompat.getFont(context, j);
                if (l_2 != null) {
                    l_2 = Typeface.create(l_2, c_4);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Fall back to the family name below
            } catch (Exception e) {
                Log.d("TextAppearance", "Error loading font " + e_3, e);
            }
        }
        d();
        k = true;
        return l_2;
    }

    /**
     * Applies the current typeface right away, then again if a loaded one arrives.
     */
    public void g(Context context, final TextPaint paint, final TextAppearanceFontCallback callback) {
        k(paint, e());
        h(context, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromMemory) {
                d_2.this.k(paint, typeface);
                callback.onFontRetrieved(typeface, fromMemory);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });
    }

    public void h(Context context, final TextAppearanceFontCallback callback) {
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            f(context);
        } else {
            d();
        }
        // Resource ID 0 means there is no font resource, so the callback fires at once with
        // fromMemory true.
        if (j == 0) {
            k = true;
        }

        if (k) {
            callback.onFontRetrieved(l_2, true);
            return;
        }
        try {
            ResourcesCompat.getFont(context, j, new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    d_2.this.k = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface font) {
                    // The style flags are applied again to the delivered font before it is cached.
                    d_2.this.l_2 = Typeface.create(font, d_2.this.c_4);
                    d_2.this.k = true;
                    callback.onFontRetrieved(d_2.this.l_2, false);
                }

            }, null);
        } catch (Resources.NotFoundException e) {
            k = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + e_3, e);
            k = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    public void i(Context context, TextPaint drawState,
                                final TextAppearanceFontCallback callback) {
        j(context, drawState, callback);

        // Null colors fall back to black text and a transparent shadow.
        drawState.setColor(b_4 != null
                ? b_4.getColorForState(drawState.drawableState, b_4.getDefaultColor())
                : Color.BLACK);
        drawState.setShadowLayer(
                i,
                g,
                h,
                f_3 != null
                        ? f_3.getColorForState(drawState.drawableState, f_3.getDefaultColor())
                        : Color.TRANSPARENT);
    }


    public void j(Context context, TextPaint drawState, TextAppearanceFontCallback callback) {
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            k(drawState, f(context));
        } else {
            g(context, drawState, callback);
        }
    }

    public void k(TextPaint paint, Typeface typeface) {
        paint.setTypeface(typeface);

        // Only style bits the typeface lacks are faked. Example: c_4 = BOLD|ITALIC (3) on a bold
        // typeface (1) gives 3 & ~1 = 2, so the text gets a -0.25 skew and no fake bold.
        int style = c_4 & ~typeface.getStyle();
        paint.setFakeBoldText((style & Typeface.BOLD) != 0);
        paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
        paint.setTextSize(a);
    }
}
