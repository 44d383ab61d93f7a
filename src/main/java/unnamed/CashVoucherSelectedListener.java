package unnamed;

/**
 * Told by EditPaymentInfoForm when its payment fields are hidden or shown again: for a cash
 * voucher (onCashVoucherSelected) or for another payment type (onPaymentFieldsHidden).
 */
public interface CashVoucherSelectedListener {

    void onCashVoucherSelected(boolean selected);

    void onPaymentFieldsHidden(boolean hidden);
}
