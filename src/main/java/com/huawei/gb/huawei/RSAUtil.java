/*
 * Signs and checks data with SHA256withRSA, taking keys and signatures as Base64 text; doCheck
 * wraps verify for UTF-8 strings and turns any exception into false.
 */
package com.huawei.gb.huawei;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * SHA256withRSA 签名与验签
 */
public class RSAUtil {

    private static final String ALGORITHM = "SHA256WithRSA";

    /**
     * 用私钥签名
     *
     * @param data       待签名数据
     * @param privateKey base64的PKCS#8私钥
     * @return base64签名
     */
    public static String sha256WithRsa(byte[] data, String privateKey) throws Exception {
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet, so
        // line-wrapped Base64 decodes; the text must hold only the key body, without BEGIN or END
        // lines.
        PrivateKey key = KeyFactory.getInstance("RSA")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKey)));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(key);
        signature.update(data);
        // The output uses the basic encoder, so it is one line with no breaks.
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 用公钥验签
     *
     * @param data      原始数据
     * @param publicKey base64的X.509公钥
     * @param sign      base64签名
     * @return 签名是否正确
     */
    public static boolean verify(byte[] data, String publicKey, String sign) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(key);
        signature.update(data);
        // Returns false for a well-formed signature that does not match; a malformed key throws
        // instead, which doCheck maps to false.
        return signature.verify(Base64.getMimeDecoder().decode(sign));
    }

    /**
     * 验证UTF-8字符串的签名，任何异常都视为失败
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            return verify(content.getBytes("UTF-8"), publicKey, sign);
        } catch (Exception e) {
            return false;
        }
    }
}
