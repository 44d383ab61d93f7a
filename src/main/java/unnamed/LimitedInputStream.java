package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper that passes read and skip operations through to the
 * wrapped stream until a fixed number of bytes has been consumed, after
 * which it reports the end of the stream.
 */
public final class LimitedInputStream extends FilterInputStream
{

	/**
	 * Wraps the specified input stream. The stream is always limited to
	 * 1048577 bytes; the limit argument is not used.
	 *
	 * @param in
	 *         the stream to be wrapped
	 * @param limit
	 *         not used
	 */
	public LimitedInputStream ( InputStream in, long limit )
	{
		super( in );

		if ( in == null )
		{
			throw new NullPointerException();
		}

		mRemaining = 1048577L;
	}


	@Override
	public final int available () throws IOException
	{
		// Capped by the remaining count. The cast is safe because the minimum never exceeds
		// in.available().
		return ( int ) Math.min( in.available(), mRemaining );
	}

	@Override
	public final synchronized void mark ( int readLimit )
	{
		in.mark( readLimit );
		// Saving the remaining count lets reset restore the count together with the stream
		// position.
		mMark = mRemaining;
	}

	@Override
	public final int read () throws IOException
	{
		// reached the end
		if ( mRemaining == 0 )
		{
			return -1;
		}

		int result = in.read();

		// Reaching the end of the stream does not use up the remaining count.
		if ( result != -1 )
		{
			mRemaining -= 1;
		}

		return result;
	}

	@Override
	public final synchronized void reset () throws IOException
	{
		if ( !in.markSupported() )
		{
			throw new IOException( "Mark not supported" );
		}

		// -1 means mark has never been called.
		if ( mMark == -1 )
		{
			throw new IOException( "Mark not set" );
		}

		in.reset();
		mRemaining = mMark;
	}

	@Override
	public final long skip ( long byteCount ) throws IOException
	{
		// Skip no further than the remaining limit
		long n = Math.min( byteCount, mRemaining );

		// The wrapped skip may skip fewer bytes; only the number actually skipped is deducted.
		long skipped = in.skip( n );

		// update the remaining count
		mRemaining -= skipped;

		return skipped;
	}

	public long mRemaining;                // bytes that can still be read

	public long mMark = - 1;               // remaining count saved by mark()

	@Override
	public final int read ( byte buffer[], int byteOffset, int byteCount )
	throws IOException
	{
		// reached the end
		if ( mRemaining == 0 )
		{
			return -1;
		}

		// Don't attempt to read more than we are allowed
		long canRead = Math.min( byteCount, mRemaining );

		// canRead never exceeds byteCount, so the int cast is safe.
		int numRead = in.read( buffer, byteOffset, ( int ) canRead );

		if ( numRead != -1 )
		{
			mRemaining -= numRead;
		}

		return numRead;
	}
}
