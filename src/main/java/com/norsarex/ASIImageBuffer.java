/*
 * Wraps a direct ByteBuffer for image data. The private constructor makes allocate the only way to
 * create one, so every instance holds direct memory.
 */
package com.norsarex;

import java.nio.ByteBuffer;

public class ASIImageBuffer {

    private ByteBuffer byteBuffer;

    public static ASIImageBuffer allocate(int capacity){
        return new ASIImageBuffer(ByteBuffer.allocateDirect(capacity));
    }

    private ASIImageBuffer(ByteBuffer directBuffer){
        this.byteBuffer=directBuffer;
    }

    public ByteBuffer getmByteBuffer(){
        return byteBuffer;
    }
}
