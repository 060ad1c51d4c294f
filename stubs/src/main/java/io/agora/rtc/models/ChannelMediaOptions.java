package io.agora.rtc.models;

/** Stand-in for the Agora RTC SDK's join options; the project passes the defaults only. */
public class ChannelMediaOptions {
}
