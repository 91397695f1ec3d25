/*
 * Stand-in for the app's backend SOAP web services (servers that cannot be had here): one small
 * HTTP server on 127.0.0.1 that answers every call the app makes, computing each answer from the
 * request and from the plain-text tables in stubs/server/data.
 *
 *   java stubs/server/java/stubserver/StandInServer.java      (port: -Dstub.port, default 18080)
 *
 * routes.txt says, for each SOAP method (for InvokeServiceMethod: each ServiceMethod), which data
 * table answers it under which table name and how its arguments filter the rows. Columns whose name
 * starts with "_" only filter and are not sent. Login, logout, tickets, login history, suggestions,
 * message reads and the version check are worked out here in code. A cell {today-N} is the date N
 * days before the day the table is read.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInServer {
    public static final int DEFAULT_PORT = 18080;

    private final File dataDir;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    private final List<String[]> routes = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>();
    /** ticket -> user row */
    private final Map<String, Map<String, String>> tickets = new HashMap<>();
    private HttpServer server;

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(new File(dataDir, "routes.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                routes.add(line.split("\t", -1));
            }
        }
        for (Map<String, String> row : table("settings.txt")) {
            settings.put(row.get("KEY"), row.get("VALUE"));
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File(System.getProperty("stub.data", "stubs/server/data")));
        server.start(Integer.getInteger("stub.port", DEFAULT_PORT));
        System.out.println("stand-in server on http://127.0.0.1:" + server.server.getAddress().getPort());
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** A data table, read once and then kept (and changed) in memory. */
    synchronized List<Map<String, String>> table(String file) throws IOException {
        List<Map<String, String>> rows = tables.get(file);
        if (rows == null) {
            rows = new ArrayList<>();
            List<String> lines = Files.readAllLines(new File(dataDir, file).toPath(), StandardCharsets.UTF_8);
            String[] head = lines.get(0).split("\t", -1);
            for (String line : lines.subList(1, lines.size())) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] cells = relativeDates(line).split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < head.length; i++) {
                    row.put(head[i], i < cells.length ? cells[i] : "");
                }
                rows.add(row);
            }
            tables.put(file, rows);
        }
        return rows;
    }

    private static final java.util.regex.Pattern TODAY = java.util.regex.Pattern.compile("\\{today([+-]\\d+)?\\}");

    /** {today}, {today-3}: dates counted from the day the table is read, so that date ranges ending today find them. */
    static String relativeDates(String line) {
        java.util.regex.Matcher m = TODAY.matcher(line);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Date day = new Date(System.currentTimeMillis() + (m.group(1) == null ? 0 : Long.parseLong(m.group(1))) * 86400000L);
            m.appendReplacement(out, new SimpleDateFormat("yyyy-MM-dd").format(day));
        }
        return m.appendTail(out).toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/images/")) {
                    send(exchange, 200, "image/png", image(path.substring(8)));
                } else if (path.startsWith("/download/")) {
                    send(exchange, 200, "application/vnd.android.package-archive", apk());
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            String answer = answer(body);
            send(exchange, 200, "text/xml; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            String fault = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + esc(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>");
            send(exchange, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one SOAP request. */
    synchronized String answer(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));
        Element call = firstElement(firstElement(doc.getDocumentElement(), "Body"), null);
        String method = call.getLocalName();
        Map<String, String> params = children(call);
        if (!"InvokeServiceMethod".equals(method)) {
            return direct(method, params);
        }
        Element request = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(params.get("requestString").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        Map<String, String> head = children(request);
        Element argsElement = firstElement(request, "Args");
        Map<String, String> args = argsElement == null ? new LinkedHashMap<>() : children(argsElement);
        return invoke(head.get("ServiceMethod"), head, args);
    }

    private String invoke(String method, Map<String, String> head, Map<String, String> args) throws Exception {
        if ("Login".equals(method)) {
            return login(args, head.get("MobileInfo"));
        }
        Map<String, String> user;
        if ("GetUnReadMsgCount".equals(method)) {
            // sent without a ticket: the user must still be logged in
            user = null;
            for (Map<String, String> u : tickets.values()) {
                if (u.get("USER_ID").equals(head.get("UserId"))) {
                    user = u;
                }
            }
        } else {
            user = tickets.get(head.get("Ticket"));
        }
        // the home page and the information screens are open to everyone: without a ticket they
        // answer anonymously; an unknown or logged-out ticket is refused everywhere
        boolean anonymous = user == null && head.get("Ticket").isEmpty()
                && Arrays.asList(settings.get("PUBLIC_METHODS").split(",")).contains(method);
        if (user == null && !anonymous) {
            return dataSet("-1008", "会话已失效，请重新登录！", "");
        }
        if (anonymous) {
            user = new HashMap<>();
            user.put("USER_NAME", "");
            user.put("ORG_CODE", "");
        }
        Map<String, String> session = new LinkedHashMap<>(args);
        session.put("@UserName", user.get("USER_NAME"));
        session.put("@OrgCode", user.get("ORG_CODE"));
        switch (method) {
        case "Logout":
            tickets.remove(head.get("Ticket"));
            return dataSet("0", "OK", "");
        case "PostSuggest":
            Map<String, String> suggestion = new LinkedHashMap<>(args);
            suggestion.put("DB_TIME", now("yyyy-MM-dd'T'HH:mm:ss"));
            table("suggestions.txt").add(suggestion);
            return dataSet("0", "OK", "");
        case "GetUnReadMsgCount":
            int unread = 0;
            for (Map<String, String> m : table("messages.txt")) {
                if (m.get("_USER_NAME").equals(user.get("USER_NAME")) && "0".equals(m.get("READ_FLAG"))) {
                    unread++;
                }
            }
            return dataSet("0", "OK", "<Data><UNREAD_NUM>" + unread + "</UNREAD_NUM></Data>");
        case "GetMsgDetail":
            for (Map<String, String> m : table("messages.txt")) {
                if (m.get("MSG_ID").equals(args.get("MessageGuid"))) {
                    m.put("READ_FLAG", "1");
                }
            }
            break;
        default:
            break;
        }
        StringBuilder rows = new StringBuilder();
        boolean routed = false;
        int found = 0;
        for (String[] route : routes) {
            if (route[0].equals(method) && condition(route[1], session)) {
                routed = true;
                String[] source = route[2].split(":");
                List<Map<String, String>> result = select(table(source[0]), route[3], session);
                found += result.size();
                for (Map<String, String> row : result) {
                    rows.append(row(source[1], row));
                }
            }
        }
        if (!routed) {
            throw new IllegalArgumentException("未知的服务方法：" + method);
        }
        return dataSet("0", found == 0 ? "未查询到数据" : "OK", rows.toString());
    }

    private String login(Map<String, String> args, String mobileInfo) throws IOException {
        for (Map<String, String> user : table("users.txt")) {
            if (user.get("USER_NAME").equals(args.get("UserLoginId"))) {
                if (!user.get("PASSWORD").equals(args.get("Password"))) {
                    return dataSet("-1", "密码错误，请重新输入！", "");
                }
                String ticket = UUID.randomUUID().toString();
                tickets.put(ticket, user);
                String[] mobile = (mobileInfo == null ? "" : mobileInfo).split("\\|", -1);
                List<Map<String, String>> history = table("login_history.txt");
                Map<String, String> login = new LinkedHashMap<>();
                login.put("_USER_NAME", user.get("USER_NAME"));
                login.put("DB_TIME", now("yyyy-MM-dd'T'HH:mm:ss"));
                login.put("LOGIN_NUM", String.valueOf(history.size() + 1));
                login.put("MOBILE_IMEI", mobile[0]);
                login.put("MOBILE_MODEL", mobile.length > 2 ? mobile[2] : "");
                login.put("MOBILE_VERSION", mobile.length > 1 ? mobile[1] : "");
                history.add(0, login);
                return dataSet("0", "OK", "<Data><Ticket>" + ticket + "</Ticket><UserId>" + esc(user.get("USER_ID"))
                        + "</UserId><OrgCode>" + esc(user.get("ORG_CODE")) + "</OrgCode></Data>");
            }
        }
        return dataSet("-2", "用户不存在！", "");
    }

    /** The direct SOAP methods: the version checks and the search queries. */
    private String direct(String method, Map<String, String> params) throws Exception {
        String value;
        if ("GetVersion".equals(method)) {
            value = settings.get("APP_VERSION");
        } else if ("GetHomeVersion".equals(method)) {
            value = settings.get("HOME_VERSION");
        } else {
            value = search(method, params);
        }
        return envelope("<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(value) + "</" + method
                + "Result></" + method + "Response>");
    }

    /** A search answer: HEAD, then the first matching row as ITEMs, or every matching row under RESULT_DATA. */
    private String search(String method, Map<String, String> params) throws Exception {
        for (String[] route : routes) {
            if (route[0].equals(method)) {
                String[] source = route[2].split(":");
                List<Map<String, String>> rows = select(table(source[0]), route[3], params);
                StringBuilder xml = new StringBuilder("<RESPONSE><HEAD><RESULT_CODE>").append(rows.isEmpty() ? "0" : "1")
                        .append("</RESULT_CODE><RESULT_TIME>").append(now("yyyy-MM-dd HH:mm:ss")).append("</RESULT_TIME><NOTE>")
                        .append(rows.isEmpty() ? "未查询到数据" : "查询成功").append("</NOTE></HEAD>");
                if ("ITEM".equals(source[1])) {
                    if (!rows.isEmpty()) {
                        for (Map.Entry<String, String> cell : rows.get(0).entrySet()) {
                            if (!cell.getKey().startsWith("_")) {
                                xml.append("<ITEM><CHS_NAME>").append(esc(cell.getKey())).append("</CHS_NAME><VALUE>")
                                        .append(esc(cell.getValue())).append("</VALUE></ITEM>");
                            }
                        }
                    }
                } else {
                    xml.append("<MOBILE_DATASET><RESULT_DATA>");
                    for (Map<String, String> row : rows) {
                        xml.append(row("ROW", row));
                    }
                    xml.append("</RESULT_DATA></MOBILE_DATASET>");
                }
                return xml.append("</RESPONSE>").toString();
            }
        }
        throw new IllegalArgumentException("未知的服务方法：" + method);
    }

    /** "-" or Arg=value: the route applies only when the request's argument has that value. */
    private static boolean condition(String condition, Map<String, String> args) {
        if ("-".equals(condition)) {
            return true;
        }
        String[] pair = condition.split("=", 2);
        return pair[1].equals(args.get(pair[0]));
    }

    /**
     * Rows that pass every filter. A filter is Arg=Column (equal), Arg^Column (starts with),
     * Arg~Column (contains one of the words, split on | or space), Arg>=Column and Arg<=Column (the
     * column's date is on or after / on or before the argument's date). An empty or missing argument
     * does not filter. StartNum and EndNum (1-based, inclusive) page the result.
     */
    private static final java.util.regex.Pattern FILTER = java.util.regex.Pattern.compile("(@?\\w+)(>=|<=|=|\\^|~)(.+)");

    static List<Map<String, String>> select(List<Map<String, String>> rows, String filters, Map<String, String> args) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            boolean keep = true;
            for (String filter : filters.isEmpty() ? new String[0] : filters.split(",")) {
                java.util.regex.Matcher f = FILTER.matcher(filter.trim());
                f.matches();
                String arg = f.group(1);
                String op = f.group(2);
                String column = f.group(3);
                String value = args.get(arg);
                String cell = row.containsKey(column) ? row.get(column) : "";
                if (value == null || value.isEmpty()) {
                    continue;
                }
                switch (op) {
                case "=":
                    keep &= cell.equalsIgnoreCase(value);
                    break;
                case "^":
                    keep &= cell.toUpperCase().startsWith(value.toUpperCase());
                    break;
                case "~":
                    boolean any = false;
                    for (String word : value.split("[| ]+")) {
                        any |= !word.isEmpty() && cell.contains(word);
                    }
                    keep &= any;
                    break;
                case ">=":
                    keep &= day(cell).compareTo(day(value)) >= 0;
                    break;
                default:
                    keep &= day(cell).compareTo(day(value)) <= 0;
                    break;
                }
            }
            if (keep) {
                result.add(row);
            }
        }
        if (args.containsKey("StartNum") && args.containsKey("EndNum")) {
            int from = Math.max(0, Integer.parseInt(args.get("StartNum")) - 1);
            int to = Math.min(result.size(), Integer.parseInt(args.get("EndNum")));
            result = from >= to ? new ArrayList<>() : new ArrayList<>(result.subList(from, to));
        }
        return result;
    }

    private static String day(String date) {
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    private static String row(String name, Map<String, String> row) {
        StringBuilder xml = new StringBuilder("<").append(name).append(">");
        for (Map.Entry<String, String> cell : row.entrySet()) {
            if (!cell.getKey().startsWith("_")) {
                xml.append('<').append(cell.getKey()).append('>').append(esc(cell.getValue())).append("</").append(cell.getKey()).append('>');
            }
        }
        return xml.append("</").append(name).append(">").toString();
    }

    /** The DataSet answer of InvokeServiceMethod: a schema, then the diffgram with Info first. */
    private static String dataSet(String resultValue, String message, String rows) {
        // The schema is left empty here, while a .NET service that returns a DataSet writes a full
        // xs:schema describing its tables before the diffgram.
        return envelope("<InvokeServiceMethodResponse xmlns=\"http://tempuri.org/\"><InvokeServiceMethodResult>"
                + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"/>"
                + "<diffgr:diffgram xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"><DataInvokeResult xmlns=\"\">"
                + "<Info><ResultValue>" + resultValue + "</ResultValue><ResultMessage>" + esc(message) + "</ResultMessage></Info>"
                + rows + "</DataInvokeResult></diffgr:diffgram></InvokeServiceMethodResult></InvokeServiceMethodResponse>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    /** An icon: the placeholder file of that name in the data folder, else a square in a colour taken from its name. */
    private byte[] image(String name) throws IOException {
        File file = new File(dataDir, new File(name).getName());
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.6f, 0.8f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The update package: a zip that names the latest version. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(settings.get("APP_VERSION").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static Element firstElement(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName() == null ? n.getNodeName() : n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Map<String, String> children(Element parent) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                map.put(n.getLocalName() == null ? n.getNodeName() : n.getLocalName(), n.getTextContent());
            }
        }
        return map;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
