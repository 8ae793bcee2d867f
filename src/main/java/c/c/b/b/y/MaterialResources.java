package c.c.b.b.y;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;

public class MaterialResources {
    // Picks the first index when the array holds a value there, else the second
    static int getIndexWithValue(TypedArray a, int index, int fallbackIndex) {
        return a.hasValue(index) ? index : fallbackIndex;
    }

    /**
     * Tries the referenced resource through AppCompatResources.getColorStateList first, then the array's own value. Returns null
     * only when every path gives nothing.
     */
    public static ColorStateList getColorStateList(Context ctx, TypedArray a, int index) {
        if (a.hasValue(index)) {
            int id = a.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList stateList = AppCompatResources.getColorStateList(ctx, id);
                if (stateList != null) return stateList;
            }
        }
        // -1 doubles as "no value", so opaque white (0xFFFFFFFF, which is -1) skips this branch
        // and goes on to getColorStateList.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // API 15 and below: try the value as a plain color first
            int color = a.getColor(index, -1);
            if (color != -1) return ColorStateList.valueOf(color);
        }
        return a.getColorStateList(index);
    }

    /**
     * Same order as the TypedArray version, read through the TintTypedArray accessors.
     */
    public static ColorStateList getColorStateList(Context ctx, TintTypedArray a, int index) {
        if (a.hasValue(index)) {
            int id = a.getResourceId(index, 0);
            if (id != 0) {
                ColorStateList stateList = AppCompatResources.getColorStateList(ctx, id);
                if (stateList != null) return stateList;
            }
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            // API 15 and below: try the value as a plain color first
            int color = a.getColor(index, -1);
            if (color != -1) return ColorStateList.valueOf(color);
        }
        return a.getColorStateList(index);
    }

    /**
     * Returns null when the attribute is absent or holds resource ID 0.
     */
    public static TextAppearance getTextAppearance(Context ctx, TypedArray a, int ta) {
        if (a.hasValue(ta)) {
            int appearanceRef = a.getResourceId(ta, 0);
            if (appearanceRef != 0) return new TextAppearance(ctx, appearanceRef);
        }
        return null;
    }

    public static Drawable getDrawable(Context ctx, TypedArray a, int i) {
        if (a.hasValue(i)) {
            int id = a.getResourceId(i, 0);
            if (id != 0) {
                Drawable drawable = AppCompatResources.getDrawable(ctx, id);
                if (drawable != null) return drawable;
            }
        }
        return a.getDrawable(i);
    }

    public static int getDimensionPixelSize(Context ctx, TypedArray a, int i, int defaultValue) {
        TypedValue v = new TypedValue();
        // A theme attribute reference is resolved against the context theme, and the temporary
        // array is recycled before returning.
        if (a.getValue(i, v) && v.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray resolve = ctx.getTheme().obtainStyledAttributes(new int[]{v.data});
            int dimen = resolve.getDimensionPixelSize(0, defaultValue);
            resolve.recycle();
            return dimen;
        }
        return a.getDimensionPixelSize(i, defaultValue);

    }
}
