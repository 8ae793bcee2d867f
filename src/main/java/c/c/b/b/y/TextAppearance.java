/*
 * Reads one text appearance style into fields once, then turns them into a typeface and TextPaint
 * settings for drawing text. The constructor copies size, colors, style, typeface kind, font
 * family and shadow values. The font methods then resolve a typeface from the font resource, the
 * family name or the typeface kind, and keep it in font, with fontResolved marking that loading
 * has finished. updateDrawState and updateMeasureState push the result onto a TextPaint, either at
 * once or through a callback, as TextAppearanceConfig chooses.
 */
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
import androidx.core.provider.FontsContractCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceConfig;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Holds the values read from one text appearance style and the typeface derived from them; only
 * font and fontResolved change after construction.
 */
public class TextAppearance {

    // text style flags
    public final int textStyle;

    // typeface kind: 1 sans serif, 2 serif, 3 monospace
    public final int typefaceIndex;

    // text color
    public final ColorStateList textColor;

    // text size
    public final float textSize;

    // shadow dx
    public final float shadowDx;

    // shadow dy
    public final float shadowDy;

    // shadow radius
    public final float shadowRadius;

    // shadow color
    public final ColorStateList shadowColor;

    // font family name
    public final String fontFamily;

    // font resource id
    private final int fontFamilyResourceId;

    // resolved typeface
    private Typeface font;

    // whether font loading has finished
    private boolean fontResolved = false;

    public TextAppearance(Context context, int id) {
        // The array must be released by the recycle call at the end, so every read happens before
        // it.
        final TypedArray appearance =
                context.obtainStyledAttributes(id, R.styleable.TextAppearance);

        // The size comes back in pixels, already scaled by the display metrics; it is 0 when unset
        // and goes unchanged into setTextSize.
        this.textSize = appearance.getDimension(
                R.styleable.TextAppearance_android_textSize,
                0);
        // Color reads go through MaterialResources, so a referenced color state list resource is
        // loaded by AppCompatResources before the raw value is tried; the result is null when the
        // attribute is unset.
        this.textColor = MaterialResources.getColorStateList(
                context, appearance, R.styleable.TextAppearance_android_textColor);
        MaterialResources.getColorStateList(
                context, appearance, R.styleable.TextAppearance_android_textColorHint);
        MaterialResources.getColorStateList(
                context, appearance, R.styleable.TextAppearance_android_textColorLink);
        this.textStyle = appearance.getInt(
                R.styleable.TextAppearance_android_textStyle,
                0);
        // The default of 1 makes an unset typeface fall back to sans serif in createFallbackFont.
        this.typefaceIndex = appearance.getInt(
                R.styleable.TextAppearance_android_typeface,
                1);
        // One index feeds both the font resource ID and the family name, so both come from TextAppearance_fontFamily when
        // it is set, otherwise from TextAppearance_android_fontFamily.
        int fontFamilyIndex = MaterialResources.getIndexWithValue(appearance,
                R.styleable.TextAppearance_fontFamily,
                R.styleable.TextAppearance_android_fontFamily);
        // This is 0 when the chosen entry is not a resource reference; getFontAsync treats 0 as
        // nothing to load.
        this.fontFamilyResourceId = appearance.getResourceId(fontFamilyIndex, 0);
        // Used by createFallbackFont and in log messages; it is null when neither font attribute
        // is set.
        this.fontFamily = appearance.getString(fontFamilyIndex);
        appearance.getBoolean(
                R.styleable.TextAppearance_textAllCaps,
                false);
        this.shadowColor = MaterialResources.getColorStateList(
                context, appearance, R.styleable.TextAppearance_android_shadowColor);
        this.shadowDx = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowDx,
                0);
        this.shadowDy = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowDy,
                0);
        this.shadowRadius = appearance.getFloat(
                R.styleable.TextAppearance_android_shadowRadius,
                0);

        appearance.recycle();
    }

    /**
     * Fills font only while it is null, so a font already set by getFont or getFontAsync is kept.
     * The family name is tried first, then the typefaceIndex kind (default 1, sans serif), with
     * textStyle applied.
     */
    private void createFallbackFont() {
        if (font == null) {
            if (fontFamily != null) {
                this.font = Typeface.create(fontFamily, textStyle);
            }
        }
        if (font == null) {
            // Any value outside 1 to 3 lands on Typeface.DEFAULT.
            switch (typefaceIndex) {
                case 1:
                    font = Typeface.SANS_SERIF;
                    break;
                case 2:
                    font = Typeface.SERIF;
                    break;
                case 3:
                    font = Typeface.MONOSPACE;
                    break;
                default:
                    font = Typeface.DEFAULT;
                    break;
            }

            // Restyles the chosen base; for example, typefaceIndex 2 with textStyle 1 gives bold
            // serif.
            font = Typeface.create(font, textStyle);
        }
    }

    public Typeface getFallbackFont() {
        // Leaves fontResolved untouched, so a later getFont still tries the font resource.
        createFallbackFont();
        return font;
    }

    /**
     * Runs once. fontResolved is set even when loading fails, so later calls return the fallback
     * from createFallbackFont() without retrying.
     */
    public Typeface getFont(Context context) {
        if (fontResolved) {
            return font;
        }

        // A restricted context skips resource loading and goes straight to the fallback.
        if (!context.isRestricted()) {
            try {
                font = ResourcesCompat.getFont(context, fontFamilyResourceId);
                if (font != null) {
                    font = Typeface.create(font, textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                // Fall back to the family name below
            } catch (Exception e) {
                // Other failures are logged with the family name and also end in the fallback.
                Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            }
        }
        createFallbackFont();
        fontResolved = true;
        return font;
    }

    public void getFontAsync(Context context, final TextPaint paint, final TextAppearanceFontCallback callback) {
        // The paint gets the fallback typeface at once, so text can be measured before the loaded
        // font arrives; the wrapper below then moves the paint to the retrieved typeface before
        // passing it on.
        updateTextPaintMeasureState(paint, getFallbackFont());
        getFontAsync(context, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromMemory) {
                TextAppearance.this.updateTextPaintMeasureState(paint, typeface);
                callback.onFontRetrieved(typeface, fromMemory);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                callback.onFontRetrievalFailed(reason);
            }
        });
    }

    public void getFontAsync(Context context, final TextAppearanceFontCallback callback) {
        // Synchronous mode resolves everything through getFont, which sets fontResolved; otherwise
        // only the fallback is prepared, and loading goes on below.
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            getFont(context);
        } else {
            createFallbackFont();
        }
        // With no font resource there is nothing to fetch, so the fallback already in font is
        // final.
        if (fontFamilyResourceId == 0) {
            fontResolved = true;
        }

        if (fontResolved) {
            // fromMemory is true because the typeface is already at hand.
            callback.onFontRetrieved(font, true);
            return;
        }
        try {
            // fontResolved is set in both callback outcomes, so later calls answer from font
            // without loading again.
            ResourcesCompat.getFont(context, fontFamilyResourceId, new ResourcesCompat.FontCallback() {
                @Override
                public void onFontRetrievalFailed(int reason) {
                    TextAppearance.this.fontResolved = true;
                    callback.onFontRetrievalFailed(reason);
                }

                @Override
                public void onFontRetrieved(Typeface font) {
                    // The parameter font hides the field; the field receives the copy with
                    // textStyle applied.
                    TextAppearance.this.font = Typeface.create(font, TextAppearance.this.textStyle);
                    TextAppearance.this.fontResolved = true;
                    callback.onFontRetrieved(TextAppearance.this.font, false);
                }

            }, null);
        } catch (Resources.NotFoundException e) {
            fontResolved = true;
            // On a missing resource, font keeps the fallback made earlier.
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e) {
            Log.d("TextAppearance", "Error loading font " + fontFamily, e);
            fontResolved = true;
            // Any other error is logged and reported as a load error; font again keeps the
            // fallback.
            callback.onFontRetrievalFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    public void updateDrawState(Context context, TextPaint drawState,
                                final TextAppearanceFontCallback callback) {
        // Typeface, fake style and size are set first; the color and shadow below depend only on
        // the paint's drawableState.
        updateMeasureState(context, drawState, callback);

        // Uses the color for the paint's drawableState, the list's default when no state matches,
        // and black when there is no text color.
        drawState.setColor(textColor != null
                ? textColor.getColorForState(drawState.drawableState, textColor.getDefaultColor())
                : Color.BLACK);
        // With no shadow color the layer is transparent, so radius and offsets draw nothing
        // visible.
        drawState.setShadowLayer(
                shadowRadius,
                shadowDx,
                shadowDy,
                shadowColor != null
                        ? shadowColor.getColorForState(drawState.drawableState, shadowColor.getDefaultColor())
                        : Color.TRANSPARENT);
    }


    public void updateMeasureState(Context context, TextPaint drawState, TextAppearanceFontCallback callback) {
        // In synchronous mode the paint is updated at once and the callback is never called;
        // otherwise the paint is set twice, first to the fallback and then to the loaded font.
        if (TextAppearanceConfig.shouldLoadFontSynchronously()) {
            updateTextPaintMeasureState(drawState, getFont(context));
        } else {
            getFontAsync(context, drawState, callback);
        }
    }

    public void updateTextPaintMeasureState(TextPaint paint, Typeface typeface) {
        // typeface must not be null, because its getStyle is read next.
        paint.setTypeface(typeface);

        // Only style bits the typeface lacks are faked. Example: textStyle = BOLD|ITALIC (3) on a bold
        // typeface (1) gives 3 & ~1 = 2, so the text gets a -0.25 skew and no fake bold.
        int style = textStyle & ~typeface.getStyle();
        paint.setFakeBoldText((style & Typeface.BOLD) != 0);
        paint.setTextSkewX((style & Typeface.ITALIC) != 0 ? -0.25f : 0);
        paint.setTextSize(textSize);
    }
}
