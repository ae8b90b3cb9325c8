package com.calnotec.bangkepin.uilts;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.calnotec.bangkepin.entity.RepayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import paystandin.PayStandIn;

/**
 * Pays an order the server has prepared, with WeChat or Alipay. Both are billing services that
 * are not here: their stand-in (stubs/android, paystandin) answers, "not paid" unless a test asks
 * for a paid answer. The order's id is stored first (SharePreferHelper.setOrderId), because the
 * result screen opens that order after a successful payment; an empty id means a recharge.
 */
public class PayUtils {

    /**
     * Sends the WeChat pay request built from the order's WeChat fields. The answer comes back to
     * wxapi.WXPayEntryActivity.
     */
    public void wxPay(Activity activity, RepayEntity order) {
        // Stored before the request goes out, because the result screen reads it after the
        // payment.
        SharePreferHelper.setOrderId(order.getOrderId());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackageValue();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        // The order id also travels as extData, which WeChat returns in its pay answer.
        req.extData = order.getOrderId();
        PayStandIn.sendWeChatPay(activity, req);
    }

    /**
     * Pays the order's signed Alipay order string on a background thread, then sends the handler a
     * Message with the given what and, as obj, the result as a HashMap holding "resultStatus".
     */
    public void alipay(final Activity activity, RepayEntity order, final int what, final Handler handler) {
        SharePreferHelper.setOrderId(order.getOrderId());
        final String orderInfo = order.getOrderInfo();
        // payV2 blocks until the Alipay flow ends, so it must not run on the main thread; true
        // lets Alipay show its loading view.
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // Copied into a HashMap so obj is always that type; the message is handled on the
            // handler's own thread.
            handler.sendMessage(handler.obtainMessage(what, new HashMap<>(result)));
        }).start();
    }
}
