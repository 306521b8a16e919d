/*
 * Stand-in for the not-served Toro library (im.ene.toro3:toro): the rule that picks which players
 * of a Container play.
 */
package im.ene.toro;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface PlayerSelector {

    /** The players to play, out of those that want to play, in player order. */
    @NonNull
    Collection<ToroPlayer> select(@NonNull Container container, @NonNull List<ToroPlayer> items);

    /** Plays the first player that wants to play. */
    PlayerSelector DEFAULT = (container, items) ->
            items.isEmpty() ? Collections.emptyList() : Collections.singletonList(items.get(0));

    /** Plays none. */
    PlayerSelector NONE = (container, items) -> Collections.emptyList();
}
