/*
 * Stands in for the ship's chat server (the XMPP server the app's chat core reaches with Smack at the
 * host/port/domain of the bootstrap's chat config). A small working XMPP server over plain TCP,
 * written because Apache Vysper 0.7 (served) has no XEP-0191 blocking and no MUC in its core, and none
 * of the server's own IQs the app sends (p1:push, p1:s3filetransfer, urn:xmpp:mucsub:0).
 *
 * What it does, in memory: SASL PLAIN login against the accounts (the stub ship server's passengers,
 * stubs/ship/data/guests.json), resource binding, roster get/set/push with presence subscriptions,
 * presence broadcast and probes, one-to-one messages (offline storage, archive queried through
 * XEP-0313 MAM), XEP-0191 blocking (blocked senders' messages are not delivered), vcard-temp for users
 * and rooms, jabber:iq:last, XEP-0045 rooms at conference.<domain> (create, configure, affiliations, listed to members only,
 * invitations, groupchat messages with room history), MUC/Sub subscriptions list, push enable/disable
 * (acknowledged), and the s3 file transfer IQ: it hands out upload/download URLs of its own small
 * HTTP file store (PUT stores a file, GET returns it).
 *
 * Start in-process: XmppServer s = XmppServer.start(0, "ship.local", guestsJson); s.port(); s.stop();
 * Joined to the stub ship server by shipServer.setChatRooms(s), so onboard_chat's groups become rooms here.
 * Start command:    java -cp <classes>:<gson>:<xpp3> stubs.chat.XmppServer [port] [domain] [guests.json]
 */
package stubs.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class XmppServer implements stubs.ship.ShipServer.ChatRooms, stubs.ship.ShipServer.Notices {

    static final String STREAM_NS = "http://etherx.jabber.org/streams";
    static final String MUC = "http://jabber.org/protocol/muc";
    static final String MUC_USER = MUC + "#user";

    final String domain;
    final String mucDomain;
    /** username -> password */
    final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** username -> display name (seeded into the vCard) */
    final Map<String, String> names = new ConcurrentHashMap<>();
    /** bare jid -> (contact bare jid -> roster item) */
    final Map<String, Map<String, RosterItem>> rosters = new ConcurrentHashMap<>();
    final Map<String, Set<String>> blocklists = new ConcurrentHashMap<>();
    final Map<String, Element> vcards = new ConcurrentHashMap<>();
    final Map<String, List<Element>> offline = new ConcurrentHashMap<>();
    final Map<String, List<Archived>> archive = new ConcurrentHashMap<>();
    /** pending subscription requests: target bare jid -> presence stanzas */
    final Map<String, List<Element>> pendingSubs = new ConcurrentHashMap<>();
    final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    final Map<String, Room> rooms = new ConcurrentHashMap<>();
    final List<Session> sessions = new CopyOnWriteArrayList<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong();

    private ServerSocket serverSocket;
    private HttpServer fileServer;
    private volatile boolean running;

    XmppServer(String domain) {
        this.domain = domain;
        this.mucDomain = "conference." + domain;
    }

    // ------------------------------------------------------------------ start / accounts

    public static XmppServer start(int port, String domain, Path guestsJson) throws IOException {
        XmppServer s = new XmppServer(domain);
        if (guestsJson != null) {
            s.loadGuests(guestsJson);
        }
        s.listen(port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 5222;
        String domain = args.length > 1 ? args[1] : "ship.local";
        Path guests = Paths.get(args.length > 2 ? args[2] : "stubs/ship/data/guests.json");
        XmppServer s = start(port, domain, Files.exists(guests) ? guests : null);
        System.out.println("XMPP server for " + domain + " on 127.0.0.1:" + s.port() + " (files on port " + s.filePort() + ")");
    }

    /**
     * One account per passenger: username = passengerId in lower case, password = the passenger's
     * "chatPassword" when the data gives one, else the username itself.
     */
    public void loadGuests(Path guestsJson) throws IOException {
        try (Reader r = Files.newBufferedReader(guestsJson, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
            for (JsonElement b : root.getAsJsonArray("bookings")) {
                for (JsonElement pe : b.getAsJsonObject().getAsJsonArray("passengers")) {
                    JsonObject p = pe.getAsJsonObject();
                    String user = p.get("passengerId").getAsString().toLowerCase();
                    String pw = p.has("chatPassword") && !p.get("chatPassword").isJsonNull()
                            ? p.get("chatPassword").getAsString() : user;
                    String name = p.get("firstName").getAsString() + " " + p.get("lastName").getAsString();
                    addAccount(user, pw, name);
                }
            }
        }
    }

    public void addAccount(String user, String password, String name) {
        accounts.put(user, password);
        if (name != null) {
            names.put(user, name);
            Element vc = new Element("vCard", "vcard-temp");
            vc.add(new Element("FN", "vcard-temp").text(name));
            vcards.putIfAbsent(user + "@" + domain, vc);
        }
    }

    public int port() { return serverSocket.getLocalPort(); }

    /** The push token the user's device registered (p1:push enable), or null. */
    public String pushToken(String user) { return pushTokens.get(userJid(user)); }

    private final Map<String, String> pushTokens = new java.util.concurrent.ConcurrentHashMap<>();

    public int filePort() { return fileServer.getAddress().getPort(); }

    public String domain() { return domain; }

    /**
     * Creates (or completes) the room with this local name at conference.<domain>, named as the group, unlocked, with the
     * owner and members (user names; lower case) affiliated, as the ship's onboard_chat createChatGroup
     * does on the real server. Members learn of their affiliation by a MUC#user message.
     */
    @Override
    public void createRoom(String room, String name, String owner, List<String> members) {
        String roomJid = (room.contains("@") ? room : room + "@" + mucDomain).toLowerCase();
        Room r = rooms.computeIfAbsent(roomJid, Room::new);
        if (name != null) r.name = name;
        if (r.name == null) r.name = node(roomJid);
        r.locked = false;
        setAffiliation(roomJid, owner, "owner");
        if (members != null) {
            for (String m : members) {
                if (!userJid(m).equals(userJid(owner))) setAffiliation(roomJid, m, "member");
            }
        }
    }

    /**
     * Sets the affiliation (owner, admin, member, outcast; none removes it) of a user (user name or jid)
     * in the room (local name or jid), as the ship's set-room-affiliation does: a user losing it leaves the
     * room, the others see the new role, the user is told by a MUC#user message.
     */
    @Override
    public void setAffiliation(String room, String user, String affiliation) {
        Room r = rooms.get((room.contains("@") ? room : room + "@" + mucDomain).toLowerCase());
        if (r == null) throw new IllegalArgumentException("No such room: " + room);
        String jid = userJid(user);
        String aff = affiliation == null ? "none" : affiliation;
        if (aff.equals("none")) r.affiliations.remove(jid); else r.affiliations.put(jid, aff);
        for (Map.Entry<String, String> o : new ArrayList<>(r.occupants.entrySet())) {
            if (!bare(o.getValue()).equals(jid)) continue;
            if (aff.equals("none") || aff.equals("outcast")) {
                leaveRoom(r, o.getKey(), o.getValue());
            } else {
                for (String other : r.occupants.values()) {
                    deliver(other, occupantPresence(r, o.getKey(), o.getValue(), other, null, other.equals(o.getValue())));
                }
            }
        }
        Element note = new Element("message", "jabber:client").attr("from", r.jid).attr("to", jid);
        note.add(new Element("x", MUC_USER).add(new Element("item", MUC_USER).attr("affiliation", r.affiliation(jid)).attr("jid", jid)));
        deliver(jid, note);
    }

    /**
     * The ship's notification sender (ship-notifications@<domain>) pushes a notice to the user: a chat message
     * with the body and one p1:push:custom element (key, value) per custom field; kept offline (with its delay
     * stamp) while the user is away.
     */
    @Override
    public void push(String user, String body, Map<String, String> custom) {
        String to = userJid(user);
        Element m = new Element("message", "jabber:client").attr("from", "ship-notifications@" + domain).attr("to", to)
                .attr("type", "chat").attr("id", "notice" + ids.incrementAndGet());
        m.add(new Element("body", "jabber:client").text(body));
        for (Map.Entry<String, String> e : custom.entrySet())
            m.add(new Element("custom", "p1:push:custom").attr("key", e.getKey()).attr("value", e.getValue()));
        if (!deliver(to, m)) {
            m.add(new Element("delay", "urn:xmpp:delay").attr("from", domain).attr("stamp", stamp(System.currentTimeMillis())));
            offline.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>()).add(m);
        }
    }

    private String userJid(String user) {
        return bare(user.contains("@") ? user : user + "@" + domain).toLowerCase();
    }

    void listen(int port) throws IOException {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        // In this stub the server listens on the loopback address only and over plain TCP.
        // openStream never offers STARTTLS, unlike a server following RFC 6120, which must support
        // TLS on the client stream.
        serverSocket = new ServerSocket(port, 50, lo);
        fileServer = HttpServer.create(new InetSocketAddress(lo, 0), 0);
        fileServer.createContext("/files/", ex -> {
            String id = ex.getRequestURI().getPath().substring("/files/".length());
            byte[] out;
            int code = 200;
            if ("GET".equals(ex.getRequestMethod())) {
                out = files.get(id);
                if (out == null) { out = new byte[0]; code = 404; }
            } else {
                try (InputStream in = ex.getRequestBody()) { files.put(id, in.readAllBytes()); }
                out = new byte[0];
            }
            ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
            if (out.length > 0) { try (OutputStream os = ex.getResponseBody()) { os.write(out); } }
            ex.close();
        });
        fileServer.start();
        running = true;
        Thread t = new Thread(() -> {
            while (running) {
                try {
                    Socket s = serverSocket.accept();
                    Session session = new Session(s);
                    Thread st = new Thread(session::run, "xmpp-session");
                    st.setDaemon(true);
                    st.start();
                } catch (IOException e) {
                    if (running) e.printStackTrace();
                }
            }
        }, "xmpp-accept");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        try { serverSocket.close(); } catch (IOException ignored) { }
        fileServer.stop(0);
        for (Session s : sessions) s.close();
    }

    // ------------------------------------------------------------------ XML element

    /** A parsed stanza: name, namespace, attributes, children and text. */
    static final class Element {
        final String name;
        final String ns;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final List<Element> children = new ArrayList<>();
        String text = "";

        Element(String name, String ns) { this.name = name; this.ns = ns == null ? "" : ns; }

        Element attr(String k, String v) { if (v != null) attrs.put(k, v); else attrs.remove(k); return this; }
        String attr(String k) { return attrs.get(k); }
        Element add(Element c) { children.add(c); return this; }
        Element text(String t) { text = t == null ? "" : t; return this; }

        Element child(String n, String namespace) {
            for (Element c : children) {
                if (c.name.equals(n) && (namespace == null || c.ns.equals(namespace))) return c;
            }
            return null;
        }

        Element firstChild() { return children.isEmpty() ? null : children.get(0); }

        String childText(String n) { Element c = child(n, null); return c == null ? null : c.text; }

        Element copy() {
            Element e = new Element(name, ns);
            e.attrs.putAll(attrs);
            e.text = text;
            for (Element c : children) e.children.add(c.copy());
            return e;
        }

        String toXml(String parentNs) {
            StringBuilder sb = new StringBuilder();
            write(sb, parentNs);
            return sb.toString();
        }

        void write(StringBuilder sb, String parentNs) {
            sb.append('<').append(name);
            if (!ns.equals(parentNs)) sb.append(" xmlns='").append(esc(ns)).append('\'');
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append(' ').append(a.getKey()).append("='").append(esc(a.getValue())).append('\'');
            }
            if (children.isEmpty() && text.isEmpty()) { sb.append("/>"); return; }
            sb.append('>').append(esc(text));
            for (Element c : children) c.write(sb, ns);
            sb.append("</").append(name).append('>');
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }

    static Element parseElement(XmlPullParser p) throws Exception {
        Element e = new Element(p.getName(), p.getNamespace());
        for (int i = 0; i < p.getAttributeCount(); i++) {
            String prefix = p.getAttributePrefix(i);
            String n = p.getAttributeName(i);
            e.attrs.put(prefix == null ? n : prefix + ":" + n, p.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int ev = p.next();
            if (ev == XmlPullParser.START_TAG) e.children.add(parseElement(p));
            else if (ev == XmlPullParser.TEXT) text.append(p.getText());
            else if (ev == XmlPullParser.END_TAG) break;
            else if (ev == XmlPullParser.END_DOCUMENT) throw new IOException("stream ended");
        }
        e.text = e.children.isEmpty() ? text.toString() : text.toString().trim();
        return e;
    }

    // ------------------------------------------------------------------ jids

    static String bare(String jid) {
        if (jid == null) return null;
        int slash = jid.indexOf('/');
        return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase();
    }

    static String resource(String jid) {
        int slash = jid == null ? -1 : jid.indexOf('/');
        return slash < 0 ? null : jid.substring(slash + 1);
    }

    static String node(String jid) {
        String b = bare(jid);
        int at = b.indexOf('@');
        return at < 0 ? null : b.substring(0, at);
    }

    static String stamp(long time) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(time));
    }

    // ------------------------------------------------------------------ data

    static final class RosterItem {
        final String jid;
        String name;
        String subscription = "none";
        boolean askSubscribe;
        final List<String> groups = new ArrayList<>();
        RosterItem(String jid) { this.jid = jid; }

        Element toElement() {
            Element item = new Element("item", "jabber:iq:roster").attr("jid", jid).attr("name", name)
                    .attr("subscription", subscription);
            if (askSubscribe) item.attr("ask", "subscribe");
            for (String g : groups) item.add(new Element("group", "jabber:iq:roster").text(g));
            return item;
        }
    }

    static final class Archived {
        final String id;
        final long time;
        final String with;
        final Element message;
        Archived(String id, long time, String with, Element message) {
            this.id = id; this.time = time; this.with = with; this.message = message;
        }
    }

    final class Room {
        final String jid;
        String name;
        String subject;
        boolean locked = true;
        /** bare jid -> owner/admin/member/outcast */
        final Map<String, String> affiliations = new ConcurrentHashMap<>();
        /** nick -> occupant full jid */
        final Map<String, String> occupants = new ConcurrentHashMap<>();
        final List<Element> history = new CopyOnWriteArrayList<>();
        Room(String jid) { this.jid = jid; }

        String nickOf(String fullJid) {
            for (Map.Entry<String, String> o : occupants.entrySet()) {
                if (o.getValue().equalsIgnoreCase(fullJid)) return o.getKey();
            }
            return null;
        }

        String affiliation(String bareJid) { return affiliations.getOrDefault(bare(bareJid), "none"); }

        String role(String bareJid) {
            String a = affiliation(bareJid);
            return a.equals("owner") || a.equals("admin") ? "moderator" : "participant";
        }
    }

    Map<String, RosterItem> roster(String bareJid) {
        return rosters.computeIfAbsent(bareJid, k -> new ConcurrentHashMap<>());
    }

    Set<String> blocklist(String bareJid) {
        return blocklists.computeIfAbsent(bareJid, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }

    List<Session> sessionsOf(String bareJid) {
        List<Session> out = new ArrayList<>();
        for (Session s : sessions) if (s.bound && s.bareJid.equalsIgnoreCase(bareJid)) out.add(s);
        return out;
    }

    Session sessionOf(String fullJid) {
        for (Session s : sessions) if (s.bound && s.fullJid.equalsIgnoreCase(fullJid)) return s;
        return null;
    }

    boolean isUser(String bareJid) {
        String n = node(bareJid);
        return n != null && bare(bareJid).endsWith("@" + domain) && accounts.containsKey(n);
    }

    void pushRoster(String owner, RosterItem item) {
        for (Session s : sessionsOf(owner)) {
            Element iq = new Element("iq", "jabber:client").attr("type", "set").attr("id", "push" + ids.incrementAndGet())
                    .attr("to", s.fullJid);
            iq.add(new Element("query", "jabber:iq:roster").add(item.toElement()));
            s.send(iq);
        }
    }

    // ------------------------------------------------------------------ session

    final class Session {
        final Socket socket;
        Writer out;
        XmlPullParser parser;
        String user;
        String bareJid;
        String fullJid;
        boolean authenticated;
        boolean bound;
        boolean available;
        Element presence;
        int streamDepth = -1;

        Session(Socket socket) { this.socket = socket; }

        synchronized void sendRaw(String s) {
            try {
                out.write(s);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(Element e) { sendRaw(e.toXml("jabber:client")); }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
        }

        void run() {
            sessions.add(this);
            try {
                out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                XmlPullParserFactory f = XmlPullParserFactory.newInstance();
                f.setNamespaceAware(true);
                parser = f.newPullParser();
                parser.setInput(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                while (true) {
                    int ev = parser.next();
                    if (ev == XmlPullParser.END_DOCUMENT) break;
                    if (ev == XmlPullParser.START_TAG) {
                        if ("stream".equals(parser.getName()) && STREAM_NS.equals(parser.getNamespace())) {
                            streamDepth = parser.getDepth();
                            openStream();
                        } else if (parser.getDepth() == streamDepth + 1) {
                            handle(parseElement(parser));
                        }
                    } else if (ev == XmlPullParser.END_TAG && parser.getDepth() == streamDepth
                            && "stream".equals(parser.getName())) {
                        sendRaw("</stream:stream>");
                        break;
                    }
                }
            } catch (Exception e) {
                // connection dropped or malformed input: end the session
            } finally {
                sessions.remove(this);
                close();
                if (bound) goOffline();
            }
        }

        void openStream() {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version='1.0' encoding='UTF-8'?>")
              .append("<stream:stream xmlns='jabber:client' xmlns:stream='").append(STREAM_NS)
              .append("' from='").append(domain).append("' id='").append(UUID.randomUUID())
              .append("' version='1.0' xml:lang='en'>");
            sb.append("<stream:features>");
            if (!authenticated) {
                // SASL PLAIN is the only mechanism offered. A server following RFC 6120 also
                // offers SCRAM-SHA-1, the mechanism that standard makes mandatory to implement.
                sb.append("<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>");
            } else {
                sb.append("<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>")
                  .append("<session xmlns='urn:ietf:params:xml:ns:xmpp-session'><optional/></session>");
            }
            sb.append("</stream:features>");
            sendRaw(sb.toString());
        }

        void handle(Element e) {
            if (!authenticated) {
                if (e.name.equals("auth")) auth(e);
                else sendRaw("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
                return;
            }
            if (!bound) {
                if (e.name.equals("iq") && e.child("bind", "urn:ietf:params:xml:ns:xmpp-bind") != null) bind(e);
                else send(error(e, "cancel", "not-allowed"));
                return;
            }
            e.attr("from", fullJid);
            switch (e.name) {
                case "iq": iq(this, e); break;
                case "presence": presence(this, e); break;
                case "message": message(this, e); break;
                // After binding, a top-level element that is not iq, presence or message is
                // silently ignored. RFC 6120 closes the stream with an unsupported-stanza-type
                // stream error.
                default: break;
            }
        }

        void auth(Element e) {
            String user = null;
            String pw = null;
            if ("PLAIN".equals(e.attr("mechanism"))) {
                try {
                    String[] parts = new String(Base64.getDecoder().decode(e.text.trim()), StandardCharsets.UTF_8).split("\0", -1);
                    if (parts.length == 3) {
                        user = parts[1].toLowerCase();
                        int at = user.indexOf('@');
                        if (at >= 0) user = user.substring(0, at);
                        pw = parts[2];
                    }
                } catch (IllegalArgumentException ignored) { }
            }
            if (user != null && pw != null && pw.equals(accounts.get(user))) {
                this.user = user;
                this.bareJid = user + "@" + domain;
                authenticated = true;
                sendRaw("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
                streamDepth = -1;
            } else {
                sendRaw("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
            }
        }

        void bind(Element iq) {
            String res = iq.child("bind", null).childText("resource");
            if (res == null || res.isEmpty()) res = "r" + ids.incrementAndGet();
            fullJid = bareJid + "/" + res;
            Session old = sessionOf(fullJid);
            // When a new bind reuses a full JID, the older session's socket is just closed. RFC
            // 6120 lets the server end that stream with a conflict stream error, and this stub
            // sends none.
            if (old != null && old != this) old.close();
            bound = true;
            Element result = result(iq);
            result.add(new Element("bind", "urn:ietf:params:xml:ns:xmpp-bind").add(new Element("jid", "urn:ietf:params:xml:ns:xmpp-bind").text(fullJid)));
            send(result);
        }

        void goOffline() {
            lastSeen.put(bareJid, System.currentTimeMillis());
            for (Room room : rooms.values()) {
                String nick = room.nickOf(fullJid);
                if (nick != null) leaveRoom(room, nick, fullJid);
            }
            // Contacts hear of this resource going offline only when it was the user's last
            // session. Leaving from one of several resources sends no unavailable presence from
            // this full JID. A server following RFC 6121 sends that presence for each terminated
            // resource.
            if (available && sessionsOf(bareJid).isEmpty()) {
                Element un = new Element("presence", "jabber:client").attr("type", "unavailable").attr("from", fullJid);
                broadcastPresence(bareJid, un);
            }
            available = false;
        }
    }

    // ------------------------------------------------------------------ stanza helpers

    static Element result(Element iq) {
        return new Element("iq", "jabber:client").attr("type", "result").attr("id", iq.attr("id"))
                .attr("to", iq.attr("from")).attr("from", iq.attr("to"));
    }

    static Element error(Element stanza, String type, String condition) {
        Element e = stanza.copy();
        e.attr("type", "error").attr("to", stanza.attr("from")).attr("from", stanza.attr("to"));
        e.add(new Element("error", "jabber:client").attr("type", type)
                .add(new Element(condition, "urn:ietf:params:xml:ns:xmpp-stanzas")));
        return e;
    }

    /** Hands a stanza to every session of a bare jid, or to the one full jid it names. */
    boolean deliver(String to, Element stanza) {
        if (resource(to) != null) {
            Session s = sessionOf(to);
            if (s != null) { s.send(stanza); return true; }
            to = bare(to);
        }
        // A bare JID reaches every bound session, whether or not it has sent available presence
        // and whatever its priority. RFC 6121 delivers by priority and skips resources that are
        // unavailable or have negative priority. So offline storage in message and push happens
        // only when the user has no bound session at all.
        List<Session> targets = sessionsOf(to);
        for (Session s : targets) s.send(stanza);
        return !targets.isEmpty();
    }

    // ------------------------------------------------------------------ iq

    void iq(Session s, Element iq) {
        String type = iq.attr("type");
        if ("result".equals(type) || "error".equals(type)) {
            String to = iq.attr("to");
            if (to != null) deliver(to, iq);
            return;
        }
        String to = iq.attr("to");
        Element q = iq.firstChild();
        if (q == null) { s.send(error(iq, "modify", "bad-request")); return; }
        String ns = q.ns;
        boolean toServer = to == null || bare(to).equals(domain) || bare(to).equals(s.bareJid);
        if (to != null && bare(to).endsWith("@" + mucDomain) || mucDomain.equals(to)) {
            mucIq(s, iq, q);
            return;
        }
        if (ns.equals("vcard-temp")) { vcardIq(s, iq, q); return; }
        if (ns.equals("jabber:iq:last")) { lastIq(s, iq); return; }
        // vcard-temp, jabber:iq:last and both disco namespaces are answered here before the
        // toServer check, even when addressed to another user's full JID. Under RFC 6120, an IQ to
        // a full JID is routed to that resource.
        if (ns.equals("http://jabber.org/protocol/disco#info")) { discoInfo(s, iq, q); return; }
        if (ns.equals("http://jabber.org/protocol/disco#items")) {
            Element r = result(iq);
            r.add(new Element("query", ns).add(new Element("item", ns).attr("jid", mucDomain)));
            s.send(r);
            return;
        }
        if (!toServer) {
            // an iq for another user's resource goes through; for a bare jid the server answers
            if (resource(to) != null && sessionOf(to) != null) { deliver(to, iq); return; }
            s.send(error(iq, "cancel", "service-unavailable"));
            return;
        }
        switch (ns) {
            case "urn:ietf:params:xml:ns:xmpp-session":
            case "urn:xmpp:ping":
                s.send(result(iq));
                break;
            case "p1:push":
                // enable: the device's push token (notification/id) is kept for the user; disable drops it
                Element note = q.child("notification", null);
                if (q.name.equals("push") && note != null) pushTokens.put(s.bareJid, note.childText("id"));
                if (q.name.equals("disable")) pushTokens.remove(s.bareJid);
                s.send(result(iq));
                break;
            case "jabber:iq:roster": rosterIq(s, iq, q); break;
            case "urn:xmpp:blocking": blockingIq(s, iq, q); break;
            case "urn:xmpp:mam:2":
            case "urn:xmpp:mam:1": mamIq(s, iq, q); break;
            case "urn:xmpp:mucsub:0": mucSubscriptions(s, iq); break;
            case "p1:s3filetransfer": fileTransferIq(s, iq, q); break;
            default: s.send(error(iq, "cancel", "service-unavailable"));
        }
    }

    void discoInfo(Session s, Element iq, Element q) {
        String to = iq.attr("to");
        String ns = q.ns;
        Element query = new Element("query", ns);
        List<String> features = new ArrayList<>();
        if (to != null && bare(to).equals(mucDomain)) {
            query.add(new Element("identity", ns).attr("category", "conference").attr("type", "text").attr("name", "Rooms"));
            features.add(MUC);
        } else if (to != null && bare(to).endsWith("@" + mucDomain)) {
            Room room = rooms.get(bare(to));
            if (room == null) { s.send(error(iq, "cancel", "item-not-found")); return; }
            query.add(new Element("identity", ns).attr("category", "conference").attr("type", "text").attr("name", room.name));
            features.add(MUC);
            features.add("muc_persistent");
            features.add("muc_membersonly");
        } else {
            query.add(new Element("identity", ns).attr("category", "server").attr("type", "im"));
            features.add("urn:xmpp:blocking");
            features.add("vcard-temp");
            features.add("jabber:iq:roster");
            features.add("jabber:iq:last");
            features.add("urn:xmpp:mam:2");
            features.add("urn:xmpp:ping");
            features.add("p1:push");
            features.add("p1:s3filetransfer");
        }
        features.add("http://jabber.org/protocol/disco#info");
        for (String f : features) query.add(new Element("feature", ns).attr("var", f));
        Element r = result(iq);
        r.add(query);
        s.send(r);
    }

    void rosterIq(Session s, Element iq, Element q) {
        Map<String, RosterItem> roster = roster(s.bareJid);
        if ("get".equals(iq.attr("type"))) {
            Element query = new Element("query", "jabber:iq:roster");
            for (RosterItem item : roster.values()) query.add(item.toElement());
            Element r = result(iq);
            r.add(query);
            s.send(r);
            return;
        }
        Element itemEl = q.child("item", null);
        if (itemEl == null || itemEl.attr("jid") == null) { s.send(error(iq, "modify", "bad-request")); return; }
        String jid = bare(itemEl.attr("jid"));
        if ("remove".equals(itemEl.attr("subscription"))) {
            RosterItem removed = roster.remove(jid);
            s.send(result(iq));
            if (removed != null) {
                removed.subscription = "remove";
                pushRoster(s.bareJid, removed);
                Map<String, RosterItem> other = roster(jid);
                RosterItem back = other.get(s.bareJid);
                // The contact's roster item is downgraded and pushed, but no unsubscribe or
                // unsubscribed presence reaches the contact. On roster removal, RFC 6121 has the
                // server send those stanzas to the contact.
                if (back != null) {
                    back.subscription = back.subscription.equals("both") ? "none"
                            : back.subscription.equals("from") || back.subscription.equals("to") ? "none" : back.subscription;
                    pushRoster(jid, back);
                }
            }
            return;
        }
        RosterItem item = roster.computeIfAbsent(jid, RosterItem::new);
        item.name = itemEl.attr("name");
        item.groups.clear();
        for (Element g : itemEl.children) if (g.name.equals("group")) item.groups.add(g.text);
        s.send(result(iq));
        pushRoster(s.bareJid, item);
    }

    void blockingIq(Session s, Element iq, Element q) {
        Set<String> list = blocklist(s.bareJid);
        String ns = "urn:xmpp:blocking";
        if ("get".equals(iq.attr("type"))) {
            Element bl = new Element("blocklist", ns);
            for (String j : list) bl.add(new Element("item", ns).attr("jid", j));
            Element r = result(iq);
            r.add(bl);
            s.send(r);
            return;
        }
        List<String> jids = new ArrayList<>();
        for (Element item : q.children) if (item.attr("jid") != null) jids.add(bare(item.attr("jid")));
        if (q.name.equals("block")) {
            if (jids.isEmpty()) { s.send(error(iq, "modify", "bad-request")); return; }
            // Blocking only changes the list and pushes it. XEP-0191 has the server also send
            // unavailable presence to a blocked contact who may see the user's presence, and no
            // such presence is sent here.
            list.addAll(jids);
        } else if (q.name.equals("unblock")) {
            if (jids.isEmpty()) list.clear(); else list.removeAll(jids);
        } else {
            s.send(error(iq, "modify", "bad-request"));
            return;
        }
        // The pushes go first, so the requesting client knows its new blocklist once its call returns.
        for (Session other : sessionsOf(s.bareJid)) {
            Element push = new Element("iq", "jabber:client").attr("type", "set").attr("id", "push" + ids.incrementAndGet()).attr("to", other.fullJid);
            Element cmd = new Element(q.name, ns);
            for (String j : jids) cmd.add(new Element("item", ns).attr("jid", j));
            push.add(cmd);
            other.send(push);
        }
        s.send(result(iq));
    }

    void vcardIq(Session s, Element iq, Element q) {
        String to = iq.attr("to");
        String target = to == null ? s.bareJid : bare(to);
        if ("get".equals(iq.attr("type"))) {
            Element vc = vcards.get(target);
            if (vc == null && !isUser(target) && !rooms.containsKey(target)) {
                s.send(error(iq, "cancel", "item-not-found"));
                return;
            }
            Element r = result(iq);
            r.attr("from", to == null ? null : target);
            r.add(vc == null ? new Element("vCard", "vcard-temp") : vc.copy());
            s.send(r);
            return;
        }
        Room room = rooms.get(target);
        boolean mayWrite = target.equals(s.bareJid)
                || (room != null && (room.affiliation(s.bareJid).equals("owner") || room.affiliation(s.bareJid).equals("admin")));
        if (!mayWrite) { s.send(error(iq, "auth", "forbidden")); return; }
        vcards.put(target, q.copy());
        if (room != null) {
            String fn = q.childText("FN");
            if (fn != null && !fn.isEmpty()) room.name = fn;
        }
        s.send(result(iq));
        // tell contacts / occupants that the vCard changed (XEP-0153 style presence)
        Element update = new Element("x", "vcard-temp:x:update").add(new Element("photo", "vcard-temp:x:update"));
        // Unlike XEP-0153, where clients send this update themselves with the new photo's SHA-1
        // hash, here the server sends it with an empty photo element. Under XEP-0153, an empty
        // photo element announces that no image is set.
        if (room != null) {
            for (Map.Entry<String, String> o : room.occupants.entrySet()) {
                Element p = new Element("presence", "jabber:client").attr("from", room.jid).attr("to", o.getValue());
                p.add(update.copy());
                deliver(o.getValue(), p);
            }
        } else {
            Session self = s;
            Element p = self.presence != null ? self.presence.copy() : new Element("presence", "jabber:client").attr("from", s.fullJid);
            p.children.removeIf(c -> c.ns.equals("vcard-temp:x:update"));
            p.add(update);
            self.presence = p;
            if (self.available) broadcastPresence(s.bareJid, p);
        }
    }

    void lastIq(Session s, Element iq) {
        String target = iq.attr("to") == null ? s.bareJid : bare(iq.attr("to"));
        if (!isUser(target)) { s.send(error(iq, "cancel", "item-not-found")); return; }
        long seconds = 0;
        if (sessionsOf(target).isEmpty()) {
            Long last = lastSeen.get(target);
            seconds = last == null ? 0 : (System.currentTimeMillis() - last) / 1000;
        }
        Element r = result(iq);
        r.add(new Element("query", "jabber:iq:last").attr("seconds", String.valueOf(seconds)));
        s.send(r);
    }

    void mamIq(Session s, Element iq, Element q) {
        String with = null;
        Element x = q.child("x", "jabber:x:data");
        if (x != null) {
            for (Element field : x.children) {
                if ("with".equals(field.attr("var"))) with = bare(field.childText("value"));
            }
        }
        int max = Integer.MAX_VALUE;
        String before = null;
        Element set = q.child("set", "http://jabber.org/protocol/rsm");
        // Of the RSM set, only max and before are read; after is ignored. The start and end fields
        // of the data form are ignored as well.
        if (set != null) {
            if (set.childText("max") != null) max = Integer.parseInt(set.childText("max").trim());
            before = set.childText("before");
        }
        List<Archived> all = new ArrayList<>();
        String archiveOwner = iq.attr("to") != null && bare(iq.attr("to")).endsWith("@" + mucDomain) ? bare(iq.attr("to")) : s.bareJid;
        for (Archived a : archive.getOrDefault(archiveOwner, Collections.emptyList())) {
            if (with == null || with.equals(a.with)) all.add(a);
        }
        if (before != null && !before.isEmpty()) {
            int idx = -1;
            for (int i = 0; i < all.size(); i++) if (all.get(i).id.equals(before)) idx = i;
            // A before id that matches no archived entry leaves the whole list in place. XEP-0059
            // has the responder answer item-not-found for an unknown id.
            if (idx >= 0) all = new ArrayList<>(all.subList(0, idx));
        }
        if (all.size() > max) all = new ArrayList<>(all.subList(all.size() - max, all.size()));
        String queryId = q.attr("queryid");
        for (Archived a : all) {
            Element m = new Element("message", "jabber:client").attr("to", s.fullJid).attr("from", archiveOwner);
            Element res = new Element("result", q.ns).attr("queryid", queryId).attr("id", a.id);
            Element fwd = new Element("forwarded", "urn:xmpp:forward:0");
            fwd.add(new Element("delay", "urn:xmpp:delay").attr("stamp", stamp(a.time)));
            fwd.add(a.message.copy());
            res.add(fwd);
            m.add(res);
            s.send(m);
        }
        // complete is always true, even when max cut off older entries. For example, with 30
        // archived messages and max 20, entries 11 to 30 are sent and complete still says no page
        // is left. XEP-0313 reserves complete for the last page.
        Element fin = new Element("fin", q.ns).attr("complete", "true");
        Element rsm = new Element("set", "http://jabber.org/protocol/rsm");
        if (!all.isEmpty()) {
            rsm.add(new Element("first", rsm.ns).text(all.get(0).id));
            rsm.add(new Element("last", rsm.ns).text(all.get(all.size() - 1).id));
        }
        rsm.add(new Element("count", rsm.ns).text(String.valueOf(all.size())));
        fin.add(rsm);
        Element r = result(iq);
        r.add(fin);
        s.send(r);
    }

    void mucSubscriptions(Session s, Element iq) {
        Element subs = new Element("subscriptions", "urn:xmpp:mucsub:0");
        for (Room room : rooms.values()) {
            String a = room.affiliation(s.bareJid);
            if (!a.equals("none") && !a.equals("outcast")) {
                subs.add(new Element("subscription", subs.ns).attr("jid", room.jid));
            }
        }
        Element r = result(iq);
        r.add(subs);
        s.send(r);
    }

    void fileTransferIq(Session s, Element iq, Element q) {
        String base = "http://127.0.0.1:" + filePort() + "/files/";
        Element query = new Element("query", "p1:s3filetransfer");
        if (q.attr("fileid") != null) {
            String id = q.attr("fileid");
            if (!files.containsKey(id)) { s.send(error(iq, "cancel", "item-not-found")); return; }
            query.attr("fileid", id).attr("download", base + id);
        } else {
            String id = UUID.randomUUID().toString();
            query.attr("fileid", id).attr("upload", base + id);
        }
        Element r = result(iq);
        r.add(query);
        s.send(r);
    }

    // ------------------------------------------------------------------ presence

    void presence(Session s, Element p) {
        String to = p.attr("to");
        String type = p.attr("type");
        if (to != null && bare(to).endsWith("@" + mucDomain)) { mucPresence(s, p); return; }
        if (to != null && (type != null && type.startsWith("subscri") || "unsubscribe".equals(type) || "unsubscribed".equals(type))) {
            subscription(s, p, bare(to), type);
            return;
        }
        if (to != null) {
            // directed presence
            if (!blocklist(bare(to)).contains(s.bareJid)) deliver(to, p);
            return;
        }
        if ("unavailable".equals(type)) {
            s.available = false;
            s.presence = p;
            broadcastPresence(s.bareJid, p);
            return;
        }
        boolean initial = !s.available;
        s.available = true;
        s.presence = p;
        broadcastPresence(s.bareJid, p);
        if (initial) {
            // presences of the contacts this user is subscribed to, pending requests, offline messages
            for (RosterItem item : roster(s.bareJid).values()) {
                if (item.subscription.equals("to") || item.subscription.equals("both")) {
                    for (Session c : sessionsOf(item.jid)) {
                        if (c.available && c.presence != null && !blocklist(s.bareJid).contains(item.jid)) {
                            Element cp = c.presence.copy().attr("to", s.fullJid).attr("from", c.fullJid);
                            s.send(cp);
                        }
                    }
                }
            }
            List<Element> pending = pendingSubs.remove(s.bareJid);
            if (pending != null) for (Element e : pending) s.send(e);
            List<Element> msgs = offline.remove(s.bareJid);
            if (msgs != null) for (Element m : msgs) s.send(m);
        }
    }

    /** Sends a user's presence to own other sessions and to contacts with a from/both subscription. */
    void broadcastPresence(String bareJid, Element p) {
        for (Session own : sessionsOf(bareJid)) {
            if (!own.fullJid.equalsIgnoreCase(p.attr("from"))) own.send(p.copy().attr("to", own.fullJid));
        }
        for (RosterItem item : roster(bareJid).values()) {
            if ((item.subscription.equals("from") || item.subscription.equals("both")) && !blocklist(bareJid).contains(item.jid)
                    && !blocklist(item.jid).contains(bareJid)) {
                for (Session c : sessionsOf(item.jid)) c.send(p.copy().attr("to", c.fullJid));
            }
        }
    }

    void subscription(Session s, Element p, String to, String type) {
        String from = s.bareJid;
        Element out = new Element("presence", "jabber:client").attr("from", from).attr("to", to).attr("type", type);
        if (!isUser(to)) return;
        Map<String, RosterItem> mine = roster(from);
        Map<String, RosterItem> theirs = roster(to);
        switch (type) {
            case "subscribe": {
                RosterItem item = mine.computeIfAbsent(to, RosterItem::new);
                if (item.subscription.equals("to") || item.subscription.equals("both")) return;
                item.askSubscribe = true;
                pushRoster(from, item);
                if (blocklist(to).contains(from)) return;
                if (!deliver(to, out)) pendingSubs.computeIfAbsent(to, k -> new CopyOnWriteArrayList<>()).add(out);
                break;
            }
            case "subscribed": {
                // The approval is applied even when the contact never asked to subscribe, since
                // askSubscribe is not checked first. RFC 6121 has the server ignore a subscribed
                // presence that answers no pending request.
                RosterItem back = theirs.computeIfAbsent(from, RosterItem::new);
                back.askSubscribe = false;
                back.subscription = back.subscription.equals("from") || back.subscription.equals("both") ? "both" : "to";
                RosterItem item = mine.computeIfAbsent(to, RosterItem::new);
                item.subscription = item.subscription.equals("to") || item.subscription.equals("both") ? "both" : "from";
                pushRoster(to, back);
                pushRoster(from, item);
                deliver(to, out);
                // the new subscriber gets this user's current presence
                for (Session own : sessionsOf(from)) {
                    if (own.available && own.presence != null) deliver(to, own.presence.copy().attr("from", own.fullJid).attr("to", to));
                }
                break;
            }
            case "unsubscribe":
            case "unsubscribed": {
                RosterItem item = mine.get(to);
                RosterItem back = theirs.get(from);
                boolean unsub = type.equals("unsubscribe");
                if (item != null) {
                    item.askSubscribe = false;
                    item.subscription = drop(item.subscription, unsub ? "to" : "from");
                    pushRoster(from, item);
                }
                if (back != null) {
                    back.subscription = drop(back.subscription, unsub ? "from" : "to");
                    pushRoster(to, back);
                }
                deliver(to, out);
                break;
            }
            default:
                break;
        }
    }

    static String drop(String sub, String part) {
        if (sub.equals("both")) return part.equals("to") ? "from" : "to";
        return sub.equals(part) ? "none" : sub;
    }

    // ------------------------------------------------------------------ messages

    void message(Session s, Element m) {
        String to = m.attr("to");
        if (to == null) return;
        if (bare(to).endsWith("@" + mucDomain)) { mucMessage(s, m); return; }
        String target = bare(to);
        if (blocklist(s.bareJid).contains(target)) {
            Element err = error(m, "cancel", "not-acceptable");
            err.children.get(err.children.size() - 1).add(new Element("blocked", "urn:xmpp:blocking:errors"));
            s.send(err);
            return;
        }
        if (!isUser(target)) { s.send(error(m, "cancel", "service-unavailable")); return; }
        if (blocklist(target).contains(s.bareJid)) {
            // XEP-0191: the blocked sender's message is not delivered (and not stored)
            return;
        }
        boolean hasContent = m.child("body", null) != null || !m.children.isEmpty();
        if (hasContent && (m.attr("type") == null || "chat".equals(m.attr("type")) || "normal".equals(m.attr("type")))
                && m.child("body", null) != null) {
            String archId = String.valueOf(ids.incrementAndGet());
            long now = System.currentTimeMillis();
            archive.computeIfAbsent(s.bareJid, k -> new CopyOnWriteArrayList<>()).add(new Archived(archId, now, target, m.copy()));
            archive.computeIfAbsent(target, k -> new CopyOnWriteArrayList<>()).add(new Archived(archId, now, s.bareJid, m.copy()));
        }
        if (!deliver(to, m) && m.child("body", null) != null) {
            Element stored = m.copy();
            stored.add(new Element("delay", "urn:xmpp:delay").attr("from", domain).attr("stamp", stamp(System.currentTimeMillis())));
            offline.computeIfAbsent(target, k -> new CopyOnWriteArrayList<>()).add(stored);
        }
    }

    // ------------------------------------------------------------------ MUC

    void mucPresence(Session s, Element p) {
        String to = p.attr("to");
        String roomJid = bare(to);
        String nick = resource(to);
        Room room = rooms.get(roomJid);
        if ("unavailable".equals(p.attr("type"))) {
            if (room != null) {
                String current = room.nickOf(s.fullJid);
                if (current != null) leaveRoom(room, current, s.fullJid);
            }
            return;
        }
        if (nick == null || nick.isEmpty()) { s.send(error(p, "modify", "jid-malformed")); return; }
        boolean created = false;
        if (room == null) {
            room = new Room(roomJid);
            room.name = node(roomJid);
            room.affiliations.put(s.bareJid, "owner");
            rooms.put(roomJid, room);
            created = true;
        }
        // A room created by this join can be entered by other affiliated users at once. Under
        // XEP-0045, a new room stays locked until its owner submits or accepts the configuration,
        // and entry attempts meanwhile get item-not-found.
        String aff = room.affiliation(s.bareJid);
        if (aff.equals("outcast") || (aff.equals("none") && !created)) {
            s.send(error(p, "auth", aff.equals("outcast") ? "forbidden" : "registration-required"));
            return;
        }
        String taken = room.occupants.get(nick);
        if (taken != null && !taken.equalsIgnoreCase(s.fullJid)) { s.send(error(p, "cancel", "conflict")); return; }
        String old = room.nickOf(s.fullJid);
        if (old != null && !old.equals(nick)) room.occupants.remove(old);
        room.occupants.put(nick, s.fullJid);
        // presences of the others to the newcomer, then the newcomer's to everyone
        for (Map.Entry<String, String> o : room.occupants.entrySet()) {
            if (o.getKey().equals(nick)) continue;
            s.send(occupantPresence(room, o.getKey(), o.getValue(), s.fullJid, null, false));
        }
        for (Map.Entry<String, String> o : room.occupants.entrySet()) {
            if (o.getKey().equals(nick)) continue;
            deliver(o.getValue(), occupantPresence(room, nick, s.fullJid, o.getValue(), null, false));
        }
        Element self = occupantPresence(room, nick, s.fullJid, s.fullJid, null, true);
        if (created) self.child("x", MUC_USER).add(new Element("status", MUC_USER).attr("code", "201"));
        s.send(self);
        // history, then subject
        int maxStanzas = Integer.MAX_VALUE;
        Element x = p.child("x", MUC);
        Element hist = x == null ? null : x.child("history", null);
        // Of the XEP-0045 history limits, only maxstanzas is honoured; maxchars, seconds and since
        // are ignored. For example, maxstanzas 5 with 12 stored messages sends entries 7 to 12. A
        // non-numeric value makes parseInt throw, which ends the whole session through run's
        // catch.
        if (hist != null && hist.attr("maxstanzas") != null) maxStanzas = Integer.parseInt(hist.attr("maxstanzas"));
        List<Element> h = room.history;
        for (int i = Math.max(0, h.size() - maxStanzas); i < h.size(); i++) {
            s.send(h.get(i).copy().attr("to", s.fullJid));
        }
        Element subj = new Element("message", "jabber:client").attr("type", "groupchat").attr("from", room.jid).attr("to", s.fullJid);
        subj.add(new Element("subject", "jabber:client").text(room.subject == null ? "" : room.subject));
        s.send(subj);
    }

    Element occupantPresence(Room room, String nick, String occupantJid, String to, String type, boolean self) {
        Element p = new Element("presence", "jabber:client").attr("from", room.jid + "/" + nick).attr("to", to).attr("type", type);
        Element x = new Element("x", MUC_USER);
        String aff = room.affiliation(occupantJid);
        x.add(new Element("item", MUC_USER).attr("affiliation", aff).attr("role", "unavailable".equals(type) ? "none" : room.role(occupantJid))
                .attr("jid", occupantJid));
        if (self) x.add(new Element("status", MUC_USER).attr("code", "110"));
        p.add(x);
        return p;
    }

    void leaveRoom(Room room, String nick, String fullJid) {
        room.occupants.remove(nick);
        deliver(fullJid, occupantPresence(room, nick, fullJid, fullJid, "unavailable", true));
        for (String o : room.occupants.values()) {
            deliver(o, occupantPresence(room, nick, fullJid, o, "unavailable", false));
        }
    }

    void mucMessage(Session s, Element m) {
        String roomJid = bare(m.attr("to"));
        Room room = rooms.get(roomJid);
        if (room == null) { s.send(error(m, "cancel", "item-not-found")); return; }
        Element xu = m.child("x", MUC_USER);
        if (xu != null && xu.child("invite", null) != null) {
            String aff = room.affiliation(s.bareJid);
            if (aff.equals("none") || aff.equals("outcast")) { s.send(error(m, "auth", "forbidden")); return; }
            for (Element inv : xu.children) {
                if (!inv.name.equals("invite") || inv.attr("to") == null) continue;
                String invitee = bare(inv.attr("to"));
                room.affiliations.putIfAbsent(invitee, "member");
                Element out = new Element("message", "jabber:client").attr("from", room.jid).attr("to", invitee);
                Element x = new Element("x", MUC_USER);
                Element i = new Element("invite", MUC_USER).attr("from", s.bareJid);
                if (inv.childText("reason") != null) i.add(new Element("reason", MUC_USER).text(inv.childText("reason")));
                x.add(i);
                out.add(x);
                if (!deliver(invitee, out)) offline.computeIfAbsent(invitee, k -> new CopyOnWriteArrayList<>()).add(out);
            }
            return;
        }
        String nick = room.nickOf(s.fullJid);
        if (nick == null) { s.send(error(m, "modify", "not-acceptable")); return; }
        if (!"groupchat".equals(m.attr("type"))) {
            // private message to an occupant
            String target = room.occupants.get(resource(m.attr("to")));
            if (target == null) { s.send(error(m, "cancel", "item-not-found")); return; }
            deliver(target, m.copy().attr("from", room.jid + "/" + nick).attr("to", target));
            return;
        }
        Element subject = m.child("subject", null);
        if (subject != null && m.child("body", null) == null) room.subject = subject.text;
        Element out = m.copy().attr("from", room.jid + "/" + nick);
        if (m.child("body", null) != null) {
            Element stored = out.copy();
            long now = System.currentTimeMillis();
            stored.add(new Element("delay", "urn:xmpp:delay").attr("from", room.jid).attr("stamp", stamp(now)));
            room.history.add(stored);
            archive.computeIfAbsent(room.jid, k -> new CopyOnWriteArrayList<>())
                    .add(new Archived(String.valueOf(ids.incrementAndGet()), now, room.jid, out.copy()));
        }
        for (String o : room.occupants.values()) {
            if (blocklist(bare(o)).contains(s.bareJid)) continue;
            deliver(o, out.copy().attr("to", o));
        }
    }

    void mucIq(Session s, Element iq, Element q) {
        String to = iq.attr("to");
        if (q.ns.equals("http://jabber.org/protocol/disco#info")) { discoInfo(s, iq, q); return; }
        if (q.ns.equals("vcard-temp")) { vcardIq(s, iq, q); return; }
        if (q.ns.equals("urn:xmpp:mam:2") || q.ns.equals("urn:xmpp:mam:1")) { mamIq(s, iq, q); return; }
        if (q.ns.equals("urn:xmpp:mucsub:0")) { mucSubscriptions(s, iq); return; }
        if (q.ns.equals("http://jabber.org/protocol/disco#items")) {
            Element query = new Element("query", q.ns);
            if (bare(to).equals(mucDomain)) {
                for (Room r : rooms.values()) {
                    String a = r.affiliation(s.bareJid);
                    if (!a.equals("none") && !a.equals("outcast")) query.add(new Element("item", q.ns).attr("jid", r.jid).attr("name", r.name));
                }
            }
            Element r = result(iq);
            r.add(query);
            s.send(r);
            return;
        }
        Room room = rooms.get(bare(to));
        if (room == null) { s.send(error(iq, "cancel", "item-not-found")); return; }
        String myAff = room.affiliation(s.bareJid);
        boolean owner = myAff.equals("owner");
        boolean admin = owner || myAff.equals("admin");
        if (q.ns.equals(MUC + "#owner")) {
            if (!owner) { s.send(error(iq, "auth", "forbidden")); return; }
            if ("get".equals(iq.attr("type"))) {
                Element query = new Element("query", q.ns);
                Element form = new Element("x", "jabber:x:data").attr("type", "form");
                form.add(field("FORM_TYPE", "hidden", MUC + "#roomconfig"));
                form.add(field("muc#roomconfig_roomname", "text-single", room.name));
                form.add(field("muc#roomconfig_roomdesc", "text-single", room.subject == null ? "" : room.subject));
                form.add(field("muc#roomconfig_persistentroom", "boolean", "1"));
                form.add(field("muc#roomconfig_membersonly", "boolean", "1"));
                form.add(field("muc#roomconfig_publicroom", "boolean", "0"));
                query.add(form);
                Element r = result(iq);
                r.add(query);
                s.send(r);
                return;
            }
            if (q.child("destroy", null) != null) {
                rooms.remove(room.jid);
                for (Map.Entry<String, String> o : room.occupants.entrySet()) {
                    Element p = occupantPresence(room, o.getKey(), o.getValue(), o.getValue(), "unavailable", false);
                    p.child("x", MUC_USER).add(new Element("destroy", MUC_USER));
                    deliver(o.getValue(), p);
                }
                s.send(result(iq));
                return;
            }
            // Of a submitted configuration form, only the room name is applied. The persistent,
            // members-only and public values are fixed in the form this stub returns on get, and
            // any other submitted values are dropped. XEP-0045 applies the submitted
            // configuration.
            Element x = q.child("x", "jabber:x:data");
            if (x != null) {
                for (Element f : x.children) {
                    if ("muc#roomconfig_roomname".equals(f.attr("var")) && f.childText("value") != null) room.name = f.childText("value");
                }
            }
            room.locked = false;
            s.send(result(iq));
            return;
        }
        if (q.ns.equals(MUC + "#admin")) {
            if ("get".equals(iq.attr("type"))) {
                if (!admin && !myAff.equals("member")) { s.send(error(iq, "auth", "forbidden")); return; } // the lists are the members' (a guest who left is refused)
                Element item = q.child("item", null);
                String wanted = item == null ? null : item.attr("affiliation");
                Element query = new Element("query", q.ns);
                for (Map.Entry<String, String> a : room.affiliations.entrySet()) {
                    if (wanted == null || wanted.equals(a.getValue())) {
                        query.add(new Element("item", q.ns).attr("affiliation", a.getValue()).attr("jid", a.getKey()));
                    }
                }
                Element r = result(iq);
                r.add(query);
                s.send(r);
                return;
            }
            if (!admin) { s.send(error(iq, "auth", "forbidden")); return; }
            for (Element item : q.children) {
                String jid = item.attr("jid");
                if (jid == null && item.attr("nick") != null) jid = room.occupants.get(item.attr("nick"));
                if (jid == null) continue;
                jid = bare(jid);
                String aff = item.attr("affiliation");
                if (aff != null) {
                    if (aff.equals("none")) room.affiliations.remove(jid); else room.affiliations.put(jid, aff);
                }
                if ("none".equals(item.attr("role")) || "outcast".equals(aff) || ("none".equals(aff))) {
                    // kicked or removed: the occupant leaves the room
                    for (Map.Entry<String, String> o : new ArrayList<>(room.occupants.entrySet())) {
                        if (bare(o.getValue()).equals(jid)) leaveRoom(room, o.getKey(), o.getValue());
                    }
                } else {
                    for (Map.Entry<String, String> o : room.occupants.entrySet()) {
                        if (!bare(o.getValue()).equals(jid)) continue;
                        for (String other : room.occupants.values()) {
                            deliver(other, occupantPresence(room, o.getKey(), o.getValue(), other, null, other.equals(o.getValue())));
                        }
                    }
                }
                // the affected user learns of the change even when not in the room
                Element note = new Element("message", "jabber:client").attr("from", room.jid).attr("to", jid);
                note.add(new Element("x", MUC_USER).add(new Element("item", MUC_USER).attr("affiliation", room.affiliation(jid)).attr("jid", jid)));
                deliver(jid, note);
            }
            s.send(result(iq));
            return;
        }
        s.send(error(iq, "cancel", "feature-not-implemented"));
    }

    static Element field(String var, String type, String value) {
        Element f = new Element("field", "jabber:x:data").attr("var", var).attr("type", type);
        f.add(new Element("value", "jabber:x:data").text(value));
        return f;
    }
}
