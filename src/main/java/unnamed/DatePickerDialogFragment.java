/*
 * Month-and-year picker dialog that only accepts a month no earlier than the current one. Callers
 * set the listener, and optionally a preset month and year, before the dialog is created;
 * onCreateDialog reads them to fill two NumberPickers. On OK, a past month in the current year
 * shows a toast and returns early; otherwise the listener gets the choice. The dialog cannot be
 * cancelled by the user except through its buttons.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.peldeza.PeldeZaMobile.R;

import java.util.Calendar;

public class DatePickerDialogFragment extends DialogFragment
{
	/**
	 * May stay null; the OK handler then skips reporting.
	 */
	public DatePickerDialog.OnDateSetListener dateSetListener;
	/**
	 * Month in the 1–12 range the month picker uses; read only when year is nonzero.
	 */
	public int month;
	/**
	 * Zero means no preset, so both pickers start at today's month and year.
	 */
	public int year;

	public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener)
	{
		dateSetListener = listener;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.ThemeDialogCustom);
        final LayoutInflater inflater = getActivity().getLayoutInflater();

        final Calendar today = Calendar.getInstance();
        View dialogView = inflater.inflate(R.layout.date_picker_layout, null);
        final NumberPicker monthPicker = (NumberPicker)dialogView.findViewById(R.id.picker_month);
	    final NumberPicker yearPicker = (NumberPicker)dialogView.findViewById(R.id.picker_year);

        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so +1 maps it onto 1–12; March gives 2, shown as 3.
        monthPicker.setValue(year != 0 ? month : today.get(Calendar.MONTH) + 1);

        int thisYear = today.get(Calendar.YEAR);
        // The year range begins at the current year, so earlier years cannot be chosen at all.
        yearPicker.setMinValue(thisYear);
        yearPicker.setMaxValue(2099);
        yearPicker.setValue(year != 0 ? year : thisYear);

        builder.setView(dialogView);

        builder.setPositiveButton(R.string.title_ok, (dialog, which) -> {

	        // Today is read again at click time rather than reusing the value from dialog
	        // creation.
	        Calendar today1 = Calendar.getInstance();
	        // check if picker year is equal to current year then month should be greater than or
	        // equal to current month
	        if (yearPicker.getValue() == today1.get(Calendar.YEAR)
			        && monthPicker.getValue() < today1.get(Calendar.MONTH) + 1)
	        {
		        Toast.makeText(getContext(), R.string.error_smaller_date,
				        Toast.LENGTH_LONG).show();
				// Returning here skips the listener, so a rejected date is never reported.
				return;
	        }

	        // The arguments do not follow onDateSet's year, month, day order: year is 0, the month
	        // (1–12) goes in the month slot and the chosen year in the dayOfMonth slot, so
	        // receivers must read them that way.
	        if (dateSetListener != null)
		        dateSetListener.onDateSet(null, 0, monthPicker.getValue(), yearPicker.getValue());
        });

		// Cancelling goes through the fragment's dialog.
		builder.setNegativeButton(R.string.title_cancel, (dialog, which) -> getDialog().cancel());

		// Both the builder flag and the fragment's own flag are set, so back presses and outside
		// taps do not dismiss it.
		builder.setCancelable(false);
		setCancelable(false);

        return builder.create();

	}
}
