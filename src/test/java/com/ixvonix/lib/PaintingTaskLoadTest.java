/*
 * Exercises loading a painting task. The first test takes the Library's first entry through the
 * repository and polls the returned LiveData until it reports SUCCESS and a ready task. It then
 * checks the parsed sections, the unpacked finished image and the Ready status stored in the
 * database. The second test builds loaders directly: one for a brief with no url and one for a
 * brief with no free storage, and it checks the error message each loader publishes.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.norsalix.art.AppDriver;
import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;
import com.norsalix.art.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintingTaskLoadTest {
    @Test
    public void aListedPaintingIsDownloadedUnzippedAndParsed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TaskListResource list = AppDriver.libraryList(app);
        // The Library list must already have loaded. Its first brief is the one that gets
        // downloaded.
        PaintingTaskBrief brief = list.liveData.getValue().data.get(0);

        MutableLiveData<Resource<PaintingTask>> state = PaintingTaskRepository.INSTANCE.getPaintingTask(app, brief.getId());
        // SUCCESS alone is not enough: the task must also report ready before its sections and
        // files are read.
        assertTrue(AppDriver.await(() -> state.getValue() != null && state.getValue().status == LoadState.SUCCESS
                && state.getValue().data.isReady(), Duration.ofSeconds(15)));
        PaintingTask task = state.getValue().data;
        assertTrue(task.getSectionCount() > 0);
        assertTrue(new File(task.getFinishedImagePath(app)).exists());
        // Ready is stored once the content is unpacked.
        String stored = Executors.newSingleThreadExecutor().submit(() ->
                AppDataBase.Companion.getInstance().taskResourceDao().findById(brief.getId()).status).get();
        assertEquals(ResourceStatus.Ready.name(), stored);
    }

    @Test
    public void aPaintingNeedsUrlAndStorage() throws Exception {
        PaintingTaskBrief brief = new PaintingTaskBrief();
        brief.setId("no_url");
        // The brief has no url, so the loader is expected to end in ERROR with the message Null
        // url.
        PaintingTaskLoader loader = new PaintingTaskLoader(RuntimeEnvironment.getApplication(), "no_url", brief);
        assertTrue(AppDriver.await(() -> loader.stateLiveData.getValue().status == LoadState.ERROR, Duration.ofSeconds(10)));
        assertEquals("Null url", loader.stateLiveData.getValue().message);

        // The device reports no free space until storage is given.
        brief.setUrl(ContentServer.ensureStarted().url() + "content/p_boat/content.zip");
        PaintingTaskLoader noSpace = new PaintingTaskLoader(RuntimeEnvironment.getApplication(), "no_space", brief);
        assertTrue(AppDriver.await(() -> noSpace.stateLiveData.getValue().status == LoadState.ERROR, Duration.ofSeconds(10)));
        assertEquals("No enough storage", noSpace.stateLiveData.getValue().message);
    }
}
