/*
 * Finds the channel stored in the installed APK's signing block. It locates the ZIP
 * end-of-central-directory record, follows it to the central directory offset, checks the signing
 * block magic just before that offset, and then walks the block's id-value pairs until it finds
 * the channel id, whose value it parses as JSON. All multi-byte reads are little-endian, through
 * read or reverseBytes, and any exception or malformed layout yields null.
 */
package com.norvivel.app.walle;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * 读取写在 APK 签名块（APK Signing Block）里 id 为 0x71777777 的渠道信息 {"channel":"..."}
 */
public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    /**
     * 渠道号；没有写入或读取失败时返回 null
     */
    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            long length = apk.length();
            // End of Central Directory：从文件尾向前找签名 0x06054b50（注释最长 65535）
            long eocd = -1;
            // The end record is at least 22 bytes long and may be followed by a comment of up to
            // 65535 bytes. The search therefore starts 22 bytes from the end and steps back at
            // most 0xFFFF positions, without going below zero.
            for (long pos = length - 22; pos >= 0 && pos >= length - 22 - 0xFFFF; pos--) {
                apk.seek(pos);
                // ZIP fields are little-endian, while RandomAccessFile.readInt reads big-endian,
                // hence the reverseBytes call.
                if (Integer.reverseBytes(apk.readInt()) == 0x06054b50) {
                    eocd = pos;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            apk.seek(eocd + 16);
            // Offset 16 of the end record holds the start of the central directory. The mask keeps
            // that unsigned 32-bit value positive as a long.
            long cdOffset = Integer.reverseBytes(apk.readInt()) & 0xFFFFFFFFL;
            if (cdOffset < 32) {
                return null;
            }
            // 签名块尾部：size(8) + magic(16)
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            // This size counts everything in the block after the leading size field, which is the
            // pairs plus this trailing size and the 16-byte magic.
            long blockSize = footer.getLong();
            if (footer.getLong() != MAGIC_LO || footer.getLong() != MAGIC_HI) {
                return null;
            }
            // Example: with cdOffset 10000 and blockSize 500, the block starts at 10000 - 500 - 8
            // = 9492. The pairs begin at 9500 and run 500 - 24 = 476 bytes, ending at the footer
            // at 9976.
            long blockStart = cdOffset - blockSize - 8;
            if (blockStart < 0) {
                return null;
            }
            ByteBuffer pairs = read(apk, blockStart + 8, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                // Each pair has an 8-byte length that covers the 4-byte id plus the value, so the
                // value takes length minus 4 bytes.
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                // A value length that is negative or runs past the remaining pair bytes ends the
                // search with null.
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return JSONObject.parseObject(new String(value, Charset.forName("UTF-8"))).getString("channel");
                }
                // Skips the value of a pair whose id does not match, landing on the next pair's
                // length field.
                pairs.position(pairs.position() + valueLength);
            }
        } catch (Exception e) {
            // 没有 APK 或不是合法的签名块
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
