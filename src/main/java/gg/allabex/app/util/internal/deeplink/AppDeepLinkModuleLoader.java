/*
 * Maps an incoming deep link URI to the activity registered to open it. A fixed table of URI
 * templates, each bound to an activity class, is built once when the class loads and then made
 * read-only. parseUri walks that table in insertion order and returns the first entry whose
 * template matches, or null when none does.
 */
package gg.allabex.app.util.internal.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import gg.allabex.app.main.base.article.ArticleActivity;
import gg.allabex.app.main.core.event.EventActivity;
import gg.allabex.app.main.core.group.GroupActivity;
import gg.allabex.app.main.core.set.SetActivity;
import gg.allabex.app.main.core.tournament.TournamentActivity;
import gg.allabex.app.main.core.user.UserActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Matches a deep link URI against the registered entries and returns the first entry that matches.
 */
public final class AppDeepLinkModuleLoader implements Parser {

    /**
     * Read-only view of the entries in the order they were added; that order decides which entry
     * wins when more than one template could match.
     */
    public static final List<DeepLinkEntry> REGISTRY;

    static {
        List<DeepLinkEntry> list = new ArrayList<>();

        // The braced segment is a template placeholder, so any value in that path position matches
        // this entry.
        list.add(new DeepLinkEntry("http://deeplinks.example/user/{coreId}",  DeepLinkEntry.Type.CLASS, UserActivity.class, null));
        list.add(new DeepLinkEntry("http://deeplinks.example/event/{coreId}",  DeepLinkEntry.Type.CLASS, EventActivity.class, null));
        list.add(new DeepLinkEntry("http://deeplinks.example/tournament/{coreId}",  DeepLinkEntry.Type.CLASS, TournamentActivity.class, null));
        list.add(new DeepLinkEntry("http://deeplinks.example/set/{coreId}",  DeepLinkEntry.Type.CLASS, SetActivity.class, null));
        list.add(new DeepLinkEntry("http://deeplinks.example/group/{coreId}",  DeepLinkEntry.Type.CLASS, GroupActivity.class, null));

        list.add(new DeepLinkEntry("http://deeplinks.example/article/{articleId}",  DeepLinkEntry.Type.CLASS, ArticleActivity.class, null));

        // The wrapper makes the published list reject add and remove, so the registry can't change
        // after class initialisation.
        REGISTRY = Collections.unmodifiableList(list);
    }

    @Override
    public DeepLinkEntry parseUri(String uri) {

        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // Null means no registered template matched the URI, so callers must handle a missing
        // entry.
        return null;
    }
}
