/*
 * Computes MD5 or SHA-256 hex digests of whole files and compares them with an expected value,
 * formats byte counts into short size strings, writes a string to a file as UTF-8, and copies a
 * packaged asset to a file path. checkHash drives verification: it validates the path, picks
 * getFileMD5Hash or getFileHash from the HASH_ constant, and compares the result ignoring case.
 * Every method catches its I/O failures, logs them through LogUtil, and reports them as null or
 * false instead of throwing. The closeStream overloads release streams in finally blocks.
 */
package com.huawei.gameservice.sdk.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * 与文件有关的工具类。
 *
 */
public class FileUtil {

    /**
     * 标识类
     */
    private static final String TAG = "FileUtil";


    /**
     * 哈希算法常量，对文件使用MD5方式的哈希算法
     */
    public static final int HASH_MD5 = 0;

    /**
     * 哈希算法常量，对文件使用SHA256方式的哈希算法
     */
    public static final int HASH_SHA256 = 1;

    /**
     * 获取文件的SHA-256哈希值。
     *
     * @param file 文件
     * @return 文件的哈希值，如果出现异常，则返回null
     */
    public static String getFileHash(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is memory-mapped read-only from offset 0 to its current length, so
            // one update call covers every byte; an empty file maps zero bytes and yields the
            // digest of empty input.
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(byteBuffer);
            // digest() finishes the MessageDigest, and ByteUtil turns the raw bytes into the hex
            // string that checkHash compares ignoring case.
            return ByteUtil.byteArrayToHex(messageDigest.digest());
        } catch (FileNotFoundException e) {
            // A missing file, a read failure and an unavailable algorithm all become null, which
            // checkHash treats as a mismatch.
            return null;
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            // Runs on success and failure alike; in is still null if the file could not be opened,
            // and closeStream accepts that.
            closeStream(in);
        }
    }

    /**
     * 获取文件的MD5 hash值
     *
     * @param file 需要计算hash的文件
     * @return 返回文件的MD5 hash值，计算失败返回null
     */
    public static String getFileMD5Hash(File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // Same mapping and digest steps as getFileHash, differing only in the algorithm name.
            MappedByteBuffer byteBuffer = in.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(byteBuffer);
            return ByteUtil.byteArrayToHex(messageDigest.digest());
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeStream(in);
        }
    }

    /**
     * 获取存储大小。不足1K则带B后缀，不足1M则带K为后缀，不足1G则带M后缀，否则带G后缀。
     *
     * @param size 字节数
     * @return 单位不定的存储大小
     */
    public static String getStorageUnit(long size) {
        // The pattern keeps at most one fractional digit and drops a trailing zero, so 1536 bytes
        // gives 1536/1024 = 1.5 and "1.5K", while 2048 gives "2K".
        DecimalFormat df = new DecimalFormat("###.#");
        // The ranges are contiguous, so every value lands in exactly one branch; a negative size
        // falls here, for example -5 gives "-5B".
        if (size < 1024) {
            return df.format((float) size) + "B";
        } else if (size >= 1024 && size < 1024 * 1024) {
            return df.format((float) size / 1024) + "K";
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            return df.format((float) size / (1024 * 1024)) + "M";
        } else {
            // Everything from 1 GiB upward is expressed in G, for example 5 * 1024^4 bytes gives
            // "5120G"; size is cast to float before dividing so the fraction survives.
            return df.format((float) size / (1024 * 1024 * 1024)) + "G";
        }
    }

    /**
     * 将字符串内容写入指定的文件目录及文件名，否则返回失败
     *
     * @param path     文件路径
     * @param fileName 文件名
     * @param content  写入的内容
     * @return 如果写入成功返回true，否则返回false
     */
    public static boolean writeFile(String path, String fileName,
                                    String content) {
        // Stays false unless writer.write returns normally, so any failure before or during the
        // write yields false.
        boolean bWriteOK = false;

        // 创建目录
        File dir = new File(path);
        // 如果目录不存在，就创建一个目录

        if (!dir.exists() && !dir.mkdir()) {
            LogUtil.e(TAG, "Fail to create path:" + path);
            return bWriteOK;
        }
        File file = new File(path, fileName);
        BufferedWriter writer = null;

        OutputStream os = null;
        try {
            // FileOutputStream truncates an existing file of that name, so content replaces it
            // rather than being appended.
            os = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
            writer.write(content);
            bWriteOK = true;
        } catch (IOException ioe) {
            LogUtil.e(TAG, "Fail to writeFile to " + path + " " + fileName);
        } finally {
            try {
                if (writer != null) {
                    // Closing the BufferedWriter flushes its buffered characters to os; a failure
                    // here is logged but does not change the result already set.
                    writer.close();
                }
                FileUtil.closeStream(os);
            } catch (IOException e) {
                LogUtil.e(TAG, "Fail to close " + path + " " + fileName);
            }
        }
        return bWriteOK;
    }

    /**
     * 拷贝程序中的指定文件
     *
     * @param fileName 文件名
     * @param path     拷贝路径
     * @return 如果拷贝成功返回true，否则为false
     */
    public static boolean copyFileInAssets(Context context, String fileName, String path) {
        boolean bCopyOk = false;
        FileOutputStream fos = null;
        InputStream in = null;

        try {
            in = context.getAssets().open(fileName);
            fos = new FileOutputStream(path);
            // Copies in 1024-byte chunks, writing only the count actually read each time so the
            // last partial chunk is not padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                fos.write(buffer, 0, read);
            }
            bCopyOk = true;
        } catch (FileNotFoundException e) {
            LogUtil.d(TAG, "file not found " + fileName);
        } catch (IOException e) {
            LogUtil.e(TAG, "io error occured" + fileName, e);
        } catch (Exception e) {
            LogUtil.e(TAG, "exception occured:" + fileName, e);
        } finally {
            // Both streams are closed independently and each may be null, so a failure to open the
            // output still closes the asset input.
            FileUtil.closeStream(in);
            FileUtil.closeStream(fos);
        }
        return bCopyOk;
    }

    /**
     * 关闭输入流并释放对象资源。
     *
     * @param is 输入流对象。
     */
    public static void closeStream(InputStream is) {
        // Accepting null lets callers close in finally without checking whether the open
        // succeeded; close errors are logged, not rethrown.
        if (null != is) {
            try {
                is.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close InputStream error!", e);
            }
        }
    }

    /**
     * 关闭输出流并释放对象资源。
     *
     * @param os 输出流对象。
     */
    public static void closeStream(OutputStream os) {
        if (null != os) {
            try {
                os.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close OutputStream error!", e);
            }
        }
    }

    /**
     * 根据指定的哈希算法计算给定的文件，判断计算出来的哈希是否跟制定的哈希值一致。如果一致返回true，否则返回false。
     *
     * @param path    文件路径
     * @param hash    哈希值
     * @param hashAlg 哈希算法
     * @return 如果校验成功，则返回true，否则就返回false.
     */
    public static boolean checkHash(String path, String hash, int hashAlg) {

        // A path that StringUtil.isNull rejects fails at once without touching the file system.
        if (StringUtil.isNull(path)) {
            LogUtil.e(TAG, "the path of file is null");
            return false;
        }
        LogUtil.i(TAG, "check the hash of the file:" + path);
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.e(TAG, "file is not exists:" + path);
            return false;
        }
        String fileHash = null;
        // 获取文件的哈希值
        if (HASH_MD5 == hashAlg) {
            fileHash = FileUtil.getFileMD5Hash(file);
        } else if (HASH_SHA256 == hashAlg) {
            fileHash = FileUtil.getFileHash(file);
        }
        // The comparison ignores case, so an uppercase expected hash matches the computed digest;
        // a null expected hash never matches, because equalsIgnoreCase returns false for null.
        if (StringUtil.isNull(fileHash)
                || !fileHash.equalsIgnoreCase(hash)) {
            LogUtil.e(TAG, "check file hash failed, hash:" + hash + ", file hash:"
                    + fileHash);
            return false;
        }
        return true;
    }
}
