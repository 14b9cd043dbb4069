/*
 * Orders ChatMessage objects by chatId, largest first, through the shared INSTANCE; both arguments
 * must be ChatMessage objects or the casts throw ClassCastException.
 */
package app.callbacks;

import java.util.Comparator;

public final class ChatLookupComparator implements Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        ChatMessage chatMessage1 = (ChatMessage) object1;

        ChatMessage chatMessage2 = (ChatMessage) object2;

        // FOR SORTING IN DESCENDING ORDER
        return chatMessage2.chatId.compareTo(chatMessage1.chatId);
    }

    public static final ChatLookupComparator INSTANCE = new ChatLookupComparator();

    public ChatLookupComparator() {

    }
}
