/*
 * Part of the stand-in for the bank's server (the replacement of issue 15): documents (save with the
 * server's field checks, number, sign with a confirmation code the server makes and writes to its log,
 * send, which moves money between the data file's accounts, decline, archive, revoke, history, print
 * form), lists and counters, templates, and the dictionaries of banks and contractors. JDK only.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;

import bankserver.BankData.Account;
import bankserver.BankData.Txn;
import bankserver.BankServer.Refusal;
import bankserver.BankServer.Request;
import bankserver.BankServer.Session;

/** The calls of issue 15; {@link #dispatch} returns null for a call it does not know. */
final class Documents {

    private final BankServer server;
    private final BankData data;
    private final int draft;
    private final int signed;
    private final int sent;
    private final int executed;
    private final int declined;
    private final int revoked;

    /** Documents and templates by bank record id. */
    final Map<String, Doc> docs = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> numbers = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<String, Map<String, String>> contractors = new ConcurrentHashMap<>();
    /** Files by id: name, base64 content, and the user (or, for the bank's letters, the customer) they belong to. */
    private final Map<String, String[]> uploads = new ConcurrentHashMap<>();

    /** One document: its type, status, number, fields as the app sent them, its history. */
    static final class Doc {
        String id;
        String tempId;
        String type;
        /** The user who made it; null for a letter from the bank, which every user of its customer sees. */
        String owner;
        String customer;
        String number;
        long date;
        int status;
        boolean archived;
        boolean template;
        String templateName;
        String action;
        String code;
        int attemptsLeft;
        String signedBy;
        long signedAt;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<String[]> history = new ArrayList<>();
        /** Ids of its files (uploads). */
        final List<String> attachments = new ArrayList<>();

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    Documents(BankServer server) {
        this.server = server;
        this.data = server.data;
        draft = status("draft", 2);
        signed = status("signed", 3);
        sent = status("sent", 7);
        executed = status("executed", 6);
        declined = status("declined", 9);
        revoked = status("revoked", 15);
        for (Element l : BankData.children(BankData.child(data.root, "letters"), "letter")) {
            Doc d = new Doc();
            d.id = l.getAttribute("id");
            d.type = "FreeDocFromBank";
            d.customer = l.getAttribute("customer");
            d.number = l.getAttribute("number");
            d.date = data.time(l.getAttribute("date"));
            d.status = executed;
            d.fields.put("CustomerBankRecordID", d.customer);
            d.fields.put("BranchBankRecordID", l.getAttribute("branch"));
            d.fields.put("Title", l.getAttribute("title"));
            d.fields.put("Message", l.getAttribute("message"));
            d.fields.put("MustRead", l.getAttribute("mustRead"));
            d.fields.put("WasRead", "0");
            for (Element a : BankData.children(l, "a")) {
                uploads.put(a.getAttribute("id"), new String[] {a.getAttribute("name"), a.getTextContent().trim(), d.customer});
                d.attachments.add(a.getAttribute("id"));
            }
            d.history.add(new String[] {String.valueOf(d.date), "Отправлен банком"});
            docs.put(d.id, d);
        }
        for (Element c : BankData.children(BankData.child(data.root, "contractors"), "r")) {
            Map<String, String> row = new LinkedHashMap<>();
            for (String a : new String[] {"i", "customer", "n", "inn", "kpp", "s", "f"}) {
                row.put(a, c.getAttribute(a));
            }
            contractors.put(row.get("i"), row);
        }
    }

    private int status(String name, int fallback) {
        String v = data.attr("statuses", name);
        return v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    String dispatch(Request r) {
        if ("document".equals(r.t)) {
            switch (r.c) {
                case "put": return put(r);
                case "get":
                case "gettemplate": return get(r);
                case "headers":
                case "headersbyday": return "alldocs".equals(r.n) || "alldocsincoming".equals(r.n) || "all".equals(r.n)
                        ? list(r, null, true) : list(r, r.n, "headersbyday".equals(r.c));
                case "templateheaders": return templates(r);
                case "countall": return counters(r);
                case "documentnumber": return nextNumber(r);
                case "history": return history(r);
                case "decline": return decline(r);
                case "complete": return markRead(r);
                case "rejection": return revoke(r);
                case "removesign": return removeSign(r);
                case "savetemplate": return saveTemplate(r);
                case "deletetemplate": return deleteTemplate(r);
                case "verifysign": return verifySign(r);
                case "senddoc": return printForm(r);
                case "attachment": return attachment(r);
                default: return null;
            }
        }
        switch (r.t + "/" + r.n.toLowerCase() + "/" + r.c) {
            case "filesUpload/attachment/": return upload(r);
            case "dictionary/bankru/getfull": return bankByBic(r);
            case "dictionary/bankru/getfilterpart":
            case "dictionary/bankru/getdict": return bankSearch(r);
            case "dictionary/contractors/getdict":
            case "dictionary/contractors/getfilterpart": return contractorList(r);
            case "dictionary/contractors/getfull": return contractorCard(r);
            case "dictionary/contractors/save": return contractorSave(r);
            case "dictionary/contractors/delete": return contractorDelete(r);
            case "dictionary/remotecorresp/check": return checkByInn(r);
            case "dictionary/statementdistribution/headers": return subscriptions(r);
            case "dictionary/statementdistribution/put": return subscriptionSave(r);
            case "dictionary/statementdistribution/delete": return subscriptionDelete(r);
            case "dictionary/statement/download":
            case "dictionary/statement/print": return statementExport(r);
            case "dictionary/ccoperations/export": return cardOperationsExport(r);
            default:
                if ("dictionary".equals(r.t) && ("getdict".equals(r.c) || "getfilterpart".equals(r.c))) {
                    return dictionary(r);
                }
                return null;
        }
    }

    // ------------------------------------------------------------------------------ put

    /** The document's fields from {@code <p n v/>} rows. */
    private static Map<String, String> fields(Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Element p : BankData.children(r.root, "p")) {
            if (p.hasAttribute("n") && p.hasAttribute("v")) {
                out.put(p.getAttribute("n"), p.getAttribute("v"));
            }
        }
        return out;
    }

    private String put(Request r) {
        Session s = server.signedIn(r);
        Element action = BankData.child(r.root, "RequestedAction");
        String what = action == null ? "SAVE" : action.getAttribute("v");
        String docId = action == null ? "" : action.getAttribute("DocID");
        switch (what) {
            case "DATAFORSIGN": return dataForSign(r, s, byTempId(docId, s));
            case "CHECKCODE": return checkCode(r, s, byTempId(docId, s));
            case "MULTI_SIGN":
            case "MULTI_SIGN_GO":
            case "MULTI_ACCEPTSIGN":
            case "MULTI_SEND":
            case "MULTI_DELETE":
                return multi(r, s, what);
            case "MULTI_DATA_FOR_SIGN":
                return multiDataForSign(r, s);
            case "MULTI_CHECKCODE":
                return multiCheckCode(r, s);
            default:
                break;
        }
        Doc doc = null;
        String saved = action == null ? "" : action.getAttribute("SavedDocID");
        Map<String, String> fields = fields(r);
        if (!saved.isEmpty()) {
            doc = own(saved, s);
        } else if (!fields.getOrDefault("BankRecordID", "").isEmpty() && docs.containsKey(fields.get("BankRecordID"))) {
            doc = own(fields.get("BankRecordID"), s);
        }
        if (!fields.isEmpty()) {
            List<String[]> errors = check(r.n, fields, s);
            if (!errors.isEmpty()) {
                Xml x = new Xml().start("response");
                StringBuilder text = new StringBuilder();
                x.start("errorList");
                for (String[] e : errors) {
                    x.leaf("error", "type", "ERROR", "message", e[1], "field", e[0]);
                    text.append(e[1]).append('\n');
                }
                x.end();
                x.start("C").attr("ce", "1").text(text.toString().trim()).end();
                server.log("document " + r.n + " refused by field checks: " + errors.size());
                return x.toString();
            }
            if (doc == null) {
                doc = create(r.n, s);
            }
            if (doc.status != draft && doc.status != 0) {
                throw new Refusal("D409", "Документ в статусе " + doc.status + " изменить нельзя");
            }
            doc.fields.putAll(fields);
            doc.fields.put("BankRecordID", doc.id);
            doc.fields.put("DocumentNumber", doc.number);
            doc.fields.put("DocumentDate", String.valueOf(doc.date));
            doc.status = draft;
            doc.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Сохранён: " + s.user.login});
        }
        if (doc == null) {
            throw new Refusal("D404", "Документ не найден");
        }
        switch (what) {
            case "SAVE":
            case "FORCE":
                return result(doc, false);
            case "SIGN":
            case "SIGN_GO":
            case "SIGN_AND_SEND":
            case "CONFIRM":
            case "ACCEPT":
            case "ACCEPTSIGN":
                if (doc.status != draft) {
                    throw new Refusal("D409", "Документ уже подписан");
                }
                doc.action = what;
                doc.tempId = server.newId(8);
                return result(doc, true);
            case "SEND_NO_SIGN":
            case "SEND":
                if (doc.status != signed) {
                    throw new Refusal("D409", "Отправить можно только подписанный документ");
                }
                send(doc, s);
                return result(doc, false);
            case "MOVE_TO_ARCHIVE":
            case "RETURN_FROM_ARCHIVE":
                doc.archived = "MOVE_TO_ARCHIVE".equals(what);
                doc.history.add(new String[] {String.valueOf(System.currentTimeMillis()), doc.archived ? "В архиве" : "Из архива"});
                return result(doc, false);
            default:
                throw new Refusal("D400", "Действие не поддерживается: " + what);
        }
    }

    /** Documents chosen together for signing, per session: the action and the code. */
    private static final class Multi {
        final List<Doc> docs = new ArrayList<>();
        String action;
        String code;
        int attemptsLeft;
    }

    private final Map<String, Multi> multis = new ConcurrentHashMap<>();

    /**
     * An action on several documents ({@code <a id/>} rows): sign (signing profile and counts in
     * {@code <C all success fail/>}), send the signed ones, or delete drafts.
     */
    private String multi(Request r, Session s, String what) {
        List<Doc> chosen = new ArrayList<>();
        for (Element a : BankData.children(r.root, "a")) {
            Doc d = docs.get(a.getAttribute("id"));
            if (d != null && visible(d, s) && !d.template) {
                chosen.add(d);
            }
        }
        int success = 0;
        Xml x = new Xml().start("response");
        switch (what) {
            case "MULTI_SEND":
                for (Doc d : chosen) {
                    if (d.status == signed) {
                        send(d, s);
                        success++;
                    }
                }
                break;
            case "MULTI_DELETE":
                for (Doc d : chosen) {
                    if (d.status == draft) {
                        docs.remove(d.id);
                        success++;
                    }
                }
                break;
            default:
                Multi m = new Multi();
                m.action = what;
                for (Doc d : chosen) {
                    if (d.status == draft) {
                        m.docs.add(d);
                        success++;
                    }
                }
                multis.put(s.id, m);
                BankData.User u = s.user;
                x.leaf("K", "u", "SMS-" + u.id, "p", "SMS " + Flows.mask(u.phone), "n", "1", "t", "1");
                break;
        }
        return x.leaf("C", "all", chosen.size(), "success", success, "fail", chosen.size() - success).toString();
    }

    private String multiDataForSign(Request r, Session s) {
        Multi m = multis.get(s.id);
        if (m == null || m.docs.isEmpty() || !("SMS-" + s.user.id).equals(r.childText("u"))) {
            throw new Refusal("D404", "Нет документов для подписи");
        }
        m.code = server.newCode();
        m.attemptsLeft = server.codeAttempts;
        StringBuilder what = new StringBuilder();
        for (Doc d : m.docs) {
            what.append(d.type).append(' ').append(d.number).append(' ');
        }
        server.sentCode(m.code, s.user.phone, what.toString().trim());
        long now = System.currentTimeMillis();
        return new Xml().start("response")
                .leaf("p", "f", Flows.mask(s.user.phone), "h", "1", "i", "SHA-256", "j", "", "k", now, "l", now + 300_000, "u", r.childText("u"))
                .start("d").text(Base64.getEncoder().encodeToString(what.toString().getBytes(StandardCharsets.UTF_8))).end()
                .toString();
    }

    private String multiCheckCode(Request r, Session s) {
        Multi m = multis.get(s.id);
        if (m == null || m.code == null) {
            throw new Refusal("P302", "Код не запрошен или попытки исчерпаны");
        }
        if (!m.code.equals(r.childText("c"))) {
            m.attemptsLeft--;
            if (m.attemptsLeft <= 0) {
                multis.remove(s.id);
                throw new Refusal("P302", "Попытки ввода кода исчерпаны");
            }
            return new Xml().start("response").leaf("S", "v", "0", "p", m.attemptsLeft).toString();
        }
        multis.remove(s.id);
        int sentCount = 0;
        long now = System.currentTimeMillis();
        for (Doc d : m.docs) {
            d.status = signed;
            d.signedBy = s.user.login;
            d.signedAt = now;
            d.history.add(new String[] {String.valueOf(now), "Подписан: " + s.user.login});
            if ("MULTI_SIGN_GO".equals(m.action)) {
                send(d, s);
                sentCount++;
            }
        }
        int n = m.docs.size();
        return new Xml().start("response").leaf("S", "v", "1").leaf("c", "all", n, "success", n, "fail", 0, "signed", n,
                "unsigned", 0, "send", sentCount, "unsend", n - sentCount).toString();
    }

    private Doc create(String type, Session s) {
        Doc doc = new Doc();
        doc.id = String.valueOf(ids.incrementAndGet());
        doc.type = type;
        doc.owner = s.user.login;
        doc.date = System.currentTimeMillis();
        doc.number = String.valueOf(numbers.computeIfAbsent(type, k -> new AtomicInteger(100)).incrementAndGet());
        doc.status = draft;
        docs.put(doc.id, doc);
        return doc;
    }

    /** F with the status, number and ids; for a signing action the profile to sign with (SMS). */
    private String result(Doc doc, boolean profiles) {
        Xml x = new Xml().start("response").leaf("F", "s", doc.status, "n", doc.number, "i", doc.id, "d", doc.tempId);
        if (profiles) {
            BankData.User u = data.users.get(doc.owner.toLowerCase());
            x.leaf("K", "u", "SMS-" + u.id, "p", "SMS " + Flows.mask(u.phone), "n", "1", "t", "1");
        }
        return x.leaf("S", "v", "1").toString();
    }

    /** The server's field checks of a payment order; other kinds need their number and date only. */
    private List<String[]> check(String type, Map<String, String> f, Session s) {
        List<String[]> errors = new ArrayList<>();
        if ("OnlineCurConv".equals(type)) {
            Account debit = data.accountByNumber(f.getOrDefault("AccountDebet", ""));
            Account credit = data.accountByNumber(f.getOrDefault("AccountCredit", ""));
            if (debit == null || !s.user.customers.contains(debit.customer)) {
                errors.add(new String[] {"AccountDebet", "Счёт списания не найден"});
            }
            if (credit == null || !s.user.customers.contains(credit.customer)) {
                errors.add(new String[] {"AccountCredit", "Счёт зачисления не найден"});
            }
            if (debit != null && credit != null && debit.currency.equals(credit.currency)) {
                errors.add(new String[] {"AccountCredit", "Валюты счетов должны различаться"});
            }
            Double amount = Flows.parseAmount(f.get("AmountDebet"));
            Double sum = Flows.parseAmount(f.get("DocSum"));
            if ((amount == null || amount <= 0) && (sum == null || sum <= 0)) {
                errors.add(new String[] {"AmountDebet", "Укажите сумму"});
            }
            return errors;
        }
        if (!"PaymentOrder".equals(type)) {
            return errors;
        }
        Double amount = Flows.parseAmount(f.get("Amount"));
        if (amount == null || amount <= 0) {
            errors.add(new String[] {"Amount", "Сумма должна быть больше нуля"});
        }
        Account payer = data.accountByNumber(f.getOrDefault("PayerAccount", ""));
        if (payer == null || !s.user.customers.contains(payer.customer)) {
            errors.add(new String[] {"PayerAccount", "Счёт плательщика не найден"});
        }
        if (!f.getOrDefault("ReceiverAccount", "").matches("\\d{20}")) {
            errors.add(new String[] {"ReceiverAccount", "Счёт получателя должен содержать 20 цифр"});
        }
        if (!f.getOrDefault("ReceiverBIC", "").matches("\\d{9}")) {
            errors.add(new String[] {"ReceiverBIC", "БИК банка получателя должен содержать 9 цифр"});
        }
        String inn = f.getOrDefault("ReceiverINN", "");
        if (!inn.isEmpty() && !inn.equals("0") && !inn.matches("\\d{10}|\\d{12}")) {
            errors.add(new String[] {"ReceiverINN", "ИНН получателя должен содержать 10 или 12 цифр"});
        }
        if (f.getOrDefault("Receiver", "").trim().isEmpty()) {
            errors.add(new String[] {"Receiver", "Укажите получателя"});
        }
        if (f.getOrDefault("Ground", "").trim().isEmpty()) {
            errors.add(new String[] {"Ground", "Укажите назначение платежа"});
        }
        return errors;
    }

    /** Letters from the bank the user must read and has not. */
    int unreadMustRead(Session s) {
        int n = 0;
        for (Doc d : docs.values()) {
            if (d.owner == null && visible(d, s) && "1".equals(d.f("MustRead")) && !"1".equals(d.f("WasRead"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean visible(Doc d, Session s) {
        return d.owner != null ? d.owner.equals(s.user.login) : s.user.customers.contains(d.customer);
    }

    private Doc own(String id, Session s) {
        Doc doc = docs.get(id);
        if (doc == null || !visible(doc, s)) {
            throw new Refusal("D404", "Документ не найден");
        }
        return doc;
    }

    private Doc byTempId(String tempId, Session s) {
        for (Doc d : docs.values()) {
            if (tempId.equals(d.tempId) && visible(d, s)) {
                return d;
            }
        }
        throw new Refusal("D404", "Документ для подписи не найден");
    }

    private String dataForSign(Request r, Session s, Doc doc) {
        String profile = r.childText("u");
        if (!("SMS-" + s.user.id).equals(profile)) {
            throw new Refusal("P301", "Неизвестный способ подписи");
        }
        doc.code = server.newCode();
        doc.attemptsLeft = server.codeAttempts;
        server.sentCode(doc.code, s.user.phone, doc.type + " " + doc.number + " (" + doc.id + ")");
        long now = System.currentTimeMillis();
        String text = doc.type + " N" + doc.number + " " + doc.f("Amount") + " " + doc.f("Receiver");
        return new Xml().start("response")
                .leaf("p", "f", Flows.mask(s.user.phone), "h", "1", "i", "SHA-256", "j", "", "k", now, "l", now + 300_000, "u", profile)
                .leaf("s", "c", doc.tempId)
                .start("d").text(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8))).end()
                .toString();
    }

    private String checkCode(Request r, Session s, Doc doc) {
        if (doc.code == null) {
            throw new Refusal("P302", "Код не запрошен или попытки исчерпаны");
        }
        if (!doc.code.equals(r.childText("c"))) {
            doc.attemptsLeft--;
            if (doc.attemptsLeft <= 0) {
                doc.code = null;
                throw new Refusal("P302", "Попытки ввода кода исчерпаны");
            }
            return new Xml().start("response").leaf("S", "v", "0", "p", doc.attemptsLeft).toString();
        }
        doc.code = null;
        doc.status = signed;
        doc.signedBy = s.user.login;
        doc.signedAt = System.currentTimeMillis();
        doc.history.add(new String[] {String.valueOf(doc.signedAt), "Подписан: " + s.user.login});
        if ("SIGN_GO".equals(doc.action) || "SIGN_AND_SEND".equals(doc.action)) {
            send(doc, s);
        }
        return new Xml().start("response").leaf("S", "v", "1").leaf("f", "s", doc.status, "n", doc.number, "i", doc.id).toString();
    }

    /**
     * Sends the document to the bank. A payment order is carried out at once: its amount leaves the
     * payer's account and, when the receiver's account is in this bank, arrives there; without the
     * money on the account it is declined.
     */
    private void send(Doc doc, Session s) {
        long now = System.currentTimeMillis();
        doc.status = sent;
        doc.history.add(new String[] {String.valueOf(now), "Отправлен в банк"});
        if ("OnlineCurConv".equals(doc.type)) {
            convert(doc, now);
            return;
        }
        if (!"PaymentOrder".equals(doc.type)) {
            return;
        }
        Account payer = data.accountByNumber(doc.f("PayerAccount"));
        double amount = Flows.parseAmount(doc.f("Amount"));
        if (payer == null || payer.balanceAt(now + 1) < amount) {
            doc.status = declined;
            doc.fields.put("NoteFromBank", "Недостаточно средств на счёте");
            doc.history.add(new String[] {String.valueOf(now), "Отказан: недостаточно средств"});
            server.log("payment " + doc.id + " declined: not enough money");
            return;
        }
        Txn out = new Txn();
        out.id = "D" + doc.id;
        out.date = now;
        out.amount = -amount;
        out.number = doc.number;
        out.contractor = doc.f("Receiver");
        out.inn = doc.f("ReceiverINN");
        out.kpp = doc.f("ReceiverKPP");
        out.account = doc.f("ReceiverAccount");
        out.bic = doc.f("ReceiverBIC");
        out.bank = doc.f("ReceiverBankName");
        out.ground = doc.f("Ground");
        out.documentId = doc.id;
        payer.add(out);
        Account receiver = data.accountByNumber(doc.f("ReceiverAccount"));
        if (receiver != null) {
            Txn in = new Txn();
            in.id = "C" + doc.id;
            in.date = now;
            in.amount = amount;
            in.number = doc.number;
            in.contractor = doc.f("Payer");
            in.inn = doc.f("PayerINN");
            in.kpp = doc.f("PayerKPP");
            in.account = payer.number;
            in.bic = doc.f("PayerBIC");
            in.bank = doc.f("PayerBankName");
            in.ground = doc.f("Ground");
            in.documentId = doc.id;
            receiver.add(in);
        }
        doc.status = executed;
        doc.history.add(new String[] {String.valueOf(now), "Исполнен"});
        server.log("payment " + doc.id + " executed: " + amount + " from " + payer.number + " to " + doc.f("ReceiverAccount"));
    }

    /**
     * A currency conversion between two own accounts at the bank's rates: the bank buys the debited
     * currency at its buy rate and sells the credited one at its sale rate (the rouble at 1).
     */
    private void convert(Doc doc, long now) {
        Account debit = data.accountByNumber(doc.f("AccountDebet"));
        Account credit = data.accountByNumber(doc.f("AccountCredit"));
        double buy = rate(debit.currency, "buy");
        double sale = rate(credit.currency, "sale");
        Double amount = Flows.parseAmount(doc.f("AmountDebet"));
        double debited;
        double credited;
        if (amount != null && amount > 0) {
            debited = amount;
            credited = Math.round(amount * buy / sale * 100) / 100.0;
        } else {
            credited = Flows.parseAmount(doc.f("DocSum"));
            debited = Math.round(credited * sale / buy * 100) / 100.0;
        }
        if (debit.balanceAt(now + 1) < debited) {
            doc.status = declined;
            doc.fields.put("NoteFromBank", "Недостаточно средств на счёте");
            doc.history.add(new String[] {String.valueOf(now), "Отказан: недостаточно средств"});
            return;
        }
        doc.fields.put("ActualAmountDebet", Flows.money(debited));
        doc.fields.put("ActualDocSum", Flows.money(credited));
        doc.fields.put("ActualRateDebit", String.valueOf(buy));
        doc.fields.put("ActualRateCredit", String.valueOf(sale));
        String ground = "Конверсия " + debit.currency + "/" + credit.currency + " по заявлению " + doc.number;
        Txn out = new Txn();
        out.id = "D" + doc.id;
        out.date = now;
        out.amount = -debited;
        out.number = doc.number;
        out.contractor = data.attr("details", "name");
        out.account = credit.number;
        out.bic = data.attr("details", "BIK");
        out.ground = ground;
        out.documentId = doc.id;
        debit.add(out);
        Txn in = new Txn();
        in.id = "C" + doc.id;
        in.date = now;
        in.amount = credited;
        in.number = doc.number;
        in.contractor = data.attr("details", "name");
        in.account = debit.number;
        in.bic = data.attr("details", "BIK");
        in.ground = ground;
        in.documentId = doc.id;
        credit.add(in);
        doc.status = executed;
        doc.history.add(new String[] {String.valueOf(now), "Исполнен"});
        server.log("conversion " + doc.id + ": " + debited + " " + debit.currency + " -> " + credited + " " + credit.currency);
    }

    private double rate(String currency, String side) {
        if ("RUB".equals(currency) || "RUR".equals(currency)) {
            return 1;
        }
        for (Element c : BankData.children(BankData.child(data.root, "rates"), "c")) {
            if (c.getAttribute("code").equals(currency)) {
                return Double.parseDouble(c.getAttribute(side));
            }
        }
        throw new Refusal("R404", "Нет курса для " + currency);
    }

    // ------------------------------------------------------------------------------ lists, one document

    private void writeDoc(Xml x, Doc d) {
        x.start("D").attr("type", d.type);
        for (Map.Entry<String, String> f : header(d).entrySet()) {
            x.leaf("f", "n", f.getKey(), "v", f.getValue());
        }
        for (String id : d.attachments) {
            String[] file = uploads.get(id);
            if (file != null) {
                x.leaf("s", "i", file[0], "j", id);
            }
        }
        x.end();
    }

    private Map<String, String> header(Doc d) {
        Map<String, String> out = new LinkedHashMap<>(d.fields);
        out.put("BankRecordID", d.id);
        out.put("Status", String.valueOf(d.status));
        out.put("DocumentNumber", d.number);
        out.put("DocumentDate", String.valueOf(d.date));
        Account payer = data.accountByNumber(d.f("PayerAccount").isEmpty() ? d.f("AccountDebet") : d.f("PayerAccount"));
        if (payer != null) {
            out.putIfAbsent("CustomerBankRecordID", payer.customer);
            out.putIfAbsent("BranchBankRecordID", payer.branch);
        }
        if (d.template) {
            out.put("TemplateName", d.templateName);
        }
        return out;
    }

    private String get(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        if ("gettemplate".equals(r.c) != d.template) {
            throw new Refusal("D404", "Документ не найден");
        }
        Xml x = new Xml().start("response");
        writeDoc(x, d);
        return x.toString();
    }

    private List<Doc> select(Request r, Session s, String type, boolean templates) {
        Set<String> statuses = new HashSet<>();
        for (Element a : r.all("a")) {
            if (a.hasAttribute("s") && !a.getAttribute("s").isEmpty()) {
                statuses.add(a.getAttribute("s"));
            }
        }
        Element filter = null;
        for (Element f : r.all("f")) {
            if (!f.hasAttribute("n")) {
                filter = f;
            }
        }
        long from = filter == null ? -1 : data.parseClientDate(filter.getAttribute("b"));
        long to = filter == null ? -1 : data.parseClientDate(filter.getAttribute("e"));
        Set<String> accounts = new HashSet<>();
        if (filter != null) {
            for (Element a : BankData.children(filter, "s")) {
                accounts.add(a.getAttribute("a"));
            }
        }
        String customer = !r.p("g").isEmpty() || filter == null ? r.p("g") : filter.getAttribute("g");
        List<Doc> out = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (!visible(d, s) || d.template != templates || type != null && !type.equals(d.type)) {
                continue;
            }
            if (!statuses.isEmpty() && !statuses.contains(String.valueOf(d.status))) {
                continue;
            }
            if (from >= 0 && d.date < data.dayStart(from) || to >= 0 && d.date >= data.dayStart(to) + 86_400_000L) {
                continue;
            }
            Map<String, String> h = header(d);
            if (!customer.isEmpty() && !customer.equals(h.get("CustomerBankRecordID"))) {
                continue;
            }
            if (!accounts.isEmpty() && !accounts.contains(d.f("PayerAccount"))) {
                continue;
            }
            out.add(d);
        }
        out.sort((a, b) -> Long.compare(b.date, a.date));
        return out;
    }

    private String list(Request r, String type, boolean byDay) {
        Session s = server.signedIn(r);
        List<Doc> all = select(r, s, type, false);
        if (type == null) {
            // alldocsincoming: what the bank sent; alldocs: the user's own documents.
            boolean incoming = "alldocsincoming".equals(r.n);
            all.removeIf(d -> (d.owner == null) != incoming);
        }
        int page = Flows.parseInt(r.p("p"), 0);
        int from = page * server.pageSize;
        int to = Math.min(all.size(), from + server.pageSize);
        Xml x = new Xml().start("response");
        String group = null;
        for (int i = from; i < to; i++) {
            Doc d = all.get(i);
            String name = byDay ? data.dayText(d.date) : "";
            if (group == null || !group.equals(name)) {
                if (group != null) {
                    x.end();
                }
                group = name;
                x.start("M").attr("n", name);
            }
            writeDoc(x, d);
        }
        if (group != null) {
            x.end();
        }
        if (to >= all.size()) {
            x.leaf("DS", "l", "1");
        }
        return x.toString();
    }

    private String templates(Request r) {
        Session s = server.signedIn(r);
        List<Doc> all = select(r, s, null, true);
        Xml x = new Xml().start("response");
        for (Doc d : all) {
            writeDoc(x, d);
        }
        return x.leaf("DS", "l", "1").toString();
    }

    private String counters(Request r) {
        Session s = server.signedIn(r);
        Map<String, Map<Integer, Integer>> counts = new LinkedHashMap<>();
        for (Doc d : select(r, s, null, false)) {
            counts.computeIfAbsent(d.type, k -> new LinkedHashMap<>()).merge(d.status, 1, Integer::sum);
        }
        Xml x = new Xml().start("response");
        for (Map.Entry<String, Map<Integer, Integer>> t : counts.entrySet()) {
            x.start("d").attr("type", t.getKey());
            for (Map.Entry<Integer, Integer> c : t.getValue().entrySet()) {
                x.leaf("c", "s", c.getKey(), "v", c.getValue());
            }
            x.end();
        }
        return x.toString();
    }

    private String nextNumber(Request r) {
        server.signedIn(r);
        int next = numbers.computeIfAbsent(r.n, k -> new AtomicInteger(100)).get() + 1;
        return new Xml().start("response").leaf("f", "v", next).toString();
    }

    private String history(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        Xml x = new Xml().start("response");
        for (String[] h : d.history) {
            x.leaf("D", "hd", h[0], "hi", h[1]);
        }
        return x.toString();
    }

    private String decline(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        d.status = declined;
        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Отклонён: " + s.user.login});
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    /** An incoming document marked read ({@code <p a/>}). */
    private String markRead(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("a"), s);
        d.fields.put("WasRead", "1");
        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Прочитан: " + s.user.login});
        return new Xml().start("response").leaf("F", "s", d.status, "n", d.number, "i", d.id).leaf("S", "v", "1").toString();
    }

    private String revoke(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(Flows.firstNonEmpty(r.p("a"), r.p("i")), s);
        if (d.status != sent && d.status != signed) {
            throw new Refusal("D409", "Документ нельзя отозвать");
        }
        d.status = revoked;
        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Отозван: " + s.user.login});
        return new Xml().start("response").leaf("S", "v", "1").leaf("F", "s", d.status, "n", d.number, "i", d.id).toString();
    }

    private String removeSign(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(Flows.firstNonEmpty(r.p("i"), r.p("a")), s);
        if (d.status != signed) {
            throw new Refusal("D409", "Документ не подписан");
        }
        d.status = draft;
        d.signedBy = null;
        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Подпись снята: " + s.user.login});
        return new Xml().start("response").leaf("S", "v", "1").leaf("F", "s", d.status, "n", d.number, "i", d.id).toString();
    }

    private String saveTemplate(Request r) {
        Session s = server.signedIn(r);
        String name = r.p("n");
        if (name.trim().isEmpty()) {
            throw new Refusal("D422", "Укажите название шаблона");
        }
        String existing = r.p("i");
        if (!existing.isEmpty() && docs.containsKey(existing) && docs.get(existing).template) {
            own(existing, s).templateName = name;
            return new Xml().start("response").leaf("S", "v", "1").toString();
        }
        Doc source = own(r.p("a"), s);
        Doc t = create(r.n, s);
        t.template = true;
        t.templateName = name;
        t.fields.putAll(source.fields);
        t.fields.put("BankRecordID", t.id);
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    private String deleteTemplate(Request r) {
        Session s = server.signedIn(r);
        Doc t = own(Flows.firstNonEmpty(r.p("i"), r.p("a")), s);
        if (!t.template) {
            throw new Refusal("D404", "Шаблон не найден");
        }
        docs.remove(t.id);
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    private String verifySign(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("v"), s);
        Xml x = new Xml().start("response");
        if (d.signedBy != null) {
            x.start("D").text("Подпись верна: " + d.signedBy + ", SMS, " + data.dayText(d.signedAt)).end();
        }
        return x.toString();
    }

    /** The print form: a text file of the document's fields, base64 in {@code <s f l v/>}. */
    private String printForm(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        StringBuilder text = new StringBuilder(d.type + " N " + d.number + " от " + data.dayText(d.date) + "\n");
        for (Map.Entry<String, String> f : header(d).entrySet()) {
            text.append(f.getKey()).append(": ").append(f.getValue()).append('\n');
        }
        return new Xml().start("response").leaf("s", "f", d.type + "_" + d.number + ".txt",
                "l", Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8)), "v", "1").toString();
    }

    // ------------------------------------------------------------------------------ attachments


    /** A file for a document (a letter's attachment): {@code <s i="{name}">base64</s>} -> {@code <s n i r="1"/>}. */
    private String upload(Request r) {
        Session s = server.signedIn(r);
        Element file = BankData.child(r.root, "s");
        if (file == null || file.getTextContent().trim().isEmpty()) {
            return new Xml().start("response").leaf("s", "r", "0").toString();
        }
        String content = file.getTextContent().trim();
        try {
            Base64.getMimeDecoder().decode(content);
        } catch (IllegalArgumentException e) {
            return new Xml().start("response").leaf("s", "r", "0").toString();
        }
        String id = "F" + ids.incrementAndGet();
        uploads.put(id, new String[] {file.getAttribute("i"), content, s.user.login});
        server.log("file " + file.getAttribute("i") + " uploaded as " + id);
        return new Xml().start("response").leaf("s", "n", file.getAttribute("i"), "i", id, "r", "1").toString();
    }

    /** A document's file: {@code <p a="{attachment id}" c="{document}"/>} -> {@code <file n e>base64</file>}. */
    private String attachment(Request r) {
        Session s = server.signedIn(r);
        String[] file = uploads.get(r.p("a"));
        if (file == null || !(file[2].equals(s.user.login) || s.user.customers.contains(file[2]))) {
            throw new Refusal("F404", "Файл не найден");
        }
        int dot = file[0].lastIndexOf('.');
        return new Xml().start("response").start("file").attrs("n", file[0], "e", dot >= 0 ? file[0].substring(dot + 1) : "")
                .text(file[1]).toString();
    }

    // ------------------------------------------------------------------------------ dictionaries

    private String bankByBic(Request r) {
        server.signedIn(r);
        String bic = Flows.firstNonEmpty(r.p("d"), r.p("BIC"));
        for (Element b : BankData.children(BankData.child(data.root, "banksru"), "r")) {
            if (b.getAttribute("d").equals(bic)) {
                return new Xml().start("response").copy(b).toString();
            }
        }
        throw new Refusal("B404", "Банк с БИК " + bic + " не найден");
    }

    private String bankSearch(Request r) {
        server.signedIn(r);
        String term = r.p("d").toLowerCase();
        Xml x = new Xml().start("response");
        for (Element b : BankData.children(BankData.child(data.root, "banksru"), "r")) {
            if (term.isEmpty() || b.getAttribute("d").contains(term) || b.getAttribute("n").toLowerCase().contains(term)) {
                x.leaf("r", "BIC", b.getAttribute("d"), "Name", b.getAttribute("n"), "CorrAccount", b.getAttribute("h"),
                        "Place", b.getAttribute("g"), "PlaceType", b.getAttribute("s"));
            }
        }
        return x.leaf("p", "l", "1").toString();
    }

    private String contractorList(Request r) {
        Session s = server.signedIn(r);
        String term = r.p("d").toLowerCase();
        String customer = r.p("g");
        Xml x = new Xml().start("response");
        for (Map<String, String> c : contractors.values()) {
            if (!s.user.customers.contains(c.get("customer")) || !customer.isEmpty() && !customer.equals(c.get("customer"))) {
                continue;
            }
            if (!term.isEmpty() && !c.get("n").toLowerCase().contains(term) && !c.get("inn").contains(term)) {
                continue;
            }
            x.leaf("r", "ID", c.get("i"), "NameShort", c.get("n"), "INN", c.get("inn"), "FiscalReasonCode", c.get("kpp"),
                    "Account", c.get("s"), "BIC", c.get("f"), "BankName", bankName(c.get("f")));
        }
        return x.leaf("p", "l", "1").toString();
    }

    /**
     * A contractor's full card: {@code <m ID NameShort Inn Kpp/>} and its requisites
     * {@code <requisites><r s f g z h j/></requisites>} (account, BIC, bank, correspondent account, place).
     */
    private String contractorCard(Request r) {
        Session s = server.signedIn(r);
        Map<String, String> c = contractors.get(r.p("i"));
        if (c == null || !s.user.customers.contains(c.get("customer"))) {
            throw new Refusal("K404", "Контрагент не найден");
        }
        Xml x = new Xml().start("response")
                .leaf("m", "ID", c.get("i"), "NameShort", c.get("n"), "Inn", c.get("inn"), "Kpp", c.get("kpp"));
        x.start("requisites");
        Element bank = null;
        for (Element b : BankData.children(BankData.child(data.root, "banksru"), "r")) {
            if (b.getAttribute("d").equals(c.get("f"))) {
                bank = b;
            }
        }
        x.leaf("r", "s", c.get("s"), "f", c.get("f"), "g", bankName(c.get("f")), "z", bank == null ? "" : bank.getAttribute("h"),
                "h", bank == null ? "" : bank.getAttribute("g"), "j", bank == null ? "" : bank.getAttribute("s"),
                "bu", c.get("s").startsWith("031") || c.get("s").startsWith("401") ? "1" : "0", "si", "1");
        return x.toString();
    }

    private String bankName(String bic) {
        for (Element b : BankData.children(BankData.child(data.root, "banksru"), "r")) {
            if (b.getAttribute("d").equals(bic)) {
                return b.getAttribute("n");
            }
        }
        return "";
    }

    /** Adds or changes a contractor from its {@code <p n v/>} fields (NameShort, INN, ...); {@code <S v="1"/><r t i/>}. */
    private String contractorSave(Request r) {
        Session s = server.signedIn(r);
        Map<String, String> f = fields(r);
        String name = f.getOrDefault("NameShort", "").trim();
        String inn = f.getOrDefault("INN", "");
        if (name.isEmpty() || !inn.isEmpty() && !inn.matches("\\d{10}|\\d{12}")) {
            return new Xml().start("response").leaf("S", "v", "0", "e", name.isEmpty() ? "Укажите наименование" : "Неверный ИНН").toString();
        }
        String id = f.getOrDefault("ID", "");
        Map<String, String> row = id.isEmpty() ? null : contractors.get(id);
        if (row == null) {
            row = new LinkedHashMap<>();
            id = "K" + ids.incrementAndGet();
            row.put("i", id);
            row.put("customer", f.getOrDefault("CustomerBankRecordID", s.user.customers.get(0)));
        }
        row.put("n", name);
        row.put("inn", inn);
        row.put("kpp", f.getOrDefault("FiscalReasonCode", ""));
        row.put("s", f.getOrDefault("Account", ""));
        row.put("f", f.getOrDefault("BIC", ""));
        contractors.put(id, row);
        return new Xml().start("response").leaf("S", "v", "1").leaf("r", "t", "contractors", "i", id).toString();
    }

    private String contractorDelete(Request r) {
        server.signedIn(r);
        String id = Flows.firstNonEmpty(r.p("i"), r.p("ID"), fields(r).get("ID"));
        if (id == null || contractors.remove(id) == null) {
            throw new Refusal("K404", "Контрагент не найден");
        }
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    /** A counterparty check by INN: known contractors and customers are green, others grey. */
    private String checkByInn(Request r) {
        Session s = server.signedIn(r);
        String inn = Flows.firstNonEmpty(r.p("i"), r.p("inn"), r.p("a"));
        for (Map<String, String> c : contractors.values()) {
            if (c.get("inn").equals(inn) && s.user.customers.contains(c.get("customer"))) {
                return new Xml().start("response").leaf("check", "ogrn", "", "color", "green",
                        "description", "Контрагент " + c.get("n") + " есть в вашем справочнике").toString();
            }
        }
        return new Xml().start("response").leaf("check", "ogrn", "", "color", "grey", "description", "Сведений о контрагенте нет").toString();
    }

    // ------------------------------------------------------------------------------ dictionaries of the data file

    /**
     * A lookup the data file holds as {@code <dictionary name="{tag}"><r .../></dictionary>}: its rows
     * (with what they hold) whose attributes hold the search term (p d), one page, {@code <p l="1"/>} on
     * the last.
     */
    private String dictionary(Request r) {
        server.signedIn(r);
        Element dict = null;
        for (Element d : BankData.children(BankData.child(data.root, "dictionaries"), "dictionary")) {
            if (d.getAttribute("name").equalsIgnoreCase(r.n)) {
                dict = d;
            }
        }
        if (dict == null) {
            return null;
        }
        String term = r.p("d").toLowerCase();
        List<Element> rows = new ArrayList<>();
        for (Element row : BankData.children(dict, null)) {
            boolean hit = term.isEmpty();
            for (int i = 0; !hit && i < row.getAttributes().getLength(); i++) {
                hit = row.getAttributes().item(i).getNodeValue().toLowerCase().contains(term);
            }
            if (hit) {
                rows.add(row);
            }
        }
        int page = Flows.parseInt(r.p("p"), 0);
        int from = page * server.pageSize;
        int to = Math.min(rows.size(), from + server.pageSize);
        Xml x = new Xml().start("response");
        for (int i = from; i < to; i++) {
            x.copy(rows.get(i));
        }
        return x.leaf("p", "l", to >= rows.size() ? "1" : "0").toString();
    }

    // ------------------------------------------------------------------------------ statement subscriptions

    private final Map<String, Map<String, String>> subscriptions = new ConcurrentHashMap<>();

    private String subscriptions(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response");
        for (Map<String, String> sub : subscriptions.values()) {
            if (sub.get("owner").equals(s.user.login) && (r.p("a").isEmpty() || r.p("a").equals(sub.get("Account")))) {
                x.leaf("a", "i", sub.get("BankRecordID"), "g", sub.get("CustomerBankRecordID"), "a", sub.get("Account"),
                        "p", sub.get("ExportPeriodCode"), "f", sub.get("ExportFormatCode"), "e", sub.get("ExportEmail"));
            }
        }
        return x.leaf("ds", "l", "1").toString();
    }

    private String subscriptionSave(Request r) {
        Session s = server.signedIn(r);
        Map<String, String> f = fields(r);
        String email = f.getOrDefault("ExportEmail", "");
        Account account = data.accountByNumber(f.getOrDefault("Account", ""));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || account == null || !s.user.customers.contains(account.customer)) {
            return new Xml().start("response").leaf("S", "v", "0").toString();
        }
        String id = f.getOrDefault("BankRecordID", "");
        if (id.isEmpty() || !subscriptions.containsKey(id)) {
            id = "SD" + ids.incrementAndGet();
        }
        Map<String, String> sub = new LinkedHashMap<>(f);
        sub.put("BankRecordID", id);
        sub.put("owner", s.user.login);
        sub.putIfAbsent("CustomerBankRecordID", account.customer);
        subscriptions.put(id, sub);
        server.log("statement of " + account.number + " will be mailed to " + email);
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    private String subscriptionDelete(Request r) {
        Session s = server.signedIn(r);
        Map<String, String> sub = subscriptions.get(r.p("a"));
        if (sub == null || !sub.get("owner").equals(s.user.login)) {
            return new Xml().start("response").leaf("S", "v", "0").toString();
        }
        subscriptions.remove(r.p("a"));
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    // ------------------------------------------------------------------------------ exports

    /**
     * A statement as files, one per format asked in the root's {@code <a>} (s XLS, l XML, p PDF, c 1C):
     * {@code <s f="{file name}" l="{base64}" v="1"/>}. With an e-mail (EXPORT) the server "mails" them:
     * it writes that to its log.
     */
    private String statementExport(Request r) {
        Session s = server.signedIn(r);
        Element formats = BankData.child(r.root, "a");
        Element accountRow = null;
        for (Element a : r.all("a")) {
            if (!a.getAttribute("a").isEmpty()) {
                accountRow = a;
            }
        }
        Account account = accountRow == null ? null : data.accountByNumber(accountRow.getAttribute("a"));
        if (account == null || !s.user.customers.contains(account.customer)) {
            throw new Refusal("A403", "Счёт не найден среди счетов ваших организаций");
        }
        long[] period = server.flows.period(r.p("s"), r.p("e"));
        List<Txn> txns = account.between(period[0], period[1]);
        java.util.Collections.reverse(txns);
        double opening = account.balanceAt(period[0]);
        double closing = account.balanceAt(period[1]);
        String base = "statement_" + account.number + "_" + data.dayText(period[0]) + "-" + data.dayText(period[1] - 1);
        Xml x = new Xml().start("response");
        List<String> names = new ArrayList<>();
        if (formats == null || "1".equals(formats.getAttribute("s"))) {
            names.add(file(x, base + ".csv", csv(account, txns, opening, closing)));
        }
        if (formats != null && "1".equals(formats.getAttribute("l"))) {
            names.add(file(x, base + ".xml", xml(account, txns, period, opening, closing)));
        }
        if (formats != null && "1".equals(formats.getAttribute("c"))) {
            names.add(file(x, base + ".txt", oneC(account, txns, period, opening, closing)));
        }
        if (formats != null && "1".equals(formats.getAttribute("p"))) {
            names.add(file(x, base + ".pdf", pdf(account, txns, period, opening, closing)));
        }
        String email = formats == null ? "" : formats.getAttribute("e");
        if (!email.isEmpty()) {
            server.log("statement files " + names + " mailed to " + email);
        }
        return x.toString();
    }

    private String cardOperationsExport(Request r) {
        Session s = server.signedIn(r);
        BankData.Card card = null;
        for (BankData.Card c : data.cards) {
            if (c.id.equals(r.p("i")) && s.user.customers.contains(c.customer)) {
                card = c;
            }
        }
        if (card == null) {
            throw new Refusal("D404", "Карта не найдена");
        }
        StringBuilder b = new StringBuilder("Дата;Сумма;Место;MCC\n");
        for (Txn t : card.ops) {
            b.append(data.dayText(t.date)).append(';').append(Flows.money(t.amount)).append(';')
                    .append(t.contractor).append(';').append(t.ground).append('\n');
        }
        Xml x = new Xml().start("response");
        file(x, "card_" + card.id + ".csv", b.toString().getBytes(StandardCharsets.UTF_8));
        return x.toString();
    }

    private static String file(Xml x, String name, byte[] content) {
        x.leaf("s", "f", name, "l", Base64.getEncoder().encodeToString(content), "v", "1");
        return name;
    }

    private byte[] csv(Account a, List<Txn> txns, double opening, double closing) {
        StringBuilder b = new StringBuilder("Счёт;" + a.number + ";" + a.currency + "\nВходящий остаток;" + Flows.money(opening) + "\n");
        b.append("Дата;Номер;Контрагент;ИНН;Счёт;БИК;Дебет;Кредит;Назначение\n");
        for (Txn t : txns) {
            b.append(data.dayText(t.date)).append(';').append(t.number).append(';').append(t.contractor).append(';')
                    .append(t.inn).append(';').append(t.account).append(';').append(t.bic).append(';')
                    .append(t.amount < 0 ? Flows.money(-t.amount) : "").append(';').append(t.amount > 0 ? Flows.money(t.amount) : "")
                    .append(';').append(t.ground).append('\n');
        }
        b.append("Исходящий остаток;").append(Flows.money(closing)).append('\n');
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] xml(Account a, List<Txn> txns, long[] period, double opening, double closing) {
        Xml x = new Xml().start("statement").attrs("account", a.number, "currency", a.currency, "from", data.dayText(period[0]),
                "to", data.dayText(period[1] - 1), "opening", Flows.money(opening), "closing", Flows.money(closing));
        for (Txn t : txns) {
            x.leaf("operation", "date", data.dayText(t.date), "number", t.number, "amount", Flows.money(t.amount),
                    "contractor", t.contractor, "inn", t.inn, "account", t.account, "bic", t.bic, "ground", t.ground);
        }
        return x.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The 1C client-bank exchange text of the statement. */
    private byte[] oneC(Account a, List<Txn> txns, long[] period, double opening, double closing) {
        StringBuilder b = new StringBuilder("1CClientBankExchange\r\nВерсияФормата=1.03\r\nКодировка=Windows\r\n");
        b.append("ДатаНачала=").append(data.dayText(period[0])).append("\r\nДатаКонца=").append(data.dayText(period[1] - 1)).append("\r\n");
        b.append("РасчСчет=").append(a.number).append("\r\nСекцияРасчСчет\r\nНачальныйОстаток=").append(Flows.money(opening)).append("\r\n");
        b.append("КонечныйОстаток=").append(Flows.money(closing)).append("\r\nКонецРасчСчет\r\n");
        for (Txn t : txns) {
            boolean out = t.amount < 0;
            b.append("СекцияДокумент=Платежное поручение\r\nНомер=").append(t.number).append("\r\nДата=").append(data.dayText(t.date))
                    .append("\r\nСумма=").append(Flows.money(Math.abs(t.amount)))
                    .append(out ? "\r\nПлательщикСчет=" + a.number + "\r\nПолучательСчет=" + t.account + "\r\nПолучатель=" + t.contractor
                            : "\r\nПлательщикСчет=" + t.account + "\r\nПлательщик=" + t.contractor + "\r\nПолучательСчет=" + a.number)
                    .append("\r\nНазначениеПлатежа=").append(t.ground).append("\r\nКонецДокумента\r\n");
        }
        return b.append("КонецФайла\r\n").toString().getBytes(java.nio.charset.Charset.forName("windows-1251"));
    }

    /** A one-page PDF of the statement's figures (dates, numbers, amounts: the base fonts hold no Cyrillic). */
    private byte[] pdf(Account a, List<Txn> txns, long[] period, double opening, double closing) {
        List<String> lines = new ArrayList<>();
        lines.add("Statement " + a.number + " " + a.currency + "  " + data.dayText(period[0]) + " - " + data.dayText(period[1] - 1));
        lines.add("Opening balance " + Flows.money(opening));
        for (Txn t : txns) {
            lines.add(data.dayText(t.date) + "  N " + t.number + "  " + (t.amount < 0 ? "debit " : "credit ") + Flows.money(Math.abs(t.amount))
                    + "  " + t.account + "  " + t.bic);
        }
        lines.add("Closing balance " + Flows.money(closing));
        StringBuilder content = new StringBuilder("BT /F1 9 Tf 40 800 Td 12 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
