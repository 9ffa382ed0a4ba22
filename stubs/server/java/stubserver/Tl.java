// Replacement for the liveness (TL) cloud at the deploy config's tl.base.url: access token and the signed, AES-encrypted same-person check.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.miderio.lnd.livenessdetector.utils.MD5Util;
import com.miderio.lnd.livenessdetector.utils.security.AESCipher;
import com.miderio.lnd.livenessdetector.utils.security.Hmac;

import java.util.Base64;
import java.util.UUID;

import stubserver.StubServer.Raw;

final class Tl {
    private final Store s;

    Tl(StubServer srv, Store store) {
        s = store;
        srv.route("POST", "/tl/appAccessToken", false, r -> Raw.json(token(r.body)));
        srv.route("POST", "/tl/isSamePerson", false, r -> Raw.json(samePerson(r.body)));
    }

    private String conf(String key) {
        return s.seed.getJSONObject("deploy").getString(key);
    }

    private static JSONObject fail(String code, String msg) {
        return Api.obj("errorCode", code, "errorMsg", msg);
    }

    private static JSONObject parse(String body) {
        try {
            return JSON.parseObject(body);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** {appID, random, seqNO, sign = MD5(random + seqNO + secret)} -> appAccessToken. */
    private JSONObject token(String body) {
        JSONObject q = parse(body);
        if (q == null) return fail("100001", "报文格式有误");
        if (!conf("tl.bank.appid").equals(q.getString("appID"))) return fail("100002", "appID无效");
        String seqNO = q.getString("seqNO"), random = q.getString("random");
        if (seqNO == null || seqNO.isEmpty() || random == null || random.isEmpty()) return fail("100001", "缺少seqNO或random");
        if (!MD5Util.MD5(random + seqNO + conf("tl.bank.app.secret")).equalsIgnoreCase(q.getString("sign")))
            return fail("100003", "签名校验失败");
        String token = MD5Util.md5_(seqNO + UUID.randomUUID());
        s.tlTokens.put(token, seqNO);
        return Api.obj("errorCode", "000000", "errorMsg", "成功", "seqNO", seqNO, "appAccessToken", token);
    }

    private static String sign(String method, String data, String secret) throws Exception {
        return "hmac_sha1".equals(method) ? new Hmac().encrypt(secret, data) : MD5Util.md5_(data);
    }

    /** SecurityUtil's envelope: reqData AES-encrypted with md5_(seqNO + token + secret), signed over reqData + seqNO + secret. */
    private JSONObject samePerson(String body) throws Exception {
        JSONObject q = parse(body);
        if (q == null) return fail("200001", "报文格式有误");
        String secret = conf("tl.bank.app.secret"), seqNO = q.getString("seqNO"), token = q.getString("appAccessToken");
        String signMethod = String.valueOf(q.getString("signMethod")).toLowerCase();
        String encryptMethod = String.valueOf(q.getString("encryptMethod")).toLowerCase();
        if (!conf("tl.bank.appid").equals(q.getString("appID"))) return fail("200002", "appID无效");
        if (token == null || !s.tlTokens.containsKey(token)) return fail("200003", "appAccessToken无效");
        if (!"aes".equals(encryptMethod)) return fail("200004", "不支持的加密方式");
        if (!"md5".equals(signMethod) && !"hmac_sha1".equals(signMethod)) return fail("200004", "不支持的签名方式");
        String key = MD5Util.md5_(seqNO + token + secret), plain;
        try {
            plain = AESCipher.decrypt(q.getString("reqData"), key);
        } catch (Exception e) {
            plain = null;
        }
        if (plain == null || plain.isEmpty()) return fail("200005", "解密失败");
        if (!sign(signMethod, plain + seqNO + secret, secret).equals(q.getString("sign"))) return fail("200006", "验签失败");
        JSONObject req = parse(plain);
        JSONObject head = req == null ? null : req.getJSONObject("head"), reqBody = req == null ? null : req.getJSONObject("body");
        if (head == null || reqBody == null) return fail("200001", "报文格式有误");
        if (!conf("tl.bank.product.id").equals(head.getString("productId"))) return fail("200007", "产品编号有误");
        JSONObject order = Store.find(s.orders, "bussSeqNo", head.getString("bussSeqNo"));
        if (order == null) return fail("200008", "业务流水号不存在");
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(String.valueOf(reqBody.getString("checkImageContent")));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        if (image.length == 0) return fail("200009", "缺少活体检测图片");
        // No face matching here: the check passes when the order's owner has an identity on file.
        JSONObject user = s.users.get(order.getInteger("userId"));
        if (user == null || !user.containsKey("idcardNo")) return fail("200010", "未查询到实名信息，请先完成实名认证");
        String rsp = Api.obj("head", Api.obj("errorCode", "000000", "errorMsg", "人脸比对通过", "txSno", head.get("txSno"),
                "bussSeqNo", head.get("bussSeqNo")), "body", Api.obj("sceneType", reqBody.get("sceneType"),
                "imageSize", image.length)).toJSONString();
        return Api.obj("errorCode", "000000", "errorMsg", "成功", "appID", q.get("appID"), "seqNO", seqNO, "signMethod", signMethod,
                "encryptMethod", encryptMethod, "appAccessToken", token, "sign", sign(signMethod, rsp + seqNO + secret, secret),
                "rspData", AESCipher.encrypt(rsp, key));
    }
}
