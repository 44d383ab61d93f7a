package unnamed;

import com.peldeza.entities.InvoiceEntity;

/**
 * Told when an invoice of the list is tapped.
 */
public interface InvoiceClickListener {
    void onInvoiceClick(InvoiceEntity invoice, int position);
}
