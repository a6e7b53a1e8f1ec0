/*
 * Loads an article into its activity and checks that each tag of the page becomes one child view
 * of the inner container, in order, with the fixture's colors. It then clicks the image and link
 * entries, checking which screen each starts and with which extra. Finally it toggles the favorite
 * button, checking its label and the deep link each state fires.
 */
package gg.allabex.app.main.base.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gg.allabex.app.AppTest;
import gg.allabex.app.R;
import gg.allabex.app.main.base.image.ImageActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.group.GroupActivity;
import gg.allabex.app.util.internal.MyMiscUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ArticleTest extends AppTest {

    @Test
    public void pageShowsEachTagAsItsViewInOrderAndItsLinksWork() {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("articleId", "1");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        // The inner container exists only once the article is drawn, so the wait checks for it
        // before looking for the favorite button.
        waitFor(() -> article.findViewById(R.id.ll_inner_container) != null && findText(article.findViewById(R.id.ll_inner_container), "Favorite") != null);
        ViewGroup page = article.findViewById(R.id.ll_inner_container);

        // Each child is summed up as "image" or as its visible texts joined with "|", giving one
        // comparable string per tag.
        List<String> views = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            views.add(child instanceof ImageView ? "image" : String.join("|", texts(child)));
        }
        assertEquals(List.of("The ladder|How it works", "Climbing the ladder", "Season one", "Play ranked sets to earn points.", "image",
                "Bracket & seeding", "Go to link|Find a group", "Go to YouTube|Ladder explained", "Favorite"), views);
        assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) article.findViewById(R.id.rl_root_container).getBackground()).getColor());
        // The expected text color comes from the app's own alpha helper, so the test does not
        // depend on how that helper encodes the alpha.
        assertEquals(MyMiscUtil.getColorWithAlpha("#212121", 87), ((TextView) page.getChildAt(1)).getCurrentTextColor());
        assertEquals(Color.parseColor("#303F9F"), ((ColorDrawable) page.getChildAt(0).findViewById(R.id.rl_hero_root).getBackground()).getColor());

        // Children 4 and 6 are the image and the group link in the list above; changing the tag
        // order moves these indexes.
        page.getChildAt(4).performClick();
        assertEquals("core://library/icon/baseline_texture_24.png", next(ImageActivity.class).getIntent().getStringExtra("imageUrl"));
        click(page, "Bracket & seeding");
        assertEquals("10", next(EventActivity.class).getIntent().getStringExtra("coreId"));
        page.getChildAt(6).performClick();
        assertEquals("20", next(GroupActivity.class).getIntent().getStringExtra("coreId"));

        // Each tap flips the label and fires a deep link. getNextStartedActivity consumes the
        // intent it returns, so each check sees only the link from its own tap.
        click(page, "Favorite");
        assertTrue(findText(page, "Favorited") != null);
        assertEquals("http://deeplinks.example/favorite/1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        click(page, "Favorited");
        assertTrue(findText(page, "Favorite") != null);
        assertEquals("http://deeplinks.example/unfavorite/1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
