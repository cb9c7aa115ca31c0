/*
 * Opens a file read-only and hands out copies of it in blocks of at most BLOCK_SIZE bytes,
 * starting at any offset the caller asks for.
 */
package com.dorritro.topkey.utils;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a firmware file block by block for the upgrade, from any position.
 */
public class FileAccessI {

    /** Size of one block sent to the VCI. */
    private static final int BLOCK_SIZE = 16384;

    private final RandomAccessFile file;

    public FileAccessI(String name, long pos) throws IOException {
        file = new RandomAccessFile(name, "r");
        // getContent seeks to its own start on every call, so this starting position is replaced
        // by the first block read.
        file.seek(pos);
    }

    /**
     * Reads up to one block from nStart; the last block is shorter.
     */
    public synchronized Detail getContent(long nStart) throws IOException {
        Detail detail = new Detail();
        byte[] buffer = new byte[BLOCK_SIZE];
        file.seek(nStart);
        int read = file.read(buffer);
        // read is -1 at or past the end of the file; it is turned into 0 so the caller gets an
        // empty block.
        if (read < 0) {
            read = 0;
        }
        detail.length = read;
        // The copy is trimmed to the bytes actually read, so b.length always equals length. For
        // example, a 40000-byte file read from 32768 gives 7232 bytes.
        detail.b = new byte[read];
        System.arraycopy(buffer, 0, detail.b, 0, read);
        return detail;
    }

    public long getFileLength() throws IOException {
        return file.length();
    }

    public static class Detail {
        public byte[] b;
        public int length;
    }
}
