package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's send options; the stand-in keeps no history or offline store. */
public class SendMessageOptions {
    public boolean enableHistoricalMessaging;
    public boolean enableOfflineMessaging;
}
