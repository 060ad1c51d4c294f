package com.mitator.call.media;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Little-endian buffer that Packable objects marshall into. It grows as values are put; byte
 * arrays go in with a 2-byte length before them.
 */
public class ByteBuf {
    private ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);

    public ByteBuf put(int v) {
        ensure(4);
        buffer.putInt(v);
        return this;
    }

    public ByteBuf put(byte[] v) {
        ensure(2 + v.length);
        buffer.putShort((short) v.length);
        buffer.put(v);
        return this;
    }

    public byte[] asBytes() {
        byte[] out = new byte[buffer.position()];
        System.arraycopy(buffer.array(), 0, out, 0, out.length);
        return out;
    }

    private void ensure(int n) {
        if (buffer.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate(Math.max(buffer.capacity() * 2, buffer.position() + n)).order(ByteOrder.LITTLE_ENDIAN);
            bigger.put(buffer.array(), 0, buffer.position());
            buffer = bigger;
        }
    }
}
