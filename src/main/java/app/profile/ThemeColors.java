/*
 * Combines drawable-tinting helpers and a profile-row holder in one class, with two constructors
 * that fill the same fields differently. The five-argument constructor stores a row view, its
 * health record and three action dispatchers, which ProfileActionClickListener reads. The no-arg
 * constructor fills the fields with arrays of drawable ids, which tintListFor searches with
 * containsId. The static helpers build button tint lists, apply colour filters, assemble a
 * rating-bar layer drawable and turn a probe result into status text.
 */
package app.profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

import app.model.ProbeResult;
import app.model.ProfileHealth;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.core.graphics.ColorUtils;
import kotlin.NoWhenBranchMatchedException;

public final class ThemeColors {
    /**
     * The fields are typed as Object or Serializable so that each constructor can store its own
     * kind of value; code that reads them casts to the kind its constructor stored.
     */
    public final Object view;
    public final Object model;
    public final Serializable primaryAction;
    public final Serializable firstAction;
    public final Serializable secondAction;
    public Serializable extra;

    public ThemeColors(LinearLayout row, ProfileHealth health, ProfileActionDispatcher primary, ProfileActionDispatcher first, ProfileActionDispatcher second) {
        this.view = row;
        this.model = health;
        this.primaryAction = primary;
        this.firstAction = first;
        this.secondAction = second;
    }

    /**
     * Scans the ids one by one; an empty array gives false, and a null array throws.
     */
    public static boolean containsId(int[] ids, int wanted) {
        for (int id : ids) {
            if (id == wanted) {
                return true;
            }
        }
        return false;
    }

    public static ColorStateList buttonTintList(Context context, int baseColor) {
        // Pressed and focused buttons get the overlay colour composited over baseColor, with the
        // overlay's alpha deciding how much of baseColor shows through.
        int overlayColor = ThemeUtils.getThemeAttrColor(context, 2130903125);
        // ColorStateList uses the first row whose states match, so row order matters. The last row
        // carries baseColor unchanged, and the middle two share one colour derived from the overlay colour
        // and baseColor.
        return new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_focused}, new int[0]}, new int[]{ThemeUtils.getDisabledThemeAttrColor(context, 2130903123), ColorUtils.compositeColors(overlayColor, baseColor), ColorUtils.compositeColors(overlayColor, baseColor), baseColor});
    }

    public static void applyColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        // Mutating first keeps the filter from spreading to other drawables that share this
        // drawable's constant state.
        Drawable mutated = drawable.mutate();
        // A null mode falls back to PorterDuff.Mode.SRC_IN.
        if (mode == null) {
            mode = PorterDuff.Mode.SRC_IN;
        }
        PorterDuffColorFilter colorFilter = null;
        PorterDuff.Mode defaultMode = PorterDuff.Mode.SRC_IN;
        // The filter lookup is serialised with any other code that locks AppCompatDrawableManager.class.
        synchronized (AppCompatDrawableManager.class) {
            // The filter comes from ResourceManagerInternal for this colour and mode.
            colorFilter = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        mutated.setColorFilter(colorFilter);
    }

    /**
     * Builds a three-layer rating-bar drawable at size by size pixels. The background and progress
     * layers come from the first drawable, and the secondary-progress layer comes from the second.
     */
    public static LayerDrawable ratingLayerDrawable(ResourceManagerInternal drawableSource, Context context, int sizeRes) {
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        Drawable primary = drawableSource.getDrawable(context, 2131165247);
        Drawable secondary = drawableSource.getDrawable(context, 2131165248);
        BitmapDrawable backgroundLayer;
        BitmapDrawable progressLayer;
        // A drawable that is already a bitmap of exactly the target size is reused; any other
        // drawable is drawn into a new ARGB_8888 bitmap of that size.
        if ((primary instanceof BitmapDrawable) && primary.getIntrinsicWidth() == size && primary.getIntrinsicHeight() == size) {
            backgroundLayer = (BitmapDrawable) primary;
            // The progress layer is a separate BitmapDrawable over the same bitmap, so setting its
            // tile mode leaves the background layer unchanged.
            progressLayer = new BitmapDrawable(backgroundLayer.getBitmap());
        } else {
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            primary.setBounds(0, 0, size, size);
            primary.draw(canvas);
            backgroundLayer = new BitmapDrawable(bitmap);
            progressLayer = new BitmapDrawable(bitmap);
        }
        // Only the progress layer repeats horizontally; the background and secondary layers keep
        // the default tile mode.
        progressLayer.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable secondaryLayer;
        if ((secondary instanceof BitmapDrawable) && secondary.getIntrinsicWidth() == size && secondary.getIntrinsicHeight() == size) {
            secondaryLayer = (BitmapDrawable) secondary;
        } else {
            Bitmap secondaryBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas secondaryCanvas = new Canvas(secondaryBitmap);
            secondary.setBounds(0, 0, size, size);
            secondary.draw(secondaryCanvas);
            secondaryLayer = new BitmapDrawable(secondaryBitmap);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backgroundLayer, secondaryLayer, progressLayer});
        // The ids let the progress widget find each layer by its role rather than by its position.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    /**
     * Returns a short status text for each probe state; any other ordinal throws
     * NoWhenBranchMatchedException. For example, an available result with latencyMs 120 and no
     * testedAt gives "可用 · 120ms · ", trailing separator included; a null latency shows as "?".
     */
    public static String statusText(ProbeResult probeResult) {
        // states in order: untested, testing, available, failed, expired
        int ordinal = probeResult.state.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        if (ordinal != 4) {
                            throw new NoWhenBranchMatchedException();
                        }
                        return "结果已过期";
                    }
                    String error = probeResult.error;
                    // A failed result appends " · " and the error text only when an error is
                    // present.
                    return error != null ? "测试失败".concat(" · ".concat(error)) : "测试失败";
                }
                Object latency = probeResult.latencyMs;
                if (latency == null) {
                    latency = "?";
                }
                Number testedAt = probeResult.testedAt;
                // testedAt is taken as epoch milliseconds and formatted in the default locale's
                // short date and time style.
                String formatted = testedAt != null ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(testedAt.longValue())) : null;
                if (formatted == null) {
                    formatted = "";
                }
                return "可用 · " + latency + "ms · " + formatted;
            }
            return "测试中";
        }
        return "未测试";
    }

    /**
     * Maps a drawable id to its tint list. Fixed ids are checked first, then membership in the id
     * arrays held in model, secondAction and extra; null means no tint. The earliest matching
     * check wins, and the array checks need an instance built with the no-arg constructor.
     */
    public ColorStateList tintListFor(Context context, int drawableId) {
        if (drawableId == 2131165204) {
            return AppCompatResources.getColorStateList(context, 2131034133);
        }
        if (drawableId == 2131165250) {
            return AppCompatResources.getColorStateList(context, 2131034136);
        }
        if (drawableId == 2131165249) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList colorList = ThemeUtils.getThemeAttrColorStateList(context, 2130903130);
            // With no stateful list from the theme attribute, all three colours come from theme
            // attributes. Otherwise the disabled and default colours come from that list, and only
            // the checked colour comes from a separate attribute.
            if (colorList == null || !colorList.isStateful()) {
                states[0] = new int[]{-android.R.attr.state_enabled};
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, 2130903130);
                states[1] = new int[]{android.R.attr.state_checked};
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903124);
                states[2] = new int[0];
                colors[2] = ThemeUtils.getThemeAttrColor(context, 2130903130);
            } else {
                states[0] = new int[]{-android.R.attr.state_enabled};
                colors[0] = colorList.getColorForState(states[0], 0);
                states[1] = new int[]{android.R.attr.state_checked};
                colors[1] = ThemeUtils.getThemeAttrColor(context, 2130903124);
                states[2] = new int[0];
                colors[2] = colorList.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        }
        if (drawableId == 2131165192) {
            return buttonTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903123));
        }
        // A base colour of 0 is fully transparent, so the default state shows no tint and the
        // pressed and focused states show only the overlay colour.
        if (drawableId == 2131165186) {
            return buttonTintList(context, 0);
        }
        if (drawableId == 2131165191) {
            return buttonTintList(context, ThemeUtils.getThemeAttrColor(context, 2130903121));
        }
        if (drawableId == 2131165245 || drawableId == 2131165246) {
            return AppCompatResources.getColorStateList(context, 2131034135);
        }
        if (containsId((int[]) this.model, drawableId)) {
            return ThemeUtils.getThemeAttrColorStateList(context, 2130903126);
        }
        if (containsId((int[]) this.secondAction, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131034132);
        }
        if (containsId((int[]) this.extra, drawableId)) {
            return AppCompatResources.getColorStateList(context, 2131034131);
        }
        if (drawableId == 2131165242) {
            return AppCompatResources.getColorStateList(context, 2131034134);
        }
        return null;
    }

    /**
     * Fills every field with an array of drawable ids; only this constructor sets extra.
     */
    public ThemeColors() {
        this.view = new int[]{2131165260, 2131165258, 2131165184};
        this.model = new int[]{2131165208, 2131165243, 2131165215, 2131165210, 2131165211, 2131165214, 2131165213};
        this.primaryAction = new int[]{2131165257, 2131165259, 2131165201, 2131165253, 2131165254, 2131165255, 2131165256};
        this.firstAction = new int[]{2131165233, 2131165199, 2131165232};
        this.secondAction = new int[]{2131165251, 2131165261};
        this.extra = new int[]{2131165187, 2131165193, 2131165188, 2131165194};
    }
}
