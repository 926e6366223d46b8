package com.cyravio.premium.sync;

import android.util.SparseArray;

import com.cyravio.premium.ApplicationCore;
import com.cyravio.premium.AppConfig;
import com.cyravio.premium.database.Category;
import com.cyravio.premium.database.LiveStream;

import java.util.ArrayList;
import java.util.List;

public class CategoryCache {

    public static List<Category> categories = new ArrayList<>();
    // key -1 holds the favourite streams
    public static SparseArray<List<LiveStream>> streamsByCategory = new SparseArray<>();
    public static int maxConnections;

    /**
     * Returns a new list each call and never the cached one; it is empty when categories is null
     * or empty. Categories whose id is in the database's hidden list are left out.
     */
    public static List<Category> getVisibleCategories(boolean addFavs) {
        List<Category> newList = new ArrayList<>();

        if (categories == null || categories.isEmpty()) {
            return newList;
        }

        List<Integer> hiddeIds = ApplicationCore.getDatabase().getDao().getHiddenCategoryIds();
        for (Category category : categories) {
            if (!hiddeIds.contains(category.getId())) {
                newList.add(category);
            }
        }

        try {
            if (addFavs) {
                // The account flavour's categories already start with FAVORITES (parseCategories).
                if (!streamsByCategory.get(-1).isEmpty() && categories.get(0).getId() != -1) {
                    Category category = new Category();
                    category.setId(-1);
                    category.setName("Favorites");
                    newList.add(0, category);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newList;
    }

    /**
     * Appends each stream to the list for its category, creating that list the first time.
     * Existing lists are kept, so passing the same streams twice adds them twice. Key -1 is then
     * replaced by the database favourites.
     */
    public static void groupStreamsByCategory(List<LiveStream> streams) {

        for (LiveStream stream : streams) {

            List<LiveStream> collection = streamsByCategory.get(stream.getCategoryId());
            if (collection == null) {
                collection = new ArrayList<>();
            }
            collection.add(stream);
            // Required for a newly created list; for an existing one it stores the same reference
            // again.
            streamsByCategory.put(stream.getCategoryId(), collection);
        }
        // Key -1 holds the database favourites in both flavours: the favourite toggles add to it.
        List<LiveStream> collection =
                ApplicationCore.getDatabase().getDao().getFavouriteStreams();
        streamsByCategory.put(-1, collection);
    }
}
