/*
 * Part of the stand-in for the bank's server (the replacement of issue 15): the bank's deposit offers
 * and the deposit and credit calculators, computed from the rate tables of the data file. JDK only.
 */
package bankserver;

import java.util.List;

import org.w3c.dom.Element;

import bankserver.BankServer.Refusal;
import bankserver.BankServer.Request;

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
            default: return null;
        }
    }

    private List<Element> deposits() {
        return BankData.children(BankData.child(data.root, "products"), "deposit");
    }

    /** The deposit offers, each with its rate scales; an {@code <f iso amount/>} filter keeps the offers with a fitting scale. */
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
            if (!fits) {
                continue;
            }
            x.start("offer").attrs("bankRecordId", d.getAttribute("productId"), "documentType", "IssueInvestmentPetition");
            x.attrs(d);
            for (Element s : BankData.children(d, "s")) {
                x.copy(s);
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
        int days = (int) ((to - from) / 86_400_000L);
        for (Element d : deposits()) {
            if (!d.getAttribute("productId").equals(r.p("productId"))) {
                continue;
            }
            for (Element s : BankData.children(d, "s")) {
                int minDays = Flows.parseInt(s.getAttribute("minDaysCount"), 0);
                int maxDays = Flows.parseInt(s.getAttribute("maxDaysCount"), Integer.MAX_VALUE);
                if ((r.p("iso").isEmpty() || r.p("iso").equals(s.getAttribute("currCode"))) && inRange(amount, s)
                        && days >= minDays && days <= maxDays) {
                    double rate = Double.parseDouble(s.getAttribute("rate"));
                    boolean capitalize = "1".equals(r.p("capitalization")) && "1".equals(s.getAttribute("capitalized"));
                    double profit = capitalize
                            ? amount * Math.pow(1 + rate / 100 / 12, days / (365.0 / 12)) - amount
                            : amount * rate / 100 * days / 365;
                    return new Xml().start("response").leaf("r", "calculatedRateScaleId", s.getAttribute("id"),
                            "calculatedRate", rate, "calculatedProfit", Flows.money(profit)).toString();
                }
            }
        }
        throw new Refusal("C404", "Нет ставки для этой суммы и срока");
    }

    /**
     * The credit products as offers: each with one rate scale made from its rates by term (the lowest and
     * highest term and rate), its goals and ways of repayment. {@code <p id>} asks for one.
     */
    private String creditOffers(Request r) {
        server.signedIn(r);
        String only = Flows.firstNonEmpty(r.p("id"), r.all("f").isEmpty() ? null : r.all("f").get(0).getAttribute("id"));
        Xml x = new Xml().start("response");
        for (Element c : BankData.children(BankData.child(data.root, "products"), "credit")) {
            if (only != null && !only.equals(c.getAttribute("productId"))) {
                continue;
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
            x.start("goals");
            for (Element g : BankData.children(c, "goal")) {
                x.leaf("g", "id", g.getAttribute("id"), "name", g.getAttribute("name"));
            }
            x.end().start("repayment");
            for (Element g : BankData.children(c, "repayment")) {
                x.leaf("r", "id", g.getAttribute("id"), "name", g.getAttribute("name"));
            }
            x.end().end();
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
                        "monthlyPayment", Flows.money(payment), "monthlyPaymentText", Flows.money(payment) + " " + c.getAttribute("currCode"),
                        "lastPayment", Flows.money(last), "overpayment", Flows.money(overpayment),
                        "overpaymentText", Flows.money(overpayment) + " " + c.getAttribute("currCode"),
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

    private static double orZero(Double v) {
        return v == null ? 0 : v;
    }
}
