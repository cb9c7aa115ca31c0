/*
 * Checks CmdByteUtils as a frame codec. testByte wraps a payload for sending and moves a sequence
 * number on, and setMsg feeds in received bytes. receiveData returns a payload only once a whole
 * frame has arrived, passed its check and carried the sequence of the last frame sent; otherwise
 * it returns null. Vci.frame builds the answers with a chosen sequence.
 */
package com.dorritro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.Arrays;

import stub.vci.Vci;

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
        // Raising the final byte by one breaks the frame's check, so this otherwise valid answer
        // is dropped.
        next[next.length - 1]++;
        codec.setMsg(next);
        assertNull(codec.receiveData());
    }

    @Test
    public void onlyTheAnswerToTheLastSequenceIsTakenAlsoLongAndInPieces() {
        CmdByteUtils codec = new CmdByteUtils();
        byte[] data = new byte[300];
        data[0] = 0x70;
        data[299] = 0x7F;
        for (int seq : new int[]{0x0081, 0x8081}) { // a high low byte; both bytes high
            byte[] sent;
            // Bytes 2 and 3 hold the sequence, high byte first. Masking with 0xFF turns (byte)
            // 0x81 into 129 rather than -127, so 0x0081 is matched.
            do sent = codec.testByte(new byte[]{0x30}, 1); while (((sent[2] & 0xFF) << 8 | (sent[3] & 0xFF)) != seq);
            codec.setMsg(Vci.frame(seq - 1, data));
            assertNull(codec.receiveData());
            byte[] frame = Vci.frame(seq, data);
            codec.setMsg(Arrays.copyOf(frame, 100));
            assertNull(codec.receiveData());
            codec.setMsg(Arrays.copyOfRange(frame, 100, frame.length));
            assertArrayEquals(data, codec.receiveData());
        }
    }

    @Test
    public void headerWithALengthBeyondTheBufferIsDroppedAndTheNextFrameTaken() {
        CmdByteUtils codec = new CmdByteUtils();
        codec.testByte(new byte[]{0x30}, 1);
        codec.setMsg(new byte[]{0x55, (byte) 0xAA, 0x00, 0x01, (byte) 0xFF, (byte) 0xFF}); // noise
        for (int i = 0; i < 3; i++) {
            // The 12000 zero bytes that follow the noise must yield no frame and must not keep the
            // valid frame after them from being taken.
            codec.setMsg(new byte[4000]);
            assertNull(codec.receiveData());
        }
        byte[] data = {0x70, 0x04, (byte) 0xD2};
        codec.setMsg(Vci.frame(1, data));
        assertArrayEquals(data, codec.receiveData());
    }
}
