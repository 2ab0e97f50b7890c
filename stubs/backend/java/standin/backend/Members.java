/*
 * Part of the back-end stand-in (see Backend): the airline's loyalty programme members. A member's
 * identity user has the membership number as its username and the PIN as its password; the seeded
 * members of members.json have one in every tenant, a member enrolled with PUT /profile/register
 * in the tenant of that request. GET /profile/loyalty answers the profile of the token's member,
 * its tier and miles computed from the member's activities (see KrisFlyer).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Members {

    /** A member as members.json holds it; dates of activities and claims as days before today. */
    static final class Member {
        String loyaltyNumber;
        String pin;
        String title;
        String firstName;
        String lastName;
        String gender;
        String dateOfBirth;
        String email;
        String homeAirport;
        List<JsonObject> nominees = new ArrayList<>();
        List<KrisFlyer.Activity> activities = new ArrayList<>();
        List<KrisFlyer.Claim> claims = new ArrayList<>();
    }

    private final Backend backend;
    private final Map<String, Member> members = new LinkedHashMap<>();

    Members(Backend backend) {
        this.backend = backend;
        for (Member member : backend.data("members.json", Member[].class)) {
            members.put(member.loyaltyNumber, member);
            backend.identity.seeds.add(identityUser(member, member.firstName + " " + member.lastName));
        }
        backend.route("GET", "/profile/loyalty", request -> Response.json(200, profile(member(request))));
        backend.route("PUT", "/profile/register", this::register);
    }

    /** The member with that membership number; null if there is none. */
    Member member(String loyaltyNumber) {
        return loyaltyNumber == null ? null : members.get(loyaltyNumber);
    }

    /** The member whose identity user the bearer token names: 401 without a valid token, 404 for a non-member. */
    Member member(Request request) {
        Identity.User user = backend.identity.userForToken(request.header("X-MTT-Tenant-ID"), request.header("Authorization"));
        if (user == null) {
            throw Failure.airline(401, "token.invalid", "Missing, unknown or expired bearer token");
        }
        Member member = member(user.username);
        if (member == null) {
            throw Failure.airline(404, "member.not.found", "The signed-in user is not a KrisFlyer member");
        }
        return member;
    }

    private static Identity.User identityUser(Member member, String name) {
        Identity.User user = new Identity.User();
        user.username = member.loyaltyNumber;
        user.password = member.pin;
        user.type = "application";
        user.active = true;
        user.verified = true;
        user.info = new LinkedHashMap<>();
        user.info.put("name", name);
        return user;
    }

    /** A calendar date as the app's DateTime wire form, at midnight UTC. */
    static String date(LocalDate date) {
        return Backend.time(date.atStartOfDay(ZoneOffset.UTC).toInstant());
    }

    private JsonObject profile(Member member) {
        JsonObject profile = new JsonObject();
        profile.addProperty("title", member.title);
        profile.addProperty("firstName", member.firstName);
        profile.addProperty("lastName", member.lastName);
        profile.addProperty("gender", member.gender);
        profile.addProperty("dateOfBirth", date(LocalDate.parse(member.dateOfBirth)));
        profile.addProperty("programCode", "KF");
        profile.add("tier", KrisFlyer.tier(member));
        profile.addProperty("email", member.email);
        profile.addProperty("loyaltyNumber", member.loyaltyNumber);
        profile.add("nominees", backend.gson.toJsonTree(member.nominees));
        profile.add("milesInfo", KrisFlyer.milesInfo(member));
        Schedules.Airport home = backend.schedules.airport(member.homeAirport);
        if (home != null) {
            profile.add("homeAirport", home.toJson());
        }
        return profile;
    }

    /** Enrols a member from the app's RegistrationInfo and answers {kfNumber}. */
    private Response register(Request request) {
        JsonElement json = request.json();
        JsonObject info = json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        JsonObject personal = object(info, "personalInfo");
        JsonObject contact = object(info, "contactInfo");
        JsonObject login = object(info, "loginDetails");
        JsonObject preferences = object(info, "communicationPreferences");
        Member member = new Member();
        member.title = required(personal, "title");
        member.firstName = required(personal, "firstName");
        member.lastName = required(personal, "lastName");
        member.gender = required(personal, "gender");
        LocalDate born = OffsetDateTime.parse(required(personal, "dateOfBirth")).toLocalDate();
        member.dateOfBirth = born.toString();
        member.email = required(contact, "email");
        member.pin = required(login, "pin");
        if (!member.pin.matches("[1-9]{6}")) {
            throw Failure.airline(400, "registration.pin.invalid", "The PIN must be 6 digits from 1 to 9");
        }
        if (!born.isBefore(LocalDate.now().minusYears(2))) {
            throw Failure.airline(400, "registration.too.young", "Members must be at least 2 years old");
        }
        if (born.isAfter(LocalDate.now().minusYears(12)) && !personal.has("guardianInfo")) {
            throw Failure.airline(400, "registration.guardian.required", "A member under 12 needs a parent or guardian");
        }
        if (!preferences.has("termsAndConditions") || !preferences.get("termsAndConditions").getAsBoolean()) {
            throw Failure.airline(400, "registration.terms.required", "The terms and conditions must be accepted");
        }
        JsonObject address = contact.has("address") ? contact.getAsJsonObject("address") : new JsonObject();
        member.homeAirport = homeAirport(string(address, "cityCode"), string(address, "countryCode"));
        long last = 8000000000L;
        for (String number : members.keySet()) {
            last = Math.max(last, Long.parseLong(number));
        }
        member.loyaltyNumber = String.valueOf(last + 1);
        String name = string(login, "name");
        if (backend.identity.addUser(request, identityUser(member, name != null ? name : member.firstName)) == null) {
            throw Failure.airline(409, "registration.exists", "Membership number " + member.loyaltyNumber + " is taken");
        }
        members.put(member.loyaltyNumber, member);
        JsonObject answer = new JsonObject();
        answer.addProperty("kfNumber", member.loyaltyNumber);
        return Response.json(200, answer);
    }

    /** The airport of the address's city, else the country's first airport of the network; null if none. */
    private String homeAirport(String cityCode, String countryCode) {
        if (backend.schedules.airport(cityCode) != null) {
            return cityCode.toUpperCase();
        }
        for (Schedules.Airport airport : backend.schedules.airports()) {
            if (airport.countryCode.equalsIgnoreCase(countryCode)) {
                return airport.iata;
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject parent, String name) {
        JsonElement value = parent.get(name);
        if (value == null || !value.isJsonObject()) {
            throw Failure.airline(400, "registration.invalid", name + " is required");
        }
        return value.getAsJsonObject();
    }

    private static String string(JsonObject parent, String name) {
        JsonElement value = parent.get(name);
        return value == null || value.isJsonNull() || value.getAsString().trim().isEmpty() ? null : value.getAsString().trim();
    }

    private static String required(JsonObject parent, String name) {
        String value = string(parent, name);
        if (value == null) {
            throw Failure.airline(400, "registration.invalid", name + " is required");
        }
        return value;
    }
}
