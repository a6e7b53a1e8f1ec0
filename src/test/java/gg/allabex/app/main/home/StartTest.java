/*
 * Checks what AppTest.startApp leaves behind: the signed-in user, the current core id, the opening
 * module and its toolbar title, and the scheduled location job. It also checks that an onboarding
 * article set in community config opens on the first start and not on the second.
 */
package gg.allabex.app.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evernote.android.job.JobManager;

import gg.allabex.app.AppTest;
import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.location.LocationJob;
import gg.allabex.app.util.internal.MyMemory;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void launcherSignsInAndOpensTheLowestSequenceModule() {
        DrawerHomeActivity home = startApp();

        assertEquals("Sam Rivera", MyMemory.getAuthenticatedUser().getUser().getCoreProfile().getValues().get("display_name"));
        assertEquals(1, MyMemory.getCurrentCoreId());
        // Home is expected first because it has the lowest sequence among the modules.
        assertEquals("home", home.currentModuleFragment.getModuleId());
        assertEquals("Home", home.tb_default.getTitle());
        // Start schedules exactly one request under the location job tag.
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag(LocationJob.TAG).size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void onboardingArticleOpensOnceNotTwice() {
        ((Map<String, Object>) ((Map<String, Object>) server.state().get("community")).get("configValues"))
                .put("core.config.onboarding.article_id", "1");
        startApp();
        Intent article = next(ArticleActivity.class).getIntent();
        assertEquals("1", article.getStringExtra("articleId"));

        // The second start must launch no ArticleActivity. The loop drains every queued started
        // activity and checks each one.
        startApp();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(false, started.getComponent().getClassName().equals(ArticleActivity.class.getName()));
        }
    }
}
