package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's peer message; the stand-in client makes text messages (type 1). */
public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getMessageType() {
        return 1;
    }
}
