/*
 * Part of the back-end stand-in (see Backend): stands in for the identity service under /identity/.
 * Per tenant (X-MTT-Tenant-ID) it keeps users, access tokens and refresh tokens with their expiry,
 * verification codes and password reset codes; the service accounts of identity-accounts.json are
 * present in every tenant. Errors answer with the identity error body
 * {errorCode, messageCode, defaultMessage, validationErrors} and the status the clients map.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Identity {

    private static final String PREFIX = "/identity";
    private static final Duration TOKEN_LIFETIME = Duration.ofHours(1);
    private static final Duration REFRESH_TOKEN_LIFETIME = Duration.ofDays(30);
    private static final List<String> TYPES = Arrays.asList("platform", "system", "application", "guest");
    /** Types whose tokens may manage other users. */
    private static final List<String> ADMIN_TYPES = Arrays.asList("platform", "system");

    private final Backend backend;
    private final Map<String, Realm> realms = new HashMap<>();
    /** Users that every tenant starts with besides the service accounts (the airline's seeded members). */
    final List<User> seeds = new ArrayList<>();

    /** The user as the service keeps it; its JSON is the wire form, less the secrets. */
    static final class User {
        String uuid;
        String email;
        String username;
        String password;
        Boolean active;
        Boolean verified;
        String createdAt;
        String verificationCode;
        List<String> scopes;
        Map<String, String> info;
        String type;
        transient String passwordResetCode;
    }

    private static final class Token {
        final String userUuid;
        final Instant expiresAt;

        Token(String userUuid, Instant expiresAt) {
            this.userUuid = userUuid;
            this.expiresAt = expiresAt;
        }

        boolean valid() {
            return Instant.now().isBefore(expiresAt);
        }
    }

    private static final class Realm {
        final Map<String, User> users = new LinkedHashMap<>();
        final Map<String, Token> tokens = new HashMap<>();
        final Map<String, Token> refreshTokens = new HashMap<>();

        User byUsername(String username) {
            for (User user : users.values()) {
                if (username.equals(user.username)) {
                    return user;
                }
            }
            return null;
        }
    }

    Identity(Backend backend) {
        this.backend = backend;
        backend.route("POST", PREFIX + "/authentication", this::authenticate);
        backend.route("POST", PREFIX + "/authorization", this::authorize);
        backend.route("POST", PREFIX + "/users", this::createUser);
        backend.route("GET", PREFIX + "/users", this::findUsers);
        backend.route("GET", PREFIX + "/users/{userUuid}", this::getUser);
        backend.route("PUT", PREFIX + "/users/{userUuid}/info", this::updateInfo);
        backend.route("GET", PREFIX + "/registration/user/{userUuid}/verification/{verificationCode}", this::verify);
        backend.route("POST", PREFIX + "/forgot-password/{username}", this::forgotPassword);
        backend.route("POST", PREFIX + "/resetPassword", this::resetPassword);
    }

    /** The user whose bearer token the Authorization header carries, in that tenant; null if none is valid. */
    User userForToken(String tenant, String authorization) {
        Realm realm = tenant == null || tenant.isEmpty() ? null : realms.get(tenant);
        if (realm == null || authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        Token token = realm.tokens.get(authorization.substring(7).trim());
        return token == null || !token.valid() ? null : realm.users.get(token.userUuid);
    }

    /** The tenant's user with that uuid; null if there is none. */
    User user(String tenant, String uuid) {
        Realm realm = tenant == null ? null : realms.get(tenant);
        return realm == null || uuid == null ? null : realm.users.get(uuid);
    }

    /** Adds a user to the request's tenant, as an administrator's POST users does; null if its username is taken. */
    User addUser(Request request, User user) {
        Realm realm = realm(request);
        if (realm.byUsername(user.username) != null) {
            return null;
        }
        user.uuid = UUID.randomUUID().toString();
        user.createdAt = Backend.time(Instant.now());
        realm.users.put(user.uuid, user);
        return user;
    }

    static boolean isAdmin(User user) {
        return user != null && ADMIN_TYPES.contains(user.type);
    }

    static JsonObject errorBody(String errorCode, String messageCode, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("messageCode", messageCode);
        body.addProperty("defaultMessage", message);
        body.add("validationErrors", new JsonArray());
        return body;
    }

    private static Failure error(int status, String errorCode, String messageCode, String message) {
        return new Failure(Response.json(status, errorBody(errorCode, messageCode, message)));
    }

    private static Failure invalid(String errorCode, String field, String value) {
        JsonObject body = errorBody(errorCode, "validation.error", "Invalid " + field);
        JsonObject fieldError = new JsonObject();
        fieldError.addProperty("field", field);
        fieldError.addProperty("messageCode", field + ".invalid");
        fieldError.addProperty("defaultMessage", value == null ? field + " is required" : field + " is not valid");
        fieldError.addProperty("value", value);
        body.getAsJsonArray("validationErrors").add(fieldError);
        return new Failure(Response.json(400, body));
    }

    private Realm realm(Request request) {
        String tenant = request.header("X-MTT-Tenant-ID");
        if (tenant == null || tenant.isEmpty()) {
            throw error(400, "5002", "tenant.invalid", "The X-MTT-Tenant-ID header is missing");
        }
        Realm realm = realms.get(tenant);
        if (realm == null) {
            realm = new Realm();
            List<User> accounts = new ArrayList<>(Arrays.asList(backend.data("identity-accounts.json", User[].class)));
            accounts.addAll(Arrays.asList(backend.gson.fromJson(backend.gson.toJsonTree(seeds), User[].class)));
            for (User account : accounts) {
                account.uuid = UUID.randomUUID().toString();
                account.createdAt = Backend.time(Instant.now());
                realm.users.put(account.uuid, account);
            }
            realms.put(tenant, realm);
        }
        return realm;
    }

    /** The caller named by the bearer token; 401 without a valid one. */
    private User caller(Request request) {
        User user = userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization"));
        if (user == null) {
            throw error(401, "2000", "token.invalid", "Missing, unknown or expired bearer token");
        }
        return user;
    }

    private static User user(Realm realm, String uuid) {
        User user = realm.users.get(uuid);
        if (user == null) {
            throw error(404, "1000", "user.not.found", "No user " + uuid);
        }
        return user;
    }

    private static void mayManage(User caller, User target) {
        if (!isAdmin(caller) && !caller.uuid.equals(target.uuid)) {
            throw error(403, "2001", "insufficient.rights", "The token may not access user " + target.uuid);
        }
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject object(Request request) {
        JsonElement json = request.json();
        if (!json.isJsonObject()) {
            throw error(400, "4000", "request.invalid", "A JSON object body is required");
        }
        return json.getAsJsonObject();
    }

    private JsonObject view(User user, User caller) {
        JsonObject json = backend.gson.toJsonTree(user).getAsJsonObject();
        json.remove("password");
        if (!isAdmin(caller)) {
            json.remove("verificationCode");
        }
        return json;
    }

    private Response authenticate(Request request) {
        Realm realm = realm(request);
        JsonObject body = object(request);
        String refreshToken = string(body, "refreshToken");
        if (refreshToken != null) {
            Token refresh = realm.refreshTokens.get(refreshToken);
            if (refresh == null || !refresh.valid()) {
                throw error(400, "2000", "token.invalid", "Unknown or expired refresh token");
            }
            return authentication(realm, realm.users.get(refresh.userUuid), refreshToken, refresh.expiresAt);
        }
        String username = string(body, "username");
        String password = string(body, "password");
        if (username == null || password == null) {
            throw error(400, "4001", "authentication.validation.error", "username and password are required");
        }
        User user = realm.byUsername(username);
        if (user == null) {
            throw error(404, "1000", "user.not.found", "No user " + username);
        }
        if (!password.equals(user.password)) {
            throw error(400, "5001", "authentication.invalid.credentials", "Wrong username or password");
        }
        if (Boolean.FALSE.equals(user.active)) {
            throw error(403, "5004", "authentication.inactive.account", "The account is not active");
        }
        if (!Boolean.TRUE.equals(user.verified) && user.verificationCode != null) {
            throw error(403, "5005", "authentication.unverified.account", "The account is not verified yet");
        }
        if (body.has("allowRefresh") && body.get("allowRefresh").getAsBoolean()) {
            refreshToken = UUID.randomUUID().toString();
            Instant expiresAt = Instant.now().plus(REFRESH_TOKEN_LIFETIME);
            realm.refreshTokens.put(refreshToken, new Token(user.uuid, expiresAt));
            return authentication(realm, user, refreshToken, expiresAt);
        }
        return authentication(realm, user, null, null);
    }

    private static Response authentication(Realm realm, User user, String refreshToken, Instant refreshExpiresAt) {
        Instant now = Instant.now();
        String token = UUID.randomUUID().toString();
        realm.tokens.put(token, new Token(user.uuid, now.plus(TOKEN_LIFETIME)));
        JsonObject json = new JsonObject();
        json.addProperty("userUuid", user.uuid);
        json.addProperty("token", token);
        json.addProperty("createdAt", Backend.time(now));
        json.addProperty("expiresAt", Backend.time(now.plus(TOKEN_LIFETIME)));
        if (refreshToken != null) {
            json.addProperty("refreshToken", refreshToken);
            json.addProperty("refreshTokenExpiresAt", Backend.time(refreshExpiresAt));
        }
        json.add("properties", new JsonObject());
        return Response.json(200, json);
    }

    private Response authorize(Request request) {
        Realm realm = realm(request);
        JsonObject body = object(request);
        String token = string(body, "token");
        String scope = string(body, "scope");
        if (token == null) {
            throw error(400, "4002", "authorization.validation.error", "token is required");
        }
        User user = userForToken(request.header("X-MTT-Tenant-ID"), "Bearer " + token);
        if (user == null) {
            throw error(401, "2000", "token.invalid", "Unknown or expired token");
        }
        if (scope != null && !scope.isEmpty() && (user.scopes == null || !user.scopes.contains(scope))) {
            throw error(403, "2001", "insufficient.rights", "The token lacks scope " + scope);
        }
        JsonObject json = new JsonObject();
        json.addProperty("userUuid", user.uuid);
        return Response.json(200, json);
    }

    private Response createUser(Request request) {
        Realm realm = realm(request);
        // guests are created without a token, so a stale one on such a request does not matter
        User caller = userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization"));
        User user = backend.gson.fromJson(object(request), User.class);
        if (user.username == null || user.username.isEmpty()) {
            throw invalid("4000", "username", null);
        }
        if (user.password == null || user.password.isEmpty()) {
            throw invalid("4000", "password", null);
        }
        user.type = user.type == null ? "application" : user.type.toLowerCase();
        if (!TYPES.contains(user.type)) {
            throw invalid("4000", "type", user.type);
        }
        if (!"guest".equals(user.type) && !isAdmin(caller)) {
            throw caller == null
                    ? error(401, "2000", "token.invalid", "Creating a " + user.type + " user needs a bearer token")
                    : error(403, "2001", "insufficient.rights", "The token may not create " + user.type + " users");
        }
        if (!isAdmin(caller)) {
            user.scopes = new ArrayList<>();
        }
        for (User other : realm.users.values()) {
            if (other.username.equals(user.username) || other.uuid.equals(user.uuid)
                    || (user.email != null && user.email.equalsIgnoreCase(other.email))) {
                throw error(409, "7000", "user.already.exists", "A user with that username, e-mail or uuid exists");
            }
        }
        if (user.uuid == null) {
            user.uuid = UUID.randomUUID().toString();
        }
        if (user.active == null) {
            user.active = true;
        }
        user.createdAt = Backend.time(Instant.now());
        realm.users.put(user.uuid, user);
        JsonObject json = new JsonObject();
        json.addProperty("uuid", user.uuid);
        return Response.json(201, json);
    }

    private Response getUser(Request request) {
        Realm realm = realm(request);
        User caller = caller(request);
        if (!isAdmin(caller) && !caller.uuid.equals(request.var("userUuid"))) {
            throw error(403, "2001", "insufficient.rights", "The token may not read user " + request.var("userUuid"));
        }
        return Response.json(200, view(user(realm, request.var("userUuid")), caller));
    }

    private Response findUsers(Request request) {
        Realm realm = realm(request);
        User caller = caller(request);
        String username = request.param("username");
        String email = request.param("email");
        if (username == null && email == null) {
            throw error(400, "6000", "url.query.error", "username or email is required");
        }
        JsonArray found = new JsonArray();
        for (User user : realm.users.values()) {
            boolean matches = username != null ? username.equals(user.username) : email.equalsIgnoreCase(user.email);
            if (matches && (isAdmin(caller) || caller.uuid.equals(user.uuid))) {
                found.add(view(user, caller));
            }
        }
        return Response.json(200, found);
    }

    private Response updateInfo(Request request) {
        Realm realm = realm(request);
        User caller = caller(request);
        User user = user(realm, request.var("userUuid"));
        mayManage(caller, user);
        if (user.info == null) {
            user.info = new LinkedHashMap<>();
        }
        for (Map.Entry<String, JsonElement> entry : object(request).entrySet()) {
            if (entry.getValue().isJsonNull()) {
                user.info.remove(entry.getKey());
            } else {
                user.info.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        return Response.json(200, view(user, caller));
    }

    private Response verify(Request request) {
        User user = user(realm(request), request.var("userUuid"));
        if (Boolean.TRUE.equals(user.verified)) {
            return Response.text(200, "ALREADY-VERIFIED");
        }
        if (user.verificationCode == null || !user.verificationCode.equals(request.var("verificationCode"))) {
            return Response.text(200, "VERIFICATION-ERROR");
        }
        user.verified = true;
        return Response.text(200, "VERIFICATION-EMAIL-SUCCESS");
    }

    private Response forgotPassword(Request request) {
        Realm realm = realm(request);
        User user = realm.byUsername(request.var("username"));
        if (user == null) {
            throw error(404, "1000", "user.not.found", "No user " + request.var("username"));
        }
        if (user.email == null) {
            throw invalid("4000", "email", null);
        }
        user.passwordResetCode = UUID.randomUUID().toString().substring(0, 8);
        backend.mail.send(user.email, "Password reset", "Your password reset code is " + user.passwordResetCode);
        return Response.empty(200);
    }

    private Response resetPassword(Request request) {
        Realm realm = realm(request);
        JsonObject body = object(request);
        String username = string(body, "username");
        String newPassword = string(body, "newPassword");
        String code = string(body, "passwordResetCode");
        if (username == null || newPassword == null || newPassword.isEmpty()) {
            throw invalid("4000", username == null ? "username" : "newPassword", null);
        }
        User user = realm.byUsername(username);
        if (user == null) {
            throw error(404, "1000", "user.not.found", "No user " + username);
        }
        if (user.passwordResetCode == null || !user.passwordResetCode.equals(code)) {
            throw invalid("4000", "passwordResetCode", code);
        }
        user.password = newPassword;
        user.passwordResetCode = null;
        return Response.empty(200);
    }
}
