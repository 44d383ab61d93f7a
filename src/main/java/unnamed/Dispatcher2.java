package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.internal.Util;

public final class Dispatcher2 {
  public int maxRequests = 64;
  public int maxRequestsPerHost = 5;

  /** Executes calls. Created lazily. */
  public ExecutorService executorService;

  /** Ready async calls in the order they'll be run. */
  public final Deque<Call.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

  /** Running asynchronous calls. */
  public final Deque<Call.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

  /** Running synchronous calls. */
  public final Deque<Call> runningSyncCalls = new ArrayDeque<>();

  public synchronized ExecutorService getExecutorService() {
    if (executorService == null) {
      // No core threads, no upper bound, and a SynchronousQueue: each execute hands off to an idle
      // thread or starts one. Waiting happens in readyAsyncCalls instead. Idle threads exit after
      // 60 seconds.
      executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), Util.threadFactory("OkHttp Dispatcher", false));
    }
    return executorService;
  }

  /** Signals completion of an async call and promotes waiting calls. */
  public synchronized void finishedAsync(Call.AsyncCall call) {
    // Throws AssertionError when the call is not in runningAsyncCalls, for example when it is
    // finished twice.
    if (!runningAsyncCalls.remove(call)) throw new AssertionError("AsyncCall wasn't running!");
    promoteCalls();
  }

  /**
   * Not synchronized itself. It is called while holding the dispatcher lock, from enqueue and from
   * promoteCalls under finishedAsync.
   */
  public final int runningCallsForHost(Call.AsyncCall call) {
    int result = 0;
    for (Call.AsyncCall c : runningAsyncCalls) {
      if (c.host().equals(call.host())) result++;
    }
    return result;
  }

  public synchronized void enqueue(Call.AsyncCall call) {
    // With maxRequests 64 and 5 per host, a sixth call to one host waits even if only five calls
    // run overall.
    if (runningAsyncCalls.size() < maxRequests && runningCallsForHost(call) < maxRequestsPerHost) {
      runningAsyncCalls.add(call);
      getExecutorService().execute(call);
    } else {
      readyAsyncCalls.add(call);
    }
  }

  /**
   * Promotes eligible calls from {@link #readyAsyncCalls} to {@link #runningAsyncCalls} and runs
   * them on the executor service.
   */
  public final void promoteCalls() {
    if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
    if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

    for (Iterator<Call.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
      Call.AsyncCall call = i.next();

      // A call whose host is at its limit stays queued, so later calls for other hosts can pass
      // it.
      if (runningCallsForHost(call) < maxRequestsPerHost) {
        i.remove();
        runningAsyncCalls.add(call);
        getExecutorService().execute(call);
      }

      if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
    }
  }

  /** Marks a synchronous call as in-flight. */
  public synchronized void addRunningSyncCall(Call call) {
    runningSyncCalls.add(call);
  }

  /** Signals completion of a synchronous call. */
  public synchronized void finishedSync(Call call) {
    // Synchronous calls are not counted against maxRequests or maxRequestsPerHost.
    if (!runningSyncCalls.remove(call)) throw new AssertionError("Call wasn't in-flight!");
  }
}
