/*
 * Stand-in server for the two services that the app talks to and that can't be had here: the
 * Instagram API (under /ig/, its pictures under /img/) and the coins service (under /j2/). It
 * listens on this machine's loopback, keeps its state in memory and starts from a data file,
 * stubs/data.json or the file named by the system property stub.data. Plain HTTP/1.1 on a socket,
 * so that header names go out as written (Set-Cookie). Refusals answer {"code": NAME}.
 */
package stubserver;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {
    private static final int PAGE_SIZE = 12;

    static class Data {
        int startCoins, reward, likeLimit, pricePerLike;
        boolean allowRun;
        List<User> users;
        List<Order> orders;
    }

    static class User {
        String userId, username, password, fullName;
        int media;
    }

    static class Order {
        String mediaId;
        int likes;
    }

    static class Account {
        int coins;
        String dbSessionId;
        Set<String> liked = new HashSet<>();
    }

    static class Answer {
        int status = 200;
        final String type;
        final byte[] body;
        String cookie;

        Answer(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<String, Account> accounts = new HashMap<>();
    /** Instagram session cookies ("sessionid=...") of signed-in users. */
    private final Set<String> sessions = new HashSet<>();
    private final ServerSocket socket;

    /** Port 0 takes a free one. */
    public StubServer(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/data.json");
        data = gson.fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), Data.class);
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    public String getUrl() {
        return "http://localhost:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException | RuntimeException e) {
                // Closed, or a broken request: on to the next.
            }
        }
    }

    private void handle(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        String[] target = in.readLine().split(" ")[1].split("\\?", 2);
        Map<String, String> headers = new HashMap<>();
        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
            int colon = line.indexOf(':');
            headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        char[] body = new char[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
        for (int read = 0, n; read < body.length && (n = in.read(body, read, body.length - read)) > 0; read += n) {
        }
        Map<String, String> params = parse(target.length > 1 ? target[1] : "");
        params.putAll(parse(new String(body)));
        Answer answer;
        synchronized (this) {
            answer = route(target[0], params, headers.get("cookie"), "http://" + headers.get("host"));
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + answer.status + " " + (answer.status == 200 ? "OK" : "Refused")
                + "\r\nContent-Type: " + answer.type + "\r\nContent-Length: " + answer.body.length
                + (answer.cookie == null ? "" : "\r\nSet-Cookie: " + answer.cookie + "; Path=/")
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(answer.body);
        out.flush();
    }

    private Answer route(String path, Map<String, String> p, String cookie, String base) throws IOException {
        String[] parts = path.split("/");
        if (path.startsWith("/img/")) {
            return png(path);
        }
        if (path.equals("/ig/login")) {
            User user = null;
            for (User u : data.users) {
                if (u.username.equals(p.get("username")) && u.password.equals(p.get("password"))) {
                    user = u;
                }
            }
            if (user == null) {
                return refuse(400, "INVALID_CREDENTIALS");
            }
            Answer answer = json(map("userId", user.userId, "username", user.username));
            answer.cookie = "sessionid=" + UUID.randomUUID();
            sessions.add(answer.cookie);
            return answer;
        }
        if (path.startsWith("/ig/users/")) {
            User user = user(parts[3]);
            if (user == null) {
                return refuse(404, "USER_NOT_FOUND");
            }
            if (parts.length == 4) {
                return json(map("fullName", user.fullName,
                        "avatarUrl", base + "/img/avatar_" + user.userId + ".png"));
            }
            String maxId = p.get("max_id");
            List<Object> page = new ArrayList<>();
            for (int n = maxId == null ? user.media : number(maxId) - 1; n >= 1 && page.size() < PAGE_SIZE; n--) {
                page.add(map("id", user.userId + "_" + n, "thumbUrl", base + "/img/" + user.userId + "_" + n + ".png"));
            }
            return json(page);
        }
        if (path.startsWith("/ig/media/")) {
            if (!sessions.contains(cookie)) {
                return refuse(403, "LOGIN_REQUIRED");
            }
            User owner = user(parts[3].split("_")[0]);
            int n = number(parts[3]);
            return owner == null || n < 1 || n > owner.media ? refuse(404, "MEDIA_NOT_FOUND") : json(map());
        }
        String userId = p.get("userId");
        if (path.equals("/j2/signup")) {
            Account account = accounts.get(userId);
            if (account == null) {
                account = new Account();
                account.coins = data.startCoins;
                accounts.put(userId, account);
            }
            account.dbSessionId = UUID.randomUUID().toString();
            return new Answer("text/plain; charset=utf-8", account.dbSessionId.getBytes(StandardCharsets.UTF_8));
        }
        if (path.equals("/j2/config")) {
            return json(map("allowRun", data.allowRun));
        }
        Account account = accounts.get(userId);
        if (account == null) {
            return refuse(404, "USER_NOT_FOUND");
        }
        String mediaId = p.get("mediaId");
        Order order = null;
        for (Order o : data.orders) {
            if (o.mediaId.equals(mediaId)) {
                order = o;
            }
        }
        if (path.matches("/j2/(like|order)") && !account.dbSessionId.equals(p.get("dbSessionId"))) {
            return refuse(401, "DB_SESSION_EXPIRED");
        }
        if (path.matches("/j2/(like|photos)") && account.liked.size() >= data.likeLimit) {
            return refuse(403, "LIKE_LIMIT");
        }
        switch (path) {
            case "/j2/coins":
                return json(Collections.singletonList(coins(account)));
            case "/j2/photos":
                List<Object> photos = new ArrayList<>();
                for (Order o : data.orders) {
                    if (o.likes > 0 && !o.mediaId.startsWith(userId + "_") && !account.liked.contains(o.mediaId)) {
                        photos.add(map("mediaId", o.mediaId, "thumbUrl", base + "/img/" + o.mediaId + ".png"));
                    }
                }
                return json(photos);
            case "/j2/like":
                account.liked.add(mediaId);
                account.coins += data.reward;
                if (order != null && order.likes > 0) {
                    order.likes--;
                }
                return json(coins(account));
            case "/j2/order":
                int likes = Integer.parseInt(p.get("likes"));
                if (account.coins < likes * data.pricePerLike) {
                    return refuse(402, "NOT_ENOUGH_COINS");
                }
                account.coins -= likes * data.pricePerLike;
                if (order == null) {
                    order = new Order();
                    order.mediaId = mediaId;
                    data.orders.add(order);
                }
                order.likes += likes;
                return json(coins(account));
        }
        return refuse(404, "NOT_FOUND");
    }

    private User user(String userId) {
        for (User u : data.users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    /** The n of a media id "userId_n". */
    private static int number(String mediaId) {
        return Integer.parseInt(mediaId.substring(mediaId.indexOf('_') + 1));
    }

    private static Map<String, Object> coins(Account account) {
        return map("coins", account.coins, "baned", false);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private Answer json(Object body) {
        return new Answer("application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Answer refuse(int status, String code) {
        Answer answer = json(map("code", code));
        answer.status = status;
        return answer;
    }

    /** A square of one light colour, picked by the picture's path. */
    private static Answer png(String path) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((path.hashCode() & 0xFF) / 255f, 0.4f, 0.95f));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Answer("image/png", out.toByteArray());
    }

    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return params;
    }
}
