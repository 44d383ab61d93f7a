package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.AccountTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TicketsPresenter;

/** The signed-in account's support tickets, or a message when it has none. */
@RunWith(RobolectricTestRunner.class)
public class MyTicketsActivityTest extends AccountTestSupport {

    @Test
    public void listsTheAccountsTickets() {
        assertEquals(0, signIn(server, "demouser", "Demo@1234"));
        MyTicketsActivity screen = Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
        TicketsPresenter tickets = (TicketsPresenter) screen.presenter;
        assertTrue(waitUntil(() -> tickets.ticketList.getChildCount() == 2));

        TicketsPresenter.TicketViewHolder first = (TicketsPresenter.TicketViewHolder)
                tickets.ticketList.findViewHolderForAdapterPosition(0);
        assertEquals("Open", first.statusView.getText().toString());
        first.itemView.performClick();
        assertEquals(View.VISIBLE, first.detailsView.getVisibility());
        assertEquals("Slow speeds", first.requestTypeView.getText().toString());
    }

    @Test
    public void noTicketsShowsTheMessage() {
        assertEquals(0, signIn(server, "smalluser", "Small@1234"));
        MyTicketsActivity screen = Robolectric.buildActivity(MyTicketsActivity.class).setup().get();
        TicketsPresenter tickets = (TicketsPresenter) screen.presenter;

        assertTrue(waitUntil(() -> tickets.noTicketsView.getVisibility() == View.VISIBLE));
        assertEquals(0, tickets.ticketList.getAdapter().getItemCount());
    }
}
