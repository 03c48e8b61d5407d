/*
 * Replacement for the channel reader library (outside code that can't be had here). It reads the
 * channel that a packer wrote into an APK: in the APK Signing Block as the value of id
 * 0x881155ff (v2), or at the end of the zip comment as the channel's UTF-8 bytes, their length
 * as a little-endian short and the magic "ltlovezh" (v1). null when there is none.
 */
package com.leon.channel.reader;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x881155ff;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";
    private static final String V1_MAGIC = "ltlovezh";

    public static String getChannelByV2(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long cdOffset = endOfCentralDirectory(file).getInt(16) & 0xFFFFFFFFL;
            if (cdOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, cdOffset - 24, 24);
            if (!SIGNING_BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(file, cdOffset - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                int length = (int) pairs.getLong();
                int id = pairs.getInt();
                if (id == CHANNEL_BLOCK_ID) {
                    return new String(pairs.array(), pairs.position(), length - 4, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + length - 4);
            }
        } catch (IOException | RuntimeException e) {
            // not an APK, or no signing block
        }
        return null;
    }

    public static String getChannelByV1(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = endOfCentralDirectory(file);
            int commentLength = eocd.getShort(20) & 0xFFFF;
            byte[] comment = new byte[commentLength];
            eocd.position(22);
            eocd.get(comment);
            int magicAt = commentLength - V1_MAGIC.length();
            if (magicAt < 2 || !V1_MAGIC.equals(new String(comment, magicAt, V1_MAGIC.length(), StandardCharsets.US_ASCII))) {
                return null;
            }
            int length = ByteBuffer.wrap(comment, magicAt - 2, 2).order(ByteOrder.LITTLE_ENDIAN).getShort() & 0xFFFF;
            return new String(comment, magicAt - 2 - length, length, StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The End of Central Directory record with its comment, found from the end of the file.
     */
    private static ByteBuffer endOfCentralDirectory(RandomAccessFile file) throws IOException {
        long length = file.length();
        int tail = (int) Math.min(length, 22 + 0xFFFF);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int i = tail - 22; i >= 0; i--) {
            if (buffer.getInt(i) == 0x06054b50 && i + 22 + (buffer.getShort(i + 20) & 0xFFFF) == tail) {
                buffer.position(i);
                return buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
            }
        }
        throw new IOException("no zip end record");
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
