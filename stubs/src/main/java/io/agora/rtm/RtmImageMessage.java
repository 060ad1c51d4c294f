package io.agora.rtm;

/** Stand-in for the Agora RTM SDK's RtmImageMessage; the project only names the type, and no such event comes. */
public class RtmImageMessage {
}
