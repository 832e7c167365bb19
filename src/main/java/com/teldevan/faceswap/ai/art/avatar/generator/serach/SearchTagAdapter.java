/*
 * Backs the search screen's list of TagItem rows. filterTags keeps the items whose localized or
 * English text contains the query. When a remote flag is on, it toggles the screen's not-found
 * layout. It then diffs the matches against filteredList and swaps the list on the UI thread. Each
 * bound row shows its localized tag. A click stores the English tag in the CommonMethods
 * singleton, then passes the localized tag to tagsScreen.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.serach;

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
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

public class SearchTagAdapter
    extends RecyclerView.Adapter<SearchTagAdapter.SerachAdapterViewHolder> {

  public final SearchTags activity;
  public final List<TagItem> tagList;
  /**
   * These are the rows the adapter counts and binds. The list starts as a copy of tagList, and
   * each filterTags call replaces it whole rather than editing it.
   */
  public ArrayList<TagItem> filteredList;
  public final SearchTags tagsScreen;

  public interface OnTagClickListener {
    void onTagClick(String query);
  }

  public SearchTagAdapter(SearchTags activity, List<TagItem> tagList, SearchTags tagsScreen) {
    this.activity = activity;
    this.tagList = tagList != null ? tagList : new ArrayList<>();
    this.tagsScreen = tagsScreen;
    FirebaseAnalytics.getInstance(activity);
    this.filteredList = new ArrayList<>(this.tagList);
  }

  public void filterTags(String query) {

    if (query == null || activity == null) return;

    // Matching ignores case and surrounding spaces: " Cat " becomes "cat" and keeps an item
    // ("Gato", "Cat") through its English tag.
    String lowerQuery = query.toLowerCase().trim();
    ArrayList<TagItem> newList = new ArrayList<>();

    for (TagItem item : tagList) {
      if (item == null) continue;

      String local = item.getLocalizedTag();
      String english = item.getEnglishTag();

      // TagItem turns null names into empty strings, so these calls need no null check.
      String localLower = local.toLowerCase();
      String englishLower = english.toLowerCase();

      if (localLower.contains(lowerQuery) || englishLower.contains(lowerQuery)) {
        newList.add(item);
      }
    }

    if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {
      // The not-found layout appears only for a query of two or more characters with no match. For
      // example, "zz" with no match shows it, while "z" with no match takes the hide branch.
      if (lowerQuery.length() > 1 && newList.isEmpty()) {
        activity.runOnUiThread(() -> {
          activity.categoryNotFoundLayout.setVisibility(View.VISIBLE);
        });
      } else {
        if (SearchTags.searchTags != null && SearchTags.searchTags.categoryNotFoundLayout != null) {
          SearchTags.searchTags.categoryNotFoundLayout.setVisibility(View.GONE);
        }
      }
    }

    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
      @Override
      public int getOldListSize() {
        return filteredList.size();
      }

      @Override
      public int getNewListSize() {
        return newList.size();
      }

      @Override
      public boolean areItemsTheSame(int oldPos, int newPos) {
        // Rows are identified by their localized tag. areContentsTheSame also compares the English
        // tag, so a changed English value rebinds the row.
        return filteredList.get(oldPos).getLocalizedTag()
            .equals(newList.get(newPos).getLocalizedTag());
      }

      @Override
      public boolean areContentsTheSame(int oldPos, int newPos) {
        TagItem oldItem = filteredList.get(oldPos);
        TagItem newItem = newList.get(newPos);
        return oldItem.getLocalizedTag().equals(newItem.getLocalizedTag())
            && oldItem.getEnglishTag().equals(newItem.getEnglishTag());
      }
    });

    // The diff was computed against the old filteredList. The swap and the dispatch therefore run
    // together on the UI thread, which keeps getItemCount in step with the changes being
    // dispatched.
    activity.runOnUiThread(() -> {
      filteredList = newList;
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
    return new SerachAdapterViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull SerachAdapterViewHolder holder, int position) {

    if (position < 0 || position >= filteredList.size()) return;

    TagItem item = filteredList.get(position);
    if (item == null) return;

    holder.tagText.setText(item.getLocalizedTag());

    holder.itemView.setOnClickListener(v -> {
      // The English tag is written to the shared field before onTagClick runs, so the field is
      // already set when the callback executes.
      CommonMethods.getInstance().userSelectedTabEnglishName = item.getEnglishTag();
      tagsScreen.onTagClick(item.getLocalizedTag());
    });
  }

  @Override
  public int getItemCount() {
    return filteredList.size();
  }

  public static class SerachAdapterViewHolder extends RecyclerView.ViewHolder {
    public final TextView tagText;

    public SerachAdapterViewHolder(@NonNull View itemView) {
      super(itemView);
      // The TextView is looked up once per holder and reused on every bind.
      tagText = itemView.findViewById(R.id.tag_text);
    }
  }
}
