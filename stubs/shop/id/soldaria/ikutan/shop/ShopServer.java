// A small working replacement for the shop's PHP API behind AppConfig's URLs (android_login_api/*.php),
// which can't be had here. Tests and the start command run it in-process on 127.0.0.1. It speaks HTTPS
// with a key made at its start for AppConfig's host, which the test JVM alone trusts, and the app
// reaches it through the JVM's https.proxyHost and https.proxyPort, a tunnel as an HTTPS proxy makes.
// Its state lives in memory, seeded from shop.json beside it; every answer is computed from that state
// and the request.
package id.soldaria.ikutan.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import id.soldaria.ikutan.app.AppConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

    private static final int PAGE_SIZE = 10;
    private static final String[] SERVICES = {"REG", "OKE", "YES"};
    private static HttpsServer server;
    private static ServerSocket proxy;
    private static JSONObject state;

    /** Starts the server and its proxy once, points the JVM's HTTPS proxy at it, and seeds its state afresh. */
    public static synchronized void start() throws Exception {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        if (server == null) {
            SSLContext tls = tls(new URL(AppConfig.URL_LOGIN).getHost());
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.createContext("/", ShopServer::handle);
            server.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(ShopServer::accept);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** A new key and certificate for host, made by the JDK's keytool; the context serves them and trusts only them. */
    private static SSLContext tls(String host) throws IOException, InterruptedException, GeneralSecurityException {
        Path store = Files.createTempDirectory("shop").resolve("shop.p12");
        char[] password = "shopserver".toCharArray();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "shop", "-keyalg", "RSA", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host,
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.toString(), "-storepass", new String(password))
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store.toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** The proxy: each CONNECT gets a tunnel to the HTTPS server. */
    private static void accept() {
        while (true) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void tunnel(Socket client) {
        try (Socket shop = new Socket(InetAddress.getByName("127.0.0.1"), server.getAddress().getPort()); client) {
            InputStream in = client.getInputStream();
            // The CONNECT request's head ends with an empty line.
            for (int last = 0, c = 0; last != 0x0d0a0d0a; last = last << 8 | c) {
                if ((c = in.read()) < 0) {
                    return;
                }
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> {
                try {
                    in.transferTo(shop.getOutputStream());
                    shop.shutdownOutput();
                } catch (IOException e) {
                    // the other direction closes both
                }
            });
            shop.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException e) {
            // the app sees the connection end
        }
    }

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Object answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), p);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static Object answer(String name, Map<String, String> p) throws JSONException {
        String uid = p.get("uid");
        switch (name) {
            case "functions.php":
                return "login".equals(p.get("tag")) ? login(p.get("email"), p.get("password")) : rates(p.get("kecamatan"));
            case "product.php":
                JSONArray products = new JSONArray();
                for (JSONObject product : list("products")) {
                    JSONObject row = copy(product, "kodereg", "gambar", "namabarang", "harga", "berat", "status", "waktu");
                    int stock = 0;
                    for (JSONObject variant : each(product.getJSONArray("variants"))) {
                        stock += variant.getInt("stock");
                    }
                    products.put(row.put("stock", String.valueOf(stock)));
                }
                return page(products, p.get("page"));
            case "variant.php":
                JSONArray variants = new JSONArray();
                JSONObject product = find("products", "kodereg", p.get("kodeproduct"));
                if (product != null) {
                    for (JSONObject variant : each(product.getJSONArray("variants"))) {
                        variants.put(copy(variant, "kodereg", "variasi").put("stock", String.valueOf(variant.getInt("stock"))));
                    }
                }
                return variants;
            case "order.php":
                return order(uid, p.get("kode"), new JSONArray(p.get("order")));
            case "order_view.php":
                return mine("orders", uid);
            case "checkout.php":
                return checkout(p);
            case "checkout_view.php":
            case "confirm_view.php":
                return mine("checkout", uid);
            case "confirm.php":
                JSONObject rates = ratesOf(p.get("kecamatan"));
                List<String> services = services(rates);
                int service = Integer.parseInt(p.get("service"));
                if (service < 0 || service >= services.size()) {
                    return result(true, "Maaf, service tidak tersedia untuk kecamatan ini !");
                }
                int kg = (Integer.parseInt(p.get("berat")) + 999) / 1000;
                return result(false, "").put("ongkir", String.valueOf(rates.getInt(services.get(service)) * kg))
                        .put("beratkg", String.valueOf(kg));
            case "confirm_finish.php":
                return finish(p);
            case "bill.php":
                return mine("bills", uid);
            case "resi.php":
                return page(mine("resi", uid), p.get("page"));
            default:
                return null;
        }
    }

    private static JSONObject login(String email, String password) throws JSONException {
        JSONObject user = find("users", "email", email);
        if (user == null || !user.getString("password").equals(password)) {
            return result(true, "Maaf, email atau password salah !");
        }
        return result(false, "").put("uid", user.getString("uid")).put("user", copy(user, "username", "email", "name",
                "telp", "pinbb", "osid", "osname", "created_at", "updated_at"));
    }

    private static JSONObject rates(String kecamatan) throws JSONException {
        JSONObject rates = ratesOf(kecamatan);
        if (rates == null) {
            return result(true, "Maaf, kecamatan " + kecamatan + " tidak ditemukan !");
        }
        return copy(rates, SERVICES).put("error", false);
    }

    /** The JNE rates per kg for a kecamatan, or null for a place the shop doesn't know. */
    private static JSONObject ratesOf(String kecamatan) throws JSONException {
        return state.getJSONObject("rates").optJSONObject(kecamatan);
    }

    /** The services that reach a place, in the order CheckoutActivity lists them; none for an unknown place. */
    private static List<String> services(JSONObject rates) throws JSONException {
        List<String> services = new ArrayList<>();
        for (String service : SERVICES) {
            if (rates != null && !rates.getString(service).equals("0")) {
                services.add(service);
            }
        }
        return services;
    }

    private static JSONObject order(String uid, String kode, JSONArray order) throws JSONException {
        JSONObject product = find("products", "kodereg", kode);
        int tried = 0, ordered = 0;
        for (JSONObject entry : each(order)) {
            int jumlah;
            try {
                jumlah = Integer.parseInt(entry.getString("jumlah"));
            } catch (NumberFormatException e) {
                continue;
            }
            if (jumlah < 1) {
                continue;
            }
            tried++;
            JSONObject variant = product == null ? null : find(product.getJSONArray("variants"), "kodereg", entry.getString("kode"));
            if (variant != null && variant.getInt("stock") >= jumlah) {
                variant.put("stock", variant.getInt("stock") - jumlah);
                state.getJSONArray("orders").put(copy(product, "gambar", "namabarang", "harga", "berat", "status")
                        .put("kode", next("orders", "kode")).put("uid", uid).put("kodePro", kode)
                        .put("stock", String.valueOf(jumlah)).put("variasi", variant.getString("variasi")).put("waktu", now()));
                ordered++;
            }
        }
        if (ordered > 0 && ordered == tried) {
            return result(false, "Berhasil Memesan !");
        }
        return result(true, ordered == 0 ? "Gagal Memesan !"
                : "Maaf, beberapa variant GAGAL diorder! Silahkan cek order Anda & order kembali !");
    }

    private static JSONObject checkout(Map<String, String> p) throws JSONException {
        String tag = p.get("tag");
        if ("cancelall".equals(tag)) {
            JSONArray items = mine("checkout", p.get("uid"));
            if (items.length() == 0) {
                return result(true, "Maaf, tidak ada product yg di Checkout");
            }
            for (JSONObject item : each(items)) {
                remove("checkout", item);
                state.getJSONArray("orders").put(copy(item, "uid", "kodePro", "gambar", "namabarang", "harga", "stock",
                        "status", "variasi", "waktu", "berat").put("kode", next("orders", "kode")));
            }
            return result(false, "");
        }
        JSONObject user = find("users", "username", p.get("username"));
        JSONObject line = find(mine("orders", user == null ? null : user.getString("uid")), "kode", p.get("kode"));
        if (line == null || !tag.equals(line.getString("status"))) {
            return result(true, "Maaf, order tidak ditemukan !");
        }
        if (tag.equals("Ready")) {
            int jumlah;
            try {
                jumlah = Integer.parseInt(p.get("jumlah"));
            } catch (NumberFormatException e) {
                jumlah = 0;
            }
            int stock = line.getInt("stock");
            if (jumlah < 1 || jumlah > stock) {
                return result(true, "Maaf, jumlah harus 1 sampai " + stock + " !");
            }
            state.getJSONArray("checkout").put(copy(line, "uid", "kodePro", "gambar", "namabarang", "harga", "status",
                    "berat", "variasi").put("kodereg", next("checkout", "kodereg")).put("stock", String.valueOf(jumlah))
                    .put("waktu", now()));
            line.put("stock", String.valueOf(stock - jumlah));
            if (stock > jumlah) {
                return result(false, "");
            }
        }
        // Ready with all of it, Sold Out (Hapus) and Menunggu Konfirmasi (Batal) take the line away
        remove("orders", line);
        return result(false, "");
    }

    private static JSONObject finish(Map<String, String> p) throws JSONException {
        JSONArray items = mine("checkout", p.get("uid"));
        if (items.length() == 0) {
            return result(true, "Maaf, tidak ada product yg di Checkout");
        }
        int jumlah = 0, berat = 0, harga = 0;
        for (JSONObject item : each(items)) {
            int pcs = item.getInt("stock");
            jumlah += pcs;
            berat += pcs * item.getInt("berat");
            harga += pcs * item.getInt("harga");
            remove("checkout", item);
        }
        int ongkir = p.get("ongkir").isEmpty() ? 0 : Integer.parseInt(p.get("ongkir"));
        String service = p.get("namacargo");
        if ("0".equals(p.get("cargo"))) {
            service = "JNE " + services(ratesOf(p.get("kecamatan")))
                    .get(Integer.parseInt(p.get("service")));
        }
        String pengirim = p.get("pengirim").isEmpty() ? p.get("osname") : p.get("pengirim");
        state.getJSONArray("bills").put(copy(new JSONObject(p), "uid", "penerima", "telp", "alamat", "kecamatan")
                .put("kode", next("bills", "kode")).put("pengirim", pengirim).put("service", service)
                .put("ongkir", String.valueOf(ongkir)).put("jumlah", String.valueOf(jumlah))
                .put("berat", String.valueOf(berat)).put("harga", String.valueOf(harga)).put("status", "Belum Lunas")
                .put("tagihan", String.valueOf(harga + ongkir)).put("waktu", now()));
        return result(false, "");
    }

    private static JSONObject result(boolean error, String message) throws JSONException {
        return new JSONObject().put("error", error).put("error_msg", message);
    }

    private static JSONArray page(JSONArray rows, String page) throws JSONException {
        JSONArray out = new JSONArray();
        int first = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, rows.length()); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private static JSONArray mine(String key, String uid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : list(key)) {
            if (row.getString("uid").equals(uid)) {
                out.put(row);
            }
        }
        return out;
    }

    private static List<JSONObject> list(String key) throws JSONException {
        return each(state.getJSONArray(key));
    }

    private static List<JSONObject> each(JSONArray rows) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            out.add(rows.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject find(String key, String field, String value) throws JSONException {
        return find(state.getJSONArray(key), field, value);
    }

    private static JSONObject find(JSONArray rows, String field, String value) throws JSONException {
        for (JSONObject row : each(rows)) {
            if (row.getString(field).equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static void remove(String key, JSONObject row) throws JSONException {
        JSONArray rows = state.getJSONArray(key);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    private static String next(String key, String field) throws JSONException {
        int max = 0;
        for (JSONObject row : list(key)) {
            max = Math.max(max, row.getInt(field));
        }
        return String.valueOf(max + 1);
    }

    private static JSONObject copy(JSONObject from, String... fields) throws JSONException {
        JSONObject to = new JSONObject();
        for (String field : fields) {
            to.put(field, from.get(field));
        }
        return to;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
