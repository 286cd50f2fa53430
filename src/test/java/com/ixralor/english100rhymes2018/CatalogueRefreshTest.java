/*
 * Checks the two catalogue-refresh workers against JSON files written into a temporary folder.
 * FetchWork reads the English catalogue, and FetchWorkMultiLanguage reads four languages. Each
 * test writes its catalogue files with catalogue, enqueues a worker through run, then polls Realm
 * through row until the expected rows appear. The first test also expects a same-day rerun to
 * leave rows alone until a row lacks a refresh time, and expects the favourite flag to survive the
 * rewrite.
 */
package com.ixralor.english100rhymes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixralor.english100rhymes2018.model.RealmAbout;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.model.RealmCategory;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Constants;
import com.ixralor.english100rhymes2018.util.FetchWork;
import com.ixralor.english100rhymes2018.util.FetchWorkMultiLanguage;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Path;

import catalogue.CatalogueServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class CatalogueRefreshTest {

    /**
     * Each test gets a fresh folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Path root;

    @Before
    public void setUp() throws Exception {
        // Host.start serves the sample catalogue and clears the WorkManager singleton. serve is
        // then called again with the empty temp folder, so the workers only fetch files this test
        // writes.
        Host.start();
        root = folder.getRoot().toPath();
        CatalogueServer.serve(root);
    }

    @Test
    public void fetchWorkStoresCatalogueOncePerDayAndKeepsFavourites() throws Exception {
        // Video 1 is titled Star in category 1; catalogue also adds video 51 in category 99.
        catalogue("english", "English", "Star", "1", "1");
        run(FetchWork.class);
        Host.await(() -> row(RealmVideo.class, "id", "1") != null && row(RealmAbout.class, "name", "English about") != null
                && row(RealmBanner.class, "id", "b1") != null);
        assertEquals("Star", row(RealmVideo.class, "id", "1").getVideoTitle());
        // Video 51 sits in category 99, and the test expects it not to be stored.
        assertNull(row(RealmVideo.class, "id", "51"));

        catalogue("english", "English", "Moon", "1", "1");
        run(FetchWork.class);
        // The test idles for a fixed time instead of awaiting, because the expected result is that
        // nothing changes: the rerun on the same day keeps Star.
        Host.idle(1000);
        assertEquals("Star", row(RealmVideo.class, "id", "1").getVideoTitle());

        RealmVideo stored = row(RealmVideo.class, "id", "1");
        // Rewriting the row through Host also sets the favourite flag, and the row is left without
        // a refresh time, so the next run is expected to overwrite it.
        Host.storeVideo("1", stored.getVideoTitle(), stored.getVideoCategory(), stored.getVideoLink(), true);
        run(FetchWork.class);
        // The title now becomes Moon, and the next line expects the favourite flag, set locally,
        // to be kept.
        Host.await(() -> "Moon".equals(row(RealmVideo.class, "id", "1").getVideoTitle()));
        assertTrue(row(RealmVideo.class, "id", "1").isFavourite());
    }

    @Test
    public void multiLanguageWorkStoresEachLanguageUnderItsPrefix() throws Exception {
        // Every language uses video id 7, so the stored rows can only be told apart by their
        // language prefix; each language's second video becomes 57 in category 99.
        catalogue("tamil", "Tamil", "Tamil rhyme", "7", "5");
        catalogue("english", "English", "English rhyme", "7", "6");
        catalogue("hindi", "Hindi", "Hindi rhyme", "7", "3");
        catalogue("malayalam", "Malayalam", "Malayalam rhyme", "7", "3");
        run(FetchWorkMultiLanguage.class);
        // The three arrays are parallel: index i pairs Constants.LANGi with titles[i] and cids[i].
        String[] languages = {Constants.LANG0, Constants.LANG1, Constants.LANG2, Constants.LANG3};
        String[] titles = {"Tamil rhyme", "English rhyme", "Hindi rhyme", "Malayalam rhyme"};
        String[] cids = {"5", "6", "3", "3"};
        Host.await(() -> {
            for (String language : languages) if (row(RealmVideo.class, "id", language + "7") == null) return false;
            return row(RealmAbout.class, "name", "Tamil about") != null && row(RealmBanner.class, "id", "b1") != null;
        });
        for (int i = 0; i < languages.length; i++) {
            RealmVideo video = row(RealmVideo.class, "id", languages[i] + "7");
            assertEquals(titles[i], video.getVideoTitle());
            // The stored category is expected to be the language prefix, not the catalogue's
            // category_name.
            assertEquals(languages[i], video.getVideoCategory());
            // Category ids carry the prefix too; for example, LANG1 with cid 6 is looked up as
            // LANG1 + "6".
            assertEquals(languages[i], row(RealmCategory.class, "cid", languages[i] + cids[i]).getCategoryName());
        }
        // Every catalogue uses banner id b1, yet only the Tamil banner text and the Tamil about
        // are expected to be kept.
        assertEquals("Tamil banner", row(RealmBanner.class, "id", "b1").getBannerName());
        assertNull(row(RealmAbout.class, "name", "English about"));
    }

    /**
     * Enqueues a one-time request and polls it until SUCCEEDED. A FAILED or CANCELLED state never
     * matches, so Host.await fails after its 300 steps.
     */
    private static void run(Class<? extends ListenableWorker> worker) throws Exception {
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        work.enqueue(request);
        Host.await(() -> {
            try {
                // get() blocks on the future, and checked exceptions are rethrown unchecked
                // because BooleanSupplier cannot throw them.
                return work.getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Returns the first row whose field equals the value, or null when there is none.
     */
    private static <E extends RealmObject> E row(Class<E> type, String field, String value) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(type).equalTo(field, value).findFirst();
        }
    }

    /** One language's catalogue: an about, a banner, and a video in category cid and one in "99". */
    private void catalogue(String language, String name, String title, String id, String cid) throws Exception {
        String base = "https://api.example/apps/android/" + language + "/";
        // The template has four %s slots, filled in order: id, title, category name, cid.
        String video = "{\"id\":\"%s\",\"video_title\":\"%s\",\"category_name\":\"%s\",\"video_thumbnail_b\":\"" + base
                + "t.png\",\"video_url\":\"" + base + "v.m3u8\",\"cid\":\"%s\",\"category_image\":\"" + base
                + "c.png\",\"category_image_thumb\":\"" + base + "c.png\"}";
        // The categories array is empty, so the test expects category rows to come from the
        // videos. The second video's id is "5" followed by the given id, so 7 gives 57.
        String json = "{\"about\":[{\"app_name\":\"" + name + " about\",\"app_contact\":\"1\",\"app_email\":\"m\",\"app_website\":\"w\","
                + "\"app_description\":\"d\",\"app_developed_by\":\"b\",\"app_privacy_policy\":\"p\"}],"
                + "\"banners\":[{\"id\":\"b1\",\"banner_name\":\"" + name + " banner\",\"banner_image\":\"" + base + "b.png\",\"banner_url\":\"false\"}],"
                + "\"categories\":[],\"videos\":[" + String.format(video, id, title, name, cid) + ","
                + String.format(video, "5" + id, "Other", name, "99") + "]}";
        // createDirectories does not fail if the directory exists. writeString truncates an
        // existing file, so the second catalogue call for a language replaces the first.
        Files.createDirectories(root.resolve(language));
        Files.writeString(root.resolve(language).resolve("catalogue.json"), json);
    }
}
