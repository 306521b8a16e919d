/* Part of the stand-in for the app's server (not reachable here); see Backend. */
package com.solroren.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Accounts: log-in, sign-up, e-mail / phone checks and codes, and the logged user's profile.
 * Users are the "users" table: id, email, password, first_name, last_name, profile_pic, mobile,
 * country_code, country, company, company_id, designation, why_here, commodity, jid,
 * joined_time (seconds), email_verified, mobile_verified, moderator, email_code, color_code.
 * Follows, when a part stores them, are the "follows" table: user_id follows friend_id.
 */
public class AccountsRoutes {

    private static final Random RANDOM = new Random();

    public static void register(Backend backend) {
        backend.route("doLogin", AccountsRoutes::doLogin);
        backend.route("doSignUpRegister", AccountsRoutes::doSignUpRegister);
        backend.route("EmailPhoneAvailablityVerification", AccountsRoutes::emailPhoneAvailability);
        backend.route("EmailCodeVerification", AccountsRoutes::emailCodeVerification);
        backend.route("accountVerified", AccountsRoutes::accountVerified);
        backend.route("userProfile", AccountsRoutes::userProfile);
        backend.route("editProfile", AccountsRoutes::editProfile);
        backend.route("android/change_password", AccountsRoutes::changePassword);
    }

    /**
     * user_id, api_key, country_code, mobile, country -> EditProfileResponse: the user's verified
     * phone number becomes mobile (refused when another user has it).
     */
    static Object editProfile(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        if (user == null) {
            return Backend.error("No account found");
        }
        String mobile = digits(request.param("mobile", ""));
        if (mobile.isEmpty()) {
            return Backend.error("Phone number is required");
        }
        for (JsonObject other : request.store.rows("users")) {
            if (other != user && mobile.equals(digits(Store.str(other, "mobile")))) {
                return Backend.error("Phone number exist");
            }
        }
        String code = digits(request.param("country_code", ""));
        user.addProperty("mobile", mobile);
        user.addProperty("country_code", code.isEmpty() ? str(user, "country_code") : "+" + code);
        if (!request.param("country", "").isEmpty()) {
            user.addProperty("country", request.param("country"));
        }
        user.addProperty("mobile_verified", true);
        return Backend.ok("Profile updated");
    }

    /**
     * The password reset's form post (ResetNewPassword, ChangePasswordActivity): newpassword, and
     * email, which holds the e-mail address or the phone number with its country code. Answers
     * {status "1", msg, username (the e-mail), password} or {status "0", msg}.
     */
    static Object changePassword(Request request) {
        String password = request.param("newpassword", "");
        String key = request.param("email", "").trim();
        JsonObject user = userByEmail(request.store, key);
        if (user == null && !digits(key).isEmpty()) {
            for (JsonObject row : request.store.rows("users")) {
                String phone = digits(str(row, "country_code") + str(row, "mobile"));
                if (digits(key).equals(phone)) {
                    user = row;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        if (user == null || password.isEmpty()) {
            answer.put("status", "0");
            answer.put("msg", user == null ? "No account found" : "Password is required");
            return answer;
        }
        user.addProperty("password", password);
        answer.put("status", "1");
        answer.put("msg", "Password changed successfully");
        answer.put("username", str(user, "email"));
        answer.put("password", password);
        return answer;
    }

    /** email, password -> LoginResponse: the credential, or the error form. */
    static Object doLogin(Request request) {
        JsonObject user = userByEmail(request.store, request.param("email"));
        String password = request.param("password");
        if (user == null || password == null || !password.equals(Store.str(user, "password"))) {
            return Backend.error("Invalid email or password");
        }
        Map<String, Object> answer = Backend.ok("Login successful");
        answer.put("data", credential(user));
        return answer;
    }

    /** Stores a new user (e-mail not yet taken) -> LoginResponse with its credential. */
    static Object doSignUpRegister(Request request) {
        String email = request.param("email", "").trim();
        String password = request.param("password", "");
        if (email.isEmpty() || password.isEmpty()) {
            return Backend.error("Email and password are required");
        }
        if (userByEmail(request.store, email) != null) {
            return Backend.error("Email already exists");
        }
        JsonObject user = new JsonObject();
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("first_name", request.param("first_name", ""));
        user.addProperty("last_name", request.param("last_name", ""));
        // the picture comes as Base64; it is kept as a file that the media route serves
        String picture = request.param("profile_pic", "");
        user.addProperty("profile_pic", picture.isEmpty() ? "" : FeedsRoutes.saveMedia(request.store,
                new Upload("profile_pic", "profile.jpg", "image/jpeg", Base64.getMimeDecoder().decode(picture))));
        user.addProperty("mobile", request.param("mobile", ""));
        user.addProperty("country_code", request.param("country_code", ""));
        user.addProperty("country", request.param("country", ""));
        // a company named without an id is the company of that name, else a new one without admin
        String company = request.param("company", "").trim();
        String companyId = request.param("company_id", "");
        if (companyId.isEmpty() && !company.isEmpty()) {
            JsonObject row = null;
            for (JsonObject other : request.store.rows("companies")) {
                if (row == null && company.equalsIgnoreCase(str(other, "name").trim())) {
                    row = other;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("name", company);
                row.addProperty("admin_ids", "");
                row.addProperty("employee_ids", "");
                request.store.insert("companies", row);
            }
            company = str(row, "name");
            companyId = str(row, "id");
        }
        user.addProperty("company", company);
        user.addProperty("company_id", companyId);
        user.addProperty("designation", request.param("designation", ""));
        user.addProperty("why_here", request.param("why_here", ""));
        user.addProperty("commodity", request.param("commodity", ""));
        user.addProperty("latitude", request.param("latitude", ""));
        user.addProperty("longitude", request.param("longitude", ""));
        user.addProperty("mobile_verified", "true".equals(request.param("mobile_verify")));
        user.addProperty("email_verified", "true".equals(request.param("email_verify")));
        user.addProperty("joined_time", String.valueOf(System.currentTimeMillis() / 1000));
        user.addProperty("moderator", 0);
        request.store.insert("users", user);
        user.addProperty("jid", Store.str(user, "id") + "@chat.example");
        Map<String, Object> answer = Backend.ok("Registration successful");
        answer.put("data", credential(user));
        return answer;
    }

    /**
     * email, mobile, country -> EmailVerify. A mobile number is checked first: "Phone number
     * exist" when a user has it. Otherwise an e-mail that a user has gets a new code (the answer
     * carries it, as the app compares it itself).
     */
    static Object emailPhoneAvailability(Request request) {
        String mobile = digits(request.param("mobile", ""));
        String email = request.param("email", "").trim();
        if (!mobile.isEmpty()) {
            for (JsonObject user : request.store.rows("users")) {
                if (mobile.equals(digits(Store.str(user, "mobile")))) {
                    return emailVerify(false, "Phone number exist", 0, "");
                }
            }
            return emailVerify(true, "No account found with this number.", 0, "");
        }
        if (!email.isEmpty()) {
            JsonObject user = userByEmail(request.store, email);
            if (user == null) {
                return emailVerify(true, "No account found with this email.", 0, "");
            }
            int code = newCode(user);
            return emailVerify(false, "Email exist", code, "Verification code has been sent to " + email);
        }
        return emailVerify(true, "Email or phone number is required", 0, "");
    }

    /** email, user_id, action -> EmailVerify with a new code for the user's e-mail. */
    static Object emailCodeVerification(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        String email = request.param("email", "").trim();
        if (user == null || email.isEmpty()) {
            return emailVerify(true, "No account found", 0, "No account found");
        }
        user.addProperty("pending_email", email);
        int code = newCode(user);
        return emailVerify(false, "Code sent", code, "Verification code has been sent to " + email);
    }

    /** user_id, api_key, email, code -> EmailVerify; the right code marks the e-mail verified. */
    static Object accountVerified(Request request) {
        JsonObject user = request.store.byId("users", request.param("user_id"));
        String code = request.param("code");
        if (user == null || code == null || !code.equals(Store.str(user, "email_code"))) {
            return emailVerify(true, "Invalid code", 0, "Invalid verification code");
        }
        String email = request.param("email", Store.str(user, "pending_email"));
        if (email != null && !email.isEmpty()) {
            user.addProperty("email", email);
        }
        user.addProperty("email_verified", true);
        user.remove("email_code");
        user.remove("pending_email");
        return emailVerify(false, "Account verified", 0, "Account verified");
    }

    /** user_id, page_load, api_key -> UserProfile of that user. */
    static Object userProfile(Request request) {
        Store store = request.store;
        JsonObject user = store.byId("users", request.param("user_id"));
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> profiles = new ArrayList<>();
        answer.put("error", user == null);
        if (user != null) {
            String id = Store.str(user, "id");
            Map<String, Object> profile = new LinkedHashMap<>();
            profile.put("userid", id);
            profile.put("name", (str(user, "first_name") + " " + str(user, "last_name")).trim());
            profile.put("profilePic", str(user, "profile_pic"));
            profile.put("company", str(user, "company"));
            profile.put("postedUserDesignation", str(user, "designation"));
            profile.put("country", str(user, "country"));
            profile.put("userLocation", str(user, "country"));
            profile.put("joinedTime", str(user, "joined_time"));
            profile.put("userBio", str(user, "bio"));
            profile.put("website", str(user, "website"));
            profile.put("userInterest", str(user, "commodity"));
            profile.put("userInterestRoles", str(user, "why_here"));
            profile.put("phoneNo", str(user, "country_code") + str(user, "mobile"));
            profile.put("cardFront", str(user, "card_front"));
            profile.put("cardBack", str(user, "card_back"));
            profile.put("avgRating", str(user, "avg_rating").isEmpty() ? "0" : str(user, "avg_rating"));
            profile.put("rank", user.has("rank") ? user.get("rank").getAsInt() : 0);
            profile.put("moderator", user.has("moderator") ? user.get("moderator").getAsInt() : 0);
            long joined = str(user, "joined_time").isEmpty() ? 0 : Long.parseLong(str(user, "joined_time"));
            profile.put("newJoined", System.currentTimeMillis() / 1000 - joined < 30L * 24 * 3600);
            profile.put("followercount", store.findAll("follows", "friend_id", id).size());
            profile.put("followingcount", store.findAll("follows", "user_id", id).size());
            List<Object> tags = new ArrayList<>();
            if (!str(user, "company_id").isEmpty()) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("companyId", str(user, "company_id"));
                tag.put("company", str(user, "company"));
                tags.add(tag);
            }
            profile.put("tagList", tags);
            profiles.add(profile);
            Map<String, Object> details = new LinkedHashMap<>();
            details.put("firstName", str(user, "first_name"));
            details.put("lastName", str(user, "last_name"));
            details.put("email", str(user, "email"));
            details.put("designation", str(user, "designation"));
            details.put("company", str(user, "company"));
            details.put("companyId", str(user, "company_id"));
            details.put("companyCountry", str(store.byId("companies", str(user, "company_id")), "country_id"));
            details.put("userBio", str(user, "bio"));
            details.put("website", str(user, "website"));
            details.put("profilePic", str(user, "profile_pic"));
            details.put("userInterest", str(user, "commodity"));
            details.put("userInterestRoles", str(user, "why_here"));
            details.put("phoneNo", str(user, "mobile"));
            details.put("code", str(user, "country_code"));
            details.put("userLocation", str(user, "country"));
            details.put("isEmailVerified", "true".equals(str(user, "email_verified")));
            answer.put("editProfileData", details);
        }
        answer.put("userProfileData", profiles);
        answer.put("pictureUrl", new ArrayList<>());
        answer.put("videoUrl", new ArrayList<>());
        answer.put("commodityList", commodityList(store));
        return answer;
    }

    /**
     * Every commodity name that a user's profile holds (users' "commodity", comma separated), each
     * once, in the order of the users: a profile's interest numbers are positions in this list.
     */
    public static List<String> commodityList(Store store) {
        List<String> names = new ArrayList<>();
        for (JsonObject user : store.rows("users")) {
            for (String name : str(user, "commodity").split(",")) {
                if (!name.trim().isEmpty() && !names.contains(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /** The user whose e-mail is email (ignoring case), or null. */
    public static JsonObject userByEmail(Store store, String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject user : store.rows("users")) {
            if (email.trim().equalsIgnoreCase(Store.str(user, "email"))) {
                return user;
            }
        }
        return null;
    }

    /** The LoginCredential form of user. */
    public static Map<String, Object> credential(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userId", Store.str(user, "id"));
        data.put("first_name", str(user, "first_name"));
        data.put("last_name", str(user, "last_name"));
        data.put("email", str(user, "email"));
        data.put("password", str(user, "password"));
        data.put("profilePic", str(user, "profile_pic"));
        data.put("jId", str(user, "jid"));
        data.put("company", str(user, "company"));
        data.put("designation", str(user, "designation"));
        data.put("colorCode", str(user, "color_code"));
        return data;
    }

    private static Map<String, Object> emailVerify(boolean error, String status, int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error);
        answer.put("status", status);
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }

    // A new four-digit code, kept on the user until it is verified.
    private static int newCode(JsonObject user) {
        int code = 1000 + RANDOM.nextInt(9000);
        user.addProperty("email_code", String.valueOf(code));
        return code;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    // The field as a string, "" when it is missing.
    private static String str(JsonObject row, String field) {
        String value = Store.str(row, field);
        return value == null ? "" : value;
    }
}
