/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Paid features: the LME subscription, coupons, the verified membership and the company's
 * verification. They pass only for a user that test code marked paid ({@link Store#markPaid(String)})
 * or a company that it marked verified ({@link Store#markCompanyVerified(String)}); every other user
 * is refused or told that there is no membership or verification.
 */
public class PaidRoutes {

    public static void register(Backend backend) {
        backend.route("subscribeForLME", PaidRoutes::subscribeForLME);
        backend.route("updateLMECoupan", PaidRoutes::updateLMECoupan);
        backend.route("getVerifiedAdminMemberShip", PaidRoutes::getVerifiedAdminMemberShip);
        backend.route("getVerifiedMember", PaidRoutes::getVerifiedMember);
    }

    /**
     * user_id, email, api_key -> {error, status}. Stores a request for the subscription (table
     * "lme_requests": user_id, email, status "0" pending) for the moderators; it gives no access
     * by itself. A second request while one is pending is refused.
     */
    static Object subscribeForLME(Request request) {
        String userId = request.param("user_id");
        if (request.store.isPaid(userId)) {
            return Backend.ok("Subscribed to LME prices");
        }
        if (request.store.byId("users", userId) == null) {
            return Backend.error("No account found");
        }
        for (JsonObject row : request.store.findAll("lme_requests", "user_id", userId)) {
            if ("0".equals(Store.str(row, "status"))) {
                return Backend.error("Already Requested for LME");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("user_id", userId);
        row.addProperty("email", request.param("email", ""));
        row.addProperty("status", "0");
        row.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000));
        request.store.insert("lme_requests", row);
        return Backend.ok("Your request has been sent, we will update you by e-mail");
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

    /**
     * user_id, api_key -> VerifiedMember: verified 1 for a paid user, hasCompany, and
     * isCompanyVerified for a company that test code marked verified.
     */
    static Object getVerifiedMember(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        if (user == null) {
            return Backend.error("No account found");
        }
        String companyId = Store.str(user, "company_id");
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", false);
        answer.put("verified", request.store.isPaid(Store.str(user, "id")) ? 1 : 0);
        answer.put("hasCompany", companyId != null && !companyId.isEmpty());
        answer.put("isCompanyVerified", request.store.isCompanyVerified(companyId));
        return answer;
    }
}
