// Stand-in for the contest's Comp_Service.asmx web service, which can't be had here; written for this
// project with the JDK alone. It serves the three GETs (JSON text) and the four SOAP 1.1 methods that
// the app calls, from the contestants, parts and questions in contest-data.tsv beside it, and keeps
// what the SOAP calls change while it runs. It answers over TLS as service.academy.example, with the
// self-signed key in service.p12 beside it (password "compservice"), behind an HTTPS proxy on the port
// it is given, which tunnels each CONNECT to it. By hand, from the project's root:
//   java stubs/service/compservice/CompService.java 8080 stubs/service/compservice/contest-data.tsv
package compservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CompService {
    private static final String[] CONTESTANT = {"C_ID", "C_Name", "C_Address", "C_DateOfBirth", "C_NationalID",
            "C_Tel1", "C_Tel2", "Password", "Y_ID", "CY_IsPay", "EndExam", "G_Start", "G_End", "StartExam", "flag",
            "NoParts", "Parts"};
    private static final String[] QUESTION = {"id", "que", "sub", "cho1", "cho2", "cho3", "cho4"};

    /** C_ID to the contestant's fields; "Parts" holds the chosen parts as "1Q3Q". */
    public final Map<String, Map<String, String>> contestants = new LinkedHashMap<>();
    /** Part number to {Name, DeskName}. */
    private final Map<String, String[]> parts = new HashMap<>();
    /** Part number to its questions' fields. */
    private final Map<String, List<Map<String, String>>> questions = new HashMap<>();
    /** Every EditDataUserAnd request that was kept, with its parameters by name. */
    public final List<Map<String, String>> editRequests = new ArrayList<>();
    /** C_ID to question id to the stored choice ("0" for unanswered), in the order sent. */
    public final Map<String, Map<String, String>> answers = new HashMap<>();
    private HttpsServer server;
    private ServerSocket proxy;
    private final Path keys;

    public CompService(Path data) throws IOException {
        keys = data.resolveSibling("service.p12");
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (f[0].equals("C")) {
                Map<String, String> contestant = new LinkedHashMap<>();
                for (int i = 0; i < CONTESTANT.length; i++) contestant.put(CONTESTANT[i], f[i + 1]);
                contestants.put(f[1], contestant);
            } else if (f[0].equals("P")) {
                parts.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("Q")) {
                Map<String, String> question = new LinkedHashMap<>();
                for (int i = 0; i < QUESTION.length; i++) question.put(QUESTION[i], f[i + 2]);
                questions.computeIfAbsent(f[1], k -> new ArrayList<>()).add(question);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = new CompService(Path.of(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("Comp_Service.asmx stand-in on 127.0.0.1:" + port);
    }

    /** TLS that serves with the key in service.p12 and trusts it. */
    public SSLContext tls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, "compservice".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "compservice".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Listens as the HTTPS proxy on 127.0.0.1 (0 takes a free port) and returns the port. */
    public int start(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", e.toString());
            }
        });
        server.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            while (!proxy.isClosed()) {
                try {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }).start();
        return proxy.getLocalPort();
    }

    /** Reads the CONNECT request's head, answers it, and pipes both ways between the client and the service. */
    private void tunnel(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            for (int last = 0, c; last != 0x0d0a0d0a; last = (last << 8) | c) {
                if ((c = in.read()) < 0) throw new IOException("no CONNECT request");
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Socket service = new Socket("127.0.0.1", server.getAddress().getPort());
            new Thread(() -> pipe(service, client)).start();
            pipe(client, service);
        } catch (IOException e) {
            // the client or the service went away
        }
    }

    /** Copies until either side closes, then closes both. */
    private static void pipe(Socket from, Socket to) {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException e) {
            // either side closed
        }
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        if (exchange.getRequestMethod().equals("POST")) {
            soap(exchange);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> contestant = contestants.getOrDefault(query.get("C_ID"), Map.of("Parts", ""));
        List<Map<String, String>> rows = new ArrayList<>();
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "Login_User":
                String tel = query.get("C_Tel");
                for (Map<String, String> c : contestants.values()) {
                    if (c.get("C_NationalID").equals(query.get("C_NationallD")) && (c.get("C_Tel1").equals(tel) || c.get("C_Tel2").equals(tel))) {
                        Map<String, String> row = new LinkedHashMap<>(c);
                        for (int part = 1; part <= 4; part++) row.put("Part" + part, chosen(c).contains(part + "") ? "True" : "False");
                        row.remove("Parts");
                        rows.add(row);
                    }
                }
                send(exchange, 200, "application/json", json("logins", rows));
                break;
            case "Com_Part":
                for (String part : chosen(contestant)) rows.add(Map.of("Name", parts.get(part)[0], "DeskName", parts.get(part)[1]));
                send(exchange, 200, "application/json", json("parts", rows));
                break;
            case "GetQuestions":
                for (String part : chosen(contestant)) rows.addAll(questions.getOrDefault(part, List.of()));
                send(exchange, 200, "application/json", json("questions", rows));
                break;
            default:
                send(exchange, 404, "text/plain", "no such method: " + path);
        }
    }

    private static List<String> chosen(Map<String, String> contestant) {
        return contestant.get("Parts").isEmpty() ? List.of() : Arrays.asList(contestant.get("Parts").split("Q"));
    }

    private void soap(HttpExchange exchange) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        Node call = body.getFirstChild();
        while (call.getNodeType() != Node.ELEMENT_NODE) call = call.getNextSibling();
        String method = call.getLocalName();
        String action = exchange.getRequestHeaders().getFirst("SOAPAction");
        if (!"http://tempuri.org/".equals(call.getNamespaceURI()) || action == null || !action.replace("\"", "").equals("http://tempuri.org/" + method)) {
            send(exchange, 500, "text/plain", "SOAPAction " + action + " does not name " + method + " in http://tempuri.org/");
            return;
        }
        Map<String, String> args = new LinkedHashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) args.put(n.getLocalName(), n.getTextContent());
        }
        Map<String, String> contestant = contestants.get(args.get("C_ID"));
        String[] result;
        if (contestant == null) {
            result = new String[]{"-1", "لا يوجد متسابق بهذا الرقم"};
        } else if (method.equals("InsertQasam")) {
            contestant.put("StartExam", "True");
            result = new String[]{"1", "تم تسجيل القسم"};
        } else if (method.equals("EditDataUserAnd")) {
            editRequests.add(args);
            result = new String[]{"240", "تم حفظ طلب التعديل"};
        } else if (method.equals("UpdateParts")) {
            String noParts = args.getOrDefault("noParts", "");
            boolean usable = noParts.matches("([1-4]Q)+") && noParts.length() / 2 == Integer.parseInt(contestant.get("NoParts"))
                    && noParts.split("Q").length == Arrays.stream(noParts.split("Q")).distinct().count();
            if (usable) contestant.put("Parts", noParts);
            result = usable ? new String[]{"24", "تم تعديل الأرباع"} : new String[]{"-2", "الأرباع المختارة غير صحيحة"};
        } else if (method.equals("InsertAns")) {
            String[] ids = args.getOrDefault("QIDs", "").split("Q");
            String[] choices = args.getOrDefault("choNu", "").split("Q");
            boolean usable = !ids[0].isEmpty() && ids.length == choices.length && Arrays.stream(choices).allMatch(c -> c.matches("[0-4]"));
            if (usable) {
                Map<String, String> stored = new LinkedHashMap<>();
                for (int i = 0; i < ids.length; i++) stored.put(ids[i], choices[i]);
                answers.put(args.get("C_ID"), stored);
                contestant.put("EndExam", "True");
            }
            result = usable ? new String[]{"24", "تم تسجيل الإجابات"} : new String[]{"-2", "الإجابات المرسلة غير صحيحة"};
        } else {
            send(exchange, 500, "text/plain", "no such method: " + method);
            return;
        }
        send(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result><ErrorMessage>" + result[1]
                + "</ErrorMessage><ErrorID>" + result[0] + "</ErrorID></" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
    }

    private static String json(String key, List<Map<String, String>> rows) {
        StringJoiner list = new StringJoiner(",", "{\"" + key + "\":[", "]}");
        for (Map<String, String> row : rows) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            row.forEach((k, v) -> object.add(quote(k) + ":" + quote(v)));
            list.add(object.toString());
        }
        return list.toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < 0x20) quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
