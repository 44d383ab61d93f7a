/*
 * Stand-in for the app's account API server, which can't be had: the handlers of its .pyt paths.
 * Each takes the request's JSON object (the app's HNSInput params: vendorID, apiVersion, then
 * authToken or deviceType/operatingSystem, then the input's own keys) and answers one flat JSON
 * object: STATUS, CODE (0 ok, 2 authentication failure or bad token, 3 no such user/SAN, 9 partial
 * account, 4 voice not qualified, 1 any other refusal), Message, then the keys the app's response
 * entity reads. All work is done on the AccountStore.
 */
package stubs.account;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import stubs.account.AccountStore.Account;
import stubs.account.AccountStore.Announcement;
import stubs.account.AccountStore.CashVendor;
import stubs.account.AccountStore.Invoice;
import stubs.account.AccountStore.Payment;
import stubs.account.AccountStore.Plan;
import stubs.account.AccountStore.Preference;
import stubs.account.AccountStore.Question;
import stubs.account.AccountStore.ServiceOption;
import stubs.account.AccountStore.Ticket;
import stubs.account.AccountStore.TokenPackage;
import stubs.account.AccountStore.UsageSummary;
import stubs.account.AccountStore.Voucher;

public class AccountApi {

    static final DateTimeFormatter MDY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter MDYY = DateTimeFormatter.ofPattern("MM/dd/yy", Locale.ENGLISH);
    static final DateTimeFormatter ISSUE = DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
    static final int MAX_SNOOZE_SECONDS = 14400;
    static final long MIN_PAYMENT_CENTS = 100, MAX_PAYMENT_CENTS = 500_000;

    private final AccountStore store;

    public AccountApi(AccountStore store) {
        this.store = store;
    }

    /** The answer for a path (without ".pyt"), or null when the path is unknown. */
    public JsonObject handle(String path, JsonObject req) {
        synchronized (store) {
            switch (path) {
                case "loginUser": return loginUser(req);
                case "configureAccount": return configureAccount(req);
                case "logoutUser": return logoutUser(req);
                case "createAccount": return createAccount(req);
                case "validateSan": return validateSan(req);
                case "getSecurityQuestions": return securityQuestions(null);
                case "getAccountSecurityQuestions": return accountSecurityQuestions(req);
                case "checkEmailAvailability": return checkEmailAvailability(req);
                case "updateSecurityQuestions": return signedIn(req, this::updateSecurityQuestions);
                case "getPasswordRules": return passwordRules();
                case "checkPassword": return signedIn(req, this::checkPassword);
                case "changePassword": return signedIn(req, this::changePassword);
                case "retrieveSecurityQuestions": return retrieveSecurityQuestions(req);
                case "checkSecurityAnswers": return checkSecurityAnswers(req);
                case "resetPassword": return resetPassword(req);
                case "getAccountsList": return accountsList(req);
                case "getShopBillingInfo": return signedIn(req, this::shopBillingInfo);
                case "isFusion": return signedIn(req, this::isFusion);
                case "getProfile": return signedIn(req, this::profile);
                case "updateProfile": return signedIn(req, this::updateProfile);
                case "getCurrentBalance": return signedIn(req, this::currentBalance);
                case "getPlansAndPricingV2": return signedIn(req, this::plansAndPricing);
                case "changeBillingPlan": return signedIn(req, this::changeBillingPlan);
                case "getInvoiceList": return signedIn(req, this::invoiceList);
                case "getInvoice": return signedIn(req, this::invoice);
                case "getGenerateCashReceipt": return cashVendors(req);
                case "generateCashReceipt": return signedIn(req, this::generateCashReceipt);
                case "processPayment": return signedIn(req, this::processPayment);
                case "processPaymentOnFile": return signedIn(req, this::processPaymentOnFile);
                case "getUsageMeterInfoV2": return signedIn(req, this::usageMeterInfo);
                case "getBandwidthInfo": return signedIn(req, this::bandwidthInfo);
                case "addBandwidth": return signedIn(req, this::addBandwidth);
                case "getGatewayInfo": return signedIn(req, this::gatewayInfo);
                case "getUsageGraph": return signedIn(req, this::usageGraph);
                case "getVideoOptimizationSettings": return signedIn(req, this::videoSettings);
                case "updateVideoOptimizationSettings": return signedIn(req, this::updateVideoSettings);
                case "getServices": return signedIn(req, this::services);
                case "getPremiumServiceList": return signedIn(req, this::premiumServiceList);
                case "addPremiumService": return signedIn(req, this::addPremiumService);
                case "qualifyVoice": return signedIn(req, this::qualifyVoice);
                case "purchaseNorton": return signedIn(req, this::purchaseNorton);
                case "removeNorton": return signedIn(req, this::removeNorton);
                case "removePremiumService": return signedIn(req, this::removePremiumService);
                case "retrievePreferences": return preferences(req);
                case "updatePreferences": return signedIn(req, this::updatePreferences);
                case "getCustomerTickets": return signedIn(req, this::tickets);
                case "getAnnouncements": return announcements(req);
                case "customer360": return signedIn(req, this::customer360);
                default: return null;
            }
        }
    }

    interface SignedInHandler {
        JsonObject answer(JsonObject req, Account account);
    }

    /** A signed-in path: its token must name an account (CODE 2 otherwise), which the handler then gets. */
    JsonObject signedIn(JsonObject req, SignedInHandler handler) {
        Account a = store.accountForToken(str(req, "authToken"));
        return a == null ? badToken() : handler.answer(req, a);
    }

    /** The plain-text voucher behind a cashReceiptURL, or null. */
    public String voucherText(String paymentNumber) {
        synchronized (store) {
            for (Account a : store.accounts.values()) {
                for (Voucher v : a.vouchers) {
                    if (v.paymentNumber.equals(paymentNumber)) {
                        return "Cash payment voucher\nAccount: " + a.san + "\nPay at: " + store.cashVendor(v.vendor).name
                                + "\nAmount: $" + AccountStore.money(v.cents) + "\nPayment number: " + v.paymentNumber
                                + "\nValid until: " + MDY.format(v.expires) + "\n";
                    }
                }
            }
            return null;
        }
    }

    // ---- sign-in and account set-up -----------------------------------------------------------------

    JsonObject loginUser(JsonObject req) {
        String userId = first(req, "userID", "userId");
        Account a = store.findUser(userId);
        if (a == null || !a.password.equals(str(req, "password"))) {
            return fail(2, "The user ID or password you entered is incorrect.");
        }
        String token = store.issueToken(a.userId);
        JsonObject o = a.partial ? answer(9, "Please finish setting up your account.") : ok("");
        o.addProperty("STATUS", true);
        o.addProperty("userID", a.userId);
        o.addProperty("NAME", a.fullName());
        o.addProperty("REGION", a.region);
        o.addProperty("HNSSTATUS", a.hnsStatus);
        o.addProperty("ebbUser", 0);
        o.addProperty("authToken", token);
        return o;
    }

    JsonObject configureAccount(JsonObject req) {
        Account a = store.findUser(first(req, "userID", "userId"));
        if (a == null || !a.password.equals(str(req, "password"))) {
            return fail(2, "The user ID or password you entered is incorrect.");
        }
        if (!a.partial) return fail(1, "This account is already set up.");
        Map<String, String> answers = answers(req);
        if (answers.size() < AccountStore.REQUIRED_QUESTIONS) {
            return fail(1, "Please answer " + AccountStore.REQUIRED_QUESTIONS + " security questions.");
        }
        String preferred = str(req, "preferredEmail").trim();
        if (!preferred.isEmpty()) a.email = preferred;
        a.recoveryEmail = str(req, "recoveryEmail").trim();
        a.recoveryTextNumber = str(req, "recoveryTextNumber").trim();
        a.answers.clear();
        a.answers.putAll(answers);
        a.partial = false;
        return ok("Your account setup is complete.");
    }

    JsonObject logoutUser(JsonObject req) {
        if (store.accountForToken(str(req, "authToken")) == null) return badToken();
        store.tokens.remove(str(req, "authToken"));
        return ok("You have been signed out.");
    }

    JsonObject createAccount(JsonObject req) {
        Account a = store.getAccount(str(req, "SAN").trim());
        if (a == null) return fail(3, "The SAN you entered was not found.");
        if (a.userId != null) return fail(1, "An online account already exists for this SAN.");
        String userId = str(req, "userID").trim();
        if (userId.isEmpty()) return fail(1, "Please enter a user ID.");
        if (store.findUser(userId) != null) return fail(1, "This user ID is already taken.");
        String password = str(req, "password");
        String problem = AccountStore.passwordProblem(password);
        if (problem != null) return fail(1, problem);
        Map<String, String> answers = answers(req);
        if (answers.size() < AccountStore.REQUIRED_QUESTIONS) {
            return fail(1, "Please answer " + AccountStore.REQUIRED_QUESTIONS + " security questions.");
        }
        a.userId = userId;
        a.password = password;
        String preferred = str(req, "preferredEmail").trim();
        if (!preferred.isEmpty()) a.email = preferred;
        a.recoveryEmail = str(req, "recoveryEmail").trim();
        a.recoveryTextNumber = str(req, "recoveryTextNumber").trim();
        a.answers.clear();
        a.answers.putAll(answers);
        a.partial = false;
        return withUpperMessage(ok("Your online account has been created."));
    }

    JsonObject validateSan(JsonObject req) {
        Account a = store.getAccount(str(req, "SAN").trim());
        if (a == null || !a.hasPhone(str(req, "dayPhoneNumber"))) {
            return fail(3, "The SAN and phone number do not match our records.");
        }
        if (a.userId != null) return fail(1, "An online account already exists for this SAN.");
        return withUpperMessage(ok(""));
    }

    JsonObject securityQuestions(Account a) {
        JsonObject o = ok("");
        o.addProperty("REQUIREDQUESTIONS", String.valueOf(AccountStore.REQUIRED_QUESTIONS));
        JsonArray list = new JsonArray();
        for (Question q : store.questions) {
            JsonObject e = questionJson(q);
            if (a != null && a.answers.containsKey(q.id)) e.addProperty("ANSWER", a.answers.get(q.id));
            list.add(e);
        }
        o.add("LIST", list);
        return o;
    }

    JsonObject accountSecurityQuestions(JsonObject req) {
        Account a = store.accountForToken(str(req, "authToken"));
        return a == null ? badToken() : securityQuestions(a);
    }

    JsonObject checkEmailAvailability(JsonObject req) {
        String email = str(req, "email").trim();
        boolean available = !email.isEmpty() && store.findUser(email) == null;
        for (Account a : store.accounts.values()) {
            if (a.userId != null && a.email != null && a.email.equalsIgnoreCase(email)) available = false;
        }
        JsonObject o = ok("");
        o.addProperty("AVAILABLE", available ? "1.0" : "0.0");
        return o;
    }

    JsonObject updateSecurityQuestions(JsonObject req, Account a) {
        if (!a.password.equals(str(req, "password"))) return fail(1, "The password you entered is incorrect.");
        Map<String, String> answers = answers(req);
        if (answers.size() < AccountStore.REQUIRED_QUESTIONS) {
            return fail(1, "Please answer " + AccountStore.REQUIRED_QUESTIONS + " security questions.");
        }
        a.answers.clear();
        a.answers.putAll(answers);
        return withUpperMessage(ok("Your security questions have been updated."));
    }

    JsonObject passwordRules() {
        JsonObject o = ok("");
        o.addProperty("LENGTH", AccountStore.PASSWORD_LENGTH);
        o.addProperty("STRENGTH", String.valueOf(AccountStore.PASSWORD_STRENGTH));
        o.addProperty("NOTALLOWED", AccountStore.PASSWORD_NOT_ALLOWED);
        return o;
    }

    JsonObject checkPassword(JsonObject req, Account a) {
        if (!a.password.equals(str(req, "password"))) return fail(1, "The password you entered is incorrect.");
        return withUpperMessage(ok(""));
    }

    JsonObject changePassword(JsonObject req, Account a) {
        if (!a.password.equals(str(req, "oldPassword"))) return fail(1, "The current password is incorrect.");
        String password = str(req, "newPassword");
        if (password.equals(a.password)) return fail(1, "The new password must differ from the current one.");
        String problem = AccountStore.passwordProblem(password);
        if (problem != null) return fail(1, problem);
        a.password = password;
        return ok("Your password has been changed.");
    }

    JsonObject retrieveSecurityQuestions(JsonObject req) {
        Account a = store.findUser(str(req, "userID"));
        if (a == null) return fail(3, "The user ID you entered was not found.");
        if (a.answers.isEmpty()) return fail(1, "This account has no security questions. Please contact customer care.");
        JsonObject o = ok("");
        JsonArray list = new JsonArray();
        for (String id : a.answers.keySet()) {
            Question q = store.question(id);
            if (q != null) list.add(questionJson(q));
        }
        o.add("LIST", list);
        return o;
    }

    JsonObject checkSecurityAnswers(JsonObject req) {
        Account a = store.findUser(str(req, "userID"));
        if (a == null) return fail(3, "The user ID you entered was not found.");
        if (a.answers.isEmpty()) return fail(1, "This account has no security questions. Please contact customer care.");
        for (Map.Entry<String, String> e : a.answers.entrySet()) {
            String given = str(req, e.getKey().replace("q", "answer")).trim();
            if (!given.equalsIgnoreCase(e.getValue().trim())) {
                return fail(1, "The answers you entered do not match our records.");
            }
        }
        a.passwordKey = UUID.randomUUID().toString().replace("-", "");
        a.passwordKeyExpiry = LocalDateTime.now().plusMinutes(15);
        JsonObject o = ok("");
        o.addProperty("PASSWORDKEY", a.passwordKey);
        return o;
    }

    JsonObject resetPassword(JsonObject req) {
        Account a = store.findUser(str(req, "userID"));
        if (a == null) return fail(3, "The user ID you entered was not found.");
        String key = str(req, "passwordKey");
        if (a.passwordKey == null || !a.passwordKey.equals(key) || LocalDateTime.now().isAfter(a.passwordKeyExpiry)) {
            return fail(1, "The password reset request has expired. Please start again.");
        }
        String password = str(req, "password");
        String problem = AccountStore.passwordProblem(password);
        if (problem != null) return fail(1, problem);
        a.password = password;
        a.passwordKey = null;
        return withUpperMessage(ok("Your password has been reset."));
    }

    JsonObject accountsList(JsonObject req) {
        String san = str(req, "SAN").trim();
        String phone = str(req, "dayPhoneNumber");
        JsonArray list = new JsonArray();
        for (Account a : store.accounts.values()) {
            if ((san.isEmpty() || a.san.equalsIgnoreCase(san)) && a.hasPhone(phone)) {
                JsonObject e = new JsonObject();
                e.addProperty("hasAccount", a.userId != null ? 1 : 0);
                e.addProperty("name", a.fullName());
                e.addProperty("username", a.userId != null ? a.userId : "");
                e.addProperty("description", a.address + ", " + a.city + ", " + a.state);
                e.addProperty("peldeZaID", a.san);
                e.addProperty("emailaddress", a.email);
                list.add(e);
            }
        }
        if (list.size() == 0) return fail(3, "No account matches the SAN and phone number you entered.");
        JsonObject o = ok("");
        o.add("LIST", list);
        return o;
    }

    // ---- profile and account details ----------------------------------------------------------------

    JsonObject shopBillingInfo(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        JsonObject info = new JsonObject();
        info.addProperty("BusinessModel", a.businessModel);
        o.add("ACCOUNTINFO", info);
        JsonObject site = new JsonObject();
        site.addProperty("STATE", a.state);
        o.add("SITEADDRESS", site);
        o.addProperty("SERVICEPLANTYPE", "gen5");
        o.addProperty("HNSSTATUS", a.hnsStatus);
        return o;
    }

    JsonObject isFusion(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        o.addProperty("FUSION", store.plan(a).fusion);
        return o;
    }

    JsonObject profile(JsonObject req, Account a) {
        JsonObject o = ok("");
        JsonObject pay = new JsonObject();
        pay.addProperty("AmountDue", AccountStore.money(a.amountDueCents));
        pay.addProperty("invoiceNo", a.invoices.isEmpty() ? "" : a.invoices.get(0).number);
        pay.addProperty("CurrentBalance", AccountStore.money(a.balanceCents));
        pay.addProperty("PaymentDueDate", a.dueDate == null ? "" : MDY.format(a.dueDate));
        o.add("PAYMENTINFO", pay);
        if ("10005".equals(a.billType)) {
            JsonObject dd = new JsonObject();
            dd.addProperty("BankAccountNumber", mask(a.bankAccount));
            dd.addProperty("BankRoutingNumber", a.bankRouting);
            o.add("PAYINFODD", dd);
        }
        if ("10003".equals(a.billType)) {
            JsonObject cc = new JsonObject();
            cc.addProperty("CCNum", mask(a.ccNum));
            cc.addProperty("CCExpiry", a.ccExpiry);
            cc.addProperty("CardType", a.cardType);
            cc.addProperty("CCCVV", "");
            o.add("PAYINFOCC", cc);
        }
        JsonObject info = new JsonObject();
        info.addProperty("SAN", a.san);
        info.addProperty("Email", a.email);
        info.addProperty("Roles", a.accountType);
        info.addProperty("HomePhone", a.homePhone);
        info.addProperty("WorkPhone", a.workPhone);
        info.addProperty("BusinessModel", a.businessModel);
        info.addProperty("IsCustomerFraud", "false");
        o.add("accountInfo", info);
        JsonObject addr = new JsonObject();
        addr.addProperty("Name", a.fullName());
        addr.addProperty("FirstName", a.firstName);
        addr.addProperty("MiddleName", "");
        addr.addProperty("LastName", a.lastName);
        addr.addProperty("Address", a.address);
        addr.addProperty("Address1", a.address1);
        addr.addProperty("Address2", a.address2);
        addr.addProperty("City", a.city);
        addr.addProperty("State", a.state);
        addr.addProperty("Zipcode", a.zip);
        addr.addProperty("Country", a.country);
        addr.addProperty("UserLogin", a.userId == null ? "" : a.userId);
        o.add("BILLINGADDRESS", addr);
        o.addProperty("accountType", a.accountType);
        o.addProperty("preferenceMobilePhone", a.mobilePhone);
        o.addProperty("BillType", a.billType == null ? "" : a.billType);
        o.addProperty("recoveryEmail", a.recoveryEmail);
        o.addProperty("recoveryTextNumber", a.recoveryTextNumber);
        o.addProperty("primaryUser", "Primary".equalsIgnoreCase(a.accountType) ? "true" : "false");
        return o;
    }

    JsonObject updateProfile(JsonObject req, Account a) {
        String email = first(req, "updateAccountEmail", "email").trim();
        if (!email.isEmpty() && !email.contains("@")) return fail(1, "The email address is not valid.");
        boolean addressOnly = bool(req, "updateAddressOnly");
        if (!addressOnly) {
            String problem = storeMethodProblem(a, req);
            if (problem != null) return fail(1, problem);
        }
        String name = str(req, "name").trim();
        if (!name.isEmpty()) {
            int space = name.indexOf(' ');
            a.firstName = space < 0 ? name : name.substring(0, space);
            a.lastName = space < 0 ? "" : name.substring(space + 1).trim();
        }
        if (has(req, "address")) a.address = str(req, "address").trim();
        if (has(req, "address1")) a.address1 = str(req, "address1").trim();
        if (has(req, "address2")) a.address2 = str(req, "address2").trim();
        if (has(req, "city")) a.city = str(req, "city").trim();
        if (has(req, "state")) a.state = str(req, "state").trim();
        if (has(req, "zip")) a.zip = str(req, "zip").trim();
        if (has(req, "countryCode")) a.country = str(req, "countryCode").trim();
        if (!email.isEmpty()) a.email = email;
        // The app sends a single space for an empty home, mobile or recovery number: those stay as they are.
        if (!str(req, "homePhone").trim().isEmpty()) a.homePhone = str(req, "homePhone").trim();
        if (has(req, "workPhone")) a.workPhone = str(req, "workPhone").trim();
        if (!str(req, "mobilePhone").trim().isEmpty()) a.mobilePhone = str(req, "mobilePhone").trim();
        if (has(req, "recoveryEmail")) a.recoveryEmail = str(req, "recoveryEmail").trim();
        if (!str(req, "recoveryTextNumber").trim().isEmpty()) a.recoveryTextNumber = str(req, "recoveryTextNumber").trim();
        JsonObject o = ok("Your profile has been updated.");
        o.addProperty("SUCCESS", "true");
        return o;
    }

    /** Stores the card or bank account the request carries, if any; returns the refusal reason. */
    String storeMethodProblem(Account a, JsonObject req) {
        String ccNum = AccountStore.digits(str(req, "ccNum"));
        if (!ccNum.isEmpty()) {
            String problem = store.cardProblem(ccNum, str(req, "ccExpiry"), str(req, "cvvNumber"), true);
            if (problem != null) return problem;
            a.billType = "10003";
            a.ccNum = ccNum;
            a.ccExpiry = AccountStore.digits(str(req, "ccExpiry"));
            a.cvv = AccountStore.digits(str(req, "cvvNumber"));
            String type = str(req, "cardType").trim();
            a.cardType = type.isEmpty() ? AccountStore.cardType(ccNum) : type;
            return null;
        }
        String account = AccountStore.digits(str(req, "bankAccountNumber"));
        if (!account.isEmpty()) {
            String problem = AccountStore.bankProblem(account, str(req, "bankRoutingNumber"));
            if (problem != null) return problem;
            a.billType = "10005";
            a.bankAccount = account;
            a.bankRouting = AccountStore.digits(str(req, "bankRoutingNumber"));
        }
        return null;
    }

    // ---- billing ------------------------------------------------------------------------------------

    JsonObject currentBalance(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("DueDate", a.dueDate == null ? "" : MDY.format(a.dueDate));
        o.addProperty("AmountDue", AccountStore.money(a.amountDueCents));
        o.addProperty("AccountType", a.businessModel);
        o.addProperty("InvoiceNumber", a.invoices.isEmpty() ? "" : a.invoices.get(0).number);
        o.addProperty("PendingCharges", AccountStore.money(a.pendingCents));
        o.addProperty("CurrentBalance", AccountStore.money(a.balanceCents));
        o.addProperty("LastAmountPaid", a.lastPaymentDate == null ? "" : AccountStore.money(a.lastPaidCents));
        o.addProperty("LastPaymentDate", a.lastPaymentDate == null ? "" : MDY.format(a.lastPaymentDate));
        if (!a.invoices.isEmpty()) {
            JsonObject last = new JsonObject();
            last.addProperty("IssueDate", MDY.format(a.invoices.get(0).date));
            last.addProperty("InvoiceNumber", a.invoices.get(0).number);
            o.add("LastInvoice", last);
        }
        return o;
    }

    JsonObject plansAndPricing(JsonObject req, Account a) {
        Plan current = store.plan(a);
        JsonObject o = ok("");
        o.addProperty("commitmentEndDate", a.commitmentEnd == null ? "" : MDY.format(a.commitmentEnd));
        o.addProperty("packageType", "PR".equalsIgnoreCase(a.state) ? "PuertoRico" : a.packageType);
        o.addProperty("transportType", a.transportType);
        o.addProperty("servicePlanType", "gen5");
        o.addProperty("billingDeal", current.billingDeal);
        o.addProperty("commit", a.commitMonths);
        JsonObject info = new JsonObject();
        info.addProperty("BusinessModel", a.businessModel);
        o.add("AccountInfo", info);
        JsonArray list = new JsonArray();
        for (Plan p : store.plans) {
            JsonObject e = new JsonObject();
            e.addProperty("planName", p.name);
            e.addProperty("PLANLIMIT", p.limitGb + " GB");
            e.addProperty("noPromo", AccountStore.money(p.noPromoCents));
            e.addProperty("tier1", AccountStore.money(p.tier1Cents));
            e.addProperty("tier2", AccountStore.money(p.tier2Cents));
            e.addProperty("tier3", "");
            e.addProperty("tier4", "");
            e.addProperty("tier5", "");
            e.addProperty("puertorico", AccountStore.money(p.puertoRicoCents));
            e.addProperty("DESCRIPTION", p.description);
            e.addProperty("currentPlan", p == current);
            list.add(e);
        }
        o.add("PLANS", list);
        return o;
    }

    JsonObject changeBillingPlan(JsonObject req, Account a) {
        Plan p = store.plan(str(req, "planName"));
        if (p == null) return fail(1, "The plan you chose is not available.");
        if (p == store.plan(a)) return fail(1, "You are already on the " + p.name + " plan.");
        store.settleTokens(a);
        a.planName = p.name;
        if ("NoPromotion".equals(str(req, "promo"))) a.packageType = "NoPromotion";
        JsonObject o = ok("Your plan has been changed to " + p.name + ".");
        o.addProperty("SUCCESS", "true");
        o.addProperty("TOKENACTIVE", store.usage(a).tokenRemaining > 0 ? "true" : "false");
        return o;
    }

    JsonObject invoiceList(JsonObject req, Account a) {
        JsonArray list = new JsonArray();
        for (Invoice inv : a.invoices) {
            JsonObject e = new JsonObject();
            e.addProperty("InvoiceDate", MDY.format(inv.date));
            e.addProperty("InvoiceNumber", inv.number);
            e.addProperty("InvoiceIssueDate", ISSUE.format(inv.date));
            list.add(e);
        }
        JsonObject o = ok("");
        o.add("INVOICELIST", list);
        return o;
    }

    JsonObject invoice(JsonObject req, Account a) {
        String number = str(req, "invoiceNumber").trim();
        for (Invoice inv : a.invoices) {
            if (!inv.number.equals(number)) continue;
            JsonObject body = new JsonObject();
            body.addProperty("InvoiceNumber", inv.number);
            body.addProperty("InvoiceDate", MDY.format(inv.date));
            body.addProperty("DueDate", MDY.format(inv.dueDate));
            body.addProperty("SAN", a.san);
            body.addProperty("Name", a.fullName());
            body.addProperty("Address", a.address + ", " + a.city + ", " + a.state + " " + a.zip);
            body.addProperty("PreviousBalance", AccountStore.money(inv.previousBalanceCents));
            body.addProperty("PaymentsReceived", AccountStore.money(inv.paymentsCents));
            body.addProperty("NewCharges", AccountStore.money(inv.newChargesCents()));
            body.addProperty("TotalDue", AccountStore.money(inv.previousBalanceCents - inv.paymentsCents + inv.newChargesCents()));
            JsonArray items = new JsonArray();
            for (int i = 0; i < inv.itemNames.size(); i++) {
                JsonObject item = new JsonObject();
                item.addProperty("Description", inv.itemNames.get(i));
                item.addProperty("Amount", AccountStore.money(inv.itemCents.get(i)));
                items.add(item);
            }
            body.add("Items", items);
            JsonObject o = ok("");
            o.addProperty("SUCCESS", "YES");
            o.add("invoice", body);
            return o;
        }
        JsonObject o = fail(1, "The invoice was not found.");
        o.addProperty("SUCCESS", "NO");
        return o;
    }

    JsonObject cashVendors(JsonObject req) {
        if (store.accountForToken(str(req, "authToken")) == null) return badToken();
        JsonArray list = new JsonArray();
        for (CashVendor v : store.cashVendors) {
            JsonObject e = new JsonObject();
            e.addProperty("code", v.code);
            e.addProperty("name", v.name);
            e.addProperty("imageURL", link(v.image));
            e.addProperty("minAmount", v.minAmount);
            e.addProperty("maxAmount", v.maxAmount);
            list.add(e);
        }
        JsonObject o = ok("");
        o.add("VENDORS", list);
        return o;
    }

    JsonObject generateCashReceipt(JsonObject req, Account a) {
        CashVendor v = store.cashVendor(str(req, "vendor"));
        if (v == null) return fail(1, "Please choose where you will pay.");
        long cents = AccountStore.parseCents(str(req, "cashAmount"));
        if (cents < v.minAmount * 100L || cents > v.maxAmount * 100L) {
            return fail(1, "Cash payments at " + v.name + " must be between $" + v.minAmount + " and $" + v.maxAmount + ".");
        }
        Voucher voucher = new Voucher();
        voucher.vendor = v.code;
        voucher.cents = cents;
        voucher.created = store.today();
        voucher.expires = voucher.created.plusDays(3);
        voucher.paymentNumber = String.format(Locale.ENGLISH, "%016d", Long.parseLong(store.nextNumber()) * 7919 % 10_000_000_000_000_000L);
        a.vouchers.add(voucher);
        JsonObject info = new JsonObject();
        info.addProperty("cashReceiptGenerationdate", MDY.format(voucher.created));
        info.addProperty("cashReceiptExpirationdate", MDY.format(voucher.expires));
        info.addProperty("cashReceiptURL", link("/cashReceipt/" + voucher.paymentNumber));
        info.addProperty("paymentNumber", voucher.paymentNumber);
        JsonObject receipt = new JsonObject();
        receipt.add("cashReceiptInfo", info);
        JsonObject o = ok("");
        o.add("RECEIPT", receipt);
        JsonArray groups = new JsonArray();
        for (int i = 0; i < voucher.paymentNumber.length(); i += 4) {
            groups.add(voucher.paymentNumber.substring(i, Math.min(i + 4, voucher.paymentNumber.length())));
        }
        o.add("PAYMENTNUMBER_UI", groups);
        return o;
    }

    JsonObject processPayment(JsonObject req, Account a) {
        long cents = AccountStore.parseCents(str(req, "amount"));
        String problem = amountProblem(cents);
        String method;
        String ccNum = AccountStore.digits(str(req, "ccNum"));
        if (problem == null && !ccNum.isEmpty()) {
            problem = store.cardProblem(ccNum, str(req, "ccExpiry"), str(req, "cvvNumber"), true);
            method = AccountStore.cardType(ccNum) + " ending " + last4(ccNum);
        } else {
            String account = AccountStore.digits(str(req, "bankAccountNumber"));
            if (problem == null) problem = AccountStore.bankProblem(account, str(req, "bankRoutingNumber"));
            method = "Bank account ending " + last4(account);
        }
        if (problem != null) return fail(1, problem);
        Payment p = pay(a, cents, method);
        JsonObject o = ok("Thank you. Your payment of $" + AccountStore.money(cents) + " was received. Confirmation number "
                + p.confirmation + ".");
        o.addProperty("SUCCESS", "true");
        return o;
    }

    JsonObject processPaymentOnFile(JsonObject req, Account a) {
        long cents = AccountStore.parseCents(str(req, "amount"));
        String problem = amountProblem(cents);
        if (problem == null && a.billType == null) problem = "No payment method is on file.";
        if (problem == null && "10003".equals(a.billType)) problem = store.cardProblem(a.ccNum, a.ccExpiry, a.cvv, false);
        if (problem == null && "10005".equals(a.billType)) problem = AccountStore.bankProblem(a.bankAccount, a.bankRouting);
        if (problem != null) return fail(1, problem);
        String method = "10003".equals(a.billType) ? a.cardType + " ending " + last4(a.ccNum)
                : "Bank account ending " + last4(a.bankAccount);
        Payment p = pay(a, cents, method);
        JsonObject o = ok("Thank you. Your payment of $" + AccountStore.money(cents) + " was received. Confirmation number "
                + p.confirmation + ".");
        o.addProperty("SUCCESS", "true");
        o.addProperty("TOKENACTIVE", "false");
        return o;
    }

    String amountProblem(long cents) {
        if (cents < MIN_PAYMENT_CENTS || cents > MAX_PAYMENT_CENTS) {
            return "The payment amount must be between $" + AccountStore.money(MIN_PAYMENT_CENTS) + " and $"
                    + AccountStore.money(MAX_PAYMENT_CENTS) + ".";
        }
        return null;
    }

    Payment pay(Account a, long cents, String method) {
        Payment p = new Payment();
        p.date = store.today();
        p.cents = cents;
        p.method = method;
        p.confirmation = store.nextNumber();
        a.payments.add(p);
        a.balanceCents -= cents;
        a.amountDueCents = Math.max(0, a.amountDueCents - cents);
        a.lastPaidCents = cents;
        a.lastPaymentDate = p.date;
        return p;
    }

    // ---- usage and data tokens ----------------------------------------------------------------------

    JsonObject usageMeterInfo(JsonObject req, Account a) {
        UsageSummary u = store.usage(a);
        LocalDate today = store.today();
        JsonObject o = ok("");
        o.addProperty("DataTokensAvailable", gb(u.tokenRemaining) + " GB");
        o.addProperty("RefillDay", a.refillDay);
        o.addProperty("DaysRemainingInBillingCycle", (int) (u.end.toEpochDay() - today.toEpochDay() + 1));
        o.addProperty("SmartBrowsing", u.throttled);
        o.add("AnyTimeData", meter(u.planRemaining, u.used, u.limit));
        o.add("DayTimeData", meter(u.bonusRemaining, u.bonusUsed, a.bonusLimitBytes));
        JsonObject warning = new JsonObject();
        long percent = u.limit == 0 ? 0 : u.planRemaining * 100 / u.limit;
        warning.addProperty("Color", percent > 25 ? "GREEN" : (percent > 0 || u.tokenRemaining > 0) ? "YELLOW" : "RED");
        warning.addProperty("Text1", u.planRemaining > 0 ? "You have " + gb(u.planRemaining) + " GB of plan data left."
                : "You have used all of your plan data.");
        warning.addProperty("Text2", u.throttled ? "Buy data tokens to restore full speed."
                : u.tokenRemaining > 0 ? gb(u.tokenRemaining) + " GB of data tokens available." : "");
        o.add("Warning", warning);
        boolean fusion = store.plan(a).fusion;
        o.addProperty("Fusion", fusion);
        if (fusion) {
            JsonObject chart = new JsonObject();
            LocalDate prevStart = store.cycleStart(a, u.start.minusDays(1));
            LocalDate prevPrevStart = store.cycleStart(a, prevStart.minusDays(1));
            chart.add("TwoMonthAgo", bar(prevPrevStart.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), store.anytimeUsed(a, prevPrevStart, prevStart.minusDays(1))));
            chart.add("OneMonthAgo", bar(prevStart.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH), store.anytimeUsed(a, prevStart, u.start.minusDays(1))));
            chart.add("MonthToDate", bar("Month to date", u.used));
            chart.add("Today", bar("Today", store.anytimeUsed(a, today, today)));
            o.add("BarChartData", chart);
        }
        return o;
    }

    JsonObject meter(long remaining, long used, long limit) {
        JsonObject m = new JsonObject();
        int percent = limit == 0 ? 0 : (int) (remaining * 100 / limit);
        m.addProperty("Available", gb(remaining) + " GB");
        m.addProperty("Used", gb(used) + " GB");
        m.addProperty("GraphBarWidth", percent);
        m.addProperty("GraphLabel", percent + "% remaining");
        return m;
    }

    JsonObject bar(String label, long bytes) {
        JsonObject b = new JsonObject();
        b.addProperty("DisplayLabel", label);
        b.addProperty("BarColor", "#1A73E8");
        b.addProperty("UsageAmount", Math.round(bytes / 1e7) / 100.0);
        return b;
    }

    JsonObject bandwidthInfo(JsonObject req, Account a) {
        UsageSummary u = store.usage(a);
        JsonObject o = ok("");
        o.addProperty("FAP", u.throttled ? "1" : "0");
        int hour = LocalDateTime.now().getHour();
        o.addProperty("CURRENTZONE", hour >= 2 && hour < 8 ? "BONUS" : "ANYTIME");
        o.addProperty("TIMEZONEOFFSET", "-5");
        o.addProperty("BONUSBANDWIDTHAMOUNT", gb(a.bonusLimitBytes));
        o.addProperty("BONUSBANDWIDTHAVAILABLE", gb(u.bonusRemaining));
        o.addProperty("REFILDAYOFMONTH", String.valueOf(a.refillDay));
        o.addProperty("ANYTIMEBANDWIDTHAMOUNT", gb(u.limit));
        o.addProperty("ANYTIMEBANDWIDTHAVAILABLE", gb(u.planRemaining));
        o.addProperty("TOKENBANDWIDTHAVAILABLE", gb(u.tokenRemaining));
        JsonArray list = new JsonArray();
        for (TokenPackage p : store.tokenPackages) {
            int left = store.packagesLeft(a, p);
            JsonObject e = new JsonObject();
            e.addProperty("PRICE", AccountStore.money(p.priceCents));
            e.addProperty("QTY", String.valueOf(p.gb * 1000)); // in MB, as the app reads it
            e.addProperty("AVAILABLE", String.valueOf(left < 0 ? 99 : left));
            e.addProperty("PRODUCTID", String.valueOf(p.productId));
            e.addProperty("PRODUCTNAME", p.name);
            e.addProperty("BILLINGDEALNAME", store.plan(a).billingDeal);
            e.addProperty("PRODUCTTYPE", p.priceCents == 0 ? 2 : 1);
            list.add(e);
        }
        o.add("BANDWIDTHADDINFO", list);
        return o;
    }

    JsonObject addBandwidth(JsonObject req, Account a) {
        TokenPackage p = store.tokenPackage(integer(req, "productID"));
        if (p == null) return fail(1, "The data package you chose is not available.");
        if (store.packagesLeft(a, p) == 0) return fail(1, "You have already used your " + p.name + " this billing cycle.");
        store.addTokens(a, p);
        String message = p.gb + " GB has been added to your data tokens.";
        JsonObject o = ok(message);
        o.addProperty("MESSAGE", message);
        // "1": the purchase has cleared (the app's AddTokenEntity takes nothing else as success).
        o.addProperty("CLEARED", "1");
        return o;
    }

    JsonObject gatewayInfo(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("BILLINGDEAL", store.plan(a).billingDeal);
        o.addProperty("TRANSPORTTYPE", a.transportType);
        JsonObject ke = new JsonObject();
        ke.addProperty("SATELLITEID", a.satelliteId);
        ke.addProperty("STATECODE", a.terminalState);
        o.add("KE", ke);
        return o;
    }

    JsonObject usageGraph(JsonObject req, Account a) {
        UsageSummary u = store.usage(a);
        LocalDate prevStart = store.cycleStart(a, u.start.minusDays(1));
        LocalDate prevEnd = u.start.minusDays(1);
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        o.addProperty("CURRENTCYCLE_START", MDY.format(u.start));
        o.addProperty("CURRENTCYCLE_END", MDY.format(u.end));
        o.addProperty("PREVIOUSCYCLE_START", MDY.format(prevStart));
        o.addProperty("PREVIOUSCYCLE_END", MDY.format(prevEnd));
        o.add("CURRENTCYCLE", days(a, u.start, u.end));
        o.add("PREVIOUSCYCLE", days(a, prevStart, prevEnd));
        LocalDate from = date(str(req, "startDate"));
        LocalDate to = date(str(req, "endDate"));
        o.add("Data", days(a, from != null ? from : u.start, to != null ? to : u.end));
        return o;
    }

    /** One entry a day from..to (not past today); byte counts. A service with no usage yet has no days. */
    JsonArray days(Account a, LocalDate from, LocalDate to) {
        JsonArray list = new JsonArray();
        if (a.usage.isEmpty()) return list;
        LocalDate today = store.today();
        long limit = store.plan(a).limitGb * AccountStore.GB;
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(today); d = d.plusDays(1)) {
            LocalDate start = store.cycleStart(a, d);
            long used = store.anytimeUsed(a, start, d);
            long[] day = a.usage.getOrDefault(d, new long[3]);
            JsonObject e = new JsonObject();
            e.addProperty("STARTDATE", MDYY.format(d));
            e.addProperty("DOWNLOAD", day[0]);
            e.addProperty("UPLOAD", day[1]);
            e.addProperty("PLANDATAUSED", day[0] + day[1]);
            e.addProperty("REMAININGANYTIME", Math.max(0, limit - used));
            e.addProperty("REMAININGBONUS", Math.max(0, a.bonusLimitBytes - store.bonusUsed(a, start, d)));
            e.addProperty("REMAININGTOKEN", a.tokenBytes - store.tokensConsumed(a, Math.max(0, used - limit)));
            list.add(e);
        }
        return list;
    }

    // ---- video optimisation -------------------------------------------------------------------------

    JsonObject videoSettings(JsonObject req, Account a) {
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
        if (a.snoozeEnabled && a.snoozeEnd != null && !now.isBefore(a.snoozeEnd)) a.snoozeEnabled = false;
        JsonObject data = new JsonObject();
        data.addProperty("videoShapingEnabled", a.videoEnabled ? 1 : 0);
        data.addProperty("videoShapingSnoozeEnabled", a.snoozeEnabled ? 1 : 0);
        data.addProperty("videoOptimizationSupported", a.videoSupported ? 1 : 0);
        if (a.snoozeEnabled) {
            data.addProperty("videoShapingSnoozeEnabledEffectiveTime", ISO.format(a.snoozeStart));
            data.addProperty("videoShapingSnoozeEnabledExpiry", ISO.format(a.snoozeEnd));
            data.addProperty("videoShapingSnoozeEnabledSecondsRemaining",
                    (int) java.time.Duration.between(now, a.snoozeEnd).getSeconds());
        } else {
            data.addProperty("videoShapingSnoozeEnabledSecondsRemaining", 0);
        }
        data.addProperty("SUBSCRIBED_PLAN", store.plan(a).name);
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        o.add("responseData", data);
        return o;
    }

    /** VideoShapingSnoozeValue is taken as seconds, up to four hours; 0 snoozes for the full four. */
    JsonObject updateVideoSettings(JsonObject req, Account a) {
        if (!a.videoSupported) return fail(1, "Video optimization is not available on this account.");
        a.videoEnabled = integer(req, "VideoShapingEnabled") == 1;
        boolean snooze = integer(req, "VideoShapingSnoozeEnabled") == 1;
        if (snooze) {
            int seconds = integer(req, "VideoShapingSnoozeValue");
            if (seconds <= 0 || seconds > MAX_SNOOZE_SECONDS) seconds = MAX_SNOOZE_SECONDS;
            a.snoozeStart = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
            a.snoozeEnd = a.snoozeStart.plusSeconds(seconds);
        } else {
            a.snoozeStart = null;
            a.snoozeEnd = null;
        }
        a.snoozeEnabled = snooze;
        return ok("Your video settings have been saved.");
    }

    // ---- optional services --------------------------------------------------------------------------

    JsonObject services(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        JsonObject links = new JsonObject();
        links.addProperty("MANAGE_VOICE", link("/voice/manage"));
        links.addProperty("ACTIVATE_VOICE", link("/voice/activate"));
        if (a.services.containsKey(2L)) links.addProperty("NORTON_DOWNLOAD", link("/norton/download?pin=" + nortonPin(a)));
        o.add("LINKS", links);
        o.addProperty("AGREEMENTLINKURL", link("/agreement"));
        JsonArray active = new JsonArray();
        JsonArray other = new JsonArray();
        active.add(planServiceJson(a));
        for (ServiceOption s : store.serviceOptions) {
            boolean on = Long.valueOf(s.optionId).equals(a.services.get(s.serviceId));
            if (on) active.add(serviceJson(a, s, true));
            else other.add(serviceJson(a, s, false));
        }
        o.add("ACTIVESERVICES", active);
        o.add("OTHERSERVICES", other);
        return o;
    }

    /** The account's service plan, listed first among its active services. */
    JsonObject planServiceJson(Account a) {
        Plan p = store.plan(a);
        JsonObject e = serviceJson(a, new ServiceOption(0, 0, "Service Plan", p.name, store.planPrice(a, p), p.description, null), true);
        e.addProperty("DataAmount", p.limitGb + " GB");
        e.addProperty("Commitment", true);
        if (a.commitmentEnd != null) e.addProperty("commitmentEndDate", MDY.format(a.commitmentEnd));
        return e;
    }

    JsonObject premiumServiceList(JsonObject req, Account a) {
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        JsonArray list = new JsonArray();
        for (ServiceOption s : store.serviceOptions) {
            list.add(serviceJson(a, s, Long.valueOf(s.optionId).equals(a.services.get(s.serviceId))));
        }
        o.add("PREMIUMSERVICELIST", list);
        return o;
    }

    JsonObject serviceJson(Account a, ServiceOption s, boolean active) {
        JsonObject e = new JsonObject();
        e.addProperty("PSActive", active ? "1" : "0");
        e.addProperty("PremiumServiceID", String.valueOf(s.serviceId));
        e.addProperty("PremiumServicesOptionID", String.valueOf(s.optionId));
        e.addProperty("PremiumServiceName", s.serviceName);
        e.addProperty("PremiumServicesOptionName", s.optionName);
        e.addProperty("PremiumServicesOptionPrice", AccountStore.money(s.priceCents));
        e.addProperty("PremiumServicesOptionDescription", s.description);
        e.addProperty("PremiumServiceExternalLink", link("/services/" + s.serviceId));
        e.addProperty("serviceUrl", link("/services/" + s.serviceId + "/" + s.optionId));
        e.addProperty("DataAmount", "");
        e.addProperty("AddOnType", "");
        e.addProperty("AddOnPrice", 0);
        e.addProperty("AddOn", false);
        e.addProperty("Commitment", false);
        return e;
    }

    JsonObject addPremiumService(JsonObject req, Account a) {
        ServiceOption s = store.serviceOption(integer(req, "serviceID"), integer(req, "optionID"));
        if (s == null) return fail(1, "The service you chose is not available.");
        if (s.serviceId == 1 && !voiceQualified(a)) return fail(4, "Your account does not qualify for voice service.");
        return subscribe(a, s);
    }

    JsonObject subscribe(Account a, ServiceOption s) {
        Long current = a.services.get(s.serviceId);
        if (current != null && current == s.optionId) return fail(1, s.serviceName + " " + s.optionName + " is already active.");
        a.services.put(s.serviceId, s.optionId);
        a.pendingCents += s.priceCents;
        a.balanceCents += s.priceCents;
        return serviceAnswer(a, s.serviceName + " " + s.optionName + " has been added to your account.");
    }

    JsonObject removePremiumService(JsonObject req, Account a) {
        long serviceId = integer(req, "serviceID");
        ServiceOption s = store.serviceOption(serviceId, integer(req, "optionID"));
        if (s == null || !Long.valueOf(s.optionId).equals(a.services.get(serviceId))) {
            return fail(1, "This service is not on your account.");
        }
        a.services.remove(serviceId);
        return serviceAnswer(a, s.serviceName + " " + s.optionName + " has been removed from your account.");
    }

    JsonObject qualifyVoice(JsonObject req, Account a) {
        if (!voiceQualified(a)) {
            JsonObject o = fail(4, "Your account does not qualify for voice service.");
            o.addProperty("QUALIFIED", false);
            return o;
        }
        JsonObject o = ok("");
        o.addProperty("SUCCESS", "true");
        o.addProperty("QUALIFIED", true);
        return o;
    }

    /** Voice needs a US account on a plan of at least 20 GB. */
    boolean voiceQualified(Account a) {
        return "US".equalsIgnoreCase(a.region) && store.plan(a).limitGb >= 20;
    }

    JsonObject purchaseNorton(JsonObject req, Account a) {
        if (!a.san.equalsIgnoreCase(str(req, "san").trim())) return fail(1, "The SAN does not match your account.");
        ServiceOption s = store.nortonOption(str(req, "plan"));
        if (s == null) return fail(1, "The Norton plan you chose is not available.");
        return subscribe(a, s);
    }

    JsonObject removeNorton(JsonObject req, Account a) {
        if (!a.san.equalsIgnoreCase(str(req, "san").trim())) return fail(1, "The SAN does not match your account.");
        ServiceOption s = store.nortonOption(str(req, "plan"));
        if (s == null || !Long.valueOf(s.optionId).equals(a.services.get(s.serviceId))) {
            return fail(1, "Norton Security is not on your account.");
        }
        a.services.remove(s.serviceId);
        return serviceAnswer(a, "Norton Security has been removed from your account.");
    }

    JsonObject serviceAnswer(Account a, String message) {
        JsonObject o = ok(message);
        o.addProperty("SUCCESS", "true");
        o.addProperty("ORDERID", a.san + "-" + (++a.orderCount));
        o.addProperty("TOKENACTIVE", store.usage(a).tokenRemaining > 0 ? "true" : "false");
        return o;
    }

    String nortonPin(Account a) {
        return String.format(Locale.ENGLISH, "%06d", Math.abs(a.san.hashCode()) % 1_000_000);
    }

    // ---- preferences, tickets, announcements, terminal -----------------------------------------------

    JsonObject preferences(JsonObject req) {
        Account a = store.accountForToken(str(req, "authToken"));
        return a == null ? badToken() : preferencesAnswer(a, "");
    }

    JsonObject preferencesAnswer(Account a, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("contactFirstName", a.firstName);
        body.addProperty("contactLastName", a.lastName);
        body.addProperty("contactEmail", a.contactEmail);
        body.addProperty("contactMobilePhone", a.contactMobile);
        JsonArray prefs = new JsonArray();
        for (Preference p : a.preferences) {
            JsonObject e = new JsonObject();
            e.addProperty("preferenceName", p.name);
            e.addProperty("preferenceType", p.type);
            e.addProperty("notificationFactor", p.factor);
            JsonArray channels = new JsonArray();
            channels.add(channel("SMS", p.sms));
            channels.add(channel("Email", p.email));
            e.add("channels", channels);
            prefs.add(e);
        }
        body.add("preferences", prefs);
        JsonArray consent = new JsonArray();
        for (Map.Entry<String, Boolean> c : a.consent.entrySet()) {
            JsonObject e = new JsonObject();
            e.addProperty("categoryName", c.getKey());
            e.addProperty("value", String.valueOf(c.getValue()));
            consent.add(e);
        }
        body.add("consent", consent);
        JsonArray customers = new JsonArray();
        customers.add(body);
        JsonObject wrapper = new JsonObject();
        wrapper.add("customerPreferences", customers);
        JsonObject o = ok(message);
        o.add("PREFERENCES", wrapper);
        return o;
    }

    JsonObject channel(String type, boolean value) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("value", String.valueOf(value));
        c.addProperty("isEditable", "true");
        return c;
    }

    /** "preferences" holds a JSON text: contactEmail, contactMobilePhone, consent[], preferences[]. */
    JsonObject updatePreferences(JsonObject req, Account a) {
        JsonObject update;
        try {
            JsonElement e = req.get("preferences");
            update = e != null && e.isJsonObject() ? e.getAsJsonObject() : JsonParser.parseString(str(req, "preferences")).getAsJsonObject();
        } catch (Exception ex) {
            return fail(1, "The preferences could not be read.");
        }
        String email = str(update, "contactEmail").trim();
        String mobile = AccountStore.digits(str(update, "contactMobilePhone"));
        if (!email.isEmpty() && !email.contains("@")) return fail(1, "The contact email address is not valid.");
        List<Preference> changed = new ArrayList<>();
        Map<Preference, boolean[]> values = new LinkedHashMap<>();
        JsonArray prefs = update.has("preferences") && update.get("preferences").isJsonArray() ? update.getAsJsonArray("preferences") : new JsonArray();
        boolean anySms = false;
        for (JsonElement pe : prefs) {
            if (!pe.isJsonObject()) continue;
            JsonObject po = pe.getAsJsonObject();
            for (Preference p : a.preferences) {
                if (!p.name.equals(str(po, "preferenceName"))) continue;
                boolean[] v = {p.sms, p.email};
                if (po.has("channels") && po.get("channels").isJsonArray()) {
                    for (JsonElement ce : po.getAsJsonArray("channels")) {
                        if (!ce.isJsonObject()) continue;
                        boolean on = "true".equalsIgnoreCase(str(ce.getAsJsonObject(), "value"));
                        String type = str(ce.getAsJsonObject(), "type");
                        if ("SMS".equalsIgnoreCase(type)) v[0] = on;
                        if ("Email".equalsIgnoreCase(type)) v[1] = on;
                    }
                }
                anySms |= v[0];
                values.put(p, v);
                changed.add(p);
                String factor = str(po, "notificationFactor").trim();
                if (!factor.isEmpty()) p.factor = factor;
            }
        }
        if (anySms && mobile.isEmpty() && AccountStore.digits(a.contactMobile).isEmpty()) {
            return fail(1, "A mobile number is needed for text notifications.");
        }
        for (Preference p : changed) {
            p.sms = values.get(p)[0];
            p.email = values.get(p)[1];
        }
        if (update.has("consent") && update.get("consent").isJsonArray()) {
            for (JsonElement ce : update.getAsJsonArray("consent")) {
                if (!ce.isJsonObject()) continue;
                String category = str(ce.getAsJsonObject(), "categoryName");
                if (!category.isEmpty()) a.consent.put(category, "true".equalsIgnoreCase(str(ce.getAsJsonObject(), "value")));
            }
        }
        if (!email.isEmpty()) a.contactEmail = email;
        if (!mobile.isEmpty()) a.contactMobile = mobile;
        return preferencesAnswer(a, "Your notification preferences have been saved.");
    }

    JsonObject tickets(JsonObject req, Account a) {
        JsonArray list = new JsonArray();
        for (Ticket t : a.tickets) {
            JsonObject e = new JsonObject();
            e.addProperty("ID", t.id);
            e.addProperty("Type", t.type);
            e.addProperty("Number", t.number);
            e.addProperty("Status", t.status);
            e.addProperty("RequestType", t.requestType);
            e.addProperty("DateCreated", STAMP.format(t.created));
            list.add(e);
        }
        JsonObject o = ok("");
        o.add("LIST", list);
        return o;
    }

    JsonObject announcements(JsonObject req) {
        if (store.accountForToken(str(req, "authToken")) == null) return badToken();
        List<Announcement> sorted = new ArrayList<>(store.announcements);
        sorted.sort((x, y) -> Integer.compare(x.position, y.position));
        JsonArray list = new JsonArray();
        for (Announcement n : sorted) {
            JsonObject e = new JsonObject();
            e.addProperty("TITLE", n.title);
            e.addProperty("TEXTWIDTH", n.textWidth);
            e.addProperty("IMAGE", link(n.image));
            e.addProperty("POSITION", n.position);
            JsonArray text = new JsonArray();
            for (String line : n.text) text.add(line);
            e.add("TEXTCONTENT", text);
            JsonArray buttons = new JsonArray();
            for (String[] b : n.buttons) {
                JsonObject bo = new JsonObject();
                bo.addProperty("TEXT", b[0]);
                bo.addProperty("LINK", link(b[1]));
                buttons.add(bo);
            }
            e.add("BUTTONS", buttons);
            list.add(e);
        }
        JsonObject o = ok("");
        o.add("ANNOUNCEMENTS", list);
        return o;
    }

    /** command getTerminalInfo answers state_code; resetModem reboots a reachable terminal. */
    JsonObject customer360(JsonObject req, Account a) {
        String command = str(req, "command");
        if ("getTerminalInfo".equals(command)) {
            JsonObject o = ok("");
            o.addProperty("state_code", a.terminalState);
            return o;
        }
        if ("resetModem".equals(command)) {
            if (!a.terminalOnline) {
                JsonObject o = fail(1, "The modem could not be reached.");
                o.addProperty("response", false);
                o.addProperty("stateCode", a.terminalState);
                return o;
            }
            a.reboots++;
            a.terminalState = AccountStore.TERMINAL_OPERATIONAL;
            JsonObject o = ok("The modem is restarting.");
            o.addProperty("response", true);
            o.addProperty("stateCode", a.terminalState);
            return o;
        }
        return fail(1, "Unknown command.");
    }

    // ---- helpers ------------------------------------------------------------------------------------

    static JsonObject answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("STATUS", code == 0);
        o.addProperty("CODE", code);
        o.addProperty("Message", message);
        return o;
    }

    static JsonObject ok(String message) {
        return answer(0, message);
    }

    static JsonObject fail(int code, String message) {
        return answer(code, message);
    }

    static JsonObject badToken() {
        return fail(2, "Your session has expired. Please sign in again.");
    }

    /** For entities that read the message from "MESSAGE". */
    static JsonObject withUpperMessage(JsonObject o) {
        o.addProperty("MESSAGE", o.get("Message").getAsString());
        return o;
    }

    static boolean has(JsonObject r, String key) {
        return r.has(key) && !r.get(key).isJsonNull();
    }

    /** The value as text: "" when absent or null. */
    static String str(JsonObject r, String key) {
        JsonElement e = r == null ? null : r.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String first(JsonObject r, String... keys) {
        for (String k : keys) if (!str(r, k).isEmpty()) return str(r, k);
        return "";
    }

    static boolean bool(JsonObject r, String key) {
        return "true".equalsIgnoreCase(str(r, key).trim()) || "1".equals(str(r, key).trim());
    }

    static int integer(JsonObject r, String key) {
        try {
            return new java.math.BigDecimal(str(r, key).trim()).intValue();
        } catch (Exception e) {
            return -1;
        }
    }

    /** The catalogue questions answered in the request (keys q1..q8), in catalogue order. */
    Map<String, String> answers(JsonObject req) {
        Map<String, String> answers = new LinkedHashMap<>();
        for (Question q : store.questions) {
            String answer = str(req, q.id).trim();
            if (!answer.isEmpty()) answers.put(q.id, answer);
        }
        return answers;
    }

    static JsonObject questionJson(Question q) {
        JsonObject e = new JsonObject();
        e.addProperty("ID", q.id);
        JsonObject text = new JsonObject();
        text.addProperty("ENGLISH", q.english);
        text.addProperty("SPANISH", q.spanish);
        e.add("QUESTION", text);
        return e;
    }

    /** Accepts MM/dd/yyyy, MM/dd/yy and yyyy-MM-dd; null otherwise. */
    static LocalDate date(String s) {
        for (DateTimeFormatter f : new DateTimeFormatter[]{MDY, MDYY, DateTimeFormatter.ISO_LOCAL_DATE}) {
            try {
                return LocalDate.parse(s.trim(), f);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /** A path starting with "/" becomes a link to this server. */
    String link(String path) {
        if (path == null || path.isEmpty() || !path.startsWith("/")) return path == null ? "" : path;
        String base = store.getBaseUrl();
        return base.endsWith("/") ? base + path.substring(1) : base + path;
    }

    static String gb(long bytes) {
        return String.format(Locale.ENGLISH, "%.2f", bytes / (double) AccountStore.GB);
    }

    static String last4(String digits) {
        return digits == null || digits.length() < 4 ? "" : digits.substring(digits.length() - 4);
    }

    static String mask(String digits) {
        if (digits == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length() - 4; i++) sb.append('X');
        return sb + last4(digits);
    }
}
