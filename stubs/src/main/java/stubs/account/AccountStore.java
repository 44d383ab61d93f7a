/*
 * Stand-in for the app's account API server, which can't be had: the in-memory account store that
 * AccountApiServer answers from. It holds the accounts (sign-in, security questions, profile,
 * payment method, balance, plan, services, usage, tokens, invoices, tickets, preferences, video
 * settings, terminal state), the catalogues (questions, plans, optional services, token packages,
 * cash vendors) and the announcements, and does the bookkeeping the API calls need. Tests may use
 * the public methods to set up state.
 */
package stubs.account;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class AccountStore {

    public static final long GB = 1_000_000_000L;
    public static final int REQUIRED_QUESTIONS = 3;
    public static final int PASSWORD_LENGTH = 8;
    public static final int PASSWORD_STRENGTH = 2;
    public static final String PASSWORD_NOT_ALLOWED = "*#^\\()";
    public static final String TERMINAL_OPERATIONAL = "0";
    public static final String TERMINAL_NEEDS_REBOOT = "4";

    /** One entry of the security question catalogue; the id doubles as the request key. */
    public static final class Question {
        public final String id, english, spanish;

        Question(String id, String english, String spanish) {
            this.id = id;
            this.english = english;
            this.spanish = spanish;
        }
    }

    public static final class Plan {
        public final String name, description, billingDeal;
        public final int limitGb;
        public final long noPromoCents, tier1Cents, tier2Cents, puertoRicoCents;
        public final boolean fusion;

        Plan(String name, int limitGb, long noPromoCents, long tier1Cents, long tier2Cents, long puertoRicoCents,
             boolean fusion, String description) {
            this.name = name;
            this.limitGb = limitGb;
            this.noPromoCents = noPromoCents;
            this.tier1Cents = tier1Cents;
            this.tier2Cents = tier2Cents;
            this.puertoRicoCents = puertoRicoCents;
            this.fusion = fusion;
            this.description = description;
            this.billingDeal = "Gen5-" + name.replace(" ", "-");
        }
    }

    /** One option of an optional service; nortonPlan is the plan name purchaseNorton uses. */
    public static final class ServiceOption {
        public final long serviceId, optionId, priceCents;
        public final String serviceName, optionName, description, nortonPlan;

        ServiceOption(long serviceId, long optionId, String serviceName, String optionName, long priceCents,
                      String description, String nortonPlan) {
            this.serviceId = serviceId;
            this.optionId = optionId;
            this.serviceName = serviceName;
            this.optionName = optionName;
            this.priceCents = priceCents;
            this.description = description;
            this.nortonPlan = nortonPlan;
        }
    }

    /** A data token package; perCycle is how many may be bought each cycle, -1 for no limit. */
    public static final class TokenPackage {
        public final int productId, gb, perCycle;
        public final String name;
        public final long priceCents;

        TokenPackage(int productId, String name, int gb, long priceCents, int perCycle) {
            this.productId = productId;
            this.name = name;
            this.gb = gb;
            this.priceCents = priceCents;
            this.perCycle = perCycle;
        }
    }

    public static final class CashVendor {
        public final String code, name, image;
        public final int minAmount, maxAmount;

        CashVendor(String code, String name, String image, int minAmount, int maxAmount) {
            this.code = code;
            this.name = name;
            this.image = image;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
        }
    }

    public static final class Invoice {
        public String number;
        public LocalDate date, dueDate;
        public long previousBalanceCents, paymentsCents;
        public final List<String> itemNames = new ArrayList<>();
        public final List<Long> itemCents = new ArrayList<>();

        public long newChargesCents() {
            long sum = 0;
            for (long c : itemCents) sum += c;
            return sum;
        }
    }

    public static final class Payment {
        public LocalDate date;
        public long cents;
        public String method, confirmation;
    }

    public static final class Voucher {
        public String vendor, paymentNumber;
        public long cents;
        public LocalDate created, expires;
    }

    public static final class Ticket {
        public String id, type, status, requestType;
        public long number;
        public LocalDateTime created;
    }

    public static final class Announcement {
        public String title, textWidth = "FULL", image = "";
        public int position;
        public final List<String> text = new ArrayList<>();
        /** Pairs of button text and link; a link starting with "/" is served by this server. */
        public final List<String[]> buttons = new ArrayList<>();
    }

    public static final class Preference {
        public String name, type, factor = "";
        public boolean sms, email;

        Preference(String type, String name, boolean sms, boolean email, String factor) {
            this.type = type;
            this.name = name;
            this.sms = sms;
            this.email = email;
            this.factor = factor;
        }
    }

    /** One service account (SAN) with its optional online sign-in. */
    public static final class Account {
        public String san, firstName, lastName, email, homePhone = "", workPhone = "", mobilePhone = "";
        public String region = "US", businessModel = "Consumer", hnsStatus = "Active", accountType = "Primary";
        /** Null while the SAN has no online account. */
        public String userId, password;
        /** True while security questions are still missing: loginUser then answers CODE 9. */
        public boolean partial;
        public final Map<String, String> answers = new LinkedHashMap<>();
        public String recoveryEmail = "", recoveryTextNumber = "";
        public String passwordKey;
        public LocalDateTime passwordKeyExpiry;

        public String address = "", address1 = "", address2 = "", city = "", state = "", zip = "", country = "US";

        /** "10003" card, "10005" bank, null when no method is stored. */
        public String billType;
        public String ccNum, ccExpiry, cardType, cvv, bankAccount, bankRouting;

        public long balanceCents, amountDueCents, pendingCents, lastPaidCents;
        public LocalDate dueDate, lastPaymentDate;
        public final List<Payment> payments = new ArrayList<>();
        public final List<Invoice> invoices = new ArrayList<>();
        public final List<Voucher> vouchers = new ArrayList<>();

        public String planName, packageType = "tier1", transportType = "J2", satelliteId = "J2";
        public int commitMonths = 24;
        public LocalDate commitmentEnd;
        /** Active optional services: service id to option id. */
        public final Map<Long, Long> services = new LinkedHashMap<>();
        public int orderCount;

        public int refillDay = 15;
        public long bonusLimitBytes = 50 * GB;
        /** Day to {download, upload, bonus-zone} bytes. */
        public final TreeMap<LocalDate, long[]> usage = new TreeMap<>();
        /** Token bytes bought and not yet settled; forgiven is throttled overflow tokens don't pay for. */
        public long tokenBytes, forgivenBytes;
        public LocalDate tokenCycle;
        /** Free packages bought: "productId@cycleStart" to count. */
        public final Map<String, Integer> packagesBought = new HashMap<>();

        public final List<Ticket> tickets = new ArrayList<>();
        public final List<Preference> preferences = new ArrayList<>();
        public final Map<String, Boolean> consent = new LinkedHashMap<>();
        public String contactEmail = "", contactMobile = "";

        public boolean videoSupported = true, videoEnabled = true, snoozeEnabled;
        public LocalDateTime snoozeStart, snoozeEnd;

        public String terminalState = TERMINAL_OPERATIONAL;
        public boolean terminalOnline = true;
        public int reboots;

        public String fullName() {
            return (firstName + " " + lastName).trim();
        }

        public boolean hasPhone(String phone) {
            String p = digits(phone);
            return !p.isEmpty() && (p.equals(digits(homePhone)) || p.equals(digits(workPhone)) || p.equals(digits(mobilePhone)));
        }
    }

    public final List<Question> questions = new ArrayList<>();
    public final List<Plan> plans = new ArrayList<>();
    public final List<ServiceOption> serviceOptions = new ArrayList<>();
    public final List<TokenPackage> tokenPackages = new ArrayList<>();
    public final List<CashVendor> cashVendors = new ArrayList<>();
    public final List<Announcement> announcements = new ArrayList<>();
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** authToken to user id (lower case). */
    public final Map<String, String> tokens = new HashMap<>();

    private String baseUrl = "";
    private long nextNumber = 7_100_000_000L;

    /** A store with the catalogues and the demo accounts. */
    public AccountStore() {
        this(true);
    }

    public AccountStore(boolean withDemoAccounts) {
        seedCatalogues();
        if (withDemoAccounts) seedDemoAccounts();
    }

    // ---- set-up methods for tests -------------------------------------------------------------

    public synchronized LocalDate today() {
        return LocalDate.now();
    }

    public synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

    public synchronized Account getAccount(String san) {
        for (Account a : accounts.values()) if (a.san.equalsIgnoreCase(san)) return a;
        return null;
    }

    public synchronized Account findUser(String userId) {
        if (userId == null || userId.trim().isEmpty()) return null;
        for (Account a : accounts.values()) {
            if (a.userId != null && a.userId.equalsIgnoreCase(userId.trim())) return a;
        }
        return null;
    }

    /** A SAN without an online account, ready for createAccount. */
    public synchronized Account addUnregisteredAccount(String san, String firstName, String lastName, String email,
                                                       String phone) {
        Account a = new Account();
        a.san = san;
        a.firstName = firstName;
        a.lastName = lastName;
        a.email = email;
        a.homePhone = phone;
        a.mobilePhone = phone;
        a.contactEmail = email;
        a.contactMobile = phone;
        a.planName = plans.get(1).name;
        a.address = "100 Main Street";
        a.address1 = "100 Main Street";
        a.city = "Springfield";
        a.state = "MD";
        a.zip = "20850";
        a.dueDate = today().plusDays(10);
        a.amountDueCents = planPrice(a, plan(a));
        a.balanceCents = a.amountDueCents;
        a.commitmentEnd = today().plusMonths(14);
        seedPreferences(a);
        accounts.put(san.toUpperCase(Locale.ROOT), a);
        return a;
    }

    /** A complete account; its security answers are q1 "red", q2 "rex", q3 "springfield". */
    public synchronized Account addAccount(String san, String userId, String password, String firstName,
                                           String lastName, String email, String phone) {
        Account a = addUnregisteredAccount(san, firstName, lastName, email, phone);
        a.userId = userId;
        a.password = password;
        a.answers.put("q1", "red");
        a.answers.put("q2", "rex");
        a.answers.put("q3", "springfield");
        return a;
    }

    /** An account without security questions: loginUser answers CODE 9 until configureAccount. */
    public synchronized Account addPartialAccount(String san, String userId, String password, String firstName,
                                                  String lastName, String email, String phone) {
        Account a = addUnregisteredAccount(san, firstName, lastName, email, phone);
        a.userId = userId;
        a.password = password;
        a.partial = true;
        return a;
    }

    public synchronized Announcement addAnnouncement(String title, String... lines) {
        Announcement n = new Announcement();
        n.title = title;
        n.position = announcements.size() + 1;
        for (String line : lines) n.text.add(line);
        announcements.add(n);
        return n;
    }

    public synchronized Ticket addTicket(String san, String type, String status, String requestType) {
        Account a = getAccount(san);
        Ticket t = new Ticket();
        t.number = nextNumber++;
        t.id = "TCK-" + t.number;
        t.type = type;
        t.status = status;
        t.requestType = requestType;
        t.created = today().atTime(9, 30);
        a.tickets.add(t);
        return t;
    }

    /** Adds to the day's usage. */
    public synchronized void addUsage(String san, LocalDate day, long downloadBytes, long uploadBytes, long bonusBytes) {
        Account a = getAccount(san);
        settleTokens(a);
        long[] u = a.usage.computeIfAbsent(day, d -> new long[3]);
        u[0] += downloadBytes;
        u[1] += uploadBytes;
        u[2] += bonusBytes;
    }

    public synchronized void setTerminalState(String san, String stateCode, boolean online) {
        Account a = getAccount(san);
        a.terminalState = stateCode;
        a.terminalOnline = online;
    }

    /** Signs a user in without a loginUser call; returns the authToken. */
    public synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId.toLowerCase(Locale.ROOT));
        return token;
    }

    public synchronized Account accountForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String userId = tokens.get(token);
        return userId == null ? null : findUser(userId);
    }

    // ---- catalogue look-ups ---------------------------------------------------------------------

    public Question question(String id) {
        for (Question q : questions) if (q.id.equalsIgnoreCase(id)) return q;
        return null;
    }

    public Plan plan(String name) {
        for (Plan p : plans) if (p.name.equalsIgnoreCase(name == null ? "" : name.trim())) return p;
        return null;
    }

    public Plan plan(Account a) {
        Plan p = plan(a.planName);
        return p != null ? p : plans.get(0);
    }

    public ServiceOption serviceOption(long serviceId, long optionId) {
        for (ServiceOption o : serviceOptions) if (o.serviceId == serviceId && o.optionId == optionId) return o;
        return null;
    }

    public ServiceOption nortonOption(String nortonPlan) {
        for (ServiceOption o : serviceOptions) {
            if (o.nortonPlan != null && o.nortonPlan.equalsIgnoreCase(nortonPlan == null ? "" : nortonPlan.trim())) return o;
        }
        return null;
    }

    public TokenPackage tokenPackage(int productId) {
        for (TokenPackage t : tokenPackages) if (t.productId == productId) return t;
        return null;
    }

    public CashVendor cashVendor(String code) {
        for (CashVendor v : cashVendors) if (v.code.equalsIgnoreCase(code == null ? "" : code.trim())) return v;
        return null;
    }

    /** The monthly price for the account's package type. */
    public long planPrice(Account a, Plan p) {
        String type = a.packageType == null ? "" : a.packageType.toLowerCase(Locale.ROOT);
        if ("PR".equalsIgnoreCase(a.state)) return p.puertoRicoCents;
        if (type.contains("tier1")) return p.tier1Cents;
        if (type.contains("tier2")) return p.tier2Cents;
        return p.noPromoCents;
    }

    public synchronized String nextNumber() {
        return String.valueOf(nextNumber++);
    }

    // ---- billing cycle, usage and tokens --------------------------------------------------------

    public LocalDate cycleStart(Account a, LocalDate day) {
        LocalDate s = day.withDayOfMonth(Math.min(a.refillDay, day.lengthOfMonth()));
        if (s.isAfter(day)) {
            LocalDate m = day.minusMonths(1);
            s = m.withDayOfMonth(Math.min(a.refillDay, m.lengthOfMonth()));
        }
        return s;
    }

    public LocalDate cycleEnd(Account a, LocalDate start) {
        LocalDate n = start.plusMonths(1);
        return n.withDayOfMonth(Math.min(a.refillDay, n.lengthOfMonth())).minusDays(1);
    }

    /** Plan (anytime) bytes used from..to, both included. */
    public long anytimeUsed(Account a, LocalDate from, LocalDate to) {
        long sum = 0;
        for (long[] u : a.usage.subMap(from, true, to, true).values()) sum += u[0] + u[1];
        return sum;
    }

    public long bonusUsed(Account a, LocalDate from, LocalDate to) {
        long sum = 0;
        for (long[] u : a.usage.subMap(from, true, to, true).values()) sum += u[2];
        return sum;
    }

    /** Token bytes the given plan overflow has used up. */
    public long tokensConsumed(Account a, long overflow) {
        return Math.min(a.tokenBytes, Math.max(0, overflow - a.forgivenBytes));
    }

    /** When a new cycle has begun, the tokens the last cycle used are taken off. */
    public void settleTokens(Account a) {
        LocalDate current = cycleStart(a, today());
        if (a.tokenCycle == null) a.tokenCycle = current;
        if (a.tokenCycle.equals(current)) return;
        long limit = plan(a).limitGb * GB;
        long overflow = Math.max(0, anytimeUsed(a, a.tokenCycle, cycleEnd(a, a.tokenCycle)) - limit);
        a.tokenBytes -= tokensConsumed(a, overflow);
        a.forgivenBytes = 0;
        a.tokenCycle = current;
    }

    /** The current cycle's figures. */
    public final class UsageSummary {
        public final LocalDate start, end;
        public final long limit, used, planRemaining, bonusUsed, bonusRemaining, tokenRemaining, overflow;
        public final boolean throttled;

        UsageSummary(Account a) {
            settleTokens(a);
            LocalDate today = today();
            start = cycleStart(a, today);
            end = cycleEnd(a, start);
            limit = plan(a).limitGb * GB;
            used = anytimeUsed(a, start, today);
            planRemaining = Math.max(0, limit - used);
            overflow = Math.max(0, used - limit);
            bonusUsed = AccountStore.this.bonusUsed(a, start, today);
            bonusRemaining = Math.max(0, a.bonusLimitBytes - bonusUsed);
            tokenRemaining = a.tokenBytes - tokensConsumed(a, overflow);
            throttled = planRemaining == 0 && tokenRemaining == 0;
        }
    }

    public synchronized UsageSummary usage(Account a) {
        return new UsageSummary(a);
    }

    /** Adds a package's data to what is left; returns true when this lifted a throttle. */
    public synchronized boolean addTokens(Account a, TokenPackage p) {
        UsageSummary u = new UsageSummary(a);
        long consumed = Math.max(0, u.overflow - a.forgivenBytes);
        if (consumed > a.tokenBytes) a.forgivenBytes += consumed - a.tokenBytes;
        a.tokenBytes += p.gb * GB;
        if (p.perCycle >= 0) a.packagesBought.merge(p.productId + "@" + u.start, 1, Integer::sum);
        a.pendingCents += p.priceCents;
        a.balanceCents += p.priceCents;
        return u.throttled;
    }

    /** How many more of the package may be bought this cycle; -1 for no limit. */
    public synchronized int packagesLeft(Account a, TokenPackage p) {
        if (p.perCycle < 0) return -1;
        String key = p.productId + "@" + cycleStart(a, today());
        return Math.max(0, p.perCycle - a.packagesBought.getOrDefault(key, 0));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** "85.00", "$1,085.5" and "85" are read; anything else gives -1. */
    public static long parseCents(String amount) {
        try {
            String s = amount == null ? "" : amount.replace("$", "").replace(",", "").trim();
            return new java.math.BigDecimal(s).movePointRight(2).setScale(0, java.math.RoundingMode.HALF_UP).longValueExact();
        } catch (Exception e) {
            return -1;
        }
    }

    public static String money(long cents) {
        return String.format(Locale.ENGLISH, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    /** Null when the password is acceptable, else the reason. */
    public static String passwordProblem(String password) {
        if (password == null || password.length() < PASSWORD_LENGTH) {
            return "The password must have at least " + PASSWORD_LENGTH + " characters.";
        }
        if (password.contains(" ")) return "The password may not contain spaces.";
        for (char c : PASSWORD_NOT_ALLOWED.toCharArray()) {
            if (password.indexOf(c) >= 0) return "The password may not contain any of " + PASSWORD_NOT_ALLOWED;
        }
        int classes = 0;
        if (password.matches(".*[a-z].*")) classes++;
        if (password.matches(".*[A-Z].*")) classes++;
        if (password.matches(".*[0-9].*")) classes++;
        if (password.matches(".*[^a-zA-Z0-9].*")) classes++;
        return classes < PASSWORD_STRENGTH ? "The password is too weak." : null;
    }

    /** Null when the card is acceptable, else the reason; expiry is MMYY or MMYYYY. */
    public String cardProblem(String number, String expiry, String cvv, boolean needCvv) {
        String n = digits(number);
        if (n.length() < 13 || n.length() > 19 || !luhn(n)) return "The card number is not valid.";
        YearMonth exp = parseExpiry(expiry);
        if (exp == null) return "The card expiry date is not valid.";
        if (exp.isBefore(YearMonth.from(today()))) return "The card has expired.";
        if (needCvv && !digits(cvv).matches("[0-9]{3,4}")) return "The card security code is not valid.";
        return null;
    }

    public static YearMonth parseExpiry(String expiry) {
        String e = digits(expiry);
        if (e.length() != 4 && e.length() != 6) return null;
        int month = Integer.parseInt(e.substring(0, 2));
        int year = Integer.parseInt(e.substring(2));
        if (month < 1 || month > 12) return null;
        return YearMonth.of(e.length() == 4 ? 2000 + year : year, month);
    }

    public static String bankProblem(String account, String routing) {
        if (!digits(routing).matches("[0-9]{9}") || !digits(account).matches("[0-9]{4,17}")) {
            return "The bank account details are not valid.";
        }
        return null;
    }

    public static String cardType(String number) {
        String n = digits(number);
        if (n.startsWith("4")) return "Visa";
        if (n.startsWith("5")) return "MasterCard";
        if (n.startsWith("34") || n.startsWith("37")) return "American Express";
        if (n.startsWith("6")) return "Discover";
        return "Card";
    }

    static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---- seed data ----------------------------------------------------------------------------------

    private void seedCatalogues() {
        questions.add(new Question("q1", "What is your favorite color?", "¿Cuál es su color favorito?"));
        questions.add(new Question("q2", "What was the name of your first pet?", "¿Cómo se llamaba su primera mascota?"));
        questions.add(new Question("q3", "In what city were you born?", "¿En qué ciudad nació?"));
        questions.add(new Question("q4", "What was your first car?", "¿Cuál fue su primer auto?"));
        questions.add(new Question("q5", "What is your mother's maiden name?", "¿Cuál es el apellido de soltera de su madre?"));
        questions.add(new Question("q6", "What was the name of your elementary school?", "¿Cómo se llamaba su escuela primaria?"));
        questions.add(new Question("q7", "What is your favorite food?", "¿Cuál es su comida favorita?"));
        questions.add(new Question("q8", "Who was your childhood best friend?", "¿Quién fue su mejor amigo de la infancia?"));

        plans.add(new Plan("Select 10 GB", 10, 5999, 4999, 5499, 6499, false, "Everyday browsing and email."));
        plans.add(new Plan("Select 50 GB", 50, 9999, 7999, 8999, 10499, false, "Streaming and working from home."));
        plans.add(new Plan("Select 100 GB", 100, 14999, 12999, 13999, 15499, false, "For busy households."));
        plans.add(new Plan("Fusion 100 GB", 100, 15999, 13999, 14999, 16499, true, "Low-latency hybrid service."));

        serviceOptions.add(new ServiceOption(1, 11, "Voice", "Unlimited Calling", 2999,
                "Home phone service with unlimited calling.", null));
        serviceOptions.add(new ServiceOption(2, 21, "Norton Security", "1 Device", 499,
                "Protection for one device.", "norton1"));
        serviceOptions.add(new ServiceOption(2, 22, "Norton Security", "5 Devices", 999,
                "Protection for up to five devices.", "norton5"));
        serviceOptions.add(new ServiceOption(2, 23, "Norton Security", "10 Devices", 1499,
                "Protection for up to ten devices.", "norton10"));
        serviceOptions.add(new ServiceOption(3, 31, "Technical Support", "Monthly", 1999,
                "Help with your computers and home network, billed monthly.", null));
        serviceOptions.add(new ServiceOption(3, 32, "Tech Support Annual Subscription", "Annual", 19999,
                "Help with your computers and home network, billed yearly.", null));
        serviceOptions.add(new ServiceOption(4, 41, "Wi-Fi Booster", "Rental", 599,
                "Extends Wi-Fi coverage across the home.", null));

        tokenPackages.add(new TokenPackage(101, "1 GB Data Token", 1, 500, -1));
        tokenPackages.add(new TokenPackage(103, "3 GB Data Token", 3, 1000, -1));
        tokenPackages.add(new TokenPackage(110, "10 GB Data Token", 10, 3000, -1));
        tokenPackages.add(new TokenPackage(120, "Restore Token", 2, 0, 1));

        cashVendors.add(new CashVendor("OXXO", "OXXO", "/img/oxxo.png", 10, 10000));
        cashVendors.add(new CashVendor("7ELEVEN", "7-Eleven", "/img/7eleven.png", 20, 5000));
    }

    private void seedDemoAccounts() {
        LocalDate today = today();

        Announcement n = addAnnouncement("Scheduled maintenance",
                "Service may be briefly interrupted on Sunday between 2 and 4 AM.",
                "No action is needed on your part.");
        n.buttons.add(new String[]{"OK", ""});

        Account a = addAccount("DSS10000001", "demouser", "Demo@1234", "Alex", "Rivera",
                "alex.rivera@example.com", "3015550101");
        a.workPhone = "3015550111";
        a.recoveryEmail = "alex.backup@example.com";
        a.recoveryTextNumber = "3015550101";
        a.billType = "10003";
        a.ccNum = "4111111111111111";
        a.cardType = "Visa";
        a.cvv = "123";
        a.ccExpiry = String.format(Locale.ENGLISH, "%02d%02d", today.getMonthValue(), (today.getYear() + 3) % 100);
        a.services.put(2L, 22L);
        a.tokenBytes = 2 * GB;
        seedUsage(a, 1_200_000_000L);
        seedInvoices(a);
        addTicket(a.san, "Service", "Open", "Slow speeds").created = today.minusDays(3).atTime(14, 5);
        addTicket(a.san, "Billing", "Closed", "Billing question").created = today.minusDays(40).atTime(10, 12);
        a.lastPaidCents = a.amountDueCents;
        a.lastPaymentDate = today.minusDays(20);

        Account b = addAccount("DSS10000002", "smalluser", "Small@1234", "Jordan", "Lee",
                "jordan.lee@example.com", "5125550102");
        b.planName = "Select 10 GB";
        b.refillDay = 3;
        b.state = "TX";
        b.city = "Austin";
        b.zip = "73301";
        seedUsage(b, 450_000_000L);
        seedInvoices(b);

        addPartialAccount("DSS10000003", "partialuser", "Partial@1234", "Sam", "Taylor",
                "sam.taylor@example.com", "2025550103");

        addUnregisteredAccount("DSS10000004", "Casey", "Morgan", "casey.morgan@example.com", "4105550104");
    }

    /** Roughly three cycles of daily usage around the given daily average. */
    private void seedUsage(Account a, long dailyAverage) {
        Random r = new Random(a.san.hashCode());
        LocalDate today = today();
        for (LocalDate d = today.minusDays(95); !d.isAfter(today); d = d.plusDays(1)) {
            long anytime = (long) (dailyAverage * (0.5 + r.nextDouble()));
            long bonus = (long) (dailyAverage * r.nextDouble());
            a.usage.put(d, new long[]{anytime * 9 / 10, anytime / 10, bonus});
        }
        a.tokenCycle = cycleStart(a, today);
    }

    private void seedInvoices(Account a) {
        long monthly = planPrice(a, plan(a));
        for (Map.Entry<Long, Long> s : a.services.entrySet()) {
            ServiceOption o = serviceOption(s.getKey(), s.getValue());
            if (o != null) monthly += o.priceCents;
        }
        for (int k = 3; k >= 1; k--) {
            Invoice inv = new Invoice();
            inv.number = nextNumber();
            inv.dueDate = a.dueDate.minusMonths(k - 1);
            inv.date = inv.dueDate.minusDays(20);
            inv.previousBalanceCents = monthly;
            inv.paymentsCents = monthly;
            inv.itemNames.add(plan(a).name + " monthly service");
            inv.itemCents.add(planPrice(a, plan(a)));
            for (Map.Entry<Long, Long> s : a.services.entrySet()) {
                ServiceOption o = serviceOption(s.getKey(), s.getValue());
                if (o != null) {
                    inv.itemNames.add(o.serviceName + " " + o.optionName);
                    inv.itemCents.add(o.priceCents);
                }
            }
            a.invoices.add(0, inv);
        }
        a.amountDueCents = a.invoices.get(0).newChargesCents();
        a.balanceCents = a.amountDueCents;
    }

    private void seedPreferences(Account a) {
        a.preferences.add(new Preference("Billing Notifications", "Bill Generated", false, true, ""));
        a.preferences.add(new Preference("Billing Notifications", "Bill Due In", false, true, "3 Days"));
        a.preferences.add(new Preference("Usage Information", "Service Plan Running Low (25% left)", false, true, ""));
        a.preferences.add(new Preference("Usage Information", "Service Plan Data Limit Reached", false, true, ""));
        a.preferences.add(new Preference("Service Related Notifications", "Notification and Alerts", false, true, ""));
        a.preferences.add(new Preference("Special Offers", "Special Offers", false, false, ""));
        a.consent.put("Billing Notifications", false);
        a.consent.put("Usage Information", false);
        a.consent.put("Service Related Notifications", false);
        a.consent.put("Special Offers", false);
    }
}
