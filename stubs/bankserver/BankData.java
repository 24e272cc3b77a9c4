/*
 * Part of the stand-in for the bank's server: the bank's data,
 * read from the one data file (bank.xml) with the JDK's DOM, and what earlier requests changed in it
 * (money moved by sent payments, documents, read marks, PINs). JDK only.
 */
package bankserver;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The bank: its root element (for the parts copied as they stand) and the parsed users, accounts with
 * their transactions, cards and news.
 */
final class BankData {

    final Element root;
    final ZoneOffset zone;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<News> news = new ArrayList<>();

    static final class User {
        String id;
        String login;
        String password;
        String phone;
        String email;
        boolean confirm;
        boolean demo;
        /** Set by an access recovery: the next sign-in asks for a new password. */
        boolean mustChangePassword;
        Element element;
        List<String> customers = new ArrayList<>();
    }

    static final class Account {
        String id;
        String number;
        String currency;
        String code;
        String customer;
        String branch;
        String name;
        String type;
        String kind;
        long opened;
        double openingBalance;
        final List<Txn> txns = new ArrayList<>();

        /** The balance at the start of the given moment: what all earlier transactions left. */
        synchronized double balanceAt(long moment) {
            double b = openingBalance;
            for (Txn t : txns) {
                if (t.date < moment) {
                    b += t.amount;
                }
            }
            return Math.round(b * 100) / 100.0;
        }

        synchronized List<Txn> between(long from, long to) {
            List<Txn> out = new ArrayList<>();
            for (Txn t : txns) {
                if (t.date >= from && t.date < to) {
                    out.add(t);
                }
            }
            out.sort((x, y) -> Long.compare(y.date, x.date));
            return out;
        }

        synchronized void add(Txn t) {
            txns.add(t);
        }
    }

    /** One operation on an account: amount > 0 credits it, < 0 debits it. */
    static final class Txn {
        String id;
        long date;
        double amount;
        String number;
        String contractor;
        String inn;
        String kpp;
        String account;
        String bic;
        String bank;
        String ground;
        /** The bank record id of the document that made it, when a sent document did. */
        String documentId;
        /** For a payment by the Faster Payments System: its data-file element (sbpId, qr, tsp, phone, status). */
        Element sbp;
    }

    static final class Card {
        String id;
        String accountId;
        String customer;
        Element element;
        final List<Txn> ops = new ArrayList<>();
    }

    static final class News {
        String id;
        String title;
        String content;
        String url;
        long created;
        String priority;
        Element element;
        final List<Element> attachments = new ArrayList<>();
    }

    BankData(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        root = f.newDocumentBuilder().parse(in).getDocumentElement();
        zone = ZoneOffset.of(root.getAttribute("zone").isEmpty() ? "+03:00" : root.getAttribute("zone"));
        for (Element u : children(child(root, "users"), "user")) {
            User user = new User();
            user.element = u;
            user.id = u.getAttribute("id");
            user.login = u.getAttribute("login");
            user.password = u.getAttribute("password");
            user.phone = u.getAttribute("phone");
            user.email = u.getAttribute("email");
            user.confirm = "1".equals(u.getAttribute("confirm"));
            user.demo = "1".equals(u.getAttribute("demo"));
            user.customers.addAll(Arrays.asList(u.getAttribute("customers").split(",")));
            users.put(user.login.toLowerCase(), user);
        }
        int n = 0;
        for (Element a : children(child(root, "accounts"), "account")) {
            Account acc = new Account();
            acc.id = a.getAttribute("id");
            acc.number = a.getAttribute("number");
            acc.currency = a.getAttribute("currency");
            acc.code = a.getAttribute("code");
            acc.customer = a.getAttribute("customer");
            acc.branch = a.getAttribute("branch");
            acc.name = a.getAttribute("name");
            acc.type = a.getAttribute("type");
            acc.kind = a.getAttribute("kind");
            acc.opened = time(a.getAttribute("opened"));
            acc.openingBalance = Double.parseDouble(a.getAttribute("balance"));
            for (Element t : children(a, "t")) {
                Txn txn = txn(t);
                txn.id = acc.id + "-" + (++n);
                acc.txns.add(txn);
            }
            accounts.put(acc.id, acc);
        }
        for (Element c : children(child(root, "cards"), "card")) {
            Card card = new Card();
            card.id = c.getAttribute("id");
            card.accountId = c.getAttribute("account");
            card.customer = c.getAttribute("customer");
            card.element = c;
            for (Element o : children(c, "op")) {
                Txn t = new Txn();
                t.id = card.id + "-" + (++n);
                t.date = time(o.getAttribute("date"));
                t.amount = Double.parseDouble(o.getAttribute("amount"));
                t.contractor = o.getAttribute("place");
                t.ground = o.getAttribute("mcc");
                t.bank = o.getAttribute("city");
                card.ops.add(t);
            }
            cards.add(card);
        }
        for (Element e : children(child(root, "news"), "n")) {
            News item = new News();
            item.element = e;
            item.id = e.getAttribute("id");
            item.title = e.getAttribute("title");
            item.url = e.getAttribute("url").isEmpty() ? null : e.getAttribute("url");
            item.created = time(e.getAttribute("created"));
            item.priority = e.getAttribute("priority").isEmpty() ? "NORMAL" : e.getAttribute("priority");
            Element content = child(e, "content");
            item.content = content != null ? content.getTextContent().trim() : null;
            item.attachments.addAll(children(e, "a"));
            news.add(item);
        }
    }

    private Txn txn(Element t) {
        Txn txn = new Txn();
        txn.date = time(t.getAttribute("date"));
        txn.amount = Double.parseDouble(t.getAttribute("amount"));
        txn.number = t.getAttribute("number");
        txn.contractor = t.getAttribute("contractor");
        txn.inn = t.getAttribute("inn");
        txn.kpp = t.getAttribute("kpp");
        txn.account = t.getAttribute("account");
        txn.bic = t.getAttribute("bic");
        txn.bank = t.getAttribute("bank");
        txn.ground = t.getAttribute("ground");
        txn.sbp = t.hasAttribute("sbpId") ? t : null;
        return txn;
    }

    String attr(String element, String name) {
        Element e = child(root, element);
        return e == null ? "" : e.getAttribute(name);
    }

    Account accountByNumber(String number) {
        for (Account a : accounts.values()) {
            if (a.number.equals(number) || a.id.equals(number)) {
                return a;
            }
        }
        return null;
    }

    /** A data-file date ("yyyy-MM-dd" or "yyyy-MM-dd'T'HH:mm") in the bank's zone, as epoch ms. */
    long time(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        if (text.length() <= 10) {
            return LocalDate.parse(text).atStartOfDay().toInstant(zone).toEpochMilli();
        }
        return LocalDateTime.parse(text).toInstant(zone).toEpochMilli();
    }

    /**
     * A date the app sends in a filter: epoch ms, "dd.MM.yyyy", "yyyy-MM-dd" (with or without a time).
     * Returns -1 when empty or unreadable.
     */
    long parseClientDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return -1;
        }
        String s = text.trim();
        try {
            if (s.matches("-?\\d{9,}")) {
                return Long.parseLong(s);
            }
            if (s.matches("\\d{2}\\.\\d{2}\\.\\d{4}.*")) {
                return LocalDate.parse(s.substring(0, 10), DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                        .atStartOfDay().toInstant(zone).toEpochMilli();
            }
            if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                return LocalDate.parse(s.substring(0, 10)).atStartOfDay().toInstant(zone).toEpochMilli();
            }
        } catch (RuntimeException e) {
            return -1;
        }
        return -1;
    }

    /** Start of the bank-zone day holding the moment. */
    long dayStart(long moment) {
        return LocalDateTime.ofEpochSecond(moment / 1000, 0, zone).toLocalDate().atStartOfDay().toInstant(zone).toEpochMilli();
    }

    String dayText(long moment) {
        return LocalDateTime.ofEpochSecond(Math.floorDiv(moment, 1000), 0, zone).toLocalDate()
                .format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
    }

    /** The rows (the elements of that name, any with null) of the data file's dictionaries of that name. */
    List<Element> dictionaryRows(String name, String element) {
        List<Element> out = new ArrayList<>();
        for (Element d : children(child(root, "dictionaries"), "dictionary")) {
            if (name.equals(d.getAttribute("name"))) {
                out.addAll(children(d, element));
            }
        }
        return out;
    }

    static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    static List<Element> children(Element parent, String name) {
        if (parent == null) {
            return Collections.emptyList();
        }
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name))) {
                out.add((Element) n);
            }
        }
        return out;
    }
}
