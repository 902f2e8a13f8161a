/*
 * Compresses and decompresses gzip data in memory. Both directions catch every exception, log it
 * through LogUtil and return whatever output exists, so callers never receive an exception from
 * the data itself. Instead they get a short or empty array. The byte-array gunzipData wraps its
 * input in a stream and hands it to the stream version.
 */
package com.huawei.gameservice.sdk.net.http;

import com.huawei.gameservice.sdk.util.ByteUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip压缩和解压工具类
 *
 */
public class GZIPUtil {

    /**
     * 解压gzip数据
     * 
     * @param is gzip压缩的数据流
     * @return 解压后的数据
     */
    public static byte[] gunzipData(InputStream is) {
        ByteUtil bin = new ByteUtil();
        BufferedInputStream buffis = null;
        try {
            // The GZIPInputStream constructor reads the gzip header, so input that is not gzip
            // fails here and the method returns bin with nothing written to it.
            buffis = new BufferedInputStream(new GZIPInputStream(is));
            byte[] buffer = new byte[1024];
            int n;
            while ((n = buffis.read(buffer)) != -1) {
                // Only the n bytes actually read are copied, because a read may fill less than the
                // 1024 buffer; 2500 bytes arrive as 1024, 1024 and 452.
                bin.writeBytes(buffer, n);
            }
        } catch (IOException e) {
            LogUtil.e(GZIPUtil.class.getSimpleName(), "gunzip IOException", e);
        } catch (Exception e) {
            LogUtil.e(GZIPUtil.class.getSimpleName(), "gunzip Exception", e);
        } finally {
            if (buffis != null) {
                try {
                    // Closing buffis also closes the GZIPInputStream and the caller's stream is.
                    buffis.close();
                } catch (IOException e) {
                    LogUtil.e(GZIPUtil.class.getSimpleName(), "bin.close IOException", e);
                }
            }
        }
        // After a failure partway through, this holds the bytes decoded before the error.
        return bin.getBytes();
    }

    /**
     * 解压gzip的byte数组数据
     * 
     * @param data gzip的byte数组流
     * @return 解压后的数据
     */
    public static byte[] gunzipData(byte[] data) {
        // A null data throws NullPointerException here, before the try in the stream version can
        // catch it.
        return gunzipData(new ByteArrayInputStream(data));
    }

    /**
     * 将数据压缩成gzip数据
     * 
     * @param data 数据
     * @return gzip数据
     */
    public static byte[] gzipData(byte[] data) {
        ByteArrayOutputStream bo = null;
        DataOutputStream gzout = null;
        try {
            bo = new ByteArrayOutputStream();
            gzout = new DataOutputStream(new GZIPOutputStream(bo));
            gzout.write(data, 0, data.length);
            gzout.flush();
        } catch (IOException e) {
            LogUtil.e(GZIPUtil.class.getSimpleName(), "gzip IOException", e);
        } catch (Exception e) {
            LogUtil.e(GZIPUtil.class.getSimpleName(), "gzip Exception", e);
        } finally {
            if (gzout != null) {
                try {
                    // Closing finishes the GZIPOutputStream and writes the gzip trailer, which
                    // flush alone does not, so toByteArray must run after this close.
                    gzout.close();
                } catch (IOException e) {
                    LogUtil.e(GZIPUtil.class.getSimpleName(), "gzout.close() IOException", e);
                }
            }
        }
        return bo != null ? bo.toByteArray() : new byte[0];
    }
}
