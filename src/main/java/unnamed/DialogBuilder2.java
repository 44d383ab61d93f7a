package unnamed;

import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.talleno.android.components.Button;

public class DialogBuilder2 extends DialogBuilder<DialogBuilder2>
{

	public DialogBuilder2()
	{
		// Default text; setPositiveText replaces it and returns this for chaining.
		positiveText = AppHelper.getString( R.string.title_ok );
	}

	@Override
	public void configureButtons( Button positive, Button negative )
	{
		// only the positive button is shown
		negative.setVisibility( View.GONE );

		// the positive button closes the dialog and reports the positive text
		positive.requestFocus();
		// Closes the dialog before reporting, so the result handler runs after dismissal.
		positive.setOnClickListener( v -> {

			dismiss();
			onPositive( positiveText );
		} );
	}

	public DialogBuilder2 setPositiveText( String s )
	{
		positiveText = s;
		return this;
	}
}
