/*
 * Part of the stand-in for the bank's server: start-up (config, versions,
 * styles, localization, my bank), sign-in (password by SRP, demo, device step, signature methods,
 * confirmation code, PIN), session check and logout, device binding, push registration and settings,
 * customers and accounts, statements and analytics (also of the Faster Payments System), seizures and
 * the filing cabinet, corporate cards and their data links, exchange rates, offices and ATMs, news,
 * banners, push history, the geolocation check, messages to the bank. JDK only.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import bankserver.BankData.Account;
import bankserver.BankData.Txn;
import bankserver.BankData.User;
import bankserver.BankServer.Refusal;
import bankserver.BankServer.Request;
import bankserver.BankServer.Session;

/** The calls for start-up, sign-in, accounts and the other flows above; {@link #dispatch} returns null for a call it does not know. */
final class Flows {

    private static final long DAY = 86_400_000L;

    private final BankServer server;
    private final BankData data;
    /** Salt of each user's verifier, made once per server run. */
    private final Map<String, String> salts = new java.util.concurrent.ConcurrentHashMap<>();
    /** Whether each user wants the last sign-in shown, and when they last signed in. */
    private final Map<String, String> showLastAuth = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, Long> lastSignIn = new java.util.concurrent.ConcurrentHashMap<>();

    Flows(BankServer server) {
        this.server = server;
        this.data = server.data;
    }

    String dispatch(Request r) {
        switch (r.t + "/" + r.n.toLowerCase() + "/" + r.c) {
            case "init/versions/": return versions();
            case "dictionary/style40/": return styles(r);
            case "dictionary/localization/": return localization(r);
            case "dictionary/mybank/":
            case "dictionary/mybank/getdict": return myBank();
            case "auth/prelogin/": return preLogin(r);
            case "auth/signin/": return signIn(r);
            case "auth/signin/demo": return signInDemo(r);
            case "auth/signin/pin": return signInByPin(r);
            case "auth/device/mac": return deviceStep(r);
            case "auth/code/cryptoprofiles":
            case "dictionary/confirmcryptoprofile/getdict": return signatureMethods(r);
            case "auth/code/sms":
            case "confirm/start/user": return sendCode(r);
            case "auth/code/etokenpass": return sendCode(r);
            case "auth/code/send":
            case "confirm/check/user": return checkCode(r);
            case "auth/access/available": return access(r);
            case "auth/pin/create": return createPin(r);
            case "auth/pin/reset": return resetPin(r);
            case "auth/session/check": return checkSession(r);
            case "auth/closesession/": return logout(r);
            case "auth/changepassword/": return changePassword(r);
            case "settings/devices/list": return myDevices(r);
            case "settings/signatures/list": return signatures(r);
            case "settings/signature/default": return setDefaultSignature(r);
            case "settings/lastauth/show": return setShowLastAuth(r);
            case "dictionary/filter/user": return customers(r);
            case "dictionary/account/user": return accounts(r);
            case "dictionary/statementdocs/all": return statement(r, false);
            case "dictionary/statementdocsbyday/all": return statement(r, true);
            case "dictionary/statement/analytic": return analytics(r, false);
            case "dictionary/statementgraph40/all": return graph(r, false);
            case "dictionary/sbp/analytic": return analytics(r, true);
            case "dictionary/statementgraph40/sbp": return graph(r, true);
            case "dictionary/statementdocsbyday/sbp": return sbpOperations(r);
            case "dictionary/corpcard/getdict": return corpCards(r);
            case "dictionary/ccoperationsbyday/getdict": return cardOperations(r);
            case "bank/exchangerates/": return rates();
            case "dictionary/atm/": return atms();
            case "dictionary/office/": return offices(r);
            case "news/list/": return newsList(r);
            case "news/mustread/": return mustRead(r);
            case "news/read/": return newsRead(r);
            case "news/attachment/": return newsAttachment(r);
            case "count/mandatory/notification": return mandatory(r);
            case "dictionary/banner/": return banners(r);
            case "dictionary/banner/siteclick": return bannerClick(r, false);
            case "dictionary/banner/dontshow": return bannerClick(r, true);
            case "dictionary/history/push": return pushHistory(r);
            case "dictionary/rename/account": return renameAccount(r);
            case "allowed/forgotpassword/": return recoveryStart(r);
            case "check/forgotpassword/": return recoveryAnswer(r);
            case "current/forgotpassword/question": return controlQuestion(r);
            case "choose/forgotpassword/question": return setControlQuestion(r);
            case "dictionary/accountseizure/user": return register(r, "restrictions", "sa", "as", "swa");
            case "dictionary/warningcard40/user": return register(r, "filings", "ds", "dt", "ar");
            case "check/geolocation/": return geolocation(r);
            case "email/send/": return emailBank(r);
            case "managedevice/bind/":
            case "managedevice/unbind/":
            case "managepush/code/push": return bindStart(r);
            case "managedevice/code/cryptoprofiles":
            case "managepush/code/cryptoprofiles": return bindProfiles(r);
            case "managedevice/code/sms":
            case "managedevice/code/etokenpass":
            case "managepush/code/sms": return bindCode(r);
            case "managedevice/code/send":
            case "managepush/code/send": return bindCheck(r);
            case "push/register/": return pushRegister(r);
            case "push/settings/": return pushSettings(r);
            case "push/setinfo/": return pushSetInfo(r);
            case "push/confirm/": return pushContent(r);
            case "dictionary/corpcard/link": return cardDataLink(r);
            case "photopay/start/abbyy":
            case "photopay/check/abbyy": return photoPay(r);
            case "dictionary/checkkey/elbetor": return checkElbeTorKey(r);
            case "dictionary/keys/elbetor": return elbeTorKeys(r);
            case "dictionary/add/elbetor":
            case "dictionary/delete/elbetor": return registerElbeTorKey(r);
            default:
                if ("elbetor".equals(r.c) || "elbetor".equals(r.n) || "confirm/pccheck/user".equals(BankServer.key(r))) {
                    // The e-token SDK is not licensed for this bank: its other calls are refused (those of the sign-in
                    // confirmation once the session is open, the others once signed in).
                    if ("auth".equals(r.t)) {
                        server.session(r);
                    } else {
                        server.signedIn(r);
                    }
                    throw new Refusal("L101", "Электронный ключ (e-token) не подключён: нет лицензии");
                }
                return null;
        }
    }

    /** The ElbeTor keys each user registered on a device (dictionary/add/elbetor), by login. */
    private final Map<String, Set<String>> elbeTorKeys = new java.util.concurrent.ConcurrentHashMap<>();

    /** Whether the scanned key (p k) is the user's ElbeTor key (methods PAY_CONTROL): {@code <s v="1|0"/>}. */
    private String checkElbeTorKey(Request r) {
        Session s = server.signedIn(r);
        boolean own = r.p("k").startsWith("PC-") && hasMethod(s.user, r.p("k"));
        return new Xml().start("response").leaf("s", "v", own ? "1" : "0").toString();
    }

    /** The user's ElbeTor keys registered on a device: {@code <r pcid n/>} each. */
    private String elbeTorKeys(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response");
        for (String k : elbeTorKeys.getOrDefault(s.user.login, java.util.Collections.emptySet())) {
            x.leaf("r", "pcid", k, "n", k);
        }
        return x.toString();
    }

    /** A key of the user's registered on a device (add) or removed (delete). */
    private String registerElbeTorKey(Request r) {
        Session s = server.signedIn(r);
        boolean own = r.p("k").startsWith("PC-") && hasMethod(s.user, r.p("k"));
        Set<String> keys = elbeTorKeys.computeIfAbsent(s.user.login, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
        if (own && "add".equals(r.n)) {
            keys.add(r.p("k"));
        } else {
            keys.remove(r.p("k"));
        }
        server.log("ElbeTor key " + r.p("k") + " " + r.n + (own ? "" : " refused") + " for " + s.user.login);
        return new Xml().start("response").leaf("s", "v", own ? "1" : "0").toString();
    }

    /**
     * A message to the bank ({@code <p e="{reply address}" s="{subject}" t="{text}"/>}): written to the
     * server's log as the bank's mailbox; {@code <S v="1"/>}, or refused (with the bank's message) without a text or a valid address.
     */
    private String emailBank(Request r) {
        Session s = server.signedIn(r);
        if (r.p("t").trim().isEmpty()) {
            throw new Refusal("E400", "Введите текст сообщения");
        }
        if (!r.p("e").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refusal("E401", "Укажите адрес электронной почты для ответа");
        }
        server.log("MAIL to " + data.attr("details", "email") + " from " + s.user.login + " <" + r.p("e") + ">: "
                + r.p("s") + " | " + r.p("t"));
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    // ------------------------------------------------------------------------------ device binding

    /** A binding step waiting for its code: what it does, the code and the tries left. */
    private static final class Binding {
        String action;
        String device;
        String code;
        int attemptsLeft;
    }

    private final Map<String, Binding> bindings = new java.util.concurrent.ConcurrentHashMap<>();
    /** Users who turned login codes by push on. */
    private final Set<String> pushCodeUsers = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * Starts binding this device (managedevice/bind, param i = device id), unbinding one (unbind, param
     * a = its uid) or turning login codes by push on or off (managepush/code/push, {@code <p i v/>}); each
     * is confirmed by an SMS code (a bind by the profile chosen, SMS or e-token): {@code <a v="1"/>} (SMS).
     */
    private String bindStart(Request r) {
        Session s = server.signedIn(r);
        Binding b = new Binding();
        b.action = "managepush".equals(r.t) ? "push" : r.n;
        b.device = "bind".equals(r.n) ? Flows.firstNonEmpty(r.p("i"), s.deviceId) : "unbind".equals(r.n) ? r.p("a") : r.p("v");
        if (b.device == null || b.device.isEmpty()
                || "unbind".equals(b.action) && !server.devices.getOrDefault(s.user.login, new LinkedHashMap<>()).containsKey(b.device)) {
            throw new Refusal("B404", "Устройство не найдено");
        }
        bindings.put(s.id, b);
        return new Xml().start("response").leaf("a", "v", "1").toString();
    }

    /** The profiles a binding can be confirmed with: the user's SMS and e-token profiles (t: 1 SMS, 3 e-token). */
    private String bindProfiles(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response");
        for (String type : orSms(s.user.element.getAttribute("methods")).split(",")) {
            if (!"PAY_CONTROL".equals(type)) {
                x.leaf("K", "u", methodId(type, s.user), "p", methodName(type, s.user), "n", "1", "t", "SMS".equals(type) ? "1" : "3");
            }
        }
        return x.toString();
    }

    /**
     * Sends the binding's SMS code ({@code <u>profile</u>}, none when the step asked for SMS itself, as the push
     * code switch does), or its e-token code (code/etokenpass, the e-token profile), written to the log:
     * {@code <p f="{phone}"/><s c="{code id}"/>}; for the e-token s c is its serial, which the app shows as the device.
     */
    private String bindCode(Request r) {
        Session s = server.signedIn(r);
        Binding b = bindings.get(s.id);
        String profile = r.childText("u") == null || r.childText("u").isEmpty() ? "SMS-" + s.user.id : r.childText("u");
        boolean token = "etokenpass".equals(r.c) && isToken(s.user, profile);
        if (b == null || !token && !("SMS-" + s.user.id).equals(profile)) {
            throw new Refusal("P301", "Нет действия для подтверждения");
        }
        b.code = server.newCode();
        b.attemptsLeft = server.codeAttempts;
        server.sentCode(b.code, token ? "e-token " + tokenSerial(s.user) : s.user.phone, b.action + " " + b.device + " of " + s.user.login);
        return new Xml().start("response").leaf("p", "f", mask(s.user.phone), "u", profile)
                .leaf("s", "c", token ? tokenSerial(s.user) : server.newId(4)).toString();
    }

    /**
     * Checks the binding's code (param c): {@code <S v="1" z="{binding level: 1 bound, 2 not}"/>} and the
     * action done, or {@code <S v="0" p="{tries left}"/>}; P302 when none are left.
     */
    private String bindCheck(Request r) {
        Session s = server.signedIn(r);
        Binding b = bindings.get(s.id);
        if (b == null || b.code == null) {
            throw new Refusal("P302", "Код не запрошен или попытки исчерпаны");
        }
        if (!b.code.equals(r.p("c"))) {
            b.attemptsLeft--;
            if (b.attemptsLeft <= 0) {
                bindings.remove(s.id);
                throw new Refusal("P302", "Попытки ввода кода исчерпаны");
            }
            return new Xml().start("response").leaf("S", "v", "0", "p", b.attemptsLeft).toString();
        }
        bindings.remove(s.id);
        Map<String, String> devices = server.devices.computeIfAbsent(s.user.login, k -> new LinkedHashMap<>());
        switch (b.action) {
            case "bind":
                devices.putIfAbsent(b.device, b.device);
                boundSince.putIfAbsent(s.user.login + "/" + b.device, System.currentTimeMillis());
                break;
            case "unbind":
                devices.remove(b.device);
                break;
            default:
                if ("1".equals(b.device)) {
                    pushCodeUsers.add(s.user.login);
                } else {
                    pushCodeUsers.remove(s.user.login);
                }
                server.log("login codes by push " + ("1".equals(b.device) ? "on" : "off") + " for " + s.user.login);
                break;
        }
        server.log("device " + b.device + " " + b.action + " confirmed for " + s.user.login);
        boolean bound = s.deviceId != null && devices.containsKey(s.deviceId);
        return new Xml().start("response").leaf("S", "v", "1", "z", bound ? "1" : "2").toString();
    }

    // ------------------------------------------------------------------------------ push notifications

    /** A device's push registration: its push id's device, user and info-push switch. */
    private static final class PushRegistration {
        String deviceId;
        String login;
        String infoPushOn = "1";
    }

    private final Map<String, PushRegistration> pushRegistrations = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Registers a device's push id ({@code <p deviceId pushId pcpushId notificationsState .../>}), for the
     * signed-in user when there is a session: {@code <registration result="1"/>}, result="0" with a warning
     * without a push id.
     */
    private String pushRegister(Request r) {
        String pushId = r.p("pushId");
        if (pushId.isEmpty() || r.p("deviceId").isEmpty()) {
            return new Xml().start("response").leaf("registration", "result", "0", "warning", "Устройство не передало идентификатор для push-уведомлений").toString();
        }
        PushRegistration reg = pushRegistrations.computeIfAbsent(pushId, k -> new PushRegistration());
        reg.deviceId = r.p("deviceId");
        Session s = r.sid == null ? null : server.sessions.get(r.sid);
        if (s != null && !s.closed) {
            reg.login = s.user.login;
        }
        server.log("push id of device " + reg.deviceId + " registered" + (reg.login != null ? " for " + reg.login : ""));
        return new Xml().start("response").leaf("registration", "result", "1").toString();
    }

    /** This device's push settings (uid = its push id): {@code <settings pushOn registrationState infoPushOn authCodePushOn/>}. */
    private String pushSettings(Request r) {
        Session s = server.signedIn(r);
        PushRegistration reg = pushRegistrations.get(r.p("uid"));
        // A push id registered from this device before the sign-in (the app registers at start) becomes the user's.
        if (reg != null && reg.login == null && reg.deviceId.equals(s.deviceId)) {
            reg.login = s.user.login;
        }
        boolean registered = reg != null && s.user.login.equals(reg.login);
        return new Xml().start("response").leaf("settings", "pushOn", data.attr("serverSettings", "pushOn"),
                "registrationState", registered ? "1" : "0", "infoPushOn", registered ? reg.infoPushOn : "0",
                "authCodePushOn", pushCodeUsers.contains(s.user.login) ? "1" : "0",
                "infoPushActivatedText", "Информационные уведомления включены", "authCodePushDisabledWarningText",
                "Коды подтверждения приходят по SMS").toString();
    }

    /** Turns info pushes of this device on or off ({@code <p uid value="0|1"/>}): {@code <sign mode="0"/>}, applied without a signature. */
    private String pushSetInfo(Request r) {
        Session s = server.signedIn(r);
        PushRegistration reg = pushRegistrations.get(r.p("uid"));
        if (reg == null || !s.user.login.equals(reg.login) || !r.p("value").matches("[01]")) {
            return new Xml().start("response").leaf("sign", "mode", "1").toString();
        }
        reg.infoPushOn = r.p("value");
        server.log("info pushes " + ("1".equals(reg.infoPushOn) ? "on" : "off") + " for device " + reg.deviceId + " of " + s.user.login);
        return new Xml().start("response").leaf("sign", "mode", "0").toString();
    }

    /** The content of a push by its message id (uid): a login code push ({@code <push text authCode/>}) or the data file's push ({@code <push text/>}); read receipts get the same. */
    private String pushContent(Request r) {
        Session s = r.sid == null ? null : server.sessions.get(r.sid);
        String[] codePush = codePushes.get(r.p("uid"));
        if (codePush != null && (s == null || codePush[0].equals(s.user.id))) {
            server.log("push " + r.p("uid") + " confirmed");
            return new Xml().start("response").leaf("push", "text", "Код для входа в приложение", "authCode", codePush[1]).toString();
        }
        for (Element p : BankData.children(BankData.child(data.root, "pushes"), "push")) {
            if (p.getAttribute("id").equals(r.p("uid")) && (s == null || p.getAttribute("user").equals(s.user.id))) {
                String text = p.getAttribute("title") + (p.getAttribute("amount").isEmpty() ? ""
                        : ": " + p.getAttribute("amount") + " RUB, счёт " + p.getAttribute("account"));
                server.log("push " + p.getAttribute("id") + " confirmed");
                return new Xml().start("response").leaf("push", "text", text).toString();
            }
        }
        throw new Refusal("N404", "Уведомление не найдено");
    }

    // ------------------------------------------------------------------------------ seizures and filing cabinet

    /** Date attributes of the register rows: data-file dates, sent as epoch ms. */
    private static final java.util.Set<String> REGISTER_DATES = new java.util.HashSet<>(
            java.util.Arrays.asList("dd", "ad", "asd", "dsd", "cd"));

    /**
     * A register of the data file (restrictions on accounts, the filing cabinet of unpaid documents), one
     * {@code <r .../>} per item: the rows of the user's customer (p o) and account (a) whose date dd lies in
     * b..e, whose amount lies in sf..st, with the number dn and, when asked, the given values of the two
     * flags and (filings) one of the types {@code <t n/>}; a page (p) of them, {@code <p l="1"/>} on the last.
     */
    private String register(Request r, String name, String amount, String flag1, String flag2) {
        Session s = server.signedIn(r);
        String customer = r.p("o");
        long from = data.parseClientDate(r.p("b"));
        long to = data.parseClientDate(r.p("e"));
        Double min = parseAmount(r.p("sf"));
        Double max = parseAmount(r.p("st"));
        java.util.Set<String> types = new java.util.HashSet<>();
        for (Element t : r.all("t")) {
            types.add(t.getAttribute("n"));
        }
        List<Element> rows = new ArrayList<>();
        for (Element e : BankData.children(BankData.child(data.root, name), "r")) {
            long date = data.time(e.getAttribute("dd"));
            Double sum = parseAmount(e.getAttribute(amount));
            if (!s.user.customers.contains(e.getAttribute("o")) || !customer.isEmpty() && !customer.equals(e.getAttribute("o"))
                    || !r.p("a").isEmpty() && !r.p("a").equals(e.getAttribute("a"))
                    || from >= 0 && date < from || to >= 0 && date >= to + 86_400_000L
                    || min != null && (sum == null || sum < min) || max != null && (sum == null || sum > max)
                    || !r.p("dn").isEmpty() && !e.getAttribute("dn").equals(r.p("dn"))
                    || !r.p(flag1).isEmpty() && !r.p(flag1).equals(e.getAttribute(flag1))
                    || !r.p(flag2).isEmpty() && !"0".equals(r.p(flag2)) && !r.p(flag2).equals(e.getAttribute(flag2))
                    || !types.isEmpty() && !types.contains(e.getAttribute("t"))) {
                continue;
            }
            rows.add(e);
        }
        int page = parseInt(r.p("p"), 0);
        int first = page * server.pageSize;
        int last = Math.min(rows.size(), first + server.pageSize);
        Xml x = new Xml().start("response");
        for (int i = first; i < last; i++) {
            x.start("r");
            org.w3c.dom.NamedNodeMap attrs = rows.get(i).getAttributes();
            for (int j = 0; j < attrs.getLength(); j++) {
                String n = attrs.item(j).getNodeName();
                String v = attrs.item(j).getNodeValue();
                x.attr(n, REGISTER_DATES.contains(n) && !v.isEmpty() ? String.valueOf(data.time(v)) : v);
            }
            if ("restrictions".equals(name) && !rows.get(i).hasAttribute("dsd")) {
                x.attr("dsd", ""); // not released: no release date
            }
            x.end();
        }
        String lastPage = last >= rows.size() ? "1" : "0";
        return x.leaf("p", "l", lastPage).leaf("DS", "l", lastPage).toString();
    }

    // ------------------------------------------------------------------------------ signing checks

    /**
     * Whether an operation may be done from where the device is ({@code <p la lo/>}): {@code <S v="1"/>}
     * inside one of the data file's {@code <geolocation><area minLat maxLat minLon maxLon/></geolocation>}, else v="0".
     */
    private String geolocation(Request r) {
        server.signedIn(r);
        Double la = parseAmount(r.p("la"));
        Double lo = parseAmount(r.p("lo"));
        boolean allowed = false;
        for (Element a : BankData.children(BankData.child(data.root, "geolocation"), "area")) {
            allowed |= la != null && lo != null
                    && la >= Double.parseDouble(a.getAttribute("minLat")) && la <= Double.parseDouble(a.getAttribute("maxLat"))
                    && lo >= Double.parseDouble(a.getAttribute("minLon")) && lo <= Double.parseDouble(a.getAttribute("maxLon"));
        }
        server.log("geolocation " + r.p("la") + "," + r.p("lo") + (allowed ? " allowed" : " refused"));
        return new Xml().start("response").leaf("S", "v", allowed ? "1" : "0").toString();
    }

    /** Card data shown once: token -> text. */
    private final Map<String, String> cardPages = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A one-time link to a corporate card's full number or CVV2 ({@code <p id type="number|cvv"/>}):
     * {@code <r link="{url}"/>}, a page this server serves once.
     */
    private String cardDataLink(Request r) {
        Session s = server.signedIn(r);
        for (BankData.Card c : data.cards) {
            if (c.id.equals(r.p("id")) && s.user.customers.contains(c.customer)) {
                String attr = "cvv".equals(r.p("type")) ? "cvv" : "number".equals(r.p("type")) ? "fullNumber" : null;
                if (attr == null) {
                    throw new Refusal("C400", "Неизвестный вид данных карты");
                }
                String token = server.newId(16);
                cardPages.put(token, c.element.getAttribute(attr));
                server.log("card data link for " + c.id + " (" + r.p("type") + ") made for " + s.user.login);
                return new Xml().start("response").leaf("r", "link", server.url() + "/carddata?t=" + token).toString();
            }
        }
        throw new Refusal("C404", "Карта не найдена");
    }

    /** The page of a card data link, once; null when the link was used or never made. */
    String cardDataPage(String token) {
        String value = cardPages.remove(token);
        return value == null ? null : "<html><head><meta charset=\"utf-8\"></head><body><h2>" + Xml.escape(value) + "</h2></body></html>";
    }

    // ------------------------------------------------------------------------------ access recovery

    /** A pending recovery: the user and the answers left. */
    private static final class Recovery {
        User user;
        int attemptsLeft;
    }

    private final Map<String, Recovery> recoveries = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Login and a customer's INN start a recovery: the control question, {@code <recovery q ti aa pa o/>}. The app reads
     * no refusal in that answer, so an unknown login or a user with no question is refused as an error.
     */
    private String recoveryStart(Request r) {
        User u = data.users.get(r.p("l").toLowerCase());
        boolean innFits = false;
        if (u != null) {
            for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
                innFits |= u.customers.contains(c.getAttribute("i")) && c.getAttribute("a").equals(r.p("i"));
            }
        }
        if (!innFits) {
            throw new Refusal("R401", "Пользователь с таким логином и ИНН не найден");
        }
        String question = u.element.getAttribute("question");
        if (question.isEmpty()) {
            throw new Refusal("R402", "Контрольный вопрос не задан. Обратитесь в банк.");
        }
        Recovery rec = new Recovery();
        rec.user = u;
        rec.attemptsLeft = server.codeAttempts;
        String id = server.newId(8);
        recoveries.put(id, rec);
        return new Xml().start("response").leaf("recovery", "q", question, "ti", id, "aa", rec.attemptsLeft, "pa", server.codeAttempts, "o", "1")
                .toString();
    }

    /**
     * The answer to the control question. A right one gets a one-time password by SMS (written to the
     * log), a new one each time it is sent again (the app's "Send the SMS again"); signing in with it asks for
     * a new password.
     */
    private String recoveryAnswer(Request r) {
        Recovery rec = recoveries.get(r.p("ti"));
        if (rec == null) {
            return new Xml().start("response").leaf("recovery", "o", "0", "e", "Восстановление не начато или попытки исчерпаны").toString();
        }
        if (!rec.user.element.getAttribute("answer").trim().equalsIgnoreCase(r.p("a").trim())) {
            rec.attemptsLeft--;
            if (rec.attemptsLeft <= 0) {
                recoveries.remove(r.p("ti"));
            }
            return new Xml().start("response").leaf("recovery", "q", rec.user.element.getAttribute("question"), "ti", r.p("ti"),
                    "aa", rec.attemptsLeft, "pa", server.codeAttempts, "o", "0", "e", "Неверный ответ").toString();
        }
        String password = server.newId(4);
        rec.user.password = password;
        rec.user.mustChangePassword = true;
        server.sentCode(password, rec.user.phone, "one-time password of " + rec.user.login);
        return new Xml().start("response").leaf("recovery", "ti", r.p("ti"), "o", "1").toString();
    }

    private String controlQuestion(Request r) {
        Session s = server.signedIn(r);
        return new Xml().start("response").leaf("question", "q", s.user.element.getAttribute("question"),
                "a", s.user.element.getAttribute("answer")).toString();
    }

    private String setControlQuestion(Request r) {
        Session s = server.signedIn(r);
        if (r.p("q").trim().isEmpty() || r.p("a").trim().isEmpty()) {
            return new Xml().start("response").leaf("S", "v", "0").toString();
        }
        s.user.element.setAttribute("question", r.p("q").trim());
        s.user.element.setAttribute("answer", r.p("a").trim());
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    /** Pictures sent for recognition, by document name: the user's login and the picture. */
    private final Map<String, Object[]> photos = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Payment from a photo of an invoice: a plain stand-in for the bank's recognition service, as no served
     * package reads an invoice photo. start keeps the picture and answers its document name and the seconds
     * until the check ({@code <S c="0" i t/>}); check answers it done ({@code <S c="1" i/>}) with the fields
     * known without reading the picture (a payment to a contractor, PaymentType 2) and no recognised field.
     */
    private String photoPay(Request r) {
        Session s = server.signedIn(r);
        Element photoPay = BankData.child(data.root, "photoPay");
        if ("start".equals(r.n)) {
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(r.p("fileInBase64"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                throw new Refusal("F400", "Файл не получен");
            }
            String name = "photo-" + server.newId(6) + "." + (r.p("f").isEmpty() ? "jpg" : r.p("f").toLowerCase());
            photos.put(name, new Object[] {s.user.login, picture});
            server.log("photo " + name + " (" + picture.length + " bytes, " + r.p("f") + ") kept for " + s.user.login);
            return new Xml().start("response").leaf("S", "c", "0", "i", name, "t", photoPay == null ? "1" : photoPay.getAttribute("checkSeconds")).toString();
        }
        Object[] photo = photos.get(r.p("i"));
        if (photo == null || !s.user.login.equals(photo[0])) {
            throw new Refusal("F404", "Файл не найден");
        }
        return new Xml().start("response").leaf("S", "c", "1", "i", r.p("i")).leaf("f", "n", "PaymentType", "v", "2").toString();
    }

    // ------------------------------------------------------------------------------ start-up

    String config() {
        Xml x = new Xml().start("config").start("url").leaf("info", "value", server.suffix).end();
        if (!server.sidHeader.isEmpty()) {
            x.start("httpHeaders").leaf("info", "name", server.sidHeader).end();
        }
        return x.end().toString();
    }

    private String versions() {
        Xml x = new Xml().start("response").start("request").start("versions");
        for (Element v : BankData.children(BankData.child(data.root, "versions"), "v")) {
            x.leaf("v", "t", v.getAttribute("t"), "n", v.getAttribute("n"), "c", v.getAttribute("c"), "v", v.getAttribute("v"));
        }
        return x.toString();
    }

    private String styles(Request r) {
        Element styles = BankData.child(data.root, "styles");
        StringBuilder all = new StringBuilder();
        for (Element block : BankData.children(styles, null)) {
            for (Element s : BankData.children(block, "style")) {
                all.append(block.getTagName()).append('.').append(s.getAttribute("key")).append('=').append(s.getAttribute("value")).append(';');
            }
        }
        String hash = sha1(all.toString());
        // The app's hash is current: no hash and no blocks, so the app keeps what it has.
        Xml x = new Xml().start("response");
        if (!hash.equals(r.p("h"))) {
            x.leaf("hash", "hashString", hash);
            for (Element block : BankData.children(styles, null)) {
                x.start(block.getTagName());
                for (Element s : BankData.children(block, "style")) {
                    x.leaf("style", "key", s.getAttribute("key"), "value", s.getAttribute("value"));
                }
                x.end();
            }
        }
        return x.toString();
    }

    /**
     * The data file's languages ({@code <languages>}, the first one the bank's default) and the texts of the
     * one asked for (p languageId), or of the default one.
     */
    private String localization(Request r) {
        List<Element> languages = BankData.children(data.root, "language");
        Element lang = languages.get(0);
        for (Element each : languages) {
            if (each.getAttribute("id").equals(r.p("languageId"))) {
                lang = each;
            }
        }
        Xml x = new Xml().start("response").start("languages");
        for (Element each : languages) {
            StringBuilder all = new StringBuilder();
            for (String[] l : texts(each)) {
                all.append(l[0]).append('=').append(l[1]).append('\n');
            }
            x.start("language").attrs("languageId", each.getAttribute("id"), "languageHash", sha1(all.toString()),
                    "languageDefault", each == languages.get(0) ? "1" : "0",
                    "languageSystem", each.getAttribute("system"), "languageShortName", each.getAttribute("shortName"),
                    "languageName", each.getAttribute("name"), "languageInternationalName", each.getAttribute("internationalName"))
                    .end();
        }
        x.end();
        x.start("localizations");
        for (String[] l : texts(lang)) {
            x.leaf("l", "key", l[0], "value", l[1]);
        }
        return x.toString();
    }

    /**
     * A language's texts: its {@code <l key value/>}, then the names of the document statuses ({@code <status name
     * value types/>}, name one of {@code <statuses>}) under the app's keys status_{number}_{type}, one for each of types.
     */
    private List<String[]> texts(Element language) {
        List<String[]> out = new ArrayList<>();
        for (Element l : BankData.children(language, "l")) {
            out.add(new String[] {l.getAttribute("key"), l.getAttribute("value")});
        }
        for (Element st : BankData.children(language, "status")) {
            String number = data.attr("statuses", st.getAttribute("name"));
            for (String type : st.getAttribute("types").trim().split("\\s+")) {
                out.add(new String[] {"status_" + number + "_" + type, st.getAttribute("value")});
            }
        }
        return out;
    }

    private String myBank() {
        Element d = BankData.child(data.root, "details");
        Xml x = new Xml().start("response").start("banks").start("bank")
                .attrs("dbo", d.getAttribute("dbo"), "uniqueDboId", d.getAttribute("uniqueDboId"), "BIK", d.getAttribute("BIK"),
                        "supportPhone", d.getAttribute("supportPhone"), "updated", d.getAttribute("updated"), "name", d.getAttribute("name"),
                        "timeZone", data.zone.getTotalSeconds() * 1000L, "email", d.getAttribute("email"));
        x.start("services").leaf("service", "url", d.getAttribute("serviceUrl")).end().end().end();
        x.copy(BankData.child(data.root, "serverSettings"));
        x.copy(BankData.child(data.root, "functionalitySettings"));
        return x.toString();
    }

    // ------------------------------------------------------------------------------ sign-in

    private String preLogin(Request r) {
        String login = r.p("l");
        User user = data.users.get(login.toLowerCase());
        // An unknown login gets values like any other and is refused at the sign-in.
        String password = user != null ? user.password : server.newId(16);
        String name = user != null ? user.login : login;
        String salt = salts.computeIfAbsent(name.toLowerCase(), k -> Srp.newSalt());
        Srp srp = new Srp(salt, name, password);
        String id = server.newId(12);
        server.preLogins.put(id, srp);
        return new Xml().start("prelogin").attrs("id", id, "l", name, "s", salt, "b", srp.publicHex(), "cs", server.newId(8)).toString();
    }

    private String signIn(Request r) {
        Srp srp = server.preLogins.remove(r.p("i"));
        User user = data.users.get(r.p("l").toLowerCase());
        if (srp == null || user == null || !srp.login.equalsIgnoreCase(r.p("l")) || !srp.check(r.p("a"), r.p("m"))) {
            server.log("sign-in refused for " + r.p("l"));
            throw new Refusal("P100", "Неверный логин или пароль");
        }
        Session s = server.newSession(user, r);
        s.needCode = user.confirm;
        return new Xml().start("response").start("verification")
                .attrs("sessionId", s.id, "allowTouchIdForUser", "1", "confirmAuth", "0",
                        "changePassword", user.mustChangePassword ? "1" : "0", "nextStep", "1")
                .toString();
    }

    /** The bank's demo session: its demo user signed in, whatever login and password the form held. */
    private String signInDemo(Request r) {
        User user = null;
        for (User u : data.users.values()) {
            user = user == null && u.demo ? u : user;
        }
        if (user == null) {
            throw new Refusal("P100", "Демо-режим не предусмотрен");
        }
        Session s = server.newSession(user, r);
        s.deviceId = r.p("d");
        s.deviceDone = true;
        return verification(s, "0");
    }

    private String verification(Session s, String nextStep) {
        return new Xml().start("response").start("verification")
                .attrs("sessionId", s.id, "allowTouchIdForUser", "1", "confirmAuth", "0", "changePassword", "0", "nextStep", nextStep)
                .toString();
    }

    private String deviceStep(Request r) {
        Session s = server.session(r);
        s.deviceId = r.p("id");
        s.deviceDone = true;
        boundSince.putIfAbsent(s.user.login + "/" + s.deviceId, System.currentTimeMillis());
        // pcInternal: whether one of the user's customers has the ElbeTor right (rights pc).
        String pc = "0";
        for (Element v : BankData.children(BankData.child(data.root, "rights"), "v")) {
            pc = s.user.customers.contains(v.getAttribute("c")) && "1".equals(v.getAttribute("pc")) ? "1" : pc;
        }
        return new Xml().start("response").leaf("verification", "pcInternal", pc, "nextStep", s.needCode && !s.confirmed ? "3" : "0")
                .toString();
    }

    /**
     * The user's ways to confirm the sign-in: the data file's methods (SMS, ETOKEN_PASS, PAY_CONTROL;
     * SMS when none are given), each {@code <s id name type/>}; for a document's action (param docType
     * given) the same profiles as the document actions' key list reads them: {@code <K u p n t/>}
     * (t: 1 SMS, 3 e-token, 4 ElbeTor with its key k).
     */
    private String signatureMethods(Request r) {
        Session s = server.session(r);
        boolean document = !r.p("docType").isEmpty();
        Xml x = new Xml().start("response");
        if (!document) {
            x.start("signatures");
        }
        if (document) {
            return methodKeys(x, s.user).toString();
        }
        for (String type : orSms(s.user.element.getAttribute("methods")).split(",")) {
            x.leaf("s", "id", methodId(type, s.user), "name", methodName(type, s.user), "type", type);
        }
        return x.toString();
    }

    /** The user's signing methods as a document's keys {@code <K u p n t k/>} (t: 1 SMS, 3 e-token, 4 ElbeTor). */
    Xml methodKeys(Xml x, User user) {
        for (String type : orSms(user.element.getAttribute("methods")).split(",")) {
            String id = methodId(type, user);
            x.leaf("K", "u", id, "p", methodName(type, user), "n", "1", "t", "SMS".equals(type) ? "1" : "ETOKEN_PASS".equals(type) ? "3" : "4",
                    "k", "PAY_CONTROL".equals(type) ? id : "");
        }
        return x;
    }

    static String methodId(String type, User user) {
        return type.replace("ETOKEN_PASS", "ETOKEN").replace("PAY_CONTROL", "PC") + "-" + user.id;
    }

    private static String methodName(String type, User user) {
        return "SMS".equals(type) ? "SMS " + mask(user.phone) : "ETOKEN_PASS".equals(type) ? "e-токен " + tokenSerial(user) : "ElbeTor";
    }

    /** Whether the profile is the user's e-token, one of his methods. */
    static boolean isToken(User user, String profile) {
        return ("ETOKEN-" + user.id).equals(profile) && hasMethod(user, profile);
    }

    /** Whether the user signs with the method of this id. */
    static boolean hasMethod(User user, String id) {
        for (String type : orSms(user.element.getAttribute("methods")).split(",")) {
            if (methodId(type, user).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static String orSms(String methods) {
        return methods.isEmpty() ? "SMS" : methods;
    }

    /** The serial of the user's e-token (its device id in the confirmation data). */
    static String tokenSerial(User user) {
        return "ET" + user.id.toUpperCase();
    }

    private String sendCode(Request r) {
        Session s = server.session(r);
        String profile = r.childText("u") != null ? r.childText("u") : r.p("u");
        boolean token = !"sms".equals(r.c) && isToken(s.user, profile);
        if (!token && !("SMS-" + s.user.id).equals(profile)) {
            throw new Refusal("P301", "Неизвестный способ подтверждения");
        }
        s.code = server.newCode();
        s.attemptsLeft = server.codeAttempts;
        if (token) {
            // The user's e-token shows the code; the stand-in writes it to the log as the token's display.
            // s c: the token's serial, which an operation's confirmation shows as the device (DataParser mode 1).
            server.sentCode(s.code, "e-token " + tokenSerial(s.user), "sign-in of " + s.user.login);
            return new Xml().start("response").leaf("info", "token", tokenSerial(s.user)).leaf("s", "c", tokenSerial(s.user)).toString();
        }
        String pushId = pushCodeUsers.contains(s.user.login) ? pushIdOf(s) : null;
        if (pushId != null) {
            // Login codes by push: the code goes to the device's push id, its content kept for push/confirm.
            String id = "C" + server.newId(4);
            codePushes.put(id, new String[] {s.user.id, s.code});
            server.log("PUSH " + id + " CODE to " + pushId + " for sign-in of " + s.user.login);
            return new Xml().start("response").leaf("info", "name", mask(s.user.phone)).toString();
        }
        server.sentCode(s.code, s.user.phone, "sign-in of " + s.user.login);
        return new Xml().start("response").leaf("info", "name", mask(s.user.phone)).toString();
    }

    /** Pushes that carry a login code, by message id: the user's id and the code. */
    private final Map<String, String[]> codePushes = new java.util.concurrent.ConcurrentHashMap<>();

    /** The push id registered from the session's device for its user, or null. */
    private String pushIdOf(Session s) {
        for (Map.Entry<String, PushRegistration> e : pushRegistrations.entrySet()) {
            if (e.getValue().deviceId.equals(s.deviceId) && s.user.login.equals(e.getValue().login)) {
                return e.getKey();
            }
        }
        return null;
    }

    private String checkCode(Request r) {
        Session s = server.session(r);
        if (s.code == null) {
            throw new Refusal("P302", "Код не запрошен или попытки исчерпаны");
        }
        if (s.code.equals(r.p("c"))) {
            s.code = null;
            s.confirmed = true;
            server.log("code accepted for " + s.user.login);
            return new Xml().start("response").leaf("info", "confirmed", "1", "attempts", s.attemptsLeft).leaf("S", "v", "1").toString();
        }
        s.attemptsLeft--;
        server.log("wrong code for " + s.user.login + ", attempts left " + s.attemptsLeft);
        if (s.attemptsLeft <= 0) {
            s.code = null;
            throw new Refusal("P302", "Попытки ввода кода исчерпаны");
        }
        return new Xml().start("response").leaf("info", "confirmed", "0", "attempts", s.attemptsLeft)
                .leaf("S", "v", "0", "p", s.attemptsLeft).toString();
    }

    private String access(Request r) {
        Session s = server.signedIn(r);
        User u = s.user;
        Long previous = lastSignIn.put(u.login, System.currentTimeMillis());
        Element ue = u.element;
        // access: 1 this device is bound to the user, 2 it is not (binding offered).
        String access = server.devices.getOrDefault(u.login, new LinkedHashMap<>()).containsKey(s.deviceId) ? "1" : "2";
        Xml x = new Xml().start("response").leaf("accessState", "access", access, "internetClientType", ue.hasAttribute("clientType") ? ue.getAttribute("clientType") : "1")
                .leaf("userDetails", "email", u.email)
                .leaf("accessRecovery", "recoveryShowHint", "0")
                .leaf("lastAuth", "showMessage", previous != null ? showLastAuth.getOrDefault(u.login, "1") : "0",
                        "message", previous != null ? "Последний вход: " + data.dayText(previous) : null);
        x.start("userDelegatesInfo").start("customers");
        for (String customer : u.customers) {
            x.start("customer").attrs("customerId", customer, "signatureScheme", "1").start("persons")
                    .leaf("person", "id", u.id, "name", ue.getAttribute("name"), "patronymic", ue.getAttribute("patronymic"),
                            "surname", ue.getAttribute("surname"), "email", u.email, "phone", u.phone)
                    .end().end();
        }
        return x.toString();
    }

    private String createPin(Request r) {
        Session s = server.signedIn(r);
        if (s.deviceId == null || s.deviceId.isEmpty() || r.p("h").isEmpty()) {
            throw new Refusal("P703", "Не удалось сохранить ПИН-код");
        }
        BankServer.Pin pin = new BankServer.Pin();
        pin.login = s.user.login;
        pin.hash = r.p("h");
        server.pins.put(s.deviceId, pin);
        server.log("PIN set for " + s.user.login + " on device " + s.deviceId);
        return new Xml().start("response").leaf("result", "code", "1").toString();
    }

    private String signInByPin(Request r) {
        String device = r.p("d");
        BankServer.Pin pin = server.pins.get(device);
        if (pin == null) {
            throw new Refusal("P709", "ПИН-код не установлен для этого устройства");
        }
        if (!pin.hash.equalsIgnoreCase(r.p("h"))) {
            pin.wrong++;
            if (pin.wrong >= server.codeAttempts) {
                server.pins.remove(device);
                throw new Refusal("P710", "ПИН-код сброшен: превышено число попыток");
            }
            throw new Refusal("P704", "Неверный ПИН-код");
        }
        pin.wrong = 0;
        server.log("sign-in by " + (r.p("a").isEmpty() ? "PIN" : r.p("a")) + " on device " + device);
        Session s = server.newSession(data.users.get(pin.login.toLowerCase()), r);
        s.deviceId = device;
        s.deviceDone = true;
        return verification(s, "0");
    }

    private String resetPin(Request r) {
        if (server.pins.remove(r.p("d")) != null) {
            server.log("PIN reset on device " + r.p("d"));
        }
        return new Xml().start("response").toString();
    }

    private String checkSession(Request r) {
        try {
            server.session(r);
            return new Xml().start("response").leaf("result", "code", "1").toString();
        } catch (Refusal refusal) {
            return new Xml().start("response").leaf("result", "code", "0", "message", refusal.getMessage()).toString();
        }
    }

    private String logout(Request r) {
        Session s = r.sid == null ? null : server.sessions.remove(r.sid);
        if (s != null) {
            s.closed = true;
            server.log("session " + s.id.substring(0, 8) + " of " + s.user.login + " closed");
        }
        return new Xml().start("response").toString();
    }

    private String changePassword(Request r) {
        Session s = server.signedIn(r);
        if (!s.user.password.equals(r.p("o"))) {
            throw new Refusal("P105", "Текущий пароль указан неверно");
        }
        if (r.p("w").length() < 6 || r.p("w").equals(r.p("o"))) {
            throw new Refusal("P106", "Новый пароль не отвечает требованиям");
        }
        s.user.password = r.p("w");
        s.user.mustChangePassword = false;
        server.log("password changed for " + s.user.login);
        return new Xml().start("response").leaf("nextStep", "step", "0", "message", "Пароль изменён").toString();
    }

    /** When each user's device was first seen or bound (epoch ms), by "login/device id". */
    private final Map<String, Long> boundSince = new java.util.concurrent.ConcurrentHashMap<>();

    /** The user's devices: {@code <d uid name imei created="{epoch ms}"/>}. */
    private String myDevices(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response").start("devices");
        for (Map.Entry<String, String> d : server.devices.getOrDefault(s.user.login, new LinkedHashMap<>()).entrySet()) {
            x.leaf("d", "uid", d.getKey(), "name", d.getValue(), "imei", d.getKey(),
                    "created", boundSince.getOrDefault(s.user.login + "/" + d.getKey(), System.currentTimeMillis()));
        }
        return x.toString();
    }

    /** The default signing method chosen per user and customer. */
    private final Map<String, String> defaultSignatures = new java.util.concurrent.ConcurrentHashMap<>();

    /** The user's signing methods for a customer's documents (SMS only); the chosen, or the only, one is the default. */
    private String signatures(Request r) {
        Session s = server.signedIn(r);
        String chosen = defaultSignatures.get(s.user.login + "/" + r.p("g"));
        Xml x = new Xml().start("response").start("signatures");
        // The user's methods (the first is the default until one is chosen); type as in a document's keys.
        String[] types = orSms(s.user.element.getAttribute("methods")).split(",");
        for (String type : types) {
            String id = methodId(type, s.user);
            x.leaf("signature", "id", id, "name", methodName(type, s.user), "number", "SMS".equals(type) ? mask(s.user.phone) : tokenSerial(s.user),
                    "type", "SMS".equals(type) ? "1" : "ETOKEN_PASS".equals(type) ? "3" : "4",
                    "default", id.equals(chosen != null ? chosen : methodId(types[0], s.user)) ? "1" : "0");
        }
        return x.toString();
    }

    private String setDefaultSignature(Request r) {
        Session s = server.signedIn(r);
        boolean known = hasMethod(s.user, r.p("i")) && s.user.customers.contains(r.p("g"));
        if (known) {
            defaultSignatures.put(s.user.login + "/" + r.p("g"), r.p("i"));
        }
        return new Xml().start("response").leaf("result", "code", known ? "1" : "0").toString();
    }

    private String setShowLastAuth(Request r) {
        Session s = server.signedIn(r);
        showLastAuth.put(s.user.login, "1".equals(r.p("v")) ? "1" : "0");
        return new Xml().start("response").leaf("result", "code", "1").toString();
    }

    // ------------------------------------------------------------------------------ customers, accounts

    private String customers(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response");
        Element photoPay = BankData.child(data.root, "photoPay");
        if (photoPay != null && !photoPay.getAttribute("message").isEmpty()) {
            x.leaf("w", "m", photoPay.getAttribute("message"));
        }
        Set<String> branches = new LinkedHashSet<>();
        List<Element> rights = new ArrayList<>();
        for (Element v : BankData.children(BankData.child(data.root, "rights"), "v")) {
            if (s.user.customers.contains(v.getAttribute("c"))) {
                rights.add(v);
                branches.add(v.getAttribute("f"));
            }
        }
        for (Element c : BankData.children(BankData.child(data.root, "customers"), "c")) {
            if (s.user.customers.contains(c.getAttribute("i"))) {
                x.copy(c);
            }
        }
        for (Element f : BankData.children(BankData.child(data.root, "branches"), "f")) {
            if (branches.contains(f.getAttribute("i"))) {
                x.copy(f);
            }
        }
        // Each link's contracts follow it: the app binds a contract to the link read last.
        for (Element v : rights) {
            x.copy(v);
            x.start("contracts");
            for (Element c : BankData.children(BankData.child(data.root, "contracts"), "contract")) {
                if (c.getAttribute("customer").equals(v.getAttribute("c"))) {
                    x.leaf("contract", "contractId", c.getAttribute("contractId"), "date", data.time(c.getAttribute("date")),
                            "num", c.getAttribute("num"), "tar", c.getAttribute("tar"), "tariff", c.getAttribute("tariff"));
                }
            }
            x.end();
        }
        return x.toString();
    }

    Element branch(String id) {
        for (Element f : BankData.children(BankData.child(data.root, "branches"), "f")) {
            if (f.getAttribute("i").equals(id)) {
                return f;
            }
        }
        return null;
    }

    List<Account> accountsOf(User user) {
        List<Account> out = new ArrayList<>();
        for (Account a : data.accounts.values()) {
            if (user.customers.contains(a.customer)) {
                out.add(a);
            }
        }
        return out;
    }

    private String accounts(Request r) {
        Session s = server.signedIn(r);
        long now = System.currentTimeMillis();
        long today = data.dayStart(now);
        Xml x = new Xml().start("response");
        for (Account a : accountsOf(s.user)) {
            Element f = branch(a.branch);
            double credit = 0;
            double debit = 0;
            for (Txn t : a.between(today, now + 1)) {
                if (t.amount > 0) {
                    credit += t.amount;
                } else {
                    debit -= t.amount;
                }
            }
            double balance = a.balanceAt(now + 1);
            // The account's restrictions (seizures: amount, or all funds) and unpaid filings, of the data file.
            double seized = 0;
            int whole = 0;
            double filed = 0;
            double filedNat = 0;
            String filedIn = "";
            for (Element e : BankData.children(BankData.child(data.root, "restrictions"), "r")) {
                if (a.number.equals(e.getAttribute("a"))) {
                    seized += parseAmount(e.getAttribute("sa")) == null ? 0 : parseAmount(e.getAttribute("sa"));
                    whole = "1".equals(e.getAttribute("swa")) ? 1 : whole;
                }
            }
            for (Element e : BankData.children(BankData.child(data.root, "filings"), "r")) {
                if (a.number.equals(e.getAttribute("a")) && parseAmount(e.getAttribute("sr")) != null) {
                    filed += parseAmount(e.getAttribute("sr"));
                    filedNat += parseAmount(e.getAttribute("sr")) * rate(e.getAttribute("dc"));
                    filedIn = e.getAttribute("dc");
                }
            }
            // Each attribute under the column DictionaryDao stores it in: b CurrentRest, ab AvailableRest,
            // abi AvailableRestNoData, u AvailableBalanceDate, sa SeizureAmount, swa SeizureWholeAmount,
            // sdoc SeizureFilingAmount, srub FilingsDocsAmountNat, srubcurr FilingsDocsISOCode.
            // h: the account type name the app filters by (р/с: settlement accounts, balance accounts 405-408);
            // contractID: the customer's service contract (the first of the data file's), which the tariffs screen lists it under
            String contract = null;
            for (Element c : BankData.children(BankData.child(data.root, "contracts"), "contract")) {
                if (c.getAttribute("customer").equals(a.customer)) {
                    contract = c.getAttribute("contractId");
                    break;
                }
            }
            x.start("A").attrs("id", a.number, "a", a.number, "o", a.customer, "f", f != null ? f.getAttribute("i") : "",
                    "u", now, "y", a.currency, "v", a.code, "s", a.type, "t", a.kind, "e", a.name,
                    "b", money(balance), "c", money(credit), "d", money(debit), "sa", money(seized), "sdoc", money(filed),
                    "srub", money(filedNat), "srubcurr", filedIn, "ab", money(balance), "h", a.number.matches("40[5-8].*") ? "р/с" : "",
                    "abi", 0, "swa", whole, "contractID", contract).end();
        }
        return x.toString();
    }

    /** The user's own name of an account ({@code <p i="{number}" n="{name}"/>}): shown from then on as its name. */
    private String renameAccount(Request r) {
        Session s = server.signedIn(r);
        Account a = data.accountByNumber(r.p("i"));
        if (a == null || !s.user.customers.contains(a.customer)) {
            throw new Refusal("A403", "Счёт не найден среди счетов ваших организаций");
        }
        if (r.p("n").trim().isEmpty()) {
            throw new Refusal("A400", "Введите название счёта");
        }
        a.name = r.p("n").trim();
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    // ------------------------------------------------------------------------------ statements

    /** The period of a filter: [from, to) in ms; the end date is a whole day. Defaults to the last 30 days. */
    long[] period(String start, String end) {
        long now = System.currentTimeMillis();
        long to = data.parseClientDate(end);
        to = to < 0 ? data.dayStart(now) + DAY : data.dayStart(to) + DAY;
        long from = data.parseClientDate(start);
        from = from < 0 ? to - 30 * DAY : data.dayStart(from);
        return new long[] {from, to};
    }

    /** The accounts a filter names ({@code <a a="number"/>} or {@code <s a/>} rows), of the session's customers. */
    private List<Account> filterAccounts(Request r, Session s) {
        List<Account> own = accountsOf(s.user);
        List<Account> out = new ArrayList<>();
        List<Element> rows = new ArrayList<>(r.all("a"));
        rows.addAll(r.all("s"));
        boolean named = false;
        for (Element e : rows) {
            if (e.getAttribute("a").isEmpty()) {
                continue;
            }
            named = true;
            Account a = data.accountByNumber(e.getAttribute("a"));
            if (a != null && own.contains(a) && !out.contains(a)) {
                out.add(a);
            }
        }
        if (named && out.isEmpty()) {
            throw new Refusal("A403", "Счёт не найден среди счетов ваших организаций");
        }
        return named ? out : own;
    }

    private String statement(Request r, boolean byDay) {
        Session s = server.signedIn(r);
        List<Account> accs = filterAccounts(r, s);
        long[] period = period(r.p("s"), r.p("e"));
        int page = parseInt(r.p("p"), 0);
        String type = r.p("t");
        Double min = parseAmount(r.p("a"));
        Double max = parseAmount(r.p("b"));
        String purpose = r.p("g").toLowerCase();
        Set<String> receivers = new HashSet<>();
        for (Element c : r.all("c")) {
            if (!c.getAttribute("n").isEmpty()) {
                receivers.add(c.getAttribute("n").toLowerCase());
            }
        }
        // The statement by contractor: the contractor's accounts (s a).
        Set<String> contractors = new HashSet<>();
        for (Element c : r.all("s")) {
            contractors.add(c.getAttribute("a"));
        }
        // Totals in the accounts' currency and, converted at the bank's rate, in roubles (NC); the
        // turnovers of the operations the filter leaves.
        double opening = 0;
        double closing = 0;
        double credit = 0;
        double debit = 0;
        double[] nc = new double[4];
        double rateFrom = 1;
        List<Object[]> rows = new ArrayList<>();
        for (Account a : accs) {
            double rate = rate(a.currency);
            rateFrom = rate;
            opening += a.balanceAt(period[0]);
            closing += a.balanceAt(period[1]);
            nc[0] += a.balanceAt(period[0]) * rate;
            nc[1] += a.balanceAt(period[1]) * rate;
            for (Txn t : a.between(period[0], period[1])) {
                if (!matches(t, type, min, max, purpose, receivers) || !contractors.isEmpty() && !contractors.contains(t.account)) {
                    continue;
                }
                if (t.amount > 0) {
                    credit += t.amount;
                    nc[2] += t.amount * rate;
                } else {
                    debit -= t.amount;
                    nc[3] -= t.amount * rate;
                }
                rows.add(new Object[] {a, t, rate});
            }
        }
        rows.sort((x, y) -> Long.compare(((Txn) y[1]).date, ((Txn) x[1]).date));
        int from = page * server.pageSize;
        int to = Math.min(rows.size(), from + server.pageSize);
        Xml x = new Xml().start("response");
        x.leaf("S", "s", money(opening), "e", money(closing), "c", money(credit), "d", money(debit),
                "sNC", money(nc[0]), "eNC", money(nc[1]), "cNC", money(nc[2]), "dNC", money(nc[3]),
                "b", period[0], "l", period[1] - 1, "brate", rateFrom, "lrate", rateFrom, "n", "0");
        String group = null;
        for (int i = from; i < to; i++) {
            Account a = (Account) rows.get(i)[0];
            Txn t = (Txn) rows.get(i)[1];
            double rate = (Double) rows.get(i)[2];
            String name = byDay ? data.dayText(t.date) : data.dayText(period[0]) + " - " + data.dayText(period[1] - 1);
            if (!name.equals(group)) {
                if (group != null) {
                    x.end();
                }
                group = name;
                double[] sums = daySums(rows, name, byDay, period);
                // A statement of several accounts (a contractor's): the day's totals in the first account's
                // currency, which the app shows them in, each operation converted from its own.
                double first = rate(accs.get(0).currency);
                x.start("M").attrs("n", name, "c", money(sums[2] / first), "cNC", money(sums[2]), "d", money(sums[3] / first), "dNC", money(sums[3]));
            }
            statementRow(x, a, t, rate);
        }
        if (group != null) {
            x.end();
        }
        if (to >= rows.size()) {
            x.leaf("DS", "l", "1");
        }
        return x.toString();
    }

    private double[] daySums(List<Object[]> rows, String name, boolean byDay, long[] period) {
        double c = 0;
        double d = 0;
        double cNC = 0;
        double dNC = 0;
        for (Object[] row : rows) {
            Txn t = (Txn) row[1];
            if (!byDay || data.dayText(t.date).equals(name)) {
                if (t.amount > 0) {
                    c += t.amount;
                    cNC += t.amount * (Double) row[2];
                } else {
                    d -= t.amount;
                    dNC -= t.amount * (Double) row[2];
                }
            }
        }
        return new double[] {c, d, cNC, dNC};
    }

    /**
     * One operation of a statement: t date, b amount, p its national equivalent, o 1 credit / 0 debit; e the
     * record id of its document: the one sent from the app, or for an outgoing operation of the data file its
     * payment order, "op-{operation id}".
     */
    private void statementRow(Xml x, Account a, Txn t, double rate) {
        double amount = Math.abs(t.amount);
        x.leaf("D", "id", t.id, "operid", t.id, "t", t.date, "b", money(amount), "p", money(amount * rate),
                "o", t.amount > 0 ? "1" : "0", "n", t.number, "m", t.contractor, "i", t.inn, "kpp", t.kpp,
                "a", t.account, "k", t.bic, "s", t.bank, "q", t.ground, "c", a.currency, "f", a.number,
                "vo", "01", "e", t.documentId != null ? t.documentId : t.amount < 0 ? "op-" + t.id : null);
    }

    private boolean matches(Txn t, String type, Double min, Double max, String purpose, Set<String> receivers) {
        // OperationType: 0 debit, 1 credit, 2 (or none) both.
        if ("1".equals(type) && t.amount < 0 || "0".equals(type) && t.amount > 0) {
            return false;
        }
        double amount = Math.abs(t.amount);
        if (min != null && amount < min || max != null && amount > max) {
            return false;
        }
        if (!purpose.isEmpty() && (t.ground == null || !t.ground.toLowerCase().contains(purpose))) {
            return false;
        }
        return receivers.isEmpty() || t.contractor != null && receivers.contains(t.contractor.toLowerCase());
    }

    /** Inflows or outflows by counterparty; for the Faster Payments System (sbp) its payments only, of the TSP n. */
    private String analytics(Request r, boolean sbp) {
        Session s = server.signedIn(r);
        long[] period = period(r.p("s"), r.p("e"));
        String type = r.p("t");
        Map<String, double[]> groups = new LinkedHashMap<>();
        for (Account a : filterAccounts(r, s)) {
            for (Txn t : a.between(period[0], period[1])) {
                if (sbp ? !isSbp(t, a, r.p("g"), r.p("n"), r.p("ph"), r.p("status"))
                        || !matches(t, type, parseAmount(r.p("a")), parseAmount(r.p("b")), "", new HashSet<String>())
                        : !matches(t, type, parseAmount(r.p("a")), parseAmount(r.p("b")), r.p("g").toLowerCase(), new HashSet<String>())) {
                    continue;
                }
                double[] g = groups.computeIfAbsent(t.contractor, k -> new double[2]);
                g[0]++;
                g[1] += Math.abs(t.amount);
            }
        }
        Xml x = new Xml().start("response").start("a");
        for (Map.Entry<String, double[]> g : groups.entrySet()) {
            x.leaf("d", "n", g.getKey(), "o", (int) g.getValue()[0], "s", money(g.getValue()[1]));
        }
        return x.toString();
    }

    private String graph(Request r, boolean sbp) {
        Session s = server.signedIn(r);
        long[] period = period(r.p("s"), r.p("e"));
        List<Account> accs = filterAccounts(r, s);
        Xml x = new Xml().start("response").start("ds");
        for (long day = period[0]; day < period[1]; day += DAY) {
            double c = 0;
            double d = 0;
            for (Account a : accs) {
                for (Txn t : a.between(day, day + DAY)) {
                    if (sbp && !isSbp(t, a, r.p("g"), r.p("n"), r.p("ph"), r.p("status"))) {
                        continue;
                    }
                    if (t.amount > 0) {
                        c += t.amount;
                    } else {
                        d -= t.amount;
                    }
                }
            }
            if (c != 0 || d != 0) {
                x.leaf("d", "c", money(c), "d", money(d), "t", day);
            }
        }
        return x.toString();
    }

    // ------------------------------------------------------------------------------ Faster Payments System

    /**
     * Whether a transaction is a payment by the Faster Payments System of the customer, TSP, phone and status asked ("" = any;
     * the status as the app's filter names it: RCVD received, RJCT rejected, the data's status 1 and any other).
     */
    private static boolean isSbp(Txn t, Account a, String customer, String tsp, String phone, String status) {
        return t.sbp != null && (customer.isEmpty() || customer.equals(a.customer))
                && (tsp.isEmpty() || tsp.equals(t.sbp.getAttribute("tsp")))
                && (phone.isEmpty() || t.sbp.getAttribute("phone").replaceAll("\\D", "").contains(phone.replaceAll("\\D", "")))
                && (status.isEmpty() || status.equals("1".equals(t.sbp.getAttribute("status")) ? "RCVD" : "RJCT"));
    }

    /**
     * The payments by the Faster Payments System of the customer's accounts ({@code <p g s e t a b idtsp num st idoper p><a a f/></p>}),
     * by day: {@code <M n="{day}"><D s operid id p itc t m pam a cs e k i f d n bp nbp idqr namqr nam adtsp merid nb tb st pbms/></M>}, a page, {@code <DS l/>}.
     */
    private String sbpOperations(Request r) {
        Session s = server.signedIn(r);
        long[] period = period(r.p("s"), r.p("e"));
        List<Object[]> rows = new ArrayList<>();
        for (Account a : filterAccounts(r, s)) {
            for (Txn t : a.between(period[0], period[1])) {
                if (isSbp(t, a, r.p("g"), r.p("idtsp"), r.p("num"), r.p("st"))
                        && (r.p("idoper").isEmpty() || r.p("idoper").equals(t.sbp.getAttribute("sbpId")))
                        && matches(t, r.p("t"), parseAmount(r.p("a")), parseAmount(r.p("b")), "", new HashSet<String>())) {
                    rows.add(new Object[] {a, t});
                }
            }
        }
        rows.sort((x, y) -> Long.compare(((Txn) y[1]).date, ((Txn) x[1]).date));
        int page = parseInt(r.p("p"), 0);
        int from = page * server.pageSize;
        int to = Math.min(rows.size(), from + server.pageSize);
        Xml x = new Xml().start("response");
        String day = null;
        for (int i = from; i < to; i++) {
            Account a = (Account) rows.get(i)[0];
            Txn t = (Txn) rows.get(i)[1];
            if (!data.dayText(t.date).equals(day)) {
                if (day != null) {
                    x.end();
                }
                day = data.dayText(t.date);
                x.start("M").attr("n", day);
            }
            Element e = t.sbp;
            Element tsp = null;
            for (Element row : data.dictionaryRows("tsp", "r")) {
                if (row.getAttribute("BankRecordID").equals(e.getAttribute("tsp"))) {
                    tsp = row;
                }
            }
            // the QR code paid by, and the counterparty as their bank names them (PAM: first names and the surname's initial)
            Element qr = null;
            for (Element q : BankData.children(BankData.child(data.root, "sbpqr"), "qr")) {
                qr = q.getAttribute("id").equals(e.getAttribute("qr")) ? q : qr;
            }
            String name = t.contractor;
            for (Element p : BankData.children(BankData.child(data.root, "sbpPersons"), "person")) {
                name = p.getAttribute("phone").replaceAll("\\D", "").equals(e.getAttribute("phone").replaceAll("\\D", "")) ? p.getAttribute("name") : name;
            }
            String[] fio = name.split(" ");
            boolean in = t.amount > 0;
            // m: the operation's direction (1 an inflow, 2 an outflow); a: the customer's account (credited by an
            // inflow, and a refund's payer); d: its ground; bp, nbp: the counterparty's bank
            x.leaf("D", "s", e.getAttribute("sbpId"), "operid", e.getAttribute("sbpId"), "id", t.ground, "p", money(Math.abs(t.amount)), "itc", a.currency, "iso", a.code, "c", e.getAttribute("phone"),
                    "t", t.date, "m", in ? "1" : "2", "pam", fio.length >= 3 ? fio[1] + " " + fio[2] + " " + fio[0].charAt(0) + "." : name,
                    "cs", in ? t.contractor : a.name, "a", a.number, "e", in ? t.bic : data.attr("details", "BIK"),
                    "k", in ? t.bank : data.attr("details", "name"), "f", in ? a.name : t.contractor, "i", in ? a.number : t.account,
                    "d", t.ground, "n", in ? data.attr("details", "BIK") : t.bic, "bp", t.bic, "nbp", t.bank,
                    "idqr", qr == null ? "" : qr.getAttribute("qrcId"), "namqr", qr == null ? "" : qr.getAttribute("name"),
                    // the sale point's name (the merchant's, which the feed's rows show as their title)
                    "nam", tsp == null ? "" : tsp.getAttribute("Name"),
                    // and its address and its id in SBP (as its sheet shows it); the bank's name and phone to ask about it
                    "adtsp", tsp == null ? "" : tsp.getAttribute("Address"), "merid", tsp == null ? "" : tsp.getAttribute("SbpCustomerId"),
                    "nb", data.attr("details", "name"), "tb", data.attr("details", "supportPhone"),
                    // its state at the payee's bank (received or rejected) and what of an inflow may still be refunded
                    "st", "1".equals(e.getAttribute("status")) ? "RCVD" : "RJCT",
                    "pbms", in && "1".equals(e.getAttribute("status")) ? money(t.amount) : "0");
        }
        if (day != null) {
            x.end();
        }
        return x.leaf("DS", "l", to >= rows.size() ? "1" : "0").toString();
    }

    // ------------------------------------------------------------------------------ corporate cards

    private String corpCards(Request r) {
        Session s = server.signedIn(r);
        Xml x = new Xml().start("response");
        long now = System.currentTimeMillis();
        for (BankData.Card c : data.cards) {
            if (!s.user.customers.contains(c.customer)) {
                continue;
            }
            Account a = data.accounts.get(c.accountId);
            Element e = c.element;
            double spent = 0;
            for (Txn t : c.ops) {
                spent += t.amount;
            }
            // ID is the app's integer row id; the card goes by BankRecordID.
            x.leaf("r", "ID", data.cards.indexOf(c) + 1, "BankRecordID", c.id, "CardNumberMasked", e.getAttribute("number"),
                    "AccountNumber", a.number, "Balance", money(a.balanceAt(now + 1) + spent), "BlockedFunds", "0",
                    "CurrISOCode", a.currency, "CurrCode", a.code, "CustomerBankRecordID", c.customer,
                    "BranchBankRecordID", a.branch, "ExpiryDate", data.time(e.getAttribute("expires") + "-01"),
                    "OwnerName", e.getAttribute("holder"), "OwnerNameEmbossed", e.getAttribute("holder"),
                    "Status", e.getAttribute("status"), "StatusName", e.getAttribute("statusName"), "Type", e.getAttribute("name"), "TypeId", "1",
                    "IsDigital", "1".equals(e.getAttribute("digital")) ? "1" : "0", "OwnerId", e.getAttribute("owner"));
        }
        return x.leaf("p", "l", "1").toString();
    }

    private String cardOperations(Request r) {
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
        long[] period = period(r.p("b"), r.p("e"));
        String currency = data.accounts.get(card.accountId).currency;
        Map<String, List<Txn>> days = new LinkedHashMap<>();
        List<Txn> ops = new ArrayList<>(card.ops);
        ops.sort((x, y) -> Long.compare(y.date, x.date));
        for (Txn t : ops) {
            if (t.date >= period[0] && t.date < period[1]) {
                days.computeIfAbsent(data.dayText(t.date), k -> new ArrayList<>()).add(t);
            }
        }
        Xml x = new Xml().start("response");
        for (Map.Entry<String, List<Txn>> day : days.entrySet()) {
            double in = 0;
            double out = 0;
            for (Txn t : day.getValue()) {
                if (t.amount > 0) {
                    in += t.amount;
                } else {
                    out -= t.amount;
                }
            }
            x.start("M").attrs("n", day.getKey(), "in", money(in), "out", money(out));
            for (Txn t : day.getValue()) {
                // As StatementHandler reads it: d the description, od the operation's date, sd the date it was charged off.
                x.leaf("R", "i", t.id, "d", "MCC " + t.ground + ", " + t.bank, "sd", t.date,
                        "oa", money(Math.abs(t.amount)), "ca", money(Math.abs(t.amount)),
                        "cc", currency, "ccc", currency, "od", t.date, "ona", t.contractor, "o", t.amount > 0 ? "1" : "0");
            }
            x.end();
        }
        return x.leaf("DS", "l", "1").toString();
    }

    // ------------------------------------------------------------------------------ rates, offices

    /** The mid rate of a currency against the rouble, from the data file (1 for the rouble). */
    double rate(String currency) {
        if ("RUB".equals(currency) || "RUR".equals(currency)) {
            return 1;
        }
        for (Element c : BankData.children(BankData.child(data.root, "rates"), "c")) {
            if (c.getAttribute("code").equals(currency)) {
                return (Double.parseDouble(c.getAttribute("buy")) + Double.parseDouble(c.getAttribute("sale"))) / 2;
            }
        }
        return 1;
    }

    private String rates() {
        Element rates = BankData.child(data.root, "rates");
        long date = data.time(rates.getAttribute("date"));
        Xml x = new Xml().start("response").start("rates");
        for (Element c : BankData.children(rates, "c")) {
            double buy = Double.parseDouble(c.getAttribute("buy"));
            double sale = Double.parseDouble(c.getAttribute("sale"));
            x.leaf("c", "code", c.getAttribute("code"), "buy", buy, "sale", sale,
                    "rbuy", (float) Math.round((buy - Double.parseDouble(c.getAttribute("prevBuy"))) * 100) / 100f,
                    "rsale", (float) Math.round((sale - Double.parseDouble(c.getAttribute("prevSale"))) * 100) / 100f,
                    "date", date);
        }
        return x.toString();
    }

    private String atms() {
        Xml x = new Xml().start("response").start("atms");
        for (Element a : BankData.children(BankData.child(data.root, "atms"), "atm")) {
            x.copy(a);
        }
        return x.toString();
    }

    private String offices(Request r) {
        String type = r.p("type").isEmpty() ? "0" : r.p("type");
        Xml x = new Xml().start("response").start("offices");
        for (Element o : BankData.children(BankData.child(data.root, "offices"), "office")) {
            if ("0".equals(type) || Arrays.asList(o.getAttribute("types").split(",")).contains(type)) {
                x.start("office");
                for (String attr : new String[] {"b", "n", "a", "w", "t", "g", "p", "f", "l", "o"}) {
                    x.attr(attr, o.hasAttribute(attr) ? o.getAttribute(attr) : null);
                }
                for (Element service : BankData.children(o, "s")) {
                    x.copy(service);
                }
                x.end();
            }
        }
        return x.toString();
    }

    // ------------------------------------------------------------------------------ news, banners, pushes

    private Set<String> readBy(User user) {
        return server.newsRead.computeIfAbsent(user.login, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    private String newsList(Request r) {
        Session s = server.signedIn(r);
        Set<String> read = readBy(s.user);
        Xml x = new Xml().start("response").start("news");
        for (BankData.News n : data.news) {
            x.start("n").attrs("id", n.id, "title", n.title, "url", n.url, "created", n.created,
                    "read", read.contains(n.id) ? "1" : "0", "priority", n.priority);
            x.start("content").cdata(n.content).end();
            if (!n.attachments.isEmpty()) {
                x.start("attachments");
                for (Element a : n.attachments) {
                    x.leaf("a", "id", a.getAttribute("id"), "name", a.getAttribute("name"));
                }
                x.end();
            }
            x.end();
        }
        return x.toString();
    }

    private int unreadUrgent(User user) {
        Set<String> read = readBy(user);
        int count = 0;
        for (BankData.News n : data.news) {
            if ("URGENT".equals(n.priority) && !read.contains(n.id)) {
                count++;
            }
        }
        return count;
    }

    private String mustRead(Request r) {
        Session s = server.signedIn(r);
        int count = unreadUrgent(s.user);
        return new Xml().start("response").start("info")
                .leaf("i", "docType", "News", "mustReadNewsCount", count, "mustReadNews", count > 0 ? "1" : "0").toString();
    }

    private String newsRead(Request r) {
        Session s = server.signedIn(r);
        String id = r.p("id");
        for (BankData.News n : data.news) {
            if (n.id.equals(id)) {
                readBy(s.user).add(id);
                return new Xml().start("response").toString();
            }
        }
        throw new Refusal("N404", "Новость не найдена");
    }

    /** A news attachment (AttachmentResponse): {@code <content>base64</content>}. */
    private String newsAttachment(Request r) {
        server.signedIn(r);
        for (BankData.News n : data.news) {
            if (n.id.equals(r.p("docId"))) {
                for (Element a : n.attachments) {
                    if (a.getAttribute("id").equals(r.p("attachmentId"))) {
                        return new Xml().start("response").start("content").text(a.getTextContent().trim()).toString();
                    }
                }
            }
        }
        throw new Refusal("N404", "Вложение не найдено");
    }

    private String mandatory(Request r) {
        Session s = server.signedIn(r);
        int count = unreadUrgent(s.user);
        int letters = server.documents.unreadMustRead(s);
        return new Xml().start("response").leaf("d", "type", "News", "o", count > 0 ? "1" : "0", "count", count)
                .leaf("d", "type", "FreeDocFromBank", "o", letters > 0 ? "1" : "0", "count", letters).toString();
    }

    private String banners(Request r) {
        Session s = server.signedIn(r);
        Element banners = BankData.child(data.root, "banners");
        Set<String> hidden = server.bannersHidden.getOrDefault(s.user.login, new HashSet<String>());
        Xml x = new Xml().start("response");
        for (String kind : new String[] {"FullscreenType", "BlockType"}) {
            x.start(kind);
            for (Element b : BankData.children(banners, "banner")) {
                if (kind.equals(b.getAttribute("kind")) && !hidden.contains(b.getAttribute("id"))) {
                    x.leaf("banner", "id", b.getAttribute("id"), "imageBase64", b.getAttribute("imageBase64"), "bcg", b.getAttribute("bcg"),
                            "link", b.getAttribute("link"), "name", b.getAttribute("name"),
                            "showingDuration", b.getAttribute("showingDuration"), "priority", b.getAttribute("priority"));
                }
            }
            x.end();
        }
        x.leaf("BlockTypeSwipeDuration", "value", banners.getAttribute("swipeDuration"));
        for (Element c : BankData.children(banners, "closeReason")) {
            x.copy(c);
        }
        return x.toString();
    }

    private String bannerClick(Request r, boolean hide) {
        Session s = server.signedIn(r);
        String id = firstNonEmpty(r.p("i"), r.p("id"), r.p("a"), r.childText("i"));
        if (hide && id != null) {
            server.bannersHidden.computeIfAbsent(s.user.login, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(id);
        }
        server.log("banner " + id + (hide ? " hidden" : " clicked") + " by " + s.user.login);
        return new Xml().start("response").leaf("S", "v", "1").toString();
    }

    private String pushHistory(Request r) {
        Session s = server.signedIn(r);
        long[] period = period(r.p("s"), r.p("e"));
        Set<String> types = new HashSet<>();
        for (Element a : r.all("a")) {
            types.add(a.getAttribute("a"));
        }
        List<Element> rows = new ArrayList<>();
        for (Element p : BankData.children(BankData.child(data.root, "pushes"), "push")) {
            long date = data.time(p.getAttribute("date"));
            if (p.getAttribute("user").equals(s.user.id) && date >= period[0] && date < period[1]
                    && (types.isEmpty() || types.contains(p.getAttribute("type")))) {
                rows.add(p);
            }
        }
        rows.sort((x, y) -> Long.compare(data.time(y.getAttribute("date")), data.time(x.getAttribute("date"))));
        int page = parseInt(r.p("p"), 0);
        int from = page * server.pageSize;
        int to = Math.min(rows.size(), from + server.pageSize);
        Xml x = new Xml().start("response");
        String group = null;
        for (int i = from; i < to; i++) {
            Element p = rows.get(i);
            long date = data.time(p.getAttribute("date"));
            if (!data.dayText(date).equals(group)) {
                if (group != null) {
                    x.end();
                }
                group = data.dayText(date);
                x.start("M").attr("n", group);
            }
            // As StatementHandler reads a push: T its kind, DT the document's reference, A the account, M the text.
            x.leaf("R", "I", p.getAttribute("id"), "A", p.getAttribute("account"), "DT", p.getAttribute("doc").isEmpty() ? null : p.getAttribute("doc"),
                    "M", p.getAttribute("title"), "S", p.getAttribute("amount").isEmpty() ? null : p.getAttribute("amount"),
                    "SD", date, "T", p.getAttribute("type"));
        }
        if (group != null) {
            x.end();
        }
        if (to >= rows.size()) {
            x.leaf("DS", "l", "1");
        }
        return x.toString();
    }

    // ------------------------------------------------------------------------------ helpers

    static String money(double value) {
        return java.math.BigDecimal.valueOf(Math.round(value * 100) / 100.0).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** Money as the app writes it for the eye: thousands apart by spaces ("135 858.73"). */
    static String moneyText(double value) {
        return String.format(java.util.Locale.ROOT, "%,.2f", Math.round(value * 100) / 100.0).replace(',', ' ');
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static Double parseAmount(String text) {
        try {
            return text == null || text.trim().isEmpty() ? null : Double.valueOf(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String mask(String phone) {
        if (phone == null || phone.length() < 6) {
            return phone;
        }
        return phone.substring(0, 5) + "***" + phone.substring(phone.length() - 4);
    }

    static String sha1(String text) {
        return Srp.hex(Srp.sha1(text.getBytes(StandardCharsets.UTF_8)));
    }
}
