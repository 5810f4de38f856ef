/*
 * Checks the data layer end to end: ColorApi calls against the local ContentServer, the Room DAOs
 * from AppDataBase, and LoganSquare parsing of a brief-list response and of the country config.
 * Each test builds what it needs, and only the DAO test leaves the main thread.
 */
package com.norsalix.art.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bluelinelabs.logansquare.LoganSquare;
import com.github.aurae.retrofit2.LoganSquareConverterFactory;
import com.ixvonix.lib.ExecuteState;
import com.ixvonix.lib.RecordEntity;
import com.ixvonix.lib.TaskInfoDao;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.ExecuteStateDao;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ColorApi;
import com.norsalix.art.request.CountryConfigResponse;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;
import com.norsalix.art.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void categoryListIsPagedFromTheContentServer() throws Exception {
        // The server's url is the prefix that every returned content and preview link must carry,
        // so it is captured first.
        String server = ContentServer.ensureStarted().url();
        ColorApi api = RequestManager.primaryApi.getValue();

        // Page size 20: page 1 is full and page 2 holds 5, so this category has 20 + 5 = 25 briefs
        // on these two pages.
        List<PaintingTaskBrief> first = api.getPaintingTaskList("9Klrj9b24a", 1, 20).execute().body().getData().getFullList();
        assertEquals(20, first.size());
        for (PaintingTaskBrief brief : first) {
            // Each brief's url is built from the server address, so the app downloads content from
            // the local server.
            assertEquals(server + "content/" + brief.getId() + "/content.zip", brief.getUrl());
            assertTrue(brief.getPreview().startsWith(server + "preview/"));
        }
        assertEquals("p_house", first.get(0).getId());
        assertEquals(5, api.getPaintingTaskList("9Klrj9b24a", 2, 20).execute().body().getData().getFullList().size());
    }

    @Test
    public void taskInfoKeepsItsListKeyAndExecuteStateRoundTrips() throws Exception {
        AppDataBase db = AppDataBase.Companion.getInstance();
        TaskInfoDao tasks = db.taskDao();
        ExecuteStateDao states = db.executeStateDao();
        // The 9 given here is what getSectionCount returns for "a" further down.
        ExecuteState state = new ExecuteState("a", "3,7,12", "Processing", 42L, 9);
        // Room refuses queries on the main thread, which is the test's thread under Robolectric
        onWorker(() -> {
            tasks.insert(new RecordEntity("a", "k1", 3));
            // A second insert for the same id with an empty list key replaces the daily tag (3
            // becomes 5) but keeps "k1", as the next two assertions expect.
            tasks.insert(new RecordEntity("a", "", 5));
            RecordEntity stored = tasks.getTaskInfo("a");
            assertEquals("k1", stored.taskListKey);
            assertEquals(5, stored.dailyTag);
            // deleteById returns the number of rows removed, here the single row for "a".
            assertEquals(1, tasks.deleteById("a"));
            assertNull(tasks.getTaskInfo("a"));

            states.insert(state);
            // Equality with the inserted object shows every field comes back as it was stored.
            assertEquals(state, states.findById("a"));
            assertEquals(9, states.getSectionCount("a"));
            // An unknown id gives a count of 0, not an error.
            assertEquals(0, states.getSectionCount("none"));
            return null;
        });
    }

    @Test
    public void converterParsesABriefList() throws Exception {
        // Takes the Call type argument from the real method, so the converter is built for exactly
        // the type the API would request.
        Type call = ColorApi.class.getMethod("getPaintingTaskList", String.class, int.class, int.class).getGenericReturnType();
        Type type = ((ParameterizedType) call).getActualTypeArguments()[0];
        // Brief "a" carries category_sub, ori_layout and a nested extra object, while "b" has only
        // an id and title; both must parse.
        String json = "{\"code\":0,\"msg\":\"success\",\"data\":{\"total\":2,\"list\":["
                + "{\"id\":\"a\",\"title\":\"A\",\"url\":\"u\",\"category_sub\":2,\"ori_layout\":1,\"extra\":{\"x\":[1]}},"
                + "{\"id\":\"b\",\"title\":\"B\"}]}}";
        @SuppressWarnings("unchecked")
        ResultData<PaintingTaskBriefList> result = (ResultData<PaintingTaskBriefList>) LoganSquareConverterFactory.create()
                .responseBodyConverter(type, new java.lang.annotation.Annotation[0], null)
                .convert(ResponseBody.create(MediaType.get("application/json"), json));

        assertEquals(0, result.getCode());
        List<PaintingTaskBrief> briefs = result.getData().getFullList();
        assertEquals(2, briefs.size());
        assertEquals("u", briefs.get(0).getUrl());
        // category_sub is read back through getSub_script and ori_layout through getTaskType.
        assertEquals(2, briefs.get(0).getSub_script());
        assertEquals(1, briefs.get(0).getTaskType());
        assertEquals("B", briefs.get(1).getTitle());
    }

    @Test
    public void countryConfigWithANullListKeepsTheDefault() throws Exception {
        // An explicit null for show_splash_store leaves the field at its default list.
        CountryConfigResponse config = LoganSquare.parse("{\"show_splash_store\":null}", CountryConfigResponse.class);
        assertEquals(List.of("US"), config.showSplashStoreList);
    }

    private static void onWorker(Callable<Void> work) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // get() blocks until the work ends and rethrows a failed assertion wrapped in an
            // ExecutionException, so the test still fails.
            worker.submit(work).get();
        } finally {
            worker.shutdown();
        }
    }
}
