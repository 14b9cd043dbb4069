package app.callbacks;

/**
 * One chat post as stored in the "ChatMessages" collection: chatID (the document id), groupID,
 * userID (the sender), message, date and time.
 */
public class ChatMessage {
    public String chatId;
    public String groupId;
    public String senderId;
    public String body;
    public String date;
    public String time;

    public ChatMessage(String chatId, String groupId, String senderId, String body, String date, String time) {
        this.chatId = chatId;
        this.groupId = groupId;
        this.senderId = senderId;
        this.body = body;
        this.date = date;
        this.time = time;
    }
}
