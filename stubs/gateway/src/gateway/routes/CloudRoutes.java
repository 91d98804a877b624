package gateway.routes;

import gateway.Area;
import gateway.Fail;
import gateway.Out;
import gateway.Rec;
import gateway.Req;
import gateway.Router;
import gateway.State;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The cloud (通联 YST) account: opening it (create, phone bound with an SMS code,
 * real name, the opening order, the e-contract), its balance, withdrawal cards, moving the
 * wallet balance into it (with the platform's service fee) and withdrawing to a card (confirmed
 * with an SMS code), and the records. Also the store-clouds calls the payment screens use to bind
 * the phone before a WeChat / Alipay payment (GET with path variables, or POST with a JSON body).
 *
 * <p>Tables: cloudAccounts (cloudId, identity CUSTOMER / SHOP, relateId, customerId, memberType,
 * phone, isPhoneChecked / isIdentityChecked / isSignContract "Y" or "N", isOpen "Y" once the
 * opening order is done, realName, idCard, allAmount and freezeAmount in fen, contractNo, signDate);
 * cloudContracts (contractNo, cloudId, jumpUrl, state INIT / SIGNED: the page the signing link
 * points at is the stand-in for YST's signing page; GET its "/confirm" link to sign, as the user
 * does there); cloudPayOrders (the opening orders); withdrawCards (the customer's withdrawal cards,
 * shared with the older bankCard screens: id, customerId, identity, relateId, cardNo, bankName,
 * bankCode, cardType "1" debit / "2" credit, typed J / X, phone, name, idCard, settleCard Y / N);
 * withdrawals (merOrderNum, relateMan, kind TRANSFER = wallet to cloud account, WITHDRAW = cloud
 * account to a card; orderAmount, fee, arrivalAmount in fen, amount in yuan, state WAIT_CONFIRM /
 * SUCCESS, remarks). The single "cloudConfig" holds withdrawTaxRatio (the service fee of a
 * transfer, a fraction) and openAmount (fen; 0 = the opening order is virtual and done at once).
 * Bank cards are checked against the seed's bank registry "bankCards" (cardNo, name, idCard, phone,
 * bankName, cardType DEBIT / CREDIT), as the real-name checks do. SMS codes are sent and checked
 * by AccountRoutes (table smsCodes).
 */
public class CloudRoutes implements Area {
    static final String NOT_FOUND = "CLOUD-ACCOUNT-NOT-FOUND";
    static final String NOT_OPEN = "CLOUD-ACCOUNT-NOT-OPEN";

    @Override
    public void routes(Router r) {
        opening(r);
        cards(r);
        money(r);
    }

    // ------------------------------------------------------------------ opening the account

    private void opening(Router r) {
        // StoreApi.cloudAccountCreate: GET ?memberType&source (older screens also identity, relateId);
        // MainApi.Cloud.cloud_create: POST JSON CloudCreateVo. An existing account stays as it is.
        r.get("store/uapi/store-clouds/create", (req, st) -> view(create(req, st)));
        r.post("store/uapi/store-clouds/create", (req, st) -> view(create(req, st)));
        // StoreApi.smsCodeYST: GET send-code/{phone}?isUnbind; MainApi.Cloud.cloud_send_code: POST JSON
        // CloudSendCodeVo {identity, phone, relateId, isUnbind}; CLOUD-ACCOUNT-NOT-FOUND without an account
        r.get("store/uapi/store-clouds/send-code/{phone}", (req, st) -> sendBindCode(req, st));
        r.post("store/uapi/store-clouds/send-code", (req, st) -> sendBindCode(req, st));
        // StoreApi.bindPhoneYST: GET bind-phone/{phone}?code; MainApi.Cloud.cloud_bind_phone: POST JSON
        // {identity, phone, relateId, code} -> data true
        r.get("store/uapi/store-clouds/bind-phone/{phone}", (req, st) -> bindPhone(req, st));
        r.post("store/uapi/store-clouds/bind-phone", (req, st) -> bindPhone(req, st));
        // CloudAccountApi.cloudVerifyCheck: the token customer's account (CloudAccountInfoModel), null without one
        r.get("store/uapi/store-clouds/verify", (req, st) -> {
            Rec c = req.customer();
            return view(account(st, "CUSTOMER", c.str("customerId")));
        });
        // CloudAccountApi.cloudAccountInfo: POST {identity, relateId} -> the flags, null without an account
        r.post("cloud/cloudAccountInfo", (req, st) -> {
            Rec c = req.customer();
            return view(account(st, identity(req), relateId(req, c)));
        });
        // CloudAccountApi.cloudSendMessage: POST {identity, relateId, phone}
        r.post("cloud/sendVerificationCode", (req, st) -> sendBindCode(req, st));
        // CloudAccountApi.cloudBindPhone: POST {identity, relateId, phone, code}
        r.post("cloud/bindPhone", (req, st) -> bindPhone(req, st));
        // CloudAccountApi.cloudAuth: POST {relateId, realName, idCard, identity}; CLOUD-ACCOUNT-NOT-OPEN
        // while the opening order is not done
        r.post("cloud/realName", (req, st) -> realName(req, st));
        // CloudAccountApi.cloudAccountPayOrderCreate: POST {phone, payMethodEnum, paySourceEnum, platform,
        // appId, providerId, relateMan, shopAppId, storeIdentityEnum} -> {data: payment payload or null}
        r.post("pay/createCloudAccountPayOrder", (req, st) -> openOrder(req, st));
        // CloudAccountApi.cloudSign: POST {identity, relateId, jumpUrl, source} -> data = the signing page
        r.post("cloud/signContract", (req, st) -> {
            Rec c = req.customer();
            Rec a = existing(st, identity(req), relateId(req, c));
            if (!a.is("isIdentityChecked", "Y")) {
                throw new Fail("CLOUD-IDENTITY-NOT-CHECKED", "请先完成实名认证");
            }
            Rec k = Rec.of("contractNo", "CT" + st.nextId("cloudContracts", "contractNo"), "cloudId", a.get("cloudId"),
                    "identity", a.get("identity"), "relateId", a.get("relateId"), "jumpUrl", req.str("jumpUrl", ""),
                    "source", req.str("source", ""), "state", "INIT", "createDate", State.now());
            st.table("cloudContracts").add(k);
            return "http://" + host(req) + "/yst/stand-in/sign/" + k.str("contractNo");
        });
        // The signing page (stands in for YST's): the contract with a link that signs it
        r.get("yst/stand-in/sign/{contractNo}", (req, st) -> {
            Rec k = st.find("cloudContracts", "contractNo", req.str("contractNo", ""));
            if (k == null) {
                return page("电子协议", "<p>协议不存在</p>");
            }
            Rec a = st.find("cloudAccounts", "cloudId", k.get("cloudId"));
            String who = a == null ? "" : a.str("realName");
            String body = "<h3>通联支付网络服务会员协议</h3><p>签约人：" + who + "</p>"
                    + "<p>本人同意开通云账户，并授权平台通过云账户办理余额转入与提现。</p>"
                    + (k.is("state", "SIGNED") ? "<p>已签约</p>"
                    : "<p><a id=\"sign\" href=\"/yst/stand-in/sign/" + k.str("contractNo") + "/confirm\">同意并签约</a></p>");
            return page("电子协议", body);
        });
        // Signing on that page: the contract and the account are signed, then back to the app's jumpUrl
        r.get("yst/stand-in/sign/{contractNo}/confirm", (req, st) -> {
            Rec k = st.find("cloudContracts", "contractNo", req.str("contractNo", ""));
            if (k == null) {
                return page("电子协议", "<p>协议不存在</p>");
            }
            Rec a = st.find("cloudAccounts", "cloudId", k.get("cloudId"));
            k.put("state", "SIGNED");
            k.put("signDate", State.now());
            if (a != null) {
                a.put("isSignContract", "Y");
                a.put("contractNo", k.get("contractNo"));
                a.put("signDate", k.get("signDate"));
            }
            String jump = k.str("jumpUrl");
            String go = jump == null || jump.isEmpty() ? ""
                    : "<meta http-equiv=\"refresh\" content=\"0;url=" + jump + "\">";
            return new Out.Raw(200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + go + "<title>签约成功</title></head><body><p>签约成功</p></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        // The jumpUrl the app gives (Constants.base_url + "small-store/yst-app-jump")
        r.get("small-store/yst-app-jump", (req, st) -> page("签约完成", "<p>签约完成，请返回APP</p>"));
    }

    private static Rec create(Req req, State st) {
        Rec c = req.customer();
        String identity = identity(req);
        String relateId = relateId(req, c);
        Rec a = account(st, identity, relateId);
        if (a != null) {
            return a;
        }
        a = Rec.of("cloudId", "YST" + st.nextId("cloudAccounts", "cloudId"), "identity", identity, "relateId", relateId,
                "customerId", c.get("customerId"), "memberType", req.str("memberType", "PERSONAL"),
                "source", req.str("source", "1"), "alias", req.str("alias", ""), "phone", "", "isPhoneChecked", "N",
                "realName", "", "idCard", "", "isIdentityChecked", "N", "isOpen", "N", "isSignContract", "N",
                "contractNo", "", "allAmount", 0L, "freezeAmount", 0L, "createDate", State.now());
        st.table("cloudAccounts").add(a);
        Rec owner = "CUSTOMER".equals(identity) ? st.customer(relateId) : null;
        if (owner != null) {
            owner.put("cloudId", a.get("cloudId"));
            owner.put("cloudPhoneBound", "N");
        }
        return a;
    }

    private static boolean sendBindCode(Req req, State st) {
        Rec c = req.customer();
        Rec a = existing(st, identity(req), relateId(req, c));
        String phone = req.str("phone", "");
        if (!AccountRoutes.isMobile(phone)) {
            throw new Fail("PHONE_ERROR", "请输入正确的手机号");
        }
        boolean unbind = "true".equals(req.str("isUnbind"));
        if (unbind) {
            if (!a.is("isPhoneChecked", "Y") || !a.is("phone", phone)) {
                throw new Fail("PHONE_DIFFERENT", "手机号与云账户绑定的手机号不一致");
            }
        } else {
            for (Rec other : st.table("cloudAccounts")) {
                if (other != a && other.is("phone", phone) && other.is("isPhoneChecked", "Y")) {
                    throw new Fail("PHONE_BOUND", "该手机号已绑定其他云账户");
                }
            }
        }
        AccountRoutes.sendCode(st, phone, c.str("providerId"), unbind ? "CLOUD_UNBIND_PHONE" : "CLOUD_BIND_PHONE");
        return true;
    }

    private static boolean bindPhone(Req req, State st) {
        Rec c = req.customer();
        Rec a = existing(st, identity(req), relateId(req, c));
        String phone = req.str("phone", "");
        if (!AccountRoutes.isMobile(phone)) {
            throw new Fail("PHONE_ERROR", "请输入正确的手机号");
        }
        AccountRoutes.checkSmsCode(st, phone, req.str("code"));
        a.put("phone", phone);
        a.put("isPhoneChecked", "Y");
        a.put("phoneDate", State.now());
        Rec owner = owner(st, a);
        if (owner != null) {
            owner.put("cloudPhoneBound", "Y");
        }
        return true;
    }

    private static boolean realName(Req req, State st) {
        Rec c = req.customer();
        Rec a = existing(st, identity(req), relateId(req, c));
        if (!a.is("isPhoneChecked", "Y")) {
            throw new Fail("CLOUD-PHONE-NOT-BIND", "请先绑定手机号");
        }
        if (!a.is("isOpen", "Y")) {
            throw new Fail(NOT_OPEN, "云账户未开通，请先开通");
        }
        String name = req.str("realName", "").trim();
        String idCard = req.str("idCard", "").trim();
        if (name.isEmpty()) {
            throw new Fail("PARAM_ERROR", "请输入真实姓名");
        }
        if (!AuthRoutes.idFormat(idCard)) {
            throw new Fail("IDCARD_ERROR", "身份证号格式错误");
        }
        if (a.is("isIdentityChecked", "Y")) {
            if (!a.is("realName", name) || !idCard.equalsIgnoreCase(a.str("idCard"))) {
                throw new Fail("REAL_NAME_DIFFERENT", "与云账户已认证的实名信息不一致");
            }
            return true;
        }
        for (Rec x : st.table("identities")) {
            if (idCard.equalsIgnoreCase(x.str("idCard")) && !x.is("name", name)) {
                throw new Fail("REAL_NAME_ERROR", "姓名与身份证号不一致");
            }
        }
        Rec owner = owner(st, a);
        if (owner != null && owner.is("realState", "S")
                && !(owner.is("realName", name) && idCard.equalsIgnoreCase(owner.str("idCard")))) {
            throw new Fail("REAL_NAME_DIFFERENT", "与账户实名认证信息不一致");
        }
        for (Rec other : st.table("cloudAccounts")) {
            if (other != a && other.is("isIdentityChecked", "Y") && idCard.equalsIgnoreCase(other.str("idCard"))
                    && !other.is("customerId", a.get("customerId"))) {
                throw new Fail("IDCARD_USED", "该身份证已开通其他云账户");
            }
        }
        a.put("realName", name);
        a.put("idCard", idCard.toUpperCase());
        a.put("isIdentityChecked", "Y");
        a.put("identityDate", State.now());
        return true;
    }

    /** The opening order: virtual (nothing to pay) when cloudConfig.openAmount is 0, else unpaid. */
    private static Rec openOrder(Req req, State st) {
        Rec c = req.customer();
        String identity = req.str("storeIdentityEnum", identity(req));
        String relateId = req.str("relateMan", relateId(req, c));
        Rec a = existing(st, identity, relateId);
        if (a.is("isOpen", "Y")) {
            return Rec.of("data", null);
        }
        long fen = st.single("cloudConfig").lng("openAmount");
        String method = req.str("payMethodEnum", "");
        Rec o = Rec.of("orderNo", "CO" + st.nextId("cloudPayOrders", "orderNo"), "cloudId", a.get("cloudId"),
                "customerId", c.get("customerId"), "amount", fen, "payMethod", method, "paySource", req.str("paySourceEnum"),
                "phone", req.str("phone", ""), "createDate", State.now());
        st.table("cloudPayOrders").add(o);
        if (fen <= 0) {
            o.put("state", "1");
            o.put("virtual", "Y");
            o.put("payDate", State.now());
            a.put("isOpen", "Y");
            a.put("openDate", State.now());
            return Rec.of("data", null);
        }
        if (!"WECHAT".equals(method) && !"ALIPAY".equals(method)) {
            throw new Fail("PAY_METHOD_ERROR", "请选择支付方式");
        }
        o.put("state", "0");
        o.put("virtual", "N");
        Rec p = standInPayment(st, req, c, o.str("orderNo"), fen / 100.0, method, "CLOUD_OPEN");
        o.put("payNo", p.get("payNo"));
        return Rec.of("data", OrderRoutes.qrPng(p.str("payUrl"), 300));
    }

    // ------------------------------------------------------------------ withdrawal cards

    private void cards(Router r) {
        // CloudAccountApi.cloudBankCardList: POST {identity, relateId} -> [{id, bankCardNo, bankName, cardType}]
        r.post("cloud/queryBankCard", (req, st) -> {
            Rec c = req.customer();
            Rec a = existing(st, identity(req), relateId(req, c));
            List<Rec> out = new ArrayList<>();
            for (Rec k : cardsOf(st, a.str("identity"), a.str("relateId"))) {
                out.add(Rec.of("id", k.lng("id"), "bankCardNo", k.get("cardNo"), "bankName", k.get("bankName"),
                        "cardType", k.get("cardType"), "phone", k.get("phone"), "settleCard", k.get("settleCard")));
            }
            return out;
        });
        // CloudAccountApi.cloudBankCardApply: POST {relateId, cardNo, identity, identityNo, phone, name,
        // isQuick, unionBank?}: the card is bound at once (the app takes success as bound)
        r.post("cloud/applyBindBankCard", (req, st) -> {
            Rec c = req.customer();
            Rec a = existing(st, identity(req), relateId(req, c));
            if (!a.is("isIdentityChecked", "Y")) {
                throw new Fail("CLOUD-IDENTITY-NOT-CHECKED", "请先完成实名认证");
            }
            String cardNo = req.str("cardNo", "").replace(" ", "");
            String name = req.str("name", "").trim();
            String idCard = req.str("identityNo", "").trim();
            String phone = req.str("phone", "").trim();
            if (!a.is("realName", name) || !idCard.equalsIgnoreCase(a.str("idCard"))) {
                throw new Fail("BANK_CARD_OWNER_ERROR", "持卡人须与云账户实名信息一致");
            }
            Rec bank = registryCard(st, cardNo, name, idCard, phone);
            for (Rec k : cardsOf(st, a.str("identity"), a.str("relateId"))) {
                if (k.is("cardNo", cardNo)) {
                    throw new Fail("BANK_CARD_EXIST", "该银行卡已绑定");
                }
            }
            Rec k = addCard(st, a.str("identity"), a.str("relateId"), a.str("customerId"), cardNo, bank.str("bankName"),
                    "", "CREDIT".equals(bank.str("cardType")) ? "2" : "1", phone, name, idCard);
            k.put("isQuick", req.str("isQuick", "false"));
            k.put("unionBank", req.str("unionBank", ""));
            k.put("source", "CLOUD");
            return true;
        });
        // CloudAccountApi.cloudBankCardUnbind: POST {identity, relateId, id}
        r.post("cloud/unBindBankCard", (req, st) -> {
            Rec c = req.customer();
            Rec a = existing(st, identity(req), relateId(req, c));
            Rec k = null;
            for (Rec x : cardsOf(st, a.str("identity"), a.str("relateId"))) {
                if (x.is("id", req.str("id"))) {
                    k = x;
                }
            }
            if (k == null) {
                throw Fail.notFound("银行卡");
            }
            removeCard(st, k);
            return true;
        });
    }

    // ------------------------------------------------------------------ balance, transfer, withdrawal

    private void money(Router r) {
        // CloudAccountApi.cloudAccountBalance: POST {identity, relateId} -> {allAmount, freezeAmount} (fen)
        r.post("cloud/queryBalance", (req, st) -> {
            Rec c = req.customer();
            Rec a = existing(st, identity(req), relateId(req, c));
            return Rec.of("allAmount", a.lng("allAmount"), "freezeAmount", a.lng("freezeAmount"));
        });
        // CloudAccountApi.findTax: POST {identity, relateMan, orderAmount (fen)} -> {amount: what arrives
        // (fen), withdrawTaxRatio}
        r.post("withdrawals/findWithdrawTax", (req, st) -> {
            req.customer();
            long amount = amount(req);
            double ratio = taxRatio(st);
            long fee = fee(amount, ratio);
            return Rec.of("orderAmount", amount, "taxAmount", fee, "amount", amount - fee, "withdrawTaxRatio", ratio);
        });
        // CloudAccountApi.transToCloud: POST {identity, relateMan, orderAmount (fen), transferType PAYMENT}:
        // the wallet balance falls by the amount, the cloud account gets it less the service fee
        r.post("withdrawals/transferToYun", (req, st) -> {
            Rec c = req.customer();
            String identity = identity(req);
            Rec a = complete(st, identity, req.str("relateMan", c.str("customerId")));
            long amount = amount(req);
            String type = req.str("transferType", "PAYMENT");
            if (!"PAYMENT".equals(type)) {
                throw new Fail("TRANSFER_TYPE_ERROR", "不支持的转出类型");
            }
            Rec owner = owner(st, a);
            if (owner == null) {
                throw Fail.notFound("用户");
            }
            long assets = owner.lng("paymentAssets");
            if (assets < amount) {
                throw new Fail("BALANCE_NOT_ENOUGH", "余额不足");
            }
            long fee = fee(amount, taxRatio(st));
            owner.put("paymentAssets", assets - amount);
            owner.put("balance", assets - amount);
            a.put("allAmount", a.lng("allAmount") + amount - fee);
            Rec w = withdrawal(st, a, "TRANSFER", amount, fee, "余额转入云账户，服务费" + yuan(fee) + "元");
            w.put("transferType", type);
            w.put("state", "SUCCESS");
            w.put("finishDate", w.get("createDate"));
            WalletRoutes.log(st, owner, -amount, 0, "转出至云账户", "TRANSFER_CLOUD", w.str("merOrderNum"));
            return true;
        });
        // CloudAccountApi.ystDeposit: POST {withdrawType, source, identity, relateMan, cardNo, orderAmount (fen)}
        // -> {merOrderNum}; YST sends an SMS code to the account's phone to confirm it
        r.post("withdrawals/withdrawals", (req, st) -> {
            Rec c = req.customer();
            Rec a = complete(st, identity(req), req.str("relateMan", c.str("customerId")));
            String cardNo = req.str("cardNo", "");
            if (cardNo.isEmpty()) {
                throw new Fail("BANK_CARD_EMPTY", "请选择提现银行卡");
            }
            Rec card = null;
            for (Rec k : cardsOf(st, a.str("identity"), a.str("relateId"))) {
                if (k.is("cardNo", cardNo)) {
                    card = k;
                }
            }
            if (card == null) {
                throw new Fail("BANK_CARD_NOT_BOUND", "该银行卡未绑定云账户");
            }
            long amount = amount(req);
            if (available(a) < amount) {
                throw new Fail("CLOUD_BALANCE_NOT_ENOUGH", "云账户可提现金额不足");
            }
            String no = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
            Rec w = withdrawal(st, a, "WITHDRAW", amount, 0, "提现至" + card.str("bankName") + "（" + no + "）");
            w.put("cardNo", cardNo);
            w.put("bankName", card.get("bankName"));
            w.put("withdrawType", req.str("withdrawType", "1"));
            w.put("source", req.str("source", "1"));
            w.put("state", "WAIT_CONFIRM");
            AccountRoutes.sendCode(st, a.str("phone"), c.str("providerId"), "CLOUD_WITHDRAW");
            return Rec.of("merOrderNum", w.get("merOrderNum"));
        });
        // CloudAccountApi.ystConfirmDeposit: POST {relateId, consumerIp, orderNo, identity, code}: the
        // withdrawal is confirmed with the code sent to the account's phone; the cloud balance falls
        r.post("pay/pay", (req, st) -> {
            req.customer();
            Rec w = st.find("withdrawals", "merOrderNum", req.str("orderNo", ""));
            if (w == null || !w.is("kind", "WITHDRAW")) {
                throw Fail.notFound("提现订单");
            }
            if (!w.is("state", "WAIT_CONFIRM")) {
                throw new Fail("ORDER_PAID", "该提现已确认");
            }
            Rec a = st.find("cloudAccounts", "cloudId", w.get("cloudId"));
            if (a == null) {
                throw new Fail(NOT_FOUND, "云账户不存在");
            }
            AccountRoutes.checkSmsCode(st, a.str("phone"), req.str("code"));
            long amount = w.lng("orderAmount");
            if (available(a) < amount) {
                throw new Fail("CLOUD_BALANCE_NOT_ENOUGH", "云账户可提现金额不足");
            }
            a.put("allAmount", a.lng("allAmount") - amount);
            w.put("state", "SUCCESS");
            w.put("consumerIp", req.str("consumerIp", ""));
            w.put("finishDate", State.now());
            return true;
        });
        // CloudAccountApi.depositRecord: POST ?customerId&pageNo&pageSize -> {list [{amount (yuan), createDate,
        // identity, remarks}], size, total}: the transfers and confirmed withdrawals, newest first
        r.post("withdrawals/findPageByRelateMan", (req, st) -> {
            Rec c = req.customer();
            String man = req.str("customerId", req.str("relateMan", c.str("customerId")));
            List<Rec> rows = new ArrayList<>();
            for (Rec w : st.where("withdrawals", x -> x.is("relateMan", man) && x.is("state", "SUCCESS"))) {
                Rec v = w.copy();
                v.put("identity", identityName(w.str("identity")));
                rows.add(v);
            }
            rows.sort(Comparator.comparing((Rec x) -> String.valueOf(x.get("createDate"))).reversed());
            Rec page = Out.page(rows, req.lng("pageNo", 1), req.lng("pageSize", 10));
            page.put("size", (long) page.list("list").size());
            return page;
        });
    }

    // ------------------------------------------------------------------ helpers (also used by WalletRoutes)

    static String identity(Req req) {
        return req.str("identity", req.str("storeIdentityEnum", "CUSTOMER"));
    }

    static String relateId(Req req, Rec c) {
        return req.str("relateId", req.str("relateMan", c.str("customerId")));
    }

    /** The account of that identity and relateId, or null. */
    static Rec account(State st, String identity, String relateId) {
        for (Rec a : st.table("cloudAccounts")) {
            if (a.is("identity", identity) && a.is("relateId", relateId)) {
                return a;
            }
        }
        return null;
    }

    private static Rec existing(State st, String identity, String relateId) {
        Rec a = account(st, identity, relateId);
        if (a == null) {
            throw new Fail(NOT_FOUND, "云账户不存在，请先开通");
        }
        return a;
    }

    /** Phone bound, real name checked and contract signed. */
    private static Rec complete(State st, String identity, String relateId) {
        Rec a = existing(st, identity, relateId);
        if (!a.is("isPhoneChecked", "Y") || !a.is("isIdentityChecked", "Y") || !a.is("isSignContract", "Y")) {
            throw new Fail("CLOUD-ACCOUNT-NOT-COMPLETE", "请先完成云账户开通");
        }
        return a;
    }

    /** The customer the account belongs to (its relateId for a customer account). */
    static Rec owner(State st, Rec a) {
        Rec c = "CUSTOMER".equals(a.str("identity")) ? st.customer(a.str("relateId")) : null;
        return c != null ? c : st.customer(String.valueOf(a.get("customerId")));
    }

    /** What CloudAccountInfoModel reads (and a little more); null for no account. */
    static Rec view(Rec a) {
        if (a == null) {
            return null;
        }
        return Rec.of("cloudId", a.get("cloudId"), "identity", a.get("identity"), "relateId", a.get("relateId"),
                "memberType", a.get("memberType"), "phone", a.get("phone"), "isPhoneChecked", a.get("isPhoneChecked"),
                "isIdentityChecked", a.get("isIdentityChecked"), "isSignContract", a.get("isSignContract"),
                "isOpen", a.get("isOpen"), "realName", a.get("realName"), "allAmount", a.lng("allAmount"),
                "freezeAmount", a.lng("freezeAmount"), "createDate", a.get("createDate"));
    }

    private static long available(Rec a) {
        return a.lng("allAmount") - a.lng("freezeAmount");
    }

    private static long amount(Req req) {
        long amount = req.lng("orderAmount", 0);
        if (amount <= 0) {
            throw new Fail("AMOUNT_ERROR", "请输入正确的金额");
        }
        return amount;
    }

    private static double taxRatio(State st) {
        Rec cfg = st.single("cloudConfig");
        return cfg.get("withdrawTaxRatio") == null ? 0 : cfg.dbl("withdrawTaxRatio");
    }

    private static long fee(long amount, double ratio) {
        return Math.round(amount * ratio);
    }

    static String yuan(long fen) {
        return String.format("%.2f", fen / 100.0);
    }

    static String identityName(String identity) {
        if ("SHOP".equals(identity)) {
            return "商铺";
        }
        if ("PROVIDER".equals(identity)) {
            return "服务商";
        }
        return "客户";
    }

    private static Rec withdrawal(State st, Rec a, String kind, long amount, long fee, String remarks) {
        Rec w = Rec.of("id", st.nextId("withdrawals", "id"), "merOrderNum", "WD" + st.nextId("withdrawals", "merOrderNum"),
                "cloudId", a.get("cloudId"), "identity", a.get("identity"), "relateMan", a.get("relateId"),
                "kind", kind, "orderAmount", amount, "fee", fee, "arrivalAmount", amount - fee,
                "amount", amount / 100.0, "remarks", remarks, "createDate", State.now());
        st.table("withdrawals").add(w);
        return w;
    }

    /** The withdrawal cards of an owner, oldest first. */
    static List<Rec> cardsOf(State st, String identity, String relateId) {
        return st.where("withdrawCards", k -> k.is("identity", identity) && k.is("relateId", relateId));
    }

    /** A new withdrawal card; the owner's first card is the settlement (default) card. */
    static Rec addCard(State st, String identity, String relateId, String customerId, String cardNo, String bankName,
                       String bankCode, String cardType, String phone, String name, String idCard) {
        boolean first = cardsOf(st, identity, relateId).isEmpty();
        Rec k = Rec.of("id", st.nextId("withdrawCards", "id"), "customerId", customerId, "identity", identity,
                "relateId", relateId, "cardNo", cardNo, "bankName", bankName, "bankCode", bankCode,
                "cardType", cardType, "typed", "2".equals(cardType) ? "X" : "J", "phone", phone, "name", name,
                "idCard", idCard, "settleCard", first ? "Y" : "N", "createDate", State.now());
        st.table("withdrawCards").add(k);
        return k;
    }

    /** Removes a card; when it was the settlement card, the oldest remaining one takes its place. */
    static void removeCard(State st, Rec k) {
        st.table("withdrawCards").remove(k);
        List<Rec> rest = cardsOf(st, k.str("identity"), k.str("relateId"));
        if (k.is("settleCard", "Y") && !rest.isEmpty()) {
            rest.get(0).put("settleCard", "Y");
        }
    }

    /** The bank's side: the card exists and belongs to that name, ID number and reserved phone. */
    static Rec registryCard(State st, String cardNo, String name, String idCard, String phone) {
        Rec bank = st.find("bankCards", "cardNo", cardNo);
        if (bank == null || !bank.is("name", name) || !idCard.equalsIgnoreCase(bank.str("idCard"))
                || !bank.is("phone", phone)) {
            throw new Fail("BANK_CARD_ERROR", "银行卡信息校验失败，请核对卡号、持卡人和预留手机号");
        }
        return bank;
    }

    /**
     * A payment that goes to the pay stand-in (PayRoutes' page, which never takes the money): a row of
     * payments in state UNPAID, its link in payUrl.
     */
    static Rec standInPayment(State st, Req req, Rec c, String orderNo, double yuan, String method, String kind) {
        Rec p = Rec.of("payNo", "PAY" + st.nextId("payments", "payNo"), "orderNo", orderNo, "kind", kind,
                "customerId", c.get("customerId"), "amount", yuan, "appAmount", String.valueOf(yuan),
                "payMethod", method, "paySource", req.str("paySourceEnum"), "state", "UNPAID", "createDate", State.now());
        String link = "http://" + host(req) + "/pay/stand-in/" + p.str("payNo");
        p.put("payUrl", link);
        st.table("payments").add(p);
        return p;
    }

    static String host(Req req) {
        String h = req.header("Host");
        return h == null ? "127.0.0.1" : h;
    }

    private static Out.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
        return new Out.Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
