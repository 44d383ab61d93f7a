/*
 * Static string helpers for parsing numbers leniently, formatting amounts, data sizes and phone
 * numbers, adjusting email and plan text, and checking URLs and Luhn digits. Several read labels
 * from string resources through AppHelper and choose their behaviour from SessionManager flags, so
 * those must be ready before the helpers are called. The parse helpers strip commas and return a
 * fallback instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.emoji2.text.EmojiCompat;

import com.peldeza.PeldeZaMobile.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StringUtils2 {
    public static boolean isValidUrl(String url) {
        // Optional scheme or www/ftp prefix, lowercase host labels with at least one dot, then an
        // optional path or query: "a.bc" matches, "abc" and "A.bc" do not.
        Pattern URL_PATTERN = Pattern.compile("^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$");
        Matcher matcher = URL_PATTERN.matcher(url);
        return matcher.find();
    }

    public static String getNumberOfPaymentDueDays(Context context, int days) {
        // days picks the plural form and is also formatted into the text.
        return context.getResources().getQuantityString(R.plurals.number_of_payment_due_days, days, days);
    }

    public static double parseDoubleOrZero(String value) {
        return parseDoubleOrDefault(value, 0.0);
    }

    /**
     * Commas are treated as thousands separators: "1,234.5" gives 1234.5. Any exception, including
     * one from a null value, gives 0.
     */
    public static float parseFloatOrZero(String value) {
        try {
            if (value.contains(",")) {
                value = value.replace(",", "");
            }
            return Float.parseFloat(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0f;
        }
    }

    /**
     * Same comma handling as parseFloatOrZero, with a caller-chosen fallback.
     */
    public static double parseDoubleOrDefault(String value, double defaultValue) {
        try {
            if (value.contains(",")) {
                value = value.replace(",", "");
            }
            return Double.parseDouble(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Minus signs are dropped and two decimals are always shown in English format: "-12.5" gives
     * "12.50", and empty or null input gives "0.00".
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount))
            amount = "0.00";

        amount = amount.replace("-", "");
        float value = StringUtils2.parseFloatOrZero(amount);
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.ENGLISH));
        decimalFormat.setMaximumFractionDigits(2);
        return decimalFormat.format(value);
    }

    /**
     * The value is divided by 1000 with one decimal: "2500" gives "2.5" plus the gb label.
     * Negative input gives the not-available label, and unparsable input counts as 0.
     */
    public static String formatDataUsage(String dataUsage) {
        float value = StringUtils2.parseFloatOrZero(dataUsage);
        if (value < 0) {
            return AppHelper.getString(R.string.title_not_available);
        } else {
            String gbText = String.format(Locale.ENGLISH, "%.1f", value / 1000);
            return String.format("%s %s", gbText, AppHelper.getString(R.string.gb));
        }
    }

    /**
     * Null or empty input gives the not-available label; otherwise the dollar-sign label is
     * prefixed.
     */
    public static String formatDollarAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return AppHelper.getString(R.string.title_not_available);
        } else {
            return String.format("%s%s", AppHelper.getString(R.string.dollar_sign), amount);
        }
    }

    /**
     * Add domain name at the end of user id string.
     *
     * @param id string to append domain name.
     * @return String with domain name appended.
     */
    public static String appendDomainName(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        } else {
            return String.format("%s%s", id, AppHelper.getString(R.string.hughes_domain_name));
        }
    }

    public static int parseIntOrZero(String value) {
        try {
            if (value.contains(",")) {
                value = value.replace(",", "");
            }
            return Integer.parseInt(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * isMexicanUser2 decides between removing separators and inserting dashes.
     */
    public static String formatPhoneNumber(final String phoneNumber) {
        if (SessionManager.getInstance().isMexicanUser2()) {
            return stripPhoneSeparators(phoneNumber);
        } else {
            return formatPhoneNumberWithDashes(phoneNumber);
        }
    }

    /**
     * Removes whitespace and hyphens: "555 12-34" gives "5551234".
     */
    public static String stripPhoneSeparators(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return "";
        } else {
            if (phoneNumber.contains("-") || phoneNumber.contains(" ")) {
                return phoneNumber.replaceAll("[\\s-]", "");
            } else {
                return phoneNumber;
            }
        }
    }

    /**
     * Input that already has a hyphen only loses its spaces. Otherwise it is split 3-3-rest:
     * "5551234567" gives "555-123-4567". Without a hyphen, at least six characters must remain
     * after the spaces are removed.
     */
    public static String formatPhoneNumberWithDashes(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) return "";

        if (phoneNumber.contains("-")) {
            return phoneNumber.replaceAll(" ", "");
        }

        phoneNumber = phoneNumber.replaceAll(" ", "");
        return phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6);
    }

    /**
     * Trims the input, and returns it as is when it is null, empty or has no '@'.
     */
    public static String stripEmailDomain(String email) {
        if (!TextUtils.isEmpty(email)) {
            email = email.trim();
        }

        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return email;
        }

        String appendEmailDomain = AppHelper.getString(R.string.hughes_domain_name);
        String domain = email.substring(email.indexOf("@"));

        // If the domain resource appears anywhere, it and any spaces are removed; otherwise only a
        // part from '@' on that equals it, ignoring case, is removed.
        if (email.contains(appendEmailDomain)) {
            return email.replace(appendEmailDomain, "").replace(" ", "");
        } else if (!TextUtils.isEmpty(domain) && domain.equalsIgnoreCase(appendEmailDomain)) {
            return email.replace(domain, "").replace(" ", "");
        }
        return email;
    }

    // Luhn checksum over the digits, from the rightmost one
    public static boolean isLuhnValid(String creditCardNumber) {
        // Every second digit from the right is doubled, and n % 10 + 1 equals n - 9 for doubled
        // values 10 to 18. Example "18": 8, then 1 doubled to 2, sum 10, valid. Non-digits count
        // as 0, and an empty string gives true.
        int sum = 0;
        boolean alternate = false;
        int numberLength = creditCardNumber.length();
        for (int i = numberLength - 1; i >= 0; i--) {
            int n = StringUtils2.parseIntOrZero(creditCardNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    /**
     * Emoji processing runs only for non-empty text while the session reports resumed; any
     * exception, such as EmojiCompat not yet being initialised, returns the input.
     */
    public static CharSequence toRichText(final String nikeString) {
        if (!TextUtils.isEmpty(nikeString) && SessionManager.getInstance().isResumed()) {
            try {
                return EmojiCompat.get().process(nikeString).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nikeString;
    }

    /**
     * Removes three fixed tokens and two resource strings, then turns underscores into spaces and
     * collapses runs of whitespace: "A__B" becomes "A  B" and then "A B".
     */
    public static String cleanPlanName(String planName) {
        String planText = "";
        if (!TextUtils.isEmpty(planName)) {
            if (planName.contains("Gen5")) {
                planName = planName.replace("Gen5", planText);
            }
            if (planName.contains("Gen4")) {
                planName = planName.replace("Gen4", planText);
            }
            if (planName.contains("MEXC")) {
                planName = planName.replace("MEXC", planText);
            }
            if (planName.contains(AppHelper.getString(R.string.peldeza))) {
                planName = planName.replace(AppHelper.getString(R.string.peldeza), planText);
            }
            if (planName.contains(AppHelper.getString(R.string.txt_service_plan))) {
                planName = planName.replace(AppHelper.getString(R.string.txt_service_plan), planText);
            }

            planName = planName.trim().replaceAll("_", " ");
            planName = planName.trim().replaceAll("\\s{2,}", " ");
        }

        return planName;
    }

    /**
     * Only when isSmeAccount is true is the customer care placeholder replaced by the contact
     * number from AccountManager.
     */
    public static String replaceCustomerCareNumber(String message) {
        boolean isSme = SessionManager.getInstance().isSmeAccount();

        if (isSme && !TextUtils.isEmpty(message)) {
            String customerCareNumber = AccountManager.getInstance().getContactUs().getCustomerContactNumber();
            message = message.replace(AppHelper.getString(R.string.customer_care_number), customerCareNumber);
        }
        return message;
    }

    /**
     * Only when isSmeAccount is true; the first phrase found, checked in this order and ignoring
     * case, is replaced and the other is not tried.
     */
    public static String replaceDataPlanText(String message) {
        boolean isSme = SessionManager.getInstance().isSmeAccount();

        if (isSme && !TextUtils.isEmpty(message)) {
            if (message.toLowerCase().contains(AppHelper.getString(R.string.service_plan_data).toLowerCase())) {
                message = StringUtils2.replaceIgnoreCase(message,
                        AppHelper.getString(R.string.service_plan_data),
                        AppHelper.getString(R.string.any_time_data));

            } else if (message.toLowerCase().contains(AppHelper.getString(R.string.plan_data).toLowerCase())) {
                message = StringUtils2.replaceIgnoreCase(message,
                        AppHelper.getString(R.string.plan_data),
                        AppHelper.getString(R.string.any_time_data));

            }
        }
        return message;
    }

    /**
     * One decimal in English format after dividing by 1000: 1500 gives "1.5" plus the gb label.
     */
    public static String formatGigabytes(float amount) {
        return String.format(Locale.ENGLISH, "%.1f %s", amount / 1000, AppHelper.getString(R.string.gb));
    }

    /**
     * Two decimals, rounded: "3.456" gives "3.46". Non-numeric text is returned unchanged, and
     * null or empty input gives "".
     */
    public static String formatTwoDecimals(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            try {
                double value = Double.parseDouble(amount);
                amount = String.format(Locale.ENGLISH, "%.2f", value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            amount = "";
        }
        return amount;
    }

    public static String getPaymentDueDaysForApi(Context context, int days) {
        return context.getResources().getQuantityString(R.plurals.payment_due_days_for_api, days, days);
    }

    /**
     * toReplace is used as a regular expression behind the (?i) flag, and replacement follows
     * replaceAll rules, where $ and \ are special.
     */
    public static String replaceIgnoreCase(String str, String toReplace, String replacement) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(toReplace) || replacement == null)
            return str;
        String regex = String.format("%s%s", "(?i)", toReplace);
        return str.replaceAll(regex, replacement);
    }

    public static String formatDecimalRoundDown(double value) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        // Pattern "0.0#" shows one or two decimals, cut rather than rounded: 2.359 gives "2.35",
        // and 2 gives "2.0".
        DecimalFormat decimalFormat = new DecimalFormat("0.0#", symbols);
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        return decimalFormat.format(value);
    }

    /**
     * Returns "" for a null context or when the package info cannot be read.
     */
    public static String getAppVersion(Context context) {
        String version = "";
        if (context != null) {
            PackageInfo info = null;
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null) {
                version =
                        String.format("%s %s (%s)",
                                AppHelper.getString(R.string.peldeza_version),
                                info.versionName,
                                info.versionCode);
            }
        }
        return version;
    }

    /**
     * Values under 1000 are shown as GB, larger ones divided by 1000 as TB: 1500 gives "1.5" plus
     * the tb label.
     */
    public static String formatDataSize(float amount) {
        if (amount < 1000) {
            return String.format(Locale.ENGLISH, "%.1f %s", amount, AppHelper.getString(R.string.gb));
        } else {
            return String.format(Locale.ENGLISH, "%.1f %s", amount / 1000, AppHelper.getString(R.string.tb));
        }
    }
}
