/*
 * Part of the back-end stand-in (see Backend): the small web pages under /web/ that the app opens
 * in its web views or the browser: the help and legal pages, login help, registration terms, the
 * app update notice, hotels and car rental (texts in web-pages.json), the documents they link to
 * (PDF files in documents/), the feedback form with its file input, and manage booking, which
 * shows the booking that its POST (lastName, pnr) names.
 * The check-in, booking and schedule pages have classes of their own.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class WebPages {

    private static final class Text {
        String title;
        List<String> paragraphs;
        /** Link texts and their addresses (a document under /web/documents/, or mailto:), after the text. */
        Map<String, String> links;
    }

    WebPages(Backend backend, Bookings bookings) {
        for (Map.Entry<String, JsonElement> page : backend.data("web-pages.json", JsonObject.class).entrySet()) {
            Text text = backend.gson.fromJson(page.getValue(), Text.class);
            backend.route("GET", "/web/" + page.getKey(), request -> {
                StringBuilder body = new StringBuilder();
                for (String paragraph : text.paragraphs) {
                    body.append("<p>").append(escape(paragraph)).append("</p>\n");
                }
                for (Map.Entry<String, String> link : text.links == null ? Collections.<String, String>emptyMap().entrySet() : text.links.entrySet()) {
                    body.append("<p><a href=\"").append(escape(link.getValue())).append("\">").append(escape(link.getKey())).append("</a></p>\n");
                }
                String language = request.param("language") != null ? request.param("language") : request.param("locale");
                return page(text.title, language, body.toString());
            });
        }
        backend.route("GET", "/web/documents/{name}", request -> {
            InputStream in = WebPages.class.getResourceAsStream("documents/" + request.var("name"));
            if (in == null) {
                return Response.text(404, "No document " + request.var("name"));
            }
            return Response.bytes(200, "application/pdf", Backend.readAll(in));
        });
        backend.route("GET", "/web/feedback", request -> page("Feedback", null,
                "<form class=\"feedback-form\" method=\"post\" action=\"/web/feedback\" enctype=\"multipart/form-data\">\n"
                        + "<label>Your comments <textarea name=\"comments\" required></textarea></label>\n"
                        + "<label>E-mail <input type=\"email\" name=\"email\"></label>\n"
                        + "<label>Attachment <input type=\"file\" name=\"attachment\" accept=\"image/*\"></label>\n"
                        + "<button type=\"submit\">Send</button>\n</form>\n"));
        backend.route("POST", "/web/feedback", request -> page("Feedback", null,
                "<p class=\"feedback-sent\">Thank you. We received your feedback" + (request.param("comments") == null ? ""
                        : ": &ldquo;" + escape(request.param("comments")) + "&rdquo;")
                        + (request.param("attachment") == null || request.param("attachment").isEmpty() ? ""
                        : ", with the attachment " + escape(request.param("attachment"))) + "</p>\n"));
        backend.route("POST", "/web/manage-booking", request -> {
            Bookings.Booking booking;
            try {
                booking = bookings.find(String.valueOf(request.param("pnr")), String.valueOf(request.param("lastName")));
            } catch (Failure notFound) {
                return page("Manage booking", null, alert("We cannot find a booking with that reference and last name."));
            }
            StringBuilder body = new StringBuilder("<h2 class=\"booking-reference\">Booking reference " + booking.pnr + "</h2>\n<ul class=\"passengers\">\n");
            for (Bookings.Passenger passenger : booking.passengers) {
                body.append("<li>").append(escape(passenger.title + " " + passenger.fullName())).append(", e-ticket ")
                        .append(passenger.ticketNumber).append("</li>\n");
            }
            body.append("</ul>\n<ul class=\"flights\">\n");
            for (List<Schedules.DatedLeg> segment : booking.segments) {
                for (Schedules.DatedLeg leg : segment) {
                    body.append("<li>").append(flight(leg)).append("</li>\n");
                }
            }
            return page("Manage booking", null, body.append("</ul>\n").toString());
        });
    }

    /** "MI 312 Singapore (SIN) 18 Dec 2026 18:25 - Kuala Lumpur (KUL) 19:25". */
    static String flight(Schedules.DatedLeg leg) {
        return escape(leg.flight.carrier() + " " + Integer.parseInt(leg.flight.number()) + " "
                + leg.from.cityName + " (" + leg.from.iata + ") " + leg.departure.format(CheckIn.DAY) + " " + leg.leg.departs
                + " - " + leg.to.cityName + " (" + leg.to.iata + ") " + leg.leg.arrives);
    }

    /** An error block as the app's scrapers look for it. */
    static String alert(String message) {
        return "<div class=\"alert-block checkin-alert error-alert\"><div class=\"alert__message\">" + escape(message) + "</div></div>\n";
    }

    /** A plain page with the header, body and footer the app's web views expect. */
    static Response page(String title, String language, String body) {
        return Response.html(200, "<!DOCTYPE html>\n<html lang=\"" + escape(language == null || language.startsWith("%") ? "en" : language)
                + "\">\n<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + escape(title)
                + "</title></head>\n<body>\n<div class=\"header\">" + escape(title) + "</div>\n<h1>" + escape(title) + "</h1>\n"
                + body + "<div class=\"footer\">Airline web pages (stand-in)</div>\n</body>\n</html>\n");
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
