/*
 * Part of the stand-in for the bank's server: documents (save with the
 * server's field checks, number, sign with a confirmation code the server makes and writes to its log,
 * send, which moves money between the data file's accounts, decline, archive, revoke and cancellation
 * requests, history, print form, field hints), lists and counters, templates, search, letter threads,
 * receipts and exports, payments from QR codes, conversion rates, QR codes and receivers of the Faster
 * Payments System, and the dictionaries: banks, contractors, goods, services, references. JDK only.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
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

/** The calls for documents, lists, templates and dictionaries; {@link #dispatch} returns null for a call it does not know. */
final class Documents {

    private final BankServer server;
    private final BankData data;
    private final int draft;
    private final int signed;
    private final int sent;
    private final int executed;
    private final int converted;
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
        /** A credit application's (or a one-time service request's, a service petition's) document groups as the app sent them ({@code <attachments type b n ac cr>}), its files' ids set. */
        final List<Element> blocks = new ArrayList<>();
        /** A currency transfer's deal sections as the data file holds them ({@code <f n="Deal"><row><field n v/></row></f>}), a bill's Products rows as the app sent them. */
        final List<Element> sections = new ArrayList<>();
        /** A bank's document's requested details ({@code <addparams><addparam name type required label hint/>}), the answer's values as hints. */
        Element params;

        String f(String name) {
            String v = fields.get(name);
            return v == null ? "" : v;
        }
    }

    Documents(BankServer server) {
        this.server = server;
        this.data = server.data;
        draft = status("draft", 3);
        signed = status("signed", 6);
        sent = status("sent", 10);
        executed = status("executed", 8);
        converted = status("converted", 13);
        declined = status("declined", 9);
        revoked = status("revoked", 15);
        for (Element l : BankData.children(BankData.child(data.root, "letters"), "letter")) {
            Doc d = new Doc();
            d.id = l.getAttribute("id");
            d.type = "FreeDocFromBank";
            d.customer = l.getAttribute("customer");
            d.number = l.getAttribute("number");
            d.date = data.time(l.getAttribute("date"));
            // A letter from the bank the customer has yet to take note of (the app's status 20 of FreeDocFromBank).
            d.status = status("letter", executed);
            d.fields.put("CustomerBankRecordID", d.customer);
            d.fields.put("BranchBankRecordID", l.getAttribute("branch"));
            d.fields.put("Title", l.getAttribute("title"));
            d.fields.put("Message", l.getAttribute("message"));
            d.fields.put("MustRead", l.getAttribute("mustRead"));
            d.fields.put("WasRead", "0");
            // A letter starts its own thread; canReply="1": the bank waits for an answer.
            d.fields.put("ConversationID", d.id);
            d.fields.put("CanReply", "1".equals(l.getAttribute("canReply")) ? "1" : "0");
            for (Element a : BankData.children(l, "a")) {
                uploads.put(a.getAttribute("id"), new String[] {a.getAttribute("name"), a.getTextContent().trim(), d.customer});
                d.attachments.add(a.getAttribute("id"));
            }
            d.history.add(new String[] {String.valueOf(d.date), "Отправлен банком"});
            docs.put(d.id, d);
        }
        // The users' own documents made before the server started: fields as the app sends them, history lines.
        for (Element e : BankData.children(BankData.child(data.root, "documents"), "doc")) {
            Doc d = new Doc();
            d.id = e.getAttribute("id");
            d.type = e.getAttribute("type");
            // Without an owner the bank sent it: every user of its customer sees it.
            d.owner = e.hasAttribute("owner") ? e.getAttribute("owner") : null;
            d.customer = e.getAttribute("customer");
            d.number = e.getAttribute("number");
            d.date = data.time(e.getAttribute("date"));
            d.status = status(e.getAttribute("status"), draft);
            d.template = e.hasAttribute("templateName");
            d.signedBy = e.hasAttribute("signedBy") ? e.getAttribute("signedBy") : null;
            d.templateName = e.getAttribute("templateName");
            d.fields.put("CustomerBankRecordID", d.customer);
            for (Element f : BankData.children(e, "f")) {
                if (BankData.children(f, "row").isEmpty()) {
                    d.fields.put(f.getAttribute("n"), f.getAttribute("v"));
                } else {
                    d.sections.add(f);
                }
            }
            d.params = BankData.child(e, "addparams");
            for (Element h : BankData.children(e, "h")) {
                d.history.add(new String[] {String.valueOf(data.time(h.getAttribute("date"))), h.getAttribute("text")});
            }
            for (Element a : BankData.children(e, "a")) {
                uploads.put(a.getAttribute("id"), new String[] {a.getAttribute("name"), a.getTextContent().trim(), d.customer});
                d.attachments.add(a.getAttribute("id"));
            }
            docs.put(d.id, d);
        }
        for (Element c : BankData.children(BankData.child(data.root, "contractors"), "r")) {
            Map<String, String> row = row(c, "i", "customer", "n", "inn", "kpp", "s", "f");
            contractors.put(row.get("i"), row);
        }
        // The customers' own goods and services, if the data file has any: <goods><r BankRecordID Name Price Units NdsType NdsPercent CustomerBankRecordID/></goods>
        for (Element g : BankData.children(BankData.child(data.root, "goods"), "r")) {
            Map<String, String> row = row(g, "BankRecordID", "Name", "Price", "Units", "NdsType", "NdsPercent", "CustomerBankRecordID");
            goods.put(row.get("BankRecordID"), row);
        }
    }

    /** A data file's row: the named attributes of e, in order. */
    private static Map<String, String> row(Element e, String... names) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String a : names) {
            row.put(a, e.getAttribute(a));
        }
        return row;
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
                case "tooltip": return tooltips(r);
                case "uids": return signers(r);
                case "permissiontoprocess": return permission(r);
                case "Available": return revocable(r);
                default: return null;
            }
        }
        switch (r.t + "/" + r.n.toLowerCase() + "/" + r.c) {
            case "filesUpload/attachment/": return upload(r);
            case "file/credits/attachment": return attachment(r);
            case "data/qr/get": return paymentFromQr(r);
            case "dictionary/checkdata/rate": return dealRate(r);
            case "dictionary/occdealtype/getdict": return dealTypes(r);
            case "dictionary/addaccountscurrencies/getdict": return additionalAccountCurrencies(r);
            case "dictionary/addaccountstypes/getdict": return additionalAccountTypes(r);
            case "get/pam/sfp": return pam(r);
            case "dictionary/sfpqr/getdict": return qrCodes(r, null);
            case "dictionary/sfpqr/get": return qrCodes(r, r.p("i"));
            case "dictionary/rename/qr": return renameQr(r);
            case "dictionary/qr/attachment": return qrImage(r);
            case "dictionary/conversation/getdict": return conversation(r);
            case "dictionary/goodsservice/getdict":
            case "dictionary/goodsservice/getfilterpart": return goodsList(r);
            case "dictionary/goodsservice/save": return goodsSave(r);
            case "dictionary/goodsservice/delete": return goodsDelete(r);
            case "dictionary/referencetype/getfull": return dictionaryItem(r, "referencetype", "r");
            case "dictionary/onetimeservice/getfull": return dictionaryItem(r, "onetimeservicetype", "service");
            case "dictionary/service/getfull": return dictionaryItem(r, "service", "service");
            case "file/service/attachment": return serviceFile(r, "service");
            case "file/serviceonetime/attachment": return serviceFile(r, "onetimeservicetype");
            case "search/elastic/":
            case "search/elastic/common": return search(r);
            case "dictionary/bankru/getfull": return bankByBic(r);
            case "dictionary/bankru/getfilterpart":
            case "dictionary/bankru/getdict": return bankSearch(r);
            case "dictionary/contractors/getdict":
            case "dictionary/contractors/getfilterpart": return contractorList(r);
            case "dictionary/contractors/getfull": return contractorCard(r);
            case "dictionary/remotecorresp/add40": return contractorSave(r);
            case "dictionary/remotecorresp/delete40": return contractorDelete(r);
            case "dictionary/remotecorresp/check": return checkByInn(r);
            case "dictionary/remotecorresp/req": return companyByInn(r);
            case "dictionary/remotecorresp/link": return checkReportLink(r);
            case "dictionary/statementdistribution/headers": return subscriptions(r);
            case "dictionary/statementdistribution/put": return subscriptionSave(r);
            case "dictionary/statementdistribution/delete": return subscriptionDelete(r);
            case "dictionary/statement/download":
            case "dictionary/statement/print": return statementExport(r);
            case "dictionary/ccoperations/export": return cardOperationsExport(r);
            case "dictionary/statementdoc/print":
            case "dictionary/sbpdoc/print": return receipt(r);
            default:
                if ("dictionary".equals(r.t) && ("getdict".equals(r.c) || "getfilterpart".equals(r.c))) {
                    return dictionary(r);
                }
                return null;
        }
    }

    // ------------------------------------------------------------------------------ put

    /**
     * The document's fields from {@code <p n v/>} rows; a list field (a card's Limits) holds its rows of
     * {@code <field n v/>} (or {@code <p n v/>}) beneath it, kept as "n=v n=v; ..." per row.
     */
    private static Map<String, String> fields(Request r) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Element p : BankData.children(r.root, "p")) {
            if (p.hasAttribute("n") && p.hasAttribute("v")) {
                StringBuilder rows = new StringBuilder();
                for (Element row : BankData.children(p, "row")) {
                    rows.append(rows.length() > 0 ? "; " : "");
                    for (Element f : BankData.children(row, null)) {
                        rows.append(f.getAttribute("n")).append('=').append(f.getAttribute("v")).append(' ');
                    }
                }
                out.put(p.getAttribute("n"), rows.length() > 0 ? rows.toString().trim() : p.getAttribute("v"));
            }
        }
        // A new card's holder addresses (<registrationaddress city=.../>, <residenceaddress .../>): Registration..., Residence...
        for (String[] address : new String[][] {{"registrationaddress", "Registration"}, {"residenceaddress", "Residence"}}) {
            Element e = BankData.child(r.root, address[0]);
            for (int i = 0; e != null && i < e.getAttributes().getLength(); i++) {
                String name = e.getAttributes().item(i).getNodeName();
                out.put(address[1] + Character.toUpperCase(name.charAt(0)) + name.substring(1), e.getAttributes().item(i).getNodeValue());
            }
        }
        // A service petition's accounts (<accounts><account a="{number}"/></accounts>): Accounts, the numbers.
        StringBuilder accounts = new StringBuilder();
        for (Element a : r.all("account")) {
            if (a.hasAttribute("a")) {
                accounts.append(accounts.length() > 0 ? " " : "").append(a.getAttribute("a"));
            }
        }
        if (accounts.length() > 0) {
            out.put("Accounts", accounts.toString());
        }
        // A credit application's other credit organisations (<attachments type="3" b n ac cr>): OtherCreditOrgs,
        // each its BIC, name and whether the customer has accounts and credits there.
        StringBuilder orgs = new StringBuilder();
        for (Element a : r.all("attachments")) {
            if ("3".equals(a.getAttribute("type"))) {
                orgs.append(orgs.length() > 0 ? "; " : "").append(a.getAttribute("b")).append(' ').append(a.getAttribute("n"))
                        .append(" accounts=").append(a.getAttribute("ac")).append(" credits=").append(a.getAttribute("cr"));
            }
        }
        if (orgs.length() > 0) {
            out.put("OtherCreditOrgs", orgs.toString());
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
            case "MULTI_FDFB_READ":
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
        // The bank's own document waiting for the answer (64), or its credit terms offered (68), takes the customer's acceptance as it is.
        boolean answer = doc != null && doc.owner == null && (doc.status == 64 || doc.status == status("offered", 68)) && what.startsWith("ACCEPT");
        if (!fields.isEmpty()) {
            List<String[]> errors = check(r.n, fields, s);
            List<String> files = "ServiceConnection".equals(r.n) || "CreditApplication".equals(r.n) || "OneTimeService".equals(r.n) ? serviceFiles(r, fields.get("ServiceId"), s, !"SAVE".equals(what), errors)
                    : "FreeDocToBank".equals(r.n) ? letterFiles(r, s) : null;
            if (!errors.isEmpty()) {
                Xml x = new Xml().start("response");
                StringBuilder text = new StringBuilder();
                x.start("errorList");
                // A refusal: type CRITICAL_ERROR with ce="1" is the app's hard check (one button, the form stays);
                // ERROR alone asks whether to send the document anyway.
                for (String[] e : errors) {
                    x.leaf("error", "type", "CRITICAL_ERROR", "message", e[1], "field", e[0]);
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
            if (doc.status != draft && doc.status != 0 && !answer) {
                throw new Refusal("D409", "Документ в статусе " + doc.status + " изменить нельзя");
            }
            doc.fields.putAll(fields);
            // a list field's rows kept as sent, not as the one plain value fields gives
            doc.sections.removeIf(f -> fields.containsKey(f.getAttribute("n")));
            for (Element p : BankData.children(r.root, "p")) {
                if (!BankData.children(p, "row").isEmpty()) {
                    doc.fields.remove(p.getAttribute("n"));
                    doc.sections.add(p);
                }
            }
            // The requested details the answer fills in (<addparams><addparam id v/>), kept as each one's hint.
            for (Element given : r.all("addparam")) {
                for (Element asked : BankData.children(doc.params, "addparam")) {
                    if (asked.getAttribute("name").equals(given.getAttribute("id"))) {
                        asked.setAttribute("hint", given.getAttribute("v"));
                    }
                }
            }
            if (files != null) {
                doc.attachments.clear();
                doc.attachments.addAll(files);
                doc.blocks.clear();
                doc.blocks.addAll("FreeDocToBank".equals(r.n) ? List.<Element>of() : r.all("attachments"));
            }
            doc.fields.put("BankRecordID", doc.id);
            doc.fields.put("DocumentNumber", doc.number);
            // the date the form sends is the document's own; the moment it was made only when none is sent
            long sent = data.parseClientDate(fields.get("DocumentDate"));
            doc.date = sent > 0 ? sent : doc.date;
            doc.fields.put("DocumentDate", String.valueOf(doc.date));
            doc.status = answer ? doc.status : draft;
            doc.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Сохранён: " + s.user.login});
            server.log("document " + r.n + " " + doc.number + " (" + doc.id + ") saved by " + s.user.login + ": " + fields);
            // Saved with its "save as a template" switch on (SaveTemplate=1): the bank keeps a template of that name, once.
            String templateName = fields.getOrDefault("TemplateName", "").trim();
            if ("1".equals(fields.get("SaveTemplate")) && !templateName.isEmpty() && docs.values().stream()
                    .noneMatch(d -> d.template && s.user.login.equals(d.owner) && templateName.equals(d.templateName))) {
                Doc t = create(r.n, s);
                t.template = true;
                t.templateName = templateName;
                t.fields.putAll(doc.fields);
                t.fields.put("SaveTemplate", "0");
                t.fields.put("BankRecordID", t.id);
                server.log("document " + r.n + " " + doc.number + " kept as the template " + templateName + " (" + t.id + ")");
            }
            for (String id : files == null ? List.<String>of() : files) {
                server.log("document " + r.n + " " + doc.number + " (" + doc.id + ") keeps file " + uploads.get(id)[0] + " (" + id + ")");
            }
        }
        if (doc == null) {
            throw new Refusal("D404", "Документ не найден");
        }
        switch (what) {
            case "SAVE":
            case "SAVE_GET_PAM":
            case "FORCE":
                return result(doc, false);
            case "SIGN":
            case "SIGN_GET_PAM_SEND":
            case "SIGN_GO":
            case "SIGN_AND_SEND":
            case "CONFIRM":
            case "ACCEPT":
            case "ACCEPTSIGN":
                if (doc.status != draft && !answer) {
                    throw new Refusal("D409", "Документ уже подписан");
                }
                doc.action = what;
                doc.tempId = server.newId(8);
                doc.signedBy = answer ? s.user.login : doc.signedBy;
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
                    if (deleteDraft(d)) {
                        success++;
                    }
                }
                break;
            case "MULTI_FDFB_READ":
                // Letters from the bank marked read.
                for (Doc d : chosen) {
                    if (d.owner == null && "FreeDocFromBank".equals(d.type)) {
                        d.fields.put("WasRead", "1");
                        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Прочитан: " + s.user.login});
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
            // The bank's own document is signed by the user answering it.
            BankData.User u = data.users.get((doc.owner != null ? doc.owner : doc.signedBy).toLowerCase());
            server.flows.methodKeys(x, u);
        }
        return x.leaf("S", "v", "1").toString();
    }

    /** The fields a petition can't go without, by kind, each with the bank's message. */
    private static final Map<String, String[][]> REQUIRED = Map.of(
            "CorpCardBlock", new String[][] {{"ReasonText", "Укажите причину блокировки"}},
            "CorpCardUnblock", new String[][] {{"ReasonText", "Укажите причину разблокировки"}},
            "CorpCardReissue", new String[][] {{"ReasonText", "Укажите причину перевыпуска"}},
            "CorpCardAbroadOperReq", new String[][] {{"UsingAbroadType", "Выберите режим использования за рубежом"}},
            "AdditionalAcc", new String[][] {{"NameCurr", "Выберите валюту счёта"}},
            "ReferenceRequest", new String[][] {{"Accounts", "Выберите счета"}, {"DeliveryName", "Выберите способ получения справки"}});

    /** The server's field checks of a payment order and of other kinds; the rest need their number and date only. */
    private List<String[]> check(String type, Map<String, String> f, Session s) {
        List<String[]> errors = new ArrayList<>();
        for (String[] need : REQUIRED.getOrDefault(type, new String[0][])) {
            if (f.getOrDefault(need[0], "").trim().isEmpty()) {
                errors.add(need);
            }
        }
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
        if ("CorpCardNew".equals(type)) {
            // A new card: a card type the bank issues, the customer's own account (an additional card: the main card's),
            // the holder's name and the agreement with the bank's terms.
            if (!issued(f.getOrDefault("CardTypeId", ""))) {
                errors.add(new String[] {"CardTypeName", "Выберите тип карты"});
            }
            Account account = data.accountByNumber(f.getOrDefault("Account", ""));
            if (!"1".equals(f.get("Additional")) && (account == null || !s.user.customers.contains(account.customer))) {
                errors.add(new String[] {"Account", "Счёт карты не найден"});
            }
            if (f.getOrDefault("CardHolderSurname", "").trim().isEmpty() || f.getOrDefault("CardHolderName", "").trim().isEmpty()) {
                errors.add(new String[] {"CardHolderSurname", "Укажите фамилию и имя держателя"});
            }
            if (!"1".equals(f.get("AgreementAccepted"))) {
                errors.add(new String[] {"AgreementAccepted", "Подтвердите согласие с условиями выпуска карты"});
            }
            return errors;
        }
        if ("ServiceConnection".equals(type)) {
            // Each account of a service petition is one of the customer's.
            for (String number : f.getOrDefault("Accounts", "").split(" ")) {
                Account account = data.accountByNumber(number);
                if (!number.isEmpty() && (account == null || !s.user.customers.contains(account.customer))) {
                    errors.add(new String[] {"Accounts", "Счёт " + number + " не найден"});
                }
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

    /** Whether the bank issues cards of the type (its cccardtype dictionary, IssueAvailable not 0). */
    private boolean issued(String typeId) {
        for (Element row : data.dictionaryRows("cccardtype", "r")) {
            if (row.getAttribute("ID").equals(typeId) && !"0".equals(row.getAttribute("IssueAvailable"))) {
                return true;
            }
        }
        return false;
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

    /** The user's documents of the kinds given that went to the bank (not drafts or templates), newest first. */
    List<Doc> sentOf(Session s, Set<String> types) {
        return sentOf(s, types, false);
    }

    /** As sentOf(s, types), with the drafts too when asked (the credit applications' list reopens a saved one). */
    List<Doc> sentOf(Session s, Set<String> types, boolean drafts) {
        List<Doc> out = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (types.contains(d.type) && !d.template && visible(d, s) && (drafts || d.status != draft) && d.status != signed) {
                out.add(d);
            }
        }
        out.sort((x, y) -> Long.compare(y.date, x.date));
        return out;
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
        // SMS and the e-token show a code (the stand-in logs the token's display; s c names the token, which the
        // app shows as the device); ElbeTor signs on the device.
        boolean token = Flows.isToken(s.user, profile);
        boolean elbeTor = ("PC-" + s.user.id).equals(profile) && Flows.hasMethod(s.user, profile);
        if (!token && !elbeTor && !("SMS-" + s.user.id).equals(profile)) {
            throw new Refusal("P301", "Неизвестный способ подписи");
        }
        if (elbeTor) {
            // ElbeTor: the bank starts the signing transaction the key confirms on the device: <S v="1" t="{its id}"/>.
            server.log("ElbeTor transaction PC" + doc.tempId + " started for " + doc.type + " " + doc.number + " (" + doc.id + ")");
            return new Xml().start("response").leaf("S", "v", "1", "t", "PC" + doc.tempId).toString();
        }
        doc.code = server.newCode();
        doc.attemptsLeft = server.codeAttempts;
        server.sentCode(doc.code, token ? "e-token " + Flows.tokenSerial(s.user) : s.user.phone, doc.type + " " + doc.number + " (" + doc.id + ")");
        long now = System.currentTimeMillis();
        String text = doc.type + " N" + doc.number + " " + doc.f("Amount") + " " + doc.f("Receiver");
        return new Xml().start("response")
                .leaf("p", "f", Flows.mask(s.user.phone), "h", "1", "i", "SHA-256", "j", "", "k", now, "l", now + 300_000, "u", profile)
                .leaf("s", "c", token ? Flows.tokenSerial(s.user) : doc.tempId)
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
        server.log("document " + doc.type + " " + doc.number + " (" + doc.id + ") signed by " + s.user.login + " with code " + r.childText("c"));
        // the bank's credit terms, accepted, go back to the bank at once
        if ("SIGN_GO".equals(doc.action) || "SIGN_AND_SEND".equals(doc.action) || "SIGN_GET_PAM_SEND".equals(doc.action)
                || "CreditTerms".equals(doc.type)) {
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
        server.log("document " + doc.type + " " + doc.number + " (" + doc.id + ") sent to the bank");
        if ("OnlineCurConv".equals(doc.type)) {
            convert(doc, now);
            return;
        }
        if ("SystemFastPayQR".equals(doc.type)) {
            // The QR code petition registers the code: it gets its id and shows among the customer's codes.
            doc.fields.put("QrcId", "AS" + doc.date + doc.id);
            doc.fields.put("DateTimeQRCreate", String.valueOf(now));
            if ("02".equals(doc.f("QrcType"))) {
                // A dynamic code is registered active (QRStatus 1), the status its row and sheet show.
                doc.fields.put("QRStatus", "1");
            }
            doc.history.add(new String[] {String.valueOf(now), "QR-код зарегистрирован"});
            return;
        }
        if ("CancellationRequest".equals(doc.type)) {
            Doc target = docs.get(doc.f("CancelDocBankRecordID"));
            if (target != null && visible(target, s) && (target.status == sent || target.status == signed)) {
                revokeDoc(target, s.user.login);
                doc.status = executed;
                doc.history.add(new String[] {String.valueOf(now), "Исполнен: документ №" + target.number + " отозван"});
            } else {
                doc.status = declined;
                doc.fields.put("NoteFromBank", "Документ нельзя отозвать");
                doc.history.add(new String[] {String.valueOf(now), "Отказан: документ нельзя отозвать"});
            }
            return;
        }
        boolean sbp = "SystemFastPay".equals(doc.type);
        if (!"PaymentOrder".equals(doc.type) && !sbp) {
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
        out.contractor = sbp ? (doc.f("ReceiverSurname") + " " + doc.f("ReceiverName") + " " + doc.f("ReceiverMiddleName")).trim()
                : doc.f("Receiver");
        out.inn = doc.f("ReceiverINN");
        out.kpp = doc.f("ReceiverKPP");
        out.account = doc.f("ReceiverAccount");
        out.bic = sbp ? doc.f("ReceiverSbpBankBIC") : doc.f("ReceiverBIC");
        out.bank = sbp ? doc.f("ReceiverSbpBankName") : doc.f("ReceiverBankName");
        out.ground = doc.f("Ground");
        out.documentId = doc.id;
        if (sbp) {
            // A payment by the Faster Payments System: its operation id and the receiver's phone.
            out.sbp = data.root.getOwnerDocument().createElement("t");
            out.sbp.setAttribute("sbpId", "B" + doc.date + doc.id);
            out.sbp.setAttribute("phone", doc.f("ReceiverID"));
            out.sbp.setAttribute("status", "1");
        }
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
        doc.fields.put("ActualRateDebit", String.valueOf(sale));
        doc.fields.put("ActualRateCredit", String.valueOf(buy));
        doc.fields.put("OperationDate", String.valueOf(now));
        doc.fields.put("DebetBankName", data.attr("details", "name"));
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
        // A conversion carried out has a status of its own (the app tells the user the currency was converted).
        doc.status = converted;
        doc.history.add(new String[] {String.valueOf(now), "Исполнен"});
        server.log("conversion " + doc.id + ": " + debited + " " + debit.currency + " -> " + credited + " " + credit.currency);
    }

    /**
     * The receiver of a payment by the Faster Payments System as its bank shows them (PAM), found by the
     * phone (ReceiverID) of the saved payment ({@code <p g id t/>}) among the data file's {@code <sbpPersons>}:
     * {@code <f pam="{first names and initial}" fio inn diffResult="0|1"/>}, diffResult 1 when the name in the
     * payment differs.
     */
    private String pam(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("id"), s);
        String phone = d.f("ReceiverID").replaceAll("\\D", "");
        for (Element p : BankData.children(BankData.child(data.root, "sbpPersons"), "person")) {
            if (!phone.isEmpty() && p.getAttribute("phone").replaceAll("\\D", "").endsWith(phone.length() > 10 ? phone.substring(phone.length() - 10) : phone)) {
                String[] fio = p.getAttribute("name").split(" ");
                String pam = fio.length >= 3 ? fio[1] + " " + fio[2] + " " + fio[0].charAt(0) + "." : p.getAttribute("name");
                boolean differs = !d.f("ReceiverSurname").isEmpty() && !d.f("ReceiverSurname").equalsIgnoreCase(fio[0]);
                // The bank keeps the receiver it found on the payment: the app signs it without its fields.
                d.fields.put("ReceiverPAM", pam);
                return new Xml().start("response").leaf("f", "pam", pam, "fio", p.getAttribute("name"), "inn", p.getAttribute("inn"),
                        "diffResult", differs ? "1" : "0").toString();
            }
        }
        // No receiver with this phone: an empty answer, which the app shows as "not found".
        return new Xml().start("response").toString();
    }

    /** QR codes of the Faster Payments System the user's customers hold: the data file's and those registered by petitions. */
    private List<Map<String, String>> qrCodes(Session s) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Element q : BankData.children(BankData.child(data.root, "sbpqr"), "qr")) {
            if (s.user.customers.contains(q.getAttribute("customer"))) {
                Map<String, String> f = new LinkedHashMap<>();
                f.put("BankRecordID", q.getAttribute("id"));
                f.put("QrcId", q.getAttribute("qrcId"));
                f.put("QrcName", qrNames.getOrDefault(q.getAttribute("id"), q.getAttribute("name")));
                f.put("QrcType", q.getAttribute("type"));
                f.put("Account", q.getAttribute("account"));
                f.put("CustomerBankRecordID", q.getAttribute("customer"));
                f.put("MerchantId", q.getAttribute("tsp"));
                f.put("Amount", q.getAttribute("amount"));
                f.put("CurrCode", "643");
                f.put("DateTimeQRCreate", String.valueOf(data.time(q.getAttribute("created"))));
                out.add(f);
            }
        }
        for (Doc d : sentOf(s, new HashSet<>(java.util.Arrays.asList("SystemFastPayQR")))) {
            if (d.status == sent) {
                Map<String, String> f = new LinkedHashMap<>(d.fields);
                f.put("BankRecordID", d.id);
                f.put("QrcName", qrNames.getOrDefault(d.id, d.f("QrcName")));
                out.add(f);
            }
        }
        return out;
    }

    /** A QR code the bank registered before (data file) as the executed petition it came from. */
    private Doc registeredQr(String id, Session s) {
        for (Map<String, String> q : qrCodes(s)) {
            if (id.equals(q.get("BankRecordID"))) {
                Doc d = new Doc();
                d.id = id;
                d.type = "SystemFastPayQR";
                d.customer = q.get("CustomerBankRecordID");
                d.number = q.get("QrcId");
                d.date = Long.parseLong(q.get("DateTimeQRCreate"));
                d.status = sent;
                d.fields.putAll(q);
                return d;
            }
        }
        throw new Refusal("D404", "Документ не найден");
    }

    /** QR names the users gave, by id. */
    private final Map<String, String> qrNames = new ConcurrentHashMap<>();

    /**
     * The customer's QR codes (sfpqr/getdict, {@code <p p g><f qrType/></p>}: of the kind qrType, 01 static, 02 dynamic,
     * if given), grouped by kind: {@code <m n="{kind}"><d><f n v/>...</d></m>},
     * a page, {@code <DS l/>}; or one of them (sfpqr/get, {@code <p i g/>}).
     */
    private String qrCodes(Request r, String one) {
        Session s = server.signedIn(r);
        String type = r.all("f").isEmpty() ? "" : r.all("f").get(0).getAttribute("qrType");
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> q : qrCodes(s)) {
            if ((r.p("g").isEmpty() || r.p("g").equals(q.get("CustomerBankRecordID"))) && (one == null || one.equals(q.get("BankRecordID")))
                    && (type.isEmpty() || type.equals(q.get("QrcType")))) {
                all.add(q);
            }
        }
        if (one != null && all.isEmpty()) {
            throw new Refusal("Q404", "QR-код не найден");
        }
        int page = Flows.parseInt(r.p("p"), 0);
        int first = one != null ? 0 : page * server.pageSize;
        int last = Math.min(all.size(), first + server.pageSize);
        Xml x = new Xml().start("response");
        String kind = null;
        for (int i = first; i < last; i++) {
            Map<String, String> q = all.get(i);
            String k = "02".equals(q.get("QrcType")) ? "Динамические" : "Статические";
            if (!k.equals(kind)) {
                if (kind != null) {
                    x.end();
                }
                kind = k;
                x.start("m").attr("n", k);
            }
            x.start("d");
            for (Map.Entry<String, String> f : q.entrySet()) {
                x.leaf("f", "n", f.getKey(), "v", f.getValue());
            }
            x.end();
        }
        if (kind != null) {
            x.end();
        }
        return x.leaf("DS", "l", last >= all.size() ? "1" : "0").toString();
    }

    /**
     * The image of a QR code ({@code <p g a="{its id}"/>}): its payment link (the data file's sbpqr link, the
     * code's id, type, the bank's member id and, for a fixed amount, the sum in kopecks) as an SVG QR code,
     * {@code <image t="2">base64</image>}.
     */
    private String qrImage(Request r) {
        Session s = server.signedIn(r);
        for (Map<String, String> q : qrCodes(s)) {
            if (q.get("BankRecordID").equals(r.p("a"))) {
                Double amount = Flows.parseAmount(q.getOrDefault("Amount", ""));
                String link = data.attr("sbpqr", "link") + q.get("QrcId") + "?type=" + q.get("QrcType") + "&bank=" + data.attr("sbpqr", "memberId")
                        + (amount != null && amount > 0 ? "&sum=" + Math.round(amount * 100) + "&cur=RUB" : "");
                return new Xml().start("response").start("image").attr("t", "2")
                        .text(Base64.getEncoder().encodeToString(QrCode.svg(link).getBytes(StandardCharsets.UTF_8))).toString();
            }
        }
        throw new Refusal("Q404", "QR-код не найден");
    }

    /** Renames a QR code ({@code <p g i n/>}): {@code <S v="1"/>}. */
    private String renameQr(Request r) {
        Session s = server.signedIn(r);
        for (Map<String, String> q : qrCodes(s)) {
            if (q.get("BankRecordID").equals(r.p("i"))) {
                if (r.p("n").trim().isEmpty()) {
                    return new Xml().start("response").leaf("S", "v", "0").toString();
                }
                qrNames.put(r.p("i"), r.p("n").trim());
                // A code a petition registered: the petition the code opens as carries the new name too.
                if (docs.containsKey(r.p("i"))) {
                    docs.get(r.p("i")).fields.put("QrcName", r.p("n").trim());
                }
                return new Xml().start("response").leaf("S", "v", "1").toString();
            }
        }
        throw new Refusal("Q404", "QR-код не найден");
    }

    /** The thread a letter belongs to: its ConversationID, else that of the letter it answers, else its own id. */
    private String thread(Doc d) {
        for (int depth = 0; depth < 50; depth++) {
            if (!d.f("ConversationID").isEmpty()) {
                return d.f("ConversationID");
            }
            Doc parent = docs.get(d.f("ReplyForMessageID"));
            if (parent == null) {
                return d.id;
            }
            d = parent;
        }
        return d.id;
    }

    /**
     * The letters of a letter's thread ({@code <p p i="{letter}" o="{customer}" t="{type}"/>}), oldest first:
     * {@code <r ID BankRecordID MessageTitle MessageText MessageDate MessageStatus MessageConversationType
     * MessageCanReply MessageAttachments MessageConversationId MessageCustomerId MessageBranchBankRecordId/>}.
     */
    private String conversation(Request r) {
        Session s = server.signedIn(r);
        String thread = thread(own(r.p("i"), s));
        List<Doc> letters = new ArrayList<>();
        for (Doc d : docs.values()) {
            if (("FreeDocFromBank".equals(d.type) || "FreeDocToBank".equals(d.type)) && !d.template && visible(d, s)
                    && thread.equals(thread(d))) {
                letters.add(d);
            }
        }
        letters.sort((x, y) -> Long.compare(x.date, y.date));
        Xml x = new Xml().start("response");
        for (Doc d : letters) {
            boolean incoming = "FreeDocFromBank".equals(d.type);
            x.leaf("r", "ID", d.id, "BankRecordID", d.id, "MessageTitle", d.f("Title"), "MessageText", d.f("Message"),
                    "MessageDate", d.date, "MessageStatus", d.status, "MessageConversationType", d.type,
                    "MessageCanReply", incoming ? "1" : "0", "MessageAttachments", d.attachments.isEmpty() ? "0" : "1",
                    "MessageConversationId", thread, "MessageCustomerId", d.f("CustomerBankRecordID"),
                    "MessageBranchBankRecordId", d.f("BranchBankRecordID"));
        }
        return x.leaf("p", "l", "1").toString();
    }

    /** The customers' own goods and services (for bills and acts), by id: name, price, units, VAT type, customer. */
    private final Map<String, Map<String, String>> goods = new ConcurrentHashMap<>();

    /** The user's goods and services holding the search text (d): {@code <r ID BankRecordID Name Price Units NdsType NdsPercent CustomerBankRecordID/>}, {@code <p l="1"/>}. */
    private String goodsList(Request r) {
        Session s = server.signedIn(r);
        String term = r.p("d").toLowerCase();
        Xml x = new Xml().start("response");
        for (Map<String, String> g : goods.values()) {
            if (s.user.customers.contains(g.get("CustomerBankRecordID")) && g.get("Name").toLowerCase().contains(term)) {
                x.start("r").attr("ID", g.get("BankRecordID"));
                for (Map.Entry<String, String> e : g.entrySet()) {
                    x.attr(e.getKey(), e.getValue());
                }
                x.end();
            }
        }
        return x.leaf("p", "l", "1").toString();
    }

    /** Adds or changes a goods item ({@code <p [i] n nd o p u/>}): {@code <s v="1"/>}, or v="0" with the reason in m. */
    private String goodsSave(Request r) {
        Session s = server.signedIn(r);
        Double price = Flows.parseAmount(r.p("p"));
        String why = r.p("n").trim().isEmpty() ? "Укажите наименование" : price == null || price < 0 ? "Неверная цена"
                : !s.user.customers.contains(r.p("o")) ? "Клиент не найден" : null;
        Map<String, String> g = r.p("i").isEmpty() ? null : goods.get(r.p("i"));
        if (why == null && !r.p("i").isEmpty() && (g == null || !s.user.customers.contains(g.get("CustomerBankRecordID")))) {
            why = "Позиция не найдена";
        }
        if (why != null) {
            return new Xml().start("response").leaf("s", "v", "0", "m", why).toString();
        }
        if (g == null) {
            g = new LinkedHashMap<>();
            g.put("BankRecordID", String.valueOf(ids.incrementAndGet()));
            goods.put(g.get("BankRecordID"), g);
        }
        g.put("Name", r.p("n").trim());
        g.put("Price", Flows.money(price));
        g.put("Units", r.p("u"));
        g.put("NdsType", r.p("nd"));
        // The VAT rate of the type (nds20, nds18, nds10; noNds and others 0).
        g.put("NdsPercent", r.p("nd").matches("nds\\d+") ? r.p("nd").substring(3) : "0");
        g.put("CustomerBankRecordID", r.p("o"));
        return new Xml().start("response").leaf("s", "v", "1", "m", g.get("BankRecordID")).toString();
    }

    /** Deletes a goods item ({@code <p i/>}): {@code <s v="1"/>}, v="0" when it is not the user's. */
    private String goodsDelete(Request r) {
        Session s = server.signedIn(r);
        Map<String, String> g = goods.get(r.p("i"));
        boolean own = g != null && s.user.customers.contains(g.get("CustomerBankRecordID"));
        if (own) {
            goods.remove(r.p("i"));
        }
        return new Xml().start("response").leaf("s", "v", own ? "1" : "0").toString();
    }

    /**
     * The rate of a conversion deal ({@code <p g="{customer}" b="{branch}" d="{deal type}" da="{debit account id}"
     * ca="{credit account id}" ds="{debit amount}" cs="{credit amount}" ab fromDebit/>}; the app reads the rate attributes
     * as "rateDedit*") at the data file's rates for the two accounts' currencies, as the conversion on sending computes it:
     * {@code <currentRate rateDedit rateCredit rateDeditIso rateCreditIso currFirst currSecond amountDebit amountCredit/>},
     * the rate as the app shows it: rateDedit of the debited currency buy rateCredit of the credited one (94.80 RUB = 1 USD).
     */
    private String dealRate(Request r) {
        server.signedIn(r);
        Account debitAccount = data.accounts.get(r.p("da"));
        Account creditAccount = data.accounts.get(r.p("ca"));
        if (debitAccount == null || creditAccount == null || !debitAccount.customer.equals(r.p("g"))
                || !creditAccount.customer.equals(r.p("g"))) {
            throw new Refusal("R404", "Счёт сделки не найден");
        }
        String debitIso = debitAccount.currency;
        String creditIso = creditAccount.currency;
        if (debitIso.equals(creditIso)) {
            throw new Refusal("R400", "Укажите две разные валюты сделки");
        }
        double buy = rate(debitIso, "buy");
        double sale = rate(creditIso, "sale");
        Double debited = Flows.parseAmount(r.p("ds"));
        Double credited = Flows.parseAmount(r.p("cs"));
        if (debited != null && debited > 0) {
            credited = Math.round(debited * buy / sale * 100) / 100.0;
        } else if (credited != null && credited > 0) {
            debited = Math.round(credited * sale / buy * 100) / 100.0;
        }
        Xml x = new Xml().start("response").start("currentRate").attrs("rateSource", data.attr("details", "name"),
                "instrument", debitIso + "/" + creditIso, "tenor", "TOD", "rateDedit", sale, "rateCredit", buy,
                "rateDeditIso", debitIso, "rateCreditIso", creditIso, "currFirst", debitIso, "currSecond", creditIso,
                "hashForm", data.attr("rates", "date"));
        if (debited != null && credited != null) {
            x.attrs("amountDebit", Flows.money(debited), "amountCredit", Flows.money(credited));
        }
        return x.toString();
    }

    /**
     * The customer's deal types ({@code <p g="{customer}"/>}): the data file's occdealtype rows, each with
     * the customer's accounts it debits and credits (its debit and credit attributes: RUB or foreign) as
     * {@code <accounts><debetAccount id acc bic branchid isocode rest/>...<creditAccount .../></accounts>}.
     */
    private String dealTypes(Request r) {
        server.signedIn(r);
        long now = System.currentTimeMillis();
        Xml x = new Xml().start("response");
        for (Element type : data.dictionaryRows("occdealtype", "d")) {
            x.start("d").attrs(type).start("accounts");
            for (String side : new String[] {"debit", "credit"}) {
                for (Account a : data.accounts.values()) {
                    boolean rub = "RUR".equals(a.currency) || "RUB".equals(a.currency);
                    if (a.customer.equals(r.p("g")) && rub == "RUB".equals(type.getAttribute(side))) {
                        x.leaf("debit".equals(side) ? "debetAccount" : "creditAccount", "id", a.id, "acc", a.number,
                                "bic", data.attr("details", "BIK"), "branchid", a.branch, "isocode", a.code,
                                "rest", Flows.money(a.balanceAt(now + 1)));
                    }
                }
            }
            x.end().end();
        }
        return x.toString();
    }

    /**
     * The currencies an additional account may be opened in, for the currency picker: the data file's newacc
     * rows with the item's columns as attributes, {@code <r CurrencyISOCode CurrencyName IdType AgreementType
     * AgreementTerms AgreementContent IsAttachmentsByClientAllowed IsCommentByClientAllowed/>}, then {@code <p l="1"/>}.
     */
    private String additionalAccountCurrencies(Request r) {
        server.signedIn(r);
        Xml x = new Xml().start("response");
        for (Element c : data.dictionaryRows("newacc", "r")) {
            x.leaf("r", "CurrencyISOCode", c.getAttribute("ci"), "CurrencyName", c.getAttribute("namecurrency"),
                    "IdType", c.getAttribute("idtype"), "AgreementType", c.getAttribute("agreementtype"),
                    "AgreementTerms", c.getAttribute("agreementterms"), "AgreementContent", c.getAttribute("agreementcontent"),
                    "IsAttachmentsByClientAllowed", c.getAttribute("attachmentsbyclient"),
                    "IsCommentByClientAllowed", c.getAttribute("commentbyclient"));
        }
        return x.leaf("p", "l", "1").toString();
    }

    /**
     * The account types of each currency of the data file's newacc rows (their {@code <inf typeacc/>}), for the account type
     * picker, which keeps the chosen currency's: {@code <r AccountType CurrencyISOCode/>}, then {@code <p l="1"/>}.
     */
    private String additionalAccountTypes(Request r) {
        server.signedIn(r);
        Xml x = new Xml().start("response");
        for (Element c : data.dictionaryRows("newacc", "r")) {
            for (Element type : BankData.children(c, "inf")) {
                x.leaf("r", "AccountType", type.getAttribute("typeacc"), "CurrencyISOCode", c.getAttribute("ci"));
            }
        }
        return x.leaf("p", "l", "1").toString();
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
        writeDoc(x, d, true);
    }

    private void writeDoc(Xml x, Doc d, boolean inD) {
        if (inD) {
            x.start("D").attr("type", d.type);
        }
        for (Map.Entry<String, String> f : header(d).entrySet()) {
            x.leaf("f", "n", f.getKey(), "v", f.getValue());
        }
        // a list field's rows (a bill's Products, a card's Limits) as <f n><row><field n v/></row></f>, sent or kept as p's
        for (Element section : d.sections) {
            x.start("f").attr("n", section.getAttribute("n"));
            for (Element row : BankData.children(section, "row")) {
                x.start("row");
                for (Element f : BankData.children(row, null)) {
                    x.leaf("field", "n", f.getAttribute("n"), "v", f.getAttribute("v"));
                }
                x.end();
            }
            x.end();
        }
        if (d.params != null) {
            x.copy(d.params);
        }
        for (String id : d.attachments) {
            String[] file = uploads.get(id);
            if (file != null) {
                x.leaf("s", "i", file[0], "j", id);
            }
        }
        // A credit application's groups as the app reads them: <attachments type b n ac cr><attachment id n><file id name/>.
        for (Element group : d.blocks) {
            x.start("attachments").attrs(group);
            for (Element block : BankData.children(group, "attachment")) {
                // n as a credit application's group reads it, name as a one-time service's (DocumentXmlHandler)
                x.start("attachment").attrs("id", block.getAttribute("id"), "n", block.getAttribute("name"), "name", block.getAttribute("name"));
                for (Element file : BankData.children(BankData.child(block, "files"), "file")) {
                    x.leaf("file", "id", file.getAttribute("id"), "name", file.getAttribute("name"), "comment", file.getAttribute("comment"));
                }
                x.end();
            }
            x.end();
        }
        if ("FreeDocFromBank".equals(d.type)) {
            // <c r s/>: whether the letter may be answered, and the signature its answer needs (none).
            x.leaf("c", "r", d.f("CanReply"), "s", "");
        }
        if (inD) {
            x.end();
        }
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
        if ("CurTransfer".equals(d.type) && payer != null) {
            // A currency transfer as the bank holds it: paid on its date; at the bank's rate of the transfer's currency
            // to the account's (1 in the same currency), the sum debited; the countries of the beneficiary (by the IBAN)
            // and of its bank (by the SWIFT code).
            String currency = d.f("CurrCode").matches("[A-Z]{3}") ? d.f("CurrCode")
                    : d.f("CurrTransISOCode").matches("[A-Z]{3}") ? d.f("CurrTransISOCode") : payer.currency;
            double rate = currency.equals(payer.currency) ? 1 : rate(currency, "sale") / rate(payer.currency, "buy");
            out.putIfAbsent("PayUntilDate", String.valueOf(d.date));
            out.putIfAbsent("CrossRate", String.valueOf(Math.round(rate * 10000) / 10000.0));
            out.putIfAbsent("CrossRateScale", "1");
            out.putIfAbsent("CurrISOCode", payer.currency);
            out.putIfAbsent("DocSum", Flows.money(Double.parseDouble(d.f("AmountTrans").isEmpty() ? "0" : d.f("AmountTrans")) * rate));
            String bank = d.f("BenefBankSWIFT").length() >= 6 ? d.f("BenefBankSWIFT").substring(4, 6) : "";
            String benef = d.f("BenefAccount").matches("[A-Z]{2}\\d{2}.*") ? d.f("BenefAccount").substring(0, 2) : bank;
            for (String[] c : new String[][] {{"BenefBank", bank}, {"Benef", benef}}) {
                if (!c[1].isEmpty()) {
                    out.putIfAbsent(c[0] + "CountryCode", c[1]);
                    out.putIfAbsent(c[0] + "CountryName", new java.util.Locale("", c[1]).getDisplayCountry(new java.util.Locale("ru")));
                }
            }
        }
        Element branch = d.type.startsWith("FreeDoc") ? server.flows.branch(d.f("BranchBankRecordID")) : null;
        if (branch != null) {
            // A letter's sender or recipient, as its list shows it.
            out.putIfAbsent("BranchName", branch.getAttribute("n"));
        }
        if (d.template) {
            out.put("TemplateName", d.templateName);
            // A template's header names its kind and its counterparty's requisites under the names the templates list
            // reads: the receiver's of a payment, the payer's of a bill or an act (the card shows them as the payer's).
            out.put("TemplateType", d.type);
            // and its sum as Amount, which a bill or an act holds as DocSum
            out.putIfAbsent("Amount", d.f("DocSum"));
            String party = "OutgoingInvoice".equals(d.type) || "ActWorkComplete".equals(d.type) ? "Payer" : "Receiver";
            for (String f : new String[] {"INN", "KPP", "BIC", "BankName", "CorrAccount"}) {
                out.putIfAbsent(f, d.f(party + f));
            }
        }
        return out;
    }

    private String get(Request r) {
        Session s = server.signedIn(r);
        Doc d = "SystemFastPayQR".equals(r.n) && !docs.containsKey(r.p("i")) ? registeredQr(r.p("i"), s) : own(r.p("i"), s);
        if ("gettemplate".equals(r.c) != d.template) {
            throw new Refusal("D404", "Документ не найден");
        }
        Xml x = new Xml().start("response");
        if ("CurTransfer".equals(d.type) || "SystemFastPay".equals(d.type) || "SystemFastPayBack".equals(d.type)) {
            // The app reads a currency transfer as in its list: inside its day's M (CurrencyDealXmlHandler); an SBP
            // transfer or refund too (DocumentHandler, which adds a closing D to its M's entries).
            x.start("M").attr("n", data.dayText(d.date));
        }
        // A conversion, a reference or a one-time service request the app reads as its fields alone, not inside a D
        // (DocumentGroupsParser mode 0 takes a closing D for a list's row; PetitionSaxHandler and DocumentXmlHandler close the
        // document they fill at a d's end).
        boolean petition = "ReferenceRequest".equals(d.type) || "OneTimeService".equals(d.type);
        writeDoc(x, d, !petition && !"OnlineCurConv".equals(d.type));
        if (petition || "ServiceConnection".equals(d.type)) {
            // its accounts as the app reads them (a service petition's too): <accounts><account a/></accounts>
            x.start("accounts");
            for (String a : d.f("Accounts").split(" ")) {
                x.leaf("account", "a", a);
            }
            x.end();
        }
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
            // The account paid from, or a QR code petition's account (Account)
            if (!accounts.isEmpty() && !accounts.contains(d.f("PayerAccount").isEmpty() ? d.f("Account") : d.f("PayerAccount"))) {
                continue;
            }
            if (filter != null && "PaymentOrder".equals(d.type) && !matches(filter, d)) {
                continue;
            }
            // The letters list's filter: o="1" the must-read letters only, w="0" those not yet read.
            if (filter != null && ("1".equals(filter.getAttribute("o")) && !"1".equals(d.f("MustRead")) || "0".equals(filter.getAttribute("w")) && "1".equals(d.f("WasRead")))) {
                continue;
            }
            // An account's bills (OutgoingInvoice headers, p a): those paid to that account.
            if ("OutgoingInvoice".equals(d.type) && !r.p("a").isEmpty() && !r.p("a").equals(d.f("ReceiverAccount"))) {
                continue;
            }
            out.add(d);
        }
        out.sort((a, b) -> Long.compare(b.date, a.date));
        return out;
    }

    /** The payment order list's filter: kind t (1 own accounts, 2 contractor, 3 budget; 0 all), receiver m, amounts w..v, receiver accounts c. */
    private static boolean matches(Element f, Doc d) {
        String kind = f.getAttribute("t");
        if (!kind.isEmpty() && !"0".equals(kind) && !kind.equals(d.f("PaymentType"))) {
            return false;
        }
        String receiver = f.getAttribute("m").toLowerCase();
        if (!receiver.isEmpty() && !d.f("Receiver").toLowerCase().contains(receiver)) {
            return false;
        }
        Double amount = Flows.parseAmount(d.f("Amount"));
        Double min = Flows.parseAmount(f.getAttribute("w"));
        Double max = Flows.parseAmount(f.getAttribute("v"));
        if (amount != null && (min != null && amount < min || max != null && amount > max)) {
            return false;
        }
        return f.getAttribute("c").isEmpty() || java.util.Arrays.asList(f.getAttribute("c").split(",")).contains(d.f("ReceiverAccount"));
    }

    private String list(Request r, String type, boolean byDay) {
        Session s = server.signedIn(r);
        List<Doc> all = select(r, s, type, false);
        if (type == null) {
            // alldocsincoming: what the bank sent and waits for an answer to; alldocs: the user's own documents and the
            // bank's the user answered (the app asks both for DocFromBank in its categories' statuses, the incoming list in 64 too).
            boolean incoming = "alldocsincoming".equals(r.n);
            int waiting = status("fromBank", 64);
            all.removeIf(d -> (d.owner == null && d.status == waiting) != incoming);
            // <t n="type"><a s="status"/>...</t>: only the asked types, each in its own statuses.
            Map<String, Set<String>> asked = new LinkedHashMap<>();
            for (Element t : r.all("t")) {
                Set<String> statuses = new HashSet<>();
                for (Element a : BankData.children(t, "a")) {
                    statuses.add(a.getAttribute("s"));
                }
                asked.put(t.getAttribute("n"), statuses);
            }
            all.removeIf(d -> !asked.isEmpty() && (!asked.containsKey(d.type)
                    || !asked.get(d.type).isEmpty() && !asked.get(d.type).contains(String.valueOf(d.status))));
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
        // <t n="type"/>: the kinds the tab lists.
        Set<String> kinds = new HashSet<>();
        for (Element t : r.all("t")) {
            kinds.add(t.getAttribute("n"));
        }
        all.removeIf(d -> !kinds.isEmpty() && !kinds.contains(d.type));
        Xml x = new Xml().start("response");
        for (Doc d : all) {
            writeDoc(x, d);
        }
        return x.leaf("DS", "l", "1").toString();
    }

    private String counters(Request r) {
        Session s = server.signedIn(r);
        Map<String, Map<Integer, Integer>> counts = new LinkedHashMap<>();
        // The app keeps its counts and replaces only the statuses named: every status the bank gives a type asked
        // (the language's <status types>) is named, zero included, so a count that falls to zero drops.
        for (Element t : r.all("t")) {
            Map<Integer, Integer> c = counts.computeIfAbsent(t.getAttribute("n"), k -> new LinkedHashMap<>());
            for (Element st : BankData.children(BankData.child(data.root, "language"), "status")) {
                if (Arrays.asList(st.getAttribute("types").trim().split("\\s+")).contains(t.getAttribute("n"))) {
                    c.put(Integer.parseInt(data.attr("statuses", st.getAttribute("name"))), 0);
                }
            }
        }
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
        // The app shows hd as it comes: the moment as the bank's zone reads it.
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm:ss");
        for (String[] h : d.history) {
            x.leaf("D", "hd", java.time.Instant.ofEpochMilli(Long.parseLong(h[0])).atOffset(data.zone).format(format), "hi", h[1]);
        }
        return x.toString();
    }

    private String decline(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        if ("1".equals(d.f("DeclineCommentIsMandatory")) && r.p("n").trim().isEmpty()) {
            throw new Refusal("270", "Укажите причину отклонения документа");
        }
        d.status = declined;
        d.history.add(new String[] {String.valueOf(System.currentTimeMillis()), "Отклонён: " + s.user.login});
        server.log("document " + d.type + " " + d.number + " (" + d.id + ") declined by " + s.user.login + ": " + r.p("n"));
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
        // A draft's rejection (the app's REFUSE) deletes it, as the batch's MULTI_DELETE does.
        if (!d.template && deleteDraft(d)) {
            return new Xml().start("response").leaf("S", "v", "1").toString();
        }
        if (d.status != sent && d.status != signed) {
            throw new Refusal("D409", "Документ нельзя отозвать");
        }
        revokeDoc(d, s.user.login);
        return new Xml().start("response").leaf("S", "v", "1").leaf("F", "s", d.status, "n", d.number, "i", d.id).toString();
    }

    /** Deletes a draft; false for a document of any other status. */
    private boolean deleteDraft(Doc d) {
        return d.status == draft && docs.remove(d.id) != null;
    }

    /** Revokes a signed or sent document: it is not executed. */
    private void revokeDoc(Doc d, String by) {
        long now = System.currentTimeMillis();
        d.status = revoked;
        d.history.add(new String[] {String.valueOf(now), "Отозван: " + by});
    }

    /**
     * Whether a document can be revoked by a cancellation request ({@code <p b="{type}" a="{id}"/>}):
     * {@code <F v="1" m="{what the request must name}" id=""/>} for a signed or sent one, v="0" otherwise.
     */
    private String revocable(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("a"), s);
        boolean can = !d.template && (d.status == sent || d.status == signed) && !"CancellationRequest".equals(d.type);
        return new Xml().start("response").leaf("F", "v", can ? "1" : "0",
                "m", can ? "№" + d.number + " от " + data.dayText(d.date) + (d.f("Amount").isEmpty() ? "" : " на сумму " + Flows.moneyText(Flows.parseAmount(d.f("Amount")))) : "",
                "id", "").toString();
    }

    /** The signing profiles whose signatures a signed document carries (uids, param i): the signer's SMS profile. */
    private String signers(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        Xml x = new Xml().start("response");
        if (d.status == signed && d.signedBy != null) {
            BankData.User u = data.users.get(d.signedBy.toLowerCase());
            x.leaf("K", "u", "SMS-" + u.id, "p", "SMS " + Flows.mask(u.phone), "n", "1", "t", "1");
        }
        return x.toString();
    }

    /** The bank takes a signed document for processing ({@code <p n="BankRecordID" v/>}): its status in F s. */
    private String permission(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(fields(r).getOrDefault("BankRecordID", ""), s);
        // The app's SEND of a signed document (DocumentActionTask.send): the bank takes it for processing.
        if (d.status != signed) {
            throw new Refusal("D409", "Отправить можно только подписанный документ");
        }
        send(d, s);
        return new Xml().start("response").leaf("F", "s", d.status, "n", d.number, "i", d.id).toString();
    }

    /**
     * The field hints of a document kind (document/{type}/tooltip): the data file's
     * {@code <tooltips document="{type}"><f n v required maxLength requiredError maxLengthError/></tooltips>},
     * none for a kind it has none for.
     */
    private String tooltips(Request r) {
        server.signedIn(r);
        Xml x = new Xml().start("TOOLTIPS");
        for (Element t : BankData.children(BankData.child(data.root, "tooltips"), "document")) {
            if (t.getAttribute("type").equals(r.n)) {
                for (Element f : BankData.children(t, "f")) {
                    x.copy(f);
                }
            }
        }
        return x.toString();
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
        Map<String, String> source = r.p("a").startsWith("op-") ? operationOrder(r.p("a"), s) : own(r.p("a"), s).fields;
        Doc t = create(r.n, s);
        t.template = true;
        t.templateName = name;
        t.fields.putAll(source);
        t.fields.put("BankRecordID", t.id);
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    /** The payment order of an outgoing operation of the data file (statement id "op-{operation id}"), its fields. */
    private Map<String, String> operationOrder(String id, Session s) {
        for (BankData.Account a : data.accounts.values()) {
            for (BankData.Txn t : s.user.customers.contains(a.customer) ? a.between(Long.MIN_VALUE, Long.MAX_VALUE) : new ArrayList<BankData.Txn>()) {
                if (t.amount < 0 && id.equals("op-" + t.id)) {
                    Map<String, String> f = new LinkedHashMap<>();
                    for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
                        if (c.getAttribute("i").equals(a.customer)) {
                            f.put("Payer", c.getAttribute("n"));
                            f.put("PayerINN", c.getAttribute("a"));
                            f.put("PayerKPP", c.getAttribute("w"));
                        }
                    }
                    f.put("PayerAccount", a.number);
                    f.put("Amount", Flows.money(-t.amount));
                    f.put("Receiver", t.contractor);
                    f.put("ReceiverINN", t.inn);
                    f.put("ReceiverKPP", t.kpp);
                    f.put("ReceiverAccount", t.account);
                    f.put("ReceiverBIC", t.bic);
                    f.put("ReceiverBankName", t.bank);
                    f.put("Ground", t.ground);
                    f.put("PaymentType", t.account.startsWith("031") ? "3" : "2");
                    // no VAT, as the data file's grounds state (none states VAT included); the priority the app sends
                    f.put("NDSCalculationType", "3");
                    f.put("PaymentUrgent", "5");
                    return f;
                }
            }
        }
        throw new Refusal("D404", "Документ не найден");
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

    /**
     * The print form of the document's fields in the format asked in {@code <a s w p i/>} (XLS, RTF, PDF, image; plain text
     * when none), base64 in {@code <s f l v/>}.
     */
    private String printForm(Request r) {
        Session s = server.signedIn(r);
        Doc d = own(r.p("i"), s);
        StringBuilder text = new StringBuilder(d.type + " N " + d.number + " от " + data.dayText(d.date) + "\n");
        StringBuilder table = new StringBuilder(text);
        for (Map.Entry<String, String> f : header(d).entrySet()) {
            // dates and money as the app shows them (dd.MM.yyyy; "84 000.00")
            Double amount = f.getKey().matches("(?!.*Curr).*(Amount|Sum).*") ? Flows.parseAmount(f.getValue()) : null;
            String v = f.getKey().contains("Date") && f.getValue().matches("\\d{10,}") ? data.dayText(Long.parseLong(f.getValue()))
                    : amount != null ? Flows.moneyText(amount) : f.getValue();
            text.append(f.getKey()).append(": ").append(v).append('\n');
            table.append(f.getKey()).append('\t').append(v).append('\n');
        }
        Element format = BankData.child(r.root, "a");
        String asked = format == null ? "" : "1".equals(format.getAttribute("i")) ? "png" : "1".equals(format.getAttribute("p")) ? "pdf"
                : "1".equals(format.getAttribute("w")) ? "rtf" : "1".equals(format.getAttribute("s")) ? "xls" : "";
        byte[] content;
        switch (asked) {
            case "png": content = encode(image(text.toString()), "png"); break;
            // a picture of the form on a page: the PDF base fonts hold no Cyrillic
            case "pdf": content = pdf(image(text.toString())); break;
            case "rtf": content = rtf(text.toString()); break;
            // as the card operations' XLS: tab-separated rows
            case "xls": content = table.toString().getBytes(StandardCharsets.UTF_8); break;
            default: asked = "txt"; content = text.toString().getBytes(StandardCharsets.UTF_8);
        }
        return new Xml().start("response").leaf("s", "f", d.type + "_" + d.number + "." + asked,
                "l", Base64.getEncoder().encodeToString(content), "v", "1").toString();
    }

    /** The print form as a picture of its lines. */
    private static java.awt.image.BufferedImage image(String text) {
        String[] lines = text.split("\n");
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(800, 20 * lines.length + 20,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
        g.setColor(java.awt.Color.BLACK);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 10, 20 * (i + 1));
        }
        g.dispose();
        return picture;
    }

    private static byte[] encode(java.awt.image.BufferedImage picture, String format) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(picture, format, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An RTF of text lines, other than ASCII as \\u escapes. */
    private static byte[] rtf(String text) {
        StringBuilder b = new StringBuilder("{\\rtf1\\ansi ");
        for (char c : text.toCharArray()) {
            b.append(c == '\n' ? "\\par " : c == '\\' || c == '{' || c == '}' ? "\\" + c : c < 128 ? String.valueOf(c) : "\\u" + (short) c + "?");
        }
        return b.append('}').toString().getBytes(StandardCharsets.US_ASCII);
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

    /** A letter's files ({@code <s f i j/>}: the upload's id, the file's name, the id the bank gave it): the user's uploads. */
    private List<String> letterFiles(Request r, Session s) {
        List<String> kept = new ArrayList<>();
        for (Element file : r.all("s")) {
            String id = file.getAttribute("f").isEmpty() ? file.getAttribute("j") : file.getAttribute("f");
            String[] upload = uploads.get(id);
            if (upload != null && upload[2].equals(s.user.login)) {
                kept.add(id);
            }
        }
        return kept;
    }

    /**
     * The files of a service connection's (or a credit application's) document blocks ({@code <attachments><attachment id name><files>
     * <file id tempId name>base64</file>}): each the user's upload (its tempId) or file kept before (its id), else its content kept as a new
     * one. Unless the petition is only saved, each block the service requires ({@code <attachment req="1">}
     * of its dictionary row, not one of its deactivation) must hold a file.
     */
    private List<String> serviceFiles(Request r, String serviceId, Session s, boolean complete, List<String[]> errors) {
        Map<String, List<String>> byBlock = new LinkedHashMap<>();
        for (Element block : r.all("attachment")) {
            List<String> kept = byBlock.computeIfAbsent(block.getAttribute("id"), k -> new ArrayList<>());
            for (Element file : BankData.children(BankData.child(block, "files"), "file")) {
                // a new upload by its tempId, else a file the bank keeps for the user already (a reopened draft's) by its id
                String given = uploads.containsKey(file.getAttribute("tempId")) ? file.getAttribute("tempId") : file.getAttribute("id");
                String[] upload = uploads.get(given);
                String content = file.getTextContent().trim();
                if (upload != null && upload[2].equals(s.user.login)) {
                    kept.add(given);
                    file.setAttribute("id", given);
                } else if (!content.isEmpty()) {
                    String id = "F" + ids.incrementAndGet();
                    uploads.put(id, new String[] {file.getAttribute("name"), content, s.user.login});
                    kept.add(id);
                    file.setAttribute("id", id);
                } else {
                    errors.add(new String[] {"Attachments", "Файл «" + file.getAttribute("name") + "» не найден"});
                }
            }
        }
        Element service = null;
        for (Element row : data.dictionaryRows("service", "service")) {
            service = row.getAttribute("id").equals(serviceId) ? row : service;
        }
        for (Element need : complete ? BankData.children(service, "attachment") : List.<Element>of()) {
            if ("1".equals(need.getAttribute("req")) && !"ServiceDeactivation".equals(need.getAttribute("type"))
                    && byBlock.getOrDefault(need.getAttribute("id"), List.of()).isEmpty()) {
                errors.add(new String[] {"Attachments", "Приложите документ «" + need.getAttribute("name") + "»"});
            }
        }
        List<String> out = new ArrayList<>();
        byBlock.values().forEach(out::addAll);
        return out;
    }

    /** A document's file: {@code <p a|id="{attachment id}" c="{document}"/>} -> {@code <file n e>base64</file>}. */
    private String attachment(Request r) {
        Session s = server.signedIn(r);
        // c: the file's id; a (document/<type>/attachment) or id (file/credits/attachment): its document's.
        String[] file = uploads.get(Flows.firstNonEmpty(r.p("c"), r.p("a"), r.p("id"), ""));
        if (file == null) {
            file = uploads.get(Flows.firstNonEmpty(r.p("a"), r.p("id"), ""));
        }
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
        Set<String> groups = new HashSet<>();
        for (Map<String, String> c : contractors.values()) {
            if (!s.user.customers.contains(c.get("customer")) || !customer.isEmpty() && !customer.equals(c.get("customer"))) {
                continue;
            }
            if (!term.isEmpty() && !c.get("n").toLowerCase().contains(term) && !c.get("inn").contains(term)) {
                continue;
            }
            // getfilterpart lists contractors' groups (by INN and KPP, as group() finds the card's accounts): one row each
            if ("getfilterpart".equals(r.c) && !groups.add(c.get("customer") + "/" + c.get("inn") + "/" + c.get("kpp"))) {
                continue;
            }
            String[] verdict = verdict(s, c.get("inn"));
            x.leaf("r", "ID", c.get("i"), "BankRecordID", c.get("i"), "NameShort", c.get("n"), "Inn", c.get("inn"),
                    "FiscalReasonCode", c.get("kpp"), "Kpp", c.get("kpp"), "Account", c.get("s"), "BIC", c.get("f"), "BankName", bankName(c.get("f")),
                    "CorrAccount", corrAccount(c.get("f")), "IsBudget", budget(c.get("s")),
                    "TrafficLightColorCode", verdict[0], "TrafficLightShortReportText", verdict[1]);
        }
        return x.leaf("p", "l", "1").toString();
    }

    private static String budget(String account) {
        return account.startsWith("031") || account.startsWith("401") ? "1" : "0";
    }

    /** The rows of one contractors' group: the customer's contractors with the INN and KPP of the row asked for, or of i/k. */
    private List<Map<String, String>> group(Session s, String customer, String id, String inn, String kpp) {
        Map<String, String> row = contractors.get(id);
        if (row != null) {
            inn = row.get("inn");
            kpp = row.get("kpp");
            customer = row.get("customer");
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : contractors.values()) {
            if (s.user.customers.contains(c.get("customer")) && (customer.isEmpty() || customer.equals(c.get("customer")))
                    && c.get("inn").equals(inn) && c.get("kpp").equals(kpp)) {
                out.add(c);
            }
        }
        return out;
    }

    /**
     * A contractors' group's full card ({@code <p g i="{INN}" k="{KPP}" idReq="{contractor id}"/>}):
     * {@code <m NameShort Inn Kpp TrafficLightColorCode TrafficLightShortReportText/>} (the check's verdict) and its
     * requisites {@code <requisites><r s f g z h j bu si id/></requisites>}
     * (account, BIC, bank, correspondent account, place, place type, the contractor's id).
     */
    private String contractorCard(Request r) {
        Session s = server.signedIn(r);
        List<Map<String, String>> group = group(s, r.p("g"), r.p("idReq"), r.p("i"), r.p("k"));
        if (group.isEmpty()) {
            throw new Refusal("K404", "Контрагент не найден");
        }
        Map<String, String> c = group.get(0);
        String[] verdict = verdict(s, c.get("inn"));
        Xml x = new Xml().start("response")
                .leaf("m", "NameShort", c.get("n"), "Inn", c.get("inn"), "Kpp", c.get("kpp"), "LegalAddress", c.getOrDefault("j", ""),
                        "TrafficLightColorCode", verdict[0], "TrafficLightShortReportText", verdict[1]);
        x.start("requisites");
        for (Map<String, String> row : group) {
            Element bank = bank(row.get("f"));
            x.leaf("r", "s", row.get("s"), "f", row.get("f"), "g", bankName(row.get("f")), "z", corrAccount(row.get("f")),
                    "h", bank == null ? "" : bank.getAttribute("g"), "j", bank == null ? "" : bank.getAttribute("s"),
                    "email", row.getOrDefault("e", ""), "phone", row.getOrDefault("p", ""), "bu", budget(row.get("s")), "si", "1",
                    "id", row.get("i"));
        }
        return x.toString();
    }

    private Element bank(String bic) {
        for (Element b : BankData.children(BankData.child(data.root, "banksru"), "r")) {
            if (b.getAttribute("d").equals(bic)) {
                return b;
            }
        }
        return null;
    }

    private String bankName(String bic) {
        Element b = bank(bic);
        return b == null ? "" : b.getAttribute("n");
    }

    private String corrAccount(String bic) {
        Element b = bank(bic);
        return b == null ? "" : b.getAttribute("h");
    }

    /**
     * Saves a contractors' group (remotecorresp/add40): {@code <p c n k i j/>} the group (customer, name,
     * KPP, INN, legal address) and one {@code <a a b bn e p bu id tempId ca/>} per account, id for a
     * known one, tempId for a new one. Reply {@code <S v="1"/>} and {@code <r t="{tempId}" i="{new id}"/>}
     * per new one, or {@code <S v="0" e="{why}"/>}.
     */
    private String contractorSave(Request r) {
        Session s = server.signedIn(r);
        String name = r.p("n").trim();
        String inn = r.p("i");
        String customer = r.p("c").isEmpty() ? s.user.customers.get(0) : r.p("c");
        String why = name.isEmpty() ? "Укажите наименование"
                : !inn.isEmpty() && !inn.matches("\\d{10}|\\d{12}") ? "Неверный ИНН"
                : !s.user.customers.contains(customer) ? "Клиент не найден" : null;
        List<Element> rows = BankData.children(r.root, "a");
        for (Element a : rows) {
            if (why == null && !a.getAttribute("a").matches("\\d{20}")) {
                why = "Неверный счёт " + a.getAttribute("a");
            } else if (why == null && !a.getAttribute("b").matches("\\d{9}")) {
                why = "Неверный БИК " + a.getAttribute("b");
            }
        }
        if (why != null) {
            return new Xml().start("response").leaf("S", "v", "0", "e", why).toString();
        }
        Xml x = new Xml().start("response").leaf("S", "v", "1");
        StringBuilder corr = new StringBuilder();
        for (Element a : rows) {
            corr.append(' ').append(a.getAttribute("ca"));
            Map<String, String> row = contractors.get(a.getAttribute("id"));
            if (row == null || !s.user.customers.contains(row.get("customer"))) {
                row = new LinkedHashMap<>();
                row.put("i", String.valueOf(ids.incrementAndGet()));
                row.put("customer", customer);
                contractors.put(row.get("i"), row);
                x.leaf("r", "t", a.getAttribute("tempId"), "i", row.get("i"));
            }
            row.put("n", name);
            row.put("inn", inn);
            row.put("kpp", r.p("k"));
            row.put("j", r.p("j"));
            row.put("s", a.getAttribute("a"));
            row.put("f", a.getAttribute("b"));
            row.put("e", a.getAttribute("e"));
            row.put("p", a.getAttribute("p"));
        }
        server.log("contractor " + name + " saved by " + s.user.login + ": " + rows.size() + " account(s), correspondent" + corr);
        return x.toString();
    }

    /** Deletes contractors (remotecorresp/delete40, {@code <a id/>} rows): {@code <S v="1"/>}, or 0 when one is not the user's. */
    private String contractorDelete(Request r) {
        Session s = server.signedIn(r);
        List<Element> rows = BankData.children(r.root, "a");
        for (Element a : rows) {
            Map<String, String> row = contractors.get(a.getAttribute("id"));
            if (row == null || !s.user.customers.contains(row.get("customer"))) {
                return new Xml().start("response").leaf("S", "v", "0").toString();
            }
        }
        for (Element a : rows) {
            contractors.remove(a.getAttribute("id"));
        }
        return new Xml().start("response").leaf("S", "v", rows.isEmpty() ? "0" : "1").toString();
    }

    /** A counterparty check by INN: the user's contractors are green, others grey. */
    private String checkByInn(Request r) {
        String[] verdict = verdict(server.signedIn(r), Flows.firstNonEmpty(r.p("i"), r.p("inn"), r.p("a")));
        return new Xml().start("response").leaf("check", "ogrn", "", "color", verdict[0], "description", verdict[1]).toString();
    }

    /** The check's verdict on an INN, {colour, description}, none without an INN; the contractors' list and card show it too. */
    private String[] verdict(Session s, String inn) {
        if (inn.isEmpty()) {
            return new String[] {"", ""};
        }
        for (Map<String, String> c : contractors.values()) {
            if (c.get("inn").equals(inn) && s.user.customers.contains(c.get("customer"))) {
                return new String[] {"green", "Контрагент " + c.get("n") + " есть в вашем справочнике"};
            }
        }
        return new String[] {"grey", "Сведений о контрагенте нет"};
    }

    /** The name, KPP and address the bank knows for an INN: its customers' and the user's contractors'. */
    private String[] company(Session s, String inn) {
        for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
            if (!inn.isEmpty() && c.getAttribute("a").equals(inn)) {
                Element address = BankData.child(c, "a");
                return new String[] {c.getAttribute("q").isEmpty() ? c.getAttribute("n") : c.getAttribute("q"), c.getAttribute("w"),
                        address == null ? "" : address.getAttribute("tr")};
            }
        }
        for (Map<String, String> c : contractors.values()) {
            if (!inn.isEmpty() && c.get("inn").equals(inn) && s.user.customers.contains(c.get("customer"))) {
                return new String[] {c.get("n"), c.get("kpp"), c.getOrDefault("j", "")};
            }
        }
        return null;
    }

    /** A company by its INN (remotecorresp/req, {@code <p i/>}): {@code <company n k a/>}. */
    private String companyByInn(Request r) {
        Session s = server.signedIn(r);
        String[] c = company(s, r.p("i"));
        if (c == null) {
            throw new Refusal("K404", "Организация с ИНН " + r.p("i") + " не найдена");
        }
        return new Xml().start("response").leaf("company", "n", c[0], "k", c[1], "a", c[2]).toString();
    }

    /** The link to the full check report of an INN (remotecorresp/link): {@code <r l="{url}"/>}, a page this server serves. */
    private String checkReportLink(Request r) {
        server.signedIn(r);
        if (!r.p("i").matches("\\d{10}|\\d{12}")) {
            throw new Refusal("K400", "Неверный ИНН");
        }
        return new Xml().start("response").leaf("r", "l", server.url() + "/counterpart?inn=" + r.p("i")).toString();
    }

    /** The report page of {@link #checkReportLink}: what the check knows of the INN. */
    String checkReportPage(String inn) {
        String known = null;
        for (Map<String, String> c : contractors.values()) {
            if (c.get("inn").equals(inn)) {
                known = c.get("n");
            }
        }
        for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
            if (c.getAttribute("a").equals(inn)) {
                known = c.getAttribute("n");
            }
        }
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>ИНН " + Xml.escape(inn) + "</h3><p>"
                + (known == null ? "Сведений об организации нет" : Xml.escape(known) + ": сведения есть в банке") + "</p></body></html>";
    }

    /**
     * Search (search/elastic): the user's payment orders, the customer's contractors and goods holding the text
     * ({@code <p a="{text}" g="{customer}" [p="{page}"]><a a="{kind}"/></p>}), as sections
     * {@code <m n="{kind}" [l="0" when there are more]>} of {@code <d type .../>}; one kind and a page of
     * it when a kind is asked, a few of each otherwise; {@code <ds l="1"/>} on the last page.
     */
    private String search(Request r) {
        Session s = server.signedIn(r);
        String text = r.p("a").trim().toLowerCase();
        String customer = r.p("g");
        Element kindElement = r.all("a").isEmpty() ? null : r.all("a").get(0);
        String kind = kindElement == null ? "" : kindElement.getAttribute("a");
        List<Doc> payments = new ArrayList<>();
        for (Doc d : docs.values()) {
            if ("PaymentOrder".equals(d.type) && !d.template && visible(d, s)
                    && (customer.isEmpty() || d.f("CustomerBankRecordID").isEmpty() || customer.equals(d.f("CustomerBankRecordID")))
                    && !text.isEmpty() && (d.f("Receiver") + " " + d.f("Ground") + " " + d.f("ReceiverINN") + " " + d.number
                    + " " + d.f("ReceiverAccount")).toLowerCase().contains(text)) {
                payments.add(d);
            }
        }
        payments.sort((x, y) -> Long.compare(y.date, x.date));
        Map<String, List<Map<String, String>>> groups = new LinkedHashMap<>();
        for (Map<String, String> c : contractors.values()) {
            if (s.user.customers.contains(c.get("customer")) && (customer.isEmpty() || customer.equals(c.get("customer")))
                    && !text.isEmpty() && (c.get("n") + " " + c.get("inn") + " " + c.get("s")).toLowerCase().contains(text)) {
                groups.computeIfAbsent(c.get("customer") + "/" + c.get("inn") + "/" + c.get("kpp"), k -> new ArrayList<>()).add(c);
            }
        }
        List<List<Map<String, String>>> contractorGroups = new ArrayList<>(groups.values());
        List<Map<String, String>> goodsFound = new ArrayList<>();
        for (Map<String, String> g : goods.values()) {
            if (s.user.customers.contains(g.get("CustomerBankRecordID")) && (customer.isEmpty() || customer.equals(g.get("CustomerBankRecordID")))
                    && !text.isEmpty() && g.get("Name").toLowerCase().contains(text)) {
                goodsFound.add(g);
            }
        }
        int page = Flows.parseInt(r.p("p"), 0);
        int size = kind.isEmpty() ? 3 : server.pageSize;
        int first = kind.isEmpty() ? 0 : page * size;
        boolean last = true;
        Xml x = new Xml().start("response");
        if (kind.isEmpty() || "PaymentOrder".equals(kind)) {
            last &= section(x, "PaymentOrder", payments, first, size, d ->
                    x.leaf("d", "type", "PaymentOrder", "id", d.id, "d", d.date, "dn", d.number, "s", d.f("Amount"),
                            "pa", d.f("PayerAccount"), "pp", d.f("Ground"), "ra", d.f("ReceiverAccount"), "rb", d.f("ReceiverBIC"),
                            "ri", d.f("ReceiverINN"), "rn", d.f("Receiver")));
        }
        if (kind.isEmpty() || "Correspondent".equals(kind)) {
            last &= section(x, "Correspondent", contractorGroups, first, size, g -> {
                Map<String, String> c = g.get(0);
                x.start("d").attrs("type", "Correspondent", "n", c.get("n"), "i", c.get("inn"), "k", c.get("kpp"), "j", c.getOrDefault("j", ""));
                for (Map<String, String> row : g) {
                    x.leaf("a", "id", row.get("i"), "a", row.get("s"), "b", row.get("f"), "bn", bankName(row.get("f")),
                            "e", row.getOrDefault("e", ""), "p", row.getOrDefault("p", ""), "bu", budget(row.get("s")));
                }
                x.end();
            });
        }
        if (kind.isEmpty() || "Goods".equals(kind)) {
            last &= section(x, "Goods", goodsFound, first, size, g ->
                    x.leaf("d", "type", "Goods", "id", g.get("BankRecordID"), "n", g.get("Name"), "s", g.get("Price"),
                            "u", g.get("Units"), "nds", g.get("NdsType")));
        }
        return x.leaf("ds", "l", kind.isEmpty() || last ? "1" : "0").toString();
    }

    /** One section of the search's answer: the page of items from first, marked when more follow; true when it ends the items. */
    private static <T> boolean section(Xml x, String name, List<T> items, int first, int size, java.util.function.Consumer<T> write) {
        int end = Math.min(items.size(), first + size);
        if (first < end) {
            x.start("m").attr("n", name);
            if (end < items.size()) {
                x.attr("l", "0");
            }
            items.subList(first, end).forEach(write);
            x.end();
        }
        return end >= items.size();
    }

    /**
     * A payment order filled from a payment QR code ({@code <p orgid="{customer}" qrdata="ST00012|Name=..|PersonalAcc=..|..."/>},
     * the requisites standard of payment QR codes; Sum in kopecks): {@code <D type="PaymentOrder"><f n v/>...</D>},
     * not saved; a budget payment (type 3) when it names a KBK (CBC).
     */
    private String paymentFromQr(Request r) {
        Session s = server.signedIn(r);
        String qr = r.p("qrdata").trim();
        if (!qr.startsWith("ST0001") || qr.length() < 9) {
            throw new Refusal("Q400", "QR-код не содержит платёжных реквизитов");
        }
        Map<String, String> q = new LinkedHashMap<>();
        for (String part : qr.substring(8).split("\\|")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
            }
        }
        if (q.getOrDefault("personalacc", "").isEmpty() || q.getOrDefault("bic", "").isEmpty() || q.getOrDefault("name", "").isEmpty()) {
            throw new Refusal("Q400", "В QR-коде нет получателя, его счёта или БИК");
        }
        String customer = r.p("orgid").isEmpty() ? s.user.customers.get(0) : r.p("orgid");
        if (!s.user.customers.contains(customer)) {
            throw new Refusal("Q403", "Клиент не найден");
        }
        Element payer = null;
        for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
            if (c.getAttribute("i").equals(customer)) {
                payer = c;
            }
        }
        boolean budget = !q.getOrDefault("cbc", "").isEmpty();
        Map<String, String> f = new LinkedHashMap<>();
        f.put("BankRecordID", "");
        f.put("Status", "0");
        f.put("CustomerBankRecordID", customer);
        f.put("PaymentType", budget ? "3" : "2");
        f.put("Payer", payer == null ? "" : payer.getAttribute("n"));
        f.put("PayerINN", payer == null ? "" : payer.getAttribute("a"));
        f.put("PayerKPP", payer == null ? "" : payer.getAttribute("w"));
        f.put("Receiver", q.get("name"));
        f.put("ReceiverAccount", q.get("personalacc"));
        f.put("ReceiverBIC", q.get("bic"));
        f.put("ReceiverBankName", q.getOrDefault("bankname", bankName(q.get("bic"))));
        f.put("ReceiverCorrAccount", q.getOrDefault("correspacc", corrAccount(q.get("bic"))));
        f.put("ReceiverINN", q.getOrDefault("payeeinn", ""));
        f.put("ReceiverKPP", q.getOrDefault("kpp", ""));
        f.put("Ground", q.getOrDefault("purpose", ""));
        Double kopecks = Flows.parseAmount(q.getOrDefault("sum", ""));
        f.put("Amount", kopecks == null ? "" : Flows.money(kopecks / 100));
        if (budget) {
            f.put("CBCcode", q.get("cbc"));
            f.put("OKATOcode", q.getOrDefault("oktmo", ""));
            f.put("PayGrndParam", q.getOrDefault("paytreason", ""));
            f.put("TaxPeriodParam1", q.getOrDefault("taxperiod", ""));
            f.put("Stat1256", q.getOrDefault("drawerstatus", ""));
            f.put("CodeUIP", q.getOrDefault("uin", ""));
        }
        Xml x = new Xml().start("response").start("D").attr("type", "PaymentOrder");
        for (Map.Entry<String, String> e : f.entrySet()) {
            x.leaf("f", "n", e.getKey(), "v", e.getValue());
        }
        return x.toString();
    }

    // ------------------------------------------------------------------------------ dictionaries of the data file

    /** A service's template file ({@code <p id="{service}" c="{file}"/>}): {@code <file n e>base64</file>}. */
    private String serviceFile(Request r, String dictionary) {
        server.signedIn(r);
        for (Element service : data.dictionaryRows(dictionary, null)) {
            if (!service.getAttribute("id").equals(r.p("id"))) {
                continue;
            }
            for (Element file : elements(service.getElementsByTagName("file"))) {
                if (file.getAttribute("id").equals(r.p("c"))) {
                    String name = file.getAttribute("name");
                    int dot = name.lastIndexOf('.');
                    return new Xml().start("response").start("file").attrs("n", dot >= 0 ? name.substring(0, dot) : name,
                            "e", dot >= 0 ? name.substring(dot + 1) : "").text(file.getTextContent().trim()).toString();
                }
            }
        }
        throw new Refusal("F404", "Файл не найден");
    }

    private static List<Element> elements(org.w3c.dom.NodeList list) {
        List<Element> out = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++) {
            out.add((Element) list.item(i));
        }
        return out;
    }

    /**
     * One item of a data-file lookup with all it holds ({@code <p s="{id}"/>}): the reference type's
     * parameters as {@code <r .../>}, the one-time service's as {@code <service ...>} with its children.
     */
    private String dictionaryItem(Request r, String dictionary, String element) {
        server.signedIn(r);
        for (Element row : data.dictionaryRows(dictionary, null)) {
            if (row.getAttribute("id").equals(r.p("s"))) {
                Xml x = new Xml().start("response").start(element).attrs(row);
                for (Element child : BankData.children(row, null)) {
                    x.copy(child);
                }
                return x.toString();
            }
        }
        throw new Refusal("S404", "Услуга не найдена");
    }

    /**
     * A lookup the data file holds as {@code <dictionary name="{tag}"><r .../></dictionary>}: its rows
     * (with what they hold) whose attributes hold the search term (p d), one page where the app asks for
     * a page (p p), else all, {@code <p l="1"/>} on the last.
     */
    /**
     * The short attribute names the app's parsers of these dictionaries read (DictionaryRecordXmlHandler), for the
     * long names the data file keeps.
     */
    private static final Map<String, String> SHORT_NAMES = Map.ofEntries(
            Map.entry("stat1256", "Stat1256=s StatusComment=d"),
            Map.entry("paygrndparam", "PayGrndParam=g PayGrndComment=f DocDateParamNull=s DocNumParamNull=d TaxPeriodDataType=h"),
            Map.entry("paytypeparam", "PayTypeParam=d PayTypeComment=s"),
            Map.entry("paysendtype", "Code=s Description=d IsDefault=k"),
            Map.entry("payurgenttype", "Code=s Description=d"),
            Map.entry("cclimit", "ID=i TypeId=lti Name=ltn Amount=ls RestAmount=lr"),
            Map.entry("ccreason", "ID=i Name=sn IsOtherReason=go IsChangeHolderNameReason=gn"),
            Map.entry("ccdeliverytype", "ID=i Name=sn"),
            Map.entry("ccusingabroadtype", "Name=n IsSelectively=naf"),
            Map.entry("cccardlimittype", "ID=i Name=n"),
            Map.entry("cccardtype", "ID=i Name=n IsDigital=di IssueAvailable=av TypeId=ai"),
            Map.entry("deliverytype", "ID=i Name=n"));

    private String dictionary(Request r) {
        server.signedIn(r);
        Element dict = null;
        for (Element d : BankData.children(BankData.child(data.root, "dictionaries"), "dictionary")) {
            if (d.getAttribute("name").equalsIgnoreCase(r.n) && d.getAttribute("dt").equals(r.p("dt"))) {
                dict = d;
            }
        }
        if (dict == null) {
            return null;
        }
        String term = r.p("d").toLowerCase();
        // The choices of a bank document's requested detail (listprop rows with its name as detail, asked by idParam).
        String detail = BankData.children(dict, null).stream().anyMatch(row -> row.getAttribute("detail").equals(r.p("idParam")))
                ? r.p("idParam") : "";
        List<Element> rows = new ArrayList<>();
        for (Element row : BankData.children(dict, null)) {
            if (!row.getAttribute("detail").equals(detail)) {
                continue;
            }
            boolean hit = term.isEmpty();
            for (int i = 0; !hit && i < row.getAttributes().getLength(); i++) {
                hit = row.getAttributes().item(i).getNodeValue().toLowerCase().contains(term);
            }
            if (hit) {
                rows.add(row);
            }
        }
        // A page where the app asks for one (p p), else the whole dictionary (the menu items, asked for once).
        int size = r.p("p").isEmpty() ? rows.size() : server.pageSize;
        int from = Flows.parseInt(r.p("p"), 0) * size;
        int to = Math.min(rows.size(), from + size);
        Xml x = new Xml().start("response");
        for (int i = from; i < to; i++) {
            Element row = (Element) rows.get(i).cloneNode(true);
            row.removeAttribute("detail");
            for (String pair : SHORT_NAMES.getOrDefault(dict.getAttribute("name").toLowerCase(), "").split(" ", -1)) {
                String[] names = pair.split("=");
                if (row.hasAttribute(names[0])) {
                    row.setAttribute(names[names.length - 1], row.getAttribute(names[0]));
                    row.removeAttribute(names[0]);
                }
            }
            x.copy(row);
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
     * {@code <s f="{base64}" l="{file name}" v="1"/>}. With an e-mail (EXPORT) the server "mails" them:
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

    /**
     * The receipt of one operation of the user's accounts (statementdoc/print, sbpdoc/print: {@code <p i="{operation id}"/>},
     * formats {@code <a s p w/>}: XLS as CSV, PDF, RTF), as files.
     */
    private String receipt(Request r) {
        Session s = server.signedIn(r);
        String id = r.p("i");
        for (Account a : data.accounts.values()) {
            if (!s.user.customers.contains(a.customer)) {
                continue;
            }
            for (Txn t : a.between(Long.MIN_VALUE, Long.MAX_VALUE)) {
                if (!id.equals(t.id) && !(t.sbp != null && id.equals(t.sbp.getAttribute("sbpId")))) {
                    continue;
                }
                boolean out = t.amount < 0;
                List<String> lines = new ArrayList<>();
                lines.add("Receipt N " + t.number + " of " + data.dayText(t.date));
                lines.add("Amount " + Flows.money(Math.abs(t.amount)) + " " + a.currency);
                lines.add("Payer account " + (out ? a.number : t.account));
                lines.add("Receiver account " + (out ? t.account : a.number));
                lines.add("Bank BIC " + t.bic);
                lines.add("Status: executed");
                String base = "receipt_" + t.number + "_" + data.dayText(t.date);
                Element formats = BankData.child(r.root, "a");
                Xml x = new Xml().start("response");
                if (formats == null || "1".equals(formats.getAttribute("p"))) {
                    file(x, base + ".pdf", pdf(lines));
                }
                if (formats != null && "1".equals(formats.getAttribute("s"))) {
                    file(x, base + ".csv", String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8));
                }
                if (formats != null && "1".equals(formats.getAttribute("w"))) {
                    file(x, base + ".rtf", rtf(String.join("\n", lines)));
                }
                return x.toString();
            }
        }
        throw new Refusal("D404", "Операция не найдена");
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
        List<String> lines = new ArrayList<>();
        lines.add("Дата;Сумма;Место;MCC");
        for (Txn t : card.ops) {
            lines.add(data.dayText(t.date) + ";" + Flows.money(t.amount) + ";" + t.contractor + ";" + t.ground);
        }
        // the formats asked in the root's <a>: s XLS, l CSV, p PDF, c RTF; with an e-mail the files are "mailed"
        Element formats = BankData.child(r.root, "a");
        String base = "card_" + card.id;
        Xml x = new Xml().start("response");
        List<String> names = new ArrayList<>();
        if (formats != null && "1".equals(formats.getAttribute("s"))) {
            names.add(file(x, base + ".xls", String.join("\n", lines).replace(';', '\t').concat("\n").getBytes(StandardCharsets.UTF_8)));
        }
        if (formats == null || "1".equals(formats.getAttribute("l"))) {
            names.add(file(x, base + ".csv", String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8)));
        }
        if (formats != null && "1".equals(formats.getAttribute("p"))) {
            names.add(file(x, base + ".pdf", pdf(lines)));
        }
        if (formats != null && "1".equals(formats.getAttribute("c"))) {
            names.add(file(x, base + ".rtf", rtf(String.join("\n", lines))));
        }
        String email = formats == null ? "" : formats.getAttribute("e");
        if (!email.isEmpty()) {
            server.log("card operations files " + names + " mailed to " + email);
        }
        return x.toString();
    }

    /** One exported file: {@code <s f="{base64}" l="{file name}" v="1"/>}, as the export reads it (f the data, l the name). */
    private static String file(Xml x, String name, byte[] content) {
        x.leaf("s", "f", Base64.getEncoder().encodeToString(content), "l", name, "v", "1");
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
        return pdf(lines);
    }

    /** A one-page PDF of text lines (Courier). */
    private static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 9 Tf 40 800 Td 12 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        return pdf("/Font << /F1 5 0 R >>", content.toString(), "<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
    }

    /** A one-page PDF of a picture (JPEG), as wide as the page's margins. */
    private static byte[] pdf(java.awt.image.BufferedImage picture) {
        String jpeg = new String(encode(picture, "jpg"), StandardCharsets.ISO_8859_1);
        int width = 515;
        int height = picture.getHeight() * width / picture.getWidth();
        return pdf("/XObject << /Im1 5 0 R >>", "q " + width + " 0 0 " + height + " 40 " + (802 - height) + " cm /Im1 Do Q",
                "<< /Type /XObject /Subtype /Image /Width " + picture.getWidth() + " /Height " + picture.getHeight()
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length()
                        + " >>\nstream\n" + jpeg + "\nendstream");
    }

    /** A one-page PDF: its page's resources and contents, and the one object (5) they use. */
    private static byte[] pdf(String resources, String content, String used) {
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << " + resources + " >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
            used};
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
