/*
 * Checks how TasksRepository chooses between cached data and a RemoteDataSource under each loading
 * mode. Remote sources are lambdas, and LocalDataSourceImpl's cache is keyed by the task's loading
 * type, which the first test fills through the default shared preferences. A shared recorder turns
 * every outcome into an "ok:" or "fail:" string, and remoteCalls counts network hits, so tests
 * assert both the order of answers and how often the network was reached. The last two tests go
 * through the real main service provider and remote source against the backend, waiting on the
 * main looper for their asynchronous answers.
 */
package com.ralrotix.commonproject.data;

import com.ralrotix.base.bean.AppConfigInfo;
import com.ralrotix.base.callback.ActionCallback;
import com.ralrotix.base.data.LoadDataCallback;
import com.ralrotix.base.data.Task;
import com.ralrotix.base.data.TasksRepository;
import com.ralrotix.base.data.remote.RemoteDataSource;
import com.ralrotix.base.utils.PreferencesManager;
import com.ralrotix.commonproject.AppTestCase;
import com.ralrotix.commonproject.provider.MainServiceProvider;
import com.ralrevio.clean.pay.PayActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TasksRepositoryTest extends AppTestCase {
    /**
     * JUnit makes a new instance for each test, so results and remoteCalls start empty and at zero
     * every time.
     */
    private final List<String> results = new ArrayList<>();
    private int remoteCalls;

    private final LoadDataCallback<Object> recorder = new LoadDataCallback<Object>() {
        @Override
        public void onLoadingSuccess(Object data) {
            results.add("ok:" + data);
        }

        @Override
        public void onLoadingFailed(String msg) {
            results.add("fail:" + msg);
        }
    };

    /** A server that answers "net" or fails with "down". */
    private RemoteDataSource remote(boolean up) {
        // Answers synchronously on the calling thread, so results are in place as soon as
        // loadingData returns and no waiting is needed.
        return (task, callback) -> {
            remoteCalls++;
            if (up) {
                callback.onLoadingSuccess("net");
            } else {
                callback.onLoadingFailed("down");
            }
        };
    }

    private Task task(String type) {
        Task task = new Task();
        task.setLoadingType(type);
        return task;
    }

    @Test
    public void cacheModesAnswerFromStoredDataOrFallToTheNetwork() {
        TasksRepository repository = new TasksRepository(RuntimeEnvironment.getApplication(), remote(true), new LocalDataSourceImpl());
        // Trace with an empty cache: ONLY_CACHE fails with the no-cache message, while
        // FIRST_CACHE_FAIL_NETWORK falls through to the network and gets "net".
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.ONLY_CACHE);
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.FIRST_CACHE_FAIL_NETWORK);
        assertEquals(List.of("fail:无缓存数据", "ok:net"), results);

        // The loading type is used as the key, which puts the JSON where the local source reads
        // it.
        PreferencesManager.getDefaultSharedPreference(RuntimeEnvironment.getApplication())
                .putString("main_activity_get_export", "{\"tab\":1}");
        results.clear();
        remoteCalls = 0;
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.FIRST_CACHE_FAIL_NETWORK);
        // The two-argument form answers twice, cached value first and network value second; remote
        // is counted only once across both calls, so the cache-first call never touched the
        // network.
        repository.loadingData(task("main_activity_get_export"), recorder);
        assertEquals(List.of("ok:{\"tab\":1}", "ok:{\"tab\":1}", "ok:net"), results);
        assertEquals(1, remoteCalls);
    }

    @Test
    public void aJsonNetworkResultIsSavedForTheCache() throws Exception {
        // The network answers with a JSONObject rather than a string; both calls report its JSON
        // text.
        JSONObject served = new JSONObject("{\"tab\":2}");
        TasksRepository repository = new TasksRepository(RuntimeEnvironment.getApplication(),
                (task, callback) -> callback.onLoadingSuccess(served), new LocalDataSourceImpl());
        repository.loadingData(task("main_activity_get_export"), recorder);
        // ONLY_CACHE now finds what the default mode saved from the network answer.
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.ONLY_CACHE);
        assertEquals(List.of("ok:{\"tab\":2}", "ok:{\"tab\":2}"), results);
    }

    @Test
    public void networkModesReportTheirOwnFailures() {
        TasksRepository repository = new TasksRepository(RuntimeEnvironment.getApplication(), remote(false), new LocalDataSourceImpl());
        // With the network down, ONLY_NETWORK passes the source's "down" through,
        // FIRST_NETWORK_SAVE_NETWORK reports its own message instead, and a task without a loading
        // type fails with the message asking for one.
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.ONLY_NETWORK);
        repository.loadingData(task("main_activity_get_export"), recorder, TasksRepository.FIRST_NETWORK_SAVE_NETWORK);
        repository.loadingData(task(null), recorder, TasksRepository.ONLY_CACHE);
        assertEquals(List.of("fail:down", "fail:TAB列表获取失败", "fail:请设置task请求类型"), results);
    }

    @Test
    public void mainServiceChecksTheServedConfigAndOpensPages() {
        MainServiceProvider service = new MainServiceProvider();
        // checkUpdate answers asynchronously; waitFor runs the looper until the recorder has an
        // entry, which must be a ConfigBean whose JSON was also saved under app_config with
        // version_code 1.
        service.checkUpdate(recorder);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("ok:com.ralrotix.base.bean.ConfigBean"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", 0).getString("config", "").contains("\"version_code\":1"));

        List<String> outcome = new ArrayList<>();
        // The backend's answer must make registration report success exactly once, with no failure
        // code.
        service.registerListener(new ActionCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                outcome.add(errorCode + errorMessage);
            }
        });
        waitFor(() -> !outcome.isEmpty());
        assertEquals(List.of("success"), outcome);

        // Opening by route path is checked through the next activity the app starts, which must be
        // PayActivity.
        service.openPage(RuntimeEnvironment.getApplication(), "/clean/payActivity");
        assertEquals(PayActivity.class.getName(), nextStartedActivity());
    }

    @Test
    public void remoteSourceAnswersTheUserInfoOfTheDevice() {
        List<Object> answers = new ArrayList<>();
        Task task = task("loading_user_info");
        // No user is activated in this test, so the backend is expected to answer with its
        // user-not-found message.
        new RemoteDataSourceImpl().beginTask(task, new LoadDataCallback<Object>() {
            @Override
            public void onLoadingSuccess(Object data) {
                answers.add(data);
            }

            @Override
            public void onLoadingFailed(String msg) {
                answers.add("fail:" + msg);
            }
        });
        waitFor(() -> !answers.isEmpty());
        assertEquals("fail:用户不存在", answers.get(0));
    }
}
