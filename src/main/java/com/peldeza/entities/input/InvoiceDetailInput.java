/*
 * Adds the invoice number to the common parameters as is, so a null number is sent as a null
 * value.
 */
package com.peldeza.entities.input;

import java.util.HashMap;

public class InvoiceDetailInput extends HNSInput {

    public final String invoiceNumber;

    public InvoiceDetailInput(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    @Override
    public void updateParams(HashMap<String, Object> params) {
        params.put("invoiceNumber", invoiceNumber);
    }
}
