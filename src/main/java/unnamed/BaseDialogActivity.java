/*
 * Shows single-button message dialogs and adds shared activity behaviour: a custom enter/exit
 * animation after each activity launch, and locale wrapping of the base context.
 * showErrorOrSuccess and showDialogIfAllowed both end in showDialog, which returns early when the
 * host is being removed or its activity is finishing or destroyed. An exact match of the default
 * error text is handed to DialogUtils.showApiError instead. Any other message gets a
 * DialogBuilder2 whose tappable link logs a support-call event, dials the session's customer care
 * number and dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;

public abstract class BaseDialogActivity extends BaseActivity2
{

	/**
	 * Passes an empty highlight and a null callback, so the link range is empty, and
	 * notifyClickToCallback is false so the null callback is never called; isError only picks the
	 * title string.
	 */
	public void showErrorOrSuccess(String message, boolean isError)
	{
		// Returns early so nothing is shown while the host is being removed.
		if (isRemoving())
		{
			return;
		}

		showDialog(message, "", null,
				AppHelper.getString(isError ? R.string.error : R.string.success), false);
	}

	@Override
	public BaseServiceProvider createServiceLocator()
	{
		return new ServiceLocator();
	}

	/**
	 * Applies the custom activity enter and exit animations.
	 */
	public void overrideActivityTransition()
	{
		// Skips the transition when getActivity() returns null.
		if (getActivity() != null)
		{
			getActivity().overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
		}

	}

	public void showDialog(final String message, final String highLightedString, final ResultListener2 callback,
							  String helpText, final boolean notifyClickToCallback)
	{
		// && binds tighter than ||, so this reads isRemoving() || (activity non-null && (finishing
		// || destroyed)); a null activity does not stop here.
		if (isRemoving() || getActivity() != null
				&& (getActivity().isFinishing() || getActivity().isDestroyed()))
		{
			return;
		}

		// Only an exact match of the default error string is redirected; any other text, including
		// an empty one, gets the custom dialog.
		if (!TextUtils.isEmpty(message) && message.equals(AppHelper.getString(R.string.error_message_default)))
		{
			DialogUtils.showApiError(getActivity());
			return;
		}

		final DialogBuilder2 dialog = new DialogBuilder2();
		// The title is set only for non-empty helpText, so an empty or null one leaves the dialog
		// untitled.
		if (!TextUtils.isEmpty(helpText))
		{
			dialog.setTitle(helpText);
		}

		dialog.setMessage(message);

		// getLinkStart and getLinkEnd give the start and end of the last occurrence of
		// highLightedString. For "Call 555" with "555", that is 5 and 8. With no highlight both
		// equal message.length(), an empty range. onLinkTapped dials customer care.
		dialog.setCallback(new LinkSpanCallback()
		{
			@Override
			public int getLinkStart()
			{
				if (!TextUtils.isEmpty(highLightedString))
					return message.lastIndexOf(highLightedString);
				return message.length();
			}

			@Override
			public void onLinkTapped()
			{
				// A caller passing a null callback must pass false here, since the callback is
				// dereferenced directly.
				if (notifyClickToCallback)
				{
					callback.onResult(highLightedString);
				}

				AnalyticsLogger.getInstance().logCallSupport(BaseDialogActivity.this.getActivity());

				AppHelper.dialPhone(BaseDialogActivity.this.getActivity(),
						SessionManager.getInstance().getCustomerCareNumber());
				dialog.dismiss();
			}

			@Override
			public int getLinkEnd()
			{
				if (!TextUtils.isEmpty(highLightedString))
					return message.lastIndexOf(highLightedString) + highLightedString.length();
				return message.length();
			}
		});

		dialog.show(AppHelper.getFragmentManager(getActivity()), "TAG");
		dialog.setResultListener(callback);
	}

	public void showDialogIfAllowed(int messageId, final String highLightedString, final ResultListener2 callback,
									   String helpText, final boolean notifyClickToCallback)
	{
		// Adds an isAdded() check on top of the checks showDialog repeats, so a detached host
		// never resolves the string.
		if (isRemoving() || !isAdded() || getActivity() != null
				&& (getActivity().isFinishing() || getActivity().isDestroyed()))
		{
			return;
		}

		showDialog(AppHelper.getString(messageId), highLightedString, callback, helpText, notifyClickToCallback);
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		// overridePendingTransition takes effect only when called right after the start call, so
		// it runs after super.
		overrideActivityTransition();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode)
	{
		super.startActivityForResult(intent, requestCode);
		overrideActivityTransition();
	}

	@Override
	public void attachBaseContext( Context base )
	{
		// The locale-wrapped context is handed to super, so resources resolved through this
		// activity use the wrapped locale.
		Context wrappedContext = LocaleUtils.wrapContext( base );
		super.attachBaseContext( wrappedContext );
	}
}
