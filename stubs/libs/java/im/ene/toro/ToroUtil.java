/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): its helper for how much of a player
 * is visible.
 */
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

public final class ToroUtil {

    private ToroUtil() {
    }

    /**
     * The part (0 to 1) of the player's view that lies inside container's bounds; 0 when the view
     * is not laid out, not shown or not inside container.
     */
    public static float visibleAreaOffset(@NonNull ToroPlayer player, ViewParent container) {
        View view = player.getPlayerView();
        float area = (float) view.getWidth() * view.getHeight();
        if (!(container instanceof ViewGroup) || area <= 0 || !view.isShown()) {
            return 0f;
        }
        ViewGroup parent = (ViewGroup) container;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        try {
            parent.offsetDescendantRectToMyCoords(view, rect);
        } catch (IllegalArgumentException notInside) {
            return 0f;
        }
        if (!rect.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
            return 0f;
        }
        return (float) rect.width() * rect.height() / area;
    }
}
