/*
 * Drives an XMODEM upload one receiver byte at a time: the caller feeds each byte it reads to
 * handleResponse and writes the returned bytes, where an empty array means there is nothing to
 * send. The state moves from waiting for the start byte, through sending each block once the
 * previous one is acknowledged, to EOT, and the completion callback runs on the ACK of that EOT.
 */
package com.brinovia.ota.utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * XMODEM sender (128-byte blocks; CRC-16 when the receiver starts with 'C', else the 8-bit sum
 * after NAK). Each byte the receiver sends is handed to handleResponse, which returns what to send
 * next.
 */
public class XmodemUtils {

    private static final byte SOH = 0x01;
    private static final byte EOT = 0x04;
    private static final byte ACK = 0x06;
    private static final byte NAK = 0x15;
    private static final byte CAN = 0x18;
    private static final byte CRC_START = 'C';
    private static final byte PAD = 0x1A;
    private static final int BLOCK_SIZE = 128;

    private final byte[] data;
    private final int blockCount;
    private int block;
    private boolean crc;
    private boolean started;
    private boolean eotSent;
    private Function0<Unit> completeCallback;
    private Function1<Integer, Unit> progressUpdateCallback;

    public XmodemUtils(byte[] data) {
        this.data = data;
        // Rounds up: 300 bytes give (300 + 127) / 128 = 3 blocks, the last with 44 data bytes
        // padded with PAD. Empty data gives 0 blocks, so the first packet sent is EOT.
        this.blockCount = (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
    }

    public void setCompleteCallback(Function0<Unit> completeCallback) {
        this.completeCallback = completeCallback;
    }

    public void setProgressUpdateCallback(Function1<Integer, Unit> progressUpdateCallback) {
        this.progressUpdateCallback = progressUpdateCallback;
    }

    public byte[] handleResponse(byte response) {
        if (!started) {
            // Until the receiver asks for data, any other byte is ignored.
            if (response != CRC_START && response != NAK) {
                return new byte[0];
            }
            started = true;
            crc = response == CRC_START;
            return packet();
        }
        if (response == ACK) {
            if (eotSent) {
                if (completeCallback != null) completeCallback.invoke();
                return new byte[0];
            }
            block++;
            // Progress counts acknowledged blocks: with 3 blocks the ACKs report 33, 66 and 100,
            // and 100 arrives just before EOT goes out.
            if (progressUpdateCallback != null) progressUpdateCallback.invoke(block * 100 / blockCount);
            return packet();
        }
        if (response == NAK) {
            // NAK resends the current block, or resends EOT once all blocks are sent.
            return packet();
        }
        if (response == CAN) {
            eotSent = true;
        }
        return new byte[0];
    }

    private byte[] packet() {
        if (block >= blockCount) {
            eotSent = true;
            return new byte[]{EOT};
        }
        byte[] packet = new byte[3 + BLOCK_SIZE + (crc ? 2 : 1)];
        int number = block + 1;
        packet[0] = SOH;
        // Block numbers start at 1 and keep only their low 8 bits, so block 256 goes out as 0;
        // byte 2 is the complement, e.g. 1 and 0xFE.
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        int offset = block * BLOCK_SIZE;
        int length = Math.min(BLOCK_SIZE, data.length - offset);
        System.arraycopy(data, offset, packet, 3, length);
        for (int i = 3 + length; i < 3 + BLOCK_SIZE; i++) {
            packet[i] = PAD;
        }
        if (crc) {
            int sum = crc16(packet, 3, BLOCK_SIZE);
            packet[3 + BLOCK_SIZE] = (byte) (sum >> 8);
            packet[4 + BLOCK_SIZE] = (byte) sum;
        } else {
            // The byte sum wraps, which makes the checksum the sum modulo 256.
            byte sum = 0;
            for (int i = 3; i < 3 + BLOCK_SIZE; i++) sum += packet[i];
            packet[3 + BLOCK_SIZE] = sum;
        }
        return packet;
    }

    static int crc16(byte[] bytes, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                // Polynomial 0x1021, initial value 0, most significant bit first. Bits shifted
                // above bit 15 never feed back into bit 15, so masking at the end gives the right
                // value.
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
