/*
 * Part of the back-end stand-in (see Backend): the token's member's miles. GET
 * /profile/loyalty/activities, /miles/claims and /miles/expiries answer from the member's
 * activities and claims (see Members). The miles, tier and expiries are computed from the
 * activities: miles earned expire at the end of the month three years after they were earned, and
 * miles spent are taken from the earliest to expire; elite miles and PPS value count over the last
 * twelve months and give the tier.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class KrisFlyer {

    private static final int SILVER_ELITE_MILES = 25000;
    private static final int GOLD_ELITE_MILES = 50000;
    private static final int PPS_CLUB_VALUE = 25000;
    private static final int SOLITAIRE_VALUE = 250000;

    /** An accrual, redemption or other change of miles; miles spent are negative. */
    static final class Activity {
        Integer daysAgo;
        String type;
        int miles;
        int eliteMiles;
        int ppsValue;
        String description;

        LocalDate date() {
            return LocalDate.now().minusDays(daysAgo);
        }
    }

    /** A claim of miles for a flight that was not credited. */
    static final class Claim {
        String reference;
        Integer daysAgo;
        String milesDescriptionOne;
        String milesDescriptionTwo;
        String remarks;
    }

    KrisFlyer(Backend backend, Members members) {
        backend.route("GET", "/profile/loyalty/activities", request -> {
            JsonArray activities = new JsonArray();
            for (Activity activity : members.member(request).activities) {
                JsonObject json = backend.gson.toJsonTree(activity).getAsJsonObject();
                json.remove("daysAgo");
                json.addProperty("activityDate", Members.date(activity.date()));
                activities.add(json);
            }
            return Response.json(200, activities);
        });
        backend.route("GET", "/profile/loyalty/miles/claims", request -> {
            JsonArray claims = new JsonArray();
            for (Claim claim : members.member(request).claims) {
                JsonObject json = backend.gson.toJsonTree(claim).getAsJsonObject();
                json.remove("daysAgo");
                json.addProperty("activityDate", Members.date(LocalDate.now().minusDays(claim.daysAgo)));
                claims.add(json);
            }
            return Response.json(200, claims);
        });
        backend.route("GET", "/profile/loyalty/miles/expiries", request -> {
            JsonArray expiries = new JsonArray();
            for (Map.Entry<LocalDate, Integer> expiry : expiries(members.member(request)).entrySet()) {
                JsonObject json = new JsonObject();
                json.addProperty("miles", expiry.getValue());
                json.addProperty("expiryDate", Members.date(expiry.getKey()));
                expiries.add(json);
            }
            return Response.json(200, expiries);
        });
    }

    /** The miles left to spend by the date they expire, earliest first; expired miles are gone. */
    static TreeMap<LocalDate, Integer> expiries(Members.Member member) {
        List<Activity> activities = new ArrayList<>(member.activities);
        activities.sort((a, b) -> b.daysAgo - a.daysAgo);
        TreeMap<LocalDate, Integer> left = new TreeMap<>();
        for (Activity activity : activities) {
            left.headMap(activity.date()).clear();
            if (activity.miles > 0) {
                LocalDate expiry = activity.date().plusYears(3).with(TemporalAdjusters.lastDayOfMonth());
                left.merge(expiry, activity.miles, Integer::sum);
            }
            for (int spend = -activity.miles; spend > 0 && !left.isEmpty(); ) {
                Map.Entry<LocalDate, Integer> first = left.firstEntry();
                int taken = Math.min(spend, first.getValue());
                spend -= taken;
                if (taken == first.getValue()) {
                    left.remove(first.getKey());
                } else {
                    left.put(first.getKey(), first.getValue() - taken);
                }
            }
        }
        left.headMap(LocalDate.now()).clear();
        return left;
    }

    private static int sumOverLastYear(Members.Member member, boolean ppsValue) {
        int sum = 0;
        for (Activity activity : member.activities) {
            if (activity.daysAgo < 365) {
                sum += ppsValue ? activity.ppsValue : activity.eliteMiles;
            }
        }
        return sum;
    }

    /** The tier {code, name} that the last twelve months' PPS value or elite miles reach. */
    static JsonObject tier(Members.Member member) {
        int pps = sumOverLastYear(member, true);
        int elite = sumOverLastYear(member, false);
        JsonObject tier = new JsonObject();
        String[] codeAndName = pps >= SOLITAIRE_VALUE ? new String[] {"T", "Solitaire PPS Club"}
                : pps >= PPS_CLUB_VALUE ? new String[] {"Q", "PPS Club"}
                : elite >= GOLD_ELITE_MILES ? new String[] {"G", "KrisFlyer Elite Gold"}
                : elite >= SILVER_ELITE_MILES ? new String[] {"S", "KrisFlyer Elite Silver"}
                : new String[] {"K", "KrisFlyer"};
        tier.addProperty("code", codeAndName[0]);
        tier.addProperty("name", codeAndName[1]);
        return tier;
    }

    /** The profile's milesInfo: balance, elite miles and PPS values with their review dates. */
    static JsonObject milesInfo(Members.Member member) {
        TreeMap<LocalDate, Integer> expiries = expiries(member);
        int miles = 0;
        for (int left : expiries.values()) {
            miles += left;
        }
        int elite = sumOverLastYear(member, false);
        int pps = sumOverLastYear(member, true);
        int ppsCumulative = 0;
        for (Activity activity : member.activities) {
            ppsCumulative += activity.ppsValue;
        }
        LocalDate review = LocalDate.now().with(TemporalAdjusters.lastDayOfYear());
        JsonObject info = new JsonObject();
        info.addProperty("tierRequalificationDate", Members.date(review));
        info.addProperty("miles", miles);
        info.addProperty("eliteMiles", elite);
        info.addProperty("milesToNextTier", Math.max(0, (elite >= SILVER_ELITE_MILES ? GOLD_ELITE_MILES : SILVER_ELITE_MILES) - elite));
        if (!expiries.isEmpty()) {
            info.addProperty("milesExpiryDate", Members.date(expiries.firstKey()));
        }
        info.addProperty("ppsRequalificationValue", PPS_CLUB_VALUE);
        info.addProperty("ppsRequalificationDate", Members.date(review));
        info.addProperty("ppsCumulativeValue", ppsCumulative);
        info.addProperty("ppsConnectAvailable", pps >= PPS_CLUB_VALUE);
        info.addProperty("ppsCurrentReserveValue", Math.max(0, pps - PPS_CLUB_VALUE));
        info.addProperty("ppsTotalReserveValue", Math.max(0, ppsCumulative - PPS_CLUB_VALUE));
        info.addProperty("ppsReserveExpiryDate", Members.date(review.plusYears(1)));
        info.addProperty("ppsValue", pps);
        return info;
    }
}
