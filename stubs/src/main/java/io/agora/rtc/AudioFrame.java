package io.agora.rtc;

import java.nio.ByteBuffer;

/** Stand-in for the Agora RTC SDK's raw audio frame: the PCM samples the project reads. */
public class AudioFrame {
    public ByteBuffer samples;
}
