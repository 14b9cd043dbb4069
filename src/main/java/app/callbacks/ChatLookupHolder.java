package app.callbacks;

import com.welmero.software.eClassroom.ChatLookup;

import search.SearchController;

/**
 * Holds the lookup for the search listener and adds no behaviour of its own.
 */
public class ChatLookupHolder implements SearchController.Listener {
    public final ChatLookup lookup;

    public ChatLookupHolder(ChatLookup lookup) {
        this.lookup = lookup;
    }
}
