package com.mitator.videolib.mode;

/**
 * One signal or message: its kind, the room it belongs to (empty for plain messages), the text it
 * carries and the two accounts without the system code prefix.
 */
public class MessageData {

    private MessageType type;
    private String roomName;
    private String content;
    private String sender;
    private String receiver;

    public MessageData(MessageType type, String roomName, String content) {
        this.type = type;
        this.roomName = roomName;
        this.content = content;
    }

    public MessageType getType() {
        return type;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }
}
