package com.mitator.call.media;

/**
 * 可以打包为buffer的接口
 */
public interface Packable {
    /**
     * 打包为buffer
     * @param dest the destination buffer
     */
    public ByteBuf marshall(ByteBuf dest);
}
