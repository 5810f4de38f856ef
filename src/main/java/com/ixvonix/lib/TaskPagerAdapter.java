/*
 * Gives a FragmentPagerAdapter three fixed tabs, each a pair of a key and a localized title, and
 * builds each tab's fragment only when first requested. getItem builds the offline fragment for
 * position 0, the online fragment for position 1 and a list fragment for any other position. It
 * passes the tab key as arguments and stores the fragment in fragmentCache by position.
 * destroyItem removes that entry, so the next getItem for that position builds a new instance.
 * getCount and getPageTitle read directly from tabPages.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class TaskPagerAdapter extends FragmentPagerAdapter {

    public final Context context;
    /**
     * Maps positions to fragments; this map belongs to the adapter and is separate from the
     * fragments held by the FragmentManager.
     */
    public final Map<Integer, Fragment> fragmentCache;
    public List<Pair<String, String>> tabPages;

    public TaskPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fm, "fm");
        this.context = context;
        // Titles are read from resources once, here in the constructor; the first tab's key is
        // empty, and its offline fragment never receives arguments.
        tabPages = CollectionsKt.listOf(new Pair[]{
                new Pair<>("", context.getString(R.string.offline)),
                new Pair<>("9Klrj9b24a", context.getString(R.string.online)),
                new Pair<>("FvCI5jJwHw", context.getString(R.string.recommend))});
        fragmentCache = new LinkedHashMap<>();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(object, "object");
        // The entry is removed before the superclass call, so getItem never returns a fragment the
        // pager has just released.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An index outside 0..2 throws IndexOutOfBoundsException from the list.
        return tabPages.get(position).getSecond();
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = fragmentCache.get(position);
            if (fragment == null) {
                if (position == 0) {
                    // Class.newInstance needs a public no-argument constructor; its checked
                    // exceptions are rethrown unchanged by sneakyThrow.
                    Object instance = PaintingTaskOfflineFragment.class.newInstance();
                    Intrinsics.checkNotNullExpressionValue(instance, "{\n            OfflineTaskListFragment::class.java.newInstance()\n        }");
                    fragment = (Fragment) instance;
                } else if (position == 1) {
                    Object instance = PaintingTaskOnlineFragment.class.newInstance();
                    Fragment pageFragment = (PaintingTaskOnlineFragment) instance;
                    List<Pair<String, String>> pages = this.tabPages;
                    if (pages != null) {
                        // getOrNull returns null for an index outside the list, in which case the
                        // fragment is left without arguments; position 1 puts the same key under
                        // both task_list_key and task_category_key.
                        Pair page = CollectionsKt.getOrNull(pages, position);
                        if (page != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("task_list_key", (String) page.getFirst());
                            bundle.putString("task_category_key", (String) page.getFirst());
                            pageFragment.setArguments(bundle);
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(instance, "{\n            PaintingTaskListFragment::class.java.newInstance().apply {\n                taskListPageList?.getOrNull(position)?.let {\n                    arguments = Bundle().apply {\n                        putString(PaintingTaskListFragment.EXTRA_TASK_LIST_KEY, it.first)\n                        putString(PaintingTaskListFragment.EXTRA_TASK_CATEGORY_KEY, it.first)\n                    }\n                }\n            }\n        }");
                    fragment = (Fragment) instance;
                } else {
                    // Every position above 1 reaches this branch, and so does any negative
                    // position, which gets no arguments because getOrNull returns null for it.
                    Object instance = PaintingTaskListFragment.class.newInstance();
                    Fragment pageFragment = (PaintingTaskListFragment) instance;
                    List<Pair<String, String>> pages = this.tabPages;
                    if (pages != null) {
                        Pair page = CollectionsKt.getOrNull(pages, position);
                        if (page != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("module_key", (String) page.getFirst());
                            pageFragment.setArguments(bundle);
                        }
                    }
                    Intrinsics.checkNotNullExpressionValue(instance, "{\n            OtherApkListFragment::class.java.newInstance().apply {\n                taskListPageList?.getOrNull(position)?.let {\n                    arguments = Bundle().apply {\n                        putString(OtherApkListFragment.EXTRA_MODULE_KEY, it.first)\n                    }\n                }\n            }\n        }");
                    fragment = (Fragment) instance;
                }

                // Only newly built fragments are cached; a cached fragment is returned as is, with
                // no new arguments.
                fragmentCache.put(position, fragment);
            }
            return fragment;
        } catch (Throwable error) {
            // Any failure, checked or unchecked, is rethrown unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked exceptions from newInstance without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException occurs and the original
        // Throwable propagates.
        throw (T) thrown;
    }
}
