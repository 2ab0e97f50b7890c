/*
 * Part of the back-end stand-in (see Backend): the image host behind the image URLs that the
 * airline API's answers carry (destination guide, entertainment, seat products). GET
 * /images/{name}.png draws a plain placeholder: a solid background with one lighter block, in a
 * colour taken from the name, so that different images tell apart. GET /videos/{name}.mp4 answers
 * one placeholder video for every name (videos/placeholder.mp4: one second of one solid colour).
 */
package standin.backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class Images {

    private static final int WIDTH = 480;
    private static final int HEIGHT = 270;

    Images(Backend backend) {
        backend.route("GET", "/images/{name}", request -> {
            String name = request.var("name");
            if (!name.endsWith(".png")) {
                throw Failure.airline(404, "image.not.found", "No image " + name);
            }
            return Response.bytes(200, "image/png", draw(name.substring(0, name.length() - 4)));
        });
        backend.route("GET", "/videos/{name}", request -> {
            if (!request.var("name").endsWith(".mp4")) {
                throw Failure.airline(404, "video.not.found", "No video " + request.var("name"));
            }
            return Response.bytes(200, "video/mp4", Backend.readAll(Images.class.getResourceAsStream("videos/placeholder.mp4")));
        });
    }

    private static byte[] draw(String name) throws IOException {
        Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.7f);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, WIDTH, HEIGHT);
        graphics.setColor(color.brighter());
        graphics.fillRect(WIDTH / 4, HEIGHT / 4, WIDTH / 2, HEIGHT / 2);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
