/*
 * Loads and shows the details of one invoice passed in the "invoice" extra. onCreate reads the
 * invoice and calls loadInvoiceDetails, which asks the billing service for the details by invoice
 * number. It hands the result to InvoiceDetailPresenter.showInvoice, or hands null on failure or
 * when there is no number. Network errors show one no-connection dialog per activity instance.
 */
package com.peldeza.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.InvoiceDetails;
import com.peldeza.entities.InvoiceEntity;
import com.peldeza.entities.input.InvoiceDetailInput;

import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.ErrorInfo;
import unnamed.InvoiceDetailPresenter;
import unnamed.PresenterView;
import unnamed.ActivityCallbacks;
import unnamed.ServiceLocator;
import unnamed.ViewContext;

public class InvoiceDetailActivity extends BaseActivity3 implements PresenterView, ActivityCallbacks {

    public InvoiceEntity invoice;
    /**
     * Set on the first network error, so later errors on this instance show no further dialog.
     */
    public boolean internetErrorShown;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new InvoiceDetailPresenter(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * Hides the progress indicator and passes the retry flag on to the presenter's onLoadFinished.
     */
    @Override
    public void onRequestFinished(boolean retry) {
        hideProgress();
        ((InvoiceDetailPresenter)presenter).onLoadFinished(retry);
    }

    /**
     * Always returns true; the no-connection dialog appears only the first time.
     */
    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        if(!internetErrorShown) {
            internetErrorShown = true;
            showStatusDialog(getString(R.string.no_internet_connection), true);
        }

        return true;
    }

    @Override
    public void onRequestStarted() {
        showProgress();
        ((InvoiceDetailPresenter)presenter).showError();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.getInstance().logInvoiceDetail(this);

        // Null when the launching intent has no "invoice" extra; loadInvoiceDetails handles that
        // case.
        invoice = (InvoiceEntity)getParcelableExtraValue("invoice");

        loadInvoiceDetails();
    }

    public void loadInvoiceDetails() {
        // Example: an invoice with a null or empty number sends no request, and the presenter
        // receives null straight away.
        if (invoice != null && !TextUtils.isEmpty(invoice.getInvoiceNumber())) {
            InvoiceDetailInput input = new InvoiceDetailInput(invoice.getInvoiceNumber());

            ((ServiceLocator)getServiceLocator()).getBillingService().getInvoiceDetails(input).enqueue(new ApiCallback(this, this, this) {
                @Override
                public void onSuccess(Object invoiceDetails, int httpStatus) {
                    BaseView view = InvoiceDetailActivity.this;
                    view.getActivity();
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getInvoice API", "Success");
                    ((InvoiceDetailPresenter)InvoiceDetailActivity.this.presenter).showInvoice((InvoiceDetails) invoiceDetails);
                }

                @Override
                public void onFailure(String errorMessage, int requestCode) {
                    BaseView view = InvoiceDetailActivity.this;
                    view.getActivity();
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getInvoice API", "Failure");
                    ((InvoiceDetailPresenter) InvoiceDetailActivity.this.presenter).showInvoice((InvoiceDetails) null);
                    // The presenter is cleared with null before the status dialog shows the
                    // service's error text.
                    InvoiceDetailActivity.this.showStatusDialog(errorMessage, true);
                }
            });
        } else {
            ((InvoiceDetailPresenter)presenter).showInvoice((InvoiceDetails) null);
        }
    }
}
