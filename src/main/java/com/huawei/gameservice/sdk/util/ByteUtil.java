/*
 * Collects bytes in memory and renders byte arrays as lowercase hex. readAll feeds a stream
 * through writeBytes in 1 KB chunks until read returns -1 and returns a copy of the total; closing
 * the stream stays with the caller.
 */
package com.huawei.gameservice.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 字节缓冲与十六进制转换工具类
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * 追加数据的前len个字节
     */
    public void writeBytes(byte[] data, int len) {
        buffer.write(data, 0, len);
    }

    /**
     * 已写入的全部字节
     */
    public byte[] getBytes() {
        return buffer.toByteArray();
    }

    /**
     * 读出流中剩余的全部字节（不关闭流）
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteUtil bytes = new ByteUtil();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bytes.writeBytes(buffer, len);
        }
        return bytes.getBytes();
    }

    /**
     * 字节数组转小写十六进制字符串
     */
    public static String byteArrayToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0x0F mask drops sign extension: b = -1 shifts to -1, masks to 15, giving "ff".
            builder.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return builder.toString();
    }
}
