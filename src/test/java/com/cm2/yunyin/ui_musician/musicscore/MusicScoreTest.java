package com.cm2.yunyin.ui_musician.musicscore;

import android.app.Activity;
import android.widget.EditText;

import com.cm2.yunyin.AppRun;
import com.cm2.yunyin.R;
import com.cm2.yunyin.standin.BackendStandIn;
import com.cm2.yunyin.ui_musician.main.fragment.VisualFeastFragment;
import com.cm2.yunyin.ui_musician.mine.activity.MineMusicBookActivity;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreDetailViewWatchActivity;
import com.cm2.yunyin.ui_musician.musicscore.activity.MusicScoreSerchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Music scores: the old music hall tab's score list, a score's pages, its download into My scores, the score search. */
@RunWith(RobolectricTestRunner.class)
public class MusicScoreTest {
    private static final int COMPLETED = 5; // filedownloader's status of a finished file

    @Test
    public void aScoreFromTheListIsDownloadedIntoMyScores() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new VisualFeastFragment());
        AppRun.tap(main, "经典乐谱");
        // Per-composer counts and the total of 3 as the list heads show them.
        assertTrue(AppRun.shows(main, "巴赫(1首)", "莫扎特(1首)", "（共3首）", "G弦上的咏叹调", "小步舞曲"));

        AppRun.tap(main, "G弦上的咏叹调");
        Activity score = AppRun.next(main, 3000);
        assertTrue(score instanceof MusicScoreDetailViewWatchActivity);
        assertTrue(AppRun.shows(score, "1/2"));
        // The address the score screen asked for, as returned by download.
        assertTrue(download(server, score).endsWith("/upload/bach_air.pdf"));
        AppRun.tap(main, "小步舞曲");
        Activity minuet = AppRun.next(main, 3000);
        assertTrue(AppRun.shows(minuet, "1/1"));
        // The minuet has a single page, 1/1.
        download(server, minuet);

        // the search finds the scores whose name or composer holds the word, and opens them
        Activity search = Robolectric.buildActivity(MusicScoreSerchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_ed)).setText("莫扎特");
        // The word matches a composer, so a score by another composer must not be listed.
        assertTrue(AppRun.shows(search, "土耳其进行曲"));
        assertFalse(AppRun.texts(search).contains("G弦上的咏叹调"));
        AppRun.tap(search, "土耳其进行曲");
        Activity march = AppRun.next(search, 3000);
        assertTrue(AppRun.shows(march, "1/3"));
        download(server, march);

        // every score downloaded is in My scores, none failed
        Activity mine = Robolectric.buildActivity(MineMusicBookActivity.class).setup().get();
        assertTrue(AppRun.shows(mine, "G弦上的咏叹调", "小步舞曲", "土耳其进行曲"));
        assertFalse(AppRun.texts(mine).contains("下载失败"));
    }

    @Test
    public void aDownloadEndingAfterTheScoreTabIsLeftDoesNotStopTheApp() throws Exception {
        BackendStandIn server = AppRun.server().loadData(new File("stubs/server/data"));
        AppRun.login(server, "13800000001");
        Activity main = AppRun.oldTab(new VisualFeastFragment());
        AppRun.tap(main, "经典乐谱");
        AppRun.tap(main, "G弦上的咏叹调");
        Activity score = AppRun.next(main, 3000);
        assertTrue(AppRun.shows(score, "1/2"));
        // its file fails to come the first time; the user goes back, on to the concert hall, and tries again from My scores
        server.status("/upload/bach_air.pdf", 500);
        score.findViewById(R.id.iv_right0).performClick();
        // Confirms at most two dialogs and stops early once none is showing.
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        }
        // The score screen is gone and another tab is shown before the failure is retried.
        score.finish();
        AppRun.tap(main, "云音乐厅");
        // The file answers again before the retry from My scores.
        server.status("/upload/bach_air.pdf", 200);
        Activity mine = Robolectric.buildActivity(MineMusicBookActivity.class).setup().get();
        // Tapping the failed entry retries it; the entry must then read as finished.
        AppRun.tap(mine, "下载失败");
        assertTrue(AppRun.shows(mine, "下载完成"));

        // back on the score tab, the next score downloads with the list shown
        AppRun.tap(main, "经典乐谱");
        AppRun.tap(main, "小步舞曲");
        download(server, AppRun.next(main, 3000));
        // Both score names still show in the list after a download started from the reopened tab.
        assertTrue(AppRun.shows(main, "G弦上的咏叹调", "小步舞曲"));
    }

    /** Downloads the score shown into My scores, as its download button and dialogs ask; the file it was given (its address). */
    private static String download(BackendStandIn server, Activity score) throws Exception {
        // The file name of the last detail request. The method must be called right after opening
        // the score, or it reads another score's file.
        String pdf = server.last("/ClassicalMusic/common/pdfFileIMg.home").fields.get("filename");
        score.findViewById(R.id.iv_right0).performClick();
        for (int i = 0; i < 2 && ShadowDialog.getLatestDialog().isShowing(); i++) { // the download, then mobile data's question
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_dialog_positive).performClick();
        }
        // getDownloadFile is null until the downloader knows the address; waits up to 5 s for
        // COMPLETED.
        assertTrue(AppRun.until(() -> FileDownloader.getDownloadFile(pdf) != null
                && FileDownloader.getDownloadFile(pdf).getStatus() == COMPLETED, 5000));
        // A completed status alone is not enough: the file on disk must hold bytes.
        assertTrue(new File(FileDownloader.getDownloadFile(pdf).getFilePath()).length() > 0);
        return pdf;
    }
}
