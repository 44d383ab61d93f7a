/*
 * Asks the registry's ActivityResumeListener to generate an event id delivered to a BundleFuture,
 * and hands that future a null bundle from onFinished.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

public final class EventIdCallback extends MeasurementTask
{
	public final ActivityRegistry client;
	public final BundleFuture listener;

	public EventIdCallback( ActivityRegistry client, BundleFuture listener )
	{
		super( client, true );
		this.client = client;
		this.listener = listener;
	}

	@Override
    public final void performAction() throws RemoteException
	{
        ActivityResumeListener service = ActivityRegistry.getListener(client);
        // Throws before generateEventId when the registry has no listener.
        Preconditions.checkNotNull(service);
		( ( ActivityResumeListener ) service ).generateEventId( listener );
	}

	@Override
    public final void onFinished()
	{
		listener.onBundle( null );
	}
}
