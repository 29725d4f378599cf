package kd.ebg.aqap.banks.cmb.hk.services.utils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

/**
 * The message security: SM3withSM2 signatures and SM4 encryption. Keys are hex text: the SM4 key
 * (16 bytes), an SM2 private key (the number d) or an SM2 public key (the uncompressed point,
 * 04|x|y), on curve sm2p256v1. Signatures (DER) and cipher text (SM4/ECB/PKCS7) are Base64.
 */
public class SMUtil {
    private static final X9ECParameters SM2_CURVE = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters SM2_DOMAIN = new ECDomainParameters(SM2_CURVE.getCurve(), SM2_CURVE.getG(), SM2_CURVE.getN(), SM2_CURVE.getH());

    /**
     * Signs with the user's private key (rsa_key).
     */
    public static String signUser(String text) {
        return sign(text, GetStore.getRSA());
    }

    /**
     * Encrypts with the user's symmetric key (aes_key).
     */
    public static String encrypt(String text) {
        return encrypt(text, GetStore.getAES());
    }

    /**
     * Decrypts the bank's answer with the user's symmetric key and verifies it with the bank's public
     * key; gives the answer's JSON without its signature.
     */
    public static String deCipher(String text) {
        String plain;
        try {
            plain = decrypt(text, GetStore.getAES());
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回报文解密失败。", "SMUtil_0", "ebg-aqap-banks-cmb-hk"), e);
        }
        return verifySigned(plain, GetStore.getBank());
    }

    /**
     * Takes the signature out of signed JSON and verifies it over the ordered rest, which it gives
     * back.
     */
    public static String verifySigned(String signedJson, String publicKey) {
        JSONObject json = JSONObject.parseObject(signedJson);
        Object signature = json.remove(JsonUtil.SIGNATURE);
        String content = JsonUtil.serialJsonOrdered(json);
        if (!(signature instanceof String) || !verify(content, (String) signature, publicKey)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("报文验签失败。", "SMUtil_1", "ebg-aqap-banks-cmb-hk"));
        }
        return content;
    }

    public static String sign(String text, String privateKey) {
        SM2Signer signer = new SM2Signer();
        signer.init(true, new ParametersWithRandom(new ECPrivateKeyParameters(new BigInteger(privateKey.trim(), 16), SM2_DOMAIN), new SecureRandom()));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        signer.update(bytes, 0, bytes.length);
        try {
            return Base64.getEncoder().encodeToString(signer.generateSignature());
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("报文签名异常", "SMUtil_2", "ebg-aqap-banks-cmb-hk"), e);
        }
    }

    public static boolean verify(String text, String signature, String publicKey) {
        try {
            SM2Signer signer = new SM2Signer();
            signer.init(false, new ECPublicKeyParameters(SM2_DOMAIN.getCurve().decodePoint(Hex.decode(publicKey.trim())), SM2_DOMAIN));
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            signer.update(bytes, 0, bytes.length);
            return signer.verifySignature(Base64.getDecoder().decode(signature));
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static String encrypt(String text, String key) {
        try {
            return Base64.getEncoder().encodeToString(sm4(true, key, text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("报文加密异常", "SMUtil_3", "ebg-aqap-banks-cmb-hk"), e);
        }
    }

    public static String decrypt(String text, String key) throws Exception {
        return new String(sm4(false, key, Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    private static byte[] sm4(boolean encrypt, String key, byte[] input) throws Exception {
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(encrypt, new KeyParameter(Hex.decode(key.trim())));
        byte[] output = new byte[cipher.getOutputSize(input.length)];
        int length = cipher.processBytes(input, 0, input.length, output, 0);
        length += cipher.doFinal(output, length);
        byte[] result = new byte[length];
        System.arraycopy(output, 0, result, 0, length);
        return result;
    }
}
