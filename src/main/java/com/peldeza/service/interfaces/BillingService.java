/*
 * Retrofit endpoints for billing: all are POSTs whose replies come wrapped in ErrorInfo. Lookups
 * for balance, plans, the invoice list and cash payment methods share the plain HNSInput body.
 * Calls that act on one invoice, plan, voucher or payment each take their own input type.
 */
package com.peldeza.service.interfaces;

import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.CashPaymentMethods;
import com.peldeza.entities.ChangePlanEntity;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.HNSSuccessEntity;
import com.peldeza.entities.InvoiceDetails;
import com.peldeza.entities.InvoiceListEntity;
import com.peldeza.entities.SuccessEntity;
import com.peldeza.entities.acl.CashVoucherEntity;
import com.peldeza.entities.input.BillingPlanInput;
import com.peldeza.entities.input.CashVoucherInput;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.InvoiceDetailInput;
import com.peldeza.entities.input.PaymentOnFileInput;
import com.peldeza.entities.input.ProfileInput;

import retrofit2.http.Body;
import retrofit2.http.POST;

import unnamed.ErrorInfo;

public interface BillingService {

    @POST("getCurrentBalance.pyt")
    ErrorInfo<CurrentBalance> getCurrentBalance(@Body HNSInput input);

    @POST("getPlansAndPricingV2.pyt")
    ErrorInfo<BillingPlanList> getBillingPlans(@Body HNSInput input);

    /**
     * A plan change takes a BillingPlanInput and replies with a ChangePlanEntity, not an updated
     * plan list.
     */
    @POST("changeBillingPlan.pyt")
    ErrorInfo<ChangePlanEntity> changeBillingPlan(@Body BillingPlanInput input);

    @POST("getInvoiceList.pyt")
    ErrorInfo<InvoiceListEntity> getInvoiceList(@Body HNSInput input);

    @POST("getInvoice.pyt")
    ErrorInfo<InvoiceDetails> getInvoiceDetails(@Body InvoiceDetailInput input);

    /**
     * This path returns the available cash payment methods; generateCashReceipt below creates the
     * voucher itself.
     */
    @POST("getGenerateCashReceipt.pyt")
    ErrorInfo<CashPaymentMethods> getCashPaymentMethods(@Body HNSInput input);

    @POST("generateCashReceipt.pyt")
    ErrorInfo<CashVoucherEntity> generateCashReceipt(@Body CashVoucherInput input);

    /**
     * A new payment reuses ProfileInput as its body. A payment on file takes a PaymentOnFileInput
     * and replies with HNSSuccessEntity instead of SuccessEntity.
     */
    @POST("processPayment.pyt")
    ErrorInfo<SuccessEntity> processPayment(@Body ProfileInput inputEntity);

    @POST("processPaymentOnFile.pyt")
    ErrorInfo<HNSSuccessEntity> processPaymentOnFile(@Body PaymentOnFileInput input);
}
