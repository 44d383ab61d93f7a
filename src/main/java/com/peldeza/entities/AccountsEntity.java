package com.peldeza.entities;

import java.util.ArrayList;

import unnamed.JsonUtils;
import unnamed.l01;
import unnamed.o01;
import unnamed.q01;

public class AccountsEntity extends HNSEntity {

    public ArrayList<Accounts> accountsList = new ArrayList<>();


    public ArrayList<Accounts> getAccountsList() {
        return accountsList;
    }

    @Override
    public void loadAttributes(q01 jObj) {
        accountsList = new ArrayList<Accounts>();

        l01 jArr = JsonUtils.getObject(jObj, "LIST");
        if(jArr == null || jArr.size() == 0) return;

        for(o01 jRespLocal : jArr) {
            Accounts event = new Accounts();
            event.loadJson(jRespLocal);

            accountsList.add(event);
        }

    }
}
