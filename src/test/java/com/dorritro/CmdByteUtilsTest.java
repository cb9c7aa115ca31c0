package com.dorritro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CmdByteUtilsTest {

    @Test
    public void builtFrameIsReceivedBackAndBadChecksumIsDropped() {
        CmdByteUtils codec = new CmdByteUtils();
        byte[] data = {(byte) 0xED, 0x01, 0x02};
        byte[] frame = codec.testByte(data, data.length);
        assertArrayEquals(data, codec.dataValidation(data.length, frame));

        codec.setMsg(frame);
        assertArrayEquals(data, codec.receiveData());

        byte[] next = codec.testByte(data, data.length);
        next[next.length - 1]++;
        codec.setMsg(next);
        assertNull(codec.receiveData());
    }
}
