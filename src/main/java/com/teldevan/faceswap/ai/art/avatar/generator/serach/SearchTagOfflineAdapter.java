/*
 * Backs a RecyclerView of plain tag names, each paired with a value at the same index. filterTags
 * collects the matching names on the calling thread. A posted task then diffs them against
 * filteredTags and refills that same list before dispatching the updates. On bind, the row's name
 * is found in tagNames to pick its value. A click stores the value in the CommonMethods singleton,
 * then passes the name to tagsScreen. This class only ever mutates filteredTags.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.SearchTags;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters plain tag-name strings. tagValues is read at the shown name's position in tagNames.
 */
public class SearchTagOfflineAdapter extends RecyclerView.Adapter<SearchTagOfflineAdapter.SerachAdapterViewHolder> {

    public final List<String> tagNames;
    public final List<String> tagValues;
    /**
     * The field is final, so filterTags clears and refills it instead of replacing it. Counting
     * and binding always read this one instance.
     */
    public final ArrayList<String> filteredTags;
    public final SearchTags tagsScreen;

    public interface OnTagClickListener {
        void onTagClick(String query);
    }

    public SearchTagOfflineAdapter(SearchTags activity, List<String> tagNames, List<String> values, SearchTags tagsScreen) {
        this.tagNames = tagNames != null ? tagNames : new ArrayList<>();
        this.tagValues = values != null ? values : new ArrayList<>();
        this.tagsScreen = tagsScreen;
        FirebaseAnalytics.getInstance(activity);

        this.filteredTags = new ArrayList<>(this.tagNames);
    }

    /**
     * query must be non-null because toLowerCase is called on it directly. A query that trims to
     * empty restores every name in tagNames. Otherwise, null names are skipped and each remaining
     * name is kept if it contains the query, ignoring case.
     */
    public void filterTags(String query) {
        if (tagNames == null || filteredTags == null)
            return;

        String lowerQuery = query.toLowerCase().trim();
        ArrayList<String> newFilteredList = new ArrayList<>();

        if (!lowerQuery.isEmpty()) {
            for (String tag : tagNames) {
                if (tag != null && tag.toLowerCase().contains(lowerQuery)) {
                    newFilteredList.add(tag);
                }
            }
        } else {
            newFilteredList.addAll(tagNames);
        }

        // Handler() binds to the calling thread's Looper, so this method must run on a Looper
        // thread. Posting applies the diff, the clear, the refill and the dispatch in one step.
        new Handler().post(() -> {
        // The diff runs inside the posted task. It therefore reads filteredTags as it stands when
        // the task executes, just before the list is refilled.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return filteredTags.size();
            }

            @Override
            public int getNewListSize() {
                return newFilteredList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPos, int newPos) {
                // A name is its own identity, so this check and the content check use the same
                // equality test.
                return filteredTags.get(oldPos).equals(newFilteredList.get(newPos));
            }

            @Override
            public boolean areContentsTheSame(int oldPos, int newPos) {
                return filteredTags.get(oldPos).equals(newFilteredList.get(newPos));
            }
        });

            filteredTags.clear();
            filteredTags.addAll(newFilteredList);
            diffResult.dispatchUpdatesTo(this);

        });
    }

    public void setLoading(boolean loading) {
    }

    @NonNull
    @Override
    public SerachAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_tag, parent, false);
        SerachAdapterViewHolder holder = new SerachAdapterViewHolder(view);
        // The holder's constructor leaves tagText unset, so it is assigned here once per inflated
        // row.
        holder.tagText = view.findViewById(R.id.tag_text);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SerachAdapterViewHolder holder, int position) {

        if (filteredTags == null || tagValues == null) return;

        // A row is bound only when its position lies inside both filteredTags and tagValues.
        if (position < 0 || position >= filteredTags.size() || position >= tagValues.size()) {
            return;
        }

        String tagName = filteredTags.get(position);
        // indexOf maps the shown name back to its first position in tagNames. For example, names
        // ["Cat","Dog"], values ["c","d"] and query "do" give filteredTags ["Dog"]; position 0
        // then yields originalIndex 1 and value "d". A repeated name resolves to its first
        // occurrence, and an index outside tagValues yields null.
        int originalIndex = tagNames.indexOf(tagName);
        String tagValue = originalIndex >= 0 && originalIndex < tagValues.size() ? tagValues.get(originalIndex) : null;

        if (tagName == null) return;

        holder.tagText.setText(tagName);

        holder.itemView.setOnClickListener(v -> {
            // The value, which may be null, is stored before onTagClick is called with the
            // displayed name.
            CommonMethods.getInstance().userSelectedTabEnglishName = tagValue;
            tagsScreen.onTagClick(tagName);
        });
    }

    @Override
    public int getItemCount() {
        return filteredTags.size();
    }

    /**
     * This is a non-static inner class, and tagText is filled by onCreateViewHolder.
     */
    public class SerachAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;

        public SerachAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
