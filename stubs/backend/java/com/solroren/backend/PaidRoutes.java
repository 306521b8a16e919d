/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paid features: the LME subscription, coupons and the verified membership. They pass only for
 * a user that test code marked paid ({@link Store#markPaid(String)}); every other user is refused
 * or told that there is no membership.
 */
public class PaidRoutes {

    public static void register(Backend backend) {
        backend.route("subscribeForLME", PaidRoutes::subscribeForLME);
        backend.route("updateLMECoupan", PaidRoutes::updateLMECoupan);
        backend.route("getVerifiedAdminMemberShip", PaidRoutes::getVerifiedAdminMemberShip);
    }

    /** user_id, email, api_key -> {error, status}. */
    static Object subscribeForLME(Request request) {
        if (!request.store.isPaid(request.param("user_id"))) {
            return Backend.error("Subscription is not available for this account");
        }
        return Backend.ok("Subscribed to LME prices");
    }

    /** user_id, coupon, api_key -> {error, status}. */
    static Object updateLMECoupan(Request request) {
        if (!request.store.isPaid(request.param("user_id"))) {
            return Backend.error("Coupon expired or not valid");
        }
        return Backend.ok("Coupon accepted");
    }

    /** user_id, api_key -> MemberShip: status 0 (no membership) unless the user is paid. */
    static Object getVerifiedAdminMemberShip(Request request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        if (!request.store.isPaid(request.param("user_id"))) {
            answer.put("status", 0);
            return answer;
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> membership = new LinkedHashMap<>();
        membership.put("start_date", String.valueOf(now));
        membership.put("end_date", String.valueOf(now + 365L * 24 * 3600));
        membership.put("expiry", "365 days");
        membership.put("progress", 0);
        membership.put("paid_amount", "");
        answer.put("status", 1);
        answer.put("membership", membership);
        return answer;
    }
}
