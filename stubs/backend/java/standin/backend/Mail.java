/*
 * Part of the back-end stand-in (see Backend): stands in for the mail the services send (password
 * reset codes and the like). Nothing leaves the machine; the mails are kept in memory and listed
 * per address at GET /mail/{address}, where a person or a test reads them as they would a mailbox.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;

final class Mail {

    private final JsonArray sent = new JsonArray();

    Mail(Backend backend) {
        backend.route("GET", "/mail/{address}", request -> {
            JsonArray mails = new JsonArray();
            for (int i = 0; i < sent.size(); i++) {
                JsonObject mail = sent.get(i).getAsJsonObject();
                if (mail.get("to").getAsString().equalsIgnoreCase(request.var("address"))) {
                    mails.add(mail);
                }
            }
            return Response.json(200, mails);
        });
    }

    void send(String to, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        mail.addProperty("sentAt", Backend.time(Instant.now()));
        sent.add(mail);
        System.out.println("[back-end stand-in] mail to " + to + ": " + subject + ": " + text);
    }
}
