/*
 * Buffers recorded events in memory and ships them as JSON batches, using files on disk as a retry
 * store. addEvent appends to a vector guarded by lock. A FlushThread created by start() sleeps
 * retryDelay ms between passes. On each pass it uploads the first non-anonymous saved file, or
 * else cuts a batch of up to 64 events and posts it. When a disk flush is requested, when a
 * wifi-only session lacks wifi, or when there is no session, the batch is written to disk instead.
 * busy lets only one request be in flight; the callbacks clear it and double or reset the retry
 * delay. close() rejects new events, hands all pending events to disk on the caller's thread and
 * asks the worker to stop.
 */
package com.lanviza.events;

import com.lanviza.events.Event;
import com.lanviza.options.SessionOptions;
import com.lanviza.remote.api.ApiCallback;
import com.lanviza.f.net.NetworkStatus;
import com.lanviza.f.net.SessionApi;
import com.lanviza.session.RecorderState;
import com.lanviza.util.Constants;
import com.lanviza.util.FileUtils;
import com.lanviza.util.PrefixFilenameFilter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventQueue {

    /**
     * Batch cap used by sendBatch and sendNextSaved, which also cut a batch once at least this
     * many events are pending, even without a flush request.
     */
    public static final int MAX_BATCH_SIZE = 64;

    public static final int MAX_STORED_EVENTS = 10000;

    /**
     * 4096 events; addEvent silently drops any event that arrives while this many are already
     * pending.
     */
    public static final int MAX_MEMORY_EVENTS = 1024 * 4;

    public static final String EVENTS_KEY = "events";

    public static final String COLLECTOR_KEY = "collector";

    /**
     * Delay in ms that the worker sleeps between loop passes. Failures double it from 1000 through
     * 2000, 4000 and 8000 to the cap of 15000, since 16000 is clipped; any success resets it to
     * 1000.
     */
    public static final int INITIAL_RETRY_DELAY = 1000;

    public static final int MAX_RETRY_DELAY = 30 * 500;

    public SessionApi sender;

    public RecorderState session;

    public SessionOptions sessionState;

    /**
     * FIFO buffer of Event objects; additions and removals happen under lock, while some size and
     * emptiness checks read it without the lock.
     */
    public Vector pendingEvents = new Vector();

    /**
     * Guards pendingEvents, savedFiles and fileCounter; the worker, writeBatchFile and
     * PersistentSendCallback synchronize on it.
     */
    public final Object lock = new Object();

    public FlushThread worker;

    public String storagePath;

    /**
     * Paths of batch files awaiting upload, in send order; a failed upload is reinserted at index
     * 0 so it is retried first.
     */
    public List savedFiles = new Vector();

    public int fileCounter = 0;

    /**
     * True while one upload is in flight. It is set before each send and cleared in the callbacks'
     * onComplete or when a send throws; the worker loop starts no new work while it is set.
     */
    public boolean busy = false;

    public boolean closed = false;

    public int retryDelay = INITIAL_RETRY_DELAY;

    public boolean sendingFile = false;

    /**
     * Outer flush-to-disk flag, distinct from FlushThread's own field of the same name; run()
     * checks this one to decide between uploading and only writing batches to disk.
     */
    public boolean flushRequested = false;

    public int eventCounter = 0;

    @Override
    public String toString() {
        // The size in the header is read outside the lock, so it can differ from the final size if
        // events arrive meanwhile.
        String s = "EventQueue " + super.toString() + " (size of pending events=" + pendingEvents.size() + ")\n";
        synchronized (lock) {
            for (Iterator it = pendingEvents.iterator(); it.hasNext(); ) {
                Event e = (Event) it.next();
                s += e.toString() + "\n";
            }
            s +=" (size = " + pendingEvents.size() + ")";
        }
        return s;
    }

    /**
     * Requires start() to have created the worker when session is non-null, because
     * propagateSessionToken calls worker directly.
     */
    public void setSession(RecorderState session) {
        this.session = session;
        // update any previous saved file tokens with correct token of the current session
        propagateSessionToken();
    }

    public void start() {
        (worker = new FlushThread()).start();
    }

    /**
     * Sets only the worker's own flag, and does nothing before start(); the next pass then cuts
     * pending events regardless of the 64-event threshold.
     */
    public void flush() {
        if (worker != null) {
            worker.requestFlushNow();
        }
    }

    private void propagateSessionToken() {
        if (session != null) {
            worker.updateSavedFileTokens(session.getAppToken());
        }
    }

    public void setSessionState(SessionOptions sessionState) {
        this.sessionState = sessionState;
    }

    public void setSender(SessionApi sender) {
        this.sender = sender;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isClosed() {
        return closed;
    }

    /*
     * From now on the worker only writes batches to disk; all events in memory are flushed.
     */
    public void flushToDisk() {
        // The outer flag makes run() choose sendBatch over uploads, and flush() also sets the
        // worker flag so batches smaller than 64 are cut.
        flushRequested = true;
        flush();
    }

    public List getPendingEvents() {
        // The view is backed by the live vector, so it reflects later additions and the worker's
        // removals.
        return Collections.unmodifiableList(pendingEvents);
    }

    public void setStoragePath(String path) {
        this.storagePath = path;
    }

    private File[] sortByAge(File[] files) {
        try {
            Arrays.sort(files, fileAgeComparator);
        } catch (Exception e) {
            // can throw an exception if files rapidly change on disk
        }
        return files;
    }

    /**
     * Runs once when the worker starts. Every file in storagePath that passes the prefix filter is
     * appended in listFiles order after any paths already listed.
     */
    private void loadSavedFiles() {
        if (storagePath == null) return;

        File cacheDir = new File(storagePath);
        File[] saved = cacheDir.listFiles(new PrefixFilenameFilter("lanviza-events"));
        if (saved == null) return;

        synchronized (lock) {
            for (File file : saved) {
                savedFiles.add(file.getAbsolutePath());
            }
        }
    }

    public Comparator fileAgeComparator = new Comparator() {
        public int compareByLastModified(File a, File b) {
            return (int) (a.lastModified() - b.lastModified());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByLastModified((File) obj1, (File) obj2);
        }
    };

    /**
     * Wraps the type in a one-entry field map; the event goes through addEvent, so it is dropped
     * when the queue is closed or full.
     */
    public void addEventOfType(int eventType) {
        HashMap fields = new HashMap(1);
        fields.put("type", eventType);
        Event e = new Event(16, fields);
        addEvent(e);
    }

    /**
     * A fieldKey of "type" overwrites the type value, because both go into one HashMap.
     */
    public void addEventWithField(int eventType, String fieldKey, Object fieldValue) {
        HashMap fields = new HashMap(2);
        fields.put("type", eventType);
        fields.put(fieldKey, fieldValue);
        Event e = new Event(16, fields);
        addEvent(e);
    }


    public void addEvent(Event event) {
        if (isClosed()) {
            // a closed queue accepts no new events
            return;
        }

        synchronized (lock) {
            // events beyond the in-memory limit are dropped
            if (pendingEvents.size() < MAX_MEMORY_EVENTS) {
                pendingEvents.add(event);
            }
        }
    }

    /**
     * The flush flag must be set before drainQueue; otherwise sendBatch would cut nothing while
     * fewer than 64 events are pending, and the drain loop would not advance. closed is set first
     * so addEvent rejects events during the drain, which passes every batch to saveBatch rather
     * than uploading.
     */
    public void close() {
        setClosed(true);

        if (worker != null) {
            // force flush of all events ...
            worker.requestFlushNow();
            // ... and write out every pending batch
            FlushThread.drainPendingOf(worker);
            worker.requestStop();
        }
    }

    public static JSONArray toJsonArray(List events) throws JSONException {
        return buildJsonArray(events);
    }

    /**
     * Converts each Event with toJson in list order; an empty list gives an empty array.
     */
    public static JSONArray buildJsonArray(List events) throws JSONException {
        JSONArray array = new JSONArray();
        for (Iterator it = events.iterator(); it.hasNext(); ) {
            Event event = (Event) it.next();
            array.put(event.toJson());
        }
        return array;
    }

    /*
     * Worker thread that sends saved files and batches of pending events
     */
    public class FlushThread extends Thread {
        
		/**
		 * Set by requestStop; run() exits only once this is set, the worker's flush flag is clear
		 * and no events remain pending.
		 */
		public boolean stopRequested = false;
		
		/**
		 * Worker-local flag that shadows the outer field. sendBatch and sendNextSaved read this
		 * one and clear it when a cut leaves pendingEvents empty.
		 */
		public boolean flushRequested = false;

		public FlushThread() {
			super("lanviza-event-manager");
		}
		
		private void sleepFor(long ms) {
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
			}
		}

		/**
		 * Example: "/c/lanviza-events.anonymous.000007" splits on dots, keeps "000007" and becomes
		 * "/c/lanviza-events.<newToken>.000007". The list entry is replaced at the same index, so
		 * send order is kept.
		 */
		public void updateSavedFileTokens(String newToken) {
            synchronized (getLock(EventQueue.this)) {
                for (int i = 0; i < getSavedFiles(EventQueue.this).size(); i++ ) {

                    String oldFileName = (String) getSavedFiles(EventQueue.this).get(i);
                    oldFileName = Constants.normalize(oldFileName);

                    // find any files with "anonymous" in the file name and match them to latest session token
                    if (oldFileName.contains("anonymous")) {
                        File oldFile = new File(oldFileName);

                        String[] nameParts = oldFileName.split("\\.");
                        String fileExtension = nameParts[nameParts.length - 1];

                        String newFileName = oldFile.getParent() + "/lanviza-events." + newToken + "." + fileExtension;
                        newFileName = Constants.normalize(newFileName);

                        // rename the file
                        oldFile.renameTo(new File(newFileName));

                        // update the this list
                        getSavedFiles(EventQueue.this).remove(i);
                        getSavedFiles(EventQueue.this).add(i, newFileName);
                    }
                }
            }
		}
		
		public void requestFlushNow() {
			this.flushRequested = true;
		}
		
		public static void drainPendingOf(FlushThread worker) {
			worker.drainQueue();
		}
		
		public void requestStop() {
			this.stopRequested = true;
		}

		/**
		 * At most one saved file is uploaded per call. After starting it, sendBatch runs, so a due
		 * memory batch goes to disk instead of becoming a second request. A due batch is sent
		 * through sendEvents only when no eligible file exists: no sender, an empty list, or only
		 * anonymous paths.
		 */
		private void sendNextSaved() {
			final SessionApi sender = getSender(EventQueue.this);
			if (sender != null) {
				final String filePath;
				synchronized (getLock(EventQueue.this)) {
                    if (getSavedFiles(EventQueue.this).size() > 0) {

                        String candidate = null;
                        // must reject anonymous events
                        for (int i = 0; i < getSavedFiles(EventQueue.this).size(); i++) {
                            String path = (String) getSavedFiles(EventQueue.this).get(i);
                            if (!path.contains("anonymous")) {
                                candidate = path;
                                // Removed from the list before the upload starts;
                                // PersistentSendCallback puts it back at the head on failure.
                                getSavedFiles(EventQueue.this).remove(i);
                                break;
                            }
                        }
                        filePath = candidate;
                    } else {
                        filePath = null;
                    }
				}

                if (filePath != null) {
                    // there was a file to be sent
                    setSendingFile(EventQueue.this, true);
                    sendPersistedFile(filePath);
                    // One request at a time: a due batch in memory goes to disk meanwhile.
                    sendBatch();
                    return;
                }
			}

            // check if there are pending events in memory buffer to be flushed out as well
            List events = null;
            synchronized (getLock(EventQueue.this)) {
                // Example: 70 pending with no flush request gives one batch of 64, leaving 6 until
                // more arrive or a flush is requested.
                if (flushRequested || pendingEvents.size() >= MAX_BATCH_SIZE) {
                    events = drainEventsFrom(EventQueue.this, MAX_BATCH_SIZE);
                    if (pendingEvents.isEmpty()) {
                        flushRequested = false;
                    }
                }
            }

            if (events != null) {
                // new queue of events to be sent
                if (isSendingFile(EventQueue.this)) {
                    setSendingFile(EventQueue.this, false);
                }
                sendEvents(events);
            }

		}

        /**
         * Relies on sendBatch cutting something on each pass, which holds while the worker's flush
         * flag is set or at least 64 events are pending; close() sets the flag first.
         */
        private void drainQueue() {
            while (pendingEvents.isEmpty() == false) {
                sendBatch();
            }
        }

        /**
         * Never uploads. A due batch is serialized, with the collector endpoint when known, and
         * saved to disk under the session token, or under RecorderState.anonymousId when there is
         * no session. Events are cut under the lock so addEvent can keep appending while the file
         * is written.
         */
        private void sendBatch() {
            try {
                List events = null;

                // cut a batch of the queue so that new events can be added while we save
                synchronized (getLock(EventQueue.this)) {
                    if (flushRequested || pendingEvents.size() >= MAX_BATCH_SIZE) {
                        events = drainEventsFrom(EventQueue.this, MAX_BATCH_SIZE);
                        if (pendingEvents.isEmpty()) {
                            flushRequested = false;
                        }
                    }
                }

                if (events != null) {

                    final JSONArray batch = toJsonArray(events);
                    final JSONObject container = new JSONObject();
                    container.put(EVENTS_KEY, batch);
                    if (getSender(EventQueue.this) != null && getSender(EventQueue.this).getEndpoint() != null) {
                        container.put(COLLECTOR_KEY, getSender(EventQueue.this).getEndpoint());
                    }
                    final String jsonData = container.toString();

                    String token;
                    if (getSession(EventQueue.this) != null) {
                        token = getSession(EventQueue.this).getAppToken();
                    } else {
                        token = RecorderState.anonymousId;
                    }

                    saveBatch(EventQueue.this, token, jsonData);
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void run() {
			// pick up files saved to disk earlier
			loadSavedFilesFrom(EventQueue.this);

			boolean interrupted = false;
			while (!interrupted) {

				// allow only one file or one batch to be sent at a time
				if (!isBusy(EventQueue.this)) {
									
					final SessionOptions sessionState = getSessionState(EventQueue.this);
					// Uploads happen only when no disk flush is requested and either the wifi-only
					// option is off or wifi is connected; otherwise each pass only moves a due
					// batch to disk and leaves saved files in place.
					if (!isFlushRequested(EventQueue.this) && (sessionState == null || !sessionState.isDataOnlyWifi() || NetworkStatus.isWifiConnected())) {
						// any prior saved files, give them priority
						sendNextSaved();
					} else {
						// only write batches to disk
						sendBatch();
					}
				}

				// The sleep runs on every pass, so it paces both normal sends and retries; after
				// repeated failures each pass waits up to 15000 ms.
				sleepFor(getRetryDelay(EventQueue.this));

				// request to interrupt does not include request to flush
				if (stopRequested) {
					// A stop request alone does not end the loop while events remain; they are
					// still cut and sent or saved on later passes.
					if (!flushRequested && pendingEvents.isEmpty()) {
						interrupted = true;
					}
				}
			}
		}

        /**
         * Without a session, the batch is saved under RecorderState.anonymousId for a later
         * upload. With a session, busy is set before sendData so the loop starts no second
         * request, and the callback clears it.
         */
        private void sendEvents(List events) {

            try {

                if (events.size() == 0) return;

                // prepare the events for shipment over the wire
                final JSONArray batch = toJsonArray(events);
                final JSONObject container = new JSONObject();
                container.put(EVENTS_KEY, batch);
                if (getSender(EventQueue.this) != null && getSender(EventQueue.this).getEndpoint() != null) {
                    container.put(COLLECTOR_KEY, getSender(EventQueue.this).getEndpoint());
                }
                final String jsonData = container.toString();

                if (getSession(EventQueue.this) == null) {
                    //queue that file to be sent
                    EventQueue.saveBatch(EventQueue.this, RecorderState.anonymousId, jsonData);
                    return;
                }

                setBusy(EventQueue.this, true);
                final BatchSendCallback callback = new BatchSendCallback(jsonData);
                getSender(EventQueue.this).sendData("20190212-0eaced5", getSession(EventQueue.this).getAppToken(), jsonData, callback);

            } catch (Exception e) {
                setBusy(EventQueue.this, false);
            }
        }

        /**
         * The token comes from the file name, not the current session, so renamed files upload
         * under their new token. A collector stored in the JSON selects sendDataForBuild;
         * otherwise sendData is used.
         */
        private void sendPersistedFile(final String filePath) {

            try {
                final String jsonData = FileUtils.readTextFromPath(filePath);
                final String token = tokenFromPath(filePath);
                final String collector = collectorFromJson(jsonData);
                setBusy(EventQueue.this, true);
                if (collector == null) {
                    getSender(EventQueue.this).sendData("20190212-0eaced5", token, jsonData, new PersistentSendCallback(filePath));
                } else {
                    getSender(EventQueue.this).sendDataForBuild("20190212-0eaced5", token, collector, jsonData, new PersistentSendCallback(filePath));
                }
            } catch (Exception e) {
                // error while reading persisted file
                setBusy(EventQueue.this, false);
            }

        }
    }

    public class PersistentSendCallback extends ApiCallback {

        public String filePath;

        private PersistentSendCallback(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // The file is deleted only after success, so until then it stays on disk for
            // loadSavedFiles to pick up on a later start.
            new File(this.filePath).delete();
            setRetryDelay(EventQueue.this, INITIAL_RETRY_DELAY);
        }

        @Override
        public void onFailure(Throwable e, String response) {
            super.onFailure(e, response);
            // put the file back at the head of the queue
            synchronized (getLock(EventQueue.this)) {
                getSavedFiles(EventQueue.this).add(0, this.filePath);
            }
            // The file is retried on a later pass, after the doubled delay.
            setRetryDelay(EventQueue.this, Math.min(getRetryDelay(EventQueue.this) * 2, MAX_RETRY_DELAY));
        }

        @Override
        public void onComplete() {
            super.onComplete();
            setBusy(EventQueue.this, false);
        }
    }

    /**
     * Holds the JSON of a batch already removed from memory, so a failed upload can be saved to
     * disk.
     */
    public class BatchSendCallback extends ApiCallback {

        public String jsonData;

        public BatchSendCallback(String jsonData) {
            super();
            this.jsonData = jsonData;
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            //reset the delay
            setRetryDelay(EventQueue.this, INITIAL_RETRY_DELAY);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            setBusy(EventQueue.this, false);
        }

        @Override
        public void onFailure(Throwable e, String response) {

            super.onFailure(e, response);

            // save the batch to disk
            String token;
            if (getSession(EventQueue.this) != null) {
                token = getSession(EventQueue.this).getAppToken();
            } else {
                token = RecorderState.anonymousId;
            }

            // The batch is saved under the current token and later uploaded by sendNextSaved as a
            // saved file.
            EventQueue.saveBatch(EventQueue.this, token, this.jsonData);
            //increase the delay and wait for retry
            setRetryDelay(EventQueue.this, Math.min(getRetryDelay(EventQueue.this) * 2, MAX_RETRY_DELAY));
        }

    }

    public static List drainEventsFrom(EventQueue queue, int batchSize) {
		return queue.drainEvents(batchSize);
	}

	/**
	 * Removes up to batchSize events from the head under the lock, keeping insertion order; a
	 * batchSize of 0 or an empty queue gives an empty list, never null.
	 */
	private List drainEvents(int batchSize) {
		Vector drain = new Vector(batchSize);
		
		synchronized (lock) {
			while (batchSize > 0 && pendingEvents.size() > 0) {
				Event event = (Event) pendingEvents.remove(0);
				drain.add(event);
				batchSize--;
			}
		}
		
		return drain;
	}

    /**
     * A null storagePath drops the batch. The counter advances under lock, so concurrent writers
     * get distinct names, and names already on disk are skipped: with 000001 and 000002 present
     * and fileCounter at 0, the third increment yields 000003. The write happens outside the lock,
     * and the path is listed only after the write succeeds.
     */
    private void writeBatchFile(String token, String jsonData) {
        if (storagePath == null) {
            return;
        }

        String name;
        synchronized (lock) {
            do {
                fileCounter++;
                // Names look like "lanviza-events.<token>.000007". The counter is zero-padded to six
                // digits and becomes the extension that updateSavedFileTokens keeps when it renames.
                name = storagePath + "/" + "lanviza-events." + token + "." + String.format("%06d", fileCounter);
            } while (new File(name).exists());
        }
        try {
            FileUtils.writeBytesToPath(name, jsonData.getBytes("UTF-8"));

            synchronized (lock) {
                savedFiles.add(name);
            }

        } catch (Exception e) {
        }

    }

    public static void saveBatch(EventQueue queue, String token, String jsonData) {
        queue.writeBatchFile(token, jsonData);
    }

    public static String tokenFromPath(String path) {
		return parseTokenFromPath(path);
	}

	public static String parseTokenFromPath(String path) {
		// PREFIX_LEN is the length of "/lanviza-events.". For ".../lanviza-events.abc.000003"
		// the token is "abc". A path with no dot after the token yields null.
		int prefix = path.lastIndexOf("/lanviza-events.");
		if (prefix >= 0) {
			final int PREFIX_LEN = 16;
			prefix += PREFIX_LEN;
			int suffix = path.indexOf('.', prefix);
			if (suffix > 0) {
				return path.substring(prefix, suffix);
			}
		}
		return null;
	}

    public static String collectorFromJson(String jsonData) {
        return parseCollector(jsonData);
    }

    /**
     * Returns null when the data is not a JSON object or lacks a collector key, which makes
     * sendPersistedFile fall back to sendData.
     */
    public static String parseCollector(String jsonData) {
        String collector = null;
        try {
            collector = new JSONObject(jsonData).getString(COLLECTOR_KEY);
        } catch (JSONException e) {
        }
        return collector;
    }

    /**
     * Plain field write with no lock; the callbacks call it and the worker's sleep reads the
     * result.
     */
    public static int setRetryDelay(EventQueue queue, int delay) {
		queue.retryDelay = delay;
		return delay;
	}

	public static int getRetryDelay(EventQueue queue) {
		return queue.retryDelay;
	}

	public static Object getLock(EventQueue eq) {
		return eq.lock;
	}
	
	public static List getSavedFiles(EventQueue eq) {
		return eq.savedFiles;
	}
	
	public static SessionApi getSender(EventQueue eq) {
		return eq.sender;
	}
	
	public static boolean isSendingFile(EventQueue eq) {
		return eq.sendingFile;
	}
	
	public static boolean setSendingFile(EventQueue eq, boolean val) {
		eq.sendingFile = val;
		return val;
	}

	public static void loadSavedFilesFrom(EventQueue eq) {
		eq.loadSavedFiles();
	}

	public static boolean isBusy(EventQueue eq) {
		return eq.busy;
	}

	public static SessionOptions getSessionState(EventQueue eq) {
		return eq.sessionState;
	}
	
	public static boolean isFlushRequested(EventQueue eq) {
		return eq.flushRequested;
	}
	
	public static RecorderState getSession(EventQueue eq) {
		return eq.session;
	}
	
	/**
	 * Called from the worker and from callbacks without the lock; run() reads it at the start of
	 * each pass.
	 */
	public static boolean setBusy(EventQueue eq, boolean val) {
		eq.busy = val;
		return val;
	}

}
