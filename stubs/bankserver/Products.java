/*
 * Part of the stand-in for the bank's server: the bank's deposit offers,
 * filter options and rate-scale files, the deposit and credit calculators, computed from the rate tables
 * of the data file, and the user's deposit deals and credit applications from the petitions sent. JDK only.
 */
package bankserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

import bankserver.BankServer.Refusal;
import bankserver.BankServer.Request;
import bankserver.BankServer.Session;
import bankserver.Documents.Doc;

/** Deposit offers and calculators; {@link #dispatch} returns null for a call it does not know. */
final class Products {

    private final BankServer server;
    private final BankData data;

    Products(BankServer server) {
        this.server = server;
        this.data = server.data;
    }

    String dispatch(Request r) {
        switch (r.t + "/" + r.n + "/" + r.c) {
            case "offers/investments/headers":
            case "offers/minBalance/headers": return depositOffers(r);
            case "calc/investments/get":
            case "calc/minBalance/get": return depositCalc(r);
            case "calc/credits/get": return creditCalc(r);
            case "offers/credits/headers":
            case "offers/credits/get": return creditOffers(r);
            case "filter/investments/get":
            case "filter/minBalance/get": return depositFilter(r);
            case "filter/credits/get": return creditFilter(r);
            case "file/investments/ratescales":
            case "file/minBalance/ratescales":
            case "file/credits/ratescales": return rateScalesFile(r);
            case "file/investments/agreement":
            case "file/minBalance/agreement": return agreementFile(r);
            case "file/additionalacc/agreement":
            case "file/AdditionalAcc/agreement": return accountAgreementFile(r);
            case "deals/investmentsMinBalance/headers": return depositDeals(r);
            case "deals/credits/headers": return creditDeals(r);
            case "deals/investments/rename": return renameDeal(r);
            case "bankrequest/credits/get": return creditRemarks(r);
            default: return null;
        }
    }

    private List<Element> deposits() {
        return BankData.children(BankData.child(data.root, "products"), "deposit");
    }

    /** The deposit offers, each with its rate scales; an {@code <f id iso amount/>} filter keeps the offers with a fitting scale (of the product id). */
    private String depositOffers(Request r) {
        server.signedIn(r);
        Element f = r.all("f").isEmpty() ? null : r.all("f").get(0);
        String iso = f == null ? "" : f.getAttribute("iso");
        Double amount = f == null ? null : Flows.parseAmount(f.getAttribute("amount"));
        Xml x = new Xml().start("response");
        for (Element d : deposits()) {
            boolean fits = false;
            for (Element s : BankData.children(d, "s")) {
                fits |= (iso.isEmpty() || iso.equals(s.getAttribute("currCode"))) && (amount == null || inRange(amount, s));
            }
            // a saved petition's form asks for its own product's offer by its id
            if (!fits || f != null && !f.getAttribute("id").isEmpty() && !f.getAttribute("id").equals(d.getAttribute("productId"))) {
                continue;
            }
            x.start("offer").attrs("bankRecordId", d.getAttribute("productId"), "documentType", "IssueInvestmentPetition");
            x.attrs(d);
            // a saved petition's form asks with its amount and term: the offer carries their scale, rate and income
            long from = f == null ? -1 : data.parseClientDate(f.getAttribute("startDate"));
            Object[] calc = amount == null || from < 0 ? null : rateOf(d.getAttribute("productId"), iso, amount, from,
                    data.parseClientDate(f.getAttribute("endDate")), f.getAttribute("capitalization"));
            if (calc != null) {
                x.attrs("rateScaleId", calc[0], "interestRate", calc[1], "expectedIncome", calc[2]);
            }
            for (Element s : BankData.children(d, "s")) {
                // a scale of a term (a longest term) ends its placements: at the latest, that term from today
                String maxDays = s.getAttribute("maxDaysCount");
                x.start("s").attrs(s).attr("endDate", maxDays.isEmpty() ? null
                        : System.currentTimeMillis() + Long.parseLong(maxDays) * 86_400_000L).end();
            }
            x.end();
        }
        return x.toString();
    }

    private static boolean inRange(double amount, Element s) {
        Double min = Flows.parseAmount(s.getAttribute("minAmount"));
        Double max = Flows.parseAmount(s.getAttribute("maxAmount"));
        return (min == null || amount >= min) && (max == null || amount <= max);
    }

    /**
     * The rate and the income of a deposit: the scale of the product whose currency, amount and term
     * fit; simple interest, or monthly capitalization when asked and the scale allows it.
     */
    private String depositCalc(Request r) {
        server.signedIn(r);
        double amount = orZero(Flows.parseAmount(r.p("amount")));
        long from = data.parseClientDate(r.p("startDate"));
        long to = data.parseClientDate(r.p("endDate"));
        if (from < 0 || to <= from || amount <= 0) {
            throw new Refusal("C422", "Укажите сумму и срок размещения");
        }
        Object[] calc = rateOf(r.p("productId"), r.p("iso"), amount, from, to, r.p("capitalization"));
        if (calc == null) {
            throw new Refusal("C404", "Нет ставки для этой суммы и срока");
        }
        return new Xml().start("response").leaf("r", "calculatedRateScaleId", calc[0],
                "calculatedRate", calc[1], "calculatedProfit", calc[2]).toString();
    }

    /** The scale of the product that fits the currency, amount and term, its rate and the income: {id, rate, income}, or null. */
    private Object[] rateOf(String productId, String iso, double amount, long from, long to, String capitalization) {
        int days = (int) ((to - from) / 86_400_000L);
        for (Element d : deposits()) {
            if (!d.getAttribute("productId").equals(productId)) {
                continue;
            }
            for (Element s : BankData.children(d, "s")) {
                int minDays = Flows.parseInt(s.getAttribute("minDaysCount"), 0);
                int maxDays = Flows.parseInt(s.getAttribute("maxDaysCount"), Integer.MAX_VALUE);
                if ((iso.isEmpty() || iso.equals(s.getAttribute("currCode"))) && inRange(amount, s)
                        && days >= minDays && days <= maxDays) {
                    double rate = Double.parseDouble(s.getAttribute("rate"));
                    boolean capitalize = "1".equals(capitalization) && "1".equals(s.getAttribute("capitalized"));
                    double profit = capitalize
                            ? amount * Math.pow(1 + rate / 100 / 12, days / (365.0 / 12)) - amount
                            : amount * rate / 100 * days / 365;
                    return new Object[] {s.getAttribute("id"), rate, Flows.money(profit)};
                }
            }
        }
        return null;
    }

    /**
     * The credit products as offers: each with one rate scale made from its rates by term (the lowest and
     * highest term and rate), its goals, ways of repayment, provisions, legal forms and proceeds bands (the lists
     * its calculator picks from), and the blocks of documents it asks for. {@code <p id>} asks for one.
     */
    private String creditOffers(Request r) {
        server.signedIn(r);
        String only = Flows.firstNonEmpty(r.p("id"), r.all("f").isEmpty() ? null : r.all("f").get(0).getAttribute("id"));
        // The offers filter's amount keeps the credits that lend it.
        Double amount = r.all("f").isEmpty() ? null : Flows.parseAmount(r.all("f").get(0).getAttribute("amount").replaceAll("\\s", ""));
        Xml x = new Xml().start("response");
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            if (only != null && !only.equals(c.getAttribute("productId"))
                    || amount != null && !inRange(amount, c)) {
                continue;
            }
            if (amount != null) {
                server.log("credit offer " + c.getAttribute("productId") + " lends " + amount);
            }
            int minMonths = Integer.MAX_VALUE;
            int maxMonths = 0;
            double minRate = Double.MAX_VALUE;
            double maxRate = 0;
            for (Element s : BankData.children(c, "s")) {
                minMonths = Math.min(minMonths, Flows.parseInt(s.getAttribute("minMonths"), 0));
                maxMonths = Math.max(maxMonths, Flows.parseInt(s.getAttribute("maxMonths"), 0));
                minRate = Math.min(minRate, Double.parseDouble(s.getAttribute("rate")));
                maxRate = Math.max(maxRate, Double.parseDouble(s.getAttribute("rate")));
            }
            x.start("offer").attrs("productId", c.getAttribute("productId"), "productType", "credit", "productName", c.getAttribute("name"),
                    "productDesc", c.getAttribute("desc"), "calcAv", "1");
            x.leaf("rateScale", "currencyIsoCode", c.getAttribute("currCode"), "minAmount", c.getAttribute("minAmount"),
                    "maxAmount", c.getAttribute("maxAmount"), "minMonths", minMonths, "maxMonths", maxMonths, "periodUnit", "0",
                    "minPeriod", minMonths, "maxPeriod", maxMonths, "minRate", minRate, "maxRate", maxRate,
                    "textRate", "0");
            // each list the calculator picks from: its element, the data file's item and the item's element
            String[][] lists = {{"goals", "goal", "g"}, {"repayment", "repayment", "r"}, {"provision", "provision", "s"}, {"opf", "opf", "o"}};
            for (String[] list : lists) {
                x.start(list[0]);
                for (Element g : BankData.children(c, list[1])) {
                    x.leaf(list[2], "id", g.getAttribute("id"), "name", g.getAttribute("name"));
                }
                x.end();
            }
            x.start("proceeds");
            for (Element g : BankData.children(c, "proceeds")) {
                x.start("p").attrs(g).end();
            }
            x.end();
            for (Element a : BankData.children(c, "attachment")) {
                x.copy(a);
            }
            x.end();
        }
        return x.toString();
    }

    /** An annuity credit: the product's rate for the term, the monthly payment, the overpayment. */
    private String creditCalc(Request r) {
        server.signedIn(r);
        double amount = orZero(Flows.parseAmount(r.p("amount")));
        int period = Flows.parseInt(r.p("period"), 0);
        int months = "1".equals(r.p("periodUnit")) || "year".equalsIgnoreCase(r.p("periodUnit")) ? period * 12 : period;
        if (amount <= 0 || months <= 0) {
            throw new Refusal("C422", "Укажите сумму и срок кредита");
        }
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            if (!c.getAttribute("productId").equals(r.p("productId")) || !inRange(amount, c)) {
                continue;
            }
            for (Element s : BankData.children(c, "s")) {
                if (months < Flows.parseInt(s.getAttribute("minMonths"), 0) || months > Flows.parseInt(s.getAttribute("maxMonths"), 0)) {
                    continue;
                }
                Double own = Flows.parseAmount(r.p("rate"));
                double rate = own != null && own > 0 ? own : Double.parseDouble(s.getAttribute("rate"));
                double i = rate / 100 / 12;
                double payment = Math.round(amount * i / (1 - Math.pow(1 + i, -months)) * 100) / 100.0;
                double last = lastPayment(amount, i, months, payment);
                double overpayment = payment * (months - 1) + last - amount;
                return new Xml().start("response").leaf("r", "calculatedRate", rate, "calculatedRateText", rate + " %",
                        "monthlyPayment", Flows.money(payment), "monthlyPaymentText", Flows.moneyText(payment) + " " + c.getAttribute("currCode"),
                        "lastPayment", Flows.money(last), "overpayment", Flows.money(overpayment),
                        "overpaymentText", Flows.moneyText(overpayment) + " " + c.getAttribute("currCode"),
                        "scaleInDaysText", months + " мес.").toString();
            }
        }
        throw new Refusal("C404", "Нет условий кредита для этой суммы и срока");
    }

    /** What is left to pay in the last month after the rounded payments of the others. */
    private static double lastPayment(double amount, double i, int months, double payment) {
        double debt = amount;
        for (int m = 1; m < months; m++) {
            debt = debt + Math.round(debt * i * 100) / 100.0 - payment;
        }
        return Math.round((debt + debt * i) * 100) / 100.0;
    }

    /**
     * The deposit filter's options per currency from the rate scales: {@code <o id="{ISO}" rp pw cp et av
     * tmin tmax rmin rmax amin amax><p c n/>...</o>} (flags "1" when some product of the currency has it).
     */
    private String depositFilter(Request r) {
        server.signedIn(r);
        Map<String, double[]> bounds = new LinkedHashMap<>();
        Map<String, boolean[]> flags = new LinkedHashMap<>();
        Map<String, Map<String, String>> periodicities = new LinkedHashMap<>();
        for (Element d : deposits()) {
            for (Element s : BankData.children(d, "s")) {
                String iso = s.getAttribute("currCode");
                double[] b = bounds.computeIfAbsent(iso, k -> new double[] {Double.MAX_VALUE, 0, Double.MAX_VALUE, 0, Double.MAX_VALUE, 0});
                b[0] = Math.min(b[0], Flows.parseInt(s.getAttribute("minDaysCount"), 0));
                b[1] = Math.max(b[1], Flows.parseInt(s.getAttribute("maxDaysCount"), 0));
                b[2] = Math.min(b[2], Double.parseDouble(s.getAttribute("rate")));
                b[3] = Math.max(b[3], Double.parseDouble(s.getAttribute("rate")));
                b[4] = Math.min(b[4], orZero(Flows.parseAmount(s.getAttribute("minAmount"))));
                b[5] = Math.max(b[5], orZero(Flows.parseAmount(s.getAttribute("maxAmount"))));
                boolean[] f = flags.computeIfAbsent(iso, k -> new boolean[4]);
                f[0] |= "1".equals(d.getAttribute("replenishment"));
                f[1] |= "1".equals(d.getAttribute("partialWithdrawal"));
                f[2] |= "1".equals(s.getAttribute("capitalized"));
                f[3] |= "1".equals(d.getAttribute("earlyTermination"));
                periodicities.computeIfAbsent(iso, k -> new LinkedHashMap<>()).put(s.getAttribute("periodicityId"), s.getAttribute("periodicityName"));
            }
        }
        Xml x = new Xml().start("response");
        for (Map.Entry<String, double[]> e : bounds.entrySet()) {
            double[] b = e.getValue();
            boolean[] f = flags.get(e.getKey());
            x.start("o").attrs("id", e.getKey(), "rp", f[0] ? "1" : "0", "pw", f[1] ? "1" : "0", "cp", f[2] ? "1" : "0",
                    "et", f[3] ? "1" : "0", "av", "1", "tmin", (int) b[0], "tmax", (int) b[1], "rmin", b[2], "rmax", b[3],
                    "amin", Flows.money(b[4]), "amax", Flows.money(b[5]));
            for (Map.Entry<String, String> p : periodicities.get(e.getKey()).entrySet()) {
                x.leaf("p", "c", p.getKey(), "n", p.getValue());
            }
            x.end();
        }
        return x.toString();
    }

    /** The credit filter's options from the credit products: goals and the rate scales by currency (terms in months, days and whole years). */
    private String creditFilter(Request r) {
        server.signedIn(r);
        Xml x = new Xml().start("response").start("goals");
        Map<String, String> goals = new LinkedHashMap<>();
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            for (Element g : BankData.children(c, "goal")) {
                goals.put(g.getAttribute("id"), g.getAttribute("name"));
            }
        }
        for (Map.Entry<String, String> g : goals.entrySet()) {
            x.leaf("g", "id", g.getKey(), "name", g.getValue());
        }
        x.end().start("rates");
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            int minMonths = Integer.MAX_VALUE;
            int maxMonths = 0;
            for (Element s : BankData.children(c, "s")) {
                minMonths = Math.min(minMonths, Flows.parseInt(s.getAttribute("minMonths"), 0));
                maxMonths = Math.max(maxMonths, Flows.parseInt(s.getAttribute("maxMonths"), 0));
            }
            x.leaf("rate", "iso", c.getAttribute("currCode"), "minAmount", c.getAttribute("minAmount"), "maxAmount", c.getAttribute("maxAmount"),
                    "minMonths", minMonths, "maxMonths", maxMonths, "minDays", minMonths * 30, "maxDays", maxMonths * 30,
                    "minYears", (minMonths + 11) / 12, "maxYears", maxMonths / 12);
        }
        // The credits the filter applies to: the app shows credit offers only when there are some.
        x.end().start("items");
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            x.leaf("i", "id", c.getAttribute("productId"), "name", c.getAttribute("name"));
        }
        return x.end().toString();
    }

    /**
     * A product's rate scales as a file ({@code <p a|id="{product}" iso="{currency}"/>}): a CSV table
     * (term, amount, rate) in {@code <file n e="csv">base64</file>}.
     */
    private String rateScalesFile(Request r) {
        server.signedIn(r);
        String id = Flows.firstNonEmpty(r.p("a"), r.p("id"));
        for (Element p : BankData.children(BankData.child(data.root, "products"), null)) {
            if (!p.getAttribute("productId").equals(id)) {
                continue;
            }
            boolean deposit = "deposit".equals(p.getTagName());
            StringBuilder csv = new StringBuilder(deposit ? "Валюта;Срок, дней;Сумма от;Сумма до;Ставка, %\n" : "Валюта;Срок, мес.;Сумма от;Сумма до;Ставка, %\n");
            for (Element s : BankData.children(p, "s")) {
                String iso = deposit ? s.getAttribute("currCode") : p.getAttribute("currCode");
                if (!r.p("iso").isEmpty() && !r.p("iso").equals(iso)) {
                    continue;
                }
                Element amounts = deposit ? s : p;
                csv.append(iso).append(';')
                        .append(deposit ? s.getAttribute("minDaysCount") + "-" + s.getAttribute("maxDaysCount")
                                : s.getAttribute("minMonths") + "-" + s.getAttribute("maxMonths")).append(';')
                        .append(amounts.getAttribute("minAmount")).append(';').append(amounts.getAttribute("maxAmount")).append(';')
                        .append(s.getAttribute("rate")).append('\n');
            }
            return new Xml().start("response").start("file").attrs("n", "rates_" + id, "e", "csv")
                    .text(Base64.getEncoder().encodeToString(csv.toString().getBytes(StandardCharsets.UTF_8))).toString();
        }
        throw new Refusal("F404", "Продукт не найден");
    }

    /** A deposit product's agreement ({@code <p a="{product}" c="{its downloadId}"/>}): {@code <file n e>base64</file>}. */
    private String agreementFile(Request r) {
        server.signedIn(r);
        for (Element d : deposits()) {
            for (Element a : d.getAttribute("productId").equals(r.p("a")) ? BankData.children(d, "agreement") : new java.util.ArrayList<Element>()) {
                if (a.getAttribute("id").equals(r.p("c"))) {
                    String name = a.getAttribute("name");
                    int dot = name.lastIndexOf('.');
                    return new Xml().start("response").start("file").attrs("n", name.substring(0, dot), "e", name.substring(dot + 1))
                            .text(a.getTextContent().trim()).toString();
                }
            }
        }
        throw new Refusal("F404", "Договор не найден");
    }

    /** The agreement of an additional account, by its id ({@code <p c>}, the newacc row's agreementcontent). */
    private String accountAgreementFile(Request r) {
        server.signedIn(r);
        for (Element a : BankData.children(BankData.child(data.root, "accountAgreements"), "agreement")) {
            if (a.getAttribute("id").equals(r.p("c"))) {
                String name = a.getAttribute("name");
                int dot = name.lastIndexOf('.');
                return new Xml().start("response").start("file").attrs("n", name.substring(0, dot), "e", name.substring(dot + 1))
                        .text(a.getTextContent().trim()).toString();
            }
        }
        throw new Refusal("F404", "Договор не найден");
    }

    /**
     * The bank's remarks on a credit application ({@code <remark n u t/>}, {@code <block>}): this bank has no
     * credit officer who writes any, so the reply holds none.
     */
    private String creditRemarks(Request r) {
        server.signedIn(r);
        return new Xml().start("response").toString();
    }

    /** The user's deposit and minimum-balance deals: the petitions sent, {@code <d><f n v/>...</d>}, {@code <ds l/>} paging. */
    private String depositDeals(Request r) {
        Session s = server.signedIn(r);
        return deals(r, server.documents.sentOf(s, new HashSet<>(Arrays.asList("NewDepositPetition", "MinBalance"))), "d", false);
    }

    /**
     * The user's credit applications, sent or saved, and the bank's credit terms and credit contracts of the user's customers:
     * {@code <t n="{type}"><f n v/>...</t>} (a contract's with its attributes and commissions), {@code <ds l/>} paging.
     */
    private String creditDeals(Request r) {
        Session s = server.signedIn(r);
        return deals(r, server.documents.sentOf(s, new HashSet<>(Arrays.asList("CreditApplication", "CreditTerms", "CreditContract")), true), "t", true);
    }

    /** Renames a deposit deal ({@code <p i="{petition id}" n="{name}"/>}): its ProductUserName; {@code <S v="1"/>}. */
    private String renameDeal(Request r) {
        Session s = server.signedIn(r);
        for (Doc d : server.documents.sentOf(s, new HashSet<>(Arrays.asList("NewDepositPetition", "MinBalance")))) {
            if (d.id.equals(r.p("i"))) {
                if (r.p("n").trim().isEmpty()) {
                    throw new Refusal("D422", "Укажите название");
                }
                d.fields.put("ProductUserName", r.p("n").trim());
                return new Xml().start("response").leaf("S", "v", "1").toString();
            }
        }
        throw new Refusal("D404", "Сделка не найдена");
    }

    private String deals(Request r, List<Doc> all, String element, boolean named) {
        int page = Flows.parseInt(r.p("p"), 0);
        int first = page * server.pageSize;
        int last = Math.min(all.size(), first + server.pageSize);
        Xml x = new Xml().start("response");
        for (int i = first; i < last; i++) {
            Doc d = all.get(i);
            x.start(element);
            if (named) {
                x.attr("n", d.type);
            }
            Map<String, String> f = new LinkedHashMap<>(d.fields);
            f.put("BankRecordID", d.id);
            f.put("PetitionBankRecordId", d.id);
            f.put("DocumentNumber", d.number);
            f.putIfAbsent("DocumentDate", String.valueOf(d.date));
            f.put("PetitionDate", String.valueOf(d.date));
            // the credit terms' application's, as the bank keeps it
            f.put("ApplicationDate", d.f("ApplicationDate").isEmpty() ? String.valueOf(d.date) : d.f("ApplicationDate"));
            f.putIfAbsent("CurrentBalance", d.f("Amount"));
            f.put("Status", String.valueOf(named ? d.status : dealStatus(d.status)));
            if (!named) {
                // A deposit deal: its petition's number, status and type; the name the user gave it, else the product's.
                f.put("PetitionNumber", d.number);
                f.put("PetitionStatus", String.valueOf(d.status));
                f.put("ProductType", d.type);
                f.put("InArchive", d.archived ? "1" : "0");
                f.put("ProductName", d.f("ProductUserName").isEmpty() ? d.f("ProductName") : d.f("ProductUserName"));
            }
            for (Map.Entry<String, String> e : f.entrySet()) {
                x.leaf("f", "n", e.getKey(), "v", e.getValue());
            }
            // a credit contract's attributes and commissions (<attribute f v/>, <commission f v/>) as the data file holds them
            if ("CreditContract".equals(d.type)) {
                for (Element e : BankData.children(BankData.child(data.root, "documents"), "doc")) {
                    if (e.getAttribute("id").equals(d.id)) {
                        BankData.children(e, "attribute").forEach(x::copy);
                        BankData.children(e, "commission").forEach(x::copy);
                    }
                }
            }
            x.end();
        }
        return x.leaf("ds", "l", last >= all.size() ? "1" : "0").toString();
    }

    /**
     * A deposit deal's status from its petition's: sent, the bank is opening it (51, in process); executed, it is
     * open (53); declined (9) and revoked (15) ones keep theirs, the deal's statuses of a refused one.
     */
    private int dealStatus(int petition) {
        if (String.valueOf(petition).equals(data.attr("statuses", "sent"))) {
            return 51;
        }
        return String.valueOf(petition).equals(data.attr("statuses", "executed")) ? 53 : petition;
    }

    private static double orZero(Double v) {
        return v == null ? 0 : v;
    }
}
