package unnamed;

import android.os.RemoteException;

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
    public final void execute() throws RemoteException
	{
        ActivityResumeListener service = ActivityRegistry.getService(client);
        // Fails before the remote call when no service is available.
        Preconditions2.checkNotNull(service);
		( ( ActivityResumeListener ) service ).generateEventId( listener );
	}

	@Override
    public final void onFailure()
	{
		// On failure the listener receives null instead of a result, so it must handle null.
		listener.onResult( null );
	}
}
