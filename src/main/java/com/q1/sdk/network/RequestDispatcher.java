/*
 * Runs report requests and their retries in the background through one process-wide instance. Its
 * constructor starts three endless loops on an unbounded thread pool. requestWorker moves
 * Runnables from requestQueue to the pool, retryWorker takes ReportRetryTask objects from a
 * DelayQueue once their delay expires, and dbScanner turns stored event rows back into tasks every
 * two minutes. A fresh task that fails is retried once through scheduleRetry and saved to the
 * database at that point, and the rows left there are resent by later scans until a successful
 * report deletes them.
 */
package com.q1.sdk.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.store.EventDbHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.SerializableUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestDispatcher {

    /**
     * 2 * 60 * 1000 = 120000 ms between database scans.
     */
    private static final long SCAN_INTERVAL_MS = 2 * 60 * 1000;

    /**
     * Created eagerly when the class loads, so the first getInstance call also starts the worker
     * loops.
     */
    private static RequestDispatcher INSTANCE = new RequestDispatcher();
    // 请求队列
    private LinkedBlockingDeque<Runnable> requestQueue = new LinkedBlockingDeque<>();
    // 重试队列
    private DelayQueue<ReportRetryTask> retryQueue = new DelayQueue<>();

    /**
     * Shared by the three loops and by the tasks they submit; created in the constructor before
     * any loop starts.
     */
    private ExecutorService executor;

    // 任务调度线程
    public Runnable requestWorker = new Runnable() {
        // Held as a field of the anonymous class, so only the single thread running this loop
        // touches it.
        Runnable task = null;

        @Override
        public void run() {
            for (; ; ) {
                try {
                    // take blocks until a request arrives.
                    task = requestQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 交给线程池去执行
                executor.execute(task);
            }
        }
    };

    // 重试线程
    public Runnable retryWorker = new Runnable() {
        ReportRetryTask task = null;

        @Override
        public void run() {
            for (; ; ) {
                try {
                    // take returns only tasks whose delay has expired, earliest first according to
                    // compareDelay.
                    task = retryQueue.take();
                    // Only a first retry runs: the task is persisted, rerun and its count raised
                    // to 1; a task taken again with count 1 is dropped here, but its saved row
                    // remains for dbScanner.
                    if (task.getRetryCount() < 1) {
                        task.saveToDatabase();
                        executor.execute(task);
                        task.setRetryCount(task.getRetryCount() + 1);
                        Q1LogUtils.e("=========>" + task.getRetryCount() + " " + System.currentTimeMillis());
                    }
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    //数据库扫描线程
    public Runnable dbScanner = new Runnable() {
        @Override
        public void run() {
            for (; ; ) {
                try {
                    // Every stored row is queued on each scan, including rows whose earlier send
                    // is still in flight.
                    List<DBEventEntity> entities = EventDbHelper.getInstance().getAllEvents();
                    if (entities != null && entities.size() > 0) {
                        for (DBEventEntity entity : entities) {
                            final Map<String, Object> parameters = (Map) SerializableUtils.deserialize(entity.getParamsBytes());
                            ReportRetryTask retryTask = new ReportRetryTask(entity.getUrl(), parameters);
                            // With the row id set, the task deletes the row on success and neither
                            // throws nor re-saves on an HTTP failure.
                            retryTask.setTaskId(entity.getId());
                            enqueueRequest(retryTask);
                            Q1LogUtils.e("线程池添加请求---->>> id:" + entity.getId() + ", url:" + entity.getUrl() + ", params:" + parameters.toString());
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                // A failed scan waits as well, so a row that cannot be read is not requeued at once.
                try {
                    Thread.sleep(SCAN_INTERVAL_MS);
                } catch (final InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private RequestDispatcher() {
        executor = createExecutor();
        // Each loop blocks on its queue or sleep without ever returning, so each one permanently
        // occupies one pool thread.
        executor.execute(requestWorker);
        executor.execute(retryWorker);
        executor.execute(dbScanner);
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    public static Gson createGson() {
        // Registers a HashMap deserializer that copies a JSON object's top-level entries and keeps
        // their values as JsonElement; non-object input makes getAsJsonObject throw.
        return new GsonBuilder().registerTypeAdapter(HashMap.class, new JsonDeserializer() {
            public HashMap<String, Object> toHashMap(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                HashMap retMap = new HashMap();
                JsonObject json = jsonElement.getAsJsonObject();
                Iterator iterator = json.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    retMap.put(entry.getKey(), entry.getValue());
                }

                return retMap;
            }

            @Override
            public Object deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
                return this.toHashMap(jsonElement, type, jsonDeserializationContext);
            }
        }).create();
    }

    public void scheduleRetry(final ReportRetryTask retryTask) {
        if (retryTask != null) {
            // Fixed three-second delay from now, after which retryWorker can take the task; null
            // is ignored.
            retryTask.setDelayMillis(3000);
            retryQueue.offer(retryTask);
        }
    }

    public void enqueueRequest(Runnable runnable) {
        if (runnable != null) {
            try {
                // The deque has no capacity bound, so put does not block in practice.
                requestQueue.put(runnable);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建一个无界的线程池
     */
    public ExecutorService createExecutor() {
        // Zero core threads and a SynchronousQueue mean each execute either reuses an idle thread
        // or starts a new one, with no waiting queue; threads idle for 60 seconds end.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }
}
