/*
 * Wraps request JSON for sending and unwraps response JSON, using one set of static fields shared
 * by every call. toJson validates the message, signs reqData+seqNO+secretKey with the signMethod,
 * encrypts reqData with AES and re-serialises the JSON. parseJson validates, decrypts rspData,
 * replaces it with the parsed object and checks the sign. setSecretKey must be called first.
 * parseJson builds its key from the appAccessToken left by the last toJson call. Failures come
 * back as message strings, not exceptions.
 */
package com.miderio.lnd.livenessdetector.utils.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.miderio.lnd.livenessdetector.utils.MD5Util;

/**
 * 安全公共类
 * 1.参数校验
 * 2.加签
 * 3.加密
 * 4.验签
 * 5.解密
 */

public class SecurityUtil {
    /**
     * Lower-cased value from the most recent message; addSign and regexSign read it.
     */
    private static String signMethod;

    private static String encryptMethod;

    // 请求包字段
    private static String reqData;

    // 返回包字段
    private static String rspData;

    // 校验密钥
    public static String secretKey;

    private static String seqNo;

    /**
     * Set only by toJson, and also used in the key that parseJson decrypts with.
     */
    private static String appAccessToken;

    public static void setSecretKey(String secretKey) {
        SecurityUtil.secretKey = secretKey;
    }

    /**
     * 接收json参数
     *
     * @param json
     * @return 发送json
     */
    public static String toJson(String json) {
        String rspJson = "";
        try {
            // OrderedField keeps the input key order when the object is written back out.
            JSONObject jsonObject = JSONObject.parseObject(json, Feature.OrderedField);
            String code = regex(jsonObject);
            if (code == null) {
                reqData = jsonObject.getString("reqData");
                seqNo = jsonObject.getString("seqNO");
                appAccessToken = jsonObject.getString("appAccessToken");
                encryptMethod = jsonObject.getString("encryptMethod").toLowerCase();
                signMethod = jsonObject.getString("signMethod").toLowerCase();

                //加签（签名规则：reqData+seqNo+appSecretKey 然后按signMethod签名）
                String signReqData = addSign(reqData + seqNo + secretKey);
                jsonObject.put("sign", signReqData);
                //加密
                String encryptReqData = addEncrypt(seqNo, reqData);
                jsonObject.put("reqData", encryptReqData);
                rspJson = jsonObject.toJSONString();
            }else {
                // Runs the validation again only to get the error message to return.
                rspJson = regex(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "json格式有误";
        }
        return rspJson;
    }

    /**
     * 解析json参数
     *
     * @param json
     * @return rspJson
     */
    public static String parseJson(String json) {
        String rspJson = "";
        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            String code = regex(jsonObject);
            if (code == null) {
                rspData = jsonObject.getString("rspData");
                seqNo = jsonObject.getString("seqNO");
                encryptMethod = jsonObject.getString("encryptMethod").toLowerCase();
                signMethod = jsonObject.getString("signMethod").toLowerCase();

                //解密
                String decryptReqData = decrypt(seqNo,rspData);
                if (decryptReqData != null){
                    rspData = decryptReqData;
                    JSONObject jsonData = JSON.parseObject(decryptReqData,Feature.OrderedField);
                    // rspData is replaced by a nested JSON object instead of the encrypted string.
                    jsonObject.put("rspData",jsonData);

                    //提取字段sign进行验签
                    String sign = jsonObject.getString("sign");
                    // Verified against the decrypted plaintext, using the same rule as signing in
                    // toJson.
                    if (regexSign(sign,rspData,seqNo)){
                        rspJson = jsonObject.toJSONString();
                    }else {
                        rspJson = "验签失败";
                    }
                }else {
                    rspJson = "解密失败";
                }
            }else {
                rspJson = regex(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  "json格式有误";
        }

        return rspJson;
    }

    /**
     * 校验
     *
     * @param jsonObject
     * @return 错误信息，校验通过时为null
     */
    private static String regex(JSONObject jsonObject) {
        // Each failing check overwrites code, so only the last failing check is reported; if seqNO
        // and signMethod are both missing, the signMethod message is returned.
        String code = null;
        if (secretKey.equals("") || (secretKey.length() == 0)) {
            code = "缺少secretKey";
        }
        // Either key is enough, so the same check serves both requests and responses.
        if (!jsonObject.containsKey("reqData") && !jsonObject.containsKey("rspData")) {
            code = "缺少reqData参数";
        }
        if (!jsonObject.containsKey("seqNO")) {
            code = "缺少seqNo参数";
        }
        if (!jsonObject.containsKey("appAccessToken") && appAccessToken != null && appAccessToken.length() == 0) {
            code = "缺少appAccessToken参数";
        }
        if (!jsonObject.containsKey("encryptMethod")) {
            code = "缺少encryptMethod参数";
        }
        if (!jsonObject.containsKey("signMethod")) {
            code ="缺少signMethod参数";
        }
        return  code;
    }

    /**
     * 添加签名
     *
     * @param signStr sign = md5(请求明文(reqData)+序列号(seqNo)+校验密钥)
     * @return sign = hash_hmac("sha1", 请求明文(reqData)+序列号(seqNo),校验密钥, $raw_output = false )
     */
    public static String addSign(String signStr) {
        // Method names are compared in lower case because toJson and parseJson lower-case them. If
        // HMAC throws, control falls through to the fallback text.
        if ("hmac_sha1".equals(signMethod)) {
            try {
                return new Hmac().encrypt(secretKey, signStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("md5".equals(signMethod)) {
            return MD5Util.md5_(signStr);
        }
        // Returned for an unknown method or an HMAC failure; regexSign treats this text as "no
        // sign".
        return "缺少必要参数";
    }

    /**
     * 添加加密。以序列号、appAccessToken与校验密钥拼接后的md5为key，对reqData进行加密
     *
     * @param seqNo   序列号 aes($data,key,$iv)
     * @param reqData 请求明文
     */
    public static String addEncrypt(String seqNo, String reqData) {
        // Key is md5_(seqNo + appAccessToken + secretKey). For example, "s1", "t1" and "k1" give
        // md5_("s1t1k1"). A method other than aes, or an empty reqData, yields the failure text.
        if (encryptMethod.equals("aes")) {
            if (reqData.length() > 0) {
                return AESCipher.encrypt(reqData, MD5Util.md5_(seqNo  + appAccessToken + secretKey));
            }
        }
        return "加密失败";
    }

    /**
     * 解密
     *
     * @param seqNo 序列号
     * @param rspData
     */
    public static String decrypt(String seqNo, String rspData){
        // Uses the same key derivation as addEncrypt, so both sides must share seqNo, token and
        // secret.
        if(encryptMethod.equals("aes")) {
            if (rspData.length() > 0) {
                try {
                    return AESCipher.decrypt(rspData, MD5Util.md5_(seqNo +appAccessToken+secretKey));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 验证签名
     *
     * @param sign
     */
    public static boolean regexSign(String sign,String rspData,String seqNo){
        boolean flag = false;
        String mySign = addSign(rspData + seqNo + secretKey);
        // addSign's fallback text is no sign: an unknown or failed sign method never verifies.
        if (!"缺少必要参数".equals(mySign) && sign.equals(mySign)){
            flag = true ;
        }
        return flag;
    }
}
