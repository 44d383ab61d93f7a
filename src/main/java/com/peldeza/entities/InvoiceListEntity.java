package com.peldeza.entities;

import java.util.ArrayList;

import unnamed.JsonUtils;
import unnamed.l01;
import unnamed.o01;
import unnamed.q01;

public class InvoiceListEntity extends HNSEntity {
    /**
     * Null until a load reaches loadAttributes; an early return in loadJson leaves it null.
     */
    public ArrayList<InvoiceEntity> list;

    public ArrayList<InvoiceEntity> getList() {
        return list;
    }

    @Override
    public void loadAttributes(q01 params) {
        // Replaced on every load, so a missing INVOICELIST yields an empty list.
        list = new ArrayList<>();
        l01 array = JsonUtils.getObject(params, "INVOICELIST");
        if (array != null && array.size() != 0) {
            for (o01 json : array) {
                InvoiceEntity invoice = new InvoiceEntity();
                invoice.loadJson(json);
                list.add(invoice);
            }
        }
    }

    @Override
    public boolean isSuccessful() {
        return true;
    }
}
